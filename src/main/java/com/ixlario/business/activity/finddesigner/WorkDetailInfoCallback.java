/*
 * Receives the designer's public info for WorkDetailActivity and then triggers the work-detail
 * request. A successful response is parsed into designerInfo and cached, and the detail is
 * requested whatever the parsed status. A network failure shows a toast and ends loading without
 * requesting the detail.
 */
package com.ixlario.business.activity.finddesigner;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.userinfo.DesignerInfoResEntity;
import com.ixlario.business.util.LogUtil;

/**
 * @Description: 获取设计师信息回调。
 */
class WorkDetailInfoCallback extends Callback<String> {

    final WorkDetailActivity activity;

    WorkDetailInfoCallback(WorkDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true for a non-zero status code after showing its reason; designerInfo then keeps
     * its previous value.
     */
    private boolean parseDesignerInfo(ResponseInfo<String> responseInfo) {
        BaseEntity baseResponse = new BaseEntity(responseInfo.result);
        boolean error = false;
        if (baseResponse.getStatus_code() != 0) {
            activity.showToast(baseResponse.getStatus_reason(),
                    Toast.LENGTH_SHORT);
            error = true;
        } else {
            if (baseResponse.getResult() != null) {
                // The textual swap hits each :{} in the result, whatever field it belongs to.
                String json = baseResponse.getResult().replace(":{}", ":[]");
                
                activity.designerInfo = JSON.parseObject(json,
                        DesignerInfoResEntity.class);
                // An info object sent empty ({}, so [] after the swap above) parses to null and is
                // taken as no designer info. Otherwise the parsed designer is cached in the local
                // database for later lookups by user_id.
                if (activity.designerInfo.info == null) {
                    activity.designerInfo = null;
                } else {
                    activity.saveDesignerInfo(activity.designerInfo);
                }
            }
        }
        return error;
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error),
                Toast.LENGTH_SHORT);
        activity.finishLoading();
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("json", "getDesigerInfo responseInfo.result =" + responseInfo.result);
         LogUtil.d("json", "onSuccess  getRequestUrl =" + getRequestUrl());
        parseDesignerInfo(responseInfo);
        // The boolean from parseDesignerInfo is not checked here. The detail loads even after a
        // status error, and booking, chat and share then see designerInfo as it was before.
        activity.requestWorkDetail();
    }
}
