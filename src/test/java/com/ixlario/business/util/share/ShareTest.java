/*
 * Opens a seeded designer's detail page, waits for the name to load, taps the title's right icon
 * and reads the share text from the latest alert dialog. The text must be the name, a fixed phrase
 * and the designer page URL carrying the user id.
 */
package com.ixlario.business.util.share;

import static com.ixlario.business.activity.my.DesignerZoneTest.seededDesigner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixlario.business.AppTest;
import com.ixlario.business.R;
import com.ixlario.business.activity.finddesigner.DesignerDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

/** N12: ShareHelper opens the share panel with the content its caller gives (here a designer's page). */
public class ShareTest extends AppTest {

    @Test
    public void sharesTheDesignersPage() throws IOException {
        // seededDesigner returns the user id of the designer created for this phone number.
        String wang = seededDesigner("13600000003", false);
        DesignerDetailsActivity a = open(new Intent(getApplication(), DesignerDetailsActivity.class)
                .putExtra("user_id", wang));
        // The share text uses the loaded name, so the tap waits for it to appear.
        await(() -> texts(a).contains("王设计"));
        a.findViewById(R.id.title_imgright).performClick();
        assertEquals("王设计发布了新的作品 http://www.homedesign.example/weixin/designer/?user_id=" + wang,
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
