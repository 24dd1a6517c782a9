/*
 * Fills an error event with the details of one failed request: its channel, endpoint, request,
 * JSON response and, when present, its request id. RequestErrorLogger creates one for each failure
 * it reports and passes it along with a Throwable.
 */
package app.shopify

import android.text.TextUtils
import com.bugsnag.android.Severity
import com.google.gson.Gson

class RequestDetailReporter(
    @JvmField val endpoint: String,
    section: String,
    @JvmField val channel: String?,
    @JvmField val request: Any,
    @JvmField val gson: Gson,
    @JvmField val response: Any?,
    @JvmField val requestId: String?
) : o.b2_2 {

    override fun a(event: com.bugsnag.android.d_2): Boolean {
        event.a.a.l = Severity.WARNING
        // Puts the endpoint and a space in front of the event's existing u value.
        event.a.t = endpoint + " " + event.a.u
        event.a("Request Detail", "Channel", channel)
        event.a("Request Detail", "Endpoint", endpoint)
        // A String request is added as it is. Any other request is added through its toString(),
        // not through Gson as the response is.
        if (request is String) {
            event.a("Request Detail", "Request", request)
        } else {
            event.a("Request Detail", "Request", request.toString())
        }
        event.a("Request Detail", "Response", gson.toJson(response))
        // TextUtils.isEmpty treats null as empty, so RequestID is added only for a non-empty id.
        if (!TextUtils.isEmpty(requestId)) {
            event.a("Request Detail", "RequestID", requestId)
        }
        return true
    }
}
