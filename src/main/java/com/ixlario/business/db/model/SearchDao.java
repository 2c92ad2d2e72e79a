/*
 * DAO for SearchHistoryInfo rows in TSearchHistoryInfo, and each instance opens a new AppDbHelper
 * from the Context.
 */
package com.ixlario.business.db.model;

import android.content.Context;

import com.base.core.db.dao.BaseDao;
import com.ixlario.business.db.AppDbHelper;

public class SearchDao extends BaseDao<SearchHistoryInfo> {

	public SearchDao(Context context) {
		super(new AppDbHelper(context), SearchHistoryInfo.class);
	}

}
