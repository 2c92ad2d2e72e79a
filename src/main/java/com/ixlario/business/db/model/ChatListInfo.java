/*
 * One chat list entry stored in TChatListInfo. The annotated fields map to columns, while
 * chat_info and user_info carry the nested response objects.
 */
package com.ixlario.business.db.model;

import com.base.core.db.annotation.Column;
import com.base.core.db.annotation.Table;
import com.ixlario.business.data.resolvedata.chatlist.ChatLInfo;
import com.ixlario.business.data.resolvedata.chatlist.UserInfo;

@Table(name = "TChatListInfo")
public class ChatListInfo {

	@Column(name = "to_user") // 谁发给谁
	public String to_user; // 业主id
	@Column(name = "from_user") // 谁发给谁
	public String from_user; // 设计id
	@Column(name = "unread")
	public String unread; // 未读
	@Column(name = "add_time")
	public String add_time;
	@Column(name = "chat_id")
	public String chat_id;
	@Column(name = "content")
	public String content;
	@Column(name = "username")
	public String username; // 业主名字
	@Column(name = "photo")
	public String photo; // 业主头像
	@Column(name = "content_id")
	public String content_id;
	@Column(name = "service")
	public String service; // 类型		
	
	/**
	 * These two fields have no Column annotation, and the class also has no Id-annotated field,
	 * unlike ChatInfo.
	 */
	public ChatLInfo chat_info;
	public UserInfo user_info;
}
