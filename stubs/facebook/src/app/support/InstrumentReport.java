// Stand-in declaration of the Facebook SDK's InstrumentData under the name the merged library code uses; no behaviour.
package app.support;

import java.io.File;

public final class InstrumentReport {
    public boolean isValid() {
        return false;
    }

    public static final class Loader {
        private Loader() {
        }

        public static InstrumentReport load(File file) {
            return new InstrumentReport();
        }
    }
}
