/*
 * Opens the HD picture page with the URL of the first inspiration image the backend lists. It
 * waits for the loader to put the server's picture in place of the placeholder, then taps share
 * and checks the dialog text.
 */
package com.ixlario.business.activity.finddesigner;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.ixlario.business.AppTest;
import com.ixlario.business.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

/** Job 54: the HD picture, loaded from the server by the image loader (N5), with its share button (N12). */
public class HDImageTest extends AppTest {

    @Test
    public void loadsThePictureAndSharesTheApp() throws IOException {
        // The URL is read from the backend's list, so the page loads a picture the server actually
        // serves.
        String url = post("/udc2/inspirate/getList", new JSONObject()).getJSONArray("list").getJSONObject(0)
                .getString("img_url");
        HDImageActivity a = open(new Intent(getApplication(), HDImageActivity.class)
                .putExtra("img_rul", url));
        assertTrue(texts(a).contains("高清大图"));
        ImageView picture = a.findViewById(R.id.touchImage);
        // the 16 px placeholder gives way to the server's 1 px picture
        await(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 1);
        a.findViewById(R.id.title_imgright).performClick();
        AlertDialog panel = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The expected message is exact, including its trailing space.
        assertEquals("设计师端 ", shadowOf(panel).getMessage().toString());
    }
}
