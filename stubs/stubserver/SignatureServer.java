/*
 * Stand-in for the app's own servers, which can't be had: the API host (Constant.GENERALHOST, the
 * /api/... paths of ApiService) and the business host (Constant.GENERALHOST_BUSS and the advert
 * library's AdvertConfig.GENERAL_HOST_BUSS: the Browser/... and LR_WaterMark/... paths). One HTTP
 * server on 127.0.0.1 answers both in the BaseModel envelope {code, msg, data} (200 = success,
 * 400 missing field, 401 missing/unknown token, 404 unknown id). Users, tokens, orders and feedback
 * live in memory, the catalogue comes from catalogue.json, files are served from files/ (and, under
 * assets/, the app's own src/main/assets, for its fonts). Orders stay unpaid: only a test's own
 * call (markPaid, complete) moves them on.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request passes through handle: /files/ paths are served as bytes, and every other path is
 * parsed from the query string plus any multipart body, answered by api under the server's own
 * lock, and wrapped in the {code, msg, data} envelope, where a Fail sets code and msg and leaves
 * data null. Catalogue sections are read-only templates that are copied or picked from, while
 * users, tokens and orders are the mutable state. The test hooks take the same lock, so a test
 * sees whole updates.
 */
public class SignatureServer {

    /** A user: a guest made by device id, or an account found by mobile, WeChat or QQ id. */
    public static class User {
        public String user_id, device_id, nickname, avatar, mobile, wx, qq;
        public boolean visitor;
    }

    /** An order; its non-transient fields are the app's OrderModel. */
    public static class Order {
        public String order_id, trade_no, title, des, img, show_price, sign_name, option_str, complete_time = "";
        public int order_status = 1; // 1 unpaid, 2 in the making, 3 done
        public transient String user_id, sign_type, series_id, order_note, contact, pay_type, create_time, pay_time = "";
        public transient List<String> font_ids = new ArrayList<>(), font_names = new ArrayList<>(), option_ids = new ArrayList<>();
        public transient int hours; // promised making time
        public transient JsonObject media; // imgs, png, video once complete
    }

    /** One feedback message with its images. */
    public static class Suggestion {
        public String user_id, message;
        public final List<String> image_names = new ArrayList<>();
        public final List<byte[]> images = new ArrayList<>();
    }

    private static class Part {
        final String filename;
        final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // fields whose relative paths are answered as absolute URLs under files/
    private static final Set<String> URL_KEYS = new HashSet<>(Arrays.asList("resource_url", "url", "icon", "img",
            "design_img", "des_pic", "banner_img", "banner_video", "video", "avatar", "advert_img", "advert_url",
            "custom_url", "custom_img", "custom_avatar", "F_BeianUrl", "AppUrl"));
    private static final String[] MEDIA = {"imgs", "png", "video"};

    private final File dir;
    private final JsonObject cat;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Gson gson = new Gson();

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>(); // token -> user_id
    private final Map<String, Order> orders = new LinkedHashMap<>(); // oldest first
    private final List<Suggestion> suggestions = new ArrayList<>();
    private final List<JsonObject> clicks = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>(); // path under files/ -> uploaded avatar
    private int nextUser = 10001, nextOrder = 1;

