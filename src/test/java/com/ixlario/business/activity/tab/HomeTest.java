/*
 * Robolectric tests of MainActivity's home tab (Tab1) and of TabManager, which swaps the tab
 * fragments. They check the newest-designer strip against designers registered on the test backend
 * and its refresh when pulled. They also check how the strip fills when the designer reply is
 * short, that the shortcuts ask for sign-in when no user is stored, and the guide pages behind the
 * banner. started() reads the next Intent the application was asked to start, or null when none
 * was.
 */
package com.ixlario.business.activity.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.base.http.ResponseInfo;
import com.base.view.pullview.AbPullListView;
import com.ixlario.business.AppTest;
import com.ixlario.business.R;
import com.ixlario.business.activity.MainActivity;
import com.ixlario.business.activity.SignActivity;
import com.ixlario.business.activity.finddesigner.DesignerDetailsActivity;
import com.ixlario.business.view.tab.TabManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 7 and 8: the home tab and the guide pages behind its banner. */
public class HomeTest extends AppTest {

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeShowsNewestDesignerAndOpensTheirPage() throws Exception {
        JSONObject d = registeredDesigner(newPhone(), "secret1");
        // The nickname carries the user id, so it is unique among designers left by other tests.
        d.put("nickname", "新人" + d.getString("user_id"));
        post("/udc2/designer/finishInfo", d);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The strip shows its heading followed by the newest designer's name.
        await(() -> texts(main).contains("新晋设计师\n" + d.getString("nickname") + "\n"));
        click(main, R.id.seatchsign_designer1_name);
        Intent page = started();
        assertEquals(DesignerDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(d.getString("user_id"), page.getStringExtra("user_id"));
        // a designer joins; pulling the home list down shows them first
        JSONObject e = registeredDesigner(newPhone(), "secret1");
        e.put("nickname", "新人" + e.getString("user_id"));
        post("/udc2/designer/finishInfo", e);
        AbPullListView list = main.findViewById(R.id.tab1_ListView);
        // After the scroll, the list is at its top, so the drag below opens the header.
        list.scrollListBy(-list.getHeight()); // to its top: out of touch mode the list keeps its first row selected
        long t = SystemClock.uptimeMillis();
        // The same down, move and up sequence a finger makes; the 600-pixel drag starts the list's
        // refresh.
        for (int[] m : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 10}, {MotionEvent.ACTION_MOVE, 600},
                {MotionEvent.ACTION_UP, 600}}) {
            list.onTouchEvent(MotionEvent.obtain(t, t, m[0], 0, m[1], 0));
        }
        // After the refresh, the designer who joined later comes before the earlier one.
        await(() -> texts(main).contains("新晋设计师\n" + e.getString("nickname") + "\n" + d.getString("nickname") + "\n"));
    }

    @Test
    public void shortRepliesFillOnlyWhatTheyHold() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Tab1 tab = (Tab1) main.getCrurentFragment();
        // Four designers load at start; the test then feeds replies directly to the callbacks.
        await(() -> tab.designers.size() == 4);
        // An empty focus list must be taken without failing.
        new Tab1FocusCallback(tab).onSuccess(new ResponseInfo<>("{\"status\":{\"status_code\":0},\"result\":{\"list\":[]}}"));
        tab.designers.clear(); // as a pull does before asking again
        // A designer list of one fills only the first of the four slots.
        new Tab1DesignerCallback(tab).onSuccess(new ResponseInfo<>(
                "{\"status\":{\"status_code\":0},\"result\":{\"list\":[{\"user_id\":7,\"nickname\":\"独一\"}]}}"));
        assertTrue(texts(main).contains("新晋设计师\n独一\n"));
        click(main, R.id.seatchsign_designer4_name);
        // Slot 4 holds no designer, so its click starts nothing, while slot 1 opens the page of
        // user 7.
        assertEquals(null, started());
        click(main, R.id.seatchsign_designer1_name);
        assertEquals("7", started().getStringExtra("user_id"));
    }

    @Test
    public void tabsSwappedByDetachingComeBackAsTheSameFragment() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabManager tabs = new TabManager(host, android.R.id.content, false);
        tabs.setResumeing(true);
        tabs.addTab(0, Fragment.class, null);
        tabs.addTab(1, ListFragment.class, null);
        tabs.onTabChanged(0);
        Fragment first = tabs.getFragment(0);
        tabs.onTabChanged(1);
        // Switching away and back must bring back the same instance, added again, rather than a
        // new fragment.
        tabs.onTabChanged(0);
        assertSame(first, tabs.getFragment(0));
        assertTrue(first.isAdded());
    }

    @Test
    public void loginRequiredShortcutsOpenSignInWithoutStoredUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no user stored, both shortcuts open SignActivity instead of their own screens.
        click(main, R.id.seatchsign_layout_nomonay);
        assertEquals(SignActivity.class.getName(), started().getComponent().getClassName());
        click(main, R.id.seatchsign_layout_myorder);
        assertEquals(SignActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void bannerOpensGuidePagesThatCloseFromTheLast() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.seatchsign_head);
        Activity guide = next();
        View enter = guide.findViewById(R.id.focus_tv);
        // The enter button is hidden on the first page and shows once the pager is moved to index
        // 4.
        assertEquals(View.GONE, enter.getVisibility());
        ((ViewPager) guide.findViewById(R.id.focus_viewpager)).setCurrentItem(4);
        assertEquals(View.VISIBLE, enter.getVisibility());
        click(guide, R.id.focus_tv);
        assertTrue(guide.isFinishing());
    }
}
