/*
 * Turns a push message into a stored notice. checkMsg builds a NoticeInfo from the extras'
 * add_time and title, the push alert text, and the user_id saved in the ixlario preferences. It
 * then saves the notice unless both add_time and title are empty. Saving inserts the row, sets the
 * newNotice flag to "1" and broadcasts com.ixlario.business.notice.
 */
package com.ixlario.business.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.ixlario.business.data.resolvedata.PushMsgEntity;
import com.ixlario.business.db.model.NoticeDao;
import com.ixlario.business.db.model.NoticeInfo;

public class NoticePushHandler {
    private Context context;
    private SharedPreferences preferences;

    public NoticePushHandler(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("ixlario", Context.MODE_PRIVATE);
    }

    private PushMsgEntity parseMsg(String extra) {
        return JSON.parseObject(extra, PushMsgEntity.class);
    }

    public NoticeInfo checkMsg(Bundle bundle) {
        PushMsgEntity msgEntity = parseMsg(bundle.getString(JPushInterface.EXTRA_EXTRA));
        NoticeInfo noticeInfo = new NoticeInfo();
        noticeInfo.add_time = msgEntity.add_time;
        noticeInfo.title = msgEntity.title;
        noticeInfo.content = bundle.getString("cn.jpush.android.ALERT");
        // Falls back to an empty user_id when none is stored.
        noticeInfo.user_id = this.preferences.getString("user_id", "");
        // Either field alone is enough to keep the notice. With both empty the method returns null
        // and nothing is written.
        if (TextUtils.isEmpty(noticeInfo.add_time) && TextUtils.isEmpty(noticeInfo.title)) {
            noticeInfo = null;
        } else {
            saveToDB(noticeInfo);
        }
        return noticeInfo;
    }

    public void saveToDB(NoticeInfo noticeInfo) {
        if (noticeInfo != null) {
            NoticeDao noticeDao = new NoticeDao(this.context);
            noticeDao.startWritableDatabase(false);
            noticeDao.insert(noticeInfo);
            noticeDao.closeDatabase(false);
            // commit writes the flag synchronously, so it is in place before the broadcast below
            // is sent.
            this.preferences.edit().putString("newNotice", "1").commit();
            this.context.sendBroadcast(new Intent("com.ixlario.business.notice"));
        }
    }
}
