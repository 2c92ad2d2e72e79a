/*
 * Loads one page of a designer's works into DesignerDetailsActivity. The result is parsed as a
 * WorkListResEntity and either replaces the adapter data or, when append is set, is added to it.
 * The page size is written to lastPageCount, and the list loading is stopped on every path.
 */
package com.ixlario.business.activity.finddesigner;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.WorkListResEntity;
import com.ixlario.business.util.LogUtil;

import java.util.ArrayList;

/**
 * @Description: 加载作品列表回调。
 */
class WorkListCallback extends Callback<String> {
    private final DesignerDetailsActivity activity;
    /**
     * false replaces the adapter data and updates the empty-state text; true adds to the existing
     * data.
     */
    private final boolean append;

    WorkListCallback(DesignerDetailsActivity activity, boolean append) {
        this.activity = activity;
        this.append = append;
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error),
                Toast.LENGTH_SHORT);
        activity.stopListLoading();
        LogUtil.d("json", "onFailure  msg =" + msg);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("TAG", "responseInfo.result =" + responseInfo.result);
        LogUtil.d("json", "onSuccess  getRequestUrl =" + getRequestUrl());
        BaseEntity base = new BaseEntity(responseInfo.result);
        // With a null result the status is not checked and lastPageCount keeps its old value; only
        // stopListLoading runs.
        if (base.getResult() != null) {
            if (base.getStatus_code() != 0) {
                activity.showToast(base.getStatus_reason(), Toast.LENGTH_SHORT);
                activity.stopListLoading();
                // Zero records that the failed request returned no page.
                activity.lastPageCount = 0;
                return;
            }
            WorkListResEntity entity = JSON.parseObject(
                    base.getResult().replace("list\":{}", "list\":[]"),
                    WorkListResEntity.class);
            if (append) {
                activity.workAdapter.addData(new ArrayList<>(entity.list)); // addData empties the list it gets
            } else {
                activity.workAdapter.setData(entity.list);

                // Only a replacing load updates the empty-state text. It is shown with
                // upTextVisible false for an empty list, and hidden with upTextVisible true
                // otherwise.
                if (entity.list.size() == 0) {
                    activity.upTv.setVisibility(View.VISIBLE);
                    activity.upTextVisible = false;
                } else {
                    activity.upTv.setVisibility(View.GONE);
                    activity.upTextVisible = true;
                }
            }
            activity.lastPageCount = entity.list.size();
        }
        activity.stopListLoading();
    }
}
