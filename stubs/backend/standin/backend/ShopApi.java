package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static standin.backend.SchoolServer.result;

/**
 * The shop: the services on sale ("products", each a module of "modules" with its price, unit and
 * what the checkout asks for: show_type 0 an address, 1 a child, 2 both; goods_type "1" is shipped),
 * the parent's orders (status 1 unpaid, 2 paid, 3 shipped, 4 received, -1 cancelled) and paying
 * them. Paying only prepares a WeChat or Alipay payment: an order is paid when WeChat's server
 * notifies this one (wxPayNotify, which nothing here calls by itself); a paid service is added to
 * the child's "purchases".
 */
class ShopApi {
    static final String ORD = "schoolEcology_c/api/order/";

    static void register(SchoolServer server) {
        server.route(ORD + "getProductList", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonObject child = ChildApi.child(server, parent, r.get("studentUuid"));
            JsonArray data = new JsonArray();
            for (JsonElement e : server.store.list("products")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("type").getAsString().equals(r.get("type"))) {
                    JsonObject purchase = child == null ? null : purchase(server, child.get("studentUuid").getAsString(), p.get("goods_uuid").getAsString());
                    data.add(goods(server, p, purchase));
                }
            }
            return list(server, data);
        });
        // The services bought for the child, latest first.
        server.route(ORD + "latestOrderService", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            List<JsonObject> bought = new ArrayList<>();
            for (JsonElement e : server.store.list("purchases")) {
                JsonObject p = e.getAsJsonObject();
                if (ChildApi.child(server, parent, r.get("studentId")) != null && p.get("studentUuid").getAsString().equals(r.get("studentId"))) {
                    bought.add(p);
                }
            }
            bought.sort(Comparator.comparing((JsonObject p) -> p.get("startDate").getAsString()).reversed());
            JsonArray data = new JsonArray();
            for (JsonObject p : page(bought, r)) {
                JsonObject product = product(server, p.get("goods_uuid").getAsString());
                data.add(goods(server, product != null ? product : p, p));
            }
            return list(server, data);
        });
        server.route(ORD + "orderList", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : server.store.list("orders")) {
                if (e.getAsJsonObject().get("parentId").equals(parent.get("userId"))) {
                    mine.add(e.getAsJsonObject());
                }
            }
            mine.sort(Comparator.comparing((JsonObject o) -> o.get("createtime").getAsString()).reversed());
            JsonArray data = new JsonArray();
            for (JsonObject o : page(mine, r)) {
                data.add(bean(server, o));
            }
            return list(server, data);
        });
        server.route(ORD + "getOrderDetail", r -> order(server, r, "uuid", r.get("order_uuid"), o -> one(server, o)));
        server.route(ORD + "createOrder", r -> {
            JsonObject parent = server.store.parentByToken(r.get("token"));
            if (parent == null) {
                return result(false, "登录已过期");
            }
            JsonObject p = product(server, r.get("goodsid"));
            if (p == null || p.get("onsell").getAsInt() != 1) {
                return result(false, "该商品已下架");
            }
            int id = 0;
            for (JsonElement e : server.store.list("orders")) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", id + 1);
            o.addProperty("uuid", UUID.randomUUID().toString().replace("-", ""));
            o.addProperty("order_no", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (id + 1));
            o.add("parentId", parent.get("userId"));
            o.addProperty("status", 1);
            o.add("goodsid", p.get("goods_uuid"));
            o.add("discount", p.get("discount"));
            o.addProperty("pay_type", 0);
            o.addProperty("pay_time", "");
            o.addProperty("send_type", p.get("goods_type").getAsString().equals("1") ? Integer.parseInt("0" + r.get("sendType")) : 0);
            o.addProperty("send_no", "");
            o.addProperty("createtime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            String refused = fill(server, parent, o, r);
            if (refused != null) {
                return result(false, refused);
            }
            server.store.list("orders").add(o);
            return one(server, o);
        });
        // The unpaid order again, with the address, child or amount chosen now.
        server.route(ORD + "modifyOrder", r -> order(server, r, "id", r.get("id"), o -> {
            if (o.get("status").getAsInt() != 1) {
                return result(false, "订单已支付或已取消");
            }
            JsonObject changed = o.deepCopy();
            String refused = fill(server, server.store.parentByToken(r.get("token")), changed, r);
            if (refused != null) {
                return result(false, refused);
            }
            changed.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            return one(server, o);
        }));
        // Confirming receipt (4) of a shipped order, or cancelling (-1) an unpaid one.
        server.route(ORD + "updateStatus", r -> order(server, r, "id", r.get("id"), o -> {
            int status = o.get("status").getAsInt();
            boolean shipped = goodsType(server, o).equals("1") && (status == 2 || status == 3);
            if (!(r.get("status").equals("4") && shipped) && !(r.get("status").equals("-1") && status == 1)) {
                return result(false, "订单当前状态不能进行此操作");
            }
            o.addProperty("status", Integer.parseInt(r.get("status")));
            return one(server, o);
        }));
        server.route(ORD + "deleteOrder", r -> order(server, r, "id", r.get("id"), o -> {
            if (o.get("status").getAsInt() != 1 && o.get("status").getAsInt() != -1) {
                return result(false, "已支付的订单不能删除");
            }
            server.store.list("orders").remove(o);
            return result(true, "删除成功");
        }));
        // Prepares the payment of an unpaid order: WeChat's pay request (1) or Alipay's order string (2).
        server.route(ORD + "app_goPay", r -> order(server, r, "uuid", r.get("order_uuid"), o -> {
            if (o.get("status").getAsInt() != 1) {
                return result(false, "订单已支付或已取消");
            }
            JsonObject data = new JsonObject();
            String nonce = UUID.randomUUID().toString().replace("-", "");
            if (r.get("payType").equals("1")) {
                JsonObject wx = server.store.seed.getAsJsonObject("wxpay");
                // WeChat's prepay_id comes back from its unified order call. Here it is made on
                // the spot from the random nonce, so no payment exists on WeChat's side for it.
                o.addProperty("prepay_id", "wx" + nonce.substring(0, 26));
                String[][] fields = {{"appid", wx.get("appid").getAsString()}, {"noncestr", nonce}, {"package", "Sign=WXPay"},
                        {"partnerid", wx.get("partnerid").getAsString()}, {"prepayid", o.get("prepay_id").getAsString()},
                        {"timestamp", String.valueOf(System.currentTimeMillis() / 1000)}};
                StringBuilder signed = new StringBuilder();
                for (String[] field : fields) {
                    data.addProperty(field[0], field[1]);
                    signed.append(field[0]).append('=').append(field[1]).append('&');
                }
                // WeChat signs an app pay request with MD5 over the fields in ASCII order,
                // followed by "key=" and the merchant's API key. This stub appends the seed's
                // partnerid as that key, so the sign is not one WeChat would check against its
                // own.
                data.addProperty("sign", md5(signed + "key=" + wx.get("partnerid").getAsString()));
            } else if (r.get("payType").equals("2")) {
                // A real Alipay order string carries app_id, charset, sign_type and timestamp, and
                // is signed with the merchant's RSA key. This one holds only the trade number and
                // amount, and its sign is an MD5 of a random nonce.
                data.addProperty("orderInfo", "biz_content={\"out_trade_no\":\"" + o.get("order_no").getAsString()
                        + "\",\"total_amount\":\"" + o.get("total_price").getAsString() + "\"}&method=alipay.trade.app.pay&sign=" + md5(nonce));
            } else {
                return result(false, "不支持的支付方式");
            }
            o.addProperty("pay_type", Integer.parseInt(r.get("payType")));
            JsonObject answer = result(true, "");
            answer.add("data", data);
            return answer;
        }));
        // WeChat's server telling this one an order's payment went through (total_fee in fen).
        server.route(ORD + "wxPayNotify", r -> {
            for (JsonElement e : server.store.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("order_no").getAsString().equals(r.get("out_trade_no")) && o.has("prepay_id") && o.get("status").getAsInt() == 1
                        && r.get("result_code").equals("SUCCESS") && r.get("total_fee").equals(String.valueOf(Math.round(o.get("total_price").getAsDouble() * 100)))) {
                    o.addProperty("status", 2);
                    o.addProperty("pay_type", 1);
                    o.addProperty("pay_time", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
                    bought(server, o);
                    return result(true, "SUCCESS");
                }
            }
            return result(false, "FAIL");
        });
    }

    /**
     * Checks and takes the order's address, child, amount and prices from the request (createOrder
     * and modifyOrder send them alike); why they are refused, or null.
     */
    private static String fill(SchoolServer server, JsonObject parent, JsonObject o, SchoolServer.Request r) {
        JsonObject p = product(server, o.get("goodsid").getAsString());
        int show = p.get("show_type").getAsInt();
        JsonObject address = AddressApi.address(server, parent, r.get("addr_id"));
        JsonObject child = ChildApi.child(server, parent, r.get("student_uuid"));
        if (show != 1 && address == null) {
            return "请选择收货地址";
        }
        if (show != 0 && child == null) {
            return "请选择服务对象";
        }
        if (!r.get("amount").matches("[1-9]\\d{0,2}")) {
            return "购买数量有误";
        }
        if (!r.get("price").equals(p.get("price").getAsString())) {
            return "商品价格已变动，请刷新后重试";
        }
        String freight = show == 1 ? "0" : server.store.seed.get("freight").getAsString();
        if (Double.parseDouble(r.get("ship_price").isEmpty() ? "-1" : r.get("ship_price")) != Double.parseDouble(freight)) {
            return "运费有误，请刷新后重试";
        }
        int amount = Integer.parseInt(r.get("amount"));
        o.addProperty("amount", amount);
        o.add("price", p.get("price"));
        o.addProperty("ship_price", freight);
        o.addProperty("total_price", p.get("price").getAsInt() * amount + Double.parseDouble(freight) - Double.parseDouble(o.get("discount").getAsString()));
        o.addProperty("addr_id", address == null ? "-1" : address.get("id").getAsString());
        o.addProperty("address", address == null ? "" : address.get("province").getAsString() + address.get("city").getAsString()
                + address.get("area").getAsString() + address.get("fullAddr").getAsString());
        o.addProperty("receiver_name", address == null ? "" : address.get("fullName").getAsString());
        o.addProperty("receiver_tel", address == null ? "" : address.get("phoneNum").getAsString());
        o.addProperty("student_uuid", child == null ? "" : child.get("studentUuid").getAsString());
        return null;
    }

    /**
     * A paid service runs for its amount of years from today, or on from the end of the time the
     * child has left.
     */
    private static void bought(SchoolServer server, JsonObject o) {
        if (o.get("student_uuid").getAsString().isEmpty()) {
            return;
        }
        JsonObject p = purchase(server, o.get("student_uuid").getAsString(), o.get("goodsid").getAsString());
        LocalDate today = LocalDate.now();
        if (p == null || LocalDate.parse(p.get("endDate").getAsString()).isBefore(today)) {
            p = new JsonObject();
            p.add("studentUuid", o.get("student_uuid"));
            p.add("goods_uuid", o.get("goodsid"));
            p.addProperty("startDate", today.toString());
            p.addProperty("endDate", today.minusDays(1).toString());
            server.store.list("purchases").add(p);
        }
        p.addProperty("endDate", LocalDate.parse(p.get("endDate").getAsString()).plusYears(o.get("amount").getAsInt()).toString());
    }

    interface OrderAction {
        Object on(JsonObject order) throws Exception;
    }

    /**
     * The action on the parent's order whose key is the value, or the refusal.
     */
    private static Object order(SchoolServer server, SchoolServer.Request r, String key, String value, OrderAction action) throws Exception {
        JsonObject parent = server.store.parentByToken(r.get("token"));
        if (parent == null) {
            return result(false, "登录已过期");
        }
        for (JsonElement e : server.store.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(key).getAsString().equals(value) && o.get("parentId").equals(parent.get("userId"))) {
                return action.on(o);
            }
        }
        return result(false, "订单不存在");
    }

    /**
     * An order as the app's bean OrderItemsListBean reads it.
     */
    private static JsonObject bean(SchoolServer server, JsonObject o) {
        JsonObject b = o.deepCopy();
        b.remove("parentId");
        b.remove("prepay_id");
        JsonObject p = product(server, o.get("goodsid").getAsString());
        b.addProperty("goods_name", name(server, o.get("goodsid").getAsString()));
        for (String key : new String[]{"goods_type", "show_type", "oldPrice", "unit"}) {
            b.add(key, p.get(key));
        }
        JsonObject images = new JsonObject();
        images.add("thumbnail", p.get("image"));
        b.addProperty("productImageList", images.toString());
        int status = o.get("status").getAsInt();
        b.addProperty("paid_fee", status >= 2 ? o.get("total_price").getAsString() : "0");
        for (JsonElement e : server.store.list("children")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("studentUuid").equals(o.get("student_uuid")) && c.get("parentId").equals(o.get("parentId"))) {
                JsonObject card = ChildApi.card(server, c);
                b.add("fwdx_name", card.get("studentName"));
                b.add("fwdx_class", card.get("className"));
                b.add("unitName", card.get("unitName"));
            }
        }
        return b;
    }

    private static JsonObject one(SchoolServer server, JsonObject o) {
        JsonObject answer = result(true, "");
        answer.addProperty("baseFilePath", server.store.fileUrl());
        answer.add("data", bean(server, o));
        return answer;
    }

    private static JsonObject list(SchoolServer server, JsonArray data) {
        JsonObject answer = result(true, "");
        answer.addProperty("baseFilePath", server.store.fileUrl());
        answer.add("data", data);
        return answer;
    }

    /**
     * A service as the app's bean GoodListBean reads it, with the time the child has it.
     */
    private static JsonObject goods(SchoolServer server, JsonObject p, JsonObject purchase) {
        JsonObject g = new JsonObject();
        g.add("uuid", p.get("goods_uuid"));
        g.addProperty("goods_name", name(server, p.get("goods_uuid").getAsString()));
        g.addProperty("linkUrl", p.has("link") ? server.store.origin + p.get("link").getAsString() : "");
        JsonObject images = new JsonObject();
        images.add("sourceImage", p.get("image"));
        images.add("bigImage", p.get("image"));
        g.add("productImageList", images);
        g.addProperty("onsell", p.has("onsell") ? p.get("onsell").getAsInt() : 0);
        JsonObject module = module(server, p.get("goods_uuid").getAsString());
        g.addProperty("needCard", module != null && module.has("needCard") ? module.get("needCard").getAsInt() : 0);
        g.addProperty("beginTime", purchase == null ? "" : purchase.get("startDate").getAsString() + " 00:00:00");
        g.addProperty("expireTime", purchase == null ? "" : purchase.get("endDate").getAsString() + " 23:59:59");
        // What the product page hands the checkout (the bean does not read it).
        for (String key : new String[]{"price", "oldPrice", "discount", "unit", "show_type"}) {
            g.add(key, p.get(key));
        }
        return g;
    }

    static JsonObject product(SchoolServer server, String uuid) {
        for (JsonElement e : server.store.list("products")) {
            if (e.getAsJsonObject().get("goods_uuid").getAsString().equals(uuid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject module(SchoolServer server, String uuid) {
        for (JsonElement e : server.store.list("modules")) {
            if (e.getAsJsonObject().get("goods_uuid").getAsString().equals(uuid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String name(SchoolServer server, String uuid) {
        JsonObject module = module(server, uuid);
        return module == null ? "" : module.get("module_name").getAsString();
    }

    private static String goodsType(SchoolServer server, JsonObject o) {
        return product(server, o.get("goodsid").getAsString()).get("goods_type").getAsString();
    }

    /**
     * The child's latest purchase of the service, or null.
     */
    private static JsonObject purchase(SchoolServer server, String studentUuid, String goodsUuid) {
        JsonObject latest = null;
        for (JsonElement e : server.store.list("purchases")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("studentUuid").getAsString().equals(studentUuid) && p.get("goods_uuid").getAsString().equals(goodsUuid)
                    && (latest == null || p.get("endDate").getAsString().compareTo(latest.get("endDate").getAsString()) > 0)) {
                latest = p;
            }
        }
        return latest;
    }

    private static List<JsonObject> page(List<JsonObject> all, SchoolServer.Request r) {
        int size = r.get("pageSize").isEmpty() ? 15 : Integer.parseInt(r.get("pageSize"));
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, digest));
    }
}
