// Stand-in declaration of an unidentified library class (a boolean state relay) merged into app/tasks/ActionTask.java under this name; no behaviour.
package state;

public class StateRelay {
    public Listener listener;

    public interface Listener {
        void onStateChanged(boolean enabled);
    }
}
