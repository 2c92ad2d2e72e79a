/*
 * Holds one shared list of cities, each with a first letter, created on the first getInstances
 * call. getCity returns a new City, which is an inner class, and does not add it to cityArray.
 */
package com.ixlario.business.data.resolvedata;

import java.util.ArrayList;
import java.util.List;

public class CityEntity {

	public static CityEntity instances;

	public static CityEntity getInstances() {
		if (instances == null) {
			instances = new CityEntity();
		}
		return instances;
	}

	public List<City> cityArray = new ArrayList<City>();

	public City getCity() {
		return new City();
	}

	public class City {

		public String city;
		public String first_letter;
	}
}
