/*
 * Handles the designer-profile response for WorkActivity. On success it parses the profile into
 * the activity's designerInfo field and then requests the work detail, so the two requests run one
 * after the other. On network failure it shows the network-error toast and stops the list's
 * loading indicators.
 */
package com.ixlario.business.activity.order;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.userinfo.DesignerInfoResEntity;
import com.ixlario.business.util.LogUtil;

class DesignerInfoCallback extends Callback<String> {
    private final WorkActivity activity;

    DesignerInfoCallback(WorkActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        activity.stopListLoading();
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("json", "getDesigerInfo responseInfo.result =" + responseInfo.result);
        LogUtil.d("json", "onSuccess  getRequestUrl =" + getRequestUrl());
        // The boolean from handleDesignerInfo is not checked, so requestWorkDetail runs whether or
        // not the status code was zero.
        handleDesignerInfo(responseInfo);
        activity.requestWorkDetail();
    }

    /**
     * Returns true when the server reports a non-zero status code, after showing its reason as a
     * toast. designerInfo is left unchanged in that case and also when result is null.
     */
    private boolean handleDesignerInfo(ResponseInfo<String> responseInfo) {
        BaseEntity entity = new BaseEntity(responseInfo.result);
        if (entity.getStatus_code() != 0) {
            activity.showToast(entity.getStatus_reason(), Toast.LENGTH_SHORT);
            return true;
        }
        if (entity.getResult() != null) {
            activity.designerInfo = JSON.parseObject(entity.getResult(), DesignerInfoResEntity.class);
        }
        return false;
    }

}
