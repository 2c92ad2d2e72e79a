/*
 * Handles the reply to the wallet account request for MyWalletActivity. A successful reply is
 * checked for a zero status code. Its result is then parsed into an account entity that the
 * activity displays, and the first income page is requested after every successful reply. A failed
 * request shows the network error toast and stops the activity's loading indicator.
 */
package com.ixlario.business.activity.my.wallet;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.wallet.WalletAccountResEntity;
import com.ixlario.business.util.LogUtil;

class AccountInfoCallback extends Callback<String>{
	final MyWalletActivity activity;
	
	AccountInfoCallback(final MyWalletActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Returns true only for a non-zero status code, after toasting the server's reason. A zero
	 * code with a non-null result is parsed and shown, and a zero code without a result does
	 * nothing.
	 */
	private boolean parseAccountResponse(ResponseInfo<String> responseInfo){
		boolean isError = false;
		BaseEntity baseEntity = new BaseEntity(responseInfo.result);
		if (baseEntity.getStatus_code() != 0) {
			activity.showToast(baseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
			isError = true;
			return isError;
		} else if (baseEntity.getResult() != null) {
			Object result = baseEntity.getResult();
			if (result != null) {
				WalletAccountResEntity account = JSON.parseObject(
						baseEntity.getResult(),
						WalletAccountResEntity.class);
				activity.showAccount(account);
			}
		}
		return isError;
	}
	
	@Override
	public void onFailure(HttpError error, String msg) {
		activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
		activity.stopLoading();
		LogUtil.d("json", "onFailure  getRequestUrl ="
				+ getRequestUrl());
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtil.d("json",
				"getAccountInfo responseInfo.result ="
						+ responseInfo.result);
		LogUtil.d("json", "onSuccess  getRequestUrl ="
				+ getRequestUrl());		
		parseAccountResponse(responseInfo);
		// Runs whatever the status code was, so the income list is loaded after each successful
		// reply, with append set to false.
		activity.loadIncome("0", "20", false);		
	}
}
