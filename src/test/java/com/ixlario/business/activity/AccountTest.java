/*
 * Drives the account screens end to end under Robolectric. Each test builds or reaches a screen,
 * types into fields by id and clicks, then polls the main looper for a toast, a started activity
 * or a log line, because backend answers arrive on other threads. The helpers chain together:
 * click starts a screen, next opens it, and choose hands that screen's result back to the caller.
 * answering moves the base URL onto a one-path loopback server so a test can script a malformed
 * reply, and the inherited setup points the URL back at the backend before the next test.
 * passwordIs checks the backend directly over HTTP, not through the app.
 */
package com.ixlario.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.ixlario.business.AppTest;
import com.ixlario.business.R;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.Md5Util;
import com.ixlario.business.util.UserInfoUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * Register, complete the profile, log in and reset the password, from the welcome screen on.
 */
public class AccountTest extends AppTest {



    /** Waits for the toast, then forgets it. */
    public static void toast(String text) {
        // Polls until the newest toast has exactly this text. The reset afterwards clears it, so a
        // later call for the same text cannot pass on this stale toast.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Opens the screen a click starts for a result, makes the choice there and hands its result back. */
    static void choose(Activity caller, int id, Consumer<Activity> choice) {
        click(caller, id);
        Activity screen = next();
        choice.accept(screen);
        // receiveResult delivers the chosen screen's result code and intent to the caller's
        // onActivityResult, as the system would once that screen finishes. The screen's own intent
        // stands as the request it answers.
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    /** Types the phone and password into the log-in screen and logs in. */
    public static void logIn(Activity sign, String phone, String password) {
        type(sign, R.id.sign_phonenumber, phone);
        type(sign, R.id.sign_password, password);
        click(sign, R.id.sign_login_btn);
    }

    /** Points the app at a server that answers path with body and any other path with 404; stop it after. */
    static HttpServer answering(String path, String body) throws IOException {
        // Port 0 lets the OS pick a free loopback port, so repeated servers in one run do not
        // clash with each other or with the backend.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            boolean hit = ex.getRequestURI().getPath().equals(path);
            // Only an exact path match gets the body with status 200. Any other path gets 404, and
            // a length of -1 means no response body is sent.
            ex.sendResponseHeaders(hit ? 200 : 404, hit ? out.length : -1);
            if (hit) {
                ex.getResponseBody().write(out);
            }
            ex.close();
        });
        server.start();
        // Only the port inside the backend's base URL is swapped, so the host and any path prefix
        // stay the same. For example, a base URL ending in ":41000" with this server on 52000
        // becomes one ending in ":52000".
        ApiClient.getInstances().baseUrl = backend.baseUrl.replace(":" + backend.port, ":" + server.getAddress().getPort());
        return server;
    }

    /**
     * Logs in straight against the backend with the MD5 of the password, as the app sends it. It
     * is true only when the reply's envelope carries a JSON object as its result, because
     * instanceof is false for null.
     */
    static boolean passwordIs(String phone, String password) throws Exception {
        JSONObject p = new JSONObject();
        p.put("telephone", phone);
        p.put("password", Md5Util.getMessageDigest(password));
        return post("/udc2/service/login", p) instanceof JSONObject;
    }

