/*
 * Tests for the signed-in designer's own zone (profile and paged works) and the voice note on a
 * work page. seededDesigner logs in a seeded account and can store its session, audioOf reads a
 * work's audio field from the backend, and touch dispatches a bare MotionEvent at (0, 0). A
 * recording is made by writing bytes to the file path between the down and up or cancel touches,
 * then waiting until the backend reports non-empty audio.
 */
package com.ixlario.business.activity.my;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.base.http.ResponseInfo;
import com.base.view.pullview.AbPullListView;
import com.ixlario.business.AppTest;
import com.ixlario.business.R;
import com.ixlario.business.util.AppPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

/** Jobs 43 and 44: my designer zone and the voice note of one of my works (N6: recording and playback). */
public class DesignerZoneTest extends AppTest {

    /** The id of a seeded designer (who has works); with store, the session is kept as the app does. */
    public static String seededDesigner(String phone, boolean store) throws IOException {
        JSONObject p = new JSONObject();
        p.put("telephone", phone);
        p.put("password", "");
        JSONObject u = post("/udc2/service/login", p);
        // The session is written only when asked, with commit, as the app keeps it.
        if (store) {
            getApplication().getSharedPreferences("ixlario", 0).edit().putString("user_id", u.getString("user_id"))
                    .putString("uss", u.getString("uss")).commit();
        }
        return u.getString("user_id");
    }

    private static String audioOf(String workId) {
        try {
            JSONObject p = new JSONObject();
            p.put("work_id", workId);
            return post("/udc2/works/showDetail", p).getString("audio");
        } catch (IOException e) {
            // The checked IOException becomes an AssertionError, so audioOf needs no throws clause
            // and fits the await conditions below.
            throw new AssertionError(e);
        }
    }

    private static void touch(View v, int action) {
        // Down time and event time are the same moment; only the action matters to the recorder.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0));
    }

    @Test
    public void zoneShowsMyProfileAndWorks() throws IOException {
        String me = seededDesigner("13600000001", true);
        DesignerZoneActivity zone = open(new Intent(getApplication(), DesignerZoneActivity.class));
        await(() -> texts(zone).contains("89㎡      阳光两居"));
        String seen = texts(zone);
        assertTrue(seen, seen.contains("林设计") && seen.contains("木石设计工作室"));
        ListView list = zone.findViewById(R.id.ListView);
        // Header and footer rows are subtracted, leaving this designer's two works.
        assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        list.performItemClick(null, 2, 0);
        Intent work = shadowOf(zone).getNextStartedActivity();
        assertEquals(DesignerWorkActivity.class.getName(), work.getComponent().getClassName());
        assertEquals(me, work.getStringExtra("user_id"));
        // The realname extra carries the tapped work's name, not the designer's name.
        assertEquals("阳光两居", work.getStringExtra("realname"));
        // a profile answer that does not parse says so
        new DesignerZoneCallback(zone).onSuccess(new ResponseInfo<>("{\"status\":{\"status_code\":0},\"result\":{\"info\":\"x\"}}"));
        assertEquals(zone.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zonePagesPastItsSecondPage() throws IOException {
        String me = registeredDesigner(newPhone(), "secret1").getString("user_id");
        // Worked case: 21 works at ten per page give 10, then 20, then 21 rows. Each footer click
        // follows a wait for the expected count, and the last click comes after all 21 are shown.
        for (int i = 0; i < 21; i++) {
            backend.publishWork(me, "作品" + i);
        }
        DesignerZoneActivity zone = open(new Intent(getApplication(), DesignerZoneActivity.class));
        AbPullListView list = zone.findViewById(R.id.ListView);
        for (int rows : new int[] {10, 20, 21}) {
            await(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
            list.getFooterView().performClick();
        }
    }

    @Test
    public void recordsPlaysAndDeletesAVoiceNote() throws IOException {
        String me = seededDesigner("13600000002", true);
        JSONObject p = new JSONObject();
        p.put("designer_id", me);
        String workId = post("/udc2/works/getList", p).getJSONArray("list").getJSONObject(0).getString("work_id");
        DesignerWorkActivity a = open(new Intent(getApplication(), DesignerWorkActivity.class)
                .putExtra("work_id", workId).putExtra("user_id", me).putExtra("realname", "静雅中式"));
        await(() -> texts(a).contains("140㎡      静雅中式"));
        View recorder = a.findViewById(R.id.layout_recorder);
        // Pressing starts a recording, and the prompt switches to the release hint.
        touch(recorder, MotionEvent.ACTION_DOWN);
        assertTrue(texts(a).contains("松开结束录音"));
        // The path joins the user id and the work id with no separator. For user 7 and work 12 the
        // file is audioDir/712 plus audioTestFile, which must be the file the activity uploads.
        File take = new File(AppPaths.audioDir + "/" + me + workId + AppPaths.audioTestFile);
        Files.write(take.toPath(), new byte[] {1, 2, 3}); // what the microphone recorded
        // Releasing ends the take and uploads it; the backend's audio field turning non-empty
        // shows the upload finished.
        touch(recorder, MotionEvent.ACTION_UP);
        await(() -> !audioOf(workId).isEmpty());
        assertTrue(texts(a).contains("播放录音"));
        // the take plays from the local file, and the button comes back when it ends
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        a.findViewById(R.id.layout_voice).performClick();
        assertTrue(texts(a).contains("停止播放"));
        // Idling 2 s runs past the 1000 ms duration, so completion fires and the play label
        // returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(texts(a).contains("播放录音"));
        a.findViewById(R.id.btn_clear_audio).performClick();
        // Clearing must empty the backend field and delete the local file.
        await(() -> audioOf(workId).isEmpty() && !take.exists());
        assertTrue(texts(a).contains("按住录音，讲解作品"));
    }

    @Test
    public void aTakeTheListTakesOverStillEnds() throws IOException {
        String me = registeredDesigner(newPhone(), "secret1").getString("user_id");
        String workId = backend.publishWork(me, "新作品");
        DesignerWorkActivity a = open(new Intent(getApplication(), DesignerWorkActivity.class)
                .putExtra("work_id", workId).putExtra("user_id", me).putExtra("realname", "新作品"));
        await(() -> texts(a).contains("89㎡      新作品"));
        View recorder = a.findViewById(R.id.layout_recorder);
        touch(recorder, MotionEvent.ACTION_DOWN);
        Files.write(new File(AppPaths.audioDir + "/" + me + workId + AppPaths.audioTestFile).toPath(), new byte[] {1, 2, 3});
        // A cancel, as when the list takes over the touch, must still end the take and upload it
        // like an up.
        touch(recorder, MotionEvent.ACTION_CANCEL); // the finger moved and the list scrolled
        await(() -> !audioOf(workId).isEmpty());
        assertTrue(texts(a).contains("播放录音"));
        // another work without a voice note plays its own (none), not this take
        String other = backend.publishWork(me, "另一作品");
        DesignerWorkActivity b = open(new Intent(getApplication(), DesignerWorkActivity.class)
                .putExtra("work_id", other).putExtra("user_id", me).putExtra("realname", "另一作品"));
        await(() -> texts(b).contains("89㎡      另一作品"));
        // This work has no note, so tapping play must report the missing file rather than play the
        // previous work's take.
        b.findViewById(R.id.layout_voice).performClick();
        assertEquals("音频文件不存在", ShadowToast.getTextOfLatestToast());
    }
}
