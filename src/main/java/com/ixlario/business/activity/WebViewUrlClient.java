/*
 * WebViewClient for WebViewActivity that loads each requested URL into the same view. Returning
 * true marks the load as handled here.
 */
package com.ixlario.business.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewUrlClient extends WebViewClient {
    final WebViewActivity activity;

    WebViewUrlClient(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    // Keeps navigation inside this WebView
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
