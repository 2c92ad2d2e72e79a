package com.ixlario.business.data.resolvedata.userinfo;

import java.util.List;

/**
 * Request body for saving designer profile fields; experm is sent as a list of strings.
 */
public class DesignerInfoReqEntity {
/*
	uss: session
	user_id: 用户id
	area: 所属工作室
	profile: 简介
	quality: 设计风格
	nickname: 设计师昵称
	experm: 擅长风格
	service：提供的服务
	company:入驻公司 
	professional:毕业学校
	price:起步价
*/
	public String uss;
	public String user_id;
	public String area;
	public  String nickname;
	public  String profile;
	public  String quality;
	public  String price;
	public  String company;
	public   String professional;
	public String service;
	public List<String> experm;
}
