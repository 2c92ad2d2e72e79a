// Stand-in for the app's backend (the /udc2/... HTTP API, which can't be had): a small server on the JDK's
// com.sun.net.httpserver that answers the endpoints the app calls from in-memory state built by earlier
// requests, with the catalogue (cities, styles, designers and their works, videos and chats with customers,
// inspiration pictures, focus images, the current version) seeded from seed.json. Uploaded and seeded files
// are served back under /f/.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
    /** The port it listens on and the URL to put in ApiClient.getInstances().baseUrl. */
    public final int port;
    public final String baseUrl;

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static final String[] HOME = {"小户型", "普通户型", "大户型", "复式", "别墅"};
    private static final List<String> PUB = Arrays.asList("user_id", "nickname", "headimg", "area", "quality",
            "professional", "company", "profile", "video", "audio", "visit_card", "service_area", "experm", "honor",
            "chiefman");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer server;
    private final JSONObject seed;
    private final Random random = new Random();
    private int nextId = 1;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, JSONObject> works = new LinkedHashMap<>();
    private final Map<String, JSONObject> images = new LinkedHashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** phone -> {code, purpose "reg"/"pwd", state "ok" once checked, "used" once the password is set}. */
    private final Map<String, String[]> sms = new HashMap<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    /** One row a customer and a designer chat in: {chat_id, from_user, to_user, content (the last), add_time}. */
    private final List<JSONObject> chats = new ArrayList<>();

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        this.port = server.getAddress().getPort();
        String host = server.getAddress().getAddress().getHostAddress();
        baseUrl = "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + this.port;
        try (InputStream in = Backend.class.getResourceAsStream("/backend/seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        load();
    }

    /** Starts on the loopback address; port 0 takes any free port. */
    public static Backend start(int port) throws IOException {
        Backend b = new Backend(port);
        b.server.start();
        return b;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to the phone (registration or password recovery), or null. */
    public synchronized String lastSmsCode(String phone) {
        String[] c = sms.get(phone);
        return c == null ? null : c[0];
    }

    /**
     * The client's side: the first seeded customer books the designer (order_type 1 design, 2 commercial,
     * 3 whole-house; home_type 11..15) and pays, so the order starts at status 1, new for the designer, and
     * the fee paid (200 for type 2, 1000 for type 3, else price) is credited to the designer's wallet.
     * Returns the order id.
     */
    public synchronized String placeOrder(String designerId, int orderType, int homeType, String community,
            String price) {
        JSONObject d = users.get(designerId);
        if (d == null || !"designer".equals(d.getString("role"))) {
            throw new IllegalArgumentException("no designer " + designerId);
        }
        JSONObject c = role("customer").get(0);
        String id = next(), t = now();
        orders.put(id, o("order_id", id, "user_id", id(c), "designer_id", Integer.parseInt(designerId),
                "order_type", orderType, "home_type", homeType, "community", community, "telephone",
                c.getString("telephone"), "price", price, "status", 1, "total_price", 0, "contract_url", "",
                "add_time", t, "update_time", t, "is_new", true));
        String fee = orderType == 2 ? "200" : orderType == 3 ? "1000" : price;
        d.getJSONArray("income").add(o("id", next(), "user_id", designerId, "title", "订单" + id + "预约金",
                "price", money(new BigDecimal(fee)), "flag", "5", "add_time", t));
        notice(d, "新订单", "您有一个新订单（" + id + "），地址：" + community);
        return id;
    }

    /** The designer's side, which no app screen has: publishes a copy of the first seeded work under a name. */
    public synchronized String publishWork(String designerId, String name) {
        JSONObject w = works.values().iterator().next().clone();
        w.putAll(o("work_id", next(), "user_id", designerId, "work_name", name));
        works.put(w.getString("work_id"), w);
        return w.getString("work_id");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        if (path.startsWith("/f/") && files.containsKey(path.substring(3))) {
            out = files.get(path.substring(3));
            type = mime(path);
        } else if (path.startsWith("/contract/") && orders.containsKey(path.substring(10))) {
            out = contract(orders.get(path.substring(10))).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            Map<String, String> form = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), form);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] file = null;
            String fileName = null;
            if (ct != null && ct.startsWith("multipart/")) {
                String all = new String(body, StandardCharsets.ISO_8859_1);
                for (String part : all.split(Pattern.quote("--" + ct.substring(ct.indexOf("boundary=") + 9)))) {
                    int h = part.indexOf("\r\n\r\n");
                    Matcher n = NAME.matcher(part), f = FILENAME.matcher(part);
                    if (h < 0 || part.length() < h + 6 || !n.find()) {
                        continue;
                    }
                    byte[] data = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                    if (f.find() && f.start() < h) {
                        file = data;
                        fileName = f.group(1);
                    } else {
                        form.put(n.group(1), new String(data, StandardCharsets.UTF_8));
                    }
                }
            } else {
                form(new String(body, StandardCharsets.UTF_8), form);
            }
            Object result;
            try {
                String ps = form.get("param");
                JSONObject p = ps == null || ps.isBlank() ? new JSONObject() : JSON.parseObject(ps);
                result = path.startsWith("/udc2/") ? api(path.substring(6), p, file, fileName) : null;
                if (result != null) {
                    result = envelope(0, "", result);
                }
            } catch (Fail e) {
                result = envelope(e.code, e.getMessage(), "");
            } catch (RuntimeException e) {
                e.printStackTrace();
                result = envelope(40000, "参数错误", "");
            }
            if (result == null) {
                code = 404;
                result = "not found";
                type = "text/plain";
            }
            out = result.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Answers one /udc2/ endpoint; null for an unknown one. */
    private Object api(String path, JSONObject p, byte[] file, String fileName) {
        String tel = p.getString("telephone");
        switch (path) {
            // --- accounts
            case "sms/getcode":
                if (byPhone(tel) != null) {
                    throw fail(40002, "该手机号已注册");
                }
                sendCode(tel, "reg");
                return "";
            case "service/reg": {
                checkCode(tel, "reg", p.getString("code"));
                if (byPhone(tel) != null) {
                    throw fail(40002, "该手机号已注册");
                }
                JSONObject u = newUser("designer", tel, p.getString("password"));
                return o("user_id", id(u), "uss", u.getString("uss"));
            }
            case "service/login": {
                JSONObject u = byPhone(tel);
                if (u == null) {
                    throw fail(40004, "用户不存在");
                }
                if (!u.getString("pwd").equalsIgnoreCase(p.getString("password"))) {
                    throw fail(40003, "密码错误");
                }
                return o("user_id", id(u), "uss", u.getString("uss"));
            }
            case "sms/findPwdCode":
                if (byPhone(tel) == null) {
                    throw fail(40004, "用户不存在");
                }
                sendCode(tel, "pwd");
                return "";
            case "service/checkCode": {
                JSONObject u = byPhone(tel);
                if (u == null) {
                    throw fail(40004, "用户不存在");
                }
                checkCode(tel, "pwd", p.getString("code"));
                sms.get(tel)[2] = "ok";
                return o("user_id", id(u));
            }
            case "service/findPwd": {
                JSONObject u = users.get(p.getString("user_id"));
                String[] c = sms.get(tel);
                if (u == null || !u.getString("telephone").equals(tel) || c == null || !"ok".equals(c[2])) {
                    throw fail(40005, "请先验证手机号");
                }
                u.put("pwd", p.getString("new_pwd"));
                c[2] = "used";
                return "";
            }
            case "easemob/getEaseName": {
                // the app creates the chat account right after registration, under the name its chat entries give
                // a user: the md5 of "mjk_" (the prefix for a server other than "test") and the user id
                JSONObject u = auth(p, "user_id");
                return o("username", md5("mjk_" + id(u)), "password", u.getString("uss"));
            }
            // --- profile
            case "designer/getPubInfo":
                return o("info", pub(user(p.getString("user_id"))));
            case "designer/finishInfo": {
                JSONObject u = auth(p, "user_id");
                if (p.get("first_work_year") != null) {
                    p.put("quality", p.get("first_work_year"));
                }
                for (String k : Arrays.asList("nickname", "company", "professional", "area", "profile", "quality")) {
                    if (p.get(k) != null) {
                        u.put(k, p.getString(k));
                    }
                }
                if (p.get("experm") != null) {
                    u.put("experm", ints(p.get("experm")));
                }
                return "";
            }
            case "asyn/headinfo": {
                JSONObject u = auth(p, "user_id");
                u.put("headimg", img(save(file, fileName)));
                return o("url", u.getString("headimg"));
            }
            case "user/batchInfo": {
                JSONObject list = new JSONObject(true);
                for (String id : p.getString("uids").split(",")) {
                    JSONObject u = users.get(id.trim());
                    if (u != null) {
                        list.put(id(u), o("user_id", id(u), "nickname", u.getString("nickname"), "headimg",
                                u.getString("headimg")));
                    }
                }
                return o("list", list);
            }
            case "service/getUserTel":
                auth(p, "user_id");
                return o("telephone", user(p.getString("to_uid")).getString("telephone"));
            case "designer/upServiceArea": {
                JSONObject u = auth(p, "designer_id");
                u.put("service_area", p.get("service_area") == null ? arr() : p.getJSONArray("service_area"));
                return "";
            }
            case "designer/getService": {
                JSONArray homeTypes = new JSONArray();
                for (Map.Entry<String, Object> e : auth(p, "user_id").getJSONObject("prices").entrySet()) {
                    homeTypes.add(o("id", Integer.parseInt(e.getKey()), "price", e.getValue()));
                }
                return arr(o("item", arr(o("home_type", homeTypes))));
            }
            case "designer/upservice": {
                JSONObject u = auth(p, "user_id");
                u.put("prices", p.get("price") == null ? new JSONObject(true) : p.getJSONObject("price"));
                return "";
            }
            case "honor/add": {
                JSONObject h = o("id", next(), "name", p.getString("name"), "color", "");
                auth(p, "designer_id").getJSONArray("honor").add(h);
                return o("honor_id", h.getString("id"));
            }
            case "honor/delete": {
                List<Object> ids = p.getJSONArray("honor_ids");
                auth(p, "designer_id").getJSONArray("honor").removeIf(h -> ids.contains(((JSONObject) h).getString("id")));
                return "";
            }
            case "chiefman/uploadPhoto": {
                JSONObject d = auth(p, "designer_id");
                String name = save(file, fileName), cid = p.getString("chiefman_id");
                if (cid != null && !cid.isEmpty()) {
                    chief(d, cid).put("headimg", img(name));
                }
                return o("url", img(name), "info", o("img_id", name, "img_url", img(name)));
            }
            case "chiefman/update": {
                JSONObject d = auth(p, "designer_id"), c;
                String cid = p.getString("chiefman_id");
                if (cid == null || cid.isEmpty()) {
                    c = o("user_id", next(), "nickname", "", "telephone", "", "quality", "", "reason", "",
                            "headimg", "", "area", d.getString("area"));
                    d.getJSONArray("chiefman").add(c);
                } else {
                    c = chief(d, cid);
                }
                for (String k : Arrays.asList("nickname", "telephone", "quality", "reason")) {
                    if (p.get(k) != null) {
                        c.put(k, p.getString(k));
                    }
                }
                if (p.get("img_id") != null) {
                    c.put("headimg", img(p.getString("img_id")));
                }
                return "";
            }
            case "chiefman/delete": {
                List<Object> ids = p.getJSONArray("chiefman_ids");
                auth(p, "designer_id").getJSONArray("chiefman")
                        .removeIf(c -> ids.contains(((JSONObject) c).getString("user_id")));
                return "";
            }
            // --- home tab, customers, version, cities
            case "designer/new": {
                JSONArray list = new JSONArray();
                for (JSONObject u : page(rev(role("designer")), p)) {
                    list.add(o("user_id", Integer.parseInt(id(u)), "nickname", u.getString("nickname"), "headimg",
                            u.getString("headimg")));
                }
                return o("list", list);
            }
            case "service/focusImage":
                return o("list", seed.getJSONArray("focus"));
            case "designer/customer": {
                JSONObject d = auth(p, "user_id");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject u : users.values()) {
                    for (Object wid : u.getJSONArray("collect")) {
                        JSONObject w = works.get(wid);
                        if (u != d && id(d).equals(w.getString("user_id"))) {
                            rows.add(o("user_id", Integer.parseInt(id(u)), "nickname", u.getString("nickname"),
                                    "headimg", u.getString("headimg"), "work_name", w.getString("work_name"),
                                    "work_id", w.getIntValue("work_id")));
                        }
                    }
                }
                // no "list" shows the app's empty view
                return rows.isEmpty() ? new JSONObject() : o("list", new JSONArray(new ArrayList<>(page(rows, p))));
            }
            case "appversion/checkVersion": {
                JSONObject v = seed.getJSONObject("version").clone();
                v.put("package_name", p.getString("apkname"));
                v.put("android_url", baseUrl + "/f/app.apk");
                return v;
            }
            case "service/getArea":
                return o("area", seed.getJSONArray("cities").toJSONString());
            // --- works, collections, inspiration
            case "works/getList": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject w : works.values()) {
                    if (w.getString("user_id").equals(p.getString("designer_id"))) {
                        rows.add(workInfo(w));
                    }
                }
                return o("list", new JSONArray(new ArrayList<>(page(rows, p))));
            }
            case "works/search": {
                String k = p.getString("keywords") == null ? "" : p.getString("keywords").trim();
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject w : works.values()) {
                    if ((w.getString("work_name") + "|" + w.getString("community") + "|" + w.getString("style"))
                            .contains(k)) {
                        rows.add(workInfo(w));
                    }
                }
                return o("list", new JSONArray(new ArrayList<>(page(rows, p))));
            }
            case "works/showDetail":
                return work(p);
            case "works/collect": {
                JSONArray collect = auth(p, "user_id").getJSONArray("collect");
                String wid = work(p).getString("work_id");
                if (!collect.contains(wid)) {
                    collect.add(wid);
                }
                return "";
            }
            case "works/getCollectList": {
                JSONArray list = new JSONArray();
                for (Object wid : page(user(p.getString("user_id")).getJSONArray("collect"), p)) {
                    JSONObject w = works.get(wid);
                    list.add(o("work_id", w.getString("work_id"), "user_id", w.getString("user_id"), "work_name",
                            w.getString("work_name"), "size", w.getIntValue("size"), "commnunity",
                            w.getString("community"), "bedroon", w.getIntValue("bedroom"), "bedroom_name",
                            w.getString("bedroom_name"), "style", w.getString("style"), "style_id",
                            w.getIntValue("style_id"), "cover_img", w.getString("cover_img"), "designer_photo",
                            users.get(w.getString("user_id")).getString("headimg")));
                }
                return o("list", list);
            }
            case "asyn/uploadWorkAudio":
            case "works/deleteWorkMedia": {
                JSONObject u = auth(p, "user_id"), w = work(p);
                if (!id(u).equals(w.getString("user_id"))) {
                    throw fail(40006, "只能修改自己的作品");
                }
                w.put("audio", path.startsWith("asyn") ? baseUrl + "/f/" + save(file, fileName) : "");
                return path.startsWith("asyn") ? o("url", w.getString("audio")) : "";
            }
            case "inspirate/getList": {
                JSONObject u = users.get(p.getString("user_id"));
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject im : images.values()) {
                    if (matches(p, im, "style_id") && matches(p, im, "layout_id")) {
                        JSONObject r = im.clone();
                        r.put("favorite", u != null && u.getJSONArray("favs").contains(im.getString("image_id"))
                                ? "1" : "0");
                        rows.add(r);
                    }
                }
                return o("list", new JSONArray(new ArrayList<>(page(rows, p))));
            }
            case "inspirate/favorite": {
                JSONArray favs = auth(p, "user_id").getJSONArray("favs");
                String id = p.getString("image_id");
                if (!images.containsKey(id)) {
                    throw fail(40005, "图片不存在");
                }
                favs.remove(id);
                if ("1".equals(p.getString("favorite"))) {
                    favs.add(id);
                }
                return "";
            }
            case "inspirate/myList": {
                List<JSONObject> rows = new ArrayList<>();
                for (Object id : rev(user(p.getString("user_id")).getJSONArray("favs"))) {
                    JSONObject r = images.get(id).clone();
                    r.put("favorite", "1");
                    rows.add(r);
                }
                return o("list", new JSONArray(new ArrayList<>(page(rows, p))));
            }
            // --- orders
            case "designer/orderList": {
                JSONObject d = auth(p, "designer_id");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject o : rev(new ArrayList<>(orders.values()))) {
                    if (o.getString("designer_id").equals(id(d))) {
                        rows.add(o("order_id", o.get("order_id"), "user_id", o.get("user_id"), "designer_id",
                                o.get("designer_id"), "status", o.getString("status"), "order_type",
                                o.get("order_type"), "add_time", o.get("add_time"), "update_time",
                                o.get("update_time")));
                    }
                }
                return new JSONArray(new ArrayList<>(page(rows, p)));
            }
            case "designer/newOrder": {
                JSONObject d = auth(p, "user_id");
                JSONArray list = new JSONArray();
                for (JSONObject o : orders.values()) {
                    if (o.getString("designer_id").equals(id(d)) && o.getBooleanValue("is_new")) {
                        list.add(o.getString("order_id"));
                        o.put("is_new", false);
                    }
                }
                return o("list", list);
            }
            case "designer/getOrderInfo": {
                JSONObject info = order(p).clone();
                info.put("detail_list", arr());
                info.remove("is_new");
                return o("info", info);
            }
            case "order/createContract": {
                JSONObject o = order(p);
                int total;
                try {
                    total = new BigDecimal(p.getString("total_price").trim()).intValue();
                } catch (RuntimeException e) {
                    throw fail(40007, "总价格式不正确");
                }
                status(o, 1, 3, 2);
                o.put("total_price", total);
                for (String k : Arrays.asList("size", "address", "user_name", "user_cardno", "designer_name",
                        "designer_cardno", "supplement")) {
                    o.put(k, p.getString(k) == null ? "" : p.getString(k));
                }
                o.put("contract_url", baseUrl + "/contract/" + o.getString("order_id"));
                notice(users.get(o.getString("designer_id")), "合同已生成", "订单" + o.getString("order_id") + "的设计合同已生成");
                return "";
            }
            case "order/sendContract": {
                JSONObject o = order(p);
                status(o, 2, 3, 3);
                notice(users.get(o.getString("designer_id")), "合同已发送", "已邀请业主签署订单" + o.getString("order_id") + "的合同");
                return "";
            }
            case "order/applyLeft":
                status(order(p), 4, 5, 5);
                return "";
            // --- wallet
            case "wallet/getAccountPrice": {
                JSONObject u = auth(p, "user_id");
                String month = now().substring(0, 7);
                return o("price", money(balance(u)), "month_price", money(sum(u.getJSONArray("income"), month)),
                        "total_price", money(sum(u.getJSONArray("income"), "")));
            }
            case "wallet/getIncome":
            case "wallet/getPay": {
                JSONArray all = auth(p, "user_id").getJSONArray(path.endsWith("Income") ? "income" : "pay");
                return o("list", new JSONArray(new ArrayList<>(page(rev(all), p))));
            }
            case "wallet/withdrawals": {
                JSONObject u = auth(p, "user_id");
                BigDecimal amount;
                try {
                    amount = new BigDecimal(p.getString("price").trim());
                } catch (RuntimeException e) {
                    throw fail(40007, "提现金额不正确");
                }
                if (amount.signum() <= 0 || amount.compareTo(balance(u)) > 0) {
                    throw fail(40007, "提现金额不正确");
                }
                String id = next();
                u.getJSONArray("pay").add(o("id", id, "user_id", id(u), "title", "提现到" + p.getString("open_bank")
                        + " " + p.getString("bank_no"), "price", money(amount), "flag", "1", "add_time", now()));
                notice(u, "提现申请", "您申请提现¥" + money(amount) + "，预计3个工作日内到账");
                return o("wallet_id", id, "expected_time", LocalDate.now().plusDays(3).toString());
            }
            // --- notices, feedback, chat
            case "message/getSysMessage": {
                // each notice is answered once: the app adds every answer to its own store
                JSONArray notices = auth(p, "user_id").getJSONArray("notices");
                JSONArray list = new JSONArray(rev(notices));
                notices.clear();
                return o("list", list);
            }
            case "feedback/add":
                feedback.add(o("user_id", id(auth(p, "user_id")), "title", p.getString("title"), "content",
                        p.getString("content"), "add_time", now()));
                return "";
            case "chat/getChat": {
                String me = id(auth(p, "user_id"));
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject c : rev(chats)) {
                    boolean to = me.equals(c.getString("to_user"));
                    if (to || me.equals(c.getString("from_user"))) {
                        JSONObject peer = users.get(c.getString(to ? "from_user" : "to_user")), r = c.clone();
                        r.put("chat_info", o("content", r.remove("content")));
                        r.put("user_info", o("photo", peer.getString("headimg"), "realname",
                                peer.getString("nickname")));
                        rows.add(r);
                    }
                }
                return o("list", new JSONArray(new ArrayList<>(page(rows, p))));
            }
            default:
                return null;
        }
    }

    // --- state helpers

    private void load() throws IOException {
        JSONObject spaces = seed.getJSONObject("spaces");
        JSONArray styles = seed.getJSONArray("styles");
        files.put("app.apk", new byte[] {'P', 'K', 3, 4}); // the android_url checkVersion answers
        for (Object f : seed.getJSONArray("focus")) {
            ((JSONObject) f).put("image_url", img(seedImage()));
        }
        for (Object x : seed.getJSONArray("designers")) {
            JSONObject s = (JSONObject) x, u = newUser("designer", s.getString("telephone"), "");
            for (String k : Arrays.asList("nickname", "area", "quality", "company", "professional", "profile",
                    "experm", "service_area", "prices")) {
                u.put(k, s.get(k));
            }
            u.put("headimg", img(seedImage()));
            String video = s.getString("video");
            if (video != null) {
                try (InputStream in = Backend.class.getResourceAsStream("/backend/" + video)) {
                    files.put(video, in.readAllBytes());
                }
                u.put("video", baseUrl + "/f/" + video);
            }
            for (Object h : s.getJSONArray("honor")) {
                u.getJSONArray("honor").add(o("id", next(), "name", h, "color", ""));
            }
            for (Object y : s.getJSONArray("works")) {
                JSONObject w = (JSONObject) y;
                JSONArray layouts = new JSONArray();
                for (Object z : w.getJSONArray("layout")) {
                    String lid = ((JSONArray) z).getString(0);
                    JSONArray items = new JSONArray();
                    for (int n = 1; n <= ((JSONArray) z).getIntValue(1); n++) {
                        items.add(o("img_name", spaces.getString(lid) + n, "img_url", img(seedImage()), "profile", ""));
                    }
                    layouts.add(o("layout_id", lid, "layout_name", spaces.getString(lid), "profile", "", "items", items));
                }
                w.putAll(o("work_id", next(), "user_id", id(u), "style", styles.getString(w.getIntValue("style_id") - 1),
                        "bedroom_name", spaces.getString(w.getString("bedroom")), "audio", "", "layout", layouts,
                        "cover_img", layouts.getJSONObject(0).getJSONArray("items").getJSONObject(0).getString("img_url")));
                works.put(w.getString("work_id"), w);
            }
        }
        List<String> workIds = new ArrayList<>(works.keySet());
        for (Object x : seed.getJSONArray("customers")) {
            JSONObject s = (JSONObject) x, u = newUser("customer", s.getString("telephone"), "");
            u.put("nickname", s.getString("nickname"));
            u.put("headimg", img(seedImage()));
            for (Object n : s.getJSONArray("collect")) {
                u.getJSONArray("collect").add(workIds.get((Integer) n - 1));
            }
        }
        List<JSONObject> designers = role("designer"), customers = role("customer");
        for (Object x : seed.getJSONArray("chats")) {
            JSONArray s = (JSONArray) x; // designer no., customer no., the customer's message
            chats.add(o("chat_id", next(), "from_user", id(customers.get(s.getIntValue(1) - 1)), "to_user",
                    id(designers.get(s.getIntValue(0) - 1)), "content", s.getString(2), "add_time", now(), "service",
                    "0"));
        }
        for (Object x : seed.getJSONArray("inspiration")) {
            JSONArray s = (JSONArray) x;
            String id = next();
            images.put(id, o("image_id", id, "img_url", img(seedImage()), "style_id", s.getString(0), "style",
                    styles.getString(s.getIntValue(0) - 1), "layout_id", s.getString(1), "layout_name",
                    spaces.getString(s.getString(1))));
        }
    }

    private JSONObject newUser(String role, String tel, String pwd) {
        JSONObject u = o("user_id", next(), "role", role, "telephone", tel, "pwd", pwd == null ? "" : pwd, "uss",
                UUID.randomUUID().toString().replace("-", ""), "nickname", "", "headimg", "", "area", "",
                "quality", "0", "company", "", "professional", "", "profile", "", "video", "", "audio", "",
                "visit_card", "", "experm", arr(), "service_area", arr(), "honor", arr(), "chiefman", arr(),
                "prices", new JSONObject(true), "collect", arr(), "favs", arr(), "income", arr(), "pay", arr(),
                "notices", arr());
        users.put(id(u), u);
        return u;
    }

    /** The public profile: the stored fields plus the services derived from the prices. */
    private JSONObject pub(JSONObject u) {
        JSONObject info = new JSONObject(true);
        for (String k : PUB) {
            info.put(k, u.get(k));
        }
        JSONObject prices = u.getJSONObject("prices");
        int workNum = 0;
        for (JSONObject w : works.values()) {
            workNum += w.getString("user_id").equals(id(u)) ? 1 : 0;
        }
        JSONArray service = new JSONArray(), homes = new JSONArray();
        List<Integer> range = new ArrayList<>();
        for (int id = 11; id <= 15; id++) {
            if (prices.containsKey("" + id)) {
                String price = prices.getString("" + id);
                homes.add(o("id", id, "name", HOME[id - 11], "price", price));
                if (price.matches("\\d+")) {
                    range.add(Integer.parseInt(price));
                }
            }
        }
        if (!homes.isEmpty()) {
            service.add(o("id", 1, "name", "住宅设计", "price_range", range.isEmpty() ? arr()
                    : arr("" + Collections.min(range), "" + Collections.max(range)), "home_type", homes,
                    "work_num", "" + workNum));
        }
        if (prices.containsKey("20")) {
            service.add(o("id", 2, "name", "商业设计", "price_range", arr(), "home_type",
                    arr(o("id", 20, "name", "商业", "price", prices.getString("20"))), "work_num", "" + workNum));
        }
        if (prices.containsKey("30")) {
            service.add(o("id", 3, "name", "整装设计", "price_range", arr(), "home_type",
                    arr(o("id", 30, "name", "整装", "price", prices.getString("30"))), "work_num", "" + workNum));
        }
        info.put("service", service);
        return info;
    }

    private JSONObject workInfo(JSONObject w) {
        JSONObject r = new JSONObject(true);
        for (String k : Arrays.asList("work_id", "work_name", "community", "size", "style", "style_id", "bedroom",
                "bedroom_name", "cover_img", "user_id", "type")) {
            r.put(k, w.getString(k));
        }
        r.put("designer_photo", users.get(w.getString("user_id")).getString("headimg"));
        return r;
    }

    /** The user whose id is under idKey, if the uss sent with it is that user's. */
    private JSONObject auth(JSONObject p, String idKey) {
        JSONObject u = users.get(p.getString(idKey));
        if (u == null || !u.getString("uss").equals(p.getString("uss"))) {
            throw fail(40001, "登录已失效，请重新登录");
        }
        return u;
    }

    private JSONObject user(String id) {
        JSONObject u = id == null ? null : users.get(id);
        if (u == null) {
            throw fail(40004, "用户不存在");
        }
        return u;
    }

    private JSONObject byPhone(String tel) {
        for (JSONObject u : users.values()) {
            if (u.getString("telephone").equals(tel)) {
                return u;
            }
        }
        return null;
    }

    private List<JSONObject> role(String role) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject u : users.values()) {
            if (role.equals(u.getString("role"))) {
                r.add(u);
            }
        }
        return r;
    }

    private JSONObject work(JSONObject p) {
        JSONObject w = works.get(p.getString("work_id"));
        if (w == null) {
            throw fail(40005, "作品不存在");
        }
        return w;
    }

    private JSONObject chief(JSONObject d, String id) {
        for (Object c : d.getJSONArray("chiefman")) {
            if (((JSONObject) c).getString("user_id").equals(id)) {
                return (JSONObject) c;
            }
        }
        throw fail(40005, "工长不存在");
    }

    /** The designer's own order named in the request. */
    private JSONObject order(JSONObject p) {
        JSONObject d = auth(p, "designer_id"), o = orders.get(p.getString("order_id"));
        if (o == null || !o.getString("designer_id").equals(id(d))) {
            throw fail(40005, "订单不存在");
        }
        return o;
    }

    private void status(JSONObject o, int from, int to, int next) {
        int s = o.getIntValue("status");
        if (s < from || s > to) {
            throw fail(40006, "订单当前状态不能进行此操作");
        }
        o.put("status", next);
        o.put("update_time", now());
    }

    private void sendCode(String tel, String purpose) {
        String code = String.format("%04d", random.nextInt(10000));
        sms.put(tel, new String[] {code, purpose, ""});
        System.out.println("[backend] SMS code for " + tel + ": " + code);
    }

    private void checkCode(String tel, String purpose, String code) {
        String[] c = sms.get(tel);
        if (c == null || !c[1].equals(purpose) || !c[0].equals(code) || "used".equals(c[2])) {
            throw fail(20028, "验证码错误");
        }
    }

    private void notice(JSONObject u, String title, String content) {
        u.getJSONArray("notices").add(o("message_id", next(), "title", title, "content", content, "add_time", now()));
    }

    private BigDecimal balance(JSONObject u) {
        return sum(u.getJSONArray("income"), "").subtract(sum(u.getJSONArray("pay"), ""));
    }

    private static BigDecimal sum(JSONArray rows, String timePrefix) {
        BigDecimal s = BigDecimal.ZERO;
        for (Object r : rows) {
            if (((JSONObject) r).getString("add_time").startsWith(timePrefix)) {
                s = s.add(((JSONObject) r).getBigDecimal("price"));
            }
        }
        return s;
    }

    private String save(byte[] data, String fileName) {
        if (data == null) {
            throw fail(40000, "没有收到文件");
        }
        String name = next() + (fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
        files.put(name, data);
        return name;
    }

    private String seedImage() {
        String name = "s" + next() + ".png";
        files.put(name, PNG);
        return name;
    }

    /** Image URL with the /w/../h/../q/ size segments the app reads (width 640, so its rewrite is a no-op). */
    private String img(String name) {
        return baseUrl + "/f/" + name + "?imageView2/1/w/640/h/480/q/85";
    }

    private String contract(JSONObject o) {
        return "<html><head><meta charset=\"utf-8\"><title>设计合同</title></head><body><h3>设计合同（订单"
                + o.getString("order_id") + "）</h3><p>业主：" + esc(o, "user_name") + "，身份证号：" + esc(o, "user_cardno")
                + "</p><p>设计师：" + esc(o, "designer_name") + "，身份证号：" + esc(o, "designer_cardno") + "</p><p>地址："
                + esc(o, "address") + "，面积：" + esc(o, "size") + "㎡，设计总价：" + o.getIntValue("total_price")
                + "元</p><p>补充条款：" + esc(o, "supplement") + "</p></body></html>";
    }

    private String next() {
        return String.valueOf(nextId++);
    }

    // --- plain helpers

    private static String id(JSONObject u) {
        return u.getString("user_id");
    }

    private static boolean matches(JSONObject p, JSONObject im, String key) {
        String v = p.getString(key);
        return v == null || v.isEmpty() || v.equals(im.getString(key));
    }

    private static JSONArray ints(Object v) {
        JSONArray r = new JSONArray();
        for (Object x : v instanceof JSONArray ? (JSONArray) v : Arrays.asList(v.toString().split(","))) {
            if (!x.toString().trim().isEmpty()) {
                r.add(Integer.parseInt(x.toString().trim()));
            }
        }
        return r;
    }

    /** One page of rows; pageNo 0 or 1 is the first page, no pageSize means all. */
    private static <T> List<T> page(List<T> rows, JSONObject p) {
        int size = p.getIntValue("pageSize"), from = Math.max(0, p.getIntValue("pageNo") - 1) * size;
        return size <= 0 ? rows : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }

    private static <T> List<T> rev(List<T> rows) {
        List<T> r = new ArrayList<>(rows);
        Collections.reverse(r);
        return r;
    }

    /** Lowercase hex, as the app's Md5Util writes it. */
    private static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            j.put((String) kv[i], kv[i + 1]);
        }
        return j;
    }

    private static JSONArray arr(Object... items) {
        return new JSONArray(new ArrayList<>(Arrays.asList(items)));
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String esc(JSONObject o, String key) {
        return String.valueOf(o.getString(key)).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String envelope(int code, String reason, Object result) {
        return JSON.toJSONString(o("status", o("status_code", code, "status_reason", reason), "result", result),
                SerializerFeature.DisableCircularReferenceDetect);
    }

    private static String mime(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".mp4") ? "audio/mp4" : "application/octet-stream";
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static Fail fail(int code, String reason) {
        return new Fail(code, reason);
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }
}
