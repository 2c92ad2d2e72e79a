/*
 * Sets a designer's service area and service items through their picker screens, then checks the
 * labels and the backend's public profile. The area starts from a cached "北京/" and gains 杭州
 * through the city picker. On the items screen, item 1 gets a price, item 2 is chosen without one
 * and must not reach the backend, and item 6 must. Reopening the items screen must show the saved
 * price again.
 */
package com.ixlario.business.activity.my.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixlario.business.R;
import com.ixlario.business.activity.my.MeScreens;
import com.ixlario.business.activity.my.SelectCityActivity;
import com.ixlario.business.activity.my.ServiceActivity;
import com.ixlario.business.util.UserInfoUtil;

import org.junit.Test;

/** Job 27: my design service, its area and its items. */
public class DesignServiceTest extends MeScreens {

    /**
     * Reads the current text of the TextView with the given id on the service screen.
     */
    private static String text(DesignServiceActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void setsServiceAreaAndItems() throws Exception {
        JSONObject me = designer();
        // The cached area is "/"-terminated; the label shows the city without the separator.
        UserInfoUtil.setServiceArea(app, "北京/");
        DesignServiceActivity service = open(new Intent(app, DesignServiceActivity.class));
        assertEquals("北京", text(service, R.id.txt_service_city));

        click(service, R.id.Layout_city);
        SelectCityActivity cities = (SelectCityActivity) next();
        pickCity(cities, "杭州");
        // Here the city picker finishes only once its save action is tapped, so the test waits for
        // isFinishing before handing its result back.
        click(cities, R.id.title_tvright);
        await(cities::isFinishing);
        returnTo(service, cities);
        // Only the start of the label is checked, the two cities in the order chosen.
        assertTrue(text(service, R.id.txt_service_city).startsWith("北京/杭州"));
        // The backend keeps the area as a JSON array of the two cities.
        assertEquals("[\"北京\",\"杭州\"]", pubInfo(me).getString("service_area"));

        click(service, R.id.Layout_service);
        ServiceActivity items = (ServiceActivity) next();
        click(items, R.id.layout_service_1);
        ((EditText) items.findViewById(R.id.service_layout1_edt)).setText("300");
        click(items, R.id.layout_service_2); // chosen without a price: dropped
        click(items, R.id.layout_service_6);
        click(items, R.id.title_tvright);
        await(items::isFinishing);
        returnTo(service, items);
        assertEquals("小户型/商业设计", text(service, R.id.txt_service_item));
        String offered = pubInfo(me).getString("service");
        // Item 1 must be sent with its typed price of 300, and 商业设计 must be present without one
        // having been typed.
        assertTrue(offered.contains("\"price\":\"300\",\"name\":\"小户型\"") && offered.contains("商业设计"));
        assertFalse(offered.contains("普通户型"));

        ServiceActivity again = (ServiceActivity) open(new Intent(app, ServiceActivity.class));
        EditText price = again.findViewById(R.id.service_layout1_edt);
        // The new items screen fills the saved price in asynchronously, hence the wait.
        await(() -> price.getText().toString().equals("300"));
    }
}
