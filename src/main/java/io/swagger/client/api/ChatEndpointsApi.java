package io.swagger.client.api;

import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.AuthenticateResponseDto;
import io.swagger.client.model.ChatMessageDto;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Support chat: start a session, read and send messages. Message calls name the conversation by
 * its chat token (from /authenticate or the session start) in the "X-Chat-Token" header.
 */
public class ChatEndpointsApi {

    /** The client the calls go through. */
    public final ApiClient apiClient;

    public ChatEndpointsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    /**
     * POST /api/chat/session : starts (or resumes) the support chat of a customer and answers its
     * chat token. The e-mail is required.
     */
    public Call startChatSession(String customerAccessToken, String firstName, String lastName, String phone, String note,
                                 String email, ApiCallback<? super AuthenticateResponseDto> callback) throws ApiException {
        if (email == null || email.isEmpty()) {
            // Thrown on the caller's thread before anything is sent. The other fields may be null,
            // and are then left out of the JSON.
            throw new ApiException("Missing the required parameter 'email' when starting a chat session");
        }
        // Sent as one JSON object, with the fields in this order.
        Map<String, Object> body = ApiClient.params("customerAccessToken", customerAccessToken, "firstName", firstName,
                "lastName", lastName, "phone", phone, "note", note, "email", email);
        return apiClient.executeAsync(apiClient.buildCall("POST", "/api/chat/session", null, null, body),
                AuthenticateResponseDto.class, callback);
    }

    /** GET /api/chat/messages?page=&size= : one page (from 0) of the conversation, oldest first. */
    public Call getMessages(String chatToken, Integer page, Integer size,
                            ApiCallback<? super List<ChatMessageDto>> callback) {
        // Map.of rejects null, so a null chatToken throws NullPointerException here. A null page
        // or size is simply not sent.
        return apiClient.executeAsync(apiClient.buildCall("GET", "/api/chat/messages", ApiClient.params("page", page, "size", size),
                Map.of("X-Chat-Token", chatToken), null),
                new TypeToken<List<ChatMessageDto>>() { }.getType(), callback);
    }

    /** POST /api/chat/messages : sends a message and answers it as stored. */
    public Call sendMessage(String chatToken, ChatMessageDto body, ApiCallback<? super ChatMessageDto> callback) {
        // The per-call header is sent alongside the bearer token, not in its place.
        return apiClient.executeAsync(apiClient.buildCall("POST", "/api/chat/messages", null, Map.of("X-Chat-Token", chatToken), body),
                ChatMessageDto.class, callback);
    }
}
