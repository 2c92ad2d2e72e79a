/*
 * Pairs a BaseEntity status with an OrderInfo list; both start null.
 */
package com.ixlario.business.data.resolvedata;

import com.ixlario.business.db.model.OrderInfo;

import java.util.List;

public class OrderListResEntity {
	public BaseEntity status;
	public List<OrderInfo> result;
}
