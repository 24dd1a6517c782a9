package io.swagger.client.api;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.AuthenticateResponseDto;
import io.swagger.client.model.ShopneyMobileLoginDto;
import io.swagger.client.model.ShopneyMobileLoginSuccessDto;

import okhttp3.Call;

/** Log-ins: customer or device (/authenticate), preview by code, store owner by e-mail. */
public class AuthenticationEndpointsApi {

    private final ApiClient apiClient;

    public AuthenticationEndpointsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    /** POST /authenticate : a token for the customer or device (chat, push). */
    public Call authenticate(AuthenticateDto body, ApiCallback<? super AuthenticateResponseDto> callback) {
        // The token in the answer is not stored here; the caller must pass it to setAccessToken
        // for later calls. This call sends whatever token is set now.
        return apiClient.executeAsync(apiClient.buildCall("POST", "/authenticate", null, null, body),
                AuthenticateResponseDto.class, callback);
    }

    /** POST /authenticate/preview : the previewed store's access token for a preview code. */
    public Call authenticatePreview(AuthenticateDto body, ApiCallback<? super AuthenticateResponseDto> callback) {
        // Runs with the current bearer token and default headers, like every call through the
        // client.
        return apiClient.executeAsync(apiClient.buildCall("POST", "/authenticate/preview", null, null, body),
                AuthenticateResponseDto.class, callback);
    }

    /** POST /login/mobile */
    public Call mobileLogin(ShopneyMobileLoginDto body, ApiCallback<? super ShopneyMobileLoginSuccessDto> callback) {
        // The "? super" bound lets a callback written for a supertype of the answer be passed.
        return apiClient.executeAsync(apiClient.buildCall("POST", "/login/mobile", null, null, body),
                ShopneyMobileLoginSuccessDto.class, callback);
    }
}
