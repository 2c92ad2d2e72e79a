/*
 * onMeasure measures the first child with the width and height specs swapped for 90 and 270, and
 * takes the child's size, swapped back, as its own. It then sets the pivot, translation and
 * rotation that turn the child into that box. onLayout places the child at its unturned size, and
 * setOrientation requests a new layout so that onMeasure applies the new turn.
 */
package com.ixlario.business.util.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows its single child turned counter-clockwise by 0, 90, 180 or 270 degrees, swapping width
 * and height for 90 and 270.
 */
public class RotateLayout extends ViewGroup {

    private int orientation;

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View child() {
        return getChildAt(0);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        View child = child();
        int w;
        int h;
        // For example, a child measuring 200 by 100 at 90 degrees makes this layout 100 wide and
        // 200 tall.
        if (orientation == 90 || orientation == 270) {
            measureChild(child, heightSpec, widthSpec);
            w = child.getMeasuredHeight();
            h = child.getMeasuredWidth();
        } else {
            measureChild(child, widthSpec, heightSpec);
            w = child.getMeasuredWidth();
            h = child.getMeasuredHeight();
        }
        setMeasuredDimension(w, h);
        // The child turns about its top-left corner, then moves back into this layout's box.
        child.setPivotX(0);
        child.setPivotY(0);
        switch (orientation) {
            // Turning by -90 about the top-left corner puts the 200 by 100 child at y -200 to 0,
            // so it moves down by h; at 270 it lands left of x 0, so it moves right by w.
            case 90:
                child.setTranslationX(0);
                child.setTranslationY(h);
                break;
            case 180:
                child.setTranslationX(w);
                child.setTranslationY(h);
                break;
            case 270:
                child.setTranslationX(w);
                child.setTranslationY(0);
                break;
            default:
                child.setTranslationX(0);
                child.setTranslationY(0);
                break;
        }
        child.setRotation(-orientation);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (orientation == 90 || orientation == 270) {
            child().layout(0, 0, height, width);
        } else {
            child().layout(0, 0, width, height);
        }
    }

    /**
     * degrees: 0, 90, 180 or 270 (taken modulo 360).
     */
    public void setOrientation(int degrees) {
        degrees = degrees % 360;
        if (orientation == degrees) {
            return;
        }
        orientation = degrees;
        requestLayout();
    }
}
