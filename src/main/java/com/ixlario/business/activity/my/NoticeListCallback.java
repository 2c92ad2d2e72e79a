/*
 * Fetches the notice list for NoticeActivity. The response is wrapped in BaseEntity, and on status
 * 0 its result text is patched and parsed into NoticeResEntity, whose list is both saved and shown
 * in the adapter. Every path, including status errors and network failures, ends with
 * finishRefresh.
 */
package com.ixlario.business.activity.my;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.NoticeResEntity;
import com.ixlario.business.util.LogUtil;

class NoticeListCallback extends Callback<String> {
    final NoticeActivity activity;

    NoticeListCallback(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("LogUtil", "responseInfo.result =" + responseInfo.result);
        LogUtil.d("LogUtil", "onSuccess  getRequestUrl =" + getRequestUrl());
        BaseEntity baseEntity = new BaseEntity(responseInfo.result);
        if (baseEntity.getStatus_code() == 0) {
            // A null or empty result leaves the current notices in place and still ends the
            // refresh.
            if (baseEntity.getResult() != null) {
                String result = baseEntity.getResult();
                if (!TextUtils.isEmpty(result) ) {
                    // an empty list is sent as an empty string
                    result = result.replace("list\":\"\"", "list\":[]");
                    NoticeResEntity entity = JSON.parseObject(result,NoticeResEntity.class);
                    // saveNotices gets the same list that is passed to the adapter, so the stored
                    // notices and the shown notices match.
                    activity.saveNotices(entity.list);
                    activity.adapter.setData(entity.list);
                }
            }
            activity.finishRefresh();
        } else {
            activity.showToast(baseEntity.getStatus_reason(),Toast.LENGTH_SHORT);
            activity.finishRefresh();
        }
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        LogUtil.d("LogUtil", "onFailure  msg =" + msg);
        LogUtil.d("LogUtil", "onFailure  getRequestUrl =" + getRequestUrl());
        activity.finishRefresh();
    }
}
