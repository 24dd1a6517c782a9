// Stand-in declaration of the Facebook SDK's crash-shield report file filter under the name the merged library code uses; no behaviour.
package app.support;

import java.io.FilenameFilter;

public final class ShieldFileFilter {
    public static final FilenameFilter FILTER = (dir, name) -> false;

    private ShieldFileFilter() {
    }
}
