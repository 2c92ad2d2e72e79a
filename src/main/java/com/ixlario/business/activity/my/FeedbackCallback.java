/*
 * Shows a progress dialog while feedback is sent and reports the outcome in a toast. A non-zero
 * status code shows the server's reason, zero shows the success message, and a network failure
 * shows the net-error toast. The dialog is dismissed on each of these three paths.
 */
package com.ixlario.business.activity.my;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;

class FeedbackCallback extends Callback<String> {

    final FeedbackActivity activity;

    FeedbackCallback(FeedbackActivity activity){
        this.activity=activity;
    }

    @Override
    public void onStart() {
        // The dialog shown here is the one that every later branch of this callback dismisses.
        DialogUtil.showProgressDialog(activity, activity.getString(R.string.loading));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("json", "responseInfo.result =" + responseInfo.result);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
        BaseEntity baseEntity = new BaseEntity(responseInfo.result);
        // The branches differ only in the toast text, and this callback neither clears the input
        // nor closes the screen.
        if (baseEntity.getStatus_code() != 0) {
            activity.showToast(baseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
            DialogUtil.dismissProgressDialog();
        } else {
            activity.showToast(activity.getString(R.string.feedback_success), Toast.LENGTH_SHORT);
            DialogUtil.dismissProgressDialog();
        }

    }

    @Override
    public void onFailure(HttpError error, String msg) {
        DialogUtil.dismissProgressDialog();
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        LogUtil.d("json", "onFailure  msg =" + msg);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());

    }
}
