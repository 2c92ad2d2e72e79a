/*
 * Holds ChatInfo records in a list that starts empty, never null.
 */
package com.ixlario.business.data.resolvedata;

import com.ixlario.business.db.model.ChatInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatResEntity {
	public ChatResEntity() {
	}

	public List<ChatInfo> list = new ArrayList<ChatInfo>();
}
