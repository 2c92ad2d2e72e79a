/*
 * Carries user_id, uss and work_id, all set by the constructor and left public.
 */
package com.ixlario.business.data.resolvedata;

public class CollectReqEntity {
	public CollectReqEntity(String user_id, String uss, String work_id) {
		this.user_id = user_id;
		this.uss = uss;
		this.work_id = work_id;
	}

	public String user_id;
	public String uss;
	public String work_id;
}
