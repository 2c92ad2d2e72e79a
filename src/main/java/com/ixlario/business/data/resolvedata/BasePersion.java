package com.ixlario.business.data.resolvedata;

/**
 * A person in a short list (new designers on Tab1, clients of a designer): id, name, head image
 * and, for clients, the work they came through.
 */
public class BasePersion {
	/**
	 * Fields of a designer or a client in a short list.
	 */
	private int user_id;
	private String realname;
	private String photo;
	/**
	 * Filled only for clients; when left unset they stay 0 and null.
	 */
	private int work_id;
	private String work_name;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setWork_id(int work_id) {
		this.work_id = work_id;
	}

	public String getWork_name() {
		return work_name;
	}

	public void setWork_name(String work_name) {
		this.work_name = work_name;
	}
}
