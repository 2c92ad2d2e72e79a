/*
 * Parses a JSON response with fastjson into a result string, a status code and a status reason.
 * resolve reads "result" only when that key is present, then parses the "status" member. Any
 * failure is printed and swallowed, so the fields keep whatever was set before it failed.
 */
package com.ixlario.business.data.resolvedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 请求接口默认参数和返回值
 */
public class BaseEntity {
	public BaseEntity(String json) {
		resolve(json);
	}

	public void resolve(String json) {
		try {
			JSONObject object = (JSONObject) JSON.parse(json);
			// 最外层数据
			if (object.containsKey("result")) {
				setResult(object.getString("result"));
			}
			// status is read as text and parsed again, so this works whether the member is a
			// nested object or a string holding JSON. A missing status ends parsing with an
			// exception.
			JSONObject status = (JSONObject) JSON.parse(object
					.getString("status"));
			setStatus_code(status.getIntValue("status_code"));
			setStatus_reason(status.getString("status_reason"));

		} catch (Exception e) {
			// Because errors are swallowed, a status_code of 0 may also mean no status was read.
			e.printStackTrace();
		}
	}

	/**
	 * Leaves every field at its default, for callers that set the fields directly.
	 */
	public BaseEntity() {

	}

	private String result;

	private int status_code;

	private String status_reason;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getStatus_code() {
		return status_code;
	}

	public void setStatus_code(int status_code) {
		this.status_code = status_code;
	}

	public String getStatus_reason() {
		return status_reason;
	}

	public void setStatus_reason(String status_reason) {
		this.status_reason = status_reason;
	}

}
