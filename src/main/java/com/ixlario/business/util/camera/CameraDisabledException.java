package com.ixlario.business.util.camera;

/**
 * The device policy forbids the camera.
 */
class CameraDisabledException extends Exception {
}
