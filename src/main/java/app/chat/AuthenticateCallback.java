/*
 * Handles the outcome of an asynchronous authenticate request for the message screen. A failure
 * logs the request and then shows an error for the HTTP status on the activity's UI thread. A
 * success stores the returned chat token on the application instance and only then posts a
 * follow-up runnable to the UI thread, so the follow-up can read the new token.
 */
package app.chat;

import app.shopify.RequestErrorLogger;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.chat.MessageScreenActivity;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.AuthenticateResponseDto;

import java.util.Map;

import ui.ErrorCodeTask;

public class AuthenticateCallback implements ApiCallback {
    public final MessageScreenActivity activity;
    public final AuthenticateDto authenticateDto;
    public final String tag;

    public AuthenticateCallback(MessageScreenActivity activity, AuthenticateDto authenticateDto, String tag) {
        this.activity = activity;
        this.authenticateDto = authenticateDto;
        this.tag = tag;
    }

    @Override
    public void onFailure(ApiException exception, int statusCode, Map responseHeaders) {
        // The request body, endpoint path and caller tag are logged before any UI work, so the
        // failure is recorded even if the error display fails.
        RequestErrorLogger.logRequestFailure(authenticateDto, exception, "Acme", "/authenticate", tag);
        MessageScreenActivity messageScreenActivity = activity;
        int requestCode = MessageScreenActivity.REQUEST_CODE;
        // The error task is posted through runOnUiThread, so it runs on the main thread whichever
        // thread delivered the callback.
        messageScreenActivity.runOnUiThread(new ErrorCodeTask(messageScreenActivity, statusCode));
    }

    /**
     * Upload progress notifications are ignored.
     */
    @Override
    public void b(long bytesWritten, long contentLength, boolean done) {

    }

    /**
     * Download progress notifications are ignored.
     */
    @Override
    public void d(long bytesRead, long contentLength, boolean done) {

    }

    @Override
    public void onSuccess(Object result, int statusCode, Map responseHeaders) {
        // The result is cast directly, so a result of any other type throws ClassCastException
        // before the token is touched.
        AuthenticateResponseDto authenticateResponseDto = (AuthenticateResponseDto) result;
        // The token is written before the follow-up is posted, so the runnable always sees the
        // value from this response.
        BelritoApplication.instance.chatToken = authenticateResponseDto.b();
        activity.runOnUiThread(new app.handlers.ScreenFollowUpRunnable(this));
    }

}
