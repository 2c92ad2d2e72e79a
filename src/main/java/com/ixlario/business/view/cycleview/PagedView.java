package com.ixlario.business.view.cycleview;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Row of full-size pages scrolled sideways. The page at currentScreen stays the shown one: a
 * swipe or the timer scrolls to a neighbour, then calls toNextPage or toPrePage so the subclass
 * can rebind its pages, and jumps back to currentScreen.
 */
public abstract class PagedView extends ViewGroup {

    public interface Page {
        void removeAllViewsInPage();
    }

    public interface PageIndicator {
        void setCount(int count);

        void setCurrentIndex(int index);
    }

    /**
     * Milliseconds between automatic page turns.
     */
    private static final int AUTO_PAGE_DELAY = 5000;
    /**
     * Milliseconds a snap to a page takes.
     */
    private static final int SNAP_DURATION = 300;

    protected int pagePaddingLeft;
    protected int pagePaddingTop;
    protected int pagePaddingRight;
    protected int pagePaddingBottom;
    /**
     * The middle one of three pages (previous, current, next).
     */
    protected int currentScreen = 1;

    private boolean loaded;
    private final Scroller scroller;
    /**
     * One runnable instance, so removeCallbacks can always cancel the pending turn.
     */
    private final Runnable autoPageTask = new AutoPageRunnable(this);
    private float downMotionX;
    private float lastMotionX;
    /**
     * Page being scrolled to, -1 when none.
     */
    private int targetScreen = -1;

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
    }

    public abstract void syncPages();

    public abstract void syncPageItems(int page, boolean immediate);

    public void toNextPage() {
    }

    public void toPrePage() {
    }

    protected boolean isLoaded() {
        return loaded;
    }

    /**
     * Marks the pages as built; refreshPages builds them.
     */
    protected void loadPages() {
        loaded = true;
    }

    /**
     * Builds the pages again and fills each from page on.
     */
    protected void refreshPages(int page, boolean immediate) {
        syncPages();
        // getChildCount is read after syncPages, so the loop covers the rebuilt pages.
        for (int i = page; i < getChildCount(); i++) {
            syncPageItems(i, immediate);
        }
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    /**
     * Only the subclass knows which item a page shows, so it moves the indicator itself.
     */
    public void setPageIndicator(PageIndicator pageIndicator) {
    }

    /**
     * Once the pages are built they are filled again, so new data shows at once.
     */
    public void setCurrentScreen(int screen) {
        if (isLoaded()) {
            refreshPages(0, true);
        }
        currentScreen = screen;
        // Before layout getWidth is 0. onLayout scrolls to currentScreen once the size is known.
        scrollTo(currentScreen * getWidth(), 0);
    }

    void autoPage() {
        // Turns only if a page exists to the right. With three pages and currentScreen 1, that is
        // page 2.
        if (getChildCount() > currentScreen + 1) {
            snapToScreen(currentScreen + 1);
        }
    }

    /**
     * (Re)starts the wait before the next automatic page turn.
     */
    void startTimer() {
        // Removing first keeps at most one automatic turn pending.
        removeCallbacks(autoPageTask);
        postDelayed(autoPageTask, AUTO_PAGE_DELAY);
    }

    private void snapToScreen(int screen) {
        // Clamped to the existing pages. On the first page a backward swipe asks for -1 and snaps
        // back to 0.
        targetScreen = Math.max(0, Math.min(getChildCount() - 1, screen));
        // Example: width 720, scrollX 900, target 2 gives dx = 1440 - 900 = 540.
        int dx = targetScreen * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, dx, 0, SNAP_DURATION);
        invalidate();
    }

    private void finishPaging() {
        int target = targetScreen;
        // Cleared before the hooks run, so computeScroll finishes a turn only once.
        targetScreen = -1;
        if (target > currentScreen) {
            toNextPage();
        } else if (target < currentScreen) {
            toPrePage();
        }
        // currentScreen itself never changes here, so the hooks must rebind the pages before this
        // jump.
        scrollTo(currentScreen * getWidth(), 0);
    }

    @Override
    public void computeScroll() {
        // Keeps redrawing while the scroll runs. After it ends, a pending turn is finished once.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (targetScreen != -1) {
            finishPaging();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before detaching, so no turn fires on a detached view.
        removeCallbacks(autoPageTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the given sizes whatever the measure mode, and every page gets exactly that size.
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Pages sit side by side. With width 720, page 2 spans 1440 to 2160.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, height);
        }
        if (changed) {
            // After a size or position change, the scroll is recomputed so the current page stays
            // shown.
            scrollTo(currentScreen * width, 0);
        }
    }

    /**
     * The finger drags the pages; on release a move of over a quarter of the width turns the
     * page, a shorter one springs back. The timer waits while a finger is down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(autoPageTask);
                // A turn still running is completed at once, so the drag starts from the shown page.
                scroller.abortAnimation();
                if (targetScreen != -1) {
                    finishPaging();
                }
                downMotionX = x;
                lastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: three pages of width 720 allow scrolling up to 1440. max(0, ...) covers
                // having no pages.
                int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
                // A finger moving left (x falling) scrolls the row to the right.
                int scrollX = getScrollX() + (int) (lastMotionX - x);
                scrollTo(Math.max(0, Math.min(maxScroll, scrollX)), 0);
                lastMotionX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = x - downMotionX;
                // Example: with width 720, a move of more than 180 px to the left turns to the
                // next page.
                if (moved < -getWidth() / 4f) {
                    snapToScreen(currentScreen + 1);
                } else if (moved > getWidth() / 4f) {
                    snapToScreen(currentScreen - 1);
                } else {
                    snapToScreen(currentScreen);
                }
                startTimer();
                break;
        }
        // Returning true keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentScreen = currentScreen;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The state must come from onSaveInstanceState; any other Parcelable fails this cast.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentScreen = savedState.currentScreen;
    }

    static class SavedState extends View.BaseSavedState {

        int currentScreen;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            // Read order must match writeToParcel: the superclass state first, then currentScreen.
            currentScreen = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentScreen);
        }

        /**
         * Parcelable needs this field to rebuild the state from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
    }
}
