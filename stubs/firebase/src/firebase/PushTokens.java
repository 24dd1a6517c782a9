// Stand-in for FirebaseMessaging.getInstance().getToken(): with no Firebase project on this host, the SDK can't give a token; the task fails as the SDK's does without its service. Tokens reach the app through FirebaseMessageService.onNewToken, as the platform delivers them.
package firebase;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public final class PushTokens {
    private PushTokens() {
    }

    public static Task<String> getToken(Context context) {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
