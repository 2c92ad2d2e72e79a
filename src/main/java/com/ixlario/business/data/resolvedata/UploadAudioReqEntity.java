/*
 * Carries user_id, uss, work_id and type, set together by its single constructor and left public,
 * so any of them can be changed afterwards.
 */
package com.ixlario.business.data.resolvedata;

public class UploadAudioReqEntity {
	public UploadAudioReqEntity(String user_id, String uss, String work_id,
			String type) {
		this.user_id = user_id;
		this.uss = uss;
		this.work_id = work_id;
		this.type = type;
	}

	public String user_id;
	public String uss;
	public String work_id;// ：作品ID
	public String type;
}
