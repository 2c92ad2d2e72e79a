/*
 * Handles the reply to saving a service area chosen in SelectCityActivity. On status 0 it stores
 * the selected text through UserInfoUtil, returns it to the caller as the "input" extra with
 * RESULT_OK, and finishes the activity. Any other status shows the server's reason. A loading
 * dialog opened in onStart is closed on both success and failure.
 */
package com.ixlario.business.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.userinfo.DesignerService;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;

class ServiceAreaCallback extends Callback<String>{
    final SelectCityActivity activity;


    ServiceAreaCallback(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        DialogUtil.showProgressDialog(activity, "");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Any exception while parsing or returning the result is caught and printed, so the
        // dismiss and logging below still run.
        try{
            BaseEntity baseEntity = new BaseEntity(responseInfo.result);
            if (baseEntity.getStatus_code() == 0) {
                // The area is stored locally only after the server reports success, so the saved
                // value matches what the server accepted.
                UserInfoUtil.setServiceArea(activity, activity.selectedText.toString());
                Intent in = new Intent(activity,DesignerService.class);
                in.putExtra("input", activity.selectedText.toString());
                activity.setResult(Activity.RESULT_OK, in);
                activity.finish();
            } else {
                activity.showToast(baseEntity.getStatus_reason(),Toast.LENGTH_SHORT);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        DialogUtil.dismissProgressDialog();
        LogUtil.d("LogUtil", "updateUserInfo responseInfo.result = " + responseInfo.result);
        LogUtil.d("LogUtil", "updateUserInfo RequestUrl = " + getRequestUrl());
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        DialogUtil.dismissProgressDialog();
        LogUtil.d("LogUtil", "onFailure RequestUrl" + getRequestUrl());
    }
}
