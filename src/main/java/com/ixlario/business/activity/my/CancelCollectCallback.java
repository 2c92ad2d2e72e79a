/*
 * Handles the server reply to removing a favorite on the favorites screen. A non-zero status code
 * in the reply body shows the server's reason as a toast, and zero shows the fixed cancel-collect
 * message. A network failure dismisses the progress dialog held by DialogUtil and shows the
 * net-error toast.
 */
package com.ixlario.business.activity.my;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;

class CancelCollectCallback extends Callback<String> {

    final FavoritesActivity activity;

    CancelCollectCallback(FavoritesActivity activity){
        this.activity=activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("json", "responseInfo.result =" + responseInfo.result);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
        BaseEntity baseEntity = new BaseEntity(responseInfo.result);
        // Status code 0 means success, and any other value surfaces status_reason exactly as the
        // server sent it.
        if (baseEntity.getStatus_code() != 0) {
            activity.showToast(baseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
        } else {
            activity.showToast(activity.getString(R.string.work_detail_cacel_collect), Toast.LENGTH_SHORT);

        }

    }

    @Override
    public void onFailure(HttpError error, String msg) {
        // dismissProgressDialog takes no argument, so DialogUtil keeps track of which dialog is
        // open.
        DialogUtil.dismissProgressDialog();
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        LogUtil.d("json", "onFailure  msg =" + msg);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());

    }
}
