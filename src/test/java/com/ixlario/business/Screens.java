package com.ixlario.business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/** Steps shared by the screen tests: taps, typing and a designer with an order. */
public final class Screens {
    private Screens() {
    }

    /** Taps the view with the id and lets the main looper run. */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * A registered designer, stored as the signed-in user, with one order placed for it by the first seeded
     * client; returns {user_id, uss, designer_id, order_id}.
     */
    public static JSONObject designerWithOrder(int orderType, String price) throws IOException {
        JSONObject d = AppTest.registeredDesigner(AppTest.newPhone(), "secret1");
        d.put("designer_id", d.getString("user_id"));
        d.put("order_id", AppTest.backend.placeOrder(d.getString("user_id"), orderType, 12, "望京花园", price));
        return d;
    }

    /** Signs in the seeded designer 林设计 at the backend; returns {user_id, uss}. */
    public static JSONObject lin() throws IOException {
        return AppTest.post("/udc2/service/login", JSONObject.parseObject("{telephone:'13600000001',password:''}"));
    }
}
