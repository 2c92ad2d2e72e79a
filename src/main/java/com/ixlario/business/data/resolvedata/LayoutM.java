/*
 * Describes one layout by id, name and profile, with its images as ImgInfo entries; items starts
 * empty, and ImgInfo is an inner class that needs a LayoutM instance.
 */
package com.ixlario.business.data.resolvedata;

import java.util.ArrayList;
import java.util.List;

public class LayoutM {
	public String layout_id;// 平面图id
	public String layout_name;// 平面图名称
	public String profile;// 描述说明
	public List<ImgInfo> items = new ArrayList<ImgInfo>();

	public class ImgInfo {
		public String img_name;// ：图片名称
		public String img_url;// ：图片路径
		public String profile;// ：图片说明
	}
}
