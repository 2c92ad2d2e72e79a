/*
 * Serializable home type entry inside DesignerService, with an id, a name and a price.
 */
package com.ixlario.business.data.resolvedata.userinfo;

import java.io.Serializable;

public class HomeType implements Serializable {
	public int id;
	public String name;
	public String price;
}
