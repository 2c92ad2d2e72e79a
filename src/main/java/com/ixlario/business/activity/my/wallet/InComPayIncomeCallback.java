/*
 * Receives an income list reply for InComPayActivity and passes it to handleResult, together with
 * the append flag fixed when the callback was built. Both outcomes stop the activity's loading
 * indicator and dismiss the progress dialog. A failure also shows the network error toast.
 */
package com.ixlario.business.activity.my.wallet;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;

class InComPayIncomeCallback extends Callback<String>{
	final  InComPayActivity activity;
	/**
	 * Set per request by the caller and passed unchanged to handleResult.
	 */
	final  boolean isAppend;
	
	InComPayIncomeCallback(final  InComPayActivity activity,final boolean isAppend){
		this.activity = activity;
		this.isAppend = isAppend;
	}
	
	@Override
	public void onFailure(HttpError error, String msg) {
		activity.stopLoading();
		activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
		DialogUtil.dismissProgressDialog();
		LogUtil.d("json", "onFailure  getRequestUrl ="
				+ getRequestUrl());
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtil.d("json",
				"getIncomeList responseInfo.result ="
						+ responseInfo.result);
		LogUtil.d("json", "getIncomeList  getRequestUrl ="
				+ getRequestUrl());
		activity.handleResult(responseInfo,isAppend);
		activity.stopLoading();
		DialogUtil.dismissProgressDialog();
		
	}
}
