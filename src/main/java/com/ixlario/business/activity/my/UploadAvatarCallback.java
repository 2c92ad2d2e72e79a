/*
 * Shows a progress dialog while the avatar uploads and passes the raw reply to the activity's
 * onUploadHeadResult. Only a network failure is handled here, with the net-error toast and
 * dismissal of the dialog.
 */
package com.ixlario.business.activity.my;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;

class UploadAvatarCallback extends Callback<String> {

    final EditUserInfoActivity activity;

    UploadAvatarCallback(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        DialogUtil.showProgressDialog(activity, activity.getString(R.string.loading));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("TAG", "上传头像 " + responseInfo.result);
        // Nothing on this path dismisses the progress dialog, so onUploadHeadResult receives the
        // reply while the dialog is still open.
        activity.onUploadHeadResult(responseInfo);// 上传头像结果
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        DialogUtil.dismissProgressDialog();

    }

}
