/*
 * DAO for WorkInfo rows in TWorkInfo, and each instance opens a new AppDbHelper from the Context.
 */
package com.ixlario.business.db.model;

import android.content.Context;

import com.base.core.db.dao.BaseDao;
import com.ixlario.business.db.AppDbHelper;

public class WorkInfoDao extends BaseDao<WorkInfo> {

	public WorkInfoDao(Context context) {
		super(new AppDbHelper(context), WorkInfo.class);
	}

}
