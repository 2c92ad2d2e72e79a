/*
 * Request body with a designer session, the target chiefman_id and the chiefman profile fields to
 * update.
 */
package com.ixlario.business.data.resolvedata.userinfo;

public class ChiefmanUpdateReqEntity {

	public String designer_id;
	public String uss;
	public String chiefman_id;
	public String nickname;
	public String telephone;
	public String img_id;
	public String quality;
	public String reason;
	public String area;

}
