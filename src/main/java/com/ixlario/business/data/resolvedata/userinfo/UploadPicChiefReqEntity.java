/*
 * Upload response: a BaseEntity status plus a result that wraps the image's HeadImgInfo.
 */
package com.ixlario.business.data.resolvedata.userinfo;

import com.ixlario.business.data.resolvedata.BaseEntity;

/***
 * @Description:上传头像
 */
public class UploadPicChiefReqEntity {

	public BaseEntity status;
	public Result result;

	public class Result {
		public HeadImgInfo info;
	}

}
