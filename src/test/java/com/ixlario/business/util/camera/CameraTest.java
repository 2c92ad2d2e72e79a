package com.ixlario.business.util.camera;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.media.CameraProfile;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.ixlario.business.AppTest;
import com.ixlario.business.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/** Job 55: the in-app camera takes a picture, shows it cropped to the frame, and returns it on "ok". */
@Config(shadows = {CameraTest.ShadowCameraProfile.class, CameraTest.CapturingCamera.class})
public class CameraTest extends AppTest {

    /** The platform's JPEG quality table, which Robolectric does not have. */
    @Implements(CameraProfile.class)
    public static class ShadowCameraProfile {
        @Implementation
        protected static int getJpegEncodingQualityParameter(int cameraId, int quality) {
            // A fixed quality of 90, since Robolectric has no table to look it up in.
            return 90;
        }
    }

    /** Robolectric's camera, whose shutter, as a device's, stops the preview and later delivers a JPEG. */
    @Implements(Camera.class)
    public static class CapturingCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
            // As on a device, a shot taken while not previewing fails. A second tap during a shot
            // throws unless the screen ignores it.
            if (!isPreviewing()) {
                throw new RuntimeException("takePicture failed");
            }
            stopPreview();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A 1280 x 960 JPEG, the first listed picture size. It is delivered later on the main
            // looper, not inside the call.
            Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(out.toByteArray(), null));
        }
    }

    /** Opens the camera screen as its caller would, lets the screen draw once and presses the shutter twice quickly. */
    private static CameraActvity shoot(Intent intent) throws CameraConnectException {
        // Camera id 0 is a back camera, so CameraHolder can open it.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // the device camera's capabilities
        Camera device = CameraHolder.instance().open(0);
        Camera.Parameters p = device.getParameters();
        // These lists are the preview sizes, picture sizes and frame rates the screen picks from.
        p.set("preview-size-values", "640x480,1280x720");
        p.set("picture-size-values", "1280x960,1920x1080");
        p.set("preview-frame-rate-values", "15,30");
        device.setParameters(p);
        CameraActvity a = open(intent);
        View screen = a.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        a.findViewById(R.id.shutter_button).performClick();
        click(a, R.id.shutter_button); // the first shot is still being taken: this tap is let go
        assertEquals(View.VISIBLE, a.findViewById(R.id.image_layout).getVisibility());
        return a;
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void returnsThePictureCroppedToTheFrameOrWritesItWhereAsked() throws Exception {
        Context app = getApplication();
        CameraActvity a = shoot(new Intent(app, CameraActvity.class));
        a.findViewById(R.id.ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Bitmap picture = shadowOf(a).getResultIntent().getParcelableExtra("data");
        // the 16:9 frame of the 640 x 360 screen, 480 x 270, brought under 50 k pixels
        assertEquals(240, picture.getWidth());
        assertEquals(135, picture.getHeight());
        // The camera used is saved as id 0.
        assertEquals(0, app.getSharedPreferences("xinwo_camera", 0).getInt("pref_camera_id_key", -1));

        Uri out = Uri.parse("content://media/external/images/media/9");
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // Collects what the screen writes to the EXTRA_OUTPUT uri.
        shadowOf(app.getContentResolver()).registerOutputStream(out, stored);
        CameraActvity b = shoot(new Intent(app, CameraActvity.class)
                .setAction(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, out));
        // "cancel" hides the shot; the next shot is the one kept
        b.findViewById(R.id.cancle).performClick();
        assertEquals(View.GONE, b.findViewById(R.id.image_layout).getVisibility());
        click(b, R.id.shutter_button);
        b.findViewById(R.id.ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        Bitmap written = BitmapFactory.decodeByteArray(stored.toByteArray(), 0, stored.size());
        // The written picture keeps the frame's full 480 width; only the returned extra is brought
        // under 50 k pixels.
        assertEquals(480, written.getWidth());
        assertTrue(b.isFinishing());
    }
}
