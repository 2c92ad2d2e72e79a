/*
 * Handles the HTTP lifecycle of one add-worker request for AddWorkerActivity. A loading dialog
 * opens when the request starts and is dismissed after both failure and success. On success the
 * response text is parsed into a BaseEntity: status code 0 leaves the page through the activity's
 * back action, and any other code shows the server's status reason as a toast.
 */
package com.ixlario.business.activity.my.worker;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;

/**
 * 提交请求回调，成功后返回上一页
 *
 */
class AddWorkerCallback extends Callback<String> {

	/**
	 * Activity that owns the dialog and receives the toast or back action; it is set once in the
	 * constructor.
	 */
	final AddWorkerActivity activity;

	AddWorkerCallback(AddWorkerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		DialogUtil.showProgressDialog(activity, activity.getString(R.string.loading));
	}

	@Override
	public void onFailure(HttpError error, String msg) {
		activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
		DialogUtil.dismissProgressDialog();

		LogUtil.d("LogUtil", "onFailure RequestUrl" + getRequestUrl());
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// A response that fails to parse is only printed, and the dismiss after this block still
		// runs, so the dialog does not stay open.
		try {
            BaseEntity resEntity = new BaseEntity(responseInfo.result);
            if (resEntity.getStatus_code() == 0) {  // 提交成功
                activity.onBackPressed();
            } else {
                activity.showToast(resEntity.getStatus_reason(), Toast.LENGTH_SHORT);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		DialogUtil.dismissProgressDialog();
		LogUtil.d("LogUtil", "updateUserInfo responseInfo.result = " + responseInfo.result);
		LogUtil.d("LogUtil", "updateUserInfo RequestUrl = " + getRequestUrl());
	}
}
