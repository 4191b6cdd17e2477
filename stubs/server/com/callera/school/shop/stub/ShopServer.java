// Stand-in for the shop's HTTP/JSON server, for tests and local runs: serves every /api/... path that ShopApi calls, on 127.0.0.1 only, from in-memory state seeded by shop-data.json.
package com.callera.school.shop.stub;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.*;

/**
 * Every reply is HTTP 200 with {"success","code","msg","data"}; a failure carries a code of the app's
 * ErrorCode and an empty data object. Other paths get HTTP 404. Image paths ("/img/...") in replies
 * are made absolute with the request's Host; the server answers them with an uploaded head image or
 * a 1x1 placeholder PNG.
 */
public class ShopServer {
    /** The codes of support/ErrorCode; 0 marks success. */
    static final int OK = 0, PARAM_ERROR = 10001, USER_NOT_LOGIN = 10002, PHONE_NUMBER_ERROR = 10003,
            VERIFICATION_CODE_ERROR = 10004, SERVER_ERROR = 10009;
    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final int requestedPort;
    private final ShopState state;
    private final Map<String, Function<Req, JsonElement>> routes = new HashMap<>();
    private HttpServer server;
    private volatile int boundPort;

    /** @param port 0 picks any free port */
    public ShopServer(int port) { this(port, null); }

    /** @param dataFile the seed file, or null to look for it (see ShopState.findSeed) */
    public ShopServer(int port, String dataFile) {
        requestedPort = port;
        state = new ShopState(dataFile);
        ShopState s = state;
        open("/api/sms/sendTelCode", s::sendTelCode); open("/api/user/register", s::register);
        open("/api/user/login", s::login); open("/api/user/updatePassword", s::updatePassword);
        open("/api/city/getClientAddress", s::clientAddress);
        // the rest need a logged-in user
        user("/api/user/getUserInfo", s::userInfo); user("/api/user/alterUserInfo", s::alterUserInfo);
        user("/api/user/alertHeadImg", s::alterHeadImg); user("/api/user/suggest", s::suggest);
        user("/api/apply/getApplyInfo", s::apply);
        user("/api/home/getHome", s::home); user("/api/city/getOpenSchool", s::openSchools);
        user("/api/city/getServerAddress", s::serverAddress); user("/api/brand/getBrand", s::brands);
        user("/api/brand/getGoodById", s::brandGoods); user("/api/category/getCategoryList", s::categories);
        user("/api/goods/getTypeGoodsList", s::typeGoods); user("/api/goods/getCategoryGoodsList", s::categoryGoods);
        user("/api/goods/getCategoryDiscountGoodsList", s::discountGoods); user("/api/goods/getSearch", s::search);
        user("/api/goods/GetGoodsKillList", s::killGoods); user("/api/goods/getGoodsDetailInfo", s::goodsDetail);
        user("/api/comment/addForGood", s::addComment); user("/api/comment/getForGood", s::comments);
        user("/api/coupon/getCouponList", s::coupons); user("/api/coupon/getCoupon", s::claimCoupon);
        user("/api/coupon/getMyCouponList", s::myCoupons); user("/api/address/getAddress", s::addresses);
        user("/api/address/saveAddress", s::saveAddress); user("/api/address/delAddress", s::deleteAddress);
        user("/api/order/createOrder", s::createOrder); user("/api/order/settleAccount", s::settleAccount);
        user("/api/order/getOrderList", s::orders); user("/api/pay/payment", s::payment);
    }

    private void open(String path, Function<Req, JsonElement> handler) { routes.put(path, handler); }

    /** A route for a logged-in user, named by the "token" query parameter. */
    private void user(String path, BiFunction<Req, ShopState.User, JsonElement> handler) {
        routes.put(path, req -> handler.apply(req, state.userOf(req.param("token"))));
    }

    public synchronized void start() {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        } catch (IOException e) { throw new UncheckedIOException(e); }
        server.createContext("/", this::handle);
        server.start();
        boundPort = server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The bound port once started (the requested one before). */
    public int port() { return boundPort != 0 ? boundPort : requestedPort; }

