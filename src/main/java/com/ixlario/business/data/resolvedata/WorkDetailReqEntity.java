/*
 * Holds a work id and a user id; note that the constructor takes work_id first and user_id second.
 */
package com.ixlario.business.data.resolvedata;

public class WorkDetailReqEntity {

	public WorkDetailReqEntity(String work_id, String user_id) {
		this.work_id = work_id;
		this.user_id = user_id;
	}

	public String work_id;// ：作品id
	public String user_id;// ：用户id
}
