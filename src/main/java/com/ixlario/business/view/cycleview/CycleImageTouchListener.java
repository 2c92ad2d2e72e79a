package com.ixlario.business.view.cycleview;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Same one-finger drag and tap handling as in the view package, for the cycleview TouchImageView.
 */
class CycleImageTouchListener implements View.OnTouchListener {

    final TouchImageView view;

    CycleImageTouchListener(TouchImageView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent rawEvent) {
        view.gestureDetector.onTouchEvent(rawEvent);
        PointF curr = new PointF(rawEvent.getX(), rawEvent.getY());
        int moveX;
        int moveY;
        switch (rawEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下
                view.last.set(curr);
                view.start.set(view.last);
                view.mode = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动
                if (view.mode == 1) {
                    float deltaX = curr.x - view.last.x;
                    float deltaY = curr.y - view.last.y;
                    // Deltas are limited using the view size and the scaled image size before
                    // translating.
                    deltaX = view.fixDragDelta(deltaX, view.viewWidth, view.origWidth
                            * view.scale);
                    deltaY = view.fixDragDelta(deltaY, view.viewHeight, view.origHeight
                            * view.scale);
                    view.matrix.postTranslate(deltaX,
                        deltaY);
                    view.fixTranslation();
                    view.last.set(curr.x,
                        curr.y);
                }
                break;
            case MotionEvent.ACTION_UP:
                // 抬起
                view.mode = 0;
                moveX = (int) Math.abs(curr.x - view.start.x);
                moveY = (int) Math.abs(curr.y - view.start.y);
                // A release under 3 pixels from the down point on both axes performs a click.
                if (moveX < 3 && moveY < 3) {
                    view.performClick();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 多指触摸时有一指抬起
                view.mode = 0;
                break;
        }
        view
            .setImageMatrix(view.matrix);
        view.invalidate();
        return true;
    }
}
