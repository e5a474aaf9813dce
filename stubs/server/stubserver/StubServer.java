// Stand-in for the app's backend (POST /webservices/WebServiceUserUchar.asmx/<Method> and the GET /HTML/...
// pages) and for the third-party SOAP phone look-up service (POST /WebServices/MobileCodeWS.asmx,
// getMobileCodeInfo). State lives in memory, seeded from /stub-seed.json on the class path. There is no SMS
// gateway: codes are printed on System.out and kept for smsCode(phone).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import javax.xml.parsers.DocumentBuilderFactory;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class StubServer {

    public static class Account {
        public String phone, password, payPassword, securityCode, inviteCode, inviter, province, city;
        public double cash, longitude, latitude;
        public int points, vouchers, shakes;
        public final List<String> children = new ArrayList<>();
        public final Map<String, Double> stock = new LinkedHashMap<>(); // "province|oilType" -> litres held

        public double stock(String province, String oilType) {
            return stock.getOrDefault(province + "|" + oilType, 0.0);
        }

        /**
         * A negative amount removes litres, and the sum is rounded to hundredths: holding 12.5 and
         * adding -2.25 stores 10.25.
         */
        void addStock(String province, String oilType, double litres) {
            stock.put(province + "|" + oilType, round(stock(province, oilType) + litres));
        }
    }

    public static class Offer {
        public String id, seller, province, oilType, status; // status 在售 / 已售
        public double litres, price;
        public LocalDateTime time;
    }

    public static class Application {
        public String id, code, phone, source, province, oilType, fuellingType, changeAccount, status; // 待加油 / 已取消 / 已加油
        public double litres;
        public int waitMinutes;
        public LocalDateTime time;
    }

    public static class Card {
        public String code, owner, oilType; // owner "" = shared card not yet claimed
        public double litres;
        public LocalDate validity;
        public boolean used;
    }

    public static class Gift {
        public String id, name, units, method, credit;
        public int need;
    }

    public static class Facility {
        public String id, name, address, info, type, telephone, longitude, latitude;
    }

    public static class Record {
        public String id, phone, kind, text; // kind: store, trade, wash, repair, pay, points
        public double amount, litres;
        public LocalDateTime time;
    }

    public static class Order {
        public String id, phone, status;
        public double amount;
    }

    public final Map<String, Account> users = new LinkedHashMap<>();
    public final List<String> provinces = new ArrayList<>();
    public final List<String> oilTypes = new ArrayList<>();
    public final Map<String, double[]> prices = new LinkedHashMap<>(); // "province|oilType" -> {price, tunYouPrice}
    public final List<Offer> offers = new ArrayList<>();
    public final List<Application> applications = new ArrayList<>();
    public final List<Card> cards = new ArrayList<>();
    public final List<Gift> gifts = new ArrayList<>();
    public final List<Facility> facilities = new ArrayList<>();
    public final List<Record> records = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final Map<String, String> payCodes = new LinkedHashMap<>(); // unused pay code -> payer phone
    public final Map<String, String> smsCodes = new HashMap<>(); // phone -> last code sent
    /**
     * Every code from digits, each new security code and the shake draw come from this one Random,
     * so putting a seeded instance here makes them repeatable.
     */
    public Random random = new Random();

    private final Map<String, JSONObject> articles = new HashMap<>();
    private double originLongitude, originLatitude;
    /**
     * One counter feeds offers, applications, records and recharge orders, so ids are unique
     * across all of them and restart at 1 for each new server.
     */
    private int nextId = 1;
    private HttpServer http;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final List<String> METHODS = Arrays.asList("UserRecharge_android", "GetUserAccountInfor",
            "UserCarRepairPay", "A_GetUserTunYouProvinceNameList", "UserApplySellOil", "GetUserOilVolumeTunYouPrice",
            "SendIdentifyingCodeForTiXian", "UserTiXianApply", "AddChildrenUser", "JudgeUserHistoryFuellingRecord",
            "UserBuyOil", "A_UserTuiJianInfor", "A_User_B_UserList", "A_User_C_UserList", "GetUserResource",
            "UserFuellingApply", "A_GetEveryProvinceNameList", "GetUserOilVolumeTunYouPriceOilType", "UserTunYou",
            "GetTunYouCardList", "UserTunYouVolumeComputeTunYouPrice", "GetGiftExchangeInfor", "MySelfExchangeGift",
            "UserGetAccountInfor", "A_UserApplyPay", "ShareOilVolume", "GetUserYaoYiYaoCount", "YaoYiYaoResult",
            "CancelHistoryFuellingApply", "A_UserPayToTeleplone", "A_UserChangePayPassword", "A_UserPayee",
            "UserIdentifyWatchCarCard", "GetFacilitiesList");

    // ---- life cycle and accessors ----

    public static StubServer start(int port) throws IOException {
        // Seeding finishes before the socket is bound, so no request sees half-loaded state; port
        // 0 lets the system choose, and baseUrl reports the chosen port.
        StubServer s = new StubServer();
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-seed.json")) {
            if (in == null) throw new IOException("stub-seed.json is not on the class path");
            s.seed(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized Account user(String phone) {
        return users.get(phone);
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
    }

    // ---- seed ----

    private void seed(JSONObject d) {
        LocalDateTime now = LocalDateTime.now();
        originLongitude = d.getJSONObject("origin").getDoubleValue("longitude");
        originLatitude = d.getJSONObject("origin").getDoubleValue("latitude");
        provinces.addAll(d.getJSONArray("provinces").toJavaList(String.class));
        oilTypes.addAll(d.getJSONArray("oilTypes").toJavaList(String.class));
        for (JSONObject p : items(d, "prices"))
            prices.put(p.getString("province") + "|" + p.getString("oilType"),
                    new double[] {p.getDoubleValue("price"), p.getDoubleValue("tunYouPrice")});
        for (JSONObject j : items(d, "users")) {
            // The array is taken out before toJavaObject, so fastjson does not bind it onto the
            // map field. It is then replayed through addStock, which merges repeated province/oil
            // pairs.
            JSONArray stock = (JSONArray) j.remove("stock");
            Account a = j.toJavaObject(Account.class);
            for (JSONObject st : stock.toJavaList(JSONObject.class))
                a.addStock(st.getString("province"), st.getString("oilType"), st.getDoubleValue("litres"));
            users.put(a.phone, a);
        }
        for (JSONObject j : items(d, "offers")) {
            Offer o = new Offer();
            o.id = id();
            o.seller = j.getString("seller");
            o.province = j.getString("province");
            o.oilType = j.getString("oilType");
            o.litres = j.getDoubleValue("litres");
            o.price = j.getDoubleValue("price");
            o.status = "在售";
            o.time = now.minusDays(j.getIntValue("daysAgo"));
            offers.add(o);
        }
        for (JSONObject j : items(d, "cards")) {
            Card c = new Card();
            c.code = j.getString("code");
            c.owner = j.getString("owner");
            c.oilType = j.getString("oilType");
            c.litres = j.getDoubleValue("litres");
            c.validity = LocalDate.now().plusDays(j.getIntValue("daysAhead"));
            cards.add(c);
        }
        gifts.addAll(d.getJSONArray("gifts").toJavaList(Gift.class));
        facilities.addAll(d.getJSONArray("facilities").toJavaList(Facility.class));
        for (JSONObject j : items(d, "fuellings")) {
            Application ap = new Application();
            ap.id = id();
            ap.code = digits(8);
            ap.phone = j.getString("phone");
            ap.source = j.getString("source");
            // The flag follows from the seeded source: "0" for own stock and "1" for another
            // account's, the same values fuel() accepts.
            ap.changeAccount = ap.source.equals(ap.phone) ? "0" : "1";
            ap.province = j.getString("province");
            ap.oilType = j.getString("oilType");
            ap.litres = j.getDoubleValue("litres");
            ap.fuellingType = j.getString("fuellingType");
            ap.status = j.getString("status");
            ap.time = now.minusDays(j.getIntValue("daysAgo"));
            applications.add(ap);
        }
        for (JSONObject j : items(d, "records")) {
            // record() stamps the current time, which is then replaced with the seeded offset.
            Record r = record(j.getString("phone"), j.getString("kind"), j.getString("text"),
                    j.getDoubleValue("amount"), j.getDoubleValue("litres"));
            r.time = now.minusDays(j.getIntValue("daysAgo"));
        }
        JSONObject art = d.getJSONObject("articles");
        for (String k : art.keySet()) articles.put(k, art.getJSONObject(k));
    }

    private static List<JSONObject> items(JSONObject d, String key) {
        JSONArray a = d.getJSONArray(key);
        return a == null ? new ArrayList<>() : a.toJavaList(JSONObject.class);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String lower = path.toLowerCase(Locale.ROOT);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String base = baseUrl();
            // Only the prefix is matched case-insensitively. The method name is cut from the
            // original path, so call() still needs its exact case.
            if (lower.startsWith("/webservices/webserviceuseruchar.asmx/")) {
                Map<String, String> form = form(body);
                String reply;
                // The request is parsed outside the lock; only the state-touching work holds this
                // monitor, the same one user() and smsCode() take.
                synchronized (this) {
                    reply = call(path.substring(path.lastIndexOf('/') + 1), form, base);
                }
                if (reply == null) send(ex, 404, "text/plain; charset=utf-8", "unknown method");
                else send(ex, 200, "text/plain; charset=utf-8", reply);
            } else if (lower.equals("/webservices/mobilecodews.asmx") && ex.getRequestMethod().equals("POST")) {
                String[] reply;
                synchronized (this) {
                    reply = soap(body, ex.getRequestHeaders().getFirst("SOAPAction"));
                }
                send(ex, Integer.parseInt(reply[0]), "text/xml; charset=utf-8", reply[1]);
            } else if (lower.startsWith("/html/")) {
                String page;
                synchronized (this) {
                    // substring(6) drops "/html/" but keeps subfolders such as
                    // line_plug_in/index.html.
                    page = page(path.substring(6), form(ex.getRequestURI().getRawQuery()), base);
                }
                if (page == null) send(ex, 404, "text/html; charset=utf-8", html("未找到", "<p>没有这个页面</p>"));
                else send(ex, 200, "text/html; charset=utf-8", page);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "server error: " + e);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        // The length must be the UTF-8 byte count, not the char count, because each Chinese
        // character takes three bytes.
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        // A key without a value maps to "", and a repeated key keeps its last value.
        for (NameValuePair p : URLEncodedUtils.parse(s, StandardCharsets.UTF_8, '&'))
            m.put(p.getName(), p.getValue() == null ? "" : p.getValue());
        return m;
    }

    // ---- ASMX methods ----

    String call(String m, Map<String, String> f, String base) {
        JSONObject r;
        if (m.equals("UserLogin")) r = login(f);
        else if (m.equals("A_SendSIMCode_CustomerRegedit")) r = sendRegisterCode(f);
        else if (m.equals("UserRegesit")) r = register(f);
        else if (!METHODS.contains(m)) return null;
        else {
            // AddChildrenUser and UserFuellingApply send the token as SecurityCode, every other
            // method as UserSecurityCode. A missing token matches no account because equals(null)
            // is false.
            String token = m.equals("AddChildrenUser") || m.equals("UserFuellingApply")
                    ? f.get("SecurityCode") : f.get("UserSecurityCode");
            Account u = null;
            for (Account a : users.values()) if (a.securityCode.equals(token)) u = a;
            r = u == null ? fail("用户安全码无效，请重新登录") : userCall(m, u, f, base);
        }
        return r.toJSONString();
    }

    private JSONObject userCall(String m, Account u, Map<String, String> f, String base) {
        switch (m) {
            case "GetUserAccountInfor": {
                double invoices = 0;
                // For example, two store records of 30 and 12.5 give InvoicesBalance 42.5000.
                for (Record r : records) if (r.phone.equals(u.phone) && r.kind.equals("store")) invoices += r.amount;
                return ok("", o("JiFen", "" + u.points, "XiCheQuan", "" + u.vouchers,
                        "CashBalance", String.format(Locale.ROOT, "%.4f", u.cash),
                        "InvoicesBalance", String.format(Locale.ROOT, "%.4f", invoices), "InvoicesSum", "0.0000"));
            }
            case "UserGetAccountInfor":
                return ok("", o("CashBalance", money(u.cash), "InvoicesBalance", "0.00", "InvoicesSum", "0.00",
                        "YaoYiYaoCount", "" + u.shakes));
            case "GetUserYaoYiYaoCount":
                return ok("", o("YaoYiYaoCount", "" + u.shakes));
            case "A_GetEveryProvinceNameList": {
                JSONObject r = ok("");
                for (String p : provinces) r.getJSONArray("Result").add(o("ProvinceName", p));
                return r;
            }
            case "A_GetUserTunYouProvinceNameList": {
                JSONObject r = ok("");
                Account parent = parentOf(u.phone);
                // A province is added once, at the first oil type where the user or their
                // authorizing account holds stock; break leaves only the inner loop.
                for (String p : provinces)
                    for (String t : oilTypes)
                        if (u.stock(p, t) > 0 || (parent != null && parent.stock(p, t) > 0)) {
                            r.getJSONArray("Result").add(o("ProvinceName", p));
                            break;
                        }
                return r;
            }
            case "GetUserOilVolumeTunYouPrice": {
                String p = f.getOrDefault("ProvinceName", ""), flag = f.getOrDefault("FlagCode", "");
                if (!provinces.contains(p)) return fail("没有该省份：" + p);
                Account parent = parentOf(u.phone);
                JSONObject r = ok("");
                for (String t : oilTypes) {
                    double[] pr = prices.get(p + "|" + t);
                    // The 囤油 flag lists every priced oil type, and 加油 also counts the parent's
                    // stock. Any other flag lists only the user's own stock, and OilVolume is
                    // always the user's own.
                    boolean show = flag.equals("囤油") ? pr != null
                            : flag.equals("加油") ? u.stock(p, t) > 0 || (parent != null && parent.stock(p, t) > 0)
                            : u.stock(p, t) > 0;
                    if (show) r.getJSONArray("Result").add(o("OilType", t, "OilVolume", vol(u.stock(p, t)) + "L",
                            "TunYouPrice", money(pr == null ? 0 : pr[1])));
                }
                return r;
            }
            case "GetUserOilVolumeTunYouPriceOilType": {
                String p = f.getOrDefault("ProvinceName", ""), t = f.getOrDefault("OilType", "");
                double[] pr = prices.get(p + "|" + t);
                if (pr == null) return fail(p + "没有" + t + "的价格");
                return ok("", o("OilVolume", vol(u.stock(p, t)) + "L", "TunYouPrice", money(pr[1]),
                        "AdvanceInfor", "{'ProvinceName':'" + p + "'}"));
            }
            case "UserTunYouVolumeComputeTunYouPrice": {
                String p = f.getOrDefault("ProvinceName", ""), t = f.getOrDefault("OilType", "");
                double[] pr = prices.get(p + "|" + t);
                Double litres = num(f.get("OilVolume"));
                if (pr == null) return fail(p + "没有" + t + "的价格");
                if (litres == null || litres <= 0) return fail("囤油升数有误");
                // With prices 8.00 and 7.50 this gives "8.00-0.50". ComputeResult is the per-litre
                // price and is not multiplied by OilVolume.
                return ok("", o("TunYouPriceYouHuiResult", money(pr[0]) + "-" + money(pr[0] - pr[1]),
                        "ComputeResult", money(pr[1])));
            }
            case "GetTunYouCardList": {
                JSONObject r = ok("");
                String t = f.getOrDefault("OilType", "");
                for (Card c : cards)
                    if (c.owner.equals(u.phone) && !c.used && !c.validity.isBefore(LocalDate.now())
                            && (t.isEmpty() || t.equals(c.oilType)))
                        r.getJSONArray("Result").add(cardItem(c));
                return r.getJSONArray("Result").isEmpty() ? fail("数据库行数为0") : r;
            }
            case "UserTunYou":
                return storeOil(u, f);
            case "UserApplySellOil": {
                String p = f.getOrDefault("ProvinceName", ""), t = f.get("OilType");
                Double litres = num(f.get("SellOilVolume")), price = num(f.get("SellOilPrice"));
                if (t == null || t.isEmpty()) return fail("请选择油品");
                if (litres == null || litres <= 0) return fail("出售量有误");
                if (price == null || price <= 0) return fail("单价有误");
                if (litres > u.stock(p, t)) return fail("出售量不能大于库存（" + vol(u.stock(p, t)) + "升）");
                // Stock leaves the seller when the oil is listed, and UserBuyOil later credits the
                // same litres to the buyer.
                u.addStock(p, t, -litres);
                Offer o = new Offer();
                o.id = id();
                o.seller = u.phone;
                o.province = p;
                o.oilType = t;
                o.litres = round(litres);
                o.price = round(price);
                o.status = "在售";
                o.time = LocalDateTime.now();
                offers.add(o);
                String text = "挂卖 " + p + " " + t + " " + vol(o.litres) + "升 单价" + money(o.price);
                record(u.phone, "trade", text, 0, 0);
                return ok("出售单号" + o.id + "：" + text + "，总价" + money(o.litres * o.price) + "元");
            }
            case "UserBuyOil": {
                Offer o = null;
                for (Offer x : offers) if (x.id.equals(f.get("SellOilInforID"))) o = x;
                if (o == null || !o.status.equals("在售")) return fail("该出售信息不存在或已售出");
                if (o.seller.equals(u.phone)) return fail("不能购买自己挂卖的油");
                // For example, 100 L at 7.35 costs 735.00. Each side gets a trade record
                // (+100/-100 L) and a pay record (-735/+735).
                double total = round(o.litres * o.price);
                if (u.cash < total) return fail("余额不足，需支付" + money(total) + "元");
                Account seller = users.get(o.seller);
                u.cash = round(u.cash - total);
                seller.cash = round(seller.cash + total);
                u.addStock(o.province, o.oilType, o.litres);
                o.status = "已售";
                String what = o.province + " " + o.oilType + " " + vol(o.litres) + "升 单价" + money(o.price);
                record(u.phone, "trade", "买入 " + what + "（卖方" + seller.phone + "）", -total, o.litres);
                record(seller.phone, "trade", "卖出 " + what + "（买方" + u.phone + "）", total, -o.litres);
                record(u.phone, "pay", "买油支付 " + what, -total, 0);
                record(seller.phone, "pay", "卖油收入 " + what, total, 0);
                return ok("购买成功：" + what + "，支付" + money(total) + "元");
            }
            case "GetUserResource": {
                String p = f.getOrDefault("ProvinceName", ""), t = f.getOrDefault("OilType", "");
                Account parent = parentOf(u.phone);
                // Entry 0 is the caller's own stock; entry 1 is the authorizing account's stock,
                // or 0 when there is none.
                return ok("", o("AccountFlag", "0", "AvailableOilVolume", vol(u.stock(p, t))),
                        o("AccountFlag", "1", "AvailableOilVolume", vol(parent == null ? 0 : parent.stock(p, t))));
            }
            case "UserFuellingApply":
                return fuel(u, f);
            case "JudgeUserHistoryFuellingRecord": {
                Application a = pending(u.phone);
                if (a == null) return fail("没有未完成的加油申请");
                return ok("", o("OilType", a.oilType, "UserApplyTime", a.time.format(TIME),
                        "ApplyFuellingOilVolume", vol(a.litres), "FuellingIdentifyCode", a.code,
                        "RefuellingType", a.changeAccount));
            }
            case "CancelHistoryFuellingApply": {
                Application a = pending(u.phone);
                if (a == null || !a.code.equals(f.get("FuellingApplySecurityCode"))) return fail("没有该加油申请");
                a.status = "已取消";
                // The litres go back to the account they were drawn from, which may be the parent
                // rather than the caller.
                users.get(a.source).addStock(a.province, a.oilType, a.litres);
                return ok("加油申请已取消");
            }
            case "AddChildrenUser": {
                String parentPhone = f.getOrDefault("ParementUserTelephone", "");
                String child = f.getOrDefault("ChildrenTelephone", "").trim();
                // An empty ParementUserTelephone skips this check. A child can have only one
                // parent across all accounts.
                if (!parentPhone.isEmpty() && !parentPhone.equals(u.phone)) return fail("账户信息不一致，请重新登录");
                if (!users.containsKey(child)) return fail("该手机号未注册");
                if (child.equals(u.phone)) return fail("不能授权自己");
                if (u.children.contains(child)) return fail("该账户已授权");
                if (parentOf(child) != null) return fail("该账户已被其他账户授权");
                u.children.add(child);
                return ok("授权成功：" + child);
            }
            case "ShareOilVolume": {
                String t = f.getOrDefault("OilType", "");
                Double litres = num(f.get("ShareOilVolume"));
                Integer count = integer(f.get("ShareCount"));
                if (litres == null || litres <= 0) return fail("分享升数有误");
                if (count == null || count <= 0) return fail("分享份数有误");
                String p = null;
                // The first province in seed order holding the whole amount is used. Each share is
                // litres/count rounded, so 10 L in 3 shares gives three 3.33 L cards while 10 L
                // leaves stock.
                for (String x : provinces) if (p == null && u.stock(x, t) >= litres) p = x;
                if (p == null) return fail(t + "库存不足");
                u.addStock(p, t, -litres);
                List<String> codes = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    Card c = new Card();
                    c.code = "S" + digits(9);
                    c.owner = "";
                    c.oilType = t;
                    c.litres = round(litres / count);
                    c.validity = LocalDate.now().plusDays(30);
                    cards.add(c);
                    codes.add(c.code);
                }
                String text = u.phone + "分享了" + p + " " + t + "油" + vol(litres) + "升，共" + count + "份，每份"
                        + vol(round(litres / count)) + "升，分享码：" + String.join("，", codes);
                JSONObject r = ok(text);
                r.put("ResultValue", text);
                return r;
            }
            case "YaoYiYaoResult": {
                if (u.shakes <= 0) return fail("摇一摇次数已用完");
                u.shakes--;
                // A single 0/1 draw decides the outcome, and a shake is spent either way. A win
                // creates a 30-day card of 1, 2 or 5 L owned by the caller.
                if (random.nextInt(2) == 0) return ok("很遗憾，没有摇中，剩余" + u.shakes + "次",
                        o("OilVolume", "0", "Infor", "很遗憾，没有摇中"));
                Card c = new Card();
                c.code = "Y" + digits(9);
                c.owner = u.phone;
                c.oilType = oilTypes.get(random.nextInt(oilTypes.size()));
                c.litres = new int[] {1, 2, 5}[random.nextInt(3)];
                c.validity = LocalDate.now().plusDays(30);
                cards.add(c);
                JSONObject item = cardItem(c);
                item.put("Infor", "恭喜摇中" + c.oilType + "油卡" + vol(c.litres) + "升");
                return ok("摇中" + vol(c.litres) + "升，剩余" + u.shakes + "次", item);
            }
            case "GetGiftExchangeInfor": {
                JSONObject r = ok("");
                for (Gift g : gifts)
                    r.getJSONArray("Result").add(o("ID", g.id, "GiftTypeName", g.name, "NeedJiFenCount", "" + g.need,
                            "Units", g.units, "ExchangeMethod", g.method));
                return r;
            }
            case "MySelfExchangeGift": {
                Gift g = null;
                for (Gift x : gifts) if (x.id.equals(f.get("GiftID"))) g = x;
                Integer count = integer(f.get("GiftCount"));
                if (g == null) return fail("没有该礼品");
                if (count == null || count <= 0) return fail("兑换数量有误");
                // For example, 3 gifts needing 200 points each cost 600. A credit of "vouchers" or
                // "shakes" adds count to that counter; any other credit only takes points.
                int cost = count * g.need;
                if (u.points < cost) return fail("积分不足，需要" + cost + "积分");
                u.points -= cost;
                if (g.credit.equals("vouchers")) u.vouchers += count;
                if (g.credit.equals("shakes")) u.shakes += count;
                String code = digits(10);
                record(u.phone, "points", "兑换 " + g.name + " " + count + g.units + "（兑换码" + code + "）", -cost, 0);
                return ok("兑换成功", o("OperateSecurityCode", code, "GiftExchangeMethod", g.method));
            }
            case "A_UserTuiJianInfor": {
                int b = 0, c = 0;
                // B users are those this phone invited; C users are those whose inviter was
                // invited by this phone.
                for (Account a : users.values()) if (u.phone.equals(a.inviter)) b++;
                for (Account a : users.values()) if (a.inviter != null && users.containsKey(a.inviter)
                        && u.phone.equals(users.get(a.inviter).inviter)) c++;
                return ok("", o("JiFen", "" + u.points, "RecommendedUserCode", u.inviteCode,
                        "RecommendedUserCodeURL", base + "/HTML/yongHuXieYi.html?RecommendedUserCode=" + u.inviteCode,
                        "B_UserCount", "" + b, "C_UserCount", "" + c));
            }
            case "A_User_B_UserList": {
                JSONObject r = ok("");
                for (Account a : users.values())
                    if (u.phone.equals(a.inviter)) r.getJSONArray("Result").add(o("B_UserTelphone", a.phone));
                return r;
            }
            case "A_User_C_UserList": {
                JSONObject r = ok("");
                for (Account a : users.values())
                    if (a.inviter != null && users.containsKey(a.inviter) && u.phone.equals(users.get(a.inviter).inviter))
                        r.getJSONArray("Result").add(o("C_UserTelphone", a.phone));
                return r;
            }
            case "UserRecharge_android": {
                Double amount = num(f.get("moneyCount"));
                if (amount == null || amount <= 0) return fail("充值金额有误");
                Order o = new Order();
                // The timestamp has one-second resolution, and the counter keeps two orders made
                // in the same second apart. Nothing here ever moves an order past 待支付.
                o.id = "R" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id();
                o.phone = u.phone;
                o.amount = round(amount);
                o.status = "待支付";
                orders.add(o);
                return ok("out_trade_no=\"" + o.id + "\"&subject=\"账户充值\"&body=\"" + u.phone + "账户充值\"&total_fee=\""
                        + money(o.amount) + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"");
            }
            case "A_UserApplyPay": {
                String code = digits(18);
                // A pay code is removed only when A_UserPayee succeeds, so a failed collection
                // leaves the code usable.
                payCodes.put(code, u.phone);
                return ok("付款码已生成", o("SecurityPayFlag", code));
            }
            case "A_UserPayee": {
                String payerPhone = payCodes.get(f.get("SecurityPayFlagCode"));
                Double amount = num(f.get("JinE"));
                if (payerPhone == null) return fail("付款码无效");
                if (payerPhone.equals(u.phone)) return fail("不能向自己收款");
                if (amount == null || amount <= 0) return fail("金额有误");
                Account payer = users.get(payerPhone);
                if (payer.cash < amount) return fail("付款方余额不足");
                payCodes.remove(f.get("SecurityPayFlagCode"));
                move(payer, u, round(amount));
                return ok("收款成功", o("PayUserTelephone", payer.phone, "CashBalance", money(u.cash)));
            }
            case "A_UserPayToTeleplone": {
                Account payee = users.get(f.getOrDefault("PayeeUserTelephone", "").trim());
                Double amount = num(f.get("JinE"));
                // The password is checked first, so it is reported ahead of any payee or amount
                // error.
                if (u.payPassword == null || !u.payPassword.equals(f.get("PayPassword"))) return fail("支付密码错误");
                if (payee == null) return fail("收款手机号未注册");
                if (payee == u) return fail("不能转账给自己");
                if (amount == null || amount <= 0) return fail("金额有误");
                if (u.cash < amount) return fail("余额不足");
                move(u, payee, round(amount));
                return ok("转账成功", o("CashBalance", money(u.cash), "PayUserTelephone", payee.phone));
            }
            case "SendIdentifyingCodeForTiXian":
                sms(u.phone);
                // This assumes an 11-character phone: 12345678901 becomes 123****8901.
                return ok("验证码已发送至" + u.phone.substring(0, 3) + "****" + u.phone.substring(7));
            case "UserTiXianApply": {
                Double amount = num(f.get("ApplyTiXianJinE"));
                String account = f.getOrDefault("AlipayAccount", "").trim();
                if (account.isEmpty() || f.getOrDefault("AlipayName", "").trim().isEmpty()) return fail("请填写支付宝账户和姓名");
                // The code must match the last one sent, and it is removed only after every check
                // passes, so a failed attempt can retry with the same code.
                if (!f.getOrDefault("TelephoneIdentifyCode", "").trim().equals(smsCodes.get(u.phone))) return fail("验证码错误");
                if (amount == null || amount <= 0) return fail("提现金额有误");
                if (u.cash < amount) return fail("余额不足");
                smsCodes.remove(u.phone);
                u.cash = round(u.cash - amount);
                record(u.phone, "pay", "提现至支付宝 " + account, -round(amount), 0);
                return ok("提现申请已提交：" + money(amount) + "元");
            }
            case "A_UserChangePayPassword": {
                String pw = f.getOrDefault("NewPayPassword", "").trim();
                if (!f.getOrDefault("SIMCode", "").trim().equals(smsCodes.get(u.phone))) return fail("验证码错误");
                if (pw.length() < 6) return fail("支付密码至少6位");
                smsCodes.remove(u.phone);
                u.payPassword = pw;
                return ok("支付密码修改成功");
            }
            case "UserIdentifyWatchCarCard": {
                Integer count = integer(f.get("WatchCarCardCount"));
                if (count == null || count <= 0) return fail("输入张数有误");
                if (count > u.vouchers) return fail("洗车券不足，剩余" + u.vouchers + "张");
                u.vouchers -= count;
                String code = digits(10);
                record(u.phone, "wash", "使用洗车券" + count + "张（券码" + code + "）", count, 0);
                return ok(code);
            }
            case "UserCarRepairPay": {
                Double amount = num(f.get("SumPrice"));
                if (amount == null || amount <= 0) return fail("金额有误");
                if (u.cash < amount) return fail("余额不足");
                u.cash = round(u.cash - amount);
                String code = digits(12);
                record(u.phone, "repair", "维修保养支付（标识码" + code + "）", -round(amount), 0);
                record(u.phone, "pay", "维修保养支付", -round(amount), 0);
                return ok("支付成功", o("SecurityFlagCode", code));
            }
            case "GetFacilitiesList": {
                // Types are matched exactly against a comma list. RouteLength is the great-circle
                // distance, rounded to whole kilometres, from the user's stored position.
                List<String> types = Arrays.asList(f.getOrDefault("FacilitiesType", "").split(","));
                JSONObject r = ok("");
                for (Facility x : facilities)
                    if (types.contains(x.type))
                        r.getJSONArray("Result").add(o("ID", x.id, "FacilitiesNumber", x.name,
                                "RegisteredAddress", x.address, "Longitude", x.longitude, "Latitude", x.latitude,
                                "AdvertisementInfor", x.info, "FacilitiesType", x.type,
                                "RouteLength", "" + Math.round(km(u.longitude, u.latitude,
                                        Double.parseDouble(x.longitude), Double.parseDouble(x.latitude))),
                                "Telephone", x.telephone));
                return r;
            }
            default:
                throw new IllegalStateException(m);
        }
    }

    private JSONObject login(Map<String, String> f) {
        Account a = users.get(f.getOrDefault("pTelephone", "").trim());
        if (a == null || !a.password.equals(f.get("pPassword"))) return fail("手机号或密码错误");
        JSONObject r = ok("登录成功");
        r.put("SecurityCode", a.securityCode);
        r.put("PhoneNum", a.phone);
        for (String t : oilTypes) r.getJSONArray("Result").add(o("OilType", t));
        return r;
    }

    private JSONObject sendRegisterCode(Map<String, String> f) {
        String phone = f.getOrDefault("Telephone", "").trim();
        if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
        if (users.containsKey(phone)) return fail("该手机号已注册");
        sms(phone);
        return ok("验证码已发送");
    }

    private JSONObject register(Map<String, String> f) {
        String phone = f.getOrDefault("pTelephone", "").trim(), pw = f.getOrDefault("pPassword", "");
        String ref = f.getOrDefault("RecommendedUserCode", "").trim();
        if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
        if (users.containsKey(phone)) return fail("该手机号已注册");
        if (pw.trim().length() < 6) return fail("密码至少6位");
        if (!f.getOrDefault("SIMCode", "").trim().equals(smsCodes.get(phone))) return fail("验证码错误");
        Account inviter = null;
        for (Account a : users.values()) if (a.inviteCode.equalsIgnoreCase(ref)) inviter = a;
        if (!ref.isEmpty() && inviter == null) return fail("邀请码不存在");
        smsCodes.remove(phone);
        Account a = new Account();
        a.phone = phone;
        a.password = pw;
        // Masking with Long.MAX_VALUE keeps the value non-negative, so the hex text carries no
        // two's-complement sign digits.
        a.securityCode = "sc" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        // Invite codes count up from INV10001, and the first one no account holds is taken.
        int n = 10001;
        while (true) {
            String code = "INV" + n++;
            boolean taken = false;
            for (Account x : users.values()) taken |= x.inviteCode.equals(code);
            if (!taken) { a.inviteCode = code; break; }
        }
        a.inviter = inviter == null ? "" : inviter.phone;
        a.province = "";
        a.city = "";
        a.longitude = originLongitude;
        a.latitude = originLatitude;
        users.put(phone, a);
        return ok("注册成功");
    }

    private JSONObject storeOil(Account u, Map<String, String> f) {
        String p = f.getOrDefault("PrivnceName", ""), t = f.getOrDefault("OilType", "");
        // An absent field defaults to "no"; both "" and "no" mean pay without a card.
        String cardCode = f.getOrDefault("TunYouCardFlagCode", "no");
        Double litres = num(f.get("ApplyTunYouVolume"));
        double[] pr = prices.get(p + "|" + t);
        if (pr == null) return fail(p + "没有" + t + "的价格");
        if (litres == null || litres <= 0) return fail("囤油升数有误");
        Card card = null;
        if (!cardCode.isEmpty() && !cardCode.equals("no")) {
            for (Card c : cards) if (c.code.equals(cardCode)) card = c;
            if (card == null || !card.owner.equals(u.phone) || card.used || card.validity.isBefore(LocalDate.now())
                    || !card.oilType.equals(t)) return fail("油卡不可用");
        }
        // For example, 20 L with a 5 L card at 7.50 costs 15 × 7.50 = 112.50. All 20 L go into
        // stock, and the card is marked used even when it held more than was needed.
        double free = card == null ? 0 : Math.min(card.litres, litres);
        double cost = round((litres - free) * pr[1]);
        if (u.cash < cost) return fail("余额不足，需支付" + money(cost) + "元，余额" + money(u.cash) + "元");
        u.cash = round(u.cash - cost);
        u.addStock(p, t, litres);
        if (card != null) card.used = true;
        String what = p + " " + t + " " + vol(litres) + "升";
        record(u.phone, "store", "囤油 " + what + " 单价" + money(pr[1]) + (card == null ? "" : " 油卡抵扣" + vol(free) + "升"),
                cost, litres);
        record(u.phone, "pay", "囤油支付 " + what, -cost, 0);
        return ok("囤油成功：" + what + "，支付" + money(cost) + "元，现有库存" + vol(u.stock(p, t)) + "升");
    }

    private JSONObject fuel(Account u, Map<String, String> f) {
        String p = f.getOrDefault("TunYouProvinceName", ""), t = f.getOrDefault("OilType", "");
        String change = f.getOrDefault("ChangeAccount", ""), type = f.getOrDefault("FuellingType", "");
        String volume = f.getOrDefault("ApplyFuellingVolume", "").trim();
        if (pending(u.phone) != null) return fail("已有未完成的加油申请");
        Account source = change.equals("0") ? u : change.equals("1") ? parentOf(u.phone) : null;
        if (change.isEmpty()) return fail("请选择加油账户");
        if (source == null) return fail("没有其他账户的库存");
        double held = source.stock(p, t);
        // The value -1 means the whole held stock, and in that case the 30 L minimum for 上门加油 is
        // skipped.
        Double litres = volume.equals("-1") ? Double.valueOf(held) : num(volume);
        if (litres == null || litres <= 0) return fail(volume.equals("-1") ? "库存为0" : "加油升数有误");
        if (litres > held) return fail("库存不足，可用" + vol(held) + "升");
        if (type.equals("上门加油") && !volume.equals("-1") && litres < 30) return fail("上门加油至少30升");
        // The stock leaves the source at application time. Cancelling returns it, and chart()
        // counts it only once the status is 已加油.
        source.addStock(p, t, -litres);
        Application a = new Application();
        a.id = id();
        a.code = digits(8);
        a.phone = u.phone;
        a.source = source.phone;
        a.changeAccount = change;
        a.province = p;
        a.oilType = t;
        a.litres = round(litres);
        a.fuellingType = type;
        Integer wait = integer(f.get("WaitHour"));
        a.waitMinutes = wait == null ? 0 : wait;
        a.status = "待加油";
        a.time = LocalDateTime.now().withNano(0);
        applications.add(a);
        // The reply reads "yyyy-MM-dd HH:mm:ss_" followed by the 8-digit code, which
        // JudgeUserHistoryFuellingRecord and the cancel call use.
        return ok(a.time.format(TIME) + "_" + a.code);
    }

    // ---- state helpers ----

    private Account parentOf(String phone) {
        for (Account a : users.values()) if (a.children.contains(phone)) return a;
        return null;
    }

    private Application pending(String phone) {
        for (Application a : applications) if (a.phone.equals(phone) && a.status.equals("待加油")) return a;
        return null;
    }

    private void move(Account from, Account to, double amount) {
        from.cash = round(from.cash - amount);
        to.cash = round(to.cash + amount);
        record(from.phone, "pay", "转出至" + to.phone, -amount, 0);
        record(to.phone, "pay", "收到" + from.phone + "付款", amount, 0);
    }

    private Record record(String phone, String kind, String text, double amount, double litres) {
        Record r = new Record();
        r.id = id();
        r.phone = phone;
        r.kind = kind;
        r.text = text;
        r.amount = amount;
        r.litres = litres;
        r.time = LocalDateTime.now().withNano(0);
        records.add(r);
        return r;
    }

    private void sms(String phone) {
        String code = digits(6);
        smsCodes.put(phone, code);
        System.out.println("[stub sms] " + phone + " code " + code);
    }

    private String id() {
        return "" + nextId++;
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append((char) ('0' + random.nextInt(10)));
        return b.toString();
    }

    private static JSONObject cardItem(Card c) {
        return o("OilVolume", vol(c.litres), "ValidityTime", c.validity.toString(), "OilType", c.oilType,
                "ShareSecurityCode", c.code);
    }

    private static double km(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        // This is the haversine formula on a sphere with a 6371 km radius.
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    static double round(double v) {
        // Rounds to hundredths: 7.125 gives 712.5, then 713, then 7.13.
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String vol(double v) {
        // vol(3.50) gives "3.5" and vol(20) gives "20", whereas money always shows two decimals.
        return BigDecimal.valueOf(round(v)).stripTrailingZeros().toPlainString();
    }

    private static Double num(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            // NaN, infinities, text that does not parse and null (trim throws on it) all give
            // null.
            return Double.isFinite(d) ? d : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Integer integer(String s) {
        try {
            return Integer.valueOf(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JSONObject o(String... kv) {
        // The argument true keeps insertion order, so the keys in a reply appear in the order
        // given.
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put(kv[i], kv[i + 1]);
        return j;
    }

    /**
     * Result is always present, even when empty, so the client always finds the array.
     */
    private static JSONObject ok(String value, JSONObject... result) {
        JSONObject j = o("MessageName", "ok", "MessageValue", value);
        j.put("Result", new JSONArray(new ArrayList<>(Arrays.asList(result))));
        return j;
    }

    private static JSONObject fail(String reason) {
        JSONObject j = o("MessageName", "error", "MessageValue", reason);
        j.put("Result", new JSONArray());
        return j;
    }

    // ---- SOAP phone look-up ----

    private String[] soap(String body, String action) {
        String code, ns;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
            NodeList op = doc.getElementsByTagNameNS("*", "getMobileCodeInfo");
            if (op.getLength() == 0 && (action == null || !action.contains("getMobileCodeInfo")))
                return new String[] {"500", fault("unknown SOAP action")};
            // The reply uses the request's operation namespace, and falls back to a fixed default
            // when only the SOAPAction header names the operation.
            ns = op.getLength() == 0 || op.item(0).getNamespaceURI() == null ? "http://WebXml.com.cn/" : op.item(0).getNamespaceURI();
            NodeList n = doc.getElementsByTagNameNS("*", "mobileCode");
            code = n.getLength() == 0 ? "" : n.item(0).getTextContent().trim();
        } catch (Exception e) {
            return new String[] {"500", fault("bad request: " + e.getMessage())};
        }
        String text;
        Account a = users.get(code);
        if (!code.matches("1\\d{10}")) text = "手机号码错误";
        else if (a == null) text = code + "：没有此号码的记录";
        else if (a.province == null || a.province.isEmpty()) text = code + "：已注册用户（未登记归属地）";
        else text = code + "：" + a.province + " " + a.city + " 已注册用户";
        return new String[] {"200", envelope("<getMobileCodeInfoResponse xmlns=\"" + esc(ns) + "\">"
                + "<getMobileCodeInfoResult>" + esc(text) + "</getMobileCodeInfoResult></getMobileCodeInfoResponse>")};
    }

    private static String fault(String why) {
        return envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(why)
                + "</faultstring></soap:Fault>");
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
                + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    // ---- HTML pages ----

    private String page(String name, Map<String, String> q, String base) {
        if (name.equals("yongHuXieYi.html")) {
            String ref = q.getOrDefault("RecommendedUserCode", "");
            return article("yhxy", ref.isEmpty() ? "" : "<p>邀请码：" + esc(ref) + "</p>");
        }
        if (name.equals("NewHtml.html")) return articles.containsKey(q.get("key")) ? article(q.get("key"), "") : null;
        if (name.equals("EveryProvinceBuSongInfor_android.html")) return provincePage(q, base);
        List<String> known = Arrays.asList("ChildrenAccountInfor_android.html", "line_plug_in/index.html",
                "OilSellInforList_android.html", "ChildrenAccountFuellingRecord.html", "WatchCarRecord_User.html",
                "CarRepairRecord_User.html", "UserFuellingRecord_android.html", "UserTunYouRecord_android.html",
                "TunYouTradeRecord_android.html", "payRecord.html", "UserGetJiFenRecord_android.html",
                "MySelfOilSellInforShow_android.html");
        if (!known.contains(name)) return null;
        Account u = null;
        for (Account a : users.values()) if (a.securityCode.equals(q.get("UserSecurityCode"))) u = a;
        if (u == null) return html("错误", "<p>用户安全码无效，请重新登录</p>");
        LocalDateTime from = day(q.get("StartTime"), false);
        LocalDateTime to = day(q.get("EndTime"), true);
        StringBuilder b = new StringBuilder();
        switch (name) {
            case "ChildrenAccountInfor_android.html":
                b.append("<table border=\"1\"><tr><th>授权账户</th><th>加油记录</th></tr>");
                for (String c : u.children)
                    b.append("<tr><td>").append(esc(c)).append("</td><td>").append(button("查看", c)).append("</td></tr>");
                if (u.children.isEmpty()) b.append("<tr><td colspan=\"2\">暂无授权账户</td></tr>");
                return html("授权账户", b.append("</table>").toString());
            case "line_plug_in/index.html":
                return chart(u, q.getOrDefault("DateFlag", "0"));
            case "OilSellInforList_android.html":
            case "MySelfOilSellInforShow_android.html": {
                boolean mine = name.startsWith("MySelf");
                b.append("<table border=\"1\"><tr><th>单号</th><th>省份</th><th>油品</th><th>升数</th><th>单价</th>"
                        + "<th>总价</th><th>状态</th><th></th></tr>");
                int n = 0;
                for (Offer o : offers) {
                    // The own list shows the user's offers in any status; the public list shows
                    // only other sellers' offers still 在售.
                    if (mine != o.seller.equals(u.phone) || (!mine && !o.status.equals("在售"))) continue;
                    n++;
                    String total = money(o.litres * o.price);
                    b.append(row(o.id, o.province, o.oilType, vol(o.litres), money(o.price), total, o.status)).append("<td>")
                            .append(!o.status.equals("在售") ? "" : mine
                                    ? button("查看", o.id, o.oilType, money(o.price), vol(o.litres), total, o.province)
                                    : button("选择", o.id, o.oilType, money(o.price), vol(o.litres), total))
                            .append("</td></tr>");
                }
                if (n == 0) b.append("<tr><td colspan=\"8\">暂无出售信息</td></tr>");
                return html(mine ? "我的出售信息" : "出售信息", b.append("</table>").toString());
            }
            case "ChildrenAccountFuellingRecord.html":
            case "UserFuellingRecord_android.html": {
                String child = q.getOrDefault("ChildrenTelephone", "");
                boolean children = name.startsWith("Children");
                if (children && !u.children.contains(child)) return html("加油记录", "<p>" + esc(child) + " 不是您的授权账户</p>");
                b.append("<table border=\"1\"><tr><th>时间</th><th>账户</th><th>省份</th><th>油品</th><th>升数</th>"
                        + "<th>方式</th><th>库存</th><th>状态</th>").append(children ? "<th></th>" : "").append("</tr>");
                int n = 0;
                for (Application a : sorted(applications, x -> x.time)) {
                    // The children page keeps the child's applications that drew on this user's
                    // stock; the own page keeps every application the user made.
                    if (children ? !(a.phone.equals(child) && a.source.equals(u.phone)) : !a.phone.equals(u.phone)) continue;
                    if (!in(a.time, from, to)) continue;
                    n++;
                    b.append(row(a.time.format(TIME), a.phone, a.province, a.oilType, vol(a.litres), a.fuellingType,
                            a.source.equals(a.phone) ? "本人库存" : "其他库存(" + a.source + ")", a.status));
                    if (children) b.append("<td>").append(button("详情", a.id, a.phone + " " + a.time.format(TIME) + " "
                            + a.fuellingType + " " + a.province + " " + a.oilType + " " + vol(a.litres) + "升 " + a.status))
                            .append("</td>");
                    b.append("</tr>");
                }
                if (n == 0) b.append("<tr><td colspan=\"9\">该时间段没有记录</td></tr>");
                return html("加油记录", b.append("</table>").toString());
            }
            default: {
                String kind = Map.of("WatchCarRecord_User.html", "wash", "CarRepairRecord_User.html", "repair",
                        "UserTunYouRecord_android.html", "store", "TunYouTradeRecord_android.html", "trade",
                        "payRecord.html", "pay", "UserGetJiFenRecord_android.html", "points").get(name);
                String title = Map.of("wash", "洗车记录", "repair", "保养记录", "store", "囤油记录", "trade", "交易记录",
                        "pay", "收支记录", "points", "积分记录").get(kind);
                String unit = Map.of("wash", "张数", "repair", "金额(元)", "store", "金额(元)", "trade", "金额(元)",
                        "pay", "金额(元)", "points", "积分").get(kind);
                b.append("<table border=\"1\"><tr><th>时间</th><th>内容</th><th>").append(unit).append("</th>")
                        .append(kind.equals("store") ? "<th></th>" : "").append("</tr>");
                int n = 0;
                for (Record r : sorted(records, x -> x.time)) {
                    if (!r.phone.equals(u.phone) || !r.kind.equals(kind) || !in(r.time, from, to)) continue;
                    n++;
                    String amount = kind.equals("wash") || kind.equals("points") ? vol(r.amount) : money(r.amount);
                    b.append(row(r.time.format(TIME), r.text, amount));
                    if (kind.equals("store")) b.append("<td>").append(button("开发票", r.id)).append("</td>");
                    b.append("</tr>");
                }
                if (n == 0) b.append("<tr><td colspan=\"4\">该时间段没有记录</td></tr>");
                b.append("</table>");
                if (kind.equals("pay")) b.append("<p>当前余额：").append(money(u.cash)).append("元</p>");
                if (kind.equals("points")) b.append("<p>当前积分：").append(u.points).append("</p>");
                return html(title, b.toString());
            }
        }
    }

    private String article(String key, String extra) {
        JSONObject a = articles.get(key);
        return html(a.getString("title"), "<p>" + esc(a.getString("text")) + "</p>" + extra);
    }

    private String provincePage(Map<String, String> q, String base) {
        String only = q.get("ProvinceName");
        StringBuilder b = new StringBuilder("<table border=\"1\"><tr><th>省份</th><th>油品</th><th>挂牌价</th><th>囤油价</th></tr>");
        JSONObject all = new JSONObject(true);
        for (Map.Entry<String, double[]> e : prices.entrySet()) {
            String[] k = e.getKey().split("\\|");
            if (!all.containsKey(k[0])) all.put(k[0], new JSONObject(true));
            all.getJSONObject(k[0]).put(k[1], new JSONArray(Arrays.asList(money(e.getValue()[0]), money(e.getValue()[1]))));
            if (only == null || only.equals(k[0]))
                b.append(row(k[0], k[1], money(e.getValue()[0]), money(e.getValue()[1]))).append("</tr>");
        }
        // Replacing "</" stops a value from closing the script element early. GetHtmlString splits
        // its argument on '_' into JSON and types joined by 'm', then appends '#' to each type
        // before looking up its price.
        b.append("</table><div id=\"info\"></div><script>\nvar prices = ").append(all.toJSONString().replace("</", "<\\/"))
                .append(";\nvar page = ").append(JSON.toJSONString(base + "/HTML/EveryProvinceBuSongInfor_android.html?ProvinceName="))
                .append(";\nfunction GetHtmlString(param) {\n"
                        + "  var p = String(param).split('_'), info = {}, out = '', seen = {};\n"
                        + "  try { if (p[0] && p[0] != 'null') info = JSON.parse(p[0]); } catch (e) {}\n"
                        + "  var types = (p[1] || '').split('m');\n"
                        + "  for (var pv in prices) {\n"
                        + "    if (info.ProvinceName && pv != info.ProvinceName) continue;\n"
                        + "    for (var i = 0; i < types.length; i++) {\n"
                        + "      var t = types[i] + '#', pr = prices[pv][t];\n"
                        + "      if (!types[i] || !pr || seen[pv + t]) continue;\n"
                        + "      seen[pv + t] = 1;\n"
                        + "      var url = page + encodeURIComponent(pv);\n"
                        + "      out += '<p><a href=\"javascript:void(0)\" onclick=\"AndroidWebView.showInfoFromJs(\\'' + url + '\\')\">'\n"
                        + "        + pv + ' ' + t + ' 挂牌价' + pr[0] + '元 囤油价' + pr[1] + '元</a></p>';\n"
                        + "    }\n"
                        + "  }\n"
                        + "  document.getElementById('info').innerHTML = out || '<p>暂无信息</p>';\n"
                        + "}\n</script>");
        return html(only == null ? "各省油价" : only + "油价", b.toString());
    }

    private String chart(Account u, String flag) {
        LocalDate today = LocalDate.now();
        List<LocalDate[]> buckets = new ArrayList<>();
        if (flag.equals("2")) {
            // Flag 2 gives four 7-day windows ending today. Flag 1 gives the last 3 calendar
            // months and any other value gives 6, each counting the current month.
            for (int i = 3; i >= 0; i--) buckets.add(new LocalDate[] {today.minusDays(7L * i + 6), today.minusDays(7L * i)});
        } else {
            int months = flag.equals("1") ? 3 : 6;
            for (int i = months - 1; i >= 0; i--) {
                LocalDate first = today.withDayOfMonth(1).minusMonths(i);
                buckets.add(new LocalDate[] {first, first.plusMonths(1).minusDays(1)});
            }
        }
        StringBuilder b = new StringBuilder("<table border=\"1\"><tr><th>时间段</th><th>囤油(升)</th><th>金额(元)</th><th>加油(升)</th></tr>");
        for (LocalDate[] k : buckets) {
            double stored = 0, paid = 0, fuelled = 0;
            // The end is the last nanosecond of k[1], so entries made on that final day are
            // counted.
            LocalDateTime from = k[0].atStartOfDay(), to = k[1].plusDays(1).atStartOfDay().minusNanos(1);
            for (Record r : records)
                if (r.phone.equals(u.phone) && r.kind.equals("store") && in(r.time, from, to)) {
                    stored += r.litres;
                    paid += r.amount;
                }
            for (Application a : applications)
                if (a.source.equals(u.phone) && a.status.equals("已加油") && in(a.time, from, to)) fuelled += a.litres;
            b.append(row(k[0] + " ~ " + k[1], vol(stored), money(paid), vol(fuelled))).append("</tr>");
        }
        return html(flag.equals("2") ? "近一月" : flag.equals("1") ? "近三月" : "近半年", b.append("</table>").toString());
    }

    private static <T> List<T> sorted(List<T> list, Function<T, LocalDateTime> time) {
        // Sorting a copy leaves the shared lists in insertion order.
        List<T> copy = new ArrayList<>(list);
        copy.sort(Comparator.comparing(time));
        return copy;
    }

    private static LocalDateTime day(String s, boolean end) {
        if (s == null) return null;
        try {
            String[] p = s.trim().split("-");
            LocalDate d = LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            // A bad or partial date gives null, which in() treats as an open bound.
            return end ? d.plusDays(1).atStartOfDay().minusNanos(1) : d.atStartOfDay();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean in(LocalDateTime t, LocalDateTime from, LocalDateTime to) {
        return (from == null || !t.isBefore(from)) && (to == null || !t.isAfter(to));
    }

    private static String row(String... cells) {
        StringBuilder b = new StringBuilder("<tr>");
        for (String c : cells) b.append("<td>").append(esc(c)).append("</td>");
        return b.toString();
    }

    private static String button(String label, String... args) {
        StringBuilder js = new StringBuilder("AndroidWebView.showInfoFromJs(");
        for (int i = 0; i < args.length; i++)
            js.append(i == 0 ? "" : ",").append('\'').append(args[i].replace("\\", "\\\\").replace("'", "\\'")).append('\'');
        return "<button onclick=\"" + esc(js.append(")").toString()) + "\">" + esc(label) + "</button>";
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
