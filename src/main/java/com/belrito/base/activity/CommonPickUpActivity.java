package com.belrito.base.activity;

/**
 * The pick-up page's screen; its web view client (PickUpWebViewClient) and script callback
 * (JsValueCallback) take it. Nothing opens it yet, so it holds no view of its own.
 */
public class CommonPickUpActivity extends BelritoBaseActivity {
}
