/*
 * Receives an income list reply for MyWalletActivity and passes it to handleIncome, together with
 * the append flag fixed at construction, then stops the loading indicator. A failure also toasts
 * the network error and dismisses the progress dialog. Success leaves the dialog untouched.
 */
package com.ixlario.business.activity.my.wallet;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;

class IncomeListCallback extends Callback<String>{
	final MyWalletActivity activity;
	final boolean isAppend;

	IncomeListCallback(final MyWalletActivity activity,final boolean isAppend){
		this.activity  = activity;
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
		// The append flag decided by the caller travels with the reply.
		activity.handleIncome(responseInfo,isAppend);
		activity.stopLoading();
	}
}
