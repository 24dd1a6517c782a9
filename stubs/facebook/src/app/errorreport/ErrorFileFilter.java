// Stand-in declaration of the Facebook SDK's error report file filter under the name the merged library code uses; no behaviour.
package app.errorreport;

import java.io.FilenameFilter;

public final class ErrorFileFilter {
    public static final FilenameFilter FILTER = (dir, name) -> false;

    private ErrorFileFilter() {
    }
}
