/*
 * Serializable honor entry used in the designer and user info honor lists.
 */
package com.ixlario.business.data.resolvedata.userinfo;

import java.io.Serializable;

public class Honor implements Serializable {
	public String color;
	public String id;
	public String name;
}
