/*
 * Holds the nested user_info object of a chat list entry: a photo and a real name.
 */
package com.ixlario.business.data.resolvedata.chatlist;

/**
 * user_info
 */
public class UserInfo {
	public String photo;
	public String realname;
}
