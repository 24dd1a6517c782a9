// Stand-in declaration of the Firebase default the merged library code reads in a task continuation (CueBundleHandler.then); no behaviour.
package app.dispatch;

public final class DispatchDefaults {
    public static final Object DEFAULT = null;

    private DispatchDefaults() {
    }
}
