/*
 * Wraps a chat list response as a list of ChatListInfo rows, and the list starts empty rather than
 * null.
 */
package com.ixlario.business.data.resolvedata.chatlist;

import com.base.core.db.annotation.Table;
import com.ixlario.business.db.model.ChatListInfo;

import java.util.ArrayList;
import java.util.List;

@Table(name = "TDesignerInfo")
public class ChatListResEntity {
	
	public List<ChatListInfo> list = new ArrayList<ChatListInfo>();

}
