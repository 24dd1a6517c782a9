// Stand-in declaration of an unidentified library class (a five-minute idle timer) merged into app/tasks/ActionTask.java under this name; no behaviour.
package state;

import android.os.Handler;

public class IdleTimer {
    public Handler handler;
    public Runnable timeoutRunnable;
    public boolean active;
    public boolean started;

    public static class StateListener {
        public IdleTimer outer;
    }
}
