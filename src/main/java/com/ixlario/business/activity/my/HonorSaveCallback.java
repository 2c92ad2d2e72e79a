/*
 * Handles the reply to an honor request for HonorActivity, keeping the honorId and name it was
 * built with so onDeleteResponse can match the reply to its entry. A loading dialog opens in
 * onStart and closes on both success and failure; failure also shows a network-error toast.
 */
package com.ixlario.business.activity.my;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;

class HonorSaveCallback extends Callback<String>{
    final HonorActivity activity;
    final String honorId;
    final String name;

    HonorSaveCallback(HonorActivity activity, final String honorId, final String name) {
        this.activity = activity;
        this.honorId=honorId;
        this.name=name;
    }

    @Override
    public void onStart() {
        DialogUtil.showProgressDialog(activity, activity.getString(R.string.loading));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The activity handles the reply before the dialog closes. No status is checked here, so
        // that handler sees every successful HTTP response.
        activity.onDeleteResponse(responseInfo,honorId,name);
        DialogUtil.dismissProgressDialog();
        LogUtil.d("LogUtil", "updateUserInfo responseInfo.result = " + responseInfo.result);
        LogUtil.d("LogUtil", "updateUserInfo RequestUrl = " + getRequestUrl());
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        DialogUtil.dismissProgressDialog();
        LogUtil.d("LogUtil", "onFailure RequestUrl" + getRequestUrl());
    }
}
