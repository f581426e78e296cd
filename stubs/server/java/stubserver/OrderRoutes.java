package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Products and orders. Services are sold by semester (spring 02-15..07-15, autumn 09-01..01-20);
 * the current and the next semester can be bought. Orders stay unpaid: there is no WeChat here,
 * only the pay parameters; StubServer.markOrderPaid stands for the payment notification, and the
 * semesters it covers then show in the product detail, the family list and the payment records.
 */
final class OrderRoutes {
    static final int WINDOW = 2;
    static final String WX_APP_ID = "wx0000stubtigercloud";
    static final String WX_PARTNER_ID = "1900000109";

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private final String apiKey = Long.toHexString(new SecureRandom().nextLong());

    OrderRoutes(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.get("api-order/product/selectProductListBySpeciesId/", this::products);
        r.post("api-order/app/product/", this::productDetail);
        r.post("api-p/viewFamilyGroupChildAccountTollServiceList/", this::familyOfProduct);
        r.post("api-order/order/addOrder/", req -> addOrder(req, false));
        r.post("api-order/order/addTollServiceOrder/", req -> addOrder(req, true));
        r.post("api-order/weixin/appPay/", this::payMsg);
        r.get("api-order/order/payment/", this::payRecords);
    }

    // ---- semesters ----

    /** The current (or next to start) semester and the ones after it, as [start, end]. */
    static List<String[]> semesters(LocalDate today, int n) {
        List<String[]> out = new ArrayList<>();
        for (int y = today.getYear() - 1; out.size() < n; y++) {
            LocalDate[][] both = {{LocalDate.of(y, 2, 15), LocalDate.of(y, 7, 15)},
                    {LocalDate.of(y, 9, 1), LocalDate.of(y + 1, 1, 20)}};
            for (LocalDate[] s : both) {
                if (!s[1].isBefore(today) && out.size() < n) {
                    out.add(new String[]{Dates.day(s[0]), Dates.day(s[1])});
                }
            }
        }
        return out;
    }

    private static String endOf(String start) {
        LocalDate s = LocalDate.parse(start);
        return s.getMonthValue() == 2 ? Dates.day(LocalDate.of(s.getYear(), 7, 15))
                : Dates.day(LocalDate.of(s.getYear() + 1, 1, 20));
    }

    private Set<String> covered(String key) {
        Set<String> s = store.coverage.get(key);
        return s == null ? new HashSet<String>() : s;
    }

    /** Semesters of the window not yet paid for under a coverage key. */
    private List<String> open(String key) {
        List<String> out = new ArrayList<>();
        Set<String> c = covered(key);
        for (String[] s : semesters(Dates.today(), WINDOW)) {
            if (!c.contains(s[0])) {
                out.add(s[0]);
            }
        }
        return out;
    }

    /** The end of the last paid semester, or "" when none is paid. */
    private String paidUntil(String key) {
        String last = null;
        for (String s : covered(key)) {
            if (last == null || s.compareTo(last) > 0) {
                last = s;
            }
        }
        return last == null ? "" : endOf(last);
    }

    static boolean markPaid(Store store, String orderId) {
        Model.Order o = orderId == null ? null : store.orders.get(orderId);
        if (o == null || o.paid) {
            return o != null;
        }
        o.paid = true;
        o.payTime = System.currentTimeMillis();
        String end = "";
        if ("1".equals(o.orderType)) {
            end = cover(store, "1:" + o.studID, o.amount);
        } else {
            for (Model.OrderItem i : o.items) {
                String e = cover(store, "5:" + o.studID + ":" + i.accepterUserId, i.amount);
                end = e.compareTo(end) > 0 ? e : end;
            }
        }
        o.endTime = end;
        return true;
    }

    /** Adds up to n open semesters to a coverage key; the end of the last one covered. */
    private static String cover(Store store, String key, int n) {
        Set<String> c = store.coverage.get(key);
        if (c == null) {
            c = new HashSet<>();
            store.coverage.put(key, c);
        }
        String end = "";
        for (String[] s : semesters(Dates.today(), WINDOW + 8)) {
            if (n <= 0) {
                break;
            }
            if (c.add(s[0])) {
                n--;
            }
        }
        for (String s : c) {
            String e = endOf(s);
            end = e.compareTo(end) > 0 ? e : end;
        }
        return end;
    }

