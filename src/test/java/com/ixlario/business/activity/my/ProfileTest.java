/*
 * Exercises the profile editor and the screens it opens. Each field opens its own editor, the test
 * fills it in and hands the result back with returnTo, then checks the editor's label and the
 * backend's public profile via pubInfo. Other tests cover the style picker's one-to-five limit,
 * the input length cap, empty and failed saves, and an avatar upload through two result steps.
 * They also cover honours, whose names and ids are cached as "/"-terminated lists that must stay
 * in step.
 */
package com.ixlario.business.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.base.http.ResponseInfo;
import com.ixlario.business.R;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.UserInfoUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 25 and 26: editing my profile, with its editors, and my honours. */
public class ProfileTest extends MeScreens {

    private EditUserInfoActivity edit() {
        return open(new Intent(app, EditUserInfoActivity.class));
    }

    /**
     * Reads the current text of the TextView with the given id on the editor.
     */
    private static String text(EditUserInfoActivity edit, int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }

    @Test
    public void editsNameCityAndStyles() throws Exception {
        JSONObject me = designer();
        EditUserInfoActivity edit = edit();

        // The name editor opens prefilled with the name designer() cached.
        click(edit, R.id.Layout_name);
        InputActivity input = (InputActivity) next();
        assertEquals("周设计", input.editText.getText().toString());
        input.editText.setText("吴设计");
        click(input, R.id.title_tvright);
        returnTo(edit, input);
        await(() -> text(edit, R.id.txt_edit_name).equals("吴设计"));

        click(edit, R.id.Layout_city);
        SelectCityActivity city = (SelectCityActivity) next();
        pickCity(city, "杭州");
        returnTo(edit, city);
        await(() -> text(edit, R.id.txt_edit_city).equals("杭州"));

        click(edit, R.id.Layout_style);
        ExpermSelectActivity styles = (ExpermSelectActivity) next();
        // With 现代简约 already cached, ticking one more style gives the two-part, slash-joined label
        // awaited below.
        clickRow(styles.findViewById(R.id.ListView), 2); // 中式, below the pull header
        click(styles, R.id.title_tvright);
        returnTo(edit, styles);
        await(() -> text(edit, R.id.txt_edit_style).equals("现代简约/中式"));

        JSONObject info = pubInfo(me);
        assertEquals("吴设计", info.getString("nickname"));
        assertEquals("杭州", info.getString("area"));
        // The backend keeps styles as numeric ids, so the two chosen styles come back as [1,2].
        assertEquals("[1,2]", info.getString("experm"));
        assertEquals("吴设计", UserInfoUtil.getName(app));
    }

    @Test
    public void showsTheProfileWithNoStyleOrHonourYet() throws Exception {
        designer();
        UserInfoUtil.setExperm(app, "");
        UserInfoUtil.setProfile(app, "十年住宅设计");
        // Honours are cached as names each followed by "/", so this is one honour, and the label
        // shows it without the separator.
        UserInfoUtil.setHonor(app, "金堂奖/");
        EditUserInfoActivity edit = edit();
        assertEquals("十年住宅设计", text(edit, R.id.txt_individual_resume));
        assertEquals("金堂奖", text(edit, R.id.txt_edit_honor));
        UserInfoUtil.setHonor(app, ""); // the last honour deleted
        // loadUserInfo rereads the cache into the labels, so an emptied honour list must give an
        // empty label, not stale text.
        edit.loadUserInfo(); // as on coming back to the screen
        assertEquals("", text(edit, R.id.txt_edit_honor));
    }

    @Test
    public void uploadsAvatarFromTheAlbum() throws Exception {
        JSONObject me = designer();
        EditUserInfoActivity edit = edit();
        click(edit, R.id.Layout_headimg);
        // Item 1 of the avatar dialog starts a picker for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册选择
        ShadowActivity screen = shadowOf(edit);
        // The first result returns a picked image URI, after which the screen starts a second
        // activity for result; that one answers with a 150 by 150 bitmap in the "data" extra.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/1")));
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        // The cached head image turns non-empty only after the upload answers, and it must match
        // what the backend now holds.
        await(() -> !UserInfoUtil.getHeadImg(app).isEmpty());
        assertEquals(UserInfoUtil.getHeadImg(app), pubInfo(me).getString("headimg"));
        assertEquals(View.GONE, edit.findViewById(R.id.txt_head_upload).getVisibility());
    }

    @Test
    public void anAvatarAnswerThatDoesNotParseEndsTheWait() throws Exception {
        designer();
        // The callback is driven by hand: onStart shows the progress dialog, and an HTML page
        // instead of JSON must still close it and show net_error.
        UploadAvatarCallback upload = new UploadAvatarCallback(edit());
        upload.onStart();
        upload.onSuccess(new ResponseInfo<String>("<html>502 Bad Gateway</html>"));
        assertFalse(DialogUtil.progressDialog.isShowing());
        assertEquals(app.getString(R.string.net_error), toast());
    }

