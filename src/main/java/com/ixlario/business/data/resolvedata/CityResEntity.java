/*
 * Pairs a parsed BaseEntity status with a result holding one area string.
 */
package com.ixlario.business.data.resolvedata;

public class CityResEntity {
	public BaseEntity status;
	public Result result;

	public class Result {
		public String area;

	}
}
