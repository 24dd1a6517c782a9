// Stand-in declaration of an unidentified library class (an enabled-state bridge) merged into app/tasks/ActionTask.java under this name; no behaviour.
package bridge;

public class StateBridge {
    public Listener listener;

    public interface Listener {
        void onEnabledChanged(boolean enabled);
    }
}
