/*
 * Draws the letters A to Z in equal slots down the view's height and turns touches into letter
 * picks. onTouchEvent maps the finger's y to a slot and keeps it in chosen, so a drag reports a
 * letter only when the finger enters it. Lifting the finger clears chosen.
 */
package com.ixlario.business.view.pinnedhead;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z index bar; touching or sliding over a letter reports it once per letter reached.
 */
public class BladeView extends View {

    public interface OnLetterSelectedListener {
        void onItemClick(String letter);
    }

    private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    private OnLetterSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the letter under the finger, -1 when not touched.
     */
    private int chosen = -1;

    public BladeView(Context context) {
        this(context, null);
    }

    public BladeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BladeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setOnItemClickListener(OnLetterSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The whole height is split evenly; at a height of 520 each of the 26 slots is 20 pixels,
        // so "C" is centred at 50.
        float slot = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Baseline about a third of the text size below the slot centre.
            canvas.drawText(LETTERS[i], getWidth() / 2f, slot * i + slot / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same mapping as onDraw: y 130 of a 520-pixel view gives 130/520*26 = 6.5, truncated to
        // 6, which is "G".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Dragging below the view gives an index of 26 or more, which is ignored, and the
                // same letter is not reported twice in a row.
                if (index != chosen && index >= 0 && index < LETTERS.length) {
                    chosen = index;
                    if (listener != null) {
                        listener.onItemClick(LETTERS[index]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The reset lets the next touch report the same letter again.
                chosen = -1;
                break;
        }
        // Returning true for every event keeps the rest of the gesture, its MOVE and UP events,
        // coming to this view.
        return true;
    }
}
