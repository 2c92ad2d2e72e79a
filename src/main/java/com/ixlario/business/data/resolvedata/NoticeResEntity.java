/*
 * Holds NoticeInfo records in a list that starts empty rather than null.
 */
package com.ixlario.business.data.resolvedata;

import com.ixlario.business.db.model.NoticeInfo;

import java.util.ArrayList;
import java.util.List;

public class NoticeResEntity {
	public List<NoticeInfo> list = new ArrayList<NoticeInfo>();
}
