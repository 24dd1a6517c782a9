package navigation;

import android.content.Context;
import android.content.Intent;

/** Starts a screen by its class; nothing starts when the class is unknown (null). */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void launch(Context context, Class<?> target) {
        // A null class starts nothing; otherwise the context must not be null.
        if (target != null) {
            context.startActivity(new Intent(context, target));
        }
    }
}
