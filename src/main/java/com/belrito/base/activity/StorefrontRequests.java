package com.belrito.base.activity;

import com.belrito.BelritoApplication;
import com.belrito.base.util.AppUtils;
import com.shopify.buy3.b_2;

import java.util.List;

import app.response.CheckoutSession;
import app.result.ShopifyResult;
import kotlin.Unit;

/** The Storefront calls of the account and checkout screens, written as GraphQL text. */
final class StorefrontRequests {

    /** Receives a call's answer on a network thread. */
    interface Answer {
        /** object: the answered field (null on failure); error: the first error message, or null. */
        void onAnswer(CheckoutSession object, String error);
    }

    private StorefrontRequests() {
    }

    /** A quoted GraphQL string literal. */
    static String quote(String value) {
        StringBuilder text = new StringBuilder();
        q9.g_2.a(text, value == null ? "" : value);
        return text.toString();
    }

    /**
     * Sends {@code mutation { field arguments { errorsField{field,message} selection } }}; the answer
     * is the payload, with the first user error as the error.
     */
    static void mutate(String field, String arguments, String errorsField, String selection, Answer answer) {
        b_2.w7_2 mutation = b_2.a(AppUtils.getContextDirectives(), m -> {
            m.b(field);
            m.a.append(arguments).append('{').append(errorsField).append("{field,message}");
            if (!selection.isEmpty()) {
                m.a.append(',').append(selection);
            }
            m.a.append('}');
        });
        BelritoApplication.instance.getGraphClient().b(mutation).enqueue(result -> {
            CheckoutSession payload = field(result, field);
            String error = payload == null ? errorOf(result) : firstMessage(payload.e(errorsField));
            answer.onAnswer(error == null ? payload : null, error);
            return Unit.INSTANCE;
        });
    }

    /** Sends {@code query { field arguments { selection } }}; the answer is the field's object. */
    static void query(String field, String arguments, String selection, Answer answer) {
        b_2.ba_2 query = b_2.c(AppUtils.getContextDirectives(), q -> {
            q.b(field);
            q.a.append(arguments).append('{').append(selection).append('}');
        });
        BelritoApplication.instance.getGraphClient().c(query).enqueue(result -> {
            CheckoutSession object = field(result, field);
            answer.onAnswer(object, object == null ? errorOf(result) : null);
            return Unit.INSTANCE;
        });
    }

    private static CheckoutSession field(ShopifyResult result, String field) {
        if (result instanceof ShopifyResult.ShopifySuccess) {
            ShopifyResult.ShopifySuccess success = (ShopifyResult.ShopifySuccess) result;
            if (!success.response.hasErrors && success.response.data != null
                    && success.response.data.e(field) instanceof CheckoutSession) {
                return (CheckoutSession) success.response.data.e(field);
            }
        }
        return null;
    }

    private static String errorOf(ShopifyResult result) {
        if (result instanceof ShopifyResult.ShopifyFailure) {
            return ((ShopifyResult.ShopifyFailure) result).error.getMessage();
        }
        ShopifyResult.ShopifySuccess success = (ShopifyResult.ShopifySuccess) result;
        if (success.response.errors != null && !success.response.errors.isEmpty()) {
            return success.response.errors.get(0).message;
        }
        return "no answer";
    }

    private static String firstMessage(Object errors) {
        if (errors instanceof List && !((List<?>) errors).isEmpty()
                && ((List<?>) errors).get(0) instanceof CheckoutSession) {
            Object message = ((CheckoutSession) ((List<?>) errors).get(0)).e("message");
            return message == null ? "error" : message.toString();
        }
        return null;
    }
}
