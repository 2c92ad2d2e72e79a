/*
 * Endless carousel on top of PagedView with exactly three page slots holding the previous, current
 * and next item around a logical position that is not bounded by the count. A ViewProvider gives
 * the count, creates and binds item views and receives clicks, and wrapIndex maps the position
 * into 0..count-1 for it. Pages are loaded on the first measure and each slot is filled by
 * syncAppsPageItems. After that, toNextPage and toPrePage shift the position and rebind the three
 * existing views in place. Touch handling adds tap detection and stops the parent from
 * intercepting horizontal drags.
 */
package com.ixlario.business.view.cycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 *
 * 循环显示自定义视图
 */
public class MaticCycleView extends PagedView {

    /**
     * 当前页面位置
     */
    private int           currentPage = 1;
    /**
     * Kept here as well as in the superclass so that setViewProvider can push a new count and
     * index to it.
     */
    private PagedView.PageIndicator  pageIndicator;
    private ViewProvider viewProvider;
    /**
     * 标志是否移动过
     */
    private boolean moved = false;

    /**
     * Records whether parent interception is already blocked for this gesture, so the request is
     * sent once per drag and cleared on up or cancel.
     */
    boolean disallowIntercept = false;

    /**
     * Press position and time, read at ACTION_UP to tell a tap from a drag or a long press.
     */
    private float downX = 0;
    private float downY = 0;
    private long downTime = 0;

    /**
     * MATCH_PARENT params created on first use and shared by every slot and item view this class
     * adds.
     */
    private ViewGroup.LayoutParams pageLayoutParams;

    /**
     * 显示的View的数据接口
     */
    public static interface ViewProvider {
        /**
         * 返回显示的View的个数
         */
        int getCount();

        /**
         * 创建View
         * 
         * @param position
         */
        View createView(int position);

        /**
         * 绑定View的数据
         * 
         * @param view
         * @param position
         */
        void bindView(View view, int position);

        /**
         * 点击注册事件
         * 
         * @param position
         */
        void onClick(int position);
    }

    public MaticCycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MaticCycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaticCycleView(Context context) {
        this(context, null);
    }

    /**
     * 添加页面
     * 
     * @param layout
     */
    private void addPageView(ContainerLayoutPage layout) {
        addView(layout, getPageLayoutParams());
    }

    /**
     * 将位置换算到 0 到 count-1 的范围内
     * 
     * @param index
     */
    private int wrapIndex(int index) {
        // With no provider, or a count of 0, the result is 0.
        int myIndex = 0;
        if (viewProvider != null) {
            int count = viewProvider.getCount();
            if (count != 0) {
                if (index < 0) {
                    // Negative indexes wrap from the end: with count 5, index -1 gives (5 - 1) % 5
                    // = 4, and -5 gives (5 - 0) % 5 = 0, where the outer modulo handles the exact
                    // multiple.
                    myIndex = (count - Math.abs(index) % count) % count;
                } else {
                    // For example, index 7 with count 5 gives 2.
                    myIndex = index % count;
                }
            }
        }
        return myIndex;
    }

    /**
     * 配置页面
     * 
     * @param layout
     */
    private void setupPage(ContainerLayoutPage layout) {
        layout.setPadding(pagePaddingLeft, pagePaddingTop, pagePaddingRight, pagePaddingBottom);
        // Setup fixed widths as necessary
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        layout.measure(childWidthSpec, childHeightSpec);
    }

    protected void reloadPages() {
        refreshPages(0, false);
    }

    protected ViewGroup.LayoutParams getPageLayoutParams() {
        if (pageLayoutParams == null) {
            pageLayoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        }
        return pageLayoutParams;
    }

    public int getCount() {
        // With no provider the count is 0, which also keeps onTouchEvent from passing events to
        // the superclass.
        return viewProvider != null ? viewProvider.getCount() : 0;
    }

    /**
     * 获取当前页面位置
     */
    public int getCurrentPosition() {
        // Returns the raw logical position, which can be negative or at least the count; wrap it
        // before using it as an item index.
        return currentPage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        // Pages load only while isLoaded reports false; the measured size is set before
        // reloadPages, so code reached from there that reads getMeasuredWidth or getMeasuredHeight
        // sees the spec sizes instead of zero.
        if (!isLoaded()) {
            // Make sure we're fully loaded
            loadPages();
            setMeasuredDimension(width, height);
            reloadPages();
        }

        // Measure the child
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 只有一个页面时不处理滑动
        if (getCount() > 1) {
            super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Travel over 5 px on either axis marks the gesture as moved, which suppresses the
                // click at ACTION_UP.
                if (Math.abs(ev.getX() - downX) > 5 || Math.abs(ev.getY() - downY) > 5) {
                    moved = true;
                }

                // Example: dx 20 and dy 10 give 10, which is over 5, so a mostly horizontal drag
                // blocks parent interception; dx 10 and dy 20 give -10, leaving the parent free to
                // scroll vertically.
                if (Math.abs(ev.getX() - downX) - Math.abs(ev.getY() - downY) > 5
                    && !disallowIntercept) {
                    disallowIntercept = true;
                    requestDisallowInterceptTouchEvent(disallowIntercept);
                }
                break;
            case MotionEvent.ACTION_UP:
                disallowIntercept = false;
                requestDisallowInterceptTouchEvent(disallowIntercept);
                // A tap is a release with no move within 300 ms of the press, and the provider
                // gets the wrapped index of the current item.
                if (!moved && viewProvider != null) {
                    if (System.currentTimeMillis() - downTime <= 300) {
                        viewProvider.onClick(wrapIndex(this.currentPage));
                    }
                }
                downTime = 0;

                moved = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                disallowIntercept = false;
                requestDisallowInterceptTouchEvent(disallowIntercept);
                break;
        }
        return true;
    }

