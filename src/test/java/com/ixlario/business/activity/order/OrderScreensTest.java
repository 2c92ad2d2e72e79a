/*
 * Robolectric tests of three order-side screens, each opened with the extras its callers pass.
 * layouts() seeds a designer and takes the id of their first work from the backend's work list. It
 * returns the WorkActivity title followed by the layout names between the list's header and footer
 * views, so the size extra decides which layout type appears. booking() builds the appointment
 * screen from the designer's public info and sends the Intent through a Parcel before opening it.
 * The booking tests then check which packages are offered and how the date is picked.
 */
package com.ixlario.business.activity.order;

import static com.ixlario.business.activity.my.DesignerZoneTest.seededDesigner;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Parcel;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixlario.business.AppTest;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.LayoutM;
import com.ixlario.business.data.resolvedata.userinfo.DesignerInfoResEntity;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Jobs 46 (work layouts by type), 47 (browse) and 49 (measuring appointment), opened as their callers would. */
public class OrderScreensTest extends AppTest {

    /** The title and the layouts WorkActivity shows for 阳光两居 (floor plan, living room, bedroom, drawing). */
    private List<String> layouts(String size) throws IOException {
        // seededDesigner returns the designer's user id, used both to filter the work list and as
        // the user_id extra.
        String lin = seededDesigner("13600000001", false);
        JSONObject p = new JSONObject();
        p.put("designer_id", lin);
        String workId = post("/udc2/works/getList", p).getJSONArray("list").getJSONObject(0).getString("work_id");
        WorkActivity a = open(new Intent(getApplication(), WorkActivity.class).putExtra("work_id", workId)
                .putExtra("size", size).putExtra("user_id", lin));
        ListView list = a.findViewById(R.id.ListView);
        // Waits for at least one real row beyond the header and footer views, since the layouts
        // load asynchronously.
        await(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        List<String> names = new ArrayList<>();
        names.add(((TextView) a.findViewById(R.id.title_text)).getText().toString());
        // Only rows between headers and footers are read; with one header, one footer and a count
        // of 4, i runs 1 to 2.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            names.add(((LayoutM) list.getItemAtPosition(i)).layout_name);
        }
        return names;
    }

    @Test
    public void workLayoutsAreShownByType() throws IOException {
        assertEquals(List.of("效果图/软装搭配图", "客厅", "卧室"), layouts("1"));
        // The first element is the title: size 1 has the rendering title and two room layouts,
        // size 2 a single construction drawing under a title of the same name.
        assertEquals(List.of("施工图", "施工图"), layouts("2"));
    }

    @Test
    public void browseShowsItsNameAndTheFixedHeader() {
        BrowseActivity a = open(new Intent(getApplication(), BrowseActivity.class).putExtra("name", "主材"));
        String seen = texts(a);
        // The title comes from the name extra and the fixed column labels follow it.
        assertTrue(seen, seen.startsWith("主材\n") && seen.contains("名称\n面积\n地址\n风格\n材料"));
        a.findViewById(R.id.title_back).performClick();
        assertTrue(a.isFinishing());
    }

    /** The booking screen for a seeded designer, opened with their profile as the work pages pass it. */
    private AppointmentActiivity booking(String phone) throws IOException {
        JSONObject p = new JSONObject();
        p.put("user_id", seededDesigner(phone, false));
        DesignerInfoResEntity info = JSON.parseObject(post("/udc2/designer/getPubInfo", p).toJSONString(),
                DesignerInfoResEntity.class);
        Intent booking = new Intent(getApplication(), AppointmentActiivity.class).putExtra("cotent", info)
                .putExtra("designerID", info.info.user_id);
        // the system hands the extras on through a Parcel, honours and services included
        Parcel parcel = Parcel.obtain();
        // Writing the Intent to a Parcel and reading it back checks that the DesignerInfoResEntity
        // extra survives serialisation, not only in-process passing.
        booking.writeToParcel(parcel, 0);
        // The position is reset to 0 so createFromParcel reads from the start of what was written.
        parcel.setDataPosition(0);
        return open(Intent.CREATOR.createFromParcel(parcel));
    }

    @Test
    public void bookingOffersTheDesignersPackagesAndTakesADate() throws IOException {
        AppointmentActiivity a = booking("13600000001");
        // 林设计 offers home (1) and commercial (2) design
        String seen = texts(a);
        assertTrue(seen, seen.contains("预约") && seen.contains("基础套餐") && seen.contains("品质套餐"));
        assertFalse(seen.contains("定制套餐"));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The default date is tomorrow, written year-month-day without zero padding; Calendar
        // months are 0-based, hence the +1.
        assertEquals(tomorrow.get(Calendar.YEAR) + "-" + (tomorrow.get(Calendar.MONTH) + 1) + "-"
                + tomorrow.get(Calendar.DAY_OF_MONTH), ((TextView) a.findViewById(R.id.appointemt_time)).getText().toString());
        a.findViewById(R.id.appointemt_price_3999).performClick();
        // Choosing a package turns its label white.
        assertEquals(Color.WHITE, ((TextView) a.findViewById(R.id.price_3999_tv1)).getCurrentTextColor());
        a.findViewById(R.id.appointemt_time).performClick();
        PopupWindow popup = shadowOf(getApplication()).getLatestPopupWindow();
        View picker = popup.getContentView();
        ((DatePicker) picker.findViewById(R.id.timepop_datePicker)).updateDate(2030, 6, 15);
        picker.findViewById(R.id.timepop_ok).performClick();
        assertEquals("2030-7-15", ((TextView) a.findViewById(R.id.appointemt_time)).getText().toString());
        // Confirming the date also closes the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void bookingShowsTheWholePackageAndOpensWithoutPackages() throws IOException {
        // 陈设计 offers home and whole-package (3) design; 王设计 has no prices, so no package
        String seen = texts(booking("13600000002"));
        // A package field with no value must not be rendered as the text null.
        assertTrue(seen, seen.contains("基础套餐") && seen.contains("定制套餐") && !seen.contains("null"));
        seen = texts(booking("13600000003"));
        // With no prices the screen still opens, showing no package at all.
        assertTrue(seen, seen.contains("预约") && !seen.contains("套餐"));
    }
}
