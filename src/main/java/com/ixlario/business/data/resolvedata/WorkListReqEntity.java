/*
 * Paging and filter fields for a work list request, with clear to reset them before the object is
 * reused.
 */
package com.ixlario.business.data.resolvedata;

public class WorkListReqEntity {

	public String pageNo;// ：页码
	public String pageSize;// ：每页大小
	public String user_id;
	public String uss;
	public String designer_id;// ：设计师id
	public String bedroom;
	public String style_id;

	public String size_id;// 面积

	/**
	 * Sets every field to null except uss, so a reused request keeps its uss value.
	 */
	public void clear() {

		pageNo = null;
		pageSize = null;
		user_id = null;
		designer_id = null;
		bedroom = null;
		style_id = null;
		size_id = null;
	}

}
