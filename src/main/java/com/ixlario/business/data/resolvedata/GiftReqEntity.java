/*
 * Carries user, uss, image id and favorite for a like request; favorite is a string, so how it is
 * encoded is left to the caller.
 */
package com.ixlario.business.data.resolvedata;

public class GiftReqEntity {
	public GiftReqEntity(String user_id, String uss, String image_id,
			String favorite) {
		this.user_id = user_id;
		this.uss = uss;
		this.image_id = image_id;
		this.favorite = favorite;
	}

	public String user_id;// ：用户id
	public String uss;
	public String image_id;// ：图片id
	public String favorite;// ：是否点赞

}
