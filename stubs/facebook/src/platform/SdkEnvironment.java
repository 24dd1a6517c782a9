// Stand-in declaration of the Facebook SDK's executor holder under the name the merged library code uses; no behaviour.
package platform;

import java.util.concurrent.Executor;

public final class SdkEnvironment {
    public static final SdkEnvironment INSTANCE = new SdkEnvironment();

    private SdkEnvironment() {
    }

    public static Executor getExecutor() {
        return null;
    }
}
