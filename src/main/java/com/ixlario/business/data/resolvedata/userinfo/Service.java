package com.ixlario.business.data.resolvedata.userinfo;

/**
 * All fields are private with no accessors, so nothing in this file reads or writes them.
 */
public class Service {
	private String code;
	private String detail;
	private String label;
}
