package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the app's backend: orders. Check-out (goods info, save), payment (wallet for real;
 * Alipay and WeChat Pay hand out an unsigned order that nothing pays), the order lists by status for
 * customers, stores, partners and QR (custom) orders, details, cancel, receipt, reviews, logistics
 * and the measurer's position. Seed: data/orders.json (orders, comments, measurer_locations).
 *
 * Table "orders", one row per order, shared by every area that makes orders (fields are the app's
 * OrderBean/OrderDetailBean names):
 *   Id, OrderNumber, Kind ("goods" check-out | "made" made-to-measure booking | "qr" QR/custom order),
 *   UserId (buyer), StoreId (a stores row, "" for none), IsStore ("0"/"1"), IsMade ("0" goods, "1" made),
 *   ShareId (the partner who brought the buyer, "" for none), OrderStatus (0 unpaid, 1/2 waiting for
 *   a measurer, 3 waiting for measuring, 4 to ship, 11 waiting for fabric codes, 5 shipped, 9 received
 *   and to review, 6 done, 10 cancelled), GoodsMoney, CouponsMoney, OrderMoney, GoodsNum, PayType
 *   ("0" Alipay, "1" WeChat, "2" wallet; "" unpaid), PayTime, CreateTime, ConfirmGoodsTime,
 *   FinishTime, TakeGoods ("0" in store, "1" courier), CAddressName, CProvince, CCity, CDistrict,
 *   CAddress, CDeliverTel, Memo, SelfPerson, SelfTel, MakeMeasureId, MakeTime, MassBodyTime, BodyData,
 *   ExpressName, ExpressNumber, ExpressLog [{Context, Time}],
 *   GoodsList [{Id, OrderId, GoodsId, MaterialId, MaterialName, GoodsName, GoodsNumber, GoodsPrice,
 *   GoodsNum, SubTotal, PicUrl, SizeName, IsComment}].
 * Table "comments" (reviews, read by the goods detail): Id, OrderId, GoodsId, MaterialId,
 *   MaterialName, UserId, GoodsLev, StoreLev, MeterLev (numbers), Content, PicUrls ("k1,k2,"), CommentTime.
 */
public class OrderApi implements Area {

    static final String API = "/web/admin/api/order/";

