package com.ixlario.business.util.camera;

import android.hardware.Camera;
import android.util.Log;

/**
 * Logs camera errors; a dead media server ends the app, since the camera state is unknown then.
 */
class CameraErrorCallback implements Camera.ErrorCallback {

    private static final String TAG = "CameraErrorCallback";

    @Override
    public void onError(int error, Camera camera) {
        Log.e(TAG, "Got camera error callback. error=" + error);
        if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
            // Thrown on the callback's thread, which stops the app; every other error is only
            // logged.
            throw new RuntimeException("Media server died.");
        }
    }
}
