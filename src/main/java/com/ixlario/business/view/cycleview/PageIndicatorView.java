/*
 * Page indicator that draws one short bar per page near the bottom edge and highlights the bar at
 * the current index. The 7-unit width and gap are converted from sp to pixels once at
 * construction. setCount only stores the count, while setCurrentIndex also requests a redraw, so a
 * new count shows at the next invalidate. Nothing is drawn for a single page or none.
 */
package com.ixlario.business.view.cycleview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class PageIndicatorView extends View implements PagedView.PageIndicator {

    /**
     * 没有选中的颜色
     */
    private Paint inactivePaint;

    /**
     * 正在选中的颜色
     */
    private Paint activePaint;

    /**
     * 背景色
     */
    private Paint shadowPaint;

    private int   pageCount    = 0;

    private int   currentIndex = 0;

    /**
     * 矩形画笔大小
     */
    private float dotWidth     = 7;

    /**
     * Gap between bars, also converted from sp in initPaints.
     */
    private float dotSpacing   = 7;

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    private void initPaints() {
        // Work out the display to this Activity
        Context context = getContext();
        // System resources are used when there is no context.
        Resources resources = (context == null) ? Resources.getSystem() : context.getResources();

        // Calculate the sizes after converting from sp to pixels for the screen
        dotWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dotWidth,
            resources.getDisplayMetrics());
        dotSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dotSpacing,
            resources.getDisplayMetrics());

        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactivePaint.setColor(Color.rgb(187, 187, 187));
        activePaint.setColor(Color.rgb(71, 250, 101));
        shadowPaint.setColor(Color.argb(77, 169, 169, 169));
        inactivePaint.setAntiAlias(true);
        activePaint.setAntiAlias(true);
        shadowPaint.setAntiAlias(true);
    }

    private void drawDots(Canvas canvas) {
        RectF rc = new RectF();
        // Bars are 2 px tall with their bottom dotSpacing - 2 px above the view's bottom edge, and
        // the row is centred by using getContentWidth.
        rc.bottom = getHeight() - dotSpacing + 2;
        rc.left = (getWidth() - getContentWidth()) / 2;

        rc.top = rc.bottom - 2;
        rc.right = rc.left + dotSpacing;
        for (int i = 0; i < pageCount; ++i) {
            if (i == currentIndex) {
                canvas.drawRect(rc, activePaint);
            } else {
                canvas.drawRect(rc, inactivePaint);
            }
            // Each later bar starts dotSpacing after the previous bar's right edge and is dotWidth
            // wide.
            rc.left = rc.right + dotSpacing;
            rc.right = rc.left + dotWidth;
        }
    }

    private float getContentWidth() {
        float width = 0;
        if (pageCount > 0) {
            // Example: 3 pages at 14 px give 3 * 14 + 2 * 14 = 70, so on a 300 px wide view the
            // row starts at x = 115.
            width = dotWidth * pageCount;
            if (pageCount > 1) {
                width += (pageCount - 1) * dotSpacing;
            }
        }
        return width;
    }

    private void drawBackground(Canvas canvas) {
        // No background
        return;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A single page gets no indicator.
        if (pageCount > 1) {
            drawBackground(canvas);
            drawDots(canvas);
        }
    }

    @Override
    public void setCount(int count) {
        pageCount = count;
    }

    @Override
    public void setCurrentIndex(int index) {
        // An index outside 0..pageCount-1 leaves every bar unhighlighted.
        currentIndex = index;
        invalidate();
    }

}