    public static SignatureServer start() {
        try {
            return new SignatureServer(new File(System.getProperty("stubserver.dir", "stubs/stubserver")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start().url());
    }

    private SignatureServer(File dir) throws IOException {
        this.dir = dir;
        try (Reader r = new InputStreamReader(new FileInputStream(new File(dir, "catalogue.json")), StandardCharsets.UTF_8)) {
            cat = JsonParser.parseReader(r).getAsJsonObject();
        }
        // Port 0 lets the system pick a free port, so url() has to be read after start rather than
        // assumed.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- test hooks ----

    public synchronized User userByToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public synchronized Order order(String orderId) {
        return orders.get(orderId);
    }

    public synchronized List<Suggestion> suggestions() {
        return new ArrayList<>(suggestions);
    }

    /** The order is paid: it goes into the making (status 2) with its promised finish time. */
    public synchronized void markPaid(String orderId) {
        // Only an unpaid order changes, so a second call keeps the first pay and finish times;
        // complete relies on this before it overwrites the status and finish time.
        Order o = existing(orderId);
        if (o.order_status == 1) {
            o.order_status = 2;
            o.pay_time = time(0);
            o.complete_time = time(o.hours);
        }
    }

    /** Status 3 with one media item per font and file named in catalogue.json "order_media". */
    public synchronized void complete(String orderId) {
        markPaid(orderId);
        Order o = existing(orderId);
        o.order_status = 3;
        o.complete_time = time(0);
        o.media = new JsonObject();
        // Each kind holds paths × fonts items: two imgs paths and three fonts give six imgs
        // entries, and a path with no file gets an empty md5.
        for (String kind : MEDIA) {
            JsonArray list = new JsonArray();
            for (JsonElement path : cat.getAsJsonObject("order_media").getAsJsonArray(kind)) {
                for (String font : o.font_names) {
                    JsonObject m = new JsonObject();
                    m.addProperty("url", path.getAsString());
                    m.addProperty("name", o.sign_name + "-" + font);
                    m.addProperty("md5", md5Of(path.getAsString()));
                    list.add(m);
                }
            }
            o.media.add(kind, list);
        }
    }

    private Order existing(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        return o;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            List<Part> files = new ArrayList<>();
            readMultipart(ex, q, files);
            JsonObject reply = new JsonObject();
            JsonElement data;
            try {
                synchronized (this) {
                    data = api(path, q, files, ex.getRequestHeaders().getFirst("token"));
                }
                reply.addProperty("code", 200);
                reply.addProperty("msg", "success");
            } catch (Fail f) {
                data = null;
                reply.addProperty("code", f.code);
                reply.addProperty("msg", f.getMessage());
            }
            // The HTTP status is 200 for Fail replies too; the envelope code carries the error,
            // and only another RuntimeException becomes a plain-text 500.
            reply.add("data", data == null ? JsonNull.INSTANCE : absolute(data, false));
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonElement api(String path, Map<String, String> q, List<Part> files, String token) throws IOException {
        switch (path) {
            case "/api/login": { // guest sign-up by device id
                String device = need(q, "device_id");
                User u = find("device_id", device);
                if (u == null) {
                    u = newUser("游客");
                    u.device_id = device;
                    u.visitor = true;
                }
                return userModel(u, newToken(u));
            }
            case "/api/bindUser": { // sign-in by mobile, or by the given WeChat / QQ account
                String kind = need(q, "code");
                if (!Arrays.asList("mobile", "wx", "qq").contains(kind)) throw new Fail(400, "unknown code " + kind);
                String id = need(q, kind.equals("mobile") ? "mobile" : "account");
                User u = find(kind, id);
                if (u == null) {
                    // attached to the caller's user unless that one has another account of this kind
                    String uid = token == null ? null : tokens.get(token);
                    u = uid == null ? null : users.get(uid);
                    // For example, a guest without a wx account that binds wx "abc" keeps its
                    // user_id; if that guest already has a different wx, a new user is made
                    // instead.
                    if (u == null || get(u, kind) != null) u = newUser("用户");
                    set(u, kind, id);
                }
                u.visitor = false;
                if (!empty(q.get("nickname"))) u.nickname = q.get("nickname");
                if (!empty(q.get("avatar"))) u.avatar = q.get("avatar");
                return userModel(u, newToken(u));
            }
            case "/api/logout":
                user(token);
                tokens.remove(token);
                return null;
            case "/api/cancel": {
                User u = user(token);
                users.remove(u.user_id);
                // Removing by value drops every token of the user, which ends all of that user's
                // sessions.
                tokens.values().removeIf(u.user_id::equals);
                orders.values().removeIf(o -> o.user_id.equals(u.user_id));
                return null;
            }
            case "/api/baseInfo":
                return userInfo(user(token));
            case "/api/editBaseInfo": {
                User u = user(token);
                for (String kind : new String[]{"mobile", "wx", "qq"}) {
                    String v = q.get(kind);
                    if (empty(v)) continue;
                    User other = find(kind, v);
                    if (other != null && other != u) throw new Fail(400, kind + " " + v + " 已绑定其他账号");
                    set(u, kind, v);
                    u.visitor = false;
                }
                if (!empty(q.get("nickname"))) u.nickname = q.get("nickname");
                if (!empty(q.get("avatar_url"))) u.avatar = q.get("avatar_url");
                if (!files.isEmpty()) {
                    Part p = files.get(0);
                    int dot = p.filename.lastIndexOf('.');
                    // Each upload gets a new path by counting the stored uploads: user 10001's
                    // first .jpg becomes upload/avatar_10001_1.jpg, which serveFile answers from
                    // memory.
                    u.avatar = "upload/avatar_" + u.user_id + "_" + (uploads.size() + 1) + (dot < 0 ? ".png" : p.filename.substring(dot));
                    uploads.put(u.avatar, p.data);
                }
                return userInfo(u);
            }
            case "/api/suggestion": {
                Suggestion s = new Suggestion();
                s.user_id = user(token).user_id;
                s.message = need(q, "message");
                for (Part p : files) {
                    s.image_names.add(p.filename);
                    s.images.add(p.data);
                }
                suggestions.add(s);
                return null;
            }
            case "/api/getBanner": {
                JsonElement list = cat.getAsJsonObject("banners").get(need(q, "position"));
                return list == null ? new JsonArray() : list;
            }
            case "/api/getConfig": {
                String type = need(q, "type");
                JsonElement c = cat.getAsJsonObject("configs").get(type);
                if (c == null) throw new Fail(404, "unknown type " + type);
                if (!c.isJsonArray()) return c;
                JsonArray list = new JsonArray(); // font files, with their md5
                for (JsonElement e : c.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.addProperty("file_md5", md5Of(o.get("url").getAsString()));
                    list.add(o);
                }
                return list;
            }
            case "/api/homeFont": {
                JsonObject d = new JsonObject();
                d.add("design_img", cat.get("design_img"));
                for (String type : new String[]{"personal", "master"}) {
                    JsonArray list = new JsonArray();
                    for (JsonElement e : signType(type).getAsJsonArray("fonts")) {
                        JsonObject f = e.getAsJsonObject();
                        if (!f.get("home").getAsBoolean()) continue;
                        JsonObject h = pick(f, "sign_name", "img", "icon", "show_name");
                        h.addProperty("font_id", f.get("font_id").getAsString());
                        h.addProperty("buy_amount", f.get("buy_amount").getAsString());
                        h.addProperty("price", "¥" + money(f.get("price").getAsDouble()));
                        h.addProperty("fake_price", "¥" + money(f.get("origin_price").getAsDouble()));
                        list.add(h);
                    }
                    d.add(type + "_list", list);
                }
                return d;
            }
            case "/api/getSeries":
            case "/api/v3/getSeries": {
                JsonArray list = new JsonArray();
                for (JsonElement e : signType(need(q, "sign_type")).getAsJsonArray("series")) {
                    list.add(pick(e.getAsJsonObject(), "series_id", "show_name", "font_id", "icon"));
                }
                return list;
            }
            case "/api/getFont": {
                JsonArray list = new JsonArray();
                for (JsonElement e : signType(need(q, "sign_type")).getAsJsonArray("fonts")) {
                    JsonObject s = pick(e.getAsJsonObject(), "price", "buy_amount", "icon", "img", "sign_name", "show_name");
                    s.addProperty("font_id", e.getAsJsonObject().get("font_id").getAsString());
                    list.add(s);
                }
                return list;
            }
            case "/api/v2/signInfo":
                return signInfo(signType(need(q, "sign_type")), q.get("series_id"), q.get("font_id"));
            case "/api/shareConfig":
                return cat.get("share");
            case "/api/payOrder": {
                User u = user(token);
                JsonObject type = signType(need(q, "sign_type"));
                JsonObject series = byId(type, "series", "series_id", need(q, "series_id"));
                List<JsonObject> fonts = byIds(type, "fonts", "font_id", need(q, "font_ids"));
                List<JsonObject> options = byIds(type, "options", "option_id", q.get("option_ids"));
                Order o = new Order();
                o.sign_name = need(q, "sign_name");
                o.contact = need(q, "contact");
                String payType = payType(q);
                int amount = series.get("amount").getAsInt();
                // The number of distinct fonts must equal the series' amount; byIds drops repeated
                // ids, so "101,101" counts as one.
                if (fonts.size() != amount) throw new Fail(400, "必须选择" + amount + "个字体");
                o.order_id = String.valueOf(nextOrder++);
                // For order 7 this gives SN, then the 14-digit time, then 0007.
                o.trade_no = "SN" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + String.format(Locale.US, "%04d", Integer.parseInt(o.order_id));
                o.user_id = u.user_id;
                o.sign_type = q.get("sign_type");
                o.series_id = q.get("series_id");
                o.order_note = q.get("order_note") == null ? "" : q.get("order_note");
                o.title = type.get("title").getAsString() + "·" + series.get("show_name").getAsString();
                o.img = fonts.get(0).get("img").getAsString();
                o.hours = 48;
                List<String> optionNames = new ArrayList<>();
                for (JsonObject f : fonts) {
                    o.font_ids.add(f.get("font_id").getAsString());
                    o.font_names.add(f.get("show_name").getAsString());
                }
                for (JsonObject op : options) {
                    o.option_ids.add(op.get("option_id").getAsString());
                    optionNames.add(op.get("show_name").getAsString());
                    if ("urgency".equals(op.get("name").getAsString())) o.hours = 24;
                }
                o.des = String.join("、", o.font_names);
                o.option_str = String.join("、", optionNames);
                o.show_price = price(series, fonts, options, true);
                o.create_time = time(0);
                orders.put(o.order_id, o);
                return payData(o, payType);
            }
            case "/api/getOrderList": {
                User u = user(token);
                List<Order> list = new ArrayList<>();
                // Inserting at index 0 reverses the oldest-first map, so the list comes out newest
                // first.
                for (Order o : orders.values()) if (o.user_id.equals(u.user_id)) list.add(0, o);
                return gson.toJsonTree(list);
            }
            case "/api/getOrderInfo": {
                Order o = usersOrder(user(token), need(q, "order_id"));
                JsonObject d = new JsonObject();
                d.addProperty("trade_no", o.trade_no);
                d.addProperty("pay_time", o.pay_time);
                for (String kind : MEDIA) d.add(kind, o.media == null ? new JsonArray() : o.media.get(kind));
                return d;
            }
            case "/api/repayOrder": {
                Order o = usersOrder(user(token), need(q, "order_id"));
                String payType = payType(q);
                if (o.order_status != 1) throw new Fail(400, "订单不是待支付状态");
                return payData(o, payType);
            }
            case "/api/orderDel":
                orders.remove(usersOrder(user(token), need(q, "order_id")).order_id);
                return null;

            // business host
            case "/Browser/AppData/GetAppUpdate": {
                need(q, "appname");
                JsonObject v = cat.getAsJsonObject("version").deepCopy();
                v.addProperty("Md5", md5Of(v.get("AppUrl").getAsString()));
                return v;
            }
            case "/LR_WaterMark/AppData/GetAppAD":
                json(need(q, "strEntity"));
                return cat.get("advert_control");
            case "/LR_WaterMark/AppData/InfoView":
                clicks.add(json(need(q, "strEntity")));
                return null;
            case "/LR_WaterMark/AppData/GetAdvert": {
                need(q, "appname");
                JsonObject d = new JsonObject();
                d.add("adverts", cat.get("adverts"));
                d.add("intercepts", cat.get("intercepts"));
                return d;
            }
            case "/LR_WaterMark/AppData/GetFreeTime":
                need(q, "appname");
                return cat.get("free_time");
            default:
                throw new Fail(404, "no such path " + path);
        }
    }

    // ---- catalogue ----

    private JsonObject signType(String name) {
        JsonElement t = cat.getAsJsonObject("sign_types").get(name);
        if (t == null) throw new Fail(404, "unknown sign_type " + name);
        return t.getAsJsonObject();
    }

    /** SignDetailModel: the given series / font preselected, all series, fonts and options to pick from. */
    private JsonObject signInfo(JsonObject type, String seriesId, String fontId) {
        String[] seriesKeys = {"series_id", "discount", "buy_amount", "show_name", "amount"};
        String[] fontKeys = {"font_id", "origin_price", "img", "price", "name", "video", "show_name"};
        String[] optionKeys = {"option_id", "name", "show_name", "price"};
        JsonObject series = empty(seriesId) ? null : byId(type, "series", "series_id", seriesId);
        JsonObject font = empty(fontId) ? null : byId(type, "fonts", "font_id", fontId);
        JsonObject d = new JsonObject();
        String title = type.get("title").getAsString();
        if (series != null) {
            d.add("series", pick(series, seriesKeys));
            title += "·" + series.get("show_name").getAsString();
        }
        if (font != null) {
            JsonArray picked = new JsonArray();
            picked.add(pick(font, fontKeys));
            d.add("font", picked);
            title += "·" + font.get("show_name").getAsString();
        }
        d.add("option", new JsonArray());
        d.add("series_list", pickAll(type.getAsJsonArray("series"), seriesKeys));
        d.add("font_list", pickAll(type.getAsJsonArray("fonts"), fontKeys));
        d.add("options", pickAll(type.getAsJsonArray("options"), optionKeys));
        for (String k : new String[]{"des_pic", "banner_img", "banner_video"}) d.add(k, type.get(k));
        d.addProperty("title", title);
        d.addProperty("order_note", "");
        d.add("buy_amount", (font != null ? font : series != null ? series : type.getAsJsonArray("series").get(0).getAsJsonObject()).get("buy_amount"));
        // price shown before picking: the given (else first) series with the given (else first) font
        JsonObject s = series != null ? series : type.getAsJsonArray("series").get(0).getAsJsonObject();
        List<JsonObject> fonts = Arrays.asList(font != null ? font : type.getAsJsonArray("fonts").get(0).getAsJsonObject());
        d.addProperty("show_price", "¥" + price(s, fonts, new ArrayList<>(), true));
        d.addProperty("show_origin_price", "¥" + price(s, fonts, new ArrayList<>(), false));
        return d;
    }

    private static JsonObject byId(JsonObject type, String list, String key, String id) {
        for (JsonElement e : type.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new Fail(404, "unknown " + key + " " + id);
    }

    /** Comma-separated ids ("101,102," as the app sends them). */
    private static List<JsonObject> byIds(JsonObject type, String list, String key, String ids) {
        List<JsonObject> found = new ArrayList<>();
        if (ids == null) return found;
        for (String id : new LinkedHashSet<>(Arrays.asList(ids.split(",")))) {
            if (!id.trim().isEmpty()) found.add(byId(type, list, key, id.trim()));
        }
        return found;
    }

    /** As CommonUtils.calcTotalPrice: options count once per font, then the series' discount (percent). */
    private static String price(JsonObject series, List<JsonObject> fonts, List<JsonObject> options, boolean discounted) {
        double optionSum = 0, fontSum = 0;
        for (JsonObject o : options) optionSum += o.get("price").getAsDouble();
        for (JsonObject f : fonts) fontSum += f.get("price").getAsDouble();
        // Fonts priced 10 and 20 with one option at 5 give 5 × 2 + 30 = 40, and a discount of 80
        // makes that 32.00.
        double price = optionSum * fonts.size() + fontSum;
        if (discounted) price = series.get("discount").getAsInt() * price / 100;
        return money(price);
    }

    private static String money(double d) {
        // new BigDecimal(double) keeps the exact binary value, so HALF_DOWN rounds what the double
        // actually holds.
        return new BigDecimal(d).setScale(2, RoundingMode.HALF_DOWN).toPlainString();
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k));
        return o;
    }

    private static JsonArray pickAll(JsonArray src, String... keys) {
        JsonArray a = new JsonArray();
        for (JsonElement e : src) a.add(pick(e.getAsJsonObject(), keys));
        return a;
    }

    /** A copy where the relative paths of URL fields become url() + "files/" + path. */
    private JsonElement absolute(JsonElement e, boolean isUrl) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                o.add(en.getKey(), absolute(en.getValue(), URL_KEYS.contains(en.getKey())));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            // Array elements inherit the flag of the key that holds the array, so a list of
            // strings under "video" is rewritten too.
            for (JsonElement x : e.getAsJsonArray()) a.add(absolute(x, isUrl));
            return a;
        }
        if (isUrl && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String p = e.getAsString();
            // Empty strings and values that already contain a scheme stay as they are;
            // "font/a.ttf" becomes url() + "files/font/a.ttf".
            return new JsonPrimitive(p.isEmpty() || p.contains("://") ? p : url() + "files/" + p);
        }
        return e;
    }

    // ---- users and orders ----

    private User user(String token) {
        if (empty(token)) throw new Fail(401, "请先登录");
        String id = tokens.get(token);
        if (id == null) throw new Fail(401, "登录已失效，请重新登录");
        return users.get(id);
    }

    private User newUser(String namePrefix) {
        User u = new User();
        u.user_id = String.valueOf(nextUser++);
        u.nickname = namePrefix + u.user_id;
        u.avatar = cat.get("default_avatar").getAsString();
        users.put(u.user_id, u);
        return u;
    }

    private String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.user_id);
        return t;
    }

