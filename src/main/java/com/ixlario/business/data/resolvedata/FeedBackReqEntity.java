/*
 * Plain holder of five string fields for a feedback request; nothing here validates them.
 */
package com.ixlario.business.data.resolvedata;

public class FeedBackReqEntity {

	public String user_id;

	public String uss;

	public String status;

	public String title;// ：标题

	public String content;// ：内容

}
