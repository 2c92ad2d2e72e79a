package com.ixlario.business.data.resolvedata;

import com.ixlario.business.db.model.OrderInfo;

import java.util.List;

/**
 * The result list stays null until set.
 */
public class OrderListResEntity {
	public BaseEntity status;
	public List<OrderInfo> result;
}
