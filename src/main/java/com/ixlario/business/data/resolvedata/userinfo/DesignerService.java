/*
 * One service a designer offers, with its price ranges as strings and the HomeType entries it
 * covers, each priced separately.
 */
package com.ixlario.business.data.resolvedata.userinfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DesignerService implements Serializable {
	public int id;
	public String name;
	public List<String> price_range = new ArrayList<String>();
	public List<HomeType> home_type = new ArrayList<HomeType>();
	public String work_num;
}
