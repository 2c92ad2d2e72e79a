/*
 * Holds a list of strings, left null until a caller assigns one.
 */
package com.ixlario.business.data.resolvedata;

import java.util.List;

public class NewOrderStateResEntity {
	public List<String> list;
}
