/*
 * Applies one page of the user's favorites to the favorites screen. The reply is parsed into a
 * list that is fed both to the activity's photo list and to the adapter, and then the empty view
 * is shown or hidden. finishRefresh runs on each path that returns normally: server rejection,
 * success with or without a result, and network failure.
 */
package com.ixlario.business.activity.my;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.InspirateResEntity;
import com.ixlario.business.util.LogUtil;

/**
 * Handles the favorites page. With append true, items are appended; with false, the list is
 * replaced.
 */
class FavoritesCallback extends Callback<String> {

    final FavoritesActivity activity;
    final boolean append;

    FavoritesCallback(FavoritesActivity activity, boolean append) {
        this.activity = activity;
        this.append = append;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("json", "responseInfo.result =" + responseInfo.result);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
        BaseEntity baseEntity = new BaseEntity(responseInfo.result);
        if (baseEntity.getStatus_code() != 0) {
            activity.showToast(baseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
            activity.finishRefresh();
        } else {
            if (baseEntity.getResult() != null) {
                String result = baseEntity.getResult();
                // Turning ":{}" into ":[]" lets a list sent as an empty object parse as an empty
                // list.
                result = result.replace(":{}", ":[]");
                InspirateResEntity inspirateResEntity = JSON.parseObject(result, InspirateResEntity.class);
                if (append) {
                    // addPhotos gets the opposite of append, paired with addData here and with
                    // setData in the else branch.
                    activity.addPhotos(inspirateResEntity.list, false);
                    activity.adapter.addData(inspirateResEntity.list);
                } else {
                    activity.addPhotos(inspirateResEntity.list, true);
                    activity.adapter.setData(inspirateResEntity.list);

                }

                // pageIndex is set to the size of this page, not a running total. A second page of
                // 10 after a first page of 10 leaves it at 10.
                activity.pageIndex = inspirateResEntity.list.size();
                // getCount covers every item in the adapter, so after an empty appended page the
                // empty view stays hidden while earlier items remain.
                if (activity.adapter.getCount() == 0) {
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.emptyLayout.setVisibility(View.GONE);
                }
            }

            activity.finishRefresh();

        }

    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        LogUtil.d("json", "onFailure  msg =" + msg);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
        activity.finishRefresh();
    }
}
