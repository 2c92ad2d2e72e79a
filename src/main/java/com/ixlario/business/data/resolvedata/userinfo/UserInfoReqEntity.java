/*
 * Request parameters for fetching a user's profile. They hold the user id and session, set by the
 * constructor and changeable through the setters.
 */
package com.ixlario.business.data.resolvedata.userinfo;

/***
 * @Description:获取个人信息请求参数
 */
public class UserInfoReqEntity  {

	private String user_id;
	private String uss;
	/**
	 * Both values are stored as given, and null is not rejected.
	 */
	public UserInfoReqEntity(String user_id, String uss) {
		this.user_id=user_id;
		this.uss=uss;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getUss() {
		return uss;
	}

	public void setUss(String uss) {
		this.uss = uss;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}



}
