// Stand-in declaration of an R8 outline of ExoPlayer's MediaMetadata bundle reader placed in this package (o), referenced by merged library code; no behaviour.
package androidx.constraintlayout.core.state;

import android.os.Bundle;

public final class o_2 {
    private o_2() {
    }

    public static Integer a(int field, Bundle bundle) {
        return null;
    }
}
