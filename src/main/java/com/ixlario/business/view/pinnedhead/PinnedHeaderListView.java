package com.ixlario.business.view.pinnedhead;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List whose current section title stays pinned at the top, and is pushed up by the next title.
 * The adapter must implement PinnedHeaderAdapter; without a header view set it is a plain list.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Implemented by the list's adapter. The list asks it for the state of the first visible row
     * and has it fill in the header view.
     */
    public interface PinnedHeaderAdapter {
        /**
         * 0 gone, 1 visible, 2 pushed up by the next section.
         */
        int getPinnedHeaderState(int position);

        /**
         * alpha runs from 0 to 255, where 255 is fully opaque.
         */
        void configurePinnedHeader(View header, int position, int alpha);
    }

    private static final int MAX_ALPHA = 255;

    private PinnedHeaderAdapter adapter;
    private View headerView;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The view is measured against this list, so it needs layout params, e.g. inflated with this
     * list as the parent and attachToRoot false.
     */
    public void setPinnedHeaderView(View view) {
        headerView = view;
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that does not implement PinnedHeaderAdapter throws ClassCastException here. A
        // null adapter passes, and configureHeaderView then does nothing.
        this.adapter = (PinnedHeaderAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is not a child of the list, so it is measured here by hand, after the
            // list measures its rows.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            // Rechecked after every layout so the header matches the rows just placed.
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /**
     * Shows, hides or pushes up the pinned title for the first visible row.
     */
    public void configureHeaderView(int firstVisible) {
        if (headerView == null || adapter == null) {
            return;
        }
        switch (adapter.getPinnedHeaderState(firstVisible)) {
            case 0:
                headerVisible = false;
                break;
            case 1:
                adapter.configurePinnedHeader(headerView, firstVisible, MAX_ALPHA);
                // The header is relaid only when its position changes.
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case 2:
                // The first row is the last of its section: the title moves up with its bottom.
                int bottom = getChildAt(0).getBottom();
                int y = 0;
                int alpha = MAX_ALPHA;
                // For example, with headerHeight 40 and the first row's bottom at 30, y = -10 and
                // alpha = 255 * 30 / 40 = 191. When the bottom reaches 0, alpha is 0.
                if (bottom < headerHeight) {
                    y = bottom - headerHeight;
                    alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
                }
                adapter.configurePinnedHeader(headerView, firstVisible, alpha);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after the rows so it covers them.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
