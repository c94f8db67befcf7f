// Stand-in for the shopping gateway (a server that can't be had here): a small local HTTP server
// that answers the app's Retrofit and NetworkHelper calls in the JSON shapes the app's beans read,
// computed from each request and its own data file (catalogue prices and stock, users with their
// addresses, coupons and favourites, the newest app version). Orders, feedback and uploaded
// pictures are kept in memory. Users are told apart by the "uid" query parameter.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each request arrives on a loopback port chosen at start and is counted per path by handle, which
 * serves the avatar, download, analytics and avatar-upload paths itself and passes the rest to
 * route. Route answers in the ok envelope {success, rc, rv}, or with null, which handle turns into
 * a 404 error envelope; any RuntimeException, such as an unknown uid or a parameter that is not a
 * number, becomes a 400 carrying its message. Orders made by submitOrder get ids counting up from
 * 100001, and payParam, logistics and orderDetail look them up by those ids. The data file is read
 * once and is not written back.
 */
public class GatewayServer {
    /** Orders of at least this much ship free; others pay the base freight. */
    static final double FREE_FREIGHT_FROM = 99;
    static final double BASE_FREIGHT = 6;
    /** Extra freight for the far provinces (ids from this one on). */
    static final int FAR_PROVINCE_FROM = 26;
    static final double FAR_FREIGHT = 10;

    static class Order {
        long orderId;
        String uid;
        long sku;
        String goodsName;
        double needMoney;
        long time;
    }

    private final HttpServer mServer;
    private final JsonObject mData;
    private final Gson mGson = new Gson();
    private final AtomicLong mNextOrderId = new AtomicLong(100001);
    private final Map<Long, Order> mOrders = new ConcurrentHashMap<>();
    private final Map<String, byte[]> mAvatars = new ConcurrentHashMap<>();
    private final List<String[]> mFeedback = new ArrayList<>();
    private final List<JsonObject> mAnalytics = new ArrayList<>();
    private final Map<String, Integer> mRequests = new ConcurrentHashMap<>();

    public GatewayServer(Path dataFile) throws IOException {
        mData = mGson.fromJson(Files.readString(dataFile), JsonObject.class);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** host:port, as Constants.SERVER_HOST takes it. */
    public String host() {
        return "127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** How many requests a path has had. */
    public int requests(String path) {
        return mRequests.getOrDefault(path, 0);
    }

    /** The feedback received so far, each as {message, contact, uid}. */
    public synchronized List<String[]> feedback() {
        return new ArrayList<>(mFeedback);
    }

    /** The analytics records uploaded so far (the pay SDK's EventInfo objects). */
    public synchronized List<JsonObject> analytics() {
        return new ArrayList<>(mAnalytics);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            mRequests.merge(path, 1, Integer::sum);
            if (path.startsWith("/user/avatar/")) {
                byte[] picture = mAvatars.get(path.substring("/user/avatar/".length()));
                StubHttp.send(exchange, picture == null ? 404 : 200, "image/png", picture == null ? new byte[0] : picture);
                return;
            }
            if (path.startsWith("/download/")) {
                // Every download answers the same 32x32 black PNG, whatever version the path
                // names.
                StubHttp.send(exchange, 200, "application/vnd.android.package-archive", Images.solidPng(0));
                return;
            }
            if (path.equals("/bury")) {
                StubHttp.sendJson(exchange, 200, analytics(new String(StubHttp.body(exchange), java.nio.charset.StandardCharsets.UTF_8)));
                return;
            }
            if (path.equals("/user/headerPic")) {
                String uid = exchange.getRequestURI().getQuery() == null ? null : StubHttp.params(exchange).get("uid");
                JsonObject answer = uploadAvatar(uid, StubHttp.body(exchange));
                StubHttp.sendJson(exchange, 200, answer.toString());
                return;
            }
            Map<String, String> p = StubHttp.params(exchange);
            JsonElement answer = route(path, p);
            if (answer == null) {
                StubHttp.sendJson(exchange, 404, error(404, "no such path").toString());
            } else {
                StubHttp.sendJson(exchange, 200, answer.toString());
            }
        } catch (RuntimeException e) {
            StubHttp.sendJson(exchange, 400, error(400, String.valueOf(e.getMessage())).toString());
        } finally {
            exchange.close();
        }
    }

    private JsonElement route(String path, Map<String, String> p) {
        switch (path) {
            case "/product/price":
                return ok(prices(p.get("skuIds")));
            case "/product/stock":
                return ok(stock(p.get("skuNums")));
            case "/user/me":
                return me(p.get("uid"));
            case "/user/address":
                return ok(user(p.get("uid")).getAsJsonArray("addresses"));
            case "/user/coupon":
                return page(p, user(p.get("uid")).getAsJsonObject("coupons").getAsJsonArray(p.get("type")));
            case "/user/favorite":
                return page(p, user(p.get("uid")).getAsJsonArray("favorites"));
            case "/order/freight":
                return ok(new com.google.gson.JsonPrimitive(freight(p)));
            case "/order/submit":
                return ok(submitOrder(p));
            case "/order/payParam":
                return payParam(p);
            case "/order/logistics":
                return logistics(p);
            case "/order/detail":
                return orderDetail(p);
            case "/feedback":
                return feedback(p);
            case "/version":
                return version();
            default:
                return null;
        }
    }

    private static JsonObject ok(JsonElement rv) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("rc", 200);
        answer.add("rv", rv);
        return answer;
    }

