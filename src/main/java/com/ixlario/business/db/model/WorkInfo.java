/*
 * Design work summary stored in TWorkInfo, with the name, community, cover image, type, style and
 * room details kept as strings.
 */
package com.ixlario.business.db.model;

import com.base.core.db.annotation.Column;
import com.base.core.db.annotation.Id;
import com.base.core.db.annotation.Table;

@Table(name = "TWorkInfo")
public class WorkInfo {

	/**
	 * _id is private with no accessor in this class, while every other column is a public field.
	 */
	@Id
	@Column(name = "_id")
	private int _id; // 主键
	@Column(name = "work_name")
	public String work_name;
	@Column(name = "work_id")
	public String work_id;
	@Column(name = "community")
	public String community;
	@Column(name = "cover_img")
	public String cover_img;
	@Column(name = "type")
	public String type; // 项目类型
	@Column(name = "style")
	public String style; // 项目风格
	@Column(name = "style_id")
	public String style_id;
	@Column(name = "bedroom")
	public String bedroom;
	@Column(name = "bedroom_name")
	public String bedroom_name;
	@Column(name = "designer_photo")
	public String designer_photo;
	@Column(name = "size")
	public String size;// area
	@Column(name = "user_id")
	public String user_id;// 用户id
}
