/*
 * Holds user id, uss and app type for a notice request, all as strings.
 */
package com.ixlario.business.data.resolvedata;

public class NoticeReqEntity {
	public String user_id;
	public String uss;
	public String apptype;// ：app类型
}
