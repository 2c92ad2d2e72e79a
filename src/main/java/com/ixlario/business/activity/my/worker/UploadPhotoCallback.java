/*
 * Drives the head-image upload for EditWorkerActivity: it shows a loading dialog when the request
 * starts, and on failure dismisses it with the network-error toast. On success it logs the raw
 * answer and passes it to handleUploadResponse, which parses it and dismisses the dialog on each
 * of its paths.
 */
package com.ixlario.business.activity.my.worker;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;

class UploadPhotoCallback extends Callback<String> {

    final EditWorkerActivity activity;

    UploadPhotoCallback(EditWorkerActivity activity) {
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
        activity.handleUploadResponse(responseInfo);
    }
}
