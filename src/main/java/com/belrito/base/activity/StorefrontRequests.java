/*
 * Builds Storefront GraphQL queries and mutations from raw text fragments and sends them through
 * the application's graph client. Each `ShopifyResult` is reduced to one object plus an error
 * string for the `Answer`. `field` pulls the named field out of an error-free response, and
 * `errorOf` gives the failure or first GraphQL error message. For mutations, `firstMessage` gives
 * the payload's first user error.
 */
package com.belrito.base.activity;

import com.belrito.BelritoApplication;
import com.belrito.base.util.AppUtils;
import com.shopify.buy3.Storefront;

import java.util.List;

import app.response.AbstractResponse;
import app.result.ShopifyResult;
import kotlin.Unit;

/** The Storefront calls of the account and checkout screens, written as GraphQL text. */
final class StorefrontRequests {

    /** Receives a call's answer on a network thread. */
    interface Answer {
        /** object: the answered field (null on failure); error: the first error message, or null. */
        void onAnswer(AbstractResponse object, String error);
    }

    /**
     * Only static helpers; no instances.
     */
    private StorefrontRequests() {
    }

    /** A quoted GraphQL string literal. */
    static String quote(String value) {
        StringBuilder text = new StringBuilder();
        // A null value is quoted as the empty string.
        q9.Query.a(text, value == null ? "" : value);
        return text.toString();
    }

    /**
     * Sends {@code mutation { field arguments { errorsField{field,message} selection } }}; the answer
     * is the payload, with the first user error as the error.
     */
    static void mutate(String field, String arguments, String errorsField, String selection, Answer answer) {
        // `arguments` is appended verbatim, so it must carry its own parentheses or be empty.
        // Example: field `"customerCreate"`, arguments `"(input:{...})"`, errorsField
        // `"customerUserErrors"`, selection `"customer{id}"` gives
        // `customerCreate(input:{...}){customerUserErrors{field,message},customer{id}}`.
        Storefront.MutationQuery mutation = Storefront.a(AppUtils.getContextDirectives(), m -> {
            m.b(field);
            m.a.append(arguments).append('{').append(errorsField).append("{field,message}");
            // An empty selection skips the comma, leaving just `{errorsField{field,message}}`.
            if (!selection.isEmpty()) {
                m.a.append(',').append(selection);
            }
            m.a.append('}');
        });
        BelritoApplication.instance.getGraphClient().b(mutation).enqueue(result -> {
            AbstractResponse payload = field(result, field);
            // With no payload the error comes from the response; otherwise it is the payload's
            // first user error, or null.
            String error = payload == null ? errorOf(result) : firstMessage(payload.e(errorsField));
            // The payload is passed only when there is no error, so a user error answers (null,
            // message).
            answer.onAnswer(error == null ? payload : null, error);
            return Unit.INSTANCE;
        });
    }

    /** Sends {@code query { field arguments { selection } }}; the answer is the field's object. */
    static void query(String field, String arguments, String selection, Answer answer) {
        Storefront.QueryRootQuery query = Storefront.c(AppUtils.getContextDirectives(), q -> {
            q.b(field);
            q.a.append(arguments).append('{').append(selection).append('}');
        });
        BelritoApplication.instance.getGraphClient().c(query).enqueue(result -> {
            AbstractResponse object = field(result, field);
            answer.onAnswer(object, object == null ? errorOf(result) : null);
            return Unit.INSTANCE;
        });
    }

    private static AbstractResponse field(ShopifyResult result, String field) {
        if (result instanceof ShopifyResult.ShopifySuccess) {
            ShopifyResult.ShopifySuccess success = (ShopifyResult.ShopifySuccess) result;
            // A response flagged with errors yields null even if data came with it.
            if (!success.response.hasErrors && success.response.data != null
                    && success.response.data.e(field) instanceof AbstractResponse) {
                return (AbstractResponse) success.response.data.e(field);
            }
        }
        return null;
    }

    private static String errorOf(ShopifyResult result) {
        if (result instanceof ShopifyResult.ShopifyFailure) {
            return ((ShopifyResult.ShopifyFailure) result).error.getMessage();
        }
        // Any result that is not a failure is taken as a success here.
        ShopifyResult.ShopifySuccess success = (ShopifyResult.ShopifySuccess) result;
        if (success.response.errors != null && !success.response.errors.isEmpty()) {
            return success.response.errors.get(0).message;
        }
        // Fallback text when neither a failure nor a GraphQL error message is available.
        return "no answer";
    }

    private static String firstMessage(Object errors) {
        if (errors instanceof List && !((List<?>) errors).isEmpty()
                && ((List<?>) errors).get(0) instanceof AbstractResponse) {
            Object message = ((AbstractResponse) ((List<?>) errors).get(0)).e("message");
            // A null value in the first error's "message" field becomes "error"; a non-list or
            // empty list yields null, meaning no error.
            return message == null ? "error" : message.toString();
        }
        return null;
    }
}
