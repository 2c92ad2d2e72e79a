// Stand-in for the footer of com.base.view.pullview.AbPullListView (the missing com.base library): a spinner and
// a hint for loading the next page.
package com.base.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewFooter extends LinearLayout {

    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_NO = 3;
    public static final int STATE_EMPTY = 4;

    private final LinearLayout content;
    private final ProgressBar progressBar;
    private final TextView tipsView;
    private int state;

    public AbListViewFooter(Context context) {
        super(context);
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        content.addView(progressBar, new LinearLayout.LayoutParams(height / 2, height / 2));
        tipsView = new TextView(context);
        content.addView(tipsView);
        addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        setState(STATE_READY);
    }

    public void setFooterProgressBarDrawable(Drawable drawable) {
        progressBar.setIndeterminateDrawable(drawable);
    }

    public void setState(int state) {
        this.state = state;
        progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        tipsView.setText(state == STATE_LOADING ? "正在加载..." : state == STATE_NO ? "没有更多了"
                : state == STATE_EMPTY ? "没有数据" : "加载更多");
    }

    public int getState() {
        return state;
    }

    public void show() {
        content.setVisibility(View.VISIBLE);
    }

    public void hide() {
        content.setVisibility(View.GONE);
    }
}
