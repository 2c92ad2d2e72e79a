/*
 * Checks the Me tab, MainActivity tab index 3. With a registered designer, its header shows the
 * stored name and area and opens EditUserInfoActivity. Without sign-in, the favourites entry leads
 * to SignActivity while settings still opens SettingActivity. The helpers open the tab and tap a
 * view by id, returning the activity the tap started.
 */
package com.ixlario.business.activity.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixlario.business.AppTest;
import com.ixlario.business.R;
import com.ixlario.business.activity.MainActivity;
import com.ixlario.business.activity.SignActivity;
import com.ixlario.business.activity.my.EditUserInfoActivity;
import com.ixlario.business.activity.my.SettingActivity;
import com.ixlario.business.util.UserInfoUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 24: the Me tab. */
public class Tab4Test extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private View meTab() {
        MainActivity main = open(new Intent(app, MainActivity.class).putExtra("tab", 3));
        return main.getCrurentFragment().getView();
    }

    /**
     * Taps a view in the tab and returns the activity started next, as AppTest's next() reports
     * it.
     */
    private Activity click(View tab, int id) {
        tab.findViewById(id).performClick();
        return next();
    }

    @Test
    public void showsMyProfileAndOpensMyInfo() throws Exception {
        registeredDesigner(newPhone(), "secret1");
        // Name and area are written to local user info before the tab opens, so the tab can show
        // them.
        UserInfoUtil.setName(app, "周设计");
        UserInfoUtil.setArea(app, "杭州");
        View tab = meTab();
        // Name and area appear in one text, joined by a newline.
        assertTrue(texts((Activity) tab.getContext()).contains("周设计\n杭州"));
        assertEquals(EditUserInfoActivity.class, click(tab, R.id.Layout_my).getClass());
    }

    @Test
    public void entriesButSettingsNeedSignIn() {
        // Nothing is registered here, so the tab is shown signed out.
        View tab = meTab();
        assertEquals(SignActivity.class, click(tab, R.id.Layout_collect).getClass());
        assertEquals(SettingActivity.class, click(tab, R.id.Layout_setting).getClass());
    }
}
