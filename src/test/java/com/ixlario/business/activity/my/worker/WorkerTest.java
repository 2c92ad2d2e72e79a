/*
 * Robolectric tests for the designer's worker screens. The first test adds a worker from the list
 * screen and sees it appear once the list is paused and resumed. It then taps the worker's row to
 * edit it and removes it, checking each change against the designer's public info on the backend.
 * The second test drives the photo-upload callback directly with a body that does not parse,
 * checking the progress dialog and the error toast. Both tests start from designer(), inherited
 * from MeScreens.
 */
package com.ixlario.business.activity.my.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.base.http.ResponseInfo;
import com.ixlario.business.R;
import com.ixlario.business.activity.my.MeScreens;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.adapter.DesignerWorkerTimeAdapter;
import com.ixlario.business.data.resolvedata.userinfo.Chiefman;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Job 28: my workers, added, edited and removed. */
public class WorkerTest extends MeScreens {

    @Test
    public void addsEditsAndRemovesAWorker() throws Exception {
        JSONObject me = designer();
        ActivityController<MyWorkerActivity> list = Robolectric.buildActivity(MyWorkerActivity.class).setup();
        MyWorkerActivity workers = list.get();
        click(workers, R.id.title_tvright);
        AddWorkerActivity add = (AddWorkerActivity) next();
        enter(add, R.id.Layout_name, "张师傅");
        enter(add, R.id.Layout_phone, "13912345678");
        enter(add, R.id.Layout_time, "12");
        enter(add, R.id.Layout_reason, "水电一流");
        click(add, R.id.title_tvright);
        // Waits until the add screen finishes itself, so the list is only reloaded after the save
        // has come back.
        await(add::isFinishing);

        // The test relies on this pause-resume cycle to bring the new worker into the list, and
        // awaits the name because it arrives asynchronously.
        list.pause().resume();
        await(() -> texts(workers).contains("张师傅"));
        // the list handed back to the adapter that holds it keeps its worker
        DesignerWorkerTimeAdapter adapter = (DesignerWorkerTimeAdapter) ((HeaderViewListAdapter) ((ListView) workers
                .findViewById(R.id.ListView)).getAdapter()).getWrappedAdapter();
        List<Chiefman> held = new ArrayList<>(List.of(adapter.getItem(0)));
        // The adapter is handed the list it already holds, twice over; the count must stay at 1,
        // neither cleared nor doubled.
        adapter.setData(held);
        adapter.setData(held);
        assertEquals(1, adapter.getCount());
        // Row 1 is the first worker, because position 0 of the ListView belongs to the header that
        // the HeaderViewListAdapter wraps around the adapter.
        clickRow(workers.findViewById(R.id.ListView), 1);
        EditWorkerActivity edit = (EditWorkerActivity) next();
        enter(edit, R.id.Layout_phone, "13987654321");
        // There is no save press: once the new number shows, the backend must hold it while still
        // keeping the reason typed on the add form.
        await(() -> texts(edit).contains("13987654321"));
        JSONArray chiefs = pubInfo(me).getJSONArray("chiefman");
        assertEquals("13987654321", chiefs.getJSONObject(0).getString("telephone"));
        assertEquals("水电一流", chiefs.getJSONObject(0).getString("reason"));

        click(edit, R.id.remove_chiefman);
        // Removal asks for confirmation first, and the positive button of the latest dialog gives
        // it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(edit::isFinishing);
        assertEquals(app.getString(R.string.edit_worker_deleted), toast());
        assertTrue(pubInfo(me).getJSONArray("chiefman").isEmpty());
    }

    @Test
    public void aPhotoAnswerThatDoesNotParseEndsTheWait() throws Exception {
        designer();
        // The callback is built on a live AddWorkerActivity so its dialog and toast have a screen
        // to act on.
        AddWorkerSubmitCallback upload = new AddWorkerSubmitCallback(open(new Intent(app, AddWorkerActivity.class)));
        upload.onStart();
        // A non-JSON body must still close the progress dialog that onStart opened and show the
        // network error toast.
        upload.onSuccess(new ResponseInfo<String>("<html>502 Bad Gateway</html>"));
        assertFalse(DialogUtil.progressDialog.isShowing());
        assertEquals(app.getString(R.string.net_error), toast());
    }
}
