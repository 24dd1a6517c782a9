/*
 * Receives the value of a JavaScript evaluation for the pick-up screen and casts it to a String.
 */
package app.handlers;

import android.webkit.ValueCallback;

import com.belrito.base.activity.CommonPickUpActivity;

public class JsValueCallback implements ValueCallback {

    public JsValueCallback(CommonPickUpActivity act){
    }
    @Override
    public void onReceiveValue(Object o) {
        String value = (String) o;
    }
}
