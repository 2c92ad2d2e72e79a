/*
 * drawableStateChanged watches isPressed. It reports a press to the click listener at once and a
 * release through a posted task, and oldPressed holds the last reported state so that refreshes
 * which leave it unchanged report nothing. performClick forwards clicks only while the button is
 * visible, and a long-press listener, when set, handles the long press in place of the view's
 * default.
 */
package com.ixlario.business.util.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shutter button that reports press and release (focus), click (take the picture) and long press.
 */
public class ShutterButton extends ImageView {

    public interface ShutterClickListener {
        void onShutterButtonFocus(boolean pressed);

        void onShutterButtonClick();
    }

    public interface ShutterLongPressListener {
        void onShutterButtonLongPressed();
    }

    private ShutterClickListener listener;
    private ShutterLongPressListener longPressListener;
    private boolean oldPressed;

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView is not clickable by default; without this a touch would set no pressed state
        // and never reach performClick.
        setClickable(true);
    }

    public void setOnShutterButtonListener(ShutterClickListener listener) {
        this.listener = listener;
    }

    public void setOnShutterButtonLongPressListener(ShutterLongPressListener listener) {
        this.longPressListener = listener;
        // Only a long-clickable view calls performLongClick; with a null listener it falls back to
        // the default handling.
        setLongClickable(true);
    }

    void applyState(boolean pressed) {
        if (listener != null) {
            listener.onShutterButtonFocus(pressed);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        boolean pressed = isPressed();
        if (pressed != oldPressed) {
            if (pressed) {
                applyState(true);
            } else {
                // The release is reported after the click, which is handled within this same
                // touch event.
                post(new ShutterStateTask(this, false));
            }
            oldPressed = pressed;
        }
    }

    @Override
    public boolean performClick() {
        boolean result = super.performClick();
        if (listener != null && getVisibility() == VISIBLE) {
            listener.onShutterButtonClick();
        }
        return result;
    }

    /**
     * A handled long press takes the place of the click.
     */
    @Override
    public boolean performLongClick() {
        if (longPressListener != null) {
            longPressListener.onShutterButtonLongPressed();
            return true;
        }
        return super.performLongClick();
    }
}
