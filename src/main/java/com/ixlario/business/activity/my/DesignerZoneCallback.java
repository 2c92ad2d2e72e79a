/*
 * Performs the first step of loading a designer's zone page. It parses the profile, binds it into
 * the second page view and then loads page 1 of the works. A non-zero status code shows the
 * server's reason, resets the load state and stops the chain. A network failure also resets the
 * load state, after showing the net-error toast.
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

class DesignerZoneCallback extends Callback<String> {

    final DesignerZoneActivity activity;

    DesignerZoneCallback(DesignerZoneActivity activity){
        this.activity=activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("TAG", "getDesigerInfo responseInfo.result =" + responseInfo.result);
        LogUtil.d("json", "onSuccess  getRequestUrl =" + getRequestUrl());
        // 获取设计师信息
        if (!parseZoneInfo(responseInfo)) {
            // 获取成功加载设计师主页数据
            activity.loadWorks(1, false);
        }

    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        activity.resetLoadState();
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());

    }

    /**
     * 解析设计师主页数据
     */
    private boolean parseZoneInfo(ResponseInfo<String> responseInfo) {
        try {
            String result = responseInfo.result;
            // Every ":{}" in the body becomes ":[]", so fields sent as an empty object when empty
            // parse as empty lists. The replace is plain text and applies to the whole body.
            result = result.replace(":{}", ":[]");
            BaseEntity baseEntity = new BaseEntity(result);
            if (baseEntity.getStatus_code() != 0) {
                activity.showToast(baseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
                activity.resetLoadState();
                return true;

            } else {
                if (baseEntity.getResult() != null) {
                    activity.designerInfo = JSON.parseObject(baseEntity.getResult(), DesignerInfoResEntity.class);
                    // The profile is bound into pageViews at index 1, so that view must already
                    // exist when this reply arrives.
                    activity.bindDesignerInfo(activity.designerInfo, activity.pageViews.get(1));
                }

            }
        } catch (Exception e) {
            // A parse exception is printed and shown as a net error; false is returned, so works
            // still load after a bad response.
            e.printStackTrace();
            activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        }

        return false;
    }

}
