package com.ixlario.business.data.resolvedata;

import java.util.List;

/**
 * The list stays null until assigned.
 */
public class NewOrderStateResEntity {
	public List<String> list;
}
