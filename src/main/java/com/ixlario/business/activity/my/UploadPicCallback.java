package com.ixlario.business.activity.my;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.d.b_2;
import com.base.f.f;
import com.base.f.a.e;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.UploadPicReqEntity;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;

/**
 * Handles the audio upload. A progress dialog is shown on start and dismissed on every success or
 * failure path.
 */
class UploadPicCallback extends e<String> {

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
    public void onSuccess(f<String> responseInfo) {
        LogUtil.d("LogUtil", "responseInfo.result = " + responseInfo.a);
        // Parsed with fastjson. If status or result is missing in the response, the fields below
        // are null.
        UploadPicReqEntity uploadPicReqEntity = JSON.parseObject(responseInfo.a, UploadPicReqEntity.class);
        if (uploadPicReqEntity.status.getStatus_code() != 0) {
            activity.showToast(uploadPicReqEntity.status.getStatus_reason(), Toast.LENGTH_SHORT);
        } else {
            if (uploadPicReqEntity.result != null) {
                // The URL returned by the server is saved as the user's audio only when the status
                // is 0 and a result is present.
                UserInfoUtil.setAudio(activity, uploadPicReqEntity.result.url);
            }
        }
        DialogUtil.dismissProgressDialog();

    }

    @Override
    public void onFailure(b_2 error, String msg) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        DialogUtil.dismissProgressDialog();

    }
}
