/*
 * Draws one dot per page in a horizontally centred row near the bottom, filling the current page's
 * dot grey and the others white. Dot size and gap start as sp values and are converted to pixels
 * once, at construction. setCount only stores the page count, while setCurrentIndex also requests
 * a redraw. With fewer than two pages nothing is drawn.
 */
package com.ixlario.business.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ViewPagerIndicatorView extends View {
    private int pageCount = 0;
    private int currentIndex = 0;
    /**
     * Holds 7 sp until initPaints replaces it with the pixel equivalent; dotSpacing works the same
     * way.
     */
    private float dotSize = 7;
    private float dotSpacing = 7;
    private Paint dotPaint;
    private Paint selectedDotPaint;
    private Paint shadowPaint;

    public ViewPagerIndicatorView(Context context) {
        this(context, null);
    }

    public ViewPagerIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        Context context = getContext();
        Resources r;
        // Falls back to system resources when there is no context, so the conversion still has
        // display metrics.
        if (context == null) {
            r = android.content.res.Resources.getSystem();
        } else {
            r = context.getResources();
        }
        // At a scaled density of 2, each 7 sp default becomes 14 px.
        dotSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dotSize, r.getDisplayMetrics());
        dotSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dotSpacing, r.getDisplayMetrics());
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.rgb(0xff, 0xff, 0xff));
        selectedDotPaint.setColor(Color.rgb(0xaa, 0xaa, 0xaa));
        shadowPaint.setColor(Color.argb(0x4d, 0xa9, 0xa9, 0xa9));
        dotPaint.setAntiAlias(true);
        selectedDotPaint.setAntiAlias(true);
        shadowPaint.setAntiAlias(true);

    }

    private void drawDots(Canvas canvas) {
        RectF drawBounds = new RectF();
        // top ends up at height minus dotSpacing, which is the y of every dot's centre.
        drawBounds.bottom = getHeight() - dotSpacing + 2;
        // Starting half of the leftover width from the left edge keeps the row centred.
        drawBounds.left = (getWidth() - contentWidth()) / 2;
        drawBounds.top = drawBounds.bottom - 2;
        drawBounds.right = drawBounds.left + dotSpacing;
        for (int i = 0; i < pageCount; i++) {
            if (i == currentIndex) {
                canvas.drawCircle(drawBounds.left + dotSize / 2, drawBounds.top, dotSize / 2, selectedDotPaint);
            } else {
                canvas.drawCircle(drawBounds.left + dotSize / 2, drawBounds.top, dotSize / 2, dotPaint);
            }
            // From the second dot on, each step moves left by dotSize plus dotSpacing, matching
            // contentWidth.
            drawBounds.left = drawBounds.right + dotSpacing;
            drawBounds.right = drawBounds.left + dotSize;
        }
    }

    /**
     * Example: 3 pages with 14 px dots and 14 px gaps give 3 × 14 + 2 × 14 = 70 px; 0 pages give
     * 0.
     */
    private float contentWidth() {
        float contentWidth = 0;
        if (pageCount > 0) {
            contentWidth = dotSize * pageCount;
            if (pageCount > 1) {
                contentWidth += (pageCount - 1) * dotSpacing;
            }
        }
        return contentWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount > 1) {
            drawDots(canvas);
        }
    }

    /**
     * Stores the count without calling invalidate, so the dots change at the next redraw.
     */
    public void setCount(int count) {
        pageCount = count;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
        invalidate();
    }
}
