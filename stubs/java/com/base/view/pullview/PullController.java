// Stand-in for the pull logic of com.base.view.pullview.AbPullListView / AbPullGridView (the missing com.base
// library): the header follows a pull-down and arms a refresh; the footer loads the next page.
package com.base.view.pullview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.base.view.listener.AbOnListViewListener;

class PullController implements View.OnClickListener {

    final AbListViewHeader header;
    final AbListViewFooter footer;
    AbOnListViewListener listener;
    boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    private float lastY = -1;

    PullController(Context context) {
        header = new AbListViewHeader(context);
        footer = new AbListViewFooter(context);
        footer.setOnClickListener(this);
    }

    /**
     * Follows a touch; atTop says whether the content is scrolled to its top. Returns true for the moves of a
     * pull and for the release that ends one: the view keeps those from its content.
     */
    boolean onTouch(MotionEvent ev, boolean atTop) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            return false;
        case MotionEvent.ACTION_MOVE:
            float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
            lastY = ev.getRawY();
            if (pullRefreshEnable && !refreshing && atTop && (dy > 0 || header.getVisibleHeight() > 0)) {
                header.setVisibleHeight(header.getVisibleHeight() + (int) (dy / 2));
                header.setState(header.getVisibleHeight() > header.getHeaderHeight() ? AbListViewHeader.STATE_READY
                        : AbListViewHeader.STATE_NORMAL);
                return true;
            }
            return false;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            lastY = -1;
            if (refreshing || header.getVisibleHeight() == 0) {
                return false;
            }
            if (pullRefreshEnable && header.getState() == AbListViewHeader.STATE_READY) {
                showHeaderView();
                if (listener != null) {
                    listener.onRefresh();
                }
            } else {
                header.setState(AbListViewHeader.STATE_NORMAL);
                header.setVisibleHeight(0);
            }
            return true;
        default:
            return false;
        }
    }

    void showHeaderView() {
        refreshing = true;
        header.setState(AbListViewHeader.STATE_REFRESHING);
        header.setVisibleHeight(header.getHeaderHeight());
    }

    void stopRefresh() {
        refreshing = false;
        header.setState(AbListViewHeader.STATE_NORMAL);
        header.setVisibleHeight(0);
    }

    void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        stopLoadMore();
        if (enable) {
            footer.show();
        } else {
            footer.hide();
        }
    }

    void stopLoadMore() {
        loading = false;
        footer.setState(AbListViewFooter.STATE_READY);
    }

    /** Asks the listener for the next page, once until stopLoadMore. */
    void startLoadMore() {
        if (pullLoadEnable && !loading && listener != null) {
            loading = true;
            footer.setState(AbListViewFooter.STATE_LOADING);
            listener.onLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        startLoadMore();
    }
}
