package app.shopify;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * One listener class serves several search services; the type chooses the log labels for each
 * response and error.
 */
public final class SearchCallback implements Response.Listener, Response.ErrorListener {

  // selects the search service this listener reports for
  public final int type;
  public final ResultCallback callback;
  public final String request;

  /**
   * The constructor branches all store the same values; the type only matters in the handlers.
   */
  public SearchCallback(String request, ResultCallback callback, int type) {
    this.type = type;
    if (type != 3) {
      if (type != 5) {
        if (type != 7) {
          this.request = request;
          this.callback = callback;
          return;
        }
        this.request = request;
        this.callback = callback;
        return;
      }
      this.request = request;
      this.callback = callback;
      return;
    }
    this.request = request;
    this.callback = callback;
  }

  public SearchCallback(ResultCallback callback, String request, int type) {
    this.type = type;
    if (type != 2) {
      if (type != 4) {
        this.callback = callback;
        this.request = request;
        return;
      }
      this.callback = callback;
      this.request = request;
      return;
    }
    this.callback = callback;
    this.request = request;
  }

  @Override
  public void onErrorResponse(VolleyError volleyError) {
    switch (this.type) {
      case 1:
        {
          String request = this.request;
          ResultCallback callback = this.callback;
          RequestErrorLogger.logRequestFailure(request, volleyError, "SearchSpring", "searchSpring", null);
          callback.onResult(false);
          return;
        }
      case 3:
        {
          String request = this.request;
          ResultCallback callback = this.callback;
          RequestErrorLogger.logRequestFailure(request, volleyError, "BoostSearch", "boostSearch", null);
          callback.onResult(false);
          return;
        }
      case 5:
        {
          String request = this.request;
          ResultCallback callback = this.callback;
          RequestErrorLogger.logRequestFailure(request, volleyError, "BoostSearch", "searhaniseRequest", null);
          callback.onResult(false);
          return;
        }
      case 7:
        {
          String request = this.request;
          ResultCallback callback = this.callback;
          RequestErrorLogger.logRequestFailure(request, volleyError, "SearchSpring", "searchSpring", null);
          callback.onResult(false);
          return;
        }
      default:
        {
          String request = this.request;
          ResultCallback callback = this.callback;
          // In the default error case the request string is passed as the endpoint label and the
          // first argument is empty.
          RequestErrorLogger.logRequestFailure("", volleyError, "Weglot", request, null);
          callback.onResult(false);
          volleyError.printStackTrace();
          return;
        }
    }
  }

  @Override
  public void onResponse(Object obj) {
    switch (this.type) {
      case 0:
        {
          ResultCallback callback = this.callback;
          String request = this.request;
          JSONObject jSONObject = (JSONObject) obj;
          try {
            // The exception branch catches failures thrown by the callback itself, after which it
            // is called again with false.
            callback.onResult(true, jSONObject);
          } catch (Exception e) {
            RequestErrorLogger.logRequestFailure(request, e, "SearchSpring", "searchSpring", null);
            callback.onResult(false);
          }
          return;
        }
      case 2:
        {
          ResultCallback callback = this.callback;
          String request = this.request;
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
          ResultCallback callback = this.callback;
          String request = this.request;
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
          ResultCallback callback = this.callback;
          String request = this.request;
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
