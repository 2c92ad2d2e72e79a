/*
 * Pairs a BaseEntity status with a result holding one url string.
 */
package com.ixlario.business.data.resolvedata;

public class UploadPicReqEntity {
	public BaseEntity status;
	public Result result;

	public class Result {
		public String url;
	}
}
