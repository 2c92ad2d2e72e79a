/*
 * Handles the reply to an honor add request for HonorActivity, carrying the entered value on to
 * onAddResponse. onStart opens a loading dialog that both onSuccess and onFailure close. On
 * success the honorInput field is emptied; on failure a network-error toast appears.
 */
package com.ixlario.business.activity.my;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;

class HonorUpdateCallback extends Callback<String>{
    final HonorActivity activity;
    final String value;

    HonorUpdateCallback(HonorActivity activity,String value) {
        this.activity = activity;
        this.value=value;
    }

    @Override
    public void onStart() {
        DialogUtil.showProgressDialog(activity, activity.getString(R.string.loading));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The response is handed to the activity before the dialog closes and the input is
        // cleared, so the handler still sees the typed text in honorInput.
        activity.onAddResponse(responseInfo,value);
        DialogUtil.dismissProgressDialog();
        // Clearing happens on every HTTP success, whatever status the server reports inside the
        // response.
        activity.honorInput.setText("");
        LogUtil.d("LogUtil", "updateUserInfo responseInfo.result = " + responseInfo.result);
        LogUtil.d("LogUtil", "updateUserInfo RequestUrl = " + getRequestUrl());
    }

    /**
     * The input is not cleared on failure, so the typed text stays and the user can submit it
     * again.
     */
    @Override
    public void onFailure(HttpError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        DialogUtil.dismissProgressDialog();
        LogUtil.d("LogUtil", "onFailure RequestUrl" + getRequestUrl());
    }
}