    /** The last SMS code issued for this phone number, or null. */
    public String lastCode(String tel) {
        synchronized (state) { return state.lastCode(tel); }
    }

    /** Arguments: [port (default 8080)] [data file]. */
    public static void main(String[] args) {
        ShopServer shop = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
        shop.start();
        System.out.println("Shop stand-in (data: " + shop.state.source + ") at http://127.0.0.1:" + shop.port() + "/api/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                byte[] image;
                synchronized (state) { image = path.startsWith("/img/head/") ? state.headImage(path) : PLACEHOLDER_PNG; }
                if (image == null) ex.sendResponseHeaders(404, -1);
                else send(ex, 200, image, image[0] == (byte) 0xFF ? "image/jpeg" : "image/png");
                return;
            }
            Function<Req, JsonElement> route = routes.get(path);
            JsonObject reply;
            if (route == null) {
                reply = reply(false, PARAM_ERROR, "no such path: " + path, new JsonObject());
            } else {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                boolean form = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).contains("x-www-form-urlencoded")
                        && !body.trim().startsWith("{");
                Req req = new Req(decode(ex.getRequestURI().getRawQuery()), form ? decode(body) : Map.of(), body);
                try {
                    JsonElement data;
                    synchronized (state) { data = route.apply(req).deepCopy(); }
                    reply = reply(true, OK, "", data);
                } catch (Fail f) {
                    reply = reply(false, f.code, f.getMessage(), new JsonObject());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = reply(false, SERVER_ERROR, "服务器错误: " + e, new JsonObject());
                }
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            absolutize(reply, "http://" + (host != null ? host : "127.0.0.1:" + port()));
            send(ex, route == null ? 404 : 200, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    private static JsonObject reply(boolean success, int code, String msg, JsonElement data) {
        return ShopState.obj("success", success, "code", code, "msg", msg, "data", data);
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /** Turns every string that starts with "/img/" into a URL on this server. */
    private static JsonElement absolutize(JsonElement e, String base) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/img/")) {
            return new JsonPrimitive(base + e.getAsString());
        } else if (e.isJsonObject()) {
            e.getAsJsonObject().entrySet().forEach(entry -> entry.setValue(absolutize(entry.getValue(), base)));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolutize(a.get(i), base));
        }
        return e;
    }

    /** Parses "a=1&b=x%20y"; a part that does not decode is kept as it is. */
    private static Map<String, String> decode(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            map.put(unescape(eq < 0 ? pair : pair.substring(0, eq)), unescape(eq < 0 ? "" : pair.substring(eq + 1)));
        }
        return map;
    }

    private static String unescape(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) { return s; }
    }

    /** A refused request: a code of the app's ErrorCode and a message for the user. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) { super(msg, null, false, false); this.code = code; }
    }

    /** The query parameters (GET and POST alike), the form parameters of a POST, and the raw body. */
    record Req(Map<String, String> query, Map<String, String> form, String body) {
        /** The trimmed value, or null when absent, blank or "null" (ShopApi sends String.valueOf(null)). */
        String param(String name) {
            String v = query.containsKey(name) ? query.get(name) : form.get(name);
            return v == null || v.isBlank() || v.equals("null") ? null : v.trim();
        }

        String required(String name, String message) {
            String v = param(name);
            if (v == null) throw new Fail(PARAM_ERROR, message);
            return v;
        }

        Long longParam(String name) {
            try {
                return param(name) == null ? null : Long.valueOf(param(name));
            } catch (NumberFormatException e) { throw new Fail(PARAM_ERROR, "参数错误: " + name); }
        }

        long requiredLong(String name) {
            Long v = longParam(name);
            if (v == null) throw new Fail(PARAM_ERROR, "缺少参数: " + name);
            return v;
        }

        int intParam(String name, int def) {
            Long v = longParam(name);
            return v == null ? def : (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, v));
        }
    }
}
