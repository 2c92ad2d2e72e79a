/*
 * DAO for OrderInfo rows in TOrderInfo, and each instance opens a new AppDbHelper from the
 * Context.
 */
package com.ixlario.business.db.model;

import android.content.Context;

import com.base.core.db.dao.BaseDao;
import com.ixlario.business.db.AppDbHelper;

public class OrderDao extends BaseDao<OrderInfo> {

	public OrderDao(Context context) {
		super(new AppDbHelper(context), OrderInfo.class);
	}

}
