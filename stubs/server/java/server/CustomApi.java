package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the app's backend: made-to-measure orders that a partner or sharer places for a
 * customer. The goods categories and a goods number's style (read from goods.json), fabrics
 * (categories, sub-categories, swatches) and style parts, the customer's body data (read from the
 * measuring area's "selfs" table), the order itself (a row of the shared "orders" table with Kind
 * "qr"), its payment QR and status, and its details. The QR stands for an online payment
 * (Alipay/WeChat): nothing pays here, so an order stays at OrderStatus "0" and QUERYSTATUS keeps
 * answering unpaid. Seed: data/custom.json (fabrics, swatches, parts).
 */
public class CustomApi implements Area {

    static final String API = "/web/admin/api/order/";
    /** The value of an order row's Kind for the orders placed here. */
    static final String KIND = "qr";

    @Override
    public void register(Server s) {
        s.api(API + "catelist", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                State st = c.state();
                JsonArray list = new JsonArray();
                for (JsonObject top : st.where("categories", "ParentId", "0")) {
                    JsonArray children = new JsonArray();
                    for (JsonObject child : st.where("categories", "ParentId", Json.str(top, "Id"))) {
                        children.add(Json.pick(child, "Id", "CategoryName", "PicUrl"));
                    }
                    JsonObject cate = Json.pick(top, "Id", "CategoryName", "PicUrl");
                    cate.add("Children", children);
                    list.add(cate);
                }
                return list;
            }
        });
        s.api(API + "pattensearch", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject goods = c.state().find("goods", "GoodsNumber", c.need("GoodsNumber", "请输入版型号"));
                if (goods == null) {
                    throw Call.refuse("版型号不存在");
                }
                JsonObject cate = c.state().find("categories", "Id", Json.str(goods, "CateId"));
                return Json.obj("Id", Json.str(goods, "Id"), "GoodNumber", Json.str(goods, "GoodsNumber"),
                        "CategoryName", Json.str(cate, "CategoryName"), "CateId", Integer.parseInt(Json.str(goods, "CateId")));
            }
        });
        s.api(API + "findmaterial", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                List<JsonObject> fabrics = fabrics(c);
                String name = c.str("MaterialName");
                if (name.isEmpty()) {
                    return Json.array(fabrics);
                }
                // A typed fabric number or name: the swatches of this category that it names.
                JsonArray found = new JsonArray();
                for (JsonObject swatch : swatches(c, fabrics)) {
                    if (name.equals(Json.str(swatch, "Id")) || name.equals(Json.str(swatch, "MaterialName"))) {
                        found.add(swatch);
                    }
                }
                if (found.size() == 0) {
                    throw Call.refuse("面料不存在");
                }
                return found;
            }
        });
        s.api(API + "materiallist", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                return c.page(c.state().where("swatches", "ParentId", c.str("MaterialId")));
            }
        });
        s.api(API + "materialsearch", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String key = c.str("KeyWords");
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject swatch : swatches(c, fabrics(c))) {
                    if (key.equals(Json.str(swatch, "Id")) || Json.str(swatch, "MaterialName").contains(key)) {
                        found.add(swatch);
                    }
                }
                return c.page(found);
            }
        });
        s.api(API + "findpart", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject part = c.state().find("parts", "CateId", topCategory(c, c.str("CateId")));
                if (part == null) {
                    throw Call.refuse("该版型暂无定制项");
                }
                return Json.pick(part, "type", "parts");
            }
        });
        s.api(API + "qrselfsearch", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                c.user();
                String tel = AccountApi.mobile(c, "SelfTel");
                for (JsonObject figure : c.state().where("selfs", "SelfTel", tel)) {
                    if (Json.str(figure, "SelfPerson").equals(c.str("SelfPerson"))) {
                        return figure;
                    }
                }
                return new JsonArray();
            }
        });
        s.api(API + "qrordersave", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                return Json.array(save(c));
            }
        });
        s.api(API + "qrordergoods", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject order = order(c);
                JsonArray goods = new JsonArray();
                for (JsonElement e : order.getAsJsonArray("GoodsList")) {
                    goods.add(Json.pick(e.getAsJsonObject(), "GoodsName", "GoodsNum", "GoodsNumber", "GoodsPrice", "PicUrl"));
                }
                return Json.obj("OrderMoney", Json.str(order, "OrderMoney"), "OrderGoods", goods);
            }
        });
        s.api("/web/admin/api/pay/qrcodepay", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject order = order(c);
                String payType = c.str("PayType");
                if (!"0".equals(payType) && !"1".equals(payType)) {
                    throw Call.refuse("请选择一种支付方式");
                }
                if (!"0".equals(Json.str(order, "OrderStatus"))) {
                    throw Call.refuse("订单已支付");
                }
                // What the customer would scan: the payment service's page for this order.
                return Json.array(c.server().url() + "/web/qrpay?OrderId=" + Json.str(order, "Id") + "&PayType=" + payType);
            }
        });
        s.api(API + "querystatus", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject order = order(c);
                return Json.obj("Status", "0".equals(Json.str(order, "OrderStatus")) ? 0 : 1, "OrderId", Json.str(order, "Id"));
            }
        });
        s.api(API + "qrorderdetail", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject order = order(c);
                JsonArray goods = new JsonArray();
                for (JsonElement e : order.getAsJsonArray("GoodsList")) {
                    JsonObject line = Json.pick(e.getAsJsonObject(), "GoodsName", "GoodsNumber", "GoodsId", "GoodsNum",
                            "GoodsPrice", "PicUrl", "PartId", "Memos", "Content", "PartName");
                    JsonArray names = new JsonArray();
                    for (String id : Json.str(line, "PartId").split(",")) {
                        String name = partName(c.state(), id);
                        if (name != null) {
                            names.add(name);
                        }
                    }
                    line.add("Part", names);
                    for (String field : new String[] {"PartName", "Content"}) {
                        if (Json.str(line, field).isEmpty()) {
                            line.remove(field);
                        }
                    }
                    goods.add(line);
                }
                return Json.obj("Order", Json.pick(order, "OrderStatus", "SelfTel", "SelfPerson", "MassBodyTime",
                        "OrderNumber", "CreateTime", "PayTime"), "GoodsList", goods);
            }
        });
    }

    /** Saves the order for the customer with one goods line per garment row; gives its id. */
    private static String save(Call c) {
        State st = c.state();
        JsonObject user = c.user();
        String person = c.need("SelfPerson", "请输入定制人姓名");
        String tel = AccountApi.mobile(c, "SelfTel");
        JsonElement rows = c.get("GoodsIds");
        if (rows == null || !rows.isJsonArray() || rows.getAsJsonArray().size() == 0) {
            throw Call.refuse("请先添加商品");
        }
        JsonArray lines = new JsonArray();
        BigDecimal money = BigDecimal.ZERO;
        int count = 0;
        for (JsonElement e : rows.getAsJsonArray()) {
            JsonObject row = e.getAsJsonObject();
            JsonObject goods = st.find("goods", "Id", Json.str(row, "GoodsId"));
            if (goods == null) {
                throw Call.refuse("请选择商品版型");
            }
            JsonObject swatch = st.find("swatches", "Id", Json.str(row, "MaterialId"));
            if (swatch == null) {
                throw Call.refuse("请选择面料");
            }
            if (Json.str(row, "PartId").isEmpty()) {
                throw Call.refuse("请选择定制类型");
            }
            int num;
            try {
                num = Integer.parseInt(Json.str(row, "Num"));
            } catch (NumberFormatException ex) {
                num = 0;
            }
            if (num < 1) {
                throw Call.refuse("商品数量不正确");
            }
            String price = Json.str(goods, "GoodsPrice");
            for (JsonElement m : goods.getAsJsonArray("Materials")) {
                if (Json.str(m.getAsJsonObject(), "MaterialId").equals(Json.str(swatch, "Id"))) {
                    price = Json.str(m.getAsJsonObject(), "MaterialPrice");
                }
            }
            BigDecimal subTotal = new BigDecimal(price).multiply(new BigDecimal(num));
            money = money.add(subTotal);
            count += num;
            lines.add(Json.obj("Id", String.valueOf(lines.size() + 1), "GoodsId", Json.str(goods, "Id"),
                    "CateId", Json.str(row, "CateId"), "GoodsName", Json.str(goods, "GoodsName"),
                    "GoodsNumber", Json.str(goods, "GoodsNumber"), "PicUrl", Json.str(goods, "PicUrl").split(",")[0],
                    "MaterialId", Json.str(swatch, "Id"), "MaterialName", Json.str(swatch, "MaterialName"),
                    "GoodsNum", String.valueOf(num), "GoodsPrice", price, "SubTotal", subTotal.setScale(2).toString(),
                    "PartId", Json.str(row, "PartId"), "PartName", Json.str(row, "PartName"),
                    "Content", Json.str(row, "Content"), "Memos", Json.str(row, "Memos"), "Photos", Json.str(row, "PicUrl")));
        }
        String now = st.now();
        JsonObject order = st.insert("orders", Json.obj("Kind", KIND, "UserId", Json.str(user, "UserId"),
                "OrderStatus", "0", "OrderMoney", money.setScale(2).toString(), "GoodsNum", String.valueOf(count),
                "IsMade", "1", "IsStore", "0", "StoreId", "", "ShareId", "", "PayType", "", "SelfId", c.str("SelfId"), "SelfPerson", person, "SelfTel", tel,
                "MassBodyTime", "", "CreateTime", now, "PayTime", "", "GoodsList", lines));
        String id = Json.str(order, "Id");
        order.addProperty("OrderNumber", "QR" + now.replaceAll("\\D", "") + id);
        for (JsonElement line : lines) {
            line.getAsJsonObject().addProperty("OrderId", id);
        }
        return id;
    }

    /** The caller's own made-to-measure order named by OrderId. */
    private static JsonObject order(Call c) {
        String userId = Json.str(c.user(), "UserId");
        JsonObject order = c.state().find("orders", "Id", c.need("OrderId", "订单不存在"));
        if (order == null || !KIND.equals(Json.str(order, "Kind")) || !userId.equals(Json.str(order, "UserId"))) {
            throw Call.refuse("订单不存在");
        }
        return order;
    }

    /** The top-level goods category that a category id belongs to (itself when top-level). */
    private static String topCategory(Call c, String cateId) {
        JsonObject cate = c.state().find("categories", "Id", cateId);
        while (cate != null && !"0".equals(Json.str(cate, "ParentId"))) {
            cate = c.state().find("categories", "Id", Json.str(cate, "ParentId"));
        }
        return cate == null ? cateId : Json.str(cate, "Id");
    }

    /** The fabric categories for the request's CateId (all of them when it is empty). */
    private static List<JsonObject> fabrics(Call c) {
        String cateId = c.str("CateId");
        return cateId.isEmpty() ? c.state().rows("fabrics") : c.state().where("fabrics", "CateId", topCategory(c, cateId));
    }

    /** The swatches of the sub-categories of the given fabric categories. */
    private static List<JsonObject> swatches(Call c, List<JsonObject> fabrics) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject fabric : fabrics) {
            for (JsonElement child : fabric.getAsJsonArray("Children")) {
                list.addAll(c.state().where("swatches", "ParentId", Json.str(child.getAsJsonObject(), "Id")));
            }
        }
        return list;
    }

    /** The name of a style option (a child of a part), or null. */
    private static String partName(State st, String id) {
        for (JsonObject part : st.rows("parts")) {
            for (JsonElement p : part.getAsJsonArray("parts")) {
                for (JsonElement option : p.getAsJsonObject().getAsJsonArray("Children")) {
                    if (id.equals(Json.str(option.getAsJsonObject(), "Id"))) {
                        return Json.str(option.getAsJsonObject(), "Name");
                    }
                }
            }
        }
        return null;
    }
}
