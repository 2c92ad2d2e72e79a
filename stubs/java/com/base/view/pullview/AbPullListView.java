// Stand-in for com.base.view.pullview.AbPullListView (the missing com.base library): a ListView with a
// pull-to-refresh header and a load-more footer.
package com.base.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.base.view.listener.AbOnListViewListener;

public class AbPullListView extends ListView implements AbsListView.OnScrollListener {

    private final PullController pull;

    public AbPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pull = new PullController(context);
        addHeaderView(pull.header, null, false);
        addFooterView(pull.footer, null, false);
        setOnScrollListener(this);
    }

    public void setAbOnListViewListener(AbOnListViewListener listener) {
        pull.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pull.pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pull.setPullLoadEnable(enable);
    }

    /** Shows the header refreshing without calling onRefresh: the caller starts the load itself. */
    public void showHeaderView() {
        pull.showHeaderView();
    }

    public void stopRefresh() {
        pull.stopRefresh();
    }

    public void stopLoadMore() {
        pull.stopLoadMore();
    }

    public AbListViewHeader getHeaderView() {
        return pull.header;
    }

    public AbListViewFooter getFooterView() {
        return pull.footer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean atTop = getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
        if (pull.onTouch(ev, atTop)) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(ev);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            pull.startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
