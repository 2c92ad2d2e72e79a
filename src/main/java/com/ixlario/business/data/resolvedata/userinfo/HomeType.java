package com.ixlario.business.data.resolvedata.userinfo;

/**
 * Home type with its price inside a DesignerService.
 */
public class HomeType {
	public int id;
	public String name;
	public String price;
}
