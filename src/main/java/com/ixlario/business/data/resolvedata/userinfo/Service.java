/*
 * Holds a code, a detail and a label as private strings.
 */
package com.ixlario.business.data.resolvedata.userinfo;

public class Service {
	private String code;
	private String detail;
	private String label;
}
