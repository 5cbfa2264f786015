package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Stands in for the app's backend: made-to-measure for customers. Body-measurement bookings (at a
 * store or at home), the last home address booked, the booking records of a customer and of a
 * partner (the partner's own bookings for customers, bookings at the partner's stores and home
 * bookings of the users the partner invited), and saving a custom order into the shared orders
 * table (Kind "made", IsMade "1", in the orders area's row shape; paying it is the orders area's
 * NEWDZORDERPAY). Seed: data/booking.json
 * (measures: the RecordBean fields plus UserId, StoreId, CreateTime); reads stores, goods, swatches
 * (fabric names), users and about.
 */
public class BookingApi implements Area {

    static final String API = "/web/admin/api/order-two/";

    @Override
    public void register(Server s) {
        s.api(API + "measuresave", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject user = c.user();
                State st = c.state();
                String person = c.need("SelfPerson", "请输入定制人姓名");
                String time = c.need("MassBodyTime", "请选择量体时间");
                Date when;
                try {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd H:mm");
                    f.setLenient(false);
                    when = f.parse(time);
                } catch (ParseException e) {
                    throw Call.refuse("量体时间格式不正确");
                }
                if (when.getTime() < System.currentTimeMillis()) {
                    throw Call.refuse("量体时间已过，请重新选择");
                }
                String method = c.str("Method");
                String storeId = "";
                String storeAddress = "";
                String address = "";
                String tel;
                if (method.equals("1")) {
                    JsonObject store = st.find("stores", "Id", c.need("StoreId", "请先选择服务点"));
                    if (store == null) {
                        throw Call.refuse("服务点不存在");
                    }
                    storeId = Json.str(store, "Id");
                    storeAddress = Json.str(store, "StoreAddress");
                    tel = Json.str(store, "Tel");
                } else if (method.equals("2")) {
                    address = c.need("MassAddress", "请先输入量体地址");
                    tel = Json.str(st.rows("about").isEmpty() ? null : st.rows("about").get(0), "KefuTel");
                } else {
                    throw Call.refuse("请选择量体方式");
                }
                String id = st.nextId("measures", "Id");
                JsonObject row = Json.obj("Id", id,
                        "OrderNumber", "LT" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id,
                        "UserId", Json.str(user, "UserId"), "SelfPerson", person, "SelfTel", c.str("SelfTel"),
                        "Method", method, "MassAddress", address, "StoreId", storeId, "StoreAddress", storeAddress,
                        "Tel", tel, "MassBodyTime", time, "GoodsId", c.str("GoodsId"), "OrderStatus", "1",
                        "CreateTime", st.now());
                st.insert("measures", row);
                return Json.array(id);
            }
        });
        s.api(API + "queryaddress", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String last = "";
                for (JsonObject m : c.state().where("measures", "UserId", Json.str(c.user(), "UserId"))) {
                    if (Json.str(m, "Method").equals("2")) {
                        last = Json.str(m, "MassAddress");
                    }
                }
                return last;
            }
        });
        s.api(API + "measurelist", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                List<JsonObject> mine = c.state().where("measures", "UserId", Json.str(c.user(), "UserId"));
                Collections.reverse(mine);
                return c.page(mine);
            }
        });
        s.api(API + "measurelistb", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                State st = c.state();
                String me = Json.str(c.user(), "UserId");
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject m : st.rows("measures")) {
                    JsonObject store = st.find("stores", "Id", Json.str(m, "StoreId"));
                    JsonObject booker = st.find("users", "UserId", Json.str(m, "UserId"));
                    if (Json.str(m, "UserId").equals(me) || (store != null ? Json.str(store, "UserId").equals(me)
                            : booker != null && Json.str(booker, "ParentId").equals(me))) {
                        list.add(m);
                    }
                }
                Collections.reverse(list);
                return c.page(list);
            }
        });
        s.api(API + "selfordersave", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                return Json.array(saveOrder(c));
            }
        });
    }

    /** A custom order awaiting payment (OrderStatus "0") in the orders table; gives its Id. */
    static String saveOrder(Call c) {
        JsonObject user = c.user();
        State st = c.state();
        JsonElement ids = c.get("GoodsIds");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            throw Call.refuse("请先添加商品");
        }
        String orderId = st.nextId("orders", "Id");
        JsonArray goodsList = new JsonArray();
        BigDecimal money = BigDecimal.ZERO;
        int count = 0;
        for (JsonElement e : ids.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            JsonObject goods = st.find("goods", "Id", Json.str(item, "GoodsId"));
            if (goods == null) {
                throw Call.refuse("请先选择商品版型");
            }
            String materialId = Json.str(item, "MaterialId");
            if (materialId.isEmpty()) {
                throw Call.refuse("请选择面料");
            }
            JsonObject swatch = st.find("swatches", "Id", materialId);
            String materialName = swatch == null ? "" : Json.str(swatch, "MaterialName");
            int num;
            try {
                num = Integer.parseInt(Json.str(item, "Num"));
            } catch (NumberFormatException x) {
                num = 0;
            }
            if (num < 1) {
                throw Call.refuse("商品数量不正确");
            }
            BigDecimal price = new BigDecimal(Json.str(goods, "GoodsPrice"));
            BigDecimal sub = price.multiply(new BigDecimal(num));
            money = money.add(sub);
            count += num;
            goodsList.add(Json.obj("Id", orderId + "-" + (goodsList.size() + 1), "OrderId", orderId,
                    "GoodsId", Json.str(goods, "Id"), "GoodsName", Json.str(goods, "GoodsName"),
                    "GoodsNumber", Json.str(goods, "GoodsNumber"), "GoodsPrice", price.setScale(2).toPlainString(),
                    "GoodsNum", String.valueOf(num), "SubTotal", sub.setScale(2).toPlainString(),
                    "PicUrl", Json.str(goods, "PicUrl").split(",")[0], "CateId", Json.str(item, "CateId"),
                    "MaterialId", materialId, "MaterialName", materialName,
                    "PartId", Json.str(item, "PartId"), "PartName", Json.str(item, "PartName"),
                    "Content", Json.str(item, "Content"), "Memos", Json.str(item, "Memos"), "IsComment", "0"));
        }
        String take = c.str("TakeGoods");
        String storeId = c.str("StoreId");
        if (take.equals("0")) {
            if (st.find("stores", "Id", storeId) == null) {
                throw Call.refuse("请选择店铺地址");
            }
        } else if (take.equals("1")) {
            c.need("ReceivingName", "请选择收货地址");
            c.need("CAddress", "请选择收货地址");
            c.need("MobileNo", "请选择收货地址");
        } else {
            throw Call.refuse("请选择取货方式");
        }
        String total = money.setScale(2).toPlainString();
        st.insert("orders", Json.obj("Id", orderId,
                "OrderNumber", "DZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + orderId,
                "Kind", "made", "UserId", Json.str(user, "UserId"), "IsMade", "1",
                "IsStore", storeId.isEmpty() ? "0" : "1", "StoreId", storeId, "ShareId", Json.str(user, "ParentId"),
                "TakeGoods", take, "SelfId", c.str("SelfId"), "SelfPerson", Json.str(user, "RealName"),
                "SelfTel", Json.str(user, "Tel"), "MassBodyTime", "", "Memo", "", "GoodsMoney", total,
                "CouponsMoney", "0.00", "OrderMoney", total, "GoodsNum", String.valueOf(count), "PayType", "",
                "CAddressName", c.str("ReceivingName"), "CProvince", c.str("Province"), "CCity", c.str("City"),
                "CDistrict", c.str("District"), "CAddress", c.str("CAddress"), "CDeliverTel", c.str("MobileNo"),
                "OrderStatus", "0", "CreateTime", st.now(), "PayTime", "", "GoodsList", goodsList));
        return orderId;
    }
}