    private User find(String kind, String value) {
        for (User u : users.values()) if (value.equals(get(u, kind))) return u;
        return null;
    }

    private static String get(User u, String kind) {
        switch (kind) {
            case "mobile": return u.mobile;
            case "wx": return u.wx;
            case "qq": return u.qq;
            default: return u.device_id;
        }
    }

    private static void set(User u, String kind, String value) {
        switch (kind) {
            case "mobile": u.mobile = value; break;
            case "wx": u.wx = value; break;
            default: u.qq = value;
        }
    }

    private static JsonObject userModel(User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.user_id);
        o.addProperty("token", token);
        o.addProperty("avatar", u.avatar);
        o.addProperty("nickname", u.nickname);
        return o;
    }

    private static JsonObject userInfo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("avatar", u.avatar);
        o.addProperty("mobile", u.mobile);
        o.addProperty("wx", u.wx);
        o.addProperty("qq", u.qq);
        return o;
    }

    private Order usersOrder(User u, String orderId) {
        Order o = orders.get(orderId);
        if (o == null || !o.user_id.equals(u.user_id)) throw new Fail(404, "订单不存在");
        return o;
    }

    private static String payType(Map<String, String> q) {
        String p = need(q, "pay_type");
        if (!p.equals("ali") && !p.equals("wx")) throw new Fail(400, "unknown pay_type " + p);
        return p;
    }

    /** ToPayModel: the Alipay order string, or the WeChat app-pay request fields. */
    private JsonObject payData(Order o, String payType) throws UnsupportedEncodingException {
        o.pay_type = payType;
        JsonObject d = new JsonObject();
        if (payType.equals("ali")) {
            d.addProperty("link", "out_trade_no=" + o.trade_no + "&total_amount=" + o.show_price
                    + "&subject=" + URLEncoder.encode(o.title, "UTF-8"));
            return d;
        }
        String nonce = UUID.randomUUID().toString().replace("-", "");
        d.addProperty("appid", cat.getAsJsonObject("pay").get("wx_appid").getAsString());
        d.addProperty("partnerid", cat.getAsJsonObject("pay").get("wx_partnerid").getAsString());
        d.addProperty("prepayid", "wx" + o.trade_no + nonce.substring(0, 8));
        d.addProperty("packagestr", "Sign=WXPay");
        d.addProperty("noncestr", nonce);
        d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder(); // the other fields in key order, as WeChat signs them
        for (String k : new TreeSet<>(d.keySet())) signed.append(k).append('=').append(d.get(k).getAsString()).append('&');
        d.addProperty("sign", md5(signed.toString().getBytes(StandardCharsets.UTF_8)).toUpperCase(Locale.US));
        return d;
    }

    // ---- helpers ----

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String need(Map<String, String> q, String key) {
        String v = q.get(key);
        if (empty(v)) throw new Fail(400, "缺少参数 " + key);
        return v;
    }

    private static JsonObject json(String s) {
        try {
            return JsonParser.parseString(s).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "bad json " + s);
        }
    }

    private static String time(int hoursAhead) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + hoursAhead * 3600_000L));
    }

    /** A served file: files/path, or for assets/name the app's own asset (its fonts are not copied). */
    private File file(String path) {
        // assets/ paths resolve two folders above dir into src/main, so with the default dir
        // stubs/stubserver this is src/main/assets/ under the working directory.
        return new File(dir, path.startsWith("assets/") ? "../../src/main/" + path : "files/" + path);
    }

    private String md5Of(String path) {
        File f = file(path);
        try {
            return f.isFile() ? md5(Files.readAllBytes(f.toPath())) : "";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            // A key without '=' maps to an empty string, which need() treats as missing.
            q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    /** multipart/form-data: text parts join the query fields, file parts go to files. */
    private static void readMultipart(HttpExchange ex, Map<String, String> q, List<Part> files) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/")) return;
        // The boundary is taken from the Content-Type whether it is quoted or not, and each
        // delimiter in the body is CRLF, "--", then the boundary.
        byte[] delim = ("\r\n--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] all = new byte[body.length + 2]; // a leading CRLF makes the first delimiter like the others
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        int at = indexOf(all, delim, 0);
        // The loop stops at the closing delimiter, whose next byte is '-' ("--boundary--"), or
        // when a part lacks its blank line or its following delimiter.
        while (at >= 0 && at + delim.length + 2 <= all.length && all[at + delim.length] != '-') {
            int head = at + delim.length + 2;
            int headEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
            int next = headEnd < 0 ? -1 : indexOf(all, delim, headEnd);
            if (next < 0) break;
            String headers = new String(all, head, headEnd - head, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(all, headEnd + 4, next);
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (filename == null) q.put(name, new String(data, StandardCharsets.UTF_8));
            else files.add(new Part(filename, data));
            at = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] b;
        synchronized (this) {
            b = uploads.get(path);
        }
        File f = file(path);
        // A file on disk is read only when no upload matches and the path has no "..", otherwise
        // the answer is 404.
        if (b == null && !path.contains("..") && f.isFile()) b = Files.readAllBytes(f.toPath());
        if (b == null) {
            send(ex, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = path.substring(path.lastIndexOf('.') + 1);
        Map<String, String> types = new HashMap<>();
        types.put("png", "image/png");
        types.put("jpg", "image/jpeg");
        types.put("ttf", "font/ttf");
        types.put("mp4", "video/mp4");
        types.put("html", "text/html; charset=utf-8");
        types.put("apk", "application/vnd.android.package-archive");
        send(ex, 200, types.getOrDefault(ext, "application/octet-stream"), b);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
