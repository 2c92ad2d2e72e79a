package com.ixlario.business.util.camera;

/**
 * The camera could not be opened, e.g. because another app holds it.
 */
class CameraConnectException extends Exception {

    CameraConnectException(Throwable cause) {
        // Keeps the RuntimeException from Camera.open as the cause.
        super(cause);
    }
}