    @Override
    public void register(Server s) {
        s.api("/web/admin/api/order-two/goodsinfo2", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject user = c.user();
                boolean vip = "3".equals(Json.str(user, "MemberType"));
                JsonArray list = new JsonArray();
                BigDecimal sum = BigDecimal.ZERO;
                for (String line : items(c, "GoodsId")) {
                    String[] p = line.split(",");
                    JsonObject g = goods(c, p[0]);
                    int num = count(p.length > 1 ? p[1] : "");
                    JsonObject m = material(g);
                    String price = vip ? Json.str(m, "MaterialVipPrice") : Json.str(m, "MaterialPrice");
                    sum = sum.add(new BigDecimal(price).multiply(new BigDecimal(num)));
                    list.add(Json.obj("Id", Json.str(g, "Id"), "GoodsName", Json.str(g, "GoodsName"),
                            "GoodsNumber", Json.str(g, "GoodsNumber"), "GoodsPrice", Json.str(g, "GoodsPrice"),
                            "VipPrice", Json.str(g, "VipPrice"), "PicUrl", Json.str(g, "PicUrl").split(",")[0],
                            "Num", String.valueOf(num), "MaterialPrices", Json.str(m, "MaterialPrice"),
                            "MaterialVipPrices", Json.str(m, "MaterialVipPrice"), "MaterialNames", Json.str(m, "MaterialName")));
                }
                return Json.obj("GoodsList", list, "CouponsMoney", "0.00", "GoodsMoney", money(sum));
            }
        });
        s.api("/web/admin/api/order-two/ordersave", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject user = c.user();
                String name = c.need("ReceivingName", "请选择收货地址");
                State st = c.state();
                String id = st.nextId("orders", "Id");
                JsonArray goodsList = new JsonArray();
                BigDecimal sum = BigDecimal.ZERO;
                int total = 0;
                for (String line : items(c, "GoodsIds")) {
                    // goodsId,size,price,num: the price is the server's own, not the one sent
                    String[] p = line.split(",", -1);
                    JsonObject g = goods(c, p[0]);
                    int num = count(p.length > 3 ? p[3] : "");
                    JsonObject m = material(g);
                    BigDecimal price = new BigDecimal("3".equals(Json.str(user, "MemberType"))
                            ? Json.str(m, "MaterialVipPrice") : Json.str(m, "MaterialPrice"));
                    BigDecimal sub = price.multiply(new BigDecimal(num));
                    sum = sum.add(sub);
                    total += num;
                    goodsList.add(Json.obj("Id", id + "0" + (goodsList.size() + 1), "OrderId", id, "GoodsId", Json.str(g, "Id"),
                            "MaterialId", Json.str(m, "MaterialId"), "MaterialName", Json.str(m, "MaterialName"),
                            "GoodsName", Json.str(g, "GoodsName"), "GoodsNumber", Json.str(g, "GoodsNumber"),
                            "GoodsPrice", money(price), "GoodsNum", String.valueOf(num), "SubTotal", money(sub),
                            "PicUrl", Json.str(g, "PicUrl").split(",")[0], "SizeName", p.length > 1 ? p[1] : "", "IsComment", "0"));
                }
                if (goodsList.size() == 0) {
                    throw Call.refuse("请选择商品");
                }
                JsonObject order = Json.obj("Id", id, "OrderNumber", st.now().replaceAll("\\D", "") + id, "Kind", "goods",
                        "UserId", Json.str(user, "UserId"), "StoreId", "", "IsStore", "0", "IsMade", "0",
                        "ShareId", Json.str(user, "ParentId"), "OrderStatus", "0", "GoodsMoney", money(sum),
                        "CouponsMoney", "0.00", "OrderMoney", money(sum), "GoodsNum", String.valueOf(total), "PayType", "",
                        "PayTime", "", "CreateTime", st.now(), "TakeGoods", "1", "CAddressName", name,
                        "CProvince", c.str("Province"), "CCity", c.str("City"), "CDistrict", c.str("District"),
                        "CAddress", c.str("CAddress"), "CDeliverTel", c.str("MobileNo"), "Memo", "", "GoodsList", goodsList);
                st.insert("orders", order);
                return Json.array(id);
            }
        });
        Server.Handler pay = new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject user = c.user();
                JsonObject order = own(c, user);
                if (!"0".equals(Json.str(order, "OrderStatus"))) {
                    throw Call.refuse("该订单不是待付款状态");
                }
                String type = c.str("PayType");
                String money = Json.str(order, "OrderMoney");
                if ("0".equals(type)) {
                    // Billing is not rebuilt: an unsigned Alipay order string; nothing pays it.
                    return Json.array("app_id=&method=alipay.trade.app.pay&charset=utf-8&out_trade_no="
                            + Json.str(order, "OrderNumber") + "&total_amount=" + money + "&sign=");
                }
                if ("1".equals(type)) {
                    // Billing is not rebuilt: a WeChat Pay request with no key behind it.
                    return Json.array(Json.obj("appid", "", "noncestr", Json.str(order, "OrderNumber"), "package", "Sign=WXPay",
                            "partnerid", "", "prepayid", "", "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", ""));
                }
                if (!"2".equals(type)) {
                    throw Call.refuse("请选择一种支付方式");
                }
                BigDecimal balance = new BigDecimal(Json.str(user, "BalanceMoney").isEmpty() ? "0" : Json.str(user, "BalanceMoney"));
                BigDecimal due = new BigDecimal(money);
                if (balance.compareTo(due) < 0) {
                    throw Call.refuse("余额不足");
                }
                user.addProperty("BalanceMoney", money(balance.subtract(due)));
                order.addProperty("PayType", "2");
                order.addProperty("PayTime", c.state().now());
                // goods go to shipping; a made-to-measure order waits for a measurer
                order.addProperty("OrderStatus", "1".equals(Json.str(order, "IsMade")) || "1".equals(Json.str(order, "IsStore")) ? "1" : "4");
                return Json.array(Json.str(order, "Id"));
            }
        };
        s.api("/web/admin/api/pay/orderpay2", pay);
        s.api("/web/admin/api/pay/selforderpay", pay);

        s.api(API + "orderlist", list(new Mine() {
            @Override
            public boolean of(Call c, JsonObject user, JsonObject order) {
                return Json.str(order, "UserId").equals(Json.str(user, "UserId")) && !"qr".equals(Json.str(order, "Kind"));
            }
        }, true));
        s.api(API + "storeorderlist", list(new Mine() {
            @Override
            public boolean of(Call c, JsonObject user, JsonObject order) {
                return storeOwner(c, order, user) && !"qr".equals(Json.str(order, "Kind"));
            }
        }, true));
        s.api(API + "shareorderlist", list(new Mine() {
            @Override
            public boolean of(Call c, JsonObject user, JsonObject order) {
                return Json.str(order, "ShareId").equals(Json.str(user, "UserId")) && !"qr".equals(Json.str(order, "Kind"));
            }
        }, true));
        s.api(API + "qrorderlist", list(new Mine() {
            @Override
            public boolean of(Call c, JsonObject user, JsonObject order) {
                return "qr".equals(Json.str(order, "Kind")) && (Json.str(order, "UserId").equals(Json.str(user, "UserId"))
                        || storeOwner(c, order, user) || Json.str(order, "ShareId").equals(Json.str(user, "UserId")));
            }
        }, false));

        Server.Handler detail = new Server.Handler() {
            @Override
            public Object handle(Call c) {
                return Json.array(detail(c, seen(c, c.user())));
            }
        };
        s.api(API + "orderdetail", detail);
        s.api(API + "orderdetailb", detail);
        s.api("/web/admin/api/order-two/orderdetail", detail);

        s.api(API + "ordercancel", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject user = c.user();
                JsonObject order = own(c, user);
                String status = Json.str(order, "OrderStatus");
                if (!Arrays.asList("0", "1", "2", "3").contains(status)) {
                    throw Call.refuse("该订单已不能取消");
                }
                if ("2".equals(Json.str(order, "PayType")) && !"0".equals(status)) {
                    // paid from the wallet: the money goes back
                    user.addProperty("BalanceMoney", money(new BigDecimal(Json.str(user, "BalanceMoney"))
                            .add(new BigDecimal(Json.str(order, "OrderMoney")))));
                }
                order.addProperty("OrderStatus", "10");
                order.addProperty("FinishTime", c.state().now());
                return Json.array(Json.str(order, "Id"));
            }
        });
        s.api(API + "takegoods", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject order = own(c, c.user());
                if (!"5".equals(Json.str(order, "OrderStatus"))) {
                    throw Call.refuse("该订单不是待收货状态");
                }
                order.addProperty("OrderStatus", "9");
                order.addProperty("ConfirmGoodsTime", c.state().now());
                return Json.array(Json.str(order, "Id"));
            }
        });
        s.api(API + "comment", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject user = c.user();
                JsonObject order = own(c, user);
                if (!"9".equals(Json.str(order, "OrderStatus"))) {
                    throw Call.refuse("该订单不是待评价状态");
                }
                JsonElement list = c.get("CommentList");
                if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
                    throw Call.refuse("请填写评价");
                }
                State st = c.state();
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject in = e.getAsJsonObject();
                    st.insert("comments", Json.obj("OrderId", Json.str(order, "Id"), "GoodsId", Json.str(in, "GoodsId"),
                            "MaterialId", Json.str(in, "MaterialId"), "MaterialName", Json.str(in, "MaterialName"),
                            "UserId", Json.str(user, "UserId"), "GoodsLev", level(in, "GoodsLev"), "StoreLev", level(in, "StoreLev"),
                            "MeterLev", level(in, "MeterLev"), "Content", Json.str(in, "Content"),
                            "PicUrls", Json.str(in, "PicUrls"), "CommentTime", st.now()));
                    for (JsonElement g : order.getAsJsonArray("GoodsList")) {
                        if (Json.str(g.getAsJsonObject(), "GoodsId").equals(Json.str(in, "GoodsId"))) {
                            g.getAsJsonObject().addProperty("IsComment", "1");
                        }
                    }
                }
                order.addProperty("OrderStatus", "6");
                order.addProperty("FinishTime", st.now());
                return Json.array(Json.str(order, "Id"));
            }
        });
        s.api(API + "expressinfo", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject order = seen(c, c.user());
                if (Json.str(order, "ExpressNumber").isEmpty()) {
                    throw Call.refuse("暂无物流信息");
                }
                JsonArray log = order.has("ExpressLog") ? order.getAsJsonArray("ExpressLog") : new JsonArray();
                return Json.obj("Name", Json.str(order, "ExpressName"), "ExpressNumber", Json.str(order, "ExpressNumber"), "List", log);
            }
        });
        s.api(API + "getlocation", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                c.user();
                JsonObject at = c.state().find("measurer_locations", "UserId", c.str("MeasureId"));
                if (at == null) {
                    throw Call.refuse("暂无量体师位置");
                }
                return Json.pick(at, "Longitude", "Latitude");
            }
        });
    }

    /** Which orders a list shows to the user. */
    interface Mine {
        boolean of(Call c, JsonObject user, JsonObject order);
    }

    /** A paged list, newest first, filtered by the tab's Type; nested [[...]] or flat [...]. */
    static Server.Handler list(final Mine mine, final boolean nested) {
        return new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject user = c.user();
                String type = c.str("Type");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject o : c.state().rows("orders")) {
                    if (mine.of(c, user, o) && inTab(type, Json.str(o, "OrderStatus"))) {
                        rows.add(o);
                    }
                }
                Collections.sort(rows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(Long.parseLong(Json.str(b, "Id")), Long.parseLong(Json.str(a, "Id")));
                    }
                });
                JsonArray page = c.page(rows);
                return nested ? Json.array(page) : page;
            }
        };
    }

    /** The status tabs: "" all, "3" to measure (1, 2, 3), "4" to ship (4, 11), else that status. */
    static boolean inTab(String type, String status) {
        if (type.isEmpty()) {
            return true;
        }
        if ("3".equals(type)) {
            return Arrays.asList("1", "2", "3").contains(status);
        }
        if ("4".equals(type)) {
            return Arrays.asList("4", "11").contains(status);
        }
        return type.equals(status);
    }

    static boolean storeOwner(Call c, JsonObject order, JsonObject user) {
        JsonObject store = c.state().find("stores", "Id", Json.str(order, "StoreId"));
        return store != null && Json.str(store, "UserId").equals(Json.str(user, "UserId"));
    }

    /** The order of OrderId bought by the user. */
    static JsonObject own(Call c, JsonObject user) {
        JsonObject order = c.state().find("orders", "Id", c.str("OrderId"));
        if (order == null || !Json.str(order, "UserId").equals(Json.str(user, "UserId"))) {
            throw Call.refuse("订单不存在");
        }
        return order;
    }

    /** The order of OrderId as its buyer, its store or its partner sees it. */
    static JsonObject seen(Call c, JsonObject user) {
        JsonObject order = c.state().find("orders", "Id", c.str("OrderId"));
        String me = Json.str(user, "UserId");
        if (order == null || !(Json.str(order, "UserId").equals(me) || Json.str(order, "ShareId").equals(me)
                || storeOwner(c, order, user))) {
            throw Call.refuse("订单不存在");
        }
        return order;
    }

    /** The order with its store, the measurer and the distance from the caller's position. */
    static JsonObject detail(Call c, JsonObject order) {
        JsonObject d = order.deepCopy();
        JsonObject store = c.state().find("stores", "Id", Json.str(order, "StoreId"));
        for (String f : new String[]{"StoreName", "StoreAddress", "StorePics", "UserName", "Tel", "longitude", "latitude"}) {
            d.addProperty(f, Json.str(store, f)); // "" without a store: the store screen reads them all
        }
        if (store != null) {
            d.addProperty("Distance", distance(c, store));
        }
        if (Json.str(order, "MakeMeasureId").isEmpty()) {
            d.remove("MakeMeasureId"); // the app reads a measurer id that is there as assigned
        }
        JsonObject measurer = c.state().find("users", "UserId", Json.str(order, "MakeMeasureId"));
        if (measurer != null) {
            d.addProperty("RealName", Json.str(measurer, "RealName"));
            d.addProperty("MeasureTel", Json.str(measurer, "Tel"));
        }
        return d;
    }

    /** Kilometres from the position the app sent ("0.0" when it has none: 0) to the store. */
    static double distance(Call c, JsonObject store) {
        double lon = number(c.str("longitude"));
        double lat = number(c.str("latitude"));
        if (lon == 0 && lat == 0) {
            return 0;
        }
        double r = Math.PI / 180;
        double a = Math.sin((number(Json.str(store, "latitude")) - lat) * r / 2);
        double b = Math.sin((number(Json.str(store, "longitude")) - lon) * r / 2);
        double h = a * a + Math.cos(lat * r) * Math.cos(number(Json.str(store, "latitude")) * r) * b * b;
        return Math.round(2 * 6371 * Math.asin(Math.sqrt(h)) * 100) / 100.0;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The text items of an array field. */
    static List<String> items(Call c, String field) {
        List<String> list = new ArrayList<String>();
        JsonElement e = c.get(field);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                list.add(x.getAsString());
            }
        }
        return list;
    }

    static JsonObject goods(Call c, String id) {
        JsonObject g = c.state().find("goods", "Id", id.trim());
        if (g == null) {
            throw Call.refuse("商品不存在或已下架");
        }
        return g;
    }

    /** The goods' first material: the one the app's check-out prices. */
    static JsonObject material(JsonObject g) {
        JsonArray ms = g.has("Materials") ? g.getAsJsonArray("Materials") : new JsonArray();
        if (ms.size() == 0) {
            return Json.obj("MaterialId", "", "MaterialName", "", "MaterialPrice", Json.str(g, "GoodsPrice"),
                    "MaterialVipPrice", Json.str(g, "VipPrice"));
        }
        return ms.get(0).getAsJsonObject();
    }

    static int count(String s) {
        try {
            int n = Integer.parseInt(s.trim());
            if (n > 0) {
                return n;
            }
        } catch (NumberFormatException e) {
            // falls through
        }
        throw Call.refuse("商品数量不正确");
    }

    static int level(JsonObject in, String f) {
        int n = (int) number(Json.str(in, f));
        return Math.max(0, Math.min(5, n));
    }

    static String money(BigDecimal m) {
        return m.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
