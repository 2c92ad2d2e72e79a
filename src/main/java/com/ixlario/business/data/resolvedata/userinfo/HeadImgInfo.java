/*
 * Identifier and URL of a head image, returned inside UploadPicChiefReqEntity.
 */
package com.ixlario.business.data.resolvedata.userinfo;

public class HeadImgInfo {
	public String img_id;
	public String img_url;
}
