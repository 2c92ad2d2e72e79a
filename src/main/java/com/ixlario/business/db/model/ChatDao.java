/*
 * DAO for ChatInfo rows, and every instance builds a new AppDbHelper from the given Context.
 */
package com.ixlario.business.db.model;

import android.content.Context;

import com.base.core.db.dao.BaseDao;
import com.ixlario.business.db.AppDbHelper;

public class ChatDao extends BaseDao<ChatInfo> {

	public ChatDao(Context context) {
		super(new AppDbHelper(context), ChatInfo.class);
	}

}
