package com.ixlario.business;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/** Steps shared by the screen tests: a designer with an order, the seeded designer. */
public final class Screens {
    private Screens() {
    }



    /**
     * A registered designer, stored as the signed-in user, with one order placed for it by the first seeded
     * client; returns {user_id, uss, designer_id, order_id}.
     */
    public static JSONObject designerWithOrder(int orderType, String price) throws IOException {
        JSONObject d = AppTest.registeredDesigner(AppTest.newPhone(), "secret1");
        // designer_id is the user id, and the order is placed for that id.
        d.put("designer_id", d.getString("user_id"));
        d.put("order_id", AppTest.backend.placeOrder(d.getString("user_id"), orderType, 12, "望京花园", price));
        return d;
    }

    /** Signs in the seeded designer 林设计 at the backend; returns {user_id, uss}. */
    public static JSONObject lin() throws IOException {
        // Only posts the log-in. Unlike registeredDesigner, it stores nothing on the device.
        return AppTest.post("/udc2/service/login", JSONObject.parseObject("{telephone:'13600000001',password:''}"));
    }
}
