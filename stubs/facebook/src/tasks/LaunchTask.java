// Stand-in declaration of a Facebook SDK internal runnable under the name the merged library code uses; no behaviour.
package tasks;

public final class LaunchTask implements Runnable {
    public static final LaunchTask INSTANCE = new LaunchTask();

    private LaunchTask() {
    }

    @Override
    public void run() {
    }
}
