/*
 * A lazily created singleton scans the cameras once and keeps the first back-facing and the first
 * front-facing id. open returns the held Camera when the same id is asked for again; otherwise it
 * releases the held one, opens the new id and records it. Both open and release lock the holder,
 * so camera and cameraId change together.
 */
package com.ixlario.business.util.camera;

import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;

/**
 * Holds the one open camera of the app, so a second open of the same camera returns it instead
 * of failing.
 */
class CameraHolder {

    private static CameraHolder holder;

    private final int numberOfCameras;
    private int backCameraId = -1;
    private int frontCameraId = -1;
    private Camera camera;
    private int cameraId = -1;

    static synchronized CameraHolder instance() {
        if (holder == null) {
            holder = new CameraHolder();
        }
        return holder;
    }

    private CameraHolder() {
        numberOfCameras = Camera.getNumberOfCameras();
        CameraInfo info = new CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, info);
            // Only the first camera of each facing is kept: with back cameras at ids 0 and 2,
            // backCameraId stays 0.
            if (backCameraId == -1 && info.facing == CameraInfo.CAMERA_FACING_BACK) {
                backCameraId = i;
            } else if (frontCameraId == -1 && info.facing == CameraInfo.CAMERA_FACING_FRONT) {
                frontCameraId = i;
            }
        }
    }

    int getNumberOfCameras() {
        return numberOfCameras;
    }

    /**
     * -1 when there is none.
     */
    int getBackCameraId() {
        return backCameraId;
    }

    /**
     * -1 when there is none.
     */
    int getFrontCameraId() {
        return frontCameraId;
    }

    synchronized Camera open(int id) throws CameraConnectException {
        if (camera != null && cameraId == id) {
            return camera;
        }
        // If Camera.open then throws, the old camera is already released, so camera stays null
        // with cameraId -1 and nothing is held.
        release();
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            throw new CameraConnectException(e);
        }
        cameraId = id;
        return camera;
    }

    synchronized void release() {
        if (camera != null) {
            camera.release();
            camera = null;
            cameraId = -1;
        }
    }
}
