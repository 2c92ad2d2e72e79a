package com.ixlario.business.util.camera;

/**
 * Starts the camera preview off the main thread while onCreate waits for it.
 */
class PreviewRunnable implements Runnable {

    final CameraActvity activity;

    PreviewRunnable(CameraActvity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // All the work is in the activity's startPreview; this only carries it to another thread.
        activity.startPreview();
    }
}
