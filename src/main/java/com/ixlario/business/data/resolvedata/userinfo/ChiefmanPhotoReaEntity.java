/*
 * Request parameters naming a designer and session plus one chiefman_id or several chiefman_ids,
 * and all four are filled once through the constructor.
 */
package com.ixlario.business.data.resolvedata.userinfo;

import java.util.List;

/***
 * @Description:用于设置大总管头像，删除
 */
public class ChiefmanPhotoReaEntity  {

	public String uss;
	public String designer_id;
	public String chiefman_id;
	public List<String> chiefman_ids;
	
	/**
	 * Each argument is stored as given, with no null check, and designer_id comes before uss here.
	 */
	public ChiefmanPhotoReaEntity(String designer_id, String uss, String chiefman_id, List<String> chiefman_ids) {
		this.designer_id=designer_id;
		this.uss=uss;
		this.chiefman_id=chiefman_id;
		this.chiefman_ids=chiefman_ids;
	}
}
