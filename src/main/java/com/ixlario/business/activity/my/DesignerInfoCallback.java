/*
 * Loads the designer's profile for the designer-work screen and then chains the request for the
 * latest work. On success the profile is parsed, stored on the activity and saved.
 * requestWorkDetail then runs whatever parseDesignerInfo returns, because its result is not
 * checked. A network failure shows the net-error toast and resets the list state, so the work
 * request is never made.
 */
package com.ixlario.business.activity.my;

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

    final DesignerWorkActivity activity;

    DesignerInfoCallback(DesignerWorkActivity activity){
        this.activity=activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("json", "getDesigerInfo responseInfo.result =" + responseInfo.result);
        LogUtil.d("json", "onSuccess  getRequestUrl =" + getRequestUrl());
        // 获取设计师信息
        parseDesignerInfo(responseInfo);
        // 加载设计师最后一个作品
        activity.requestWorkDetail();
    }

    @Override
    public void onFailure(HttpError error, String msg) {

        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        activity.resetListState();
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());

    }

    /**
     * Returns true only when the status code is non-zero. A zero status with a null result returns
     * false and leaves designerInfo as it was.
     */
    private boolean parseDesignerInfo(ResponseInfo<String> responseInfo) {
        boolean isError = false;
        BaseEntity baseEntity = new BaseEntity(responseInfo.result);
        if (baseEntity.getStatus_code() != 0) {
            activity.showToast(baseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
            isError = true;
        } else {
            if (baseEntity.getResult() != null) {
                // The result is assigned to the activity field before saveDesigner, so later
                // activity code sees the same object that was saved.
                activity.designerInfo = JSON.parseObject(baseEntity.getResult(), DesignerInfoResEntity.class);
                activity.saveDesigner(activity.designerInfo);
            }
        }

        return isError;

    }

}
