/*
 * Filters JPush broadcasts. Only a received notification that carries an extra-data string goes
 * on, and its whole extras bundle is passed to both handlers' checkMsg, the notice handler first.
 */
package com.ixlario.business.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives the push notifications and hands their extras to the notice and new-order handlers.
 */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Broadcasts with no extras, or without the JPush extra-data string, stop here before the
        // action is checked.
        if (bundle == null || bundle.getString(JPushInterface.EXTRA_EXTRA) == null) {
            return;
        }
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            new NoticePushHandler(context).checkMsg(bundle);
            new NewOrderPushHandler(context).checkMsg(bundle);
        }
    }
}
