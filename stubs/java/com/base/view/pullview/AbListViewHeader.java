// Stand-in for the header of com.base.view.pullview.AbPullListView (the missing com.base library): a spinner and
// a hint whose visible height follows the pull.
package com.base.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private final LinearLayout content;
    private final ProgressBar progressBar;
    private final TextView tipsView;
    private final int headerHeight;
    private int state = -1;

    public AbListViewHeader(Context context) {
        super(context);
        headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        int size = headerHeight / 2;
        content.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        tipsView = new TextView(context);
        content.addView(tipsView);
        addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setState(STATE_NORMAL);
    }

    public void setHeaderProgressBarDrawable(Drawable drawable) {
        progressBar.setIndeterminateDrawable(drawable);
    }

    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        this.state = state;
        progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        tipsView.setText(state == STATE_REFRESHING ? "正在刷新..." : state == STATE_READY ? "松开刷新" : "下拉刷新");
    }

    public int getState() {
        return state;
    }

    public void setVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
        lp.height = Math.max(0, height);
        content.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        return content.getLayoutParams().height;
    }

    /** The height the header has while refreshing; pulling past it arms a refresh. */
    public int getHeaderHeight() {
        return headerHeight;
    }
}
