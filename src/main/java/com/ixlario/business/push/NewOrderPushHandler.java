/*
 * Inspects a push message's JSON extras. When they carry a non-empty ostate, it broadcasts the
 * com.ixlario.business.neworder action so registered receivers can react to a new order.
 */
package com.ixlario.business.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.ixlario.business.data.resolvedata.PushMsgEntity;
import com.ixlario.business.util.LogUtil;

public class NewOrderPushHandler {
    private Context context;

    public NewOrderPushHandler(Context context) {
        this.context = context;
    }

    private PushMsgEntity parseMsg(String extra) {
        // fastjson parses the extras into PushMsgEntity, matching JSON keys to its fields.
        return JSON.parseObject(extra, PushMsgEntity.class);
    }

    public void checkMsg(Bundle bundle) {
        PushMsgEntity msgEntity = parseMsg(bundle.getString(JPushInterface.EXTRA_EXTRA));
        LogUtil.d("LogUtil", "ostate = " + msgEntity.ostate);
        if (!TextUtils.isEmpty(msgEntity.ostate)) {
            this.context.sendBroadcast(new Intent("com.ixlario.business.neworder"));
        }
    }
}