    // ---- products ----

    private Model.Product product(String scID, String type) {
        for (Model.Product p : store.seed.products) {
            if (p.scID.equals(scID) && p.type.equals(type)) {
                return p;
            }
        }
        return null;
    }

    private Resp products(Req req) {
        Model.School sc = store.school(req.need("scID"));
        List<Object> out = new ArrayList<>();
        for (Model.Product p : store.seed.products) {
            if (p.scID.equals(sc.scID)) {
                out.add(Json.o("productId", p.productId, "productCode", p.productCode, "productName", p.productName,
                        "price", p.price, "presentPrice", p.presentPrice, "discount", p.discount, "type", p.type,
                        "cycle", p.cycle, "description", p.description, "status", "1",
                        "createDate", "2023-08-01 09:00:00", "createID", "1"));
            }
        }
        return Resp.ok(out);
    }

    private Model.Student familyStudent(Req req, String studID) {
        Model.Student s = store.student(studID);
        if (!store.isMember(req.user, s.studID)) {
            throw ApiError.forbidden("只能为自己的孩子购买服务");
        }
        return s;
    }

    private Resp productDetail(Req req) {
        Model.Student s = familyStudent(req, req.need("studId"));
        String type = req.need("code");
        Model.Product p = product(store.schoolOf(s).scID, type);
        if (p == null) {
            return Resp.refuse("本校暂未开通该服务");
        }
        Model.Clazz c = store.classes.get(s.classID);
        String key = "1:" + s.studID;
        String until = paidUntil(key);
        return Resp.ok(Json.o("productId", p.productId, "productName", p.productName, "productPrice", p.price / 100.0,
                "cycle", "1".equals(type) ? open(key).size() : WINDOW,
                "endDate", "1".equals(type) ? (until.isEmpty() ? "未开通" : until) : "",
                "studID", Integer.parseInt(s.studID), "studentName", s.studName,
                "classID", Integer.parseInt(c.classID), "className", c.className,
                "gradeID", Integer.parseInt(c.gradeID), "gradeName", store.gradeOf(c).gradeName, "type", p.type));
    }

    private Resp familyOfProduct(Req req) {
        Model.Student s = familyStudent(req, req.need("studID"));
        Model.FamilyGroup f = store.familyOf(s.studID);
        List<Object> out = new ArrayList<>();
        for (Model.Member m : f.members) {
            if (m.userID == req.user.userId) {
                continue;
            }
            String key = "5:" + s.studID + ":" + m.userID;
            Map<String, Object> row = FamilyRoutes.familyRow(store, req, f, m);
            row.put("dateDue", paidUntil(key));
            row.put("purchasableSemesterCount", open(key).size());
            row.put("selectCount", 0);
            out.add(row);
        }
        return Resp.ok(out);
    }

    // ---- orders ----

