/*
 * Builds the about screen: it shows the installed version name behind a "V" and wires the back
 * arrow and three rows to one click handler. onClick tells them apart by view id: one row opens a
 * fixed web page, one passes a fixed account string to ApiUrls.copy, and one starts a phone call
 * to a fixed number.
 */
package com.ixlario.business.activity.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.api.ApiUrls;
import com.ixlario.business.util.AppUtil;

public class AboutActivity extends BaseActivity implements OnClickListener {

    private LinearLayout weiboLayout;
    private LinearLayout weixinLayout;
    private LinearLayout kefuLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_about);

        // initData is empty, so only initTitle and initViews do work; both attach this activity as
        // the click listener that onClick dispatches on.
        initData();
        initTitle();
        initViews();
    }

    private void initData() {
    }

    private void initTitle() {
        getTitleLeftImageView().setOnClickListener(this);
        getTitleText().setText(getString(R.string.setting_about));
    }

    private void initViews() {
        // 版本号
        TextView textVersion = (TextView) findViewById(R.id.txt_version);
        // The version name gets a literal "V" in front, so a version name of 2.3.1 shows as
        // V2.3.1.
        textVersion.setText("V" + AppUtil.getAppVersionName(this));

        weiboLayout = (LinearLayout) findViewById(R.id.txt_weibo);
        weixinLayout = (LinearLayout) findViewById(R.id.txt_weixin);
        kefuLayout = (LinearLayout) findViewById(R.id.txt_kefu);

        weiboLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        kefuLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the call branch assigns this variable; the other branches start their intents
        // inline or start none.
        Intent intent = null;
        switch (v.getId()) {
        case R.id.title_back:
            onBackPressed();
            break;
        case R.id.txt_weibo:// 新浪微博
            Uri uri = Uri.parse("http://weibo.com/examplebrand");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            break;
        case R.id.txt_weixin:// 微信
            ApiUrls.copy("example_account", getApplicationContext());
            break;
        case R.id.txt_kefu:// 拨打电话
            // ACTION_CALL starts the call without the dialer's confirm step, and Android requires
            // the CALL_PHONE permission for it.
            intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000"));
            startActivity(intent);
            break;
        }
    }

}
