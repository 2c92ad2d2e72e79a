/*
 * Holds the content of the nested chat_info object in ChatListInfo.
 */
package com.ixlario.business.data.resolvedata.chatlist;

/**
 * chat_info
 */
public class ChatLInfo {
	public String content;
}
