// Stand-in for com.base.view.pullview.AbPullGridView (the missing com.base library): a GridView between a
// pull-to-refresh header and a load-more footer. The XML attributes go to the grid too (numColumns, spacing).
package com.base.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.base.view.listener.AbOnListViewListener;

public class AbPullGridView extends LinearLayout implements AbsListView.OnScrollListener {

    private final PullController pull;
    private final GridView gridView;

    public AbPullGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pull = new PullController(context);
        gridView = new GridView(context, attrs);
        gridView.setId(View.NO_ID);
        gridView.setOnScrollListener(this);
        addView(pull.header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(pull.footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(ListAdapter adapter) {
        gridView.setAdapter(adapter);
    }

    public void setAbOnListViewListener(AbOnListViewListener listener) {
        pull.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pull.pullRefreshEnable = enable;
    }

    public void stopRefresh() {
        pull.stopRefresh();
    }

    public void stopLoadMore() {
        pull.stopLoadMore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean atTop = gridView.getFirstVisiblePosition() == 0
                && (gridView.getChildCount() == 0 || gridView.getChildAt(0).getTop() >= gridView.getPaddingTop());
        if (pull.onTouch(ev, atTop)) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(ev);
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            pull.startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
