package com.ixlario.business.util.camera;

import android.hardware.Camera;

/**
 * Opens the activity's camera off the main thread; a failure is left in cameraFailed or
 * cameraDisabled for onCreate to report.
 */
class CameraOpenTask implements Runnable {

    final CameraActvity activity;

    CameraOpenTask(CameraActvity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Both failure paths leave camera and the size lists as they were, with only the
            // matching flag set.
            activity.camera = CameraUtils.openCamera(activity, activity.cameraId);
            // The preview started next in onCreate picks its sizes from these, as openCamera
            // reads them after its own open.
            Camera.Parameters params = activity.camera.getParameters();
            activity.supportedPreviewSizes = params.getSupportedPreviewSizes();
            activity.supportedPictureSizes = params.getSupportedPictureSizes();
        } catch (CameraConnectException e) {
            activity.cameraFailed = true;
        } catch (CameraDisabledException e) {
            activity.cameraDisabled = true;
        }
    }
}
