/*
 * Handles the reply to an upload from the designer-work screen. The reply is parsed with fastjson
 * into UploadPicReqEntity. A non-zero status shows the server's reason, while success with a
 * result passes the returned url to UserInfoUtil.setAudio. The progress dialog opened in onStart
 * closes after success, rejection and network failure.
 */
package com.ixlario.business.activity.my;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.UploadPicReqEntity;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;

class UploadPicCallback extends Callback<String> {

    final DesignerWorkActivity activity;

    UploadPicCallback(DesignerWorkActivity activity){
        this.activity=activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        DialogUtil.showProgressDialog(activity, activity.getString(R.string.loading));

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("LogUtil", "responseInfo.result = " + responseInfo.result);
        UploadPicReqEntity uploadPicReqEntity = JSON.parseObject(responseInfo.result, UploadPicReqEntity.class);
        // The status code and reason come from the parsed reply's nested status object, not from a
        // BaseEntity.
        if (uploadPicReqEntity.status.getStatus_code() != 0) {
            activity.showToast(uploadPicReqEntity.status.getStatus_reason(), Toast.LENGTH_SHORT);
        } else {
            // A successful reply with a null result stores nothing, and the dialog still closes
            // below.
            if (uploadPicReqEntity.result != null) {
                UserInfoUtil.setAudio(activity, uploadPicReqEntity.result.url);
            }
        }
        DialogUtil.dismissProgressDialog();

    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        DialogUtil.dismissProgressDialog();

    }
}
