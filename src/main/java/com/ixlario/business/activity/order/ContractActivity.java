/*
 * Shows a page in a WebView with JavaScript enabled, loading the url passed in the extras when it
 * is not empty. The title reads 订单帮助, and the right-side 修改 text is shown only when the conn extra
 * is true. The title's left image and that text get click listeners built with this activity.
 * onCreate reads the extras first, because initViews uses connected and loadContractUrl uses
 * contractUrl.
 */
package com.ixlario.business.activity.order;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;

/**
 * ContractActivity.java: WebView加载合同页面
 */
public class ContractActivity extends BaseActivity
{


    private WebView webView;
    
    /**
     * Copied from the conn extra; it decides whether the right title text is visible.
     */
    private boolean connected = false;

    String contractUrl = "";


    /**
     * loadIntentExtras:(读取传递过来的url和conn)
     *
     */
    private void loadIntentExtras()
    {
        Bundle extras = getIntent().getExtras();
        contractUrl = extras.getString("url");
        connected = extras.getBoolean("conn");
    }

    /**
     * initViews:(初始化WebView和标题栏)
     *
     */
    private void initViews()
    {
        webView = (WebView) findViewById(R.id.contract_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // 设置标题
        getTitleText().setText("订单帮助");
       
        // titlebar右边的文字
        TextView titleRightTextView = getTitleRightTextView();
        // The text starts GONE and is shown only when connected, so its listener, though always
        // attached, can fire only in that case.
        titleRightTextView.setVisibility(View.GONE);
        titleRightTextView.setText("修改");
        titleRightTextView.setTextColor(getResources().getColor(R.color.rede8));
        
        // conn为true时显示右边的文字
        if (connected)
        {
            titleRightTextView.setVisibility(View.VISIBLE);
        }  
        titleRightTextView.setOnClickListener(new ConfirmResultClickListener(this)); 
        
        // 设置退出按钮
        getTitleLeftImageView().setOnClickListener(new FinishClickListener(this));
    }

    /**
     * loadContractUrl:(url不为空时加载)
     *
     */
    private void loadContractUrl()
    {
        // An empty url loads nothing, which leaves the WebView blank.
        if (contractUrl.length() != 0)
        {
            webView.loadUrl(contractUrl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_contract);
        // 获取上一个activity传递的url
        loadIntentExtras();
        // 初始化视图
        initViews();
        // 加载合同页面
        loadContractUrl();

    }
}
