/*
 * Tracks the delete request sent by EditWorkerActivity.deleteChiefman, with a loading dialog from
 * start until failure or success. Status code 0 sets GlobalFlags.workerChanged, shows the deleted
 * message and returns to the previous screen; any other code shows the server's reason and stays
 * on the edit screen.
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

class DeleteWorkerCallback extends Callback<String> {

    final EditWorkerActivity activity;

    DeleteWorkerCallback(EditWorkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        DialogUtil.showProgressDialog(activity, activity.getString(R.string.loading)); // 加载
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        DialogUtil.dismissProgressDialog();

        LogUtil.d("LogUtil", "onFailure RequestUrl" + getRequestUrl());
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // A parse failure is only printed, so the dismiss below still runs and no toast appears.
        try {
            BaseEntity baseEntity = new BaseEntity(responseInfo.result);
            if (baseEntity.getStatus_code() == 0) {
                // Set before onBackPressed so the shared change flag is already raised when this
                // screen closes.
                GlobalFlags.workerChanged = true;
                activity.showToast(activity.getString(R.string.edit_worker_deleted), Toast.LENGTH_SHORT);
                activity.onBackPressed();
            } else {
                activity.showToast(baseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DialogUtil.dismissProgressDialog();
        LogUtil.d("LogUtil", "updateUserInfo responseInfo.result = " + responseInfo.result);
        LogUtil.d("LogUtil", "updateUserInfo RequestUrl = " + getRequestUrl());
    }
}
