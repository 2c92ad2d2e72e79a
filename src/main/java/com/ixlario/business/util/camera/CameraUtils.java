package com.ixlario.business.util.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.view.Window;
import android.view.WindowManager;

import java.io.Closeable;

/**
 * Camera helpers for CameraActvity.
 */
class CameraUtils {

    private static final String EXTRAS_CAMERA_FACING = "android.intent.extras.CAMERA_FACING";

    static Camera openCamera(Activity activity, int cameraId)
            throws CameraConnectException, CameraDisabledException {
        DevicePolicyManager dpm = (DevicePolicyManager) activity
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        // A null admin asks whether any device admin disables the camera.
        if (dpm.getCameraDisabled(null)) {
            throw new CameraDisabledException();
        }
        // All opens go through the one holder, which allows at most one open camera.
        return CameraHolder.instance().open(cameraId);
    }

    /**
     * Shows the message; its OK button closes the activity.
     */
    static void showErrorAndFinish(final Activity activity, String msg) {
        // Not cancellable, so the activity is closed only by pressing OK.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(msg)
                .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Hides the status bar.
     */
    static void enterLightsOutMode(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The id of the camera facing the way the intent extra asks (CameraInfo.CAMERA_FACING_*), or
     * -1 without the extra or without such a camera.
     */
    static int getCameraFacingIntentExtras(Activity activity) {
        // -1 stands for an intent without the extra.
        int facing = activity.getIntent().getIntExtra(EXTRAS_CAMERA_FACING, -1);
        if (facing == CameraInfo.CAMERA_FACING_FRONT) {
            return CameraHolder.instance().getFrontCameraId();
        }
        if (facing == CameraInfo.CAMERA_FACING_BACK) {
            return CameraHolder.instance().getBackCameraId();
        }
        return -1;
    }

    /**
     * Clockwise rotation to give the preview so it stands upright on a display turned by degrees;
     * the front camera's picture is mirrored, so its turn is counted the other way.
     */
    static int getDisplayOrientation(int degrees, int cameraId) {
        CameraInfo info = new CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
            // Front, orientation 270: degrees 0 gives 90, degrees 90 gives (360 - 0) % 360 = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Adding 360 keeps the result non-negative: orientation 90 with degrees 180 gives (90 -
        // 180 + 360) % 360 = 270.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Decodes the JPEG, halving its size until it has at most maxNumOfPixels pixels; null when it
     * cannot be decoded.
     */
    static Bitmap makeBitmap(byte[] jpeg, int maxNumOfPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        // Bytes that do not decode leave the size at -1, which gives null.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // 4000 x 3000 is 12M pixels; with a limit of 3M, sampleSize 2 gives 2000 x 1500 = 3M and
        // stops. The long cast keeps the product from overflowing int.
        while ((long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) > maxNumOfPixels) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
    }

    /**
     * The bitmap turned clockwise by degrees; the original is recycled when a new one is made.
     */
    static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        // Turns about the center; the filtered result is fitted to the turned bounds, so 90 and
        // 270 swap width and height.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        // createBitmap may answer the same bitmap, which must then not be recycled. Once a new one
        // is made, the bitmap passed in can no longer be used.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            // Any failure while closing is dropped on purpose.
            c.close();
        } catch (Throwable t) {
            // nothing to do
        }
    }
}
