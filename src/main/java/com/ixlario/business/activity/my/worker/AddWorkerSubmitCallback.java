/*
 * Callback for a submit request from AddWorkerActivity that shows a loading dialog at start and,
 * on failure, dismisses it and shows the network-error toast. On success it logs the raw response
 * and passes it to the activity's handleUploadResult without dismissing the dialog itself.
 */
package com.ixlario.business.activity.my.worker;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;

class AddWorkerSubmitCallback extends Callback<String> {

    final AddWorkerActivity activity;

    AddWorkerSubmitCallback(AddWorkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        DialogUtil.showProgressDialog(activity, activity.getString(R.string.loading));
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        DialogUtil.dismissProgressDialog();

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("LogUtil", "responseInfo.result = " + responseInfo.result);
        activity.handleUploadResult(responseInfo);
    }
}
