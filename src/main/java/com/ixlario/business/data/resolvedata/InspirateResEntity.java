/*
 * Holds one page of pictures as PictureInfo entries in a list that starts empty. PictureInfo is an
 * inner class, so creating one needs an InspirateResEntity instance.
 */
package com.ixlario.business.data.resolvedata;

import java.util.ArrayList;
import java.util.List;

public class InspirateResEntity {
	public InspirateResEntity() {
	}

	public List<PictureInfo> list = new ArrayList<PictureInfo>();

	/**
	 * 灵感创作图片信息
	 */
	public class PictureInfo {

		public String image_id;// ：图片id
		public String img_url;// ：图片地址
		public String favorite;// ：点赞
		public String style;// ：风格
		public String layout_id;// ：户型ID
		public String layout_name;// ：户型
	}
}
