/*
 * Relative layout that serves as one page slot of the paged view; the cycle view fills it with one
 * provider view and clears it with removeAllViewsInPage before refilling.
 */
package com.ixlario.business.view.cycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 页面的控件容器
 *
 */
public class ContainerLayoutPage extends RelativeLayout implements PagedView.Page {

    public ContainerLayoutPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ContainerLayoutPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContainerLayoutPage(Context context) {
        super(context);
    }

    @Override
    public void removeAllViewsInPage() {
        // When the page is already empty, the removal call is skipped.
        if (getChildCount() > 0) {
            removeAllViews();
        }
    }

}
