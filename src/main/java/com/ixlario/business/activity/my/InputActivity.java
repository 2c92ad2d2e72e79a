/*
 * Edits one piece of text and hands it back to the calling screen. Extras supply the title, the
 * content type under "cotent", the starting text under "input", and for type 17 a "profile" text.
 * Type 17 also picks a taller layout and an introduction hint. Saving returns the box's text under
 * "input" with RESULT_OK and finishes, while the back button leaves without setting a result.
 */
package com.ixlario.business.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;

/**
 * 类描述: 通用输入页面
 */
public class InputActivity extends BaseActivity implements View.OnClickListener {

    /** 文本最大长度 */
    final int maxLength = 120;
    /** 输入框 */
    EditText editText;
    /** 标题右边文本 */
    TextView titleRightText;
    /** 标题 */
    private String title;
    private int contentType;
    private String inputText;
    private String profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readExtras();

        // readExtras has already run, so contentType is known here. With no extras it stays 0 and
        // the standard layout is used.
        if(17 == contentType){
            setContentLayout(R.layout.activity_input_height);
        } else{
            setContentLayout(R.layout.activity_input);
        }
        initTitle();
        initViews();
    }

    /**
     * 取出传递过来的标题及编辑类型
     */
    private void readExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            // The key is spelled "cotent", and callers must put the type under that exact key.
            contentType = bundle.getInt("cotent");
            inputText = bundle.getString("input");
            if(17 == contentType){
                profile = bundle.getString("profile");
            }
        }
    }

    /**
     * 绑定文本观察者
     */
    private void bindTextWatcher(EditText editText) {
        editText.addTextChangedListener(new InputLengthWatcher(this));
    }

    /**
     * 初始化title栏
     */
    private void initTitle() {
        getTitleText().setText(title);
        getTitleLeftImageView().setOnClickListener(this);

        titleRightText = getTitleRightTextView();
        titleRightText.setText(getString(R.string.style_save));
        titleRightText.setTextColor(Color.parseColor("#e8362a"));
        titleRightText.setOnClickListener(this);
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        editText = (EditText) findViewById(R.id.edt_input);
        this.bindTextWatcher(editText);

        if(17 == contentType){
            editText.setHint(R.string.edit_introduce);
            editText.setHintTextColor(getResources().getColor(R.color.gray3_a0a0a0));
            if(!(TextUtils.isEmpty(profile))){
                editText.setText(profile);
            }
        }
        // 传入的内容不为空时填入输入框
        if(!(TextUtils.isEmpty(inputText))){
            // Runs after the profile fill, so for type 17 a non-empty input replaces the profile
            // text.
            editText.setText(inputText);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back:
            onBackPressed();
            break;

        case R.id.title_tvright:
            saveAndFinish();
            break;

        }
    }
    /**
     * 保存并结束
     */
    private void saveAndFinish(){
        String input = editText.getText().toString();
        Intent intent=new Intent();
        intent.putExtra("input", input);
        setResult(RESULT_OK, intent);
        finish();
    }
}