    /**
     * Registers through the welcome screen using the code the backend recorded for the phone, then
     * completes the profile with the second style and the first city. It then clears the stored
     * prefs and logs in again, which checks that the profile comes back from the server.
     */
    @Test
    public void registerCompleteProfileAndLogIn() {
        String phone = newPhone();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(splash, R.id.btn_register);
        Activity regist = next();
        type(regist, R.id.regist_phonenumber, phone);
        click(regist, R.id.regist_verification_code);
        toast("验证码已发送");
        type(regist, R.id.regist_code, backend.lastSmsCode(phone));
        type(regist, R.id.regist_password, "secret1");
        click(regist, R.id.title_tvright);

        Activity perfect = next();
        assertTrue(perfect instanceof PerfectdataActivity);
        type(perfect, R.id.perfect_name, "林设计");
        type(perfect, R.id.perfect_time, "2010");
        // performItemClick at position 1 picks the second style row, and the title bar's right
        // button confirms the choice.
        choose(perfect, R.id.perfect_type, styles -> {
            ((ListView) styles.findViewById(R.id.ListView)).performItemClick(null, 1, 1);
            click(styles, R.id.title_tvright);
        });
        choose(perfect, R.id.perfect_city, cities -> {
            ListView list = (ListView) cities.findViewById(R.id.mAroundBarndListView);
            // The city list is filled by a request, so the tap waits until the adapter has rows.
            await(() -> list.getAdapter() != null && list.getCount() > 0);
            list.performItemClick(null, 0, 0);
        });
        // Both picks are shown on the profile screen in layout order, the style before the city.
        assertTrue(texts(perfect).contains("现代简约\n北京\n"));
        click(perfect, R.id.perfect_complete);
        assertTrue(next() instanceof MainActivity);
        assertTrue(perfect.isFinishing());
        // the chat account was made and logged into, under the name the app's chat entries give a user
        assertEquals(Md5Util.getMessageDigest("mjk_" + UserInfoUtil.getUserId(perfect)),
                EMChatManager.getInstance().getCurrentUser());
        assertEquals("现代简约/", UserInfoUtil.getExperm(perfect)); // the chosen styles, not the name

        // logged out, the designer logs in again from the welcome screen
        RuntimeEnvironment.getApplication().getSharedPreferences("ixlario", 0).edit().clear().commit();
        // With the stored user cleared just above, this new welcome screen starts the log-in path
        // from nothing.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(splash, R.id.btn_login);
        Activity sign = next();
        logIn(sign, phone, "secret1");
        Activity main = next();
        assertTrue(main instanceof MainActivity);
        // These fields are read from prefs that were empty before the log-in, so the log-in answer
        // must have filled them.
        assertEquals("林设计", UserInfoUtil.getName(sign));
        assertEquals("北京", UserInfoUtil.getArea(sign));
        assertEquals("2010", UserInfoUtil.getWorkTime(sign));
        // the welcome screen on the stack is closed with the log-in screen
        assertTrue(splash.isFinishing() && sign.isFinishing());
        // and the main screen closes on the global finish that logging out sends
        main.sendBroadcast(new Intent("com.ixlario.business.finish.activity"));
        // The broadcast is handled through the main looper, so the test idles until the screen is
        // finishing.
        await(main::isFinishing);
    }

