/*
 * Points ApiClient at a local HttpServer that records every request and answers each with a
 * wrong-password status, then drives real screens to see where postRequest's callers put the
 * param. The sign-in screen sends it form-encoded in the body and the launcher sends it in the
 * query string; both use POST with User-Agent android. The callback must run on the main looper.
 * With "/gone" appended to the backend URL, sign-in, the verification-code request and the
 * launcher each show the network error toast, and the launcher still moves on to MainActivity.
 */
package com.ixlario.business.api;

import static com.ixlario.business.activity.AccountTest.logIn;
import static com.ixlario.business.activity.AccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.base.exception.HttpError;
import com.base.http.RequestParams;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.AppTest;
import com.ixlario.business.R;
import com.ixlario.business.activity.LaunchActivity;
import com.ixlario.business.activity.MainActivity;
import com.ixlario.business.activity.RegistActivity;
import com.ixlario.business.activity.SignActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ApiClient.postRequest as the app's screens call it.
 */
public class ApiClientTest extends AppTest {

    /**
     * URI.getRawQuery gives null when a request has no query, so null reads as empty; the rest is
     * URL-decoded as UTF-8 so recorded lines show the JSON param plainly.
     */
    static String decoded(String form) {
        return form == null ? "" : URLDecoder.decode(form, StandardCharsets.UTF_8);
    }

    @Test
    public void sendsParamWhereItsCallerPutItAndAnswersOnMainThread() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port on the loopback address; the second 0 keeps
        // the default backlog.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Each request becomes one line of method, path, ?query, body: and User-Agent. The list is
        // copy-on-write because the server thread adds to it while the test thread reads it.
        server.createContext("/", ex -> {
            seen.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " ?" + decoded(ex.getRequestURI().getRawQuery())
                    + " body:" + decoded(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    + " " + ex.getRequestHeaders().getFirst("User-Agent"));
            // Every request gets status code 40003 with a reason, which the sign-in screen shows
            // as a toast.
            byte[] out = "{\"status\":{\"status_code\":40003,\"status_reason\":\"密码错误\"},\"result\":\"\"}"
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
            // Only the port of the backend's base URL is swapped, so host and path prefix stay.
            ApiClient.getInstances().baseUrl = backend.baseUrl.replace(":" + backend.port, ":" + server.getAddress().getPort());
            // the log-in screen puts the param in the body
            logIn(Robolectric.buildActivity(SignActivity.class).setup().get(), "13800009999", "secret1");
            toast("密码错误");
            // The pattern needs an empty query, a param body starting with the phone number, and a
            // line ending in " android".
            assertTrue(seen.get(0), seen.get(0).matches("POST /udc2/service/login \\? body:param=\\{\"telephone\":\"13800009999\".* android"));
            // the launcher puts it in the query string
            RuntimeEnvironment.getApplication().getSharedPreferences("ixlario", 0).edit()
                    .putString("user_id", "7").putString("uss", "u7").commit();
            // With a stored user id and uss the launcher asks for getEaseName; the expected line
            // below has both in the query and an empty body.
            Robolectric.buildActivity(LaunchActivity.class).setup();
            await(() -> seen.size() == 2);
            assertEquals("POST /udc2/easemob/getEaseName ?param={\"user_id\":\"7\",\"uss\":\"u7\"} body: android", seen.get(1));
            // the answer comes on the main thread
            boolean[] onMain = new boolean[2];
            ApiClient.getInstances().postRequest(new RequestParams(), "/udc2/any", new Callback<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> info) {
                    // The raw answer reaches onSuccess as a String, so a 40003 status body still
                    // counts as success at the HTTP level.
                    onMain[0] = Looper.myLooper() == Looper.getMainLooper() && info.result.contains("40003");
                    onMain[1] = true;
                }

                @Override
                public void onFailure(HttpError error, String msg) {
                }
            });
            await(() -> onMain[1]);
            assertTrue(onMain[0]);
        } finally {
            // Stops at once, without waiting for exchanges in progress.
            server.stop(0);
        }
    }

    @Test
    public void failedRequestShowsNetError() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String phone = newPhone();
        registeredDesigner(phone, "secret1");
        // Appending /gone to the base URL makes each endpoint path miss on the backend.
        ApiClient.getInstances().baseUrl = backend.baseUrl + "/gone";
        logIn(Robolectric.buildActivity(SignActivity.class).setup().get(), phone, "secret1");
        toast(app.getString(R.string.net_error));
        // A failed sign-in starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.regist_phonenumber, newPhone());
        // Asking for a verification code also goes through postRequest and shows the same error.
        click(regist, R.id.regist_verification_code);
        toast(app.getString(R.string.net_error));
        // the launcher still goes on to the main screen
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertTrue(next() instanceof MainActivity);
        toast(app.getString(R.string.net_error));
    }
}
