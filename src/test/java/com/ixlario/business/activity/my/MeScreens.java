package com.ixlario.business.activity.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ixlario.business.AppTest;
import com.ixlario.business.R;
import com.ixlario.business.util.UserInfoUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Helpers for the Me tab's screens (jobs 24-40). */
public abstract class MeScreens extends AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();

    /** A registered designer whose profile is cached as after logging in. */
    protected JSONObject designer() throws Exception {
        // The cached name and style are what the edit screens show first; ProfileTest expects
        // both.
        JSONObject me = registeredDesigner(newPhone(), "secret1");
        UserInfoUtil.setName(app, "周设计");
        UserInfoUtil.setExperm(app, "现代简约");
        return me;
    }

    /** The designer's public profile as the backend now holds it. */
    protected static JSONObject pubInfo(JSONObject me) throws Exception {
        return post("/udc2/designer/getPubInfo", me).getJSONObject("info");
    }


    /** Clicks the list row at a position (headers included), with the view the adapter makes for it. */
    protected static void clickRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // Passes the row view and the adapter's id, as a real tap delivers them.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // A condition that holds at once still lets queued work run before the caller looks.
        await(() -> true);
    }

    /** Opens a field's InputActivity from its row, types the value, saves and hands it back. */
    protected static void enter(Activity screen, int row, String value) {
        click(screen, row);
        InputActivity input = (InputActivity) next();
        input.editText.setText(value);
        click(input, R.id.title_tvright);
        returnTo(screen, input);
    }

    /** Taps a city once the picker has its list. */
    protected static void pickCity(SelectCityActivity picker, String city) {
        await(() -> picker.cityAdapter != null);
        // The loop does not stop at the first match. Index i serves as the row position, which
        // takes the city list to have no header rows.
        for (int i = 0; i < picker.cities.size(); i++) {
            if (picker.cities.get(i).city.equals(city)) {
                clickRow(picker.cityListView, i);
            }
        }
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    protected static void returnTo(Activity caller, Activity callee) {
        ShadowActivity result = shadowOf(callee);
        // receiveResult uses the callee's launching intent to find the request code, then delivers
        // the result to the caller's onActivityResult.
        shadowOf(caller).receiveResult(callee.getIntent(), result.getResultCode(), result.getResultIntent());
        await(() -> true);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Makes the next requests fail: the backend answers 404 under this prefix. */
    protected static void breakNetwork() {
        // Every request after this one gets a 404; a test that needs the backend again calls
        // pointAtBackend.
        com.ixlario.business.api.ApiClient.getInstances().baseUrl = backend.baseUrl + "/down";
    }
}