    /**
     * 设置焦点图片视图的宽高比为2:1
     * 
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    public void setFocusImageViewScale(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = getLayoutParams();

        int width = getWidth();
        // Height is half the laid-out width, so width 720 gives 360; before layout getWidth is 0.
        params.height = (int) (width * 0.5);
        params.width = width;
        setLayoutParams(params);
    }

    @Override
    public void setPageIndicator(PagedView.PageIndicator pageIndicator) {
        super.setPageIndicator(pageIndicator);
        this.pageIndicator = pageIndicator;
        // The indicator is reset to the provider's count (0 if none is set yet) and to the first
        // dot.
        pageIndicator.setCount(getCount());
        pageIndicator.setCurrentIndex(0);
    }

    public void setViewProvider(ViewProvider viewProvider) {
        this.viewProvider = viewProvider;
        // The indicator and the provider may be set in either order, so both setters push the
        // count and index 0.
        if (pageIndicator != null) {
            pageIndicator.setCount(getCount());
            pageIndicator.setCurrentIndex(0);
        }

        // Setup the initial pages
        setCurrentScreen(currentScreen);
    }

    public void syncAppsPageItems(int pageNum, boolean updated) {
        if (viewProvider != null) {
            // Slot 0 holds the previous item, slot 1 the current and slot 2 the next; each call
            // clears the slot and adds one new view, which toNextPage and toPrePage later rebind
            // as that slot's child 0.
            ContainerLayoutPage myPage = (ContainerLayoutPage) getPageAt(pageNum);
            // 先移除所有视图以避免某些情况下导致的不一致
            myPage.removeAllViewsInPage();
            // FILL_PARENT is the older name of MATCH_PARENT.
            myPage.getLayoutParams().height = LayoutParams.FILL_PARENT;
            switch (pageNum) {
                case 0:
                    // With the position at 0 and count 4, slot 0 gets wrapIndex(-1) = 3, the last
                    // item.
                    View pre = viewProvider.createView(wrapIndex(this.currentPage - 1));
                    viewProvider.bindView(pre, wrapIndex(this.currentPage - 1));
                    myPage.addView(pre, getPageLayoutParams());
                    break;
                case 1:
                    View current = viewProvider.createView(wrapIndex(this.currentPage));
                    viewProvider.bindView(current, wrapIndex(this.currentPage));
                    myPage.addView(current, getPageLayoutParams());
                    break;
                case 2:
                    View next = viewProvider.createView(wrapIndex(this.currentPage + 1));
                    viewProvider.bindView(next, wrapIndex(this.currentPage + 1));
                    myPage.addView(next, getPageLayoutParams());
                    break;
            }

        }
    }

    @Override
    public void syncPageItems(int pageNum, boolean updated) {
        // The logical position is set back to 0 before each fill, so every reload starts at the
        // first item with the last one in slot 0.
        currentPage = 0;
        syncAppsPageItems(pageNum, updated);
    }

    @Override
    public void syncPages() {
        // Always builds exactly three empty slots, replacing any earlier children.
        removeAllViews();
        Context context = getContext();
        // Three pages: slots 0, 1 and 2 for the previous, current and next item.
        for (int j = 0; j < 3; ++j) {
            ContainerLayoutPage page = new ContainerLayoutPage(context);
            setupPage(page);
            addPageView(page);
        }
    }

    public void toNextPage() {
        if (getChildCount() > 0) {
            ++this.currentPage;

            // When the position reaches Integer.MAX_VALUE it is folded to its wrapped value, which
            // picks the same item, so the next increment cannot overflow.
            if (currentPage >= Integer.MAX_VALUE) {
                currentPage = wrapIndex(currentPage);
            }
            if (pageIndicator != null) {
                // Update the page indicator
                pageIndicator.setCurrentIndex(wrapIndex(this.currentPage));
            }

            if (viewProvider != null) {
                // The three existing item views are rebound in place (current, then previous, then
                // next) and none is recreated, so each slot must already hold one child from
                // syncAppsPageItems.
                ContainerLayoutPage myPage = (ContainerLayoutPage) getChildAt(1);
                viewProvider.bindView(myPage.getChildAt(0), wrapIndex(this.currentPage));
                myPage = (ContainerLayoutPage) getChildAt(0);
                viewProvider.bindView(myPage.getChildAt(0), wrapIndex(this.currentPage - 1));
                myPage = (ContainerLayoutPage) getChildAt(2);
                viewProvider.bindView(myPage.getChildAt(0), wrapIndex(this.currentPage + 1));
            }
        }
    }

    public void toPrePage() {
        if (getChildCount() > 0) {
            // The position can go negative here; with count 4 and position 0, one step back shows
            // item 3, and the previous and next slots get items 2 and 0.
            --this.currentPage;
            if (currentPage <= Integer.MIN_VALUE) {
                currentPage = wrapIndex(currentPage);
            }
            if (pageIndicator != null) {
                // Update the page indicator
                pageIndicator.setCurrentIndex(wrapIndex(this.currentPage));
            }

            if (viewProvider != null) {
                ContainerLayoutPage myPage = (ContainerLayoutPage) getChildAt(1);
                viewProvider.bindView(myPage.getChildAt(0), wrapIndex(this.currentPage));
                myPage = (ContainerLayoutPage) getChildAt(0);
                viewProvider.bindView(myPage.getChildAt(0), wrapIndex(this.currentPage - 1));
                myPage = (ContainerLayoutPage) getChildAt(2);
                viewProvider.bindView(myPage.getChildAt(0), wrapIndex(this.currentPage + 1));
            }
        }
    }

}
