package com.ixlario.business;

import android.app.Activity;

import com.ixlario.business.activity.LaunchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

/**
 * The start: the backend stand-in on a loopback port, then the launcher under Robolectric, and the
 * screen it reaches, printed.
 */
public class Start extends AppTest {

    /** Launches LaunchActivity, lets the launch delay pass and opens the screen it starts. */
    public static Activity launch() {
        // The controller is dropped; next() advances the clock through the launch delay and opens
        // whatever the launcher starts.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Activity screen = next();
        System.out.println("Screen: " + screen.getClass().getName() + "\n" + texts(screen));
        return screen;
    }

    @Test
    public void withoutStoredUser() {
        launch();
    }

    @Test
    public void withRegisteredDesigner() throws IOException {
        // The same launch with a stored user id and uss. The screen reached is printed, not
        // asserted.
        registeredDesigner(newPhone(), "secret1");
        launch();
    }
}
