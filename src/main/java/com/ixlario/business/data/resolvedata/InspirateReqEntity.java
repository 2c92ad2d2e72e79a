/*
 * Query fields for a paged picture list; page size and page number are strings, not numbers.
 */
package com.ixlario.business.data.resolvedata;

public class InspirateReqEntity {
	public String user_id;
	public String uss;
	public String layout_id;// 户型
	public String style_id;// 风格
	public String pageSize;// 每页大小
	public String pageNo;// 页码
}
