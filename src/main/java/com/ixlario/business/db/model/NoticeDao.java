/*
 * DAO for NoticeInfo rows in TNoticeInfo, and each instance opens a new AppDbHelper from the
 * Context.
 */
package com.ixlario.business.db.model;

import android.content.Context;

import com.base.core.db.dao.BaseDao;
import com.ixlario.business.db.AppDbHelper;

public class NoticeDao extends BaseDao<NoticeInfo> {

	public NoticeDao(Context context) {
		super(new AppDbHelper(context), NoticeInfo.class);
	}

}
