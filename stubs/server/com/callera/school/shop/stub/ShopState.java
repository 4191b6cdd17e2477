// In-memory state of the shop stand-in (catalogue seeded from shop-data.json; users, SMS codes, tokens, addresses, coupons, comments, orders) and the rules of each endpoint.
package com.callera.school.shop.stub;

import com.callera.school.shop.stub.ShopServer.Fail;
import com.callera.school.shop.stub.ShopServer.Req;
import com.google.gson.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.*;

import static com.callera.school.shop.stub.ShopServer.*;

/**
 * Holds the shop's whole in-memory state and answers each endpoint: at construction it reads the
 * seed JSON and indexes goods, coupons and schools by id, maps each second-level category to its
 * parent, sorts seeded comments newest first and creates the seeded users. Every id it hands out
 * (users, comments, addresses, suggestions, applications, orders) comes from the one counter
 * nextId, starting at 10000. Each endpoint method takes the parsed Req, and for logged-in routes
 * the User that userOf found by token, and returns the reply's data or throws Fail with an
 * ErrorCode value. Seed objects are changed in place: categories get parentId, and specs lose
 * stock and gain sales on settleAccount. Nothing here locks; ShopServer calls these methods only
 * while holding this object's monitor and deep-copies each result before releasing it.
 */
final class ShopState {
    static final class User {
        final long id;
        final String tel;
        String pwdHash, nickName, birthday = "", headImg = "";
        int sex, headVersion;
        byte[] headBytes;
        final List<JsonObject> addresses = new ArrayList<>(), orders = new ArrayList<>(), suggestions = new ArrayList<>(),
                applications = new ArrayList<>();
        final Map<Long, Boolean> coupons = new LinkedHashMap<>(); // claimed coupon id to "used"

        User(long id, String tel) { this.id = id; this.tel = tel; }
    }

    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
            SN = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final long CODE_TTL_MS = 10 * 60_000L;

    final String source;
    private final JsonObject seed;
    private final Map<Long, JsonObject> goods = new LinkedHashMap<>(), coupons = new LinkedHashMap<>(), schools = new LinkedHashMap<>();
    private final Map<Long, Long> parentCategory = new HashMap<>();
    private final Map<String, User> users = new HashMap<>(), tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>(); // phone to {code, issued at (ms)}
    private final Map<Long, List<JsonObject>> comments = new HashMap<>(); // goods id to comments, newest first
    private final SecureRandom random = new SecureRandom();
    private long nextId = 10000;

    ShopState(String dataFile) {
        String[] found = findSeed(dataFile);
        source = found[0];
        seed = JsonParser.parseString(found[1]).getAsJsonObject();
        objects(seed.get("goods")).forEach(g -> goods.put(lng(g, "goodsId"), g));
        objects(seed.get("coupons")).forEach(c -> coupons.put(lng(c, "id"), c));
        objects(seed.get("schools")).forEach(s -> schools.put(lng(s, "id"), s));
        for (JsonObject top : objects(seed.get("categories"))) {
            top.addProperty("parentId", 0);
            for (JsonObject child : objects(top.get("children"))) {
                child.addProperty("parentId", lng(top, "id"));
                parentCategory.put(lng(child, "id"), lng(top, "id"));
            }
        }
        for (JsonObject c : objects(seed.get("comments"))) {
            c.addProperty("id", nextId++);
            comments.computeIfAbsent(lng(c, "goodsId"), k -> new ArrayList<>()).add(c);
        }
        comments.values().forEach(l -> l.sort(Comparator.comparing((JsonObject c) -> str(c, "time")).reversed()));
        for (JsonObject s : objects(seed.get("users"))) {
            User u = newUser(str(s, "tel"), str(s, "password"));
            u.nickName = str(s, "nickName");
            u.sex = (int) lng(s, "sex");
            u.birthday = str(s, "birthday");
            for (JsonObject a : objects(s.get("addresses"))) {
                a.addProperty("id", nextId++);
                u.addresses.add(a);
            }
            objects(s.get("coupons")).forEach(c -> u.coupons.put(lng(c, "id"), c.has("used") && c.get("used").getAsBoolean()));
            for (JsonObject o : objects(s.get("orders"))) { // newest first, as settleAccount keeps them
                o.addProperty("id", nextId++);
                u.orders.add(o);
            }
        }
    }

