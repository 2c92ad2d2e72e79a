/*
 * Holds the five string fields of a chat request, all set by its one constructor and left public
 * so they can be changed later.
 */
package com.ixlario.business.data.resolvedata;

public class ChatReqEntity {
	public ChatReqEntity(String user_id, String uss, String to_user,
			String content, String type) {
		this.user_id = user_id;
		this.uss = uss;
		this.to_user = to_user;
		this.content = content;
		this.type = type;
	}

	public String user_id;// ：用户id
	public String uss;
	public String to_user;// ：用户id
	public String content;
	public String type;
}
