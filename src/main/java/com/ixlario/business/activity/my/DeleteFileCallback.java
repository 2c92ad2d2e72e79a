/*
 * Handles the server reply to deleting the designer's recording. A progress dialog opens in
 * onStart and is dismissed after success, server rejection and network failure alike. On status 0
 * the local file, if there is one, is removed and the record button returns to its first state.
 * Otherwise the server's reason is toasted and the file is kept.
 */
package com.ixlario.business.activity.my;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;

import java.io.File;

class DeleteFileCallback extends Callback<String> {

    final DesignerWorkActivity activity;
    final File file;

    DeleteFileCallback(DesignerWorkActivity activity, File file){
        this.activity=activity;
        this.file=file;
    }

    @Override
    public void onStart() {
        super.onStart();
        DialogUtil.showProgressDialog(activity, activity.getString(R.string.loading));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("LogUtil", "responseInfo.result = " + responseInfo.result);
        BaseEntity baseEntity = JSON.parseObject(responseInfo.result, BaseEntity.class);
        if (baseEntity.getStatus_code() != 0) {
            activity.showToast(baseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
        } else {

            // A null file skips the local delete, and the record UI is still reset once the server
            // confirms.
            if (file != null) {
                file.delete();
            }
            // 还原录音按钮初始状态
            activity.resetRecordUi();

        }
        // This runs after either branch, so the dialog closes on both success and rejection.
        DialogUtil.dismissProgressDialog();
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        DialogUtil.dismissProgressDialog();

    }
}