    /**
     * The seed text and where it came from: the given path, else -Dshop.data, else "/shop-data.json"
     * on the classpath, else stubs/server/shop-data.json in the working directory, the compiled
     * classes' location or any directory above them.
     */
    private static String[] findSeed(String dataFile) {
        try {
            String path = dataFile != null ? dataFile : System.getProperty("shop.data");
            if (path != null) return new String[]{path, Files.readString(Path.of(path))};
            try (InputStream in = ShopState.class.getResourceAsStream("/shop-data.json")) {
                if (in != null) return new String[]{"classpath:/shop-data.json", new String(in.readAllBytes(), StandardCharsets.UTF_8)};
            }
            List<Path> starts = new ArrayList<>(List.of(Path.of("").toAbsolutePath()));
            try {
                starts.add(Path.of(ShopState.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
            } catch (Exception ignored) { /* the working directory has to do */ }
            for (Path start : starts) {
                for (Path dir = start; dir != null; dir = dir.getParent()) {
                    Path file = dir.resolve("stubs/server/shop-data.json");
                    if (Files.isRegularFile(file)) return new String[]{file.toString(), Files.readString(file)};
                }
            }
        } catch (IOException e) { throw new UncheckedIOException(e); }
        throw new IllegalStateException("shop-data.json not found: pass its path, set -Dshop.data or run inside the project");
    }

    // ---- helpers ----

    private static Fail fail(int code, String msg) { return new Fail(code, msg); }
    private static long lng(JsonObject o, String k) { return o.get(k).getAsLong(); }
    private static double dbl(JsonObject o, String k) { return o.get(k).getAsDouble(); }
    private static String now() { return LocalDateTime.now().format(TIME); }
    private static double cents(double v) { return Math.round(v * 100) / 100.0; }
    private static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A number from a posted JSON object, or null. */
    private static Long optLong(JsonObject o, String k) {
        try {
            return o.get(k) == null || o.get(k).isJsonNull() ? null : o.get(k).getAsLong();
        } catch (RuntimeException e) { return null; }
    }

    private static List<JsonObject> objects(JsonElement e) {
        return e == null || !e.isJsonArray() ? List.of() : e.getAsJsonArray().asList().stream()
                .filter(JsonElement::isJsonObject).map(JsonElement::getAsJsonObject).collect(Collectors.toList());
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonArray array(Stream<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static JsonObject listData(List<JsonObject> all) { return obj("list", array(all.stream()), "count", all.size()); }

    /** One page ("page" from 1, "limit" items) of the list, with the number of pages under "count". */
    private static JsonObject page(Req r, List<JsonObject> all) {
        int page = Math.max(1, r.intParam("page", 1)), limit = Math.max(1, Math.min(100, r.intParam("limit", 10)));
        int from = (int) Math.min((long) (page - 1) * limit, all.size()), to = Math.min(from + limit, all.size());
        return obj("list", array(all.subList(from, to).stream()), "count", (all.size() + limit - 1) / limit, "page", page, "limit", limit);
    }

    private static String phone(String tel) {
        if (tel == null || !PHONE.matcher(tel).matches()) throw fail(PHONE_NUMBER_ERROR, "手机号码格式不正确");
        return tel;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String hash(String tel, String password) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(sha.digest((tel + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    // ---- account ----

    private User newUser(String tel, String password) {
        User u = new User(nextId++, tel);
        u.pwdHash = hash(tel, password);
        u.nickName = "用户" + tel.substring(tel.length() - 4);
        users.put(tel, u);
        return u;
    }

    User userOf(String token) {
        User u = token == null ? null : tokens.get(token);
        if (u == null) throw fail(USER_NOT_LOGIN, "用户未登录或登录已过期");
        return u;
    }

    String lastCode(String tel) { return codes.containsKey(tel) ? codes.get(tel)[0] : null; }

    private static String password(String password) {
        if (password == null || password.length() < 6 || password.length() > 16) throw fail(PARAM_ERROR, "密码长度为6-16位");
        return password;
    }

    /** Checks the code issued to this phone and uses it up. */
    private void useCode(String tel, String code) {
        String[] c = codes.get(tel);
        boolean valid = c != null && c[0].equals(code) && System.currentTimeMillis() - Long.parseLong(c[1]) <= CODE_TTL_MS;
        if (!valid) throw fail(VERIFICATION_CODE_ERROR, "验证码错误或已过期");
        codes.remove(tel);
    }

    private JsonObject userJson(User u) {
        return obj("id", u.id, "userName", u.tel, "tel", u.tel, "nickName", u.nickName, "sex", u.sex, "birthday", u.birthday,
                "headImg", u.headImg);
    }

    /** A fresh token with the user's profile. */
    private JsonObject session(User u) {
        String token = hex(16);
        tokens.put(token, u);
        JsonObject d = userJson(u);
        d.addProperty("token", token);
        return d;
    }

    JsonElement sendTelCode(Req r) {
        String tel = phone(r.param("tel")), code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(tel, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("SMS code for " + tel + ": " + code);
        return new JsonObject();
    }

    JsonElement register(Req r) {
        String tel = phone(r.param("tel")), password = password(r.param("password"));
        if (users.containsKey(tel)) throw fail(PARAM_ERROR, "该手机号已注册");
        useCode(tel, r.param("code"));
        return session(newUser(tel, password));
    }

    JsonElement login(Req r) {
        String tel = phone(r.param("tel"));
        User u = users.get(tel);
        if (u == null || !u.pwdHash.equals(hash(tel, String.valueOf(r.param("password"))))) throw fail(PARAM_ERROR, "手机号或密码错误");
        return session(u);
    }

    /** Sets a new password with an SMS code; the user's tokens stop working. */
    JsonElement updatePassword(Req r) {
        String tel = phone(r.param("tel")), password = password(r.param("password"));
        User u = users.get(tel);
        if (u == null) throw fail(PARAM_ERROR, "该手机号未注册");
        useCode(tel, r.param("code"));
        u.pwdHash = hash(tel, password);
        tokens.values().removeIf(x -> x == u);
        return new JsonObject();
    }

    JsonElement userInfo(Req r, User u) { return userJson(u); }

    JsonElement alterUserInfo(Req r, User u) {
        String nick = r.required("nickName", "昵称不能为空");
        int sex = r.intParam("sex", -1);
        if (sex < 0 || sex > 2) throw fail(PARAM_ERROR, "性别参数错误");
        u.nickName = nick;
        u.sex = sex;
        return userJson(u);
    }

    /** Form parameter headImg: the picture (JPEG, PNG, GIF or WebP) in Base64. */
    JsonElement alterHeadImg(Req r, User u) {
        byte[] b;
        try {
            b = Base64.getMimeDecoder().decode(r.required("headImg", "请选择头像图片"));
        } catch (IllegalArgumentException e) { b = new byte[0]; }
        boolean image = b.length > 8 && (b[0] == (byte) 0xFF && b[1] == (byte) 0xD8 || b[0] == (byte) 0x89 && b[1] == 'P'
                || b[0] == 'G' && b[1] == 'I' || b[0] == 'R' && b[8] == 'W');
        if (!image) throw fail(PARAM_ERROR, "头像图片格式不正确");
        u.headBytes = b;
        u.headImg = "/img/head/" + u.id + "_" + (++u.headVersion) + ".jpg";
        return obj("headImg", u.headImg);
    }

    /** The current head image at "/img/head/{userId}_{version}.jpg", or null. */
    byte[] headImage(String path) {
        String name = path.substring("/img/head/".length()).replace(".jpg", "");
        return users.values().stream().filter(u -> name.equals(u.id + "_" + u.headVersion)).map(u -> u.headBytes).findFirst().orElse(null);
    }

    JsonElement suggest(Req r, User u) {
        String content = r.required("content", "请填写反馈内容");
        JsonObject s = obj("id", nextId++, "content", content, "tel", Objects.toString(r.param("tel"), ""), "time", now());
        u.suggestions.add(s);
        return obj("id", lng(s, "id"));
    }

    /** Form parameters; TuihuoActivity sends its after-sale fields under these names too. */
    JsonElement apply(Req r, User u) {
        int type = r.intParam("applyType", 0);
        if (type < 1 || type > 3) throw fail(PARAM_ERROR, "申请类型错误");
        JsonObject a = obj("applyType", type, "time", now());
        for (String k : new String[]{"realName", "schoolName", "classesName", "tel", "workPlace", "profession"}) {
            a.addProperty(k, r.required(k, "请将信息填写完整"));
        }
        a.addProperty("id", nextId++);
        u.applications.add(a);
        return obj("id", lng(a, "id"));
    }

    // ---- places ----

    JsonElement clientAddress(Req r) {
        JsonObject l = seed.getAsJsonObject("location");
        JsonObject detail = obj("province", str(l, "province"), "city", str(l, "city"), "district", str(l, "district"),
                "street", "", "street_number", "", "city_code", lng(l, "cityCode"));
        JsonObject content = obj("address", str(l, "province") + str(l, "city"), "address_detail", detail,
                "point", obj("x", str(l, "x"), "y", str(l, "y")));
        return obj("address", "CN|" + str(l, "province") + "|" + str(l, "city") + "|None|None|0|0", "content", content, "status", 0);
    }

    /** "city" is a city id or name; the schools come grouped by area, in data-file order. */
    JsonElement openSchools(Req r, User u) {
        String city = r.required("city", "请选择城市");
        Optional<JsonObject> c = objects(seed.get("cities")).stream()
                .filter(x -> str(x, "id").equals(city) || str(x, "name").equals(city) || str(x, "name").equals(city + "市")).findFirst();
        Map<String, List<JsonObject>> byArea = new LinkedHashMap<>();
        schools.values().stream().filter(s -> c.isPresent() && lng(s, "cityId") == lng(c.get(), "id"))
                .forEach(s -> byArea.computeIfAbsent(str(s, "area"), k -> new ArrayList<>()).add(s));
        return page(r, byArea.values().stream().flatMap(List::stream).collect(Collectors.toList()));
    }

    JsonElement serverAddress(Req r, User u) {
        Long id = r.longParam("schoolId");
        String name = r.param("school");
        JsonObject s = schools.values().stream().filter(x -> id != null && id != -1 ? lng(x, "id") == id : str(x, "school").equals(name))
                .findFirst().orElseThrow(() -> fail(PARAM_ERROR, "该学校暂未开通服务"));
        return obj("id", lng(s, "id"), "school", str(s, "school"), "area", str(s, "area"), "address", str(s, "address"));
    }

    // ---- catalogue ----

    /** A goods item as the Goods bean reads it: price of its cheapest spec, stock and sales of all specs. */
    private JsonObject goodsJson(JsonObject g) {
        JsonObject cheapest = null;
        long stock = 0, total = 0;
        for (JsonObject s : objects(g.get("mapInfos"))) {
            stock += lng(s, "stock");
            total += lng(s, "total");
            if (cheapest == null || dbl(s, "agentPrice") < dbl(cheapest, "agentPrice")) cheapest = s;
        }
        long id = lng(g, "goodsId");
        return obj("goodsId", id, "id", id, "categoryId", lng(g, "categoryId"), "brandId", lng(g, "brandId"), "agentType", 0,
                "type", lng(g, "type"), "title", str(g, "title"), "map", str(cheapest, "mapValue"), "imgUrl", g.get("imgUrl"),
                "agentPrice", dbl(cheapest, "agentPrice"), "originalPrice", dbl(cheapest, "originalPrice"), "total", total,
                "stock", stock, "managerId", 1, "keywords", str(g, "keywords"), "isShow", 1, "endTime", "");
    }

    private static String firstImage(JsonObject g) { return g.getAsJsonArray("imgUrl").get(0).getAsString(); }

    /** True for goods of the category or, for a top-level one, of its children; null or 0 means any. */
    private boolean inCategory(JsonObject g, Long category) {
        long c = lng(g, "categoryId");
        return category == null || category == 0 || c == category || category.equals(parentCategory.get(c));
    }

    private List<JsonObject> goodsWhere(Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        return goods.values().stream().filter(filter).map(this::goodsJson).sorted(order).collect(Collectors.toList());
    }

    /** The modes of Goods.SORT_*: 0 as listed, 1 by price (low first), 2 by sales (high first). */
    private static Comparator<JsonObject> sortMode(int mode) {
        return mode == 1 ? Comparator.comparingDouble(o -> dbl(o, "agentPrice"))
                : mode == 2 ? Comparator.comparingLong((JsonObject o) -> lng(o, "total")).reversed()
                : Comparator.comparingLong(o -> lng(o, "goodsId"));
    }

    /** "type" is Goods.type (1 seckill, 2 recommended, 3 exclusive; 0 any), "categoryId" is optional. */
    JsonElement typeGoods(Req r, User u) {
        int type = r.intParam("type", 0);
        Long category = r.longParam("categoryId");
        return page(r, goodsWhere(g -> (type == 0 || lng(g, "type") == type) && inCategory(g, category), sortMode(0)));
    }

    /** The goods of a category; "type" is the sort mode. */
    JsonElement categoryGoods(Req r, User u) {
        Long category = r.longParam("categoryId");
        return page(r, goodsWhere(g -> inCategory(g, category), sortMode(r.intParam("type", 0))));
    }

    /** Like categoryGoods, keeping the goods sold below their original price. */
    JsonElement discountGoods(Req r, User u) {
        Long category = r.longParam("categoryId");
        return page(r, goodsWhere(g -> inCategory(g, category), sortMode(r.intParam("type", 0))).stream()
                .filter(o -> dbl(o, "agentPrice") < dbl(o, "originalPrice")).collect(Collectors.toList()));
    }

    JsonElement brandGoods(Req r, User u) {
        long brand = r.requiredLong("brandId");
        return page(r, goodsWhere(g -> lng(g, "brandId") == brand, sortMode(0)));
    }

    /** Every blank-separated keyword must occur in the title or the keywords (ignoring case). */
    JsonElement search(Req r, User u) {
        String[] words = r.required("keywords", "请输入搜索关键词").toLowerCase(Locale.ROOT).split("\\s+");
        Predicate<JsonObject> matches = g -> Stream.of(words).allMatch((str(g, "title") + " " + str(g, "keywords")).toLowerCase(Locale.ROOT)::contains);
        return page(r, goodsWhere(matches, sortMode(0)));
    }

    /** The seckill goods of a slot (1: 8-12h, 2: 12-16h, 3: 16-20h, 4: 20-24h) at seckill price and stock. */
    private List<JsonObject> killList(int slot) {
        String end = LocalDate.now() + (slot == 4 ? " 23:59:59" : String.format(" %02d:00:00", 8 + 4 * slot));
        return objects(seed.get("seckill")).stream().filter(k -> lng(k, "slot") == slot).map(k -> {
            JsonObject g = goodsJson(goods.get(lng(k, "goodsId")));
            g.addProperty("type", 1);
            g.addProperty("agentPrice", dbl(k, "killPrice"));
            g.addProperty("stock", lng(k, "stock"));
            g.addProperty("endTime", end);
            return g;
        }).collect(Collectors.toList());
    }

    JsonElement killGoods(Req r, User u) {
        int slot = r.intParam("type", 0);
        if (slot < 1 || slot > 4) throw fail(PARAM_ERROR, "秒杀场次错误");
        return page(r, killList(slot));
    }

    /** data.list holds the one goods item with its specs (mapInfos) and details; data.canBuy is "1" while in stock. */
    JsonElement goodsDetail(Req r, User u) {
        JsonObject g = goods.get(r.requiredLong("goodsId"));
        if (g == null) throw fail(PARAM_ERROR, "商品不存在或已下架");
        JsonObject info = goodsJson(g);
        for (String k : new String[]{"mapInfos", "detail", "params", "pack"}) info.add(k, g.get(k));
        return obj("list", array(Stream.of(info)), "count", 1, "canBuy", lng(info, "stock") > 0 ? "1" : "0");
    }

    /** The top-level categories, each with its second level under "children". */
    JsonElement categories(Req r, User u) { return listData(objects(seed.get("categories"))); }

    JsonElement brands(Req r, User u) {
        JsonObject d = new JsonObject();
        String[] days = {"today", "tomorrow", "afterTomorrow"};
        for (int i = 0; i < days.length; i++) {
            long day = i;
            d.add(days[i], array(objects(seed.get("brands")).stream().filter(b -> lng(b, "day") == day)));
        }
        return d;
    }

    /**
     * Images typed 1-4; the running seckill slot (before 8:00 the first) with the seconds until it
     * ends (or starts); 3 recommended goods; the 4 most marked down; the 5 best-selling phones and computers.
     */
    JsonElement home(Req r, User u) {
        JsonObject d = new JsonObject();
        String[] keys = {"carouselAd", "banner", "head", "promotion"};
        for (int i = 0; i < keys.length; i++) {
            List<JsonObject> images = objects(seed.getAsJsonObject("images").get(keys[i]));
            for (JsonObject image : images) image.addProperty("type", i + 1);
            d.add(keys[i], array(images.stream()));
        }
        int second = LocalTime.now().toSecondOfDay(), hour = second / 3600, slot = hour < 8 ? 1 : (hour - 8) / 4 + 1;
        d.addProperty("secTime", (hour < 8 ? 8 : 8 + 4 * slot) * 3600 - second);
        d.add("secKill", array(killList(slot).stream()));
        d.add("special", array(goodsWhere(g -> lng(g, "type") == 2, sortMode(0)).stream().limit(3)));
        d.add("sales", array(goodsWhere(g -> true, Comparator.comparingDouble((JsonObject o) -> dbl(o, "agentPrice") - dbl(o, "originalPrice")))
                .stream().limit(4)));
        d.add("category", array(goodsWhere(g -> inCategory(g, 1L), sortMode(2)).stream().limit(5)));
        return d;
    }

    // ---- comments ----

    private List<JsonObject> commentsOf(Req r) {
        long id = r.requiredLong("goodId");
        if (!goods.containsKey(id)) throw fail(PARAM_ERROR, "商品不存在或已下架");
        return comments.computeIfAbsent(id, k -> new ArrayList<>());
    }

    JsonElement addComment(Req r, User u) {
        List<JsonObject> list = commentsOf(r);
        String content = r.required("content", "评论内容不能为空");
        JsonObject c = obj("id", nextId++, "goodsId", r.requiredLong("goodId"), "userId", u.id, "userNick", u.nickName,
                "userImageUrl", u.headImg, "content", content, "time", now());
        list.add(0, c);
        return c;
    }

    JsonElement comments(Req r, User u) { return page(r, commentsOf(r)); }

    // ---- coupons ----

    private boolean expired(JsonObject coupon) { return str(coupon, "endTime").compareTo(now()) < 0; }

    /** 0 not claimed, 1 unused, 2 used, 3 expired. */
    private int couponStatus(User u, long id) {
        Boolean used = u.coupons.get(id);
        return used == null ? 0 : used ? 2 : expired(coupons.get(id)) ? 3 : 1;
    }

    private JsonObject couponJson(User u, long id) {
        JsonObject c = coupons.get(id).deepCopy();
        c.addProperty("isReceive", u.coupons.containsKey(id));
        c.addProperty("status", couponStatus(u, id));
        return c;
    }

    /** The coupons on offer (not expired), each with isReceive for this user. */
    JsonElement coupons(Req r, User u) {
        return page(r, coupons.values().stream().filter(c -> !expired(c)).map(c -> couponJson(u, lng(c, "id"))).collect(Collectors.toList()));
    }

    /** Claims coupon "cid"; "mark" must match the coupon's. */
    JsonElement claimCoupon(Req r, User u) {
        long id = r.requiredLong("cid");
        JsonObject c = coupons.get(id);
        if (c == null) throw fail(PARAM_ERROR, "优惠券不存在");
        if (r.param("mark") != null && !r.param("mark").equals(str(c, "mark"))) throw fail(PARAM_ERROR, "优惠券信息有误");
        if (expired(c)) throw fail(PARAM_ERROR, "优惠券已过期");
        if (u.coupons.containsKey(id)) throw fail(PARAM_ERROR, "您已领取过该优惠券");
        u.coupons.put(id, false);
        return couponJson(u, id);
    }

    /** The claimed coupons; "status" 1 unused, 2 used, 3 expired, absent all. */
    JsonElement myCoupons(Req r, User u) {
        int status = r.intParam("status", 0);
        return listData(u.coupons.keySet().stream().filter(id -> status == 0 || couponStatus(u, id) == status)
                .map(id -> couponJson(u, id)).collect(Collectors.toList()));
    }

    // ---- addresses ----

    private static JsonObject findAddress(User u, long id) {
        return u.addresses.stream().filter(a -> lng(a, "id") == id).findFirst().orElseThrow(() -> fail(PARAM_ERROR, "收货地址不存在"));
    }

    JsonElement addresses(Req r, User u) { return listData(u.addresses); }

    /** Adds an address, or edits the one named by "addressId"; "order" 1 makes it the only default. */
    JsonElement saveAddress(Req r, User u) {
        String consignee = r.required("consignee", "请填写收货人"), address = r.required("address", "请填写收货地址");
        String mobile = phone(r.param("mobile"));
        Long id = r.longParam("addressId");
        JsonObject a = id != null ? findAddress(u, id) : obj("id", nextId++);
        if (id == null) u.addresses.add(a);
        int order = r.intParam("order", 0) == 1 ? 1 : 0;
        if (order == 1) u.addresses.forEach(x -> x.addProperty("order", 0));
        a.addProperty("consignee", consignee);
        a.addProperty("address", address);
        a.addProperty("mobile", mobile);
        a.addProperty("zipcode", Objects.toString(r.param("zipcode"), ""));
        a.addProperty("bestTime", Objects.toString(r.param("bestTime"), ""));
        a.addProperty("order", order);
        return a;
    }

    JsonElement deleteAddress(Req r, User u) {
        u.addresses.remove(findAddress(u, r.requiredLong("addressId")));
        return new JsonObject();
    }

    // ---- orders ----

    /** The "list" member of the posted JSON body. */
    private static JsonElement postedList(Req r) {
        try {
            JsonElement e = JsonParser.parseString(r.body());
            if (e.isJsonObject() && e.getAsJsonObject().has("list")) return e.getAsJsonObject().get("list");
        } catch (RuntimeException ignored) { /* refused below */ }
        throw fail(PARAM_ERROR, "订单数据格式错误");
    }

    private static JsonObject spec(JsonObject g, Long valueId) {
        return objects(g.get("mapInfos")).stream().filter(s -> valueId != null && lng(s, "valueId") == valueId).findFirst().orElse(null);
    }

    /**
     * Body {"list":[{"goodsId","valueId","number"}]}. Unknown goods and sold-out specs are left out; an
     * unknown valueId comes back as the goods' first spec (the app shows it as changed) and is not
     * priced; the number is capped by the stock. Offers the user's unused coupons the total reaches.
     */
    JsonElement createOrder(Req r, User u) {
        List<JsonObject> items = objects(postedList(r));
        if (items.isEmpty()) throw fail(PARAM_ERROR, "请选择要购买的商品");
        JsonArray lines = new JsonArray();
        double total = 0;
        for (JsonObject item : items) {
            JsonObject g = goods.get(optLong(item, "goodsId")), s = g == null ? null : spec(g, optLong(item, "valueId"));
            if (g == null) continue;
            boolean same = s != null;
            if (!same) s = objects(g.get("mapInfos")).get(0);
            long stock = lng(s, "stock"), n = Math.min(Math.max(1, Objects.requireNonNullElse(optLong(item, "number"), 1L)), stock);
            if (stock <= 0) continue;
            lines.add(obj("goodsId", lng(g, "goodsId"), "valueId", lng(s, "valueId"), "number", n, "agentPrice", dbl(s, "agentPrice"),
                    "attr", str(s, "mapValue"), "imgUrl", firstImage(g), "title", str(g, "title")));
            if (same) total += dbl(s, "agentPrice") * n;
        }
        double goodsTotal = cents(total);
        JsonObject address = u.addresses.stream().filter(a -> lng(a, "order") == 1).findFirst().orElse(null);
        JsonArray usable = array(u.coupons.keySet().stream()
                .filter(id -> couponStatus(u, id) == 1 && dbl(coupons.get(id), "minAmount") <= goodsTotal).map(id -> couponJson(u, id)));
        return obj("list", obj("address", address, "goodsList", lines, "goodsTotalPrice", goodsTotal, "shipPrice", 0, "ship", "包邮",
                "couponList", usable));
    }

    /**
     * Body {"list":{"goodsList":[{"goodsId","valueId","number"}],"addressId","couponId"?}}: checks the
     * goods, specs, stock, address and coupon, then takes the stock, uses the coupon and stores the
     * order (unpaid, waiting for delivery).
     */
    JsonElement settleAccount(Req r, User u) {
        JsonElement posted = postedList(r);
        if (!posted.isJsonObject()) throw fail(PARAM_ERROR, "订单数据格式错误");
        JsonObject order = posted.getAsJsonObject();
        List<JsonObject> items = objects(order.get("goodsList"));
        if (items.isEmpty()) throw fail(PARAM_ERROR, "请选择要购买的商品");
        Long addressId = optLong(order, "addressId");
        if (addressId == null) throw fail(PARAM_ERROR, "请选择收货地址");
        JsonObject address = findAddress(u, addressId);
        Map<JsonObject, Long> counts = new IdentityHashMap<>();
        JsonArray details = new JsonArray();
        double total = 0;
        for (JsonObject item : items) {
            JsonObject g = goods.get(optLong(item, "goodsId")), s = g == null ? null : spec(g, optLong(item, "valueId"));
            if (s == null) throw fail(PARAM_ERROR, "商品信息已变更，请重新下单");
            long n = Objects.requireNonNullElse(optLong(item, "number"), 0L);
            if (n < 1) throw fail(PARAM_ERROR, "购买数量错误");
            if (counts.merge(s, n, Long::sum) > lng(s, "stock")) throw fail(PARAM_ERROR, str(g, "title") + " 库存不足");
            total += dbl(s, "agentPrice") * n;
            details.add(obj("goodsId", lng(g, "goodsId"), "valueId", lng(s, "valueId"), "number", n, "title", str(g, "title"),
                    "describe", str(s, "mapValue"), "agentPrice", dbl(s, "agentPrice"), "defaultImageUrl", firstImage(g)));
        }
        double goodsTotal = cents(total), discount = 0;
        Long couponId = optLong(order, "couponId");
        if (couponId != null) {
            JsonObject c = coupons.get(couponId);
            if (c == null || couponStatus(u, couponId) != 1 || goodsTotal < dbl(c, "minAmount")) throw fail(PARAM_ERROR, "优惠券不可用");
            discount = dbl(c, "amount");
            u.coupons.put(couponId, true);
        }
        counts.forEach((s, n) -> {
            s.addProperty("stock", lng(s, "stock") - n);
            s.addProperty("total", lng(s, "total") + n);
        });
        long id = nextId++;
        String sn = LocalDateTime.now().format(SN) + id, amount = money(Math.max(0, cents(goodsTotal - discount)));
        u.orders.add(0, obj("id", id, "orderId", sn, "orderSn", sn, "orderAmount", amount, "goodsAmount", money(goodsTotal),
                "couponId", couponId, "couponAmount", money(discount), "address", address.deepCopy(), "orderStatus", 0, "payStatus", 0,
                "sendStatus", 0, "confirmTime", now(), "details", details));
        return obj("list", obj("orderId", sn, "orderSn", sn, "id", id, "orderAmount", amount));
    }

    /** "type" 1 finished (sendStatus 2), 2 waiting for delivery (0), 3 being delivered (1), absent all; newest first. */
    JsonElement orders(Req r, User u) {
        int type = r.intParam("type", 0), send = type == 1 ? 2 : type == 2 ? 0 : type == 3 ? 1 : -1;
        return page(r, u.orders.stream().filter(o -> type == 0 || lng(o, "sendStatus") == send).collect(Collectors.toList()));
    }

    /** A Ping++-style charge for an unpaid order of the user; "amount" (yuan) must match, the charge's is in fen. */
    JsonElement payment(Req r, User u) {
        String no = r.required("order_no", "缺少订单号");
        JsonObject o = u.orders.stream().filter(x -> str(x, "orderSn").equals(no) || str(x, "id").equals(no)).findFirst()
                .orElseThrow(() -> fail(PARAM_ERROR, "订单不存在"));
        String channel = r.param("channel");
        if (!"alipay".equals(channel) && !"wx".equals(channel)) throw fail(PARAM_ERROR, "不支持的支付方式");
        double amount;
        try {
            amount = Double.parseDouble(r.required("amount", "缺少支付金额"));
        } catch (NumberFormatException e) { amount = -1; }
        if (Math.abs(amount - dbl(o, "orderAmount")) > 0.001) throw fail(PARAM_ERROR, "支付金额与订单不符");
        if (lng(o, "payStatus") != 0) throw fail(PARAM_ERROR, "订单已支付");
        String chargeId = "ch_" + hex(12);
        o.addProperty("channel", channel);
        o.addProperty("chargeId", chargeId);
        // Unlike a real Ping++ charge, whose credential carries the channel's payment parameters
        // for the client SDK to hand to the payment app, this one holds only an empty object under
        // the channel name, so no payment can actually be started from it; the app id and
        // client_ip are fixed values rather than the account's app and the payer's address.
        long created = System.currentTimeMillis() / 1000, fen = Math.round(amount * 100);
        String body = objects(o.get("details")).stream().map(d -> str(d, "title")).collect(Collectors.joining(","));
        return obj("id", chargeId, "object", "charge", "created", created, "livemode", false, "paid", false, "refunded", false,
                "app", "app_shop_stand_in", "channel", channel, "order_no", str(o, "orderSn"), "client_ip", "127.0.0.1", "amount", fen,
                "amount_settle", fen, "currency", "cny", "subject", "校园商城订单", "body", body, "time_paid", null,
                "time_expire", created + 3600, "transaction_no", null, "credential", obj("object", "credential", channel, new JsonObject()),
                "description", null);
    }
}
