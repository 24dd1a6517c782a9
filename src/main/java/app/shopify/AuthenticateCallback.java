/*
 * Receives the result of the authenticate API call. A failure is logged with the request body and
 * the caller's source tag. A success stores the returned token on the application instance and
 * saves it as the "token" preference. The progress callbacks do nothing.
 */
package app.shopify;

import com.belrito.BelritoApplication;
import com.belrito.base.service.FirebaseMessageService;

import com.belrito.base.util.AppUtils;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.AuthenticateResponseDto;

import java.util.Map;

public class AuthenticateCallback implements ApiCallback<AuthenticateResponseDto> {
    public final AuthenticateDto client;
    public final String source;

    public AuthenticateCallback(FirebaseMessageService context, AuthenticateDto client, String source) {
        this.client = client;
        this.source = source;
    }

    @Override
    public void onFailure(ApiException e, int i, Map map) {
        RequestErrorLogger.logRequestFailure(client, e, "Shopney", "/authenticate", source);
    }

    @Override
    public void onSuccess(AuthenticateResponseDto result, int statusCode, Map map) {
        // Both places get the same token value, so the in-memory copy and the saved preference
        // agree after each success.
        BelritoApplication.instance.token = result.getToken();
        AppUtils.savePreference(result.getToken(), "token");
    }

    @Override
    public void onUploadProgress(long l, long l1, boolean b) {

    }

    @Override
    public void onDownloadProgress(long l, long l1, boolean b) {

    }
}
