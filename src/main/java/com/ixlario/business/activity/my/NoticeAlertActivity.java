/*
 * Shows one notice's text and time, passed in as the "time" and "cotent" extras, under a round
 * head image with a white border of width 1. readExtras runs before fillContent so both fields are
 * set when the text views are filled. Without extras they stay null and the views show no text.
 * The back arrow closes the screen.
 */
package com.ixlario.business.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.view.tab.CircleImageView;

/**
 * 类描述: 我的通知页面
 */
public class NoticeAlertActivity extends BaseActivity implements View.OnClickListener {
    private String time, content;
    private CircleImageView headImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_notice_alert);
        readExtras();
        initViews();
        fillContent();
    }

    /**
     * 取出传递过来的时间和内容
     */
    private void readExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            time = bundle.getString("time");
            content = bundle.getString("cotent");
        }
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        getTitleLeftImageView().setOnClickListener(this);
        getTitleText().setText(getString(R.string.notice_alert));

        headImage = (CircleImageView) findViewById(R.id.img_head);
        headImage.setBorderColor(Color.WHITE);
        headImage.setBorderWidth(1);
    }

    /**
     * 绑定内容
     */
    private void fillContent() {
        TextView textView = (TextView) findViewById(R.id.tv_notice_content);
        TextView timeView = (TextView) findViewById(R.id.tv_notice_time);
        textView.setText(content);
        timeView.setText(time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back:
            this.onBackPressed();
            break;

        }
    }

}
