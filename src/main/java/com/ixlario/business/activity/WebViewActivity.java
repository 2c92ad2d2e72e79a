/*
 * Shows a web page whose URL arrives in the cotent extra, and makes the title back arrow act as
 * the back key. Without extras nothing is loaded.
 */
package com.ixlario.business.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixlario.business.R;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_webview);

		initTitleBar();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			loadWebPage(bundle.getString("cotent"));
		}
	}

	private void initTitleBar() {
		getTitleLeftImageView().setOnClickListener(this);
		getTitleText().setText(getString(R.string.setting_problem));
	}

	private void loadWebPage(String url) {
		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		// Pages get built-in zoom, a wide viewport and single-column layout. JavaScript is on, the
		// cache is bypassed so each load fetches from the network, and text without a declared
		// charset is decoded as GBK.
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDefaultTextEncodingName("GBK");
		// 使系统浏览器不处理网页请求，自己处理
		webView.setWebViewClient(new WebViewUrlClient(WebViewActivity.this));
		// The loading dialog opens before the chrome client is set and before the URL starts
		// loading.
		DialogUtil
				.showProgressDialog(WebViewActivity.this, getString(R.string.loading));
		webView.setWebChromeClient(new WebViewChromeClient(WebViewActivity.this));

		LogUtil.d("MyLog", "url = " + url);
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

}
