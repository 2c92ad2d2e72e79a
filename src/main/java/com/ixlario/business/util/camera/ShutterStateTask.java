package com.ixlario.business.util.camera;

/**
 * Runnable that applies a fixed pressed state to a shutter button when run, so the state change
 * can be posted to another thread's queue.
 */
class ShutterStateTask implements Runnable {

    final ShutterButton button;
    final boolean pressed;

    ShutterStateTask(ShutterButton button, boolean pressed) {
        this.button = button;
        this.pressed = pressed;
    }

    @Override
    public void run() {
        this.button.applyState(pressed);
    }

}
