/*
 * DAO for ChatListInfo rows in TChatListInfo, and each instance opens a new AppDbHelper from the
 * Context.
 */
package com.ixlario.business.db.model;

import android.content.Context;

import com.base.core.db.dao.BaseDao;
import com.ixlario.business.db.AppDbHelper;

public class ChatListDao extends BaseDao<ChatListInfo> {

	public ChatListDao(Context context) {
		super(new AppDbHelper(context), ChatListInfo.class);
	}

}
