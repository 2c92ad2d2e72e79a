/*
 * Three string fields of a push message: add_time, ostate and title.
 */
package com.ixlario.business.data.resolvedata;

/**
 * 推送消息内容封装
 */
public class PushMsgEntity {
	public String add_time;
	public String ostate;
	public String title;
}
