package com.ixlario.business.db.model;

import android.content.Context;

import com.base.core.db.dao.BaseDao;
import com.ixlario.business.db.AppDbHelper;

/**
 * DAO for DesignerInfo rows in TDesignerInfo, and each instance opens a new AppDbHelper from the
 * Context.
 */
public class DesignerDao extends BaseDao<DesignerInfo>{

	public DesignerDao(Context context) {
		super(new AppDbHelper(context), DesignerInfo.class);
	}

}
