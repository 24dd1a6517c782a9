/*
 * Reports the result of a mobile login request to a login screen on its UI thread. A failure is
 * first logged with the request, the exception, the request path and the tag. Both outcomes then
 * run a LoginResultRunnable whose second and third arguments are the success DTO and the
 * exception, with the unused one set to null.
 */
package app.shopify;

import app.callback.Marker;

import com.belrito.base.activity.CommonPreviewLoginActivity;
import com.belrito.base.activity.LoginResultRunnable;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.ShopneyMobileLoginDto;
import io.swagger.client.model.ShopneyMobileLoginSuccessDto;

import java.util.List;
import java.util.Map;

public class MobileLoginCallback implements ApiCallback<ShopneyMobileLoginSuccessDto> {

    /**
     * Typed as Marker, but both result paths cast it to CommonPreviewLoginActivity.LoginListener
     * and use its activity, so only a LoginListener works here.
     */
    public final Marker listener;
    public final ShopneyMobileLoginDto loginRequest;
    public final String tag;

    public MobileLoginCallback(ShopneyMobileLoginDto loginRequest,
                               String tag,
                               Marker listener) {

        this.loginRequest = loginRequest;
        this.tag = tag;
        this.listener = listener;

    }

    @Override
    public void onFailure(ApiException e,
                          int statusCode,
                          Map<String, List<String>> responseHeaders) {
        RequestErrorLogger.logRequestFailure(loginRequest, e,
                "Storely", "/login/mobile", tag);
        // Logging runs on the calling thread; runOnUiThread then runs the task at once if already
        // on the UI thread and posts it otherwise.
        final ApiException logEntry = e;
        ((CommonPreviewLoginActivity.LoginListener) listener).activity.runOnUiThread(
                new LoginResultRunnable((CommonPreviewLoginActivity.LoginListener) listener,
                        null, logEntry));
    }

    @Override
    public void onSuccess(ShopneyMobileLoginSuccessDto result,
                          int statusCode,
                          Map<String, List<String>> responseHeaders) {
        final ShopneyMobileLoginSuccessDto loginSuccess = result;
        ((CommonPreviewLoginActivity.LoginListener) listener).activity.runOnUiThread(
                new LoginResultRunnable((CommonPreviewLoginActivity.LoginListener) listener,
                        loginSuccess, null));
    }

    @Override
    public void b(long bytes, long contentLength, boolean done) {
    }

    @Override
    public void d(long bytes, long contentLength, boolean done) {
    }
}
