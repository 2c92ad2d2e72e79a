package com.ixlario.business.parse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixlario.business.data.resolvedata.CityEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Turns the service/getArea list, [{"city":"北京","first_letter":"B"},...], into City objects
 * sorted by first letter, as the letter sections of SelectCityActivity expect, and keeps them in
 * CityEntity for the next visit.
 */
public class CityListBuilder {

	public List<CityEntity.City> doAction(String area) {
		CityEntity entity = CityEntity.getInstances();
		List<CityEntity.City> cities = new ArrayList<CityEntity.City>();
		JSONArray array = JSON.parseArray(area);
		for (int i = 0; i < array.size(); i++) {
			JSONObject object = array.getJSONObject(i);
			CityEntity.City city = entity.getCity();
			city.city = object.getString("city");
			city.first_letter = object.getString("first_letter");
			cities.add(city);
		}
		// Collections.sort is stable, so cities sharing a first letter keep the order the server
		// sent them in.
		Collections.sort(cities, new Comparator<CityEntity.City>() {
			@Override
			public int compare(CityEntity.City a, CityEntity.City b) {
				// Every item needs a first_letter, since a null one here throws.
				return a.first_letter.compareTo(b.first_letter);
			}
		});
		// The kept list is replaced as a whole by the same list the caller gets.
		entity.cityArray = cities;
		return cities;
	}
}
