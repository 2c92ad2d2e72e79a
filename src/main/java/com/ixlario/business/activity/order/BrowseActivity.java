/*
 * Shows a browse screen whose title is the "name" extra, with a share icon on the right of the
 * title bar and a header view from browse_title added to browse_layout. The views are found first,
 * then the back button is wired to finish the activity, and initContent fills the title and adds
 * the header.
 */
package com.ixlario.business.activity.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;

import java.util.ArrayList;

public class BrowseActivity extends BaseActivity implements View.OnClickListener
{
    // 标题栏
    private RelativeLayout titleLayout;

    private ImageView      backButton;

    private TextView       titleText;

    private TextView       titleRightText;

    private ImageView      titleRightImage;

    private LinearLayout   browseLayout;

    // 固定标题
    private View           titleView;

    /**
     * Text views inside the header view, looked up from titleView rather than from the activity
     * layout.
     */
    private TextView       sizeText, materialText, addressText, styleText, nameText;

    /**
     * 
     * initContent:(初始化内容参数)
     *
     */
    private void initContent()
    {

        // The same name serves both as the title and as the key of the string list.
        String name = getIntent().getStringExtra("name");
        // The result is null when no list exists under that key.
        ArrayList<String> arrayList = getIntent().getStringArrayListExtra(name);

        titleText.setText(name);
        titleRightImage.setImageResource(R.drawable.detail_acb_ic_share);
        titleRightImage.setPadding(10, 10, 10, 10);

        // titleView has no parent until this call; adding it a second time would throw, because a
        // view can have only one parent.
        browseLayout.addView(titleView);
    }

    private void bindListeners()
    {
        backButton.setOnClickListener(this);
    }

    private void findViews()
    {
        titleLayout = (RelativeLayout) findViewById(R.id.title_activity);
        backButton = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_text);
        titleRightText = (TextView) findViewById(R.id.title_tvright);
        titleRightImage = (ImageView) findViewById(R.id.title_imgright);

        browseLayout = (LinearLayout) findViewById(R.id.browse_layout);

        // 固定标题
        titleView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.browse_title, null);
        sizeText = (TextView) titleView.findViewById(R.id.browse_size);
        materialText = (TextView) titleView.findViewById(R.id.browse_material);
        addressText = (TextView) titleView.findViewById(R.id.browse_address);
        styleText = (TextView) titleView.findViewById(R.id.browse_style);
        nameText = (TextView) titleView.findViewById(R.id.browse_name);

    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.title_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_browse);

        // findViews must come before initContent, which adds titleView and writes to the title
        // views that findViews finds.
        findViews();

        bindListeners();

        initContent();
    }
}
