/*
 * Handles the server reply for Tab3's chat list. On status code 0 the result is parsed with
 * fastjson, and the list goes to the tab's adapter, together with the current user id, and to
 * tab.saveChatList. A non-zero status shows the server's reason as a toast. A network failure
 * shows the net error toast. Each path that completes calls tab.finishRefresh(), so the refresh
 * indicator stops.
 */
package com.ixlario.business.activity.tab;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.chatlist.ChatListResEntity;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;

class ChatListCallback extends Callback<String> {
    private final Tab3 tab;

    ChatListCallback(Tab3 tab) {
        this.tab = tab;
    }
    
    @Override
    public void onFailure(HttpError error, String msg) {
        tab.activity.showToast(tab.getString(R.string.net_error), Toast.LENGTH_SHORT);
        LogUtil.d("LogUtil", "onFailure  msg =" + msg);
        LogUtil.d("LogUtil", "onFailure  getRequestUrl =" + getRequestUrl());
        tab.finishRefresh();
    }
    
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("LogUtil", "responseInfo.result =" + responseInfo.result);
        LogUtil.d("LogUtil", "onSuccess  getRequestUrl =" + getRequestUrl());
        BaseEntity baseEntity = new BaseEntity(responseInfo.result);
        // When the result is null, nothing is shown or stored, and the code falls through to
        // finish the refresh.
        if (baseEntity.getResult() != null) {
            if (baseEntity.getStatus_code() == 0) {
                String data = baseEntity.getResult();
                // An empty "list" object becomes an empty array before parsing, e.g. {"list":{}}
                // turns into {"list":[]}, so it parses as an empty list.
                data = data.replace("list\":{}", "list\":[]");
                ChatListResEntity chatList = JSON.parseObject(data, ChatListResEntity.class);
                tab.adapter.setUserId(UserInfoUtil.getUserId(tab.activity));
                tab.adapter.setData(chatList.list);
                tab.saveChatList(chatList.list);
            } else {
                tab.activity.showToast(baseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
                tab.finishRefresh();
                return;
            }
        }
        tab.finishRefresh();
    }
}
