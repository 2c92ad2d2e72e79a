/*
 * Request body for adding honors to a designer, with session, name, color and honor ids.
 */
package com.ixlario.business.data.resolvedata.honor;

import java.util.List;

public class HonoAddReqEntity {
	public String designer_id;
	public String uss;
	public String name;
	public String color;
	public List<String> honor_ids;
	
}
