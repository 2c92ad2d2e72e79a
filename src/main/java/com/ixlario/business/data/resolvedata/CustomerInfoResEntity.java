/*
 * Wraps one Info record of user id, uss, nickname, head image, area and community; info starts
 * null.
 */
package com.ixlario.business.data.resolvedata;

public class CustomerInfoResEntity {

	public Info info;

	public class Info {
		public String user_id;
		public String uss;
		public String nickname;// 昵称
		public String headimg;// 头像
		public String area;// 地区
		public String community;// 签约社区
	}

}
