/*
 * Opens SplashActivity and checks its video view through Robolectric's ShadowVideoView: the URI
 * must point at the splash_video resource, and the view's prepared listener, given a prepared
 * player, must start it looping.
 */
package com.ixlario.business.view;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import com.ixlario.business.AppTest;
import com.ixlario.business.R;
import com.ixlario.business.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** N7: the video view plays the app's splash video, looping once it is prepared. */
public class VideoTest extends AppTest {

    @Test
    public void splashVideoPlaysInALoop() throws Exception {
        SplashActivity a = open(new Intent(getApplication(), SplashActivity.class));
        ShadowVideoView video = shadowOf((DesigerVideoView) a.findViewById(R.id.videoView2));
        Uri uri = Uri.parse(video.getVideoURIString());
        // The URI's last segment is the numeric resource id, which getResourceEntryName turns back
        // into its name.
        assertEquals("splash_video", a.getResources().getResourceEntryName(Integer.parseInt(uri.getLastPathSegment())));
        // the platform's player, prepared
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a, uri), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(a, uri);
        player.prepare();
        // The listener the view registered is called by hand with the prepared player, and it must
        // start playback and turn on looping.
        video.getOnPreparedListener().onPrepared(player);
        assertTrue(player.isPlaying() && player.isLooping());
    }
}
