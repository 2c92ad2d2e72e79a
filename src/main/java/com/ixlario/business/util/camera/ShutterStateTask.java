package com.ixlario.business.util.camera;

/**
 * Runnable that applies a fixed enabled state to a shutter button when run, so the state change
 * can be posted to another thread's queue.
 */
class ShutterStateTask implements Runnable {

    final ShutterButton button;
    final boolean enabled;

    ShutterStateTask(ShutterButton button, boolean enabled) {
        this.button = button;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        this.button.applyState(enabled);
    }

}
