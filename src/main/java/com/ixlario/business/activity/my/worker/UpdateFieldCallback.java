/*
 * Completes one single-field update from EditWorkerActivity.updateField, remembering which field
 * and value were sent. A loading dialog spans the request. On status 0 the value is copied into
 * the activity's chiefman with setChiefmanField, the screen is redrawn and
 * GlobalFlags.workerChanged is set; otherwise the server's reason is shown.
 */
package com.ixlario.business.activity.my.worker;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.GlobalFlags;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;

class UpdateFieldCallback extends Callback<String> {

    final EditWorkerActivity activity;
    /**
     * Field and value are kept so the local copy changes only after the server accepts; for
     * example TIME with "5" sets chiefman.quality to "5" on status 0.
     */
    final EditWorkerActivity.WorkerField field;
    final String value;

    UpdateFieldCallback(EditWorkerActivity activity, EditWorkerActivity.WorkerField field, String value) {
        this.activity = activity;
        this.field = field;
        this.value = value;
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
        // A parse failure is printed, no field changes, and the dismiss below still runs.
        try {
            BaseEntity resEntity = new BaseEntity(responseInfo.result);
            if (resEntity.getStatus_code() == 0) {
                activity.setChiefmanField(field, activity.chiefman, value);
                activity.showChiefman(activity.chiefman);
                GlobalFlags.workerChanged = true;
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
