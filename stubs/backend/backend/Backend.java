// Stand-in for the merchant backend, which can't be had: a small in-memory HTTP (:80) / HTTPS (:443) server
// answering every URL of the library's service classes, seeded from seed.json (days counted back from today).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    /** Every non-zero status this server sends (each is a key of ServerConstant.ReturnCode.MESSAGEMAP). */
    public static final List<String> STATUSES = List.of("0X10101", "0X10102", "0X10103", "0X10104", "0X10201",
            "0X10202", "0X10301", "0X10302", "0X10401", "0X10402", "0X10501", "0X10601");

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String PICTURES = "/pictures/";

    private interface Handler {
        Object handle(Map<String, String> q, JSONObject b) throws Refused;
    }

    private static final class Refused extends Exception {
        final String status;

        Refused(String status) {
            super(status);
            this.status = status;
        }
    }

    private final Map<String, String> methods = new HashMap<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private HttpsServer https;

    // state
    private final LocalDate today = LocalDate.now();
    private List<JSONObject> merchants, users, products, coupons, uses, redPackets, areas, reviews, banners, ads, activities;
    private final Set<String> settled = new HashSet<>();                // "mId:yyyy-MM"
    private final Map<String, String> captchas = new HashMap<>();       // phone -> last captcha
    private final List<JSONObject> redPacketLogs = new ArrayList<>(), orders = new ArrayList<>(),
            feedbacks = new ArrayList<>(), pictures = new ArrayList<>(), errorReports = new ArrayList<>(),
            unfound = new ArrayList<>();
    private int nextId = 1000;

    public static synchronized Backend start() {
        Backend b = new Backend();
        try {
            b.seed();
            b.routes();
            InetAddress address = InetAddress.getByName("svc.service.example");
            b.http = HttpServer.create(new InetSocketAddress(address, 80), 0);
            b.http.createContext("/", b::serve);
            b.https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            b.https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            b.https.createContext("/", b::serve);
            b.http.start();
            b.https.start();
        } catch (Exception e) {
            b.stop();
            throw new IllegalStateException("backend stand-in did not start", e);
        }
        return b;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        http = null;
        https = null;
    }

    public synchronized String captchaOf(String phone) {
        return captchas.get(phone);
    }

    /** The TLS context of the test certificate (tools/test-tls.sh), also for tests' own servers. */
    public static SSLContext tls() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("test.tls.dir", "target/test-tls") + "/server.p12")) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS"); // no provider name (RECIPE.md P3)
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void seed() throws IOException {
        JSONObject s;
        try (InputStream in = Backend.class.getResourceAsStream("/backend/seed.json")) {
            s = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        merchants = list(s, "merchants");
        users = list(s, "users");
        products = list(s, "products");
        coupons = list(s, "coupons");
        redPackets = list(s, "redPackets");
        areas = list(s, "areas");
        banners = list(s, "banners");
        ads = list(s, "advertisements");
        activities = list(s, "activities");
        uses = list(s, "uses");
        for (JSONObject u : uses) {
            u.put("at", today.minusDays(u.getIntValue("daysAgo")).atTime(LocalTime.parse(u.getString("time"))));
        }
        reviews = list(s, "reviews");
        for (JSONObject r : reviews) {
            r.put("id", ++nextId);
            r.put("createTime", today.minusDays((Integer) r.remove("daysAgo")).atTime(12, 0).format(DATE_TIME));
        }
        for (JSONObject m : merchants) {
            for (int i = 1; i <= s.getIntValue("settledMonthsBack"); i++) {
                settled.add(m.getIntValue("vehicleId") + ":" + YearMonth.from(today).minusMonths(i));
            }
        }
    }

    private static List<JSONObject> list(JSONObject s, String key) {
        JSONArray a = s.getJSONArray(key);
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    private void routes() {
        String user = "/api/Users/", coupon = "/api/Coupons/", order = "/api/Orders/", red = "/api/RedPackets/";
        // merchant
        route("POST", user + "BossLogin", this::bossLogin);
        route("GET", user + "BossLoginWithPhone", this::bossLoginWithPhone);
        route("POST", user + "BossChangePwd", this::bossChangePwd);
        route("GET", coupon + "use", this::use);
        route("GET", coupon + "getUsedCouponByCleanId", this::usedByMerchant);
        route("GET", coupon + "getUsedCouponDayByCleanId", this::usedOnDay);
        // user
        route("POST", user + "Login", this::login);
        route("GET", user + "LoginWithPhone", this::loginWithPhone);
        route("POST", user + "InsertPicture", this::insertPicture);
        route("GET", coupon + "list", this::myCoupons);
        route("GET", coupon + "GetModel", this::couponModel);
        route("POST", coupon + "Gift", this::gift);
        route("POST", order + "create", (q, b) -> createOrder(b, false));
        route("POST", order + "createUnionPay", (q, b) -> createOrder(b, true));
        route("GET", order + "finish", (q, b) -> finishOrder(q, false));
        route("GET", order + "finishUnionPayOrder", (q, b) -> finishOrder(q, true));
        route("GET", red + "GetRedPacketByCouponPwd", this::redPacketByPwd);
        route("GET", red + "applyRedPacket", this::applyRedPacket);
        route("GET", red + "getRedPacketLogsListByUserId", this::redPacketLogs);
        route("POST", "/api/ProblemFeedbacks/AddProblemFeedback", this::feedback);
        // products and business
        route("GET", "/api/Products/GetProductListByCity", this::productList);
        route("GET", "/api/Products/GetProductDetail", this::productDetail);
        route("GET", "/api/CarwashRooms/GetVehicleCleaningAndProductList", this::roomList);
        route("GET", "/api/CarwashRooms/GetVehicleCleaningInfo", this::roomInfo);
        route("GET", "/api/Reviews/GetReviewList", this::reviewList);
        route("POST", "/api/Reviews/AddReview", this::addReview);
        route("GET", "/api/Reviews/GetReviewHotLabelList", this::hotLabels);
        route("POST", "/api/ReportErrors/error", (q, b) -> store(errorReports, b, "washRoomId"));
        route("POST", "/api/VehicleCleaningUnFinds/AddUnFindVehicleCleaning", (q, b) -> store(unfound, b, "name"));
        route("GET", "/api/Areas/GetAllCityList", this::cities);
        route("GET", "/api/OnBanners/GetOnBanner", this::onBanner);
        route("GET", "/api/OnBanners/GetAdvertisement", (q, b) -> current(ads));
        route("GET", "/api/BusinessActivities/GetListPage",
                (q, b) -> page(current(activities), "dataList", num(q, "pageIndex"), num(q, "pageSize")));
    }

    private void route(String method, String path, Handler h) {
        methods.put(path, method);
        handlers.put(path, h);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        int code = 200;
        String type = "application/json; charset=utf-8";
        if (path.startsWith(PICTURES) && "GET".equals(ex.getRequestMethod())) {
            JSONObject p = picture(path.substring(PICTURES.length()));
            out = p == null ? new byte[0] : Base64.getDecoder().decode(p.getString("bytes"));
            code = p == null ? 404 : 200;
            type = p == null ? "text/plain" : p.getString("mimeType");
        } else if (!handlers.containsKey(path)) {
            code = 404;
            out = ("no such page: " + path).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        } else if (!methods.get(path).equals(ex.getRequestMethod())) {
            code = 405;
            out = new byte[0];
        } else {
            JSONObject reply = new JSONObject(true);
            try {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                JSONObject body = "POST".equals(ex.getRequestMethod())
                        ? JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : null;
                Object data;
                synchronized (this) {
                    data = handlers.get(path).handle(q, body);
                }
                reply.put("status", "0");
                reply.put("data", data);
            } catch (Refused r) {
                reply.put("status", r.status);
            } catch (RuntimeException e) { // missing or malformed parameters
                reply.put("status", "0X10601");
            }
            out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String str(Map<String, String> q, String k) {
        String v = q.get(k);
        return v == null || "null".equals(v) ? "" : v.trim();
    }

    private static int num(Map<String, String> q, String k) {
        return Integer.parseInt(q.get(k).trim());
    }

    private static double dbl(Map<String, String> q, String k) {
        return Double.parseDouble(q.get(k).trim());
    }

    /** A JSON body field, its name matched without case (Jackson writes getRedlogIDs as "redlogIDs"). */
    private static Object field(JSONObject b, String k) {
        for (String key : b.keySet()) if (key.equalsIgnoreCase(k)) return b.get(key);
        return null;
    }

    private static String str(JSONObject b, String k) {
        Object v = field(b, k);
        return v == null ? "" : v.toString().trim();
    }

    private static int num(JSONObject b, String k) {
        Object v = field(b, k);
        return v == null ? 0 : Integer.parseInt(v.toString().trim());
    }

    private static JSONObject find(List<JSONObject> l, String key, Object value) {
        for (JSONObject o : l) if (String.valueOf(value).equals(o.getString(key))) return o;
        return null;
    }

    private static JSONObject page(List<?> l, String listKey, int pageIndex, int pageSize) {
        JSONObject o = new JSONObject(true);
        o.put("total", l.size());
        o.put("pageIndex", pageIndex);
        int from = pageSize <= 0 ? 0 : Math.min(l.size(), (Math.max(pageIndex, 1) - 1) * pageSize);
        int to = pageSize <= 0 ? l.size() : Math.min(l.size(), from + pageSize);
        o.put(listKey, new ArrayList<>(l.subList(from, to)));
        return o;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private String captchaFor(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        captchas.put(phone, code);
        System.out.println("[backend stand-in] SMS to " + phone + ": captcha " + code);
        return "验证码已发送至" + phone;
    }

    // ---------------------------------------------------------------- merchants

    private Object bossLogin(Map<String, String> q, JSONObject b) throws Refused {
        JSONObject m = find(merchants, "tel", str(b, "telphone"));
        if (m == null || !m.getString("pwd").equals(str(b, "userpwd"))) throw new Refused("0X10101");
        return obj("vehicleId", m.getIntValue("vehicleId"), "vcName", m.getString("vcName"), "tel", m.getString("tel"));
    }

    private Object bossLoginWithPhone(Map<String, String> q, JSONObject b) throws Refused {
        String tel = str(q, "telphone");
        if (find(merchants, "tel", tel) == null) throw new Refused("0X10102");
        return captchaFor(tel);
    }

    private Object bossChangePwd(Map<String, String> q, JSONObject b) throws Refused {
        String tel = str(b, "telPhone"), code = str(b, "code"), newPwd = str(b, "newPwd");
        JSONObject m = find(merchants, "tel", tel);
        if (m == null) throw new Refused("0X10102");
        if (!code.isEmpty()) {
            if (!code.equals(captchas.get(tel))) throw new Refused("0X10103");
        } else if (!m.getString("pwd").equals(str(b, "oldPwd"))) {
            throw new Refused("0X10104");
        }
        if (newPwd.isEmpty()) throw new Refused("0X10601");
        m.put("pwd", newPwd);
        return "密码已修改";
    }

    private JSONObject merchant(int mId) throws Refused {
        JSONObject m = find(merchants, "vehicleId", mId);
        if (m == null) throw new Refused("0X10601");
        return m;
    }

    private Object use(Map<String, String> q, JSONObject b) throws Refused {
        int mId = merchant(num(q, "mId")).getIntValue("vehicleId");
        JSONObject c = find(coupons, "code", str(q, "cardPwd"));
        if (c == null) throw new Refused("0X10201");
        if (c.getBooleanValue("used")) throw new Refused("0X10202");
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        c.put("used", true);
        uses.add(obj("mId", mId, "at", now, "code", c.getString("code")));
        return obj("cardPwd", c.getString("code"), "vehicleId", mId, "usedTime", now.format(DATE_TIME));
    }

    private List<LocalDateTime> usesOf(int mId, Predicate<LocalDateTime> when) {
        return uses.stream().filter(u -> u.getIntValue("mId") == mId).map(u -> (LocalDateTime) u.get("at"))
                .filter(when).sorted().collect(Collectors.toList());
    }

    private Object usedByMerchant(Map<String, String> q, JSONObject b) throws Refused {
        int mId = merchant(num(q, "mId")).getIntValue("vehicleId");
        if (str(q, "date").isEmpty()) {
            LocalDate now = LocalDate.now();
            return obj("todayServerCount", usesOf(mId, t -> t.toLocalDate().equals(now)).size(),
                    "monthServerCount", usesOf(mId, t -> YearMonth.from(t).equals(YearMonth.from(now))).size());
        }
        YearMonth month = YearMonth.parse(str(q, "date"));
        int isSettlement = settled.contains(mId + ":" + month) ? 1 : 0;
        List<LocalDateTime> inMonth = usesOf(mId, t -> YearMonth.from(t).equals(month));
        Map<String, JSONObject> days = new TreeMap<>();
        for (LocalDateTime t : inMonth) {
            JSONObject d = days.computeIfAbsent(t.format(DateTimeFormatter.ofPattern("MM-dd")),
                    k -> obj("serverCount", 0, "isSettlement", isSettlement));
            d.put("serverCount", d.getIntValue("serverCount") + 1);
        }
        return obj("isSettlement", isSettlement, "monthServerCount", inMonth.size(), "ereryDay", days);
    }

    private Object usedOnDay(Map<String, String> q, JSONObject b) throws Refused {
        int mId = merchant(num(q, "mId")).getIntValue("vehicleId");
        LocalDate day = LocalDate.parse(str(q, "date"), DATE);
        return obj("listUsedTime", usesOf(mId, t -> t.toLocalDate().equals(day)).stream()
                .map(t -> t.format(DateTimeFormatter.ofPattern("HH-mm"))).collect(Collectors.toList()));
    }

    // ---------------------------------------------------------------- users, coupons, orders, red packets

    private Object loginWithPhone(Map<String, String> q, JSONObject b) throws Refused {
        String tel = str(q, "telphone");
        if (tel.isEmpty()) throw new Refused("0X10601");
        return captchaFor(tel);
    }

    private JSONObject userByTel(String tel) {
        JSONObject u = find(users, "tel", tel);
        if (u == null) users.add(u = obj("id", ++nextId, "tel", tel, "name", ""));
        return u;
    }

    private JSONObject user(int id) throws Refused {
        JSONObject u = find(users, "id", id);
        if (u == null) throw new Refused("0X10601");
        return u;
    }

    private Object login(Map<String, String> q, JSONObject b) throws Refused {
        String tel = str(b, "telphone");
        if (tel.isEmpty() || !str(b, "code").equals(captchas.get(tel))) throw new Refused("0X10103");
        JSONObject u = userByTel(tel);
        u.put("token", str(b, "token"));
        u.put("area", str(b, "are"));
        return u;
    }

    private Object insertPicture(Map<String, String> q, JSONObject b) throws Refused {
        byte[] bytes = Base64.getDecoder().decode(str(b, "pictureBinary"));
        if (bytes.length == 0) throw new Refused("0X10601");
        int id = ++nextId;
        pictures.add(obj("id", id, "userId", num(b, "userId"), "mimeType", str(b, "mimeType"),
                "bytes", Base64.getEncoder().encodeToString(bytes)));
        return "http://svc.service.example" + PICTURES + id;
    }

    private synchronized JSONObject picture(String id) {
        return find(pictures, "id", id);
    }

    private JSONObject couponView(JSONObject c) {
        JSONObject p = find(products, "id", c.getIntValue("productId"));
        JSONObject m = find(merchants, "vehicleId", p.getIntValue("vehicleId"));
        return obj("id", c.getIntValue("id"), "cardPwd", c.getString("code"), "productId", p.getIntValue("id"),
                "productName", p.getString("name"), "price", p.getDoubleValue("price"), "vehicleId",
                m.getIntValue("vehicleId"), "vcName", m.getString("vcName"), "userId", c.getIntValue("ownerId"),
                "status", c.getBooleanValue("used") ? 1 : 0);
    }

    private Object myCoupons(Map<String, String> q, JSONObject b) {
        int userId = num(q, "userId"), type = num(q, "type");
        List<JSONObject> mine = coupons.stream().filter(c -> c.getIntValue("ownerId") == userId)
                .filter(c -> type == 1 ? !c.getBooleanValue("used") : type != 2 || c.getBooleanValue("used"))
                .map(this::couponView).collect(Collectors.toList());
        return page(mine, "list", num(q, "pageIndex"), num(q, "pageSize")).get("list");
    }

    private Object couponModel(Map<String, String> q, JSONObject b) throws Refused {
        JSONObject c = find(coupons, "id", num(q, "Id"));
        if (c == null) throw new Refused("0X10201");
        return couponView(c);
    }

    private Object gift(Map<String, String> q, JSONObject b) throws Refused {
        JSONObject c = find(coupons, "id", num(b, "cardid"));
        if (c == null) throw new Refused("0X10201");
        if (c.getBooleanValue("used")) throw new Refused("0X10202");
        JSONObject giver = find(users, "tel", str(b, "phoneNum"));
        String to = str(b, "receiveNum");
        if (giver == null || c.getIntValue("ownerId") != giver.getIntValue("id") || to.isEmpty()
                || to.equals(giver.getString("tel"))) throw new Refused("0X10501");
        c.put("ownerId", userByTel(to).getIntValue("id"));
        return couponView(c);
    }

    private Object createOrder(JSONObject b, boolean unionPay) throws Refused {
        JSONObject p = find(products, "id", num(b, "productId"));
        JSONObject u = user(num(b, "userid"));
        int count = num(b, "count");
        if (p == null || count < 1) throw new Refused("0X10601");
        List<JSONObject> logs = new ArrayList<>();
        Object ids = field(b, "redlogIDs");
        for (Object id : ids == null ? List.of() : (List<?>) ids) {
            JSONObject log = find(redPacketLogs, "id", id);
            if (log == null || log.getIntValue("userId") != u.getIntValue("id") || log.getIntValue("status") != 0)
                throw new Refused("0X10601");
            logs.add(log);
        }
        double discount = logs.stream().mapToDouble(l -> l.getDoubleValue("amount")).sum();
        String number = today.format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%06d", ++nextId);
        logs.forEach(l -> { l.put("status", 1); l.put("orderNumber", number); });
        JSONObject o = obj("orderNumber", number, "userId", u.getIntValue("id"), "productId", p.getIntValue("id"),
                "productName", p.getString("name"), "count", count, "price", p.getDoubleValue("price"),
                "discount", discount, "amount", Math.max(0, p.getDoubleValue("price") * count - discount),
                "cardNo", str(b, "cardNo"), "area", str(b, "area"), "unionPay", unionPay, "status", 0,
                "createTime", LocalDateTime.now().format(DATE_TIME));
        orders.add(o);
        return o;
    }

    private Object finishOrder(Map<String, String> q, boolean unionPay) throws Refused {
        JSONObject o = find(orders, "orderNumber", str(q, "ordernumber"));
        if (o == null || o.getBooleanValue("unionPay") != unionPay) throw new Refused("0X10301");
        if (o.getIntValue("status") == 1) throw new Refused("0X10302");
        o.put("status", 1);
        o.put("payCardNo", str(q, "cardNo"));
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < o.getIntValue("count"); i++) {   // a paid order hands out its car-wash coupons
            int id = ++nextId;
            String code = String.valueOf(100000000000L + id);
            coupons.add(obj("id", id, "code", code, "productId", o.getIntValue("productId"),
                    "ownerId", o.getIntValue("userId"), "used", false));
            cards.add(code);
        }
        return obj("orderNumber", o.getString("orderNumber"), "status", 1, "cards", cards);
    }

    private Object redPacketByPwd(Map<String, String> q, JSONObject b) throws Refused {
        JSONObject rp = find(redPackets, "pwd", str(q, "couponPassword"));
        if (rp == null) throw new Refused("0X10401");
        return obj("couponPassword", rp.getString("pwd"), "amount", rp.getDoubleValue("amount"),
                "isApplied", rp.getBooleanValue("applied") ? 1 : 0);
    }

    private Object applyRedPacket(Map<String, String> q, JSONObject b) throws Refused {
        JSONObject rp = find(redPackets, "pwd", str(q, "couponPassword"));
        if (rp == null) throw new Refused("0X10401");
        if (rp.getBooleanValue("applied")) throw new Refused("0X10402");
        JSONObject u = user(num(q, "userid"));
        rp.put("applied", true);
        JSONObject log = obj("id", ++nextId, "userId", u.getIntValue("id"), "cleanId", num(q, "cleanid"),
                "type", num(q, "Type"), "couponPassword", rp.getString("pwd"), "amount", rp.getDoubleValue("amount"),
                "status", 0, "createTime", LocalDateTime.now().format(DATE_TIME));
        redPacketLogs.add(log);
        return log;
    }

    private Object redPacketLogs(Map<String, String> q, JSONObject b) {
        int userId = num(q, "userId"), status = num(q, "status");
        List<JSONObject> logs = redPacketLogs.stream().filter(l -> l.getIntValue("userId") == userId)
                .filter(l -> status < 0 || l.getIntValue("status") == status).collect(Collectors.toList());
        JSONObject o = page(logs, "list", num(q, "pageIndex"), num(q, "pageSize"));
        o.put("totalAmount", logs.stream().mapToDouble(l -> l.getDoubleValue("amount")).sum());
        return o;
    }

    private Object feedback(Map<String, String> q, JSONObject b) throws Refused {
        return store(feedbacks, b, "content");
    }

    /** Keeps a submitted form (reports, feedback, shops not found); the named field must be filled. */
    private Object store(List<JSONObject> into, JSONObject b, String required) throws Refused {
        if (str(b, required).isEmpty()) throw new Refused("0X10601");
        JSONObject o = new JSONObject(true);
        o.put("id", ++nextId);
        o.putAll(b);
        o.put("createTime", LocalDateTime.now().format(DATE_TIME));
        into.add(o);
        return o.getIntValue("id");
    }

    // ---------------------------------------------------------------- products, wash rooms, reviews, content

    private boolean inCity(int cityId, String city) {
        JSONObject a = find(areas, "id", cityId);
        return city.isEmpty() || city.equals(String.valueOf(cityId))
                || (a != null && (city.equals(a.getString("name")) || city.equals(a.getString("name") + "市")));
    }

    private String areaName(int id) {
        JSONObject a = find(areas, "id", id);
        return a == null ? "" : a.getString("name");
    }

    private JSONObject productView(JSONObject p) {
        JSONObject m = find(merchants, "vehicleId", p.getIntValue("vehicleId"));
        long sales = coupons.stream().filter(c -> c.getIntValue("productId") == p.getIntValue("id")
                && c.getBooleanValue("used")).count();
        return obj("id", p.getIntValue("id"), "name", p.getString("name"), "type", p.getIntValue("type"),
                "price", p.getDoubleValue("price"), "vehicleId", m.getIntValue("vehicleId"), "vcName",
                m.getString("vcName"), "cityId", p.getIntValue("cityId"), "cityName", areaName(p.getIntValue("cityId")),
                "sales", sales);
    }

    private Object productList(Map<String, String> q, JSONObject b) {
        String city = str(q, "city"), key = str(q, "Keyword"), orderBy = str(q, "orderBy");
        int type = num(q, "Type"), price = num(q, "Price");
        Comparator<JSONObject> order = "price".equalsIgnoreCase(orderBy)
                ? Comparator.comparingDouble(p -> p.getDoubleValue("price"))
                : "sales".equalsIgnoreCase(orderBy) ? Comparator.comparingLong(p -> -p.getLongValue("sales"))
                : Comparator.comparingInt(p -> p.getIntValue("id"));
        List<JSONObject> l = products.stream().map(this::productView)
                .filter(p -> inCity(p.getIntValue("cityId"), city) && (type == 0 || p.getIntValue("type") == type)
                        && (price <= 0 || p.getDoubleValue("price") <= price)
                        && (p.getString("name").contains(key) || p.getString("vcName").contains(key)))
                .sorted(order).collect(Collectors.toList());
        return page(l, "list", num(q, "pageIndex"), num(q, "pageSize"));
    }

    private Object productDetail(Map<String, String> q, JSONObject b) throws Refused {
        JSONObject p = find(products, "id", num(q, "productId"));
        if (p == null) throw new Refused("0X10601");
        JSONObject v = productView(p), m = find(merchants, "vehicleId", p.getIntValue("vehicleId"));
        v.put("address", m.getString("address"));
        v.put("tel", m.getString("tel"));
        v.put("content", m.getString("content"));
        return v;
    }

    private List<JSONObject> reviewsOf(int objectId, int type) {
        return reviews.stream().filter(r -> r.getIntValue("objectId") == objectId && r.getIntValue("type") == type)
                .sorted(Comparator.comparing((JSONObject r) -> r.getString("createTime")).reversed()
                        .thenComparing(r -> -r.getIntValue("id")))
                .collect(Collectors.toList());
    }

    private static double avgScope(List<JSONObject> rs) {
        return Math.round(rs.stream().mapToInt(r -> r.getIntValue("scope")).average().orElse(0) * 10) / 10.0;
    }

    private JSONObject roomView(JSONObject m, double lat, double lon) {
        int id = m.getIntValue("vehicleId");
        List<JSONObject> ps = products.stream().filter(p -> p.getIntValue("vehicleId") == id).collect(Collectors.toList());
        double[] prices = ps.stream().mapToDouble(p -> p.getDoubleValue("price")).toArray();
        List<JSONObject> rs = reviewsOf(id, 1);
        double ran = Math.round(km(lat, lon, m.getDoubleValue("lat"), m.getDoubleValue("lon")) * 100) / 100.0;
        return obj("id", id, "userId", id, "nickName", m.getString("vcName"),
                "photo", "http://svc.example/img/vc" + id + ".png", "smallPhoto", "http://svc.example/img/vc" + id + "_s.png",
                "province", m.getIntValue("provinceId"), "provinceName", areaName(m.getIntValue("provinceId")),
                "city", m.getIntValue("cityId"), "cityName", areaName(m.getIntValue("cityId")),
                "area", 0, "areaName", m.getString("areaName"), "town", 0, "townName", "",
                "address", m.getString("address"), "position_X", m.getDoubleValue("lon"), "position_y", m.getDoubleValue("lat"),
                "content", m.getString("content"), "cardNo", m.getString("cardNo"), "level", m.getString("level"),
                "mPrice", min(prices), "aPrice", Math.round(java.util.Arrays.stream(prices).average().orElse(0) * 100) / 100.0,
                "sPrice", -min(java.util.Arrays.stream(prices).map(x -> -x).toArray()), "status", 1, "ran", ran,
                "totalReviewCount", rs.size(), "avgScope", avgScope(rs), "totalServerCount", usesOf(id, t -> true).size(),
                "produ", ps.stream().map(p -> p.getString("name")).collect(Collectors.joining(",")),
                "tel", m.getString("tel"), "settlement", m.getString("settlement"), "bank", m.getString("bank"));
    }

    private static double min(double[] xs) {
        return java.util.Arrays.stream(xs).min().orElse(0);
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private Object roomList(Map<String, String> q, JSONObject b) {
        double lat = dbl(q, "lat"), lon = dbl(q, "lon"), price = dbl(q, "price");
        String city = str(q, "city"), key = str(q, "searchkey"), sort = str(q, "Sorttype");
        int range = num(q, "range");
        Comparator<JSONObject> order = "price".equalsIgnoreCase(sort)
                ? Comparator.comparingDouble(r -> r.getDoubleValue("mPrice"))
                : "score".equalsIgnoreCase(sort) ? Comparator.comparingDouble(r -> -r.getDoubleValue("avgScope"))
                : Comparator.comparingDouble(r -> r.getDoubleValue("ran"));
        List<JSONObject> l = merchants.stream().map(m -> roomView(m, lat, lon))
                .filter(r -> inCity(r.getIntValue("city"), city) && (price <= 0 || r.getDoubleValue("mPrice") <= price)
                        && (range <= 0 || r.getDoubleValue("ran") <= range)
                        && (r.getString("nickName").contains(key) || r.getString("address").contains(key)))
                .sorted(order).collect(Collectors.toList());
        return page(l, "listVC", num(q, "pageIndex"), num(q, "pageSize"));
    }

    private Object roomInfo(Map<String, String> q, JSONObject b) throws Refused {
        JSONObject m = merchant(num(q, "vcid"));
        JSONObject v = roomView(m, m.getDoubleValue("lat"), m.getDoubleValue("lon"));
        v.put("products", products.stream().filter(p -> p.getIntValue("vehicleId") == m.getIntValue("vehicleId"))
                .map(this::productView).collect(Collectors.toList()));
        return v;
    }

    private Object reviewList(Map<String, String> q, JSONObject b) {
        List<JSONObject> rs = reviewsOf(num(q, "objectId"), num(q, "type"));
        JSONObject o = page(rs, "list", num(q, "pageIndex"), num(q, "pageSize"));
        o.put("avgScope", avgScope(rs));
        return o;
    }

    private Object addReview(Map<String, String> q, JSONObject b) throws Refused {
        int objectId = num(b, "objectID"), type = num(b, "type"), scope = num(b, "scope");
        boolean known = type == 1 ? find(merchants, "vehicleId", objectId) != null
                : type == 2 && find(products, "id", objectId) != null;
        if (!known || scope < 1 || scope > 5 || str(b, "content").isEmpty()) throw new Refused("0X10601");
        String pwd = str(b, "couponPwd");
        if (!pwd.isEmpty() && find(coupons, "code", pwd) == null) throw new Refused("0X10201");
        JSONObject r = obj("id", ++nextId, "objectId", objectId, "type", type, "scope", scope, "title", str(b, "title"),
                "content", str(b, "content"), "createUserId", num(b, "createUserId"), "couponPwd", pwd,
                "createTime", LocalDateTime.now().format(DATE_TIME));
        reviews.add(r);
        return r.getIntValue("id");
    }

    private Object hotLabels(Map<String, String> q, JSONObject b) {
        Map<String, Long> counts = reviews.stream().map(r -> r.getString("title")).filter(t -> t != null && !t.isEmpty())
                .collect(Collectors.groupingBy(t -> t, TreeMap::new, Collectors.counting()));
        return counts.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).limit(10)
                .map(Map.Entry::getKey).collect(Collectors.toList());
    }

    private Object cities(Map<String, String> q, JSONObject b) {
        int parent = num(q, "AreaId");
        return areas.stream().filter(a -> parent == 0 ? a.getIntValue("parentId") != 0 : a.getIntValue("parentId") == parent)
                .map(a -> obj("id", a.getIntValue("id"), "name", a.getString("name"), "parentId", a.getIntValue("parentId")))
                .collect(Collectors.toList());
    }

    private Object onBanner(Map<String, String> q, JSONObject b) {
        String city = str(q, "city");
        return obj("city", city, "list", banners.stream()
                .filter(x -> x.getIntValue("cityId") == 0 || (!city.isEmpty() && inCity(x.getIntValue("cityId"), city)))
                .collect(Collectors.toList()));
    }

    /** Advertisements / activities running today, newest first, with their dates. */
    private List<JSONObject> current(List<JSONObject> l) {
        return l.stream().filter(x -> x.getIntValue("startDaysAgo") >= 0 && x.getIntValue("endDaysAhead") >= 0)
                .sorted(Comparator.comparingInt(x -> x.getIntValue("startDaysAgo")))
                .map(x -> obj("id", x.getIntValue("id"), "title", x.getString("title"), "imgUrl", x.getString("imgUrl"),
                        "linkUrl", x.getString("linkUrl"),
                        "startDate", today.minusDays(x.getIntValue("startDaysAgo")).format(DATE),
                        "endDate", today.plusDays(x.getIntValue("endDaysAhead")).format(DATE)))
                .collect(Collectors.toList());
    }
}
