/*
 * Settings screen whose rows all go to onClick, which opens the FAQ page, feedback or about
 * screen, checks for updates, clears the cache, offers a call or asks before logging out. The push
 * switch keeps the string "true" or "false" in the push field, saves it in shared preferences
 * under "push", and pauses or resumes the push SDK. logout shows a progress dialog and signs out
 * of the chat SDK. LogoutCallback then posts a task that closes the dialog, opens sign-in and
 * finishes this screen, whether the sign-out succeeded or failed.
 */
package com.ixlario.business.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.activity.WebViewActivity;
import com.ixlario.business.db.model.OrderDao;
import com.ixlario.business.util.AppUpdateChecker;
import com.ixlario.business.util.AppUtil;
import com.ixlario.business.util.DialogUtil;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Cache-size label, set in initViews and refreshed after the cache is cleared.
     */
    private TextView ttv_cache;
    private CheckBox checkbox_push;
    /**
     * Copy of the push preference as "true" or "false", which onCheckedChanged writes back to
     * shared preferences.
     */
    private String push;

    /**
     * Must run after setContentLayout, because it looks up views in that layout.
     */
    private void initViews() {

        RelativeLayout Layout_problem = (RelativeLayout) findViewById(R.id.Layout_problem);// 常见问题布局
        RelativeLayout Layout_advice = (RelativeLayout) findViewById(R.id.Layout_advice);// 意见反馈布局
        RelativeLayout Layout_about = (RelativeLayout) findViewById(R.id.Layout_about);// 关于布局
        RelativeLayout Layout_version = (RelativeLayout) findViewById(R.id.Layout_versions);// 版本布局
        RelativeLayout Layout_cache = (RelativeLayout) findViewById(R.id.Layout_cache);// 清理缓存布局
        RelativeLayout Layout_phone = (RelativeLayout) findViewById(R.id.Layout_phone);// 电话客服布局
        RelativeLayout exit_login = (RelativeLayout) findViewById(R.id.exit_login);// 退出登录
        ttv_cache = (TextView) findViewById(R.id.txt_cache_size);
        checkbox_push = (CheckBox) findViewById(R.id.checkbox_push);

        Layout_problem.setOnClickListener(this);
        Layout_advice.setOnClickListener(this);
        Layout_about.setOnClickListener(this);
        Layout_version.setOnClickListener(this);
        Layout_cache.setOnClickListener(this);
        Layout_phone.setOnClickListener(this);
        exit_login.setOnClickListener(this);
        checkbox_push.setOnCheckedChangeListener(this);
        TextView ttv_version_num = (TextView) findViewById(R.id.txt_version_num);
        ttv_version_num.setText("V" + AppUtil.getAppVersionName(this));
        // Only the exact stored string "false" turns push off. A missing key or any other value
        // counts as on, so push starts enabled until the user switches it off.
        if ("false".equals(getSharedPre("push", "")))
        {
            push = "false";
            checkbox_push.setButtonDrawable(R.drawable.btn_setting_off);
        }
        else
        {
            push = "true";
            checkbox_push.setButtonDrawable(R.drawable.btn_setting_on);
            // The listener is already attached, so if the box was unchecked this call fires
            // onCheckedChanged, which resumes push and saves "true" again.
            checkbox_push.setChecked(true);
        }
        // 总缓存大小
        ttv_cache.setText(AppUtil.getTotalCacheSize(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initTitle and initViews because both look up views in it.
        setContentLayout(R.layout.activity_setting);
        initTitle();
        initViews();
    }

    private void initTitle() {
        getTitleText().setText(R.string.setting_title);
        getTitleLeftImageView().setOnClickListener(this);
    }

    // 退出登录确认对话框
    private void showExitDialog() {
        DialogUtil.showDialog(this, getString(R.string.alert), getString(R.string.setting_exit_sure), new LogoutDialogListener(this));
    }

    // 清除本地订单数据
    final void clearOrderData() {
        // Removes every locally stored order. The open and close calls bracket deleteAll and must
        // stay paired around it.
        OrderDao dao = new OrderDao(this);
        dao.startWritableDatabase(false);
        dao.deleteAll();
        dao.closeDatabase(false);
    }

    // 退出请求
    void logout() {
        // The dialog shown here is dismissed by LogoutSuccessTask or LogoutErrorTask, which both
        // also open sign-in and finish this screen.
        DialogUtil.showProgressDialog(this, "");
        DemoHXSDKHelper.getInstance().logout(true, new LogoutCallback(this));

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each branch updates the field, the drawable and the push SDK together.
        if (isChecked)
        {
            push = "true";
            checkbox_push.setButtonDrawable(R.drawable.btn_setting_on);
            JPushInterface.resumePush(this);

        }
        else
        {
            push = "false";
            checkbox_push.setButtonDrawable(R.drawable.btn_setting_off);
            JPushInterface.stopPush(this);

        }
        // The preference is saved after either branch, so the stored value always matches push.
        setSharedPre("push", push);
    }

    @Override
    public void onClick(View v) {

        // Each case matches a view registered in initViews or initTitle. The back case fires only
        // if the title's left image view has the id title_back.
        switch (v.getId())
        {
            case R.id.Layout_problem:
                // 跳转到问题页面
                Bundle bundle = new Bundle();
                bundle.putString("cotent", "http://www.designhome.example/FAQ.html");
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.Layout_advice:
                // 跳转到意见反馈页面
                Bundle advice = new Bundle();
                advice.putString("title", getString(R.string.setting_advice));
                startActivity(FeedbackActivity.class, advice);
                break;
            case R.id.Layout_about:
                // 跳转到关于页面
                startActivity(AboutActivity.class, null);
                break;
            case R.id.Layout_versions:
                // 检查版本更新
                AppUpdateChecker.getInstance(this).checkVerison(true);
                break;
            case R.id.Layout_cache:
                // 清除缓存
                AppUtil.clearCache(this);
                // 刷新缓存大小
                ttv_cache.setText(AppUtil.getTotalCacheSize(this));
                // The toast appears after the size label has already been refreshed.
                showToast(getString(R.string.setting_clear_cache), Toast.LENGTH_SHORT);
                break;
            case R.id.Layout_phone:
                // 电话客服
                showCallDialog();
                break;
            case R.id.exit_login:
                showExitDialog();
                break;
            case R.id.title_back:
                onBackPressed();
                break;

        }
    }

    /** 是否拨打电话对话框*/
    private void showCallDialog() {

        // CallPhoneListener starts the call when the user confirms this dialog.
        DialogUtil.showDialog(this, null, getString(R.string.chat_phone_alert), new CallPhoneListener(this));

    }
}
