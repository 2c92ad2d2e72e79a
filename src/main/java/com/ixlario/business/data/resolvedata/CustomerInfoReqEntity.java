package com.ixlario.business.data.resolvedata;

/**
 * Request for completing the designer profile.
 */
public class CustomerInfoReqEntity {

	public String user_id;

	public String uss;

	public String headimg;// ：头像

	public String realname;// ：真实名字

	public String professional;// ：专业

	public String firstworkyear;// ：第一次工作时间

	public String price;// ：设计均价

	public String area;// ：服务地区

	public String service;// ：服务范围

	public String company;

	public String video;// 视频文件地址

	public String visit_card;// 名片

	public String experm;// 经验经历

	public String audio;// 音频简介

	public String profile;// 设计师简介

}
