/*
 * Reports Volley search responses and errors to a ResultCallback, with type choosing the label
 * each failure is logged under. Every response is passed on as onResult(true, json). Every error,
 * and any exception thrown while passing a response on, is logged through RequestErrorLogger and
 * becomes onResult(false).
 */
package app.shopify;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public final class SearchCallback implements Response.Listener, Response.ErrorListener {

  // selects the search service this listener reports for
  public final int type;
  public final ResultCallback callback;
  public final String request;

  /**
   * Both constructors set the same fields and differ only in argument order.
   */
  public SearchCallback(String request, ResultCallback callback, int type) {
    this.type = type;
    this.request = request;
    this.callback = callback;
  }

  public SearchCallback(ResultCallback callback, String request, int type) {
    this.type = type;
    this.callback = callback;
    this.request = request;
  }

  @Override
  public void onErrorResponse(VolleyError volleyError) {
    // Error labels by type: 1 and 7 log as SearchSpring, 3 as BoostSearch boostSearch, and 5 as
    // BoostSearch searhaniseRequest. Any other value, even numbers included, takes the default
    // branch.
    switch (this.type) {
      case 1:
        {
          RequestErrorLogger.logRequestFailure(request, volleyError, "SearchSpring", "searchSpring", null);
          callback.onResult(false);
          return;
        }
      case 3:
        {
          RequestErrorLogger.logRequestFailure(request, volleyError, "BoostSearch", "boostSearch", null);
          callback.onResult(false);
          return;
        }
      case 5:
        {
          RequestErrorLogger.logRequestFailure(request, volleyError, "BoostSearch", "searhaniseRequest", null);
          callback.onResult(false);
          return;
        }
      case 7:
        {
          RequestErrorLogger.logRequestFailure(request, volleyError, "SearchSpring", "searchSpring", null);
          callback.onResult(false);
          return;
        }
      default:
        {
          // Here the first argument is empty, request is given as the operation name, and the
          // stack trace is also printed.
          RequestErrorLogger.logRequestFailure("", volleyError, "Weglot", request, null);
          callback.onResult(false);
          volleyError.printStackTrace();
          return;
        }
    }
  }

  @Override
  public void onResponse(Object obj) {
    // Response labels by type: 2 logs as BoostSearch, 4 as BoostSearch searhaniseRequest. 0 and
    // every other value, odd numbers included, log as SearchSpring.
    switch (this.type) {
      case 0:
        {
          // The cast sits outside the try, so a response that is not a JSONObject is not caught
          // here. Only exceptions from the callback's own success handling are caught.
          JSONObject jSONObject = (JSONObject) obj;
          try {
            callback.onResult(true, jSONObject);
          } catch (Exception e) {
            RequestErrorLogger.logRequestFailure(request, e, "SearchSpring", "searchSpring", null);
            // The callback may already have run part of its success handling before it receives
            // this false result.
            callback.onResult(false);
          }
          return;
        }
      case 2:
        {
          JSONObject jSONObject = (JSONObject) obj;
          try {
            callback.onResult(true, jSONObject);
          } catch (Exception e) {
            RequestErrorLogger.logRequestFailure(request, e, "BoostSearch", "boostSearch", null);
            callback.onResult(false);
          }
          return;
        }
      case 4:
        {
          JSONObject jSONObject = (JSONObject) obj;
          try {
            callback.onResult(true, jSONObject);
          } catch (Exception e) {
            RequestErrorLogger.logRequestFailure(request, e, "BoostSearch", "searhaniseRequest", null);
            callback.onResult(false);
          }
          return;
        }
      default:
        {
          JSONObject jSONObject = (JSONObject) obj;
          try {
            callback.onResult(true, jSONObject);
          } catch (Exception e) {
            RequestErrorLogger.logRequestFailure(request, e, "SearchSpring", "searchSpring", null);
            callback.onResult(false);
          }
          return;
        }
    }
  }
}
