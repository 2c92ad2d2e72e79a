/*
 * Drives the withdrawal request from GetMoneyActivity. onStart shows a progress dialog, and every
 * branch of onFailure and onSuccess dismisses it. A reply with status code zero is handed to the
 * activity's onWithdrawSuccess. A non-zero code shows the server's reason instead, and a transport
 * failure shows the network error toast.
 */
package com.ixlario.business.activity.my.wallet;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;

class GetMoneyCallback extends Callback<String>{
	final GetMoneyActivity activity;
	
	GetMoneyCallback(final GetMoneyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFailure(HttpError error, String msg) {
		DialogUtil.dismissProgressDialog();
		activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
		LogUtil.d("json", "onFailure  msg =" + msg);
		LogUtil.d("json", "onFailure  getRequestUrl ="
				+ getRequestUrl());
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtil.d("json", "responseInfo.result ="
				+ responseInfo.result);
		LogUtil.d("json", "onFailure  getRequestUrl ="
				+ getRequestUrl());
		BaseEntity baseEntity = new BaseEntity(
				responseInfo.result);
		if (baseEntity.getStatus_code() != 0) {
			activity.showToast(baseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
			DialogUtil.dismissProgressDialog();
			return;
		} else {
			// The entity goes to the activity before the dialog is dismissed, so the dialog is
			// still showing while the activity reacts.
			activity.onWithdrawSuccess(baseEntity);
			DialogUtil.dismissProgressDialog();
		}

	}

	@Override
	public void onStart() {
		// Each path of onFailure and onSuccess dismisses this dialog.
		DialogUtil.showProgressDialog(activity, activity.getString(R.string.loading));
	}
}
