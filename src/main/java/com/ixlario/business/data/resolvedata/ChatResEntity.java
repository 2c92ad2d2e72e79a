package com.ixlario.business.data.resolvedata;

import com.ixlario.business.db.model.ChatInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The list starts empty, never null.
 */
public class ChatResEntity {
	public ChatResEntity() {
	}

	public List<ChatInfo> list = new ArrayList<ChatInfo>();
}
