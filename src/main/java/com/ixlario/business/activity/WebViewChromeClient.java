/*
 * Chrome client for WebViewActivity's WebView. It closes the shared progress dialog once page
 * loading reports 100 percent, and it leaves JavaScript alerts to the default handling.
 */
package com.ixlario.business.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixlario.business.util.DialogUtil;

class WebViewChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    WebViewChromeClient(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            // Any exception thrown while dismissing is logged and does not escape into the WebView
            // callback.
            try {
                DialogUtil.dismissProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }
}
