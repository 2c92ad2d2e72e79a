/*
 * One honor record with its identifier, display name and color.
 */
package com.ixlario.business.data.resolvedata.honor;

public class HonorEntity {
	public String id;
	public String name;
	public String color;
}