    private Resp addOrder(Req req, boolean family) {
        if (req.needInt("userId") != req.user.userId) {
            throw ApiError.forbidden("只能以本人身份下单");
        }
        Model.Student s = familyStudent(req, req.need("purchaserId"));
        if (!store.isManager(req.user, store.familyOf(s.studID))) {
            return Resp.refuse("只有家庭组管理员可以购买服务");
        }
        String type = req.need("orderType");
        if (!type.equals(family ? "5" : "1")) {
            return Resp.refuse("订单类型错误");
        }
        Model.Product p = product(store.schoolOf(s).scID, type);
        if (p == null || !p.productId.equals(req.need("productId"))) {
            return Resp.refuse("商品不存在");
        }
        Model.Order o = new Model.Order();
        int amount = req.intOr("amount", 0);
        if (family) {
            Model.FamilyGroup f = store.familyOf(s.studID);
            List<JsonObject> list = req.objects("list");
            if (list.isEmpty()) {
                return Resp.refuse("请选择家庭成员");
            }
            int sum = 0;
            for (JsonObject i : list) {
                Model.OrderItem item = new Model.OrderItem();
                item.accepterUserId = i.has("accepterUserId") ? i.get("accepterUserId").getAsInt() : 0;
                item.amount = i.has("amount") ? i.get("amount").getAsInt() : 0;
                item.accepterPhone = i.has("accepterPhone") && !i.get("accepterPhone").isJsonNull()
                        ? i.get("accepterPhone").getAsString() : null;
                item.reText = i.has("reText") && !i.get("reText").isJsonNull() ? i.get("reText").getAsString() : null;
                if (store.member(f, item.accepterUserId) == null || item.accepterUserId == req.user.userId) {
                    return Resp.refuse("受赠人不在家庭组中");
                }
                int max = open("5:" + s.studID + ":" + item.accepterUserId).size();
                if (item.amount < 1 || item.amount > max) {
                    return Resp.refuse("购买学期数超出可购买范围");
                }
                sum += item.amount;
                o.items.add(item);
            }
            amount = sum;
        } else if (amount < 1 || amount > open("1:" + s.studID).size()) {
            return Resp.refuse("购买学期数超出可购买范围");
        }
        if (req.intOr("orderMoney", -1) != amount * p.price) {
            return Resp.refuse("订单金额不正确");
        }
        o.orderId = store.newId();
        o.orderNo = "TY" + LocalDateTime.now(Dates.zone()).format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + o.orderId;
        o.productId = p.productId;
        o.orderType = type;
        o.studID = s.studID;
        o.userId = req.user.userId;
        o.amount = amount;
        o.orderMoney = amount * p.price;
        o.payer = req.p("payer");
        o.phone = req.p("phone");
        o.createTime = System.currentTimeMillis();
        store.orders.put(o.orderId, o);
        return Resp.ok(Json.o("orderId", o.orderId));
    }

    private Resp payMsg(Req req) {
        Model.Order o = store.orders.get(req.need("orderId"));
        if (o == null || o.userId != req.user.userId) {
            return Resp.refuse("订单不存在");
        }
        if (o.paid) {
            return Resp.refuse("订单已支付");
        }
        String nonce = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The prepayId is built here from the timestamp and order id rather than returned by
        // WeChat Pay's unified-order call, and apiKey is a random value made at start-up, so these
        // parameters and their MD5 sign let a client assemble a WeChat Pay request but not
        // complete a real payment.
        String prepayId = "wx" + timeStamp + o.orderId;
        String pkg = "Sign=WXPay";
        String signText = "appid=" + WX_APP_ID + "&noncestr=" + nonce + "&package=" + pkg + "&partnerid="
                + WX_PARTNER_ID + "&prepayid=" + prepayId + "&timestamp=" + timeStamp + "&key=" + apiKey;
        return Resp.ok(Json.o("appId", WX_APP_ID, "partnerId", WX_PARTNER_ID, "prepayId", prepayId,
                "nonceStr", nonce, "timeStamp", timeStamp, "packageValue", pkg, "sign", md5(signText)));
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Resp payRecords(Req req) {
        List<Model.Order> paid = new ArrayList<>();
        for (Model.Order o : store.orders.values()) {
            if (o.paid && o.userId == req.user.userId) {
                paid.add(o);
            }
        }
        paid.sort((a, b) -> Long.compare(b.payTime, a.payTime));
        List<Object> out = new ArrayList<>();
        for (Model.Order o : paid) {
            Model.Student s = store.students.get(o.studID);
            Model.Clazz c = store.classes.get(s.classID);
            Model.Product p = null;
            for (Model.Product x : store.seed.products) {
                if (x.productId.equals(o.productId)) {
                    p = x;
                }
            }
            out.add(Json.o("orderNo", o.orderNo, "orderType", o.orderType, "endTime", o.endTime,
                    "productName", p == null ? "" : p.productName, "payMoney", String.valueOf(o.orderMoney),
                    "studName", s.studName, "gradeName", store.gradeOf(c).gradeName, "className", c.className,
                    "payTime", String.valueOf(o.payTime), "status", "1"));
        }
        return Resp.ok(out);
    }
}
