// Part of the stand-in backend (see StandInServer): the VIP shop - products on sale (1013), the user's coupons
// (1014), orders (1127 create, 1128 state) and the member agreement page. Orders stay unpaid: only a test's own
// call (markPaid) pays one, and only a paid order makes its user VIP.
package server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VipCommands {
    private VipCommands() {
    }

    public static final class Product {
        public final String productId;
        public final String name;
        public final String price;
        public final String promotionPrice;
        final transient long days;

        public Product(String productId, String name, String price, String promotionPrice, long days) {
            this.productId = productId;
            this.name = name;
            this.price = price;
            this.promotionPrice = promotionPrice;
            this.days = days;
        }
    }

    public static final class Order {
        public final String outTradeNo;
        public final String userid;
        public final Product product;
        public final String fee;
        public volatile String status = "WAIT_BUYER_PAY";

        Order(String outTradeNo, String userid, Product product, String fee) {
            this.outTradeNo = outTradeNo;
            this.userid = userid;
            this.product = product;
            this.fee = fee;
        }
    }

    /** What is on sale, in the shop's own order. */
    public static final List<Product> PRODUCTS = new CopyOnWriteArrayList<>(List.of(
            new Product("vip_quarter", "季度会员", "128", "58", 92),
            new Product("vip_year", "年度会员", "298", "128", 366),
            new Product("vip_month", "月度会员", "68", "30", 31)));
    /** Price off of the coupon offered to users who are not VIP; null: none offered. */
    public static volatile String couponPrice = "10";
    public static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();

    static void register() {
        StandInServer.command("1013", VipCommands::products);
        StandInServer.command("1014", VipCommands::coupons);
        StandInServer.command("1127", VipCommands::createOrder);
        StandInServer.command("1128", VipCommands::orderState);
        StandInServer.path("/vip/agreement", VipCommands::agreement);
    }

    /** Pays an order (what the payment service would report) and makes its user VIP for the product's days. */
    public static void markPaid(String outTradeNo) {
        Order order = ORDERS.get(outTradeNo);
        order.status = "TRADE_SUCCESS";
        State.User user = State.user(order.userid);
        long now = System.currentTimeMillis() / 1000;
        user.vipEnd = Math.max(user.vipEnd, now) + order.product.days * 86400;
    }

    /** The orders a user made, oldest first. */
    public static List<Order> ordersOf(String userid) {
        List<Order> list = new ArrayList<>();
        for (Order o : ORDERS.values()) {
            if (o.userid.equals(userid)) {
                list.add(o);
            }
        }
        list.sort((a, b) -> a.outTradeNo.compareTo(b.outTradeNo));
        return list;
    }

    private static void products(StandInServer.Exchange ex) throws Exception {
        if (PRODUCTS.isEmpty()) {
            ex.fail("暂无可购买的会员");
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("chargelist", PRODUCTS);
        ex.v1("0", "成功", answer);
    }

    private static void coupons(StandInServer.Exchange ex) throws Exception {
        State.User user = ex.user();
        if (user == null) {
            ex.fail("用户id不存在");
            return;
        }
        List<Map<String, String>> coupons = new ArrayList<>();
        if (couponPrice != null && user.vipEnd <= System.currentTimeMillis() / 1000) {
            Map<String, String> c = new LinkedHashMap<>();
            c.put("price", couponPrice);
            c.put("desc", "开通会员立减" + couponPrice + "元");
            c.put("endtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .format(new Date(System.currentTimeMillis() + 3 * 86400_000L)));
            coupons.add(c);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("coupo", coupons);
        ex.v1("0", "成功", answer);
    }

    private static void createOrder(StandInServer.Exchange ex) throws Exception {
        State.User user = ex.user();
        if (user == null) {
            ex.fail("用户id不存在");
            return;
        }
        Product product = null;
        for (Product p : PRODUCTS) {
            if (p.productId.equals(ex.str("productName"))) {
                product = p;
            }
        }
        if (product == null) {
            ex.fail("没有这个商品");
            return;
        }
        Order order = new Order(System.currentTimeMillis() + UUID.randomUUID().toString().substring(0, 8),
                user.userid, product, ex.str("fee"));
        ORDERS.put(order.outTradeNo, order);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("out_trade_no", order.outTradeNo);
        ex.v1("0", "成功", answer);
    }

    private static void orderState(StandInServer.Exchange ex) throws Exception {
        Order order = ORDERS.get(ex.str("out_trade_no"));
        if (order == null || !order.userid.equals(ex.userId())) {
            ex.fail("订单不存在");
            return;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("out_trade_no", order.outTradeNo);
        result.put("orderStatus", order.status);
        result.put("fee", order.fee);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", result);
        ex.v1("0", "成功", answer);
    }

    private static void agreement(StandInServer.Exchange ex) throws Exception {
        StringBuilder html = new StringBuilder("<html><body><h3>会员协议</h3><ol>");
        for (Product p : PRODUCTS) {
            html.append("<li>").append(p.name).append("：").append(p.promotionPrice).append("元，会员期 ")
                    .append(p.days).append(" 天</li>");
        }
        html.append("</ol><p>会员为虚拟商品，开通后立即生效，不支持退款。</p></body></html>");
        ex.bytes("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }
}