    private static JsonObject error(int rc, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("rc", rc);
        answer.addProperty("errMsg", message);
        return answer;
    }

    /** Lists are answered whole on page 1; later pages are empty. */
    private static JsonArray page(Map<String, String> p, JsonArray list) {
        return "1".equals(p.getOrDefault("page", "1")) && list != null ? list : new JsonArray();
    }

    private JsonObject user(String uid) {
        JsonObject users = mData.getAsJsonObject("users");
        if (uid == null || !users.has(uid)) {
            throw new IllegalArgumentException("unknown user " + uid);
        }
        return users.getAsJsonObject(uid);
    }

    private JsonObject product(long sku) {
        return mData.getAsJsonObject("products").getAsJsonObject(String.valueOf(sku));
    }

    private JsonArray prices(String skuIds) {
        JsonArray list = new JsonArray();
        // An empty id between commas is skipped, and an id with no product is left out. An id that
        // is not a number throws, which handle answers with a 400.
        for (String id : skuIds == null ? new String[0] : skuIds.split(",")) {
            JsonObject product = id.isEmpty() ? null : product(Long.parseLong(id.trim()));
            if (product != null) {
                JsonObject price = new JsonObject();
                price.addProperty("id", Long.parseLong(id.trim()));
                price.addProperty("p", product.get("p").getAsString());
                price.addProperty("m", product.get("m").getAsString());
                list.add(price);
            }
        }
        return list;
    }

    /** skuNums is "sku,count;sku,count": each sku's stock, 0 for an unknown one. */
    private JsonArray stock(String skuNums) {
        JsonArray list = new JsonArray();
        for (String item : skuNums == null ? new String[0] : skuNums.split(";")) {
            long sku = Long.parseLong(item.split(",")[0].trim());
            JsonObject product = product(sku);
            JsonObject stock = new JsonObject();
            stock.addProperty("skuId", sku);
            stock.addProperty("stock", product == null ? 0 : product.get("stock").getAsInt());
            list.add(stock);
        }
        return list;
    }

    private JsonObject me(String uid) {
        JsonObject user = user(uid);
        JsonObject answer = ok(profile(uid, user));
        answer.addProperty("couponCount", user.getAsJsonObject("coupons").getAsJsonArray("0").size());
        answer.addProperty("favoriteCount", user.getAsJsonArray("favorites").size());
        return answer;
    }

    private JsonObject profile(String uid, JsonObject user) {
        JsonObject profile = new JsonObject();
        profile.addProperty("nickname", user.get("nickname").getAsString());
        if (mAvatars.containsKey(uid)) {
            profile.addProperty("avatar", "http://" + host() + "/user/avatar/" + uid);
        }
        return profile;
    }

    private JsonObject uploadAvatar(String uid, byte[] picture) {
        JsonObject user = user(uid);
        if (picture.length == 0) {
            return error(400, "图片为空");
        }
        mAvatars.put(uid, picture);
        return ok(profile(uid, user));
    }

    /** Free from FREE_FREIGHT_FROM, else the base freight; far provinces pay extra. */
    static double freight(Map<String, String> p) {
        double price = Double.parseDouble(p.getOrDefault("price", "0"));
        int num = Integer.parseInt(p.getOrDefault("num", "1"));
        // Example: price 50 with num 2 gives 100, which reaches 99, so freight is 0. Price 40 with
        // num 2 gives 80, so freight is 6. With a provinceId of 26 or above, 10 is added in either
        // case.
        double freight = price * num >= FREE_FREIGHT_FROM ? 0 : BASE_FREIGHT;
        if (Integer.parseInt(p.getOrDefault("provinceId", "0")) >= FAR_PROVINCE_FROM) {
            freight += FAR_FREIGHT;
        }
        return freight;
    }

