/*
 * Holds uss, a designer id and a list of service areas; the list is null by default.
 */
package com.ixlario.business.data.resolvedata;

import java.util.List;

public class ServiceAreaReqEntity {
	public String uss;
	public String designer_id;// ：设计师id
	public List<String> service_area;// ：签约服务区
}
