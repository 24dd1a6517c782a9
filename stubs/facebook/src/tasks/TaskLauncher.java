// Stand-in declaration of a Facebook SDK internal feature (enabled by the feature manager) under the name the merged library code uses; no behaviour.
package tasks;

public final class TaskLauncher {
    public static final TaskLauncher INSTANCE = new TaskLauncher();

    private TaskLauncher() {
    }
}
