package com.ixlario.business.data.resolvedata.userinfo;

/**
 * Honor entry in a designer's profile; same fields as HonorEntity.
 */
public class Honor {
	public String color;
	public String id;
	public String name;
}
