/*
 * Opens the city picker and checks that its visible texts start with the title and then two
 * cities. Tapping a row and pressing back both finish the picker with RESULT_OK and a city extra.
 */
package com.ixlario.business.activity;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ixlario.business.AppTest;
import com.ixlario.business.R;

import org.junit.Test;

/** Job 51: the city picker from the fixed list returns the chosen city, or an empty one on back. */
public class CityTest extends AppTest {

    private CityActivity picker() {
        return open(new Intent(getApplication(), CityActivity.class));
    }

    @Test
    public void returnsTheTappedCityOrNoneOnBack() {
        CityActivity a = picker();
        String seen = texts(a);
        assertTrue(seen, seen.startsWith("城市\n北京\n上海\n"));
        ((ListView) a.findViewById(R.id.city_listView1)).performItemClick(null, 1, 1);
        // Position 1 is the second city in the list. The picker returns it in both the city and
        // the input extras.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("上海", shadowOf(a).getResultIntent().getStringExtra("city"));
        assertEquals("上海", shadowOf(a).getResultIntent().getStringExtra("input"));
        assertTrue(a.isFinishing());

        CityActivity back = picker();
        back.findViewById(R.id.title_back).performClick();
        // Back still answers RESULT_OK rather than a cancel, with an empty city, so callers have
        // to check the extra itself.
        assertEquals(Activity.RESULT_OK, shadowOf(back).getResultCode());
        assertEquals("", shadowOf(back).getResultIntent().getStringExtra("city"));
    }
}