    /**
     * Resets a registered designer's password through the retrieve link, the code step and the
     * new-password screen. passwordIs then proves the backend accepts the new password.
     */
    @Test
    public void resetForgottenPassword() throws Exception {
        String phone = newPhone();
        String userId = registeredDesigner(phone, "secret1").getString("user_id");
        Activity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        click(sign, R.id.retrieve_password);
        Activity search = next();
        type(search, R.id.seaword_phonenumber, phone);
        click(search, R.id.seaword_getcode);
        // the screen shows nothing once the code is sent, but logs the answer
        await(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.startsWith("获取验证码")));
        type(search, R.id.seaword_code, backend.lastSmsCode(phone));
        click(search, R.id.title_tvright);
        Activity set = next();
        type(set, R.id.setpassword_password, "newpass");
        click(set, R.id.title_tvright);
        assertTrue(next() instanceof MainActivity);
        // The same user id is stored after the reset, so the reset signs in the existing account
        // rather than making a new one.
        assertEquals(userId, UserInfoUtil.getUserId(set));
        assertTrue(passwordIs(phone, "newpass"));
    }

    /**
     * Each check is hit in turn while the other fields are still wrong or empty: a seven-digit
     * phone, then a five-character password, then a code chosen to differ from the one sent.
     */
    @Test
    public void registerChecksPhonePasswordAndCode() {
        String phone = newPhone();
        Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.regist_phonenumber, "1234567");
        click(regist, R.id.regist_verification_code);
        toast("手机号码不正确");
        click(regist, R.id.title_tvright);
        toast("手机号码不正确");
        type(regist, R.id.regist_phonenumber, phone);
        click(regist, R.id.regist_verification_code);
        toast("验证码已发送");
        type(regist, R.id.regist_password, "12345");
        click(regist, R.id.title_tvright);
        toast("密码不能低于六位");
        // Takes whichever of two fixed codes differs from the real one, so the code is wrong
        // whatever code the backend sent.
        String wrong = backend.lastSmsCode(phone).equals("0000") ? "1111" : "0000";
        type(regist, R.id.regist_code, wrong);
        type(regist, R.id.regist_password, "secret1");
        click(regist, R.id.title_tvright);
        toast("验证码错误");
        // None of the rejected attempts started a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * The first phone is the registered number with its leading 1 changed to 2, and it gets the
     * same toast as a malformed number. After that, a short password, an unregistered number and a
     * wrong password each get their own toast.
     */
    @Test
    public void logInChecksPhonePasswordAndAccount() throws Exception {
        String phone = newPhone();
        registeredDesigner(phone, "secret1");
        Activity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        logIn(sign, "2" + phone.substring(1), "secret1");
        toast("手机号码不正确");
        logIn(sign, phone, "12345");
        toast("密码不能低于六位");
        logIn(sign, newPhone(), "secret1");
        toast("用户不存在");
        logIn(sign, phone, "secret2");
        toast("密码错误");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * An unknown number, a three-digit code and a wrong four-digit code each give a toast. No
     * screen starts, and the old password still works at the backend.
     */
    @Test
    public void resetChecksAccountAndCode() throws Exception {
        String phone = newPhone();
        registeredDesigner(phone, "secret1");
        Activity search = Robolectric.buildActivity(SearchPasswordActivity.class).setup().get();
        type(search, R.id.seaword_phonenumber, newPhone());
        click(search, R.id.seaword_getcode);
        toast("用户不存在");
        type(search, R.id.seaword_phonenumber, phone);
        type(search, R.id.seaword_code, "123");
        click(search, R.id.title_tvright);
        toast("验证码格式不对");
        type(search, R.id.seaword_code, "0000".equals(backend.lastSmsCode(phone)) ? "1111" : "0000");
        click(search, R.id.title_tvright);
        toast("验证码错误");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(passwordIs(phone, "secret1"));
    }

    /**
     * A code reply with no status object is only logged. With no toast shown, the app does not
     * tell the user a code was sent.
     */
    @Test
    public void codeReplyWithoutStatusIsNotTakenAsSent() throws Exception {
        HttpServer server = answering("/udc2/sms/getcode", "{\"error\":\"busy\"}");
        Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.regist_phonenumber, newPhone());
        click(regist, R.id.regist_verification_code);
        await(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.equals("{\"error\":\"busy\"}")));
        assertNull(ShadowToast.getTextOfLatestToast());
        server.stop(0);
    }

    @Test
    public void rejectedPasswordAndProfileShowTheReasonAndCloseTheDialog() throws Exception {
        String phone = newPhone();
        registeredDesigner(phone, "secret1");
        // a new password before the code was checked
        Activity set = Robolectric.buildActivity(SetPasswordActivity.class,
                new Intent().putExtra("telephone", phone)).setup().get();
        type(set, R.id.setpassword_password, "newpass");
        click(set, R.id.title_tvright);
        toast("请先验证手机号");
        // The progress dialog is checked as closed after each rejection, so every failure path
        // must dismiss it.
        assertFalse(DialogUtil.progressDialog.isShowing());
        // a profile sent with a session that is no longer valid, then with the server out of reach
        RuntimeEnvironment.getApplication().getSharedPreferences("ixlario", 0).edit().putString("uss", "old").commit();
        Activity perfect = Robolectric.buildActivity(PerfectdataActivity.class).setup().get();
        type(perfect, R.id.perfect_name, "林设计");
        type(perfect, R.id.perfect_time, "2010");
        type(perfect, R.id.perfect_type, "现代简约");
        type(perfect, R.id.perfect_city, "北京");
        click(perfect, R.id.perfect_complete);
        toast("登录已失效，请重新登录");
        assertFalse(DialogUtil.progressDialog.isShowing());
        // A path prefix the backend does not serve makes the request fail, and the test expects
        // the app's network-error string.
        ApiClient.getInstances().baseUrl = backend.baseUrl + "/gone";
        click(perfect, R.id.perfect_complete);
        toast(perfect.getString(R.string.net_error));
        assertFalse(DialogUtil.progressDialog.isShowing());
        // a reply without a status
        HttpServer server = answering("/udc2/designer/finishInfo", "{\"error\":\"busy\"}");
        click(perfect, R.id.perfect_complete);
        // No toast is expected here, only that the dialog closes once the reply without a status
        // has been handled.
        await(() -> !DialogUtil.progressDialog.isShowing());
        server.stop(0);
    }
}
