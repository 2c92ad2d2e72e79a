/*
 * Checks the double-back exit on the main screen: the first back only shows the exit toast and
 * leaves the process alive. The second back kills the app's own process, which ShadowProcess
 * records.
 */
package com.ixlario.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;

import com.ixlario.business.AppTest;
import com.ixlario.business.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Job 40: back twice on the main screen leaves the app. */
public class ExitTest extends AppTest {

    @Test
    public void secondBackWithinTwoSecondsExits() {
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The two presses run back to back, well inside the time window the test name states.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        main.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
