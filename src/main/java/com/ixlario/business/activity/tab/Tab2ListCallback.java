/*
 * Handles one page of Tab2's inspiration list. The empty-list fix is applied to the whole body
 * before BaseEntity reads it. On status 0 the page size is kept in tab.resultCount, and the items
 * are either added to or replace the adapter data, with tab.appendPictures told whether this is a
 * fresh load. A non-zero status toasts the reason and lowers resultCount by one. Each completed
 * path calls finishRefresh.
 */
package com.ixlario.business.activity.tab;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.activity.MainActivity;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.InspirateResEntity;
import com.ixlario.business.util.LogUtil;

class Tab2ListCallback extends Callback<String> {
    private final Tab2 tab;
    /**
     * True for a later page, whose items are added to the adapter; false replaces its data.
     */
    private final boolean append;

    Tab2ListCallback(Tab2 tab, boolean append) {
        this.tab = tab;
        this.append = append;
    }
    
    @Override
    public void onFailure(HttpError error, String msg) {
        ((MainActivity) tab.getActivity()).showToast(tab.getString(R.string.net_error), Toast.LENGTH_SHORT);
        LogUtil.d("json", "onFailure  msg =" + msg);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
        tab.finishRefresh();
    }
    
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("json", "responseInfo.result =" + responseInfo.result);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
        // E.g. "list":{} in the raw body becomes "list":[], unlike ChatListCallback, which fixes
        // only the extracted result.
        String result = responseInfo.result.replace("list\":{}", "list\":[]");
        BaseEntity baseEntity = new BaseEntity(result);
        if (baseEntity.getStatus_code() == 0) {// 正常返回
            if (baseEntity.getResult() != null) {
                InspirateResEntity resData = JSON.parseObject(baseEntity.getResult(), InspirateResEntity.class);
                // resultCount holds only the size of the latest page, e.g. 10 for a full page.
                tab.resultCount = resData.list.size();
                if(append){
                    // The second argument is false when appending and true for a fresh load.
                    tab.appendPictures(resData.list, false);
                    tab.adapter.addData(resData.list);
                }else{
                    tab.appendPictures(resData.list, true);
                    tab.adapter.setData(resData.list);
                }
                LogUtil.d("LogUtil", "http mResultDataSize = " + tab.resultCount);
            }
            tab.finishRefresh();
        } else {
            ((MainActivity) tab.getActivity()).showToast(baseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
            tab.finishRefresh();
            // After an error status the count drops by one, e.g. a previous 10 becomes 9.
            tab.resultCount--;
        }
    }
}
