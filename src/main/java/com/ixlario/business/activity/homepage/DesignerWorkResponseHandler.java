/*
 * Receives the work-detail reply for DesignerActivity and passes the raw response to
 * handleWorkDetailResponse for parsing and display. Both success and network failure end the
 * list's loading state. Failure also shows the network-error toast and logs the request URL.
 */
package com.ixlario.business.activity.homepage;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.util.LogUtil;

class DesignerWorkResponseHandler extends Callback<String>{

	final DesignerActivity activity;
	
	DesignerWorkResponseHandler(DesignerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFailure(HttpError error, String msg) {
		activity.stopListLoading();
		activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
		LogUtil.d("json", "onFailure  getRequestUrl ="+getRequestUrl());
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtil.d("json", "getWork responseInfo.result ="+responseInfo.result);
		LogUtil.d("json", "getWork  getRequestUrl ="+getRequestUrl());
		activity.handleWorkDetailResponse(responseInfo);
		// Stopped only after handleWorkDetailResponse has handled the reply.
		activity.stopListLoading();
	}
	
}
