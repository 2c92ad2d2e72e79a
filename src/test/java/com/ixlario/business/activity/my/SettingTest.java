/*
 * Covers the settings screen and what its rows lead to: the FAQ and About pages with their copy,
 * link and dial actions, feedback and its failures, the update check with its install intent,
 * cache clearing, a support call, the push switch and logout. Activities started outside the app's
 * own screens are read through started(), which first lets pending work run. permissions() reads
 * the manifest's requested list so that calls and installs can be checked against it.
 */
package com.ixlario.business.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.activity.MainActivity;
import com.ixlario.business.activity.SignActivity;
import com.ixlario.business.activity.SplashActivity;
import com.ixlario.business.activity.WebViewActivity;
import com.ixlario.business.db.model.OrderDao;
import com.ixlario.business.db.model.OrderInfo;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.UserInfoUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** Jobs 31-39 and N3: the settings hub and what it opens or does. */
public class SettingTest extends MeScreens {

    private SettingActivity settings() {
        return open(new Intent(app, SettingActivity.class));
    }

    /** The permissions the manifest asks for; calling and installing need theirs on a device. */
    private List<String> permissions() throws Exception {
        // GET_PERMISSIONS fills requestedPermissions with the manifest's list; wrapping it as a
        // List lets the tests use contains.
        return Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    private Intent started() {
        // The empty wait lets queued tasks run first, so an intent started by a posted task is
        // already recorded.
        await(() -> true);
        return shadowOf(app).getNextStartedActivity();
    }


    @Test
    public void opensFaqAndAbout() {
        SettingActivity settings = settings();
        assertTrue(texts(settings).contains("V1.0"));
        click(settings, R.id.Layout_problem);
        WebViewActivity faq = (WebViewActivity) next();
        // The FAQ row opens the in-app WebView screen and loads the FAQ page in it.
        assertEquals("http://www.designhome.example/FAQ.html",
                shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl());

        click(settings, R.id.Layout_about);
        AboutActivity about = (AboutActivity) next();
        click(about, R.id.txt_weixin);
        assertEquals("复制成功", toast());
        // Tapping the account label copies it to the clipboard and confirms with a toast.
        assertEquals("example_account",
                ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        click(about, R.id.txt_weibo);
        // The link and the support number leave the app as intents whose data carry the address
        // and a tel: URI.
        assertEquals("http://weibo.com/examplebrand", started().getDataString());
        click(about, R.id.txt_kefu);
        assertEquals("tel:400-000-0000", started().getDataString());
    }

    @Test
    public void sendsFeedback() throws Exception {
        designer();
        SettingActivity settings = settings();
        click(settings, R.id.Layout_advice);
        FeedbackActivity feedback = (FeedbackActivity) next();
        assertEquals("意见反馈", feedback.getTitleText().getText().toString());
        ((EditText) feedback.findViewById(R.id.edt_input)).setText("希望增加夜间模式");
        click(feedback, R.id.title_tvright);
        // Success shows only as the feedback_success toast after the request returns, hence the
        // wait.
        await(() -> app.getString(R.string.feedback_success).equals(toast()));
    }

    @Test
    public void emptyOrFailedFeedback() throws Exception {
        designer();
        FeedbackActivity feedback = open(new Intent(app, FeedbackActivity.class));
        // An empty text is refused locally with input_empty, before any request.
        click(feedback, R.id.title_tvright);
        assertEquals(app.getString(R.string.input_empty), toast());
        ((EditText) feedback.findViewById(R.id.edt_input)).setText("闪退了");
        breakNetwork();
        click(feedback, R.id.title_tvright);
        await(() -> app.getString(R.string.net_error).equals(toast()));
    }

    @Test
    public void checksForUpdateAndInstallsIt() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.Layout_versions); // same version as the server's: nothing to offer
        // When the versions match, the progress dialog stays the latest alert even after it
        // closes, which shows that no update dialog followed.
        await(() -> !DialogUtil.progressDialog.isShowing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        // A version name with a non-numeric part must not leave the progress dialog open.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0-beta";
        click(settings, R.id.Layout_versions); // a name it can't compare: the loading still ends
        await(() -> !DialogUtil.progressDialog.isShowing());

        // versions compare part by part, not as one number
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.5";
        // A lower installed version brings an update dialog; waiting until the latest alert is no
        // longer the progress dialog catches it.
        click(settings, R.id.Layout_versions);
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("修复已知问题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Confirming downloads the package in the background, so the install intent is polled for.
        confirm();
        Intent[] install = new Intent[1];
        await(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The intent's file must exist with content, which shows the download was written before
        // install.
        assertTrue(new File(install[0].getData().getPath()).length() > 0);
        assertTrue(permissions().contains(Manifest.permission.REQUEST_INSTALL_PACKAGES));
    }

    @Test
    public void clearsCache() throws Exception {
        // A 4096-byte file in the cache directory makes the shown size nonzero before clearing.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "old.tmp"))) {
            out.write(new byte[4096]);
        }
        SettingActivity settings = settings();
        TextView size = settings.findViewById(R.id.txt_cache_size);
        assertFalse(size.getText().toString().equals("0.00KB"));
        click(settings, R.id.Layout_cache);
        // The label reads 0.00KB right after the click, without a wait.
        assertEquals("0.00KB", size.getText().toString());
        assertEquals(app.getString(R.string.setting_clear_cache), toast());
    }

    @Test
    public void callsCustomerService() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.Layout_phone);
        // The call is placed only after the dialog showing chat_phone_alert is confirmed.
        assertEquals(app.getString(R.string.chat_phone_alert),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        Intent call = started();
        // ACTION_CALL dials without a dialer step, which needs CALL_PHONE in the manifest.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-555-0100", call.getDataString());
        assertTrue(permissions().contains(Manifest.permission.CALL_PHONE));
    }

    @Test
    public void pushSwitchStopsAndResumesPush() {
        // Push is resumed first, so the switch starts from the running state whatever earlier
        // tests did.
        JPushInterface.resumePush(app);
        SettingActivity settings = settings();
        click(settings, R.id.checkbox_push);
        assertTrue(JPushInterface.isPushStopped(app));
        // The choice persists as the string "false" or "true" under "push".
        assertEquals("false", settings.getSharedPre("push", ""));
        // A new settings screen reads the stored "false", so one tap on its switch turns push back
        // on.
        open(new Intent(app, SettingActivity.class)).findViewById(R.id.checkbox_push).performClick();
        assertFalse(JPushInterface.isPushStopped(app));
        assertEquals("true", settings.getSharedPre("push", ""));

        settings.setSharedPre("push", "false");
        // MainActivity applies a stored "false" on start and stops push again.
        open(new Intent(app, MainActivity.class)); // applies the stored choice on start
        assertTrue(JPushInterface.isPushStopped(app));
    }

    @Test
    public void logsOut() throws Exception {
        designer();
        // An order row is written first so the test can check that logout empties the local order
        // table.
        OrderDao orders = new OrderDao(app);
        OrderInfo order = new OrderInfo();
        order.order_id = "7";
        orders.startWritableDatabase(false);
        orders.insert(order);
        orders.closeDatabase(false);
        MainActivity main = open(new Intent(app, MainActivity.class));
        // Dropping MainActivity's own started intents leaves only what logout starts for the two
        // reads below.
        shadowOf(app).clearNextStartedActivities();

        SettingActivity settings = settings();
        click(settings, R.id.exit_login);
        confirm();
        // the splash screen, then sign-in once the chat has logged out (the latest comes first)
        assertEquals(SignActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), started().getComponent().getClassName());
        // Logout finishes both the main and the settings screens and empties the cached user id
        // and name.
        assertTrue(main.isFinishing() && settings.isFinishing());
        assertEquals("", UserInfoUtil.getUserId(app));
        assertEquals("", UserInfoUtil.getName(app));
        orders.startReadableDatabase(false);
        assertEquals(0, orders.queryList().size());
        orders.closeDatabase(false);
    }
}
