package com.ixlario.business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.util.Md5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Runs the app under Robolectric against the backend stand-in on a loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so one backend serves every test in the JVM. Port 0 lets the first test start it on
     * any free port.
     */
    protected static Backend backend;
    private static int phones;

    @Before
    public void pointAtBackend() throws IOException {
        if (backend == null) {
            backend = Backend.start(0);
        }
        // Set before every test because some tests point baseUrl at another server.
        ApiClient.getInstances().baseUrl = backend.baseUrl;
    }

    /**
     * Ends the code buttons' countdowns and lets requests in flight answer (for up to 5 s), so that no
     * thread of this test posts into the next one's start, where Robolectric has no application yet.
     */
    @After
    public void endBackgroundWork() {
        long end = System.currentTimeMillis() + 5000;
        boolean busy = true;
        while (busy && System.currentTimeMillis() < end) {
            busy = false;
            // Idling first lets finished tasks post their results before the threads are checked.
            shadowOf(Looper.getMainLooper()).idle();
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : thread.getValue()) {
                    // A thread counts as busy while any frame is in the HTTP task class or one of
                    // the three activity task classes.
                    if (frame.getClassName().matches("com\\.(base\\.net\\.Http|ixlario\\.business\\.activity\\.(Countdown|RegistCountdown|CreateAccount))Task.*")) {
                        if (frame.getClassName().contains("Countdown")) {
                            // Countdowns are interrupted rather than waited for. Other tasks are
                            // left to finish answering.
                            thread.getKey().interrupt();
                        }
                        busy = true;
                        break;
                    }
                }
            }
        }
        // A last idle runs whatever the finished tasks posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; HTTP answers arrive from other threads. */
    public static void await(BooleanSupplier done) {
        // Polls every 20 ms for up to 10 s. On timeout the test fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being lost.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next Activity the app starts and opens it, as the system would. */
    public static Activity next() {
        Intent[] intent = new Intent[1];
        await(() -> {
            // Each try moves the looper's clock 100 ms on, so starts posted with a delay come due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return intent[0] != null;
        });
        return open(intent[0]);
    }

    /** Opens the Activity an intent names, set up and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The class comes from the intent's component, so only explicit intents can be opened.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            // setup runs create, start and resume; idling lets what they posted run.
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view with the id and lets the main looper run. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Confirms the dialog shown last. */
    public static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a screen shows, in layout order. */
    public static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A hidden subtree is skipped whole, children included.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so they add no blank lines.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** A new phone number each call. */
    public static String newPhone() {
        // The first call gives 13800000001. Numbers are unique only within one JVM run, and past
        // 9999 they grow a digit.
        return String.format("1380000%04d", ++phones);
    }

    /** POSTs one param to the backend stand-in, as the app sends it, and answers the envelope's result. */
    public static JSONObject post(String path, Object param) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            // The body is a single form field, param, holding the URL-encoded JSON.
            os.write(("param=" + URLEncoder.encode(JSON.toJSONString(param), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JSONObject answer = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // Only result is returned; the rest of the envelope is dropped.
            return answer.getJSONObject("result");
        }
    }

    /** Registers a designer with the backend and stores the user id and uss as the app does. */
    public static JSONObject registeredDesigner(String phone, String password) throws IOException {
        JSONObject p = new JSONObject();
        p.put("telephone", phone);
        post("/udc2/sms/getcode", p);
        // The code the backend recorded for this phone, so no SMS is needed.
        p.put("code", backend.lastSmsCode(phone));
        // The password is sent as its digest, as the app sends it.
        p.put("password", Md5Util.getMessageDigest(password));
        p.put("flag", 1);
        JSONObject user = post("/udc2/service/reg", p);
        Context app = RuntimeEnvironment.getApplication();
        // The same preferences file and keys the app reads for the signed-in user. commit writes
        // at once, so the app sees them immediately.
        app.getSharedPreferences("ixlario", 0).edit().putString("user_id", user.getString("user_id"))
                .putString("uss", user.getString("uss")).commit();
        return user;
    }
}
