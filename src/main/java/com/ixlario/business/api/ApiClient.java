/*
 * Sends POST requests and file downloads through HttpTask, joining each POST path to a base URL
 * chosen when the client is built. getInstances creates one shared client on first call; its
 * constructor reads the "server" meta value and picks the test host only when that value is
 * exactly "test". postRequest supplies an empty parameter set when none is given, adds a
 * User-Agent header, and posts to baseUrl plus the path.
 */
package com.ixlario.business.api;

import android.content.Context;

import com.base.http.callback.Callback;
import com.base.http.client.Request;
import com.base.http.RequestParams;
import com.base.net.HttpTask;
import com.ixlario.business.util.AppUtil;

import java.io.File;

public class ApiClient {
	ApiClient() {
		String flag = AppUtil.getMetaValue(null, "server");
		// The comparison is made on the literal, so a null meta value also selects the other
		// address.
		if ("test".equals(flag)) {// 调试地址
			baseUrl = "https://test.example";
		} else {// 正式地址
			baseUrl = "https://api.example";
		}
	}

	private static ApiClient instance = null;

	/**
	 * Synchronized, so two threads calling at once cannot each build a client.
	 */
	public synchronized static ApiClient getInstances() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}

	/**
	 * 
	 * 服务器地址
	 */
	public String baseUrl;

	public void postRequest(RequestParams params, String url,
			Callback<String> callback) {
		postRequest(null, params, url, callback);
	}

	public void postRequest(Context context, RequestParams params, String url,
			Callback<String> callback) {
		HttpTask task = new HttpTask();
		if (params == null) {
			params = new RequestParams();
		}
		params.addHeader("User-Agent", "android");
		// The path is appended directly with no separator added, which is why the ApiUrls paths
		// carry their own leading slash.
		String requestUrl = baseUrl + url;
		task.send(Request.HttpMethod.POST, requestUrl, params, callback);
	}

	public void upload(RequestParams params, String url,
			Callback<String> callback) {
		// Adds nothing of its own: it is the same POST as postRequest with no context.
		postRequest(params, url, callback);
	}

	public void downLoad(String path, String target, Callback<File> callback) {
		HttpTask task = new HttpTask();
		// The path goes to HttpTask unchanged, without baseUrl.
		task.download(path, target, callback);
	}

}
