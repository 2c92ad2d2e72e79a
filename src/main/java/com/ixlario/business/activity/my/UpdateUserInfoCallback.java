/*
 * Submits one edited profile field. When the server accepts it, the new value is stored locally
 * and the shown user info is reloaded. The field and value are captured at construction, so the
 * reply is applied to the field that was sent. A server rejection shows its reason, and a network
 * failure shows the net-error toast. The progress dialog closes on both paths and on success.
 */
package com.ixlario.business.activity.my;

import android.util.Log;
import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;

class UpdateUserInfoCallback extends Callback<String> {

    final EditUserInfoActivity activity;
    final EditUserInfoActivity.InfoField field;
    final String value;

    UpdateUserInfoCallback(EditUserInfoActivity activity, EditUserInfoActivity.InfoField field, String value){
        this.activity=activity;
        this.field = field;
        this.value=value;
    }

    @Override
    public void onStart() {
        DialogUtil.showProgressDialog(activity, activity.getString(R.string.loading));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        Log.i("TAG", "完善资料" + responseInfo.result);
        // An exception while parsing or saving is printed rather than thrown, so the dialog
        // dismissal below still runs.
        try {
            BaseEntity baseEntity = new BaseEntity(responseInfo.result);
            if (baseEntity.getStatus_code() == 0) {
                // saveLocalInfo runs before loadUserInfo, so the reload shows the value just
                // saved.
                activity.saveLocalInfo(field, value);
                activity.loadUserInfo();

            } else {
                activity.showToast(baseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DialogUtil.dismissProgressDialog();
        LogUtil.d("TAG", "updateUserInfo responseInfo.result = " + responseInfo.result);
        LogUtil.d("LogUtil", "updateUserInfo RequestUrl = " + getRequestUrl());
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        DialogUtil.dismissProgressDialog();
        LogUtil.d("LogUtil", "onFailure RequestUrl" + getRequestUrl());

    }
}
