/*
 * Paging and filter fields for an order list request, all strings and all null by default.
 */
package com.ixlario.business.data.resolvedata;

/**
 * 获取订单列表
 */
public class OrderListReqEntity {
	public String user_id;
	public String uss;
	public String designer_id;// ：设计师id
	public String pageSize;// ：每页大小
	public String pageNo;// ：页码
}