    @Test
    public void styleCountIsOneToFive() {
        // An empty "experm" extra starts the picker with nothing chosen, so saving at once is
        // refused and the screen stays open.
        ExpermSelectActivity styles = open(new Intent(app, ExpermSelectActivity.class).putExtra("experm", ""));
        click(styles, R.id.title_tvright);
        assertEquals(app.getString(R.string.experm_empty), toast());
        assertFalse(styles.isFinishing());

        ListView list = styles.findViewById(R.id.ListView);
        // Rows 1 to 6 try to tick six styles; the sixth is refused with the experm_count toast, so
        // saving returns the first five joined by "/".
        for (int row = 1; row <= 6; row++) {
            clickRow(list, row);
        }
        assertEquals(app.getString(R.string.experm_count), toast());
        click(styles, R.id.title_tvright);
        assertTrue(styles.isFinishing());
        assertEquals("现代简约/中式/欧式/美式/北欧", shadowOf(styles).getResultIntent().getStringExtra("input"));
    }

    @Test
    public void emptyOrLongInputAndFailedSave() throws Exception {
        JSONObject me = designer();
        EditUserInfoActivity edit = edit();
        click(edit, R.id.Layout_company);
        InputActivity input = (InputActivity) next();
        EditText field = input.editText;
        // 130 characters go in but the field keeps 120 and warns, so the editor caps input at 120.
        field.setText("长".repeat(130));
        assertEquals(120, field.length());
        assertEquals("最大输入120个字符！", toast());
        field.setText("");
        click(input, R.id.title_tvright);
        returnTo(edit, input);
        // An empty value is handed back without a request, and since no dialog was shown the
        // latest dialog stays null.
        assertNull(ShadowDialog.getLatestDialog()); // no request, so no progress dialog

        breakNetwork();
        click(edit, R.id.Layout_company);
        input = (InputActivity) next();
        input.editText.setText("木石设计");
        click(input, R.id.title_tvright);
        returnTo(edit, input);
        await(() -> app.getString(R.string.net_error).equals(toast()));
        // After the failed save the cache has no company, and once pointAtBackend restores the
        // address the backend has none either.
        assertEquals("", UserInfoUtil.getCompany(app));
        pointAtBackend();
        assertEquals("", pubInfo(me).getString("company"));
    }

    @Test
    public void addsAndDeletesHonours() throws Exception {
        JSONObject me = designer();
        EditUserInfoActivity edit = edit();
        click(edit, R.id.Layout_honor);
        HonorActivity honors = (HonorActivity) next();
        click(honors, R.id.txt_add);
        assertEquals(app.getString(R.string.input_empty), toast());

        honors.honorInput.setText("金堂奖");
        click(honors, R.id.txt_add);
        // The cached honour list changes only when the add request answers, so the wait marks its
        // end.
        await(() -> !UserInfoUtil.getHonor(app).isEmpty());
        assertTrue(texts(honors).contains("金堂奖"));
        assertEquals("金堂奖", pubInfo(me).getJSONArray("honor").getJSONObject(0).getString("name"));
        assertEquals("金堂奖/", UserInfoUtil.getHonor(app));

        ListView list = honors.findViewById(R.id.ListView);
        // Row 1 is the only honour, below the list header; its delete button must clear it from
        // the cache, the list and the backend.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_delete).performClick();
        await(() -> UserInfoUtil.getHonor(app).isEmpty());
        assertFalse(texts(honors).contains("金堂奖"));
        assertEquals(0, pubInfo(me).getJSONArray("honor").size());
    }

    @Test
    public void honourNamesStayWholeAndInStepWithTheirIds() throws Exception {
        designer();
        EditUserInfoActivity edit = edit();
        click(edit, R.id.Layout_honor);
        HonorActivity honors = (HonorActivity) next();
        // A duplicate name and a name holding "/" check that the slash-joined cache keeps each
        // name whole and its id aligned.
        for (String name : new String[] {"年度金奖", "金奖", "2015/2016最佳", "金奖"}) {
            honors.honorInput.setText(name);
            click(honors, R.id.txt_add);
            // The input is emptied after each add, so the loop waits for that before typing the
            // next name.
            await(() -> honors.honorInput.length() == 0);
        }
        ListView list = honors.findViewById(R.id.ListView);
        // Position 4 is the fourth honour after the header; deleting it must remove that entry's
        // own id, leaving three ids.
        list.getAdapter().getView(4, null, list).findViewById(R.id.btn_delete).performClick(); // the second 金奖
        await(() -> UserInfoUtil.getHonorID(app).split("/").length == 3);
        // The "/" inside a name is stored as the full-width "／", so the separator still splits the
        // list into exactly three names.
        assertEquals("年度金奖/金奖/2015／2016最佳/", UserInfoUtil.getHonor(app));
        click(edit, R.id.Layout_honor);
        // Reopening the honour screen lists the three remaining names in their original order.
        assertTrue(texts(next()).contains("年度金奖\n金奖\n2015／2016最佳"));
    }
}
