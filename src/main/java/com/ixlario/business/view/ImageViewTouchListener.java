/*
 * Touch handler for an image view. It passes each event to the view's gesture detector and drags
 * the image matrix while in single-finger mode 1, with each delta passed through the view's
 * fixDragDelta. A release within 3 px of the press counts as a click. After every event the matrix
 * is applied and the view redrawn.
 */
package com.ixlario.business.view;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class ImageViewTouchListener implements View.OnTouchListener {

    final TouchImageView view;

    ImageViewTouchListener(TouchImageView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent rawEvent) {
        this.view.gestureDetector.onTouchEvent(rawEvent);
        PointF curr = new PointF(rawEvent.getX(), rawEvent.getY());
        int moveX;
        int moveY;
        switch (rawEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下
                this.view.last.set(curr);
                // start keeps the press position so ACTION_UP can measure total travel, while last
                // moves with each drag event.
                this.view.start.set(this.view.last);
                this.view.mode = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动
                if (this.view.mode == 1) {
                    float deltaX = curr.x - this.view.last.x;
                    float deltaY = curr.y - this.view.last.y;
                    // Each axis delta is adjusted with that axis's view size and scaled image size
                    // before the matrix is translated.
                    deltaX = this.view.fixDragDelta(deltaX, this.view.viewWidth, this.view.origWidth * this.view.scale);
                    deltaY = this.view.fixDragDelta(deltaY, this.view.viewHeight, this.view.origHeight * this.view.scale);
                    this.view.matrix.postTranslate(deltaX, deltaY);
                    this.view.fixTranslation();
                    // Updating last makes the next move's delta relative to this event, not to the
                    // press point.
                    this.view.last.set(curr.x, curr.y);
                }
                break;
            case MotionEvent.ACTION_UP:
                // 抬起
                this.view.mode = 0;
                moveX = (int) Math.abs(curr.x - this.view.start.x);
                moveY = (int) Math.abs(curr.y - this.view.start.y);
                // Example: a press at (100,100) and a release at (102,101) give moveX 2 and moveY
                // 1, both under 3, so a click fires; a release at (104,100) does not.
                if (moveX < 3 && moveY < 3) {
                    this.view.performClick();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 多指触摸时有一指抬起
                this.view.mode = 0;
                break;
        }
        this.view.setImageMatrix(this.view.matrix);
        this.view.invalidate();
        return true;
    }
}
