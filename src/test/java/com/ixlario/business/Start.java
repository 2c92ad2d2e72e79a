package com.ixlario.business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixlario.business.activity.LaunchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

/**
 * The start: the backend stand-in on a loopback port, then the launcher under Robolectric, and the
 * screen it reaches, printed.
 */
public class Start extends AppTest {

    /** Launches LaunchActivity, lets the launch delay pass and opens the screen it starts. */
    public static Activity launch() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent[] next = new Intent[1];
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        Activity screen = Robolectric.buildActivity(activityClass(next[0]), next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getClass().getName() + "\n" + texts(screen));
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void withoutStoredUser() {
        launch();
    }

    @Test
    public void withRegisteredDesigner() throws IOException {
        registeredDesigner(newPhone(), "secret1");
        launch();
    }
}
