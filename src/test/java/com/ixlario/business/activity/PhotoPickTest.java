/*
 * Drives the profile screen's avatar flow by hand. Tapping the head opens a chooser dialog whose
 * items start camera or album intents for a result, and the test answers those through
 * ShadowActivity as the system would. A captured photo must then start a crop, whose bitmap result
 * is saved as a new JPEG in the picture folder and uploaded. headImg reads the upload back from
 * the backend.
 */
package com.ixlario.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.ixlario.business.AppTest;
import com.ixlario.business.R;
import com.ixlario.business.util.AppPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * N8 and N9: the avatar taken with the camera, cropped, saved as a JPEG and uploaded; job 56: a business card
 * picked from the gallery is cropped to 400 x 250 (nothing in the app starts or uploads it yet).
 */
public class PhotoPickTest extends AppTest {

    private static PerfectdataActivity profile() {
        return open(new Intent(getApplication(), PerfectdataActivity.class));
    }

    /**
     * Reads the stored avatar address from the designer's public info. I/O failures become test
     * failures, so the call can be polled inside await.
     */
    private static String headImg(JSONObject me) {
        try {
            return post("/udc2/designer/getPubInfo", me).getJSONObject("info").getString("headimg");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void avatarFromTheCameraIsCroppedSavedAndUploaded() throws IOException {
        JSONObject me = registeredDesigner(newPhone(), "secret1");
        PerfectdataActivity a = profile();
        for (int item = 1; item >= 0; item--) { // the album, then the camera, cancelled
            a.findViewById(R.id.perfect_head).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            Intent source = shadowOf(a).getNextStartedActivityForResult().intent;
            shadowOf(a).receiveResult(source, Activity.RESULT_CANCELED, null);
            // A cancelled result must start nothing further, neither a crop nor another picker.
            assertNull(shadowOf(a).getNextStartedActivityForResult());
        }
        a.findViewById(R.id.perfect_head).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult capture = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(AppPaths.headPath, photo.getPath());
        // A file is written at the capture path so that the photo exists when the capture result
        // arrives.
        Files.write(new File(photo.getPath()).toPath(), new byte[] {1});
        shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(photo, crop.intent.getData());
        assertEquals(150, crop.intent.getIntExtra("outputX", 0));
        // Counting JPEGs before and after proves the crop was saved as exactly one new file. The
        // folder may not exist yet, hence the null case.
        File[] before = new File(AppPaths.pictureDir).listFiles((d, n) -> n.endsWith(".jpg"));
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        // The upload runs off the main thread, so the test polls the backend until the head image
        // is set.
        await(() -> !headImg(me).isEmpty());
        File[] saved = new File(AppPaths.pictureDir).listFiles((d, n) -> n.endsWith(".jpg"));
        assertEquals((before == null ? 0 : before.length) + 1, saved.length);
    }

    @Test
    public void businessCardFromTheGalleryIsCroppedTo400By250() {
        PerfectdataActivity a = profile();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Request code 5 is the card pick, and the crop it starts must come back under code 6 with
        // the picked URI.
        a.onActivityResult(5, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(6, crop.requestCode);
        assertEquals(picked, crop.intent.getData());
        // aspectX 400 and outputY 250 are the values checked as the card's crop shape.
        assertEquals(400, crop.intent.getIntExtra("aspectX", 0));
        assertEquals(250, crop.intent.getIntExtra("outputY", 0));
    }
}
