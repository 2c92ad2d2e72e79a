/*
 * Collects free-text feedback and posts it to the feedback add endpoint. The screen title comes
 * from the "title" intent extra, and the right-hand title text acts as the submit button. An empty
 * box is refused with a toast. Otherwise the user id, session token, an empty title, the typed
 * content and status "0" are serialized into one "param" value, and FeedbackCallback receives the
 * reply.
 */
package com.ixlario.business.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.data.resolvedata.FeedBackReqEntity;
import com.ixlario.business.util.UserInfoUtil;

/**
 * 类描述: 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    /** 标题 */
    private String title;
    /** 意见反馈输入框 */
    private EditText inputEdit;
    /** 标题右边文本 */
    private TextView titleRightText;

    /** 文本最大长度 */
    private final int maxLength = 120;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_feedback);
        readTitle();
        initTitle();
        initViews();
    }

    /**
     * 取出传递过来的标题
     */
    private void readTitle() {
        Intent intent = getIntent();
        // With no extras, title stays null and the title bar shows no text.
        if (intent.getExtras() != null) {
            title = intent.getStringExtra("title");
        }
    }

    /**
     * 初始化title栏
     */
    private void initTitle() {
        getTitleText().setText(title);
        getTitleLeftImageView().setOnClickListener(this);

        titleRightText = getTitleRightTextView();
        titleRightText.setText(getString(R.string.sure));
        // The color is in ARGB form, so the 0x88 alpha makes the submit text a partly transparent
        // red.
        titleRightText.setTextColor(Color.parseColor("#88ff0000"));
        titleRightText.setOnClickListener(this);
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        inputEdit = (EditText) findViewById(R.id.edt_input);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                this.onBackPressed();
                break;

            case R.id.title_tvright:
                submitIfNotEmpty();
                break;
        }
    }

    private void submitIfNotEmpty() {
        String content = inputEdit.getText().toString();
        // Only zero-length input is rejected; text made only of spaces passes and is sent.
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.input_empty), Toast.LENGTH_SHORT);
        } else {
            sendFeedback();
        }
    }

    /** 发送反馈给后台 */
    private void sendFeedback() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("param", buildFeedbackJson());
        ApiClient.getInstances().postRequest(params, "/udc2/feedback/add",
                new FeedbackCallback(this));
    }

    /** 构造意见反馈 json */
    private String buildFeedbackJson() {
        FeedBackReqEntity feedBackEntity = new FeedBackReqEntity();
        feedBackEntity.user_id = UserInfoUtil.getUserId(this);
        feedBackEntity.uss = UserInfoUtil.getUss(this);
        feedBackEntity.title = "";
        // Read again from the box when the JSON is built rather than passed in from
        // submitIfNotEmpty.
        feedBackEntity.content = inputEdit.getText().toString();
        feedBackEntity.status = "0";

        return JSON.toJSONString(feedBackEntity);
    }
}
