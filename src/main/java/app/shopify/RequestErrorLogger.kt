/*
 * Hands a failed request to RequestDetailReporter for reporting, unless its response, once turned
 * into JSON, is empty or contains one of several known validation error markers.
 */
package app.shopify

import android.text.TextUtils
import com.google.gson.Gson

object RequestErrorLogger {

    @JvmStatic
    fun logRequestFailure(request: Any, response: Any?, channel: String?, endpoint: String, requestId: String?) {

        // This Gson instance is also passed to RequestDetailReporter, which serializes the
        // response again when it fills the event.
        val gson = Gson()
        val responseJson = gson.toJson(response)
        // Empty responses and known validation errors are not reported
        val skipReporting = TextUtils.isEmpty(responseJson) || ( responseJson.contains(
            "Phone is invalid"
        ) || responseJson.contains(
            "\"code\":\"BLANK\""
        )  || responseJson.contains(
            "CUSTOMER_DISABLED"
        ) || responseJson.contains(
            "UNIDENTIFIED_CUSTOMER"
        ) || responseJson.contains(
            "DISCOUNT_NOT_FOUND"
        ) || responseJson.contains(
            "DISCOUNT_ALREADY_APPLIED"
        ))
        // The markers are plain substring checks over the whole JSON. A response that contains,
        // say, CUSTOMER_DISABLED next to any other error is therefore skipped entirely.
        if(!skipReporting){
            // The Throwable's message is only the endpoint. The request and response reach the
            // event only through the reporter.
            val t: Throwable = Throwable(endpoint)
            val reporter: RequestDetailReporter =
                RequestDetailReporter(endpoint, "Request Detail", channel, request, gson, response, requestId)
            o.l_2.b().d(t, reporter)
        }
    }
}
