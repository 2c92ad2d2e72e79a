/*
 * Opens the chat settings screen and checks that its two rows each start the expected screen,
 * judged by the title each opened screen shows first.
 */
package com.easemob.chatuidemo.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixlario.business.AppTest;
import com.ixlario.business.R;

import org.junit.Test;

/** Job 52: chat settings lead to the new-message notice settings and to the blacklist. */
public class ChatSettingTest extends AppTest {

    /**
     * Clicks the row with that id and opens the activity the click started, so the caller can read
     * its texts.
     */
    private static Activity row(Activity settings, int id) {
        settings.findViewById(id).performClick();
        return open(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void rowsOpenNoticeSettingsAndBlacklist() {
        Activity settings = open(new Intent(getApplication(), ChatSettingActivity.class));
        assertTrue(texts(settings).startsWith("设置\n"));
        assertTrue(texts(row(settings, R.id.Layout_poush)).startsWith("新消息通知\n"));
        assertTrue(texts(row(settings, R.id.Layout_blacklist)).startsWith("黑名单\n"));
    }
}
