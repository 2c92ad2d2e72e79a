package com.ixlario.business.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that fits its picture to the view and lets it be pinch-zoomed (1x to 3x) and dragged
 * within its bounds; dragging and tapping are handled by ImageViewTouchListener.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    ScaleGestureDetector gestureDetector;
    Matrix matrix;
    /**
     * 0 idle, 1 one-finger drag, 2 pinch zoom.
     */
    int mode = 0;
    PointF last = new PointF();
    PointF start = new PointF();
    /**
     * View size in pixels from the last measure, 0 until the view is measured.
     */
    float viewWidth, viewHeight;
    /**
     * Size of the fitted picture at scale 1.
     */
    float origWidth, origHeight;
    /**
     * Zoom relative to the fitted size, kept between MIN_SCALE and MAX_SCALE.
     */
    float scale = 1f;
    /**
     * Scratch array for matrix.getValues, reused on every gesture step.
     */
    private final float[] values = new float[9];

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Clickable so that the listener's performClick on a tap reaches a click listener.
        setClickable(true);
        matrix = new Matrix();
        gestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        setImageMatrix(matrix);
        // With MATRIX the picture is drawn through the matrix instead of the view's own fitting.
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new ImageViewTouchListener(this));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Every new picture (placeholder or loaded image) starts again fitted at scale 1.
        scale = 1f;
        fitImage();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float width = MeasureSpec.getSize(widthMeasureSpec);
        float height = MeasureSpec.getSize(heightMeasureSpec);
        // Only a size change refits, so a relayout at the same size keeps the current zoom.
        if (width != viewWidth || height != viewHeight) {
            viewWidth = width;
            viewHeight = height;
            // A new size drops any zoom and starts again from the fitted picture.
            scale = 1f;
            fitImage();
        }
    }

    /**
     * Scales the picture to fit the view, keeping its aspect ratio, and centres it.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // Also true while ImageView's constructor sets android:src, before the fields exist.
        if (viewWidth == 0 || viewHeight == 0 || drawable == null
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        // Example: a 1080x1920 view and a 540x540 image give min(2, 3.56) = 2. The picture is
        // fitted to 1080x1080 and moved down (1920 - 1080) / 2 = 420.
        float fit = Math.min(viewWidth / drawableWidth, viewHeight / drawableHeight);
        origWidth = fit * drawableWidth;
        origHeight = fit * drawableHeight;
        matrix.setScale(fit, fit);
        matrix.postTranslate((viewWidth - origWidth) / 2, (viewHeight - origHeight) / 2);
        setImageMatrix(matrix);
    }

    /**
     * A drag moves the picture only along an axis where it is larger than the view.
     */
    float fixDragDelta(float delta, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return 0;
        }
        return delta;
    }

    /**
     * Moves the picture back so it never leaves a gap at an edge while larger than the view, and
     * never leaves the view while smaller.
     */
    void fixTranslation() {
        matrix.getValues(values);
        float fixX = fixTrans(values[Matrix.MTRANS_X], viewWidth, origWidth * scale);
        float fixY = fixTrans(values[Matrix.MTRANS_Y], viewHeight, origHeight * scale);
        if (fixX != 0 || fixY != 0) {
            matrix.postTranslate(fixX, fixY);
        }
    }

    /**
     * Returns the amount to add to trans to bring it into range. Example: view 1000, content 1500
     * allows -500..0, so -600 gives +100 and 50 gives -50.
     */
    private float fixTrans(float trans, float viewSize, float contentSize) {
        float minTrans;
        float maxTrans;
        // Smaller content may sit anywhere inside the view; larger content must cover it edge to
        // edge.
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }
        if (trans < minTrans) {
            return minTrans - trans;
        }
        if (trans > maxTrans) {
            return maxTrans - trans;
        }
        return 0;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Stops the one-finger drag while two fingers zoom.
            mode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            float oldScale = scale;
            // Example: scale 2.8 with factor 1.2 is clamped to 3.0, not 3.36.
            scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
            // The factor actually applied, here 3.0 / 2.8 = 1.071, so the matrix and scale stay in
            // step.
            factor = scale / oldScale;
            // While the picture still fits the view it zooms about the centre, otherwise about
            // the fingers.
            if (origWidth * scale <= viewWidth || origHeight * scale <= viewHeight) {
                matrix.postScale(factor, factor, viewWidth / 2, viewHeight / 2);
            } else {
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            }
            // Zooming about a point can push the picture past an edge, so it is corrected after
            // each step.
            fixTranslation();
            return true;
        }
    }
}