    private JsonObject submitOrder(Map<String, String> p) {
        JsonObject order = new JsonObject();
        String refusal = null;
        JsonObject product = p.containsKey("sku") ? product(Long.parseLong(p.get("sku"))) : null;
        if (Integer.parseInt(p.getOrDefault("provinceId", "0")) <= 0 || isEmpty(p.get("addressDetail"))) {
            refusal = "请选择收货地址";
        } else if (isEmpty(p.get("name")) || isEmpty(p.get("mobile"))) {
            refusal = "收货人信息不完整";
        } else if (product == null || product.get("p").getAsDouble() <= 0) {
            refusal = "商品暂不可售";
        } else if (product.get("stock").getAsInt() < Integer.parseInt(p.getOrDefault("num", "1"))) {
            refusal = "商品库存不足";
        }
        if (refusal != null) {
            order.addProperty("resultFlag", false);
            order.addProperty("message", refusal);
            return order;
        }
        Order created = new Order();
        created.orderId = mNextOrderId.getAndIncrement();
        created.uid = p.get("uid");
        created.sku = Long.parseLong(p.get("sku"));
        created.goodsName = p.get("goodsname");
        // The charge is the unit price from the data file times the count, plus freight. For
        // example, price 30 and num 2 to province 1 gives 60 + 6 = 66.
        created.needMoney = product.get("p").getAsDouble() * Integer.parseInt(p.getOrDefault("num", "1")) + freight(p);
        created.time = System.currentTimeMillis();
        mOrders.put(created.orderId, created);
        order.addProperty("resultFlag", true);
        order.addProperty("message", "下单成功");
        order.addProperty("orderId", created.orderId);
        order.addProperty("orderInfo", String.valueOf(created.orderId));
        JsonObject money = new JsonObject();
        money.addProperty("needMoney", created.needMoney);
        order.add("whatYouWant", money);
        return order;
    }

    private Order order(Map<String, String> p) {
        return mOrders.get(Long.parseLong(p.getOrDefault("orderId", "0")));
    }

    private JsonObject payParam(Map<String, String> p) {
        Order order = order(p);
        if (order == null) {
            return error(404, "订单不存在");
        }
        return ok(new com.google.gson.JsonPrimitive("orderId=" + order.orderId + "&amount=" + String.format("%.2f", order.needMoney)
                + "&sign=" + LoginServer.md5(order.orderId + ":" + order.needMoney)));
    }

    private JsonObject logistics(Map<String, String> p) {
        Order order = order(p);
        JsonObject info = order == null ? error(404, "订单不存在") : ok(null);
        JsonArray steps = new JsonArray();
        if (order != null) {
            info.addProperty("orderId", order.orderId);
            info.addProperty("logisticsName", "京东快递");
            info.addProperty("time", order.time);
            String[] messages = {"您提交了订单，请等待系统确认", "您的订单已经进入仓库，准备出库"};
            for (int i = 0; i < messages.length; i++) {
                JsonObject step = new JsonObject();
                step.addProperty("message", messages[i]);
                step.addProperty("time", order.time + i * 60_000L);
                steps.add(step);
            }
        }
        info.add("stepInfos", steps);
        return info;
    }

    private JsonObject orderDetail(Map<String, String> p) {
        Order order = order(p);
        if (order == null) {
            return error(404, "订单不存在");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("orderId", order.orderId);
        detail.addProperty("sku", order.sku);
        detail.addProperty("goodsName", order.goodsName);
        detail.addProperty("needMoney", order.needMoney);
        detail.addProperty("time", order.time);
        return ok(detail);
    }

    private synchronized JsonObject feedback(Map<String, String> p) {
        if (isEmpty(p.get("message"))) {
            return error(400, "反馈内容不能为空");
        }
        mFeedback.add(new String[]{p.get("message"), p.getOrDefault("contact", ""), p.get("uid")});
        return ok(null);
    }

    /** The newest version from the data file, with the address its apk is served at here. */
    private JsonObject version() {
        JsonObject version = mData.getAsJsonObject("version").deepCopy();
        version.addProperty("url", "http://" + host() + "/download/jdvr_" + version.get("version").getAsString() + ".apk");
        return ok(version);
    }

    /**
     * Stores the records of an analytics upload: a batch (an EventParam) or a single send (a
     * BuryParam whose data is an EventParam's JSON). Answers in the pay SDK's result envelope.
     */
    private synchronized String analytics(String body) {
        JsonObject upload = mGson.fromJson(body, JsonObject.class);
        if (upload.has("data")) {
            upload = mGson.fromJson(upload.get("data").getAsString(), JsonObject.class);
        }
        JsonArray events = upload.getAsJsonArray("eventList");
        if (events == null || events.size() == 0) {
            return "{\"resultCode\":1,\"resultMsg\":\"no events\"}";
        }
        for (JsonElement event : events) {
            mAnalytics.add(event.getAsJsonObject());
        }
        return "{\"resultCode\":0,\"resultMsg\":\"success\"}";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
