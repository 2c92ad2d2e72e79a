/*
 * Response that pairs a BaseEntity status with a result holding a username and password.
 */
package com.ixlario.business.data.resolvedata.userinfo;

import com.ixlario.business.data.resolvedata.BaseEntity;

public class HuanxinUserInfoResEntity {
	public Result result;
	public BaseEntity status;
	public class Result {
		public String password;
		public String username;
	}

}
