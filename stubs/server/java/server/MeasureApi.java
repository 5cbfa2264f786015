package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the app's backend: the measuring side of the store. Custom persons (the people a
 * member has measurements for: list, add, delete, look up their body data), the measurer's
 * timetable, the measuring time of an order and the fabric codes of its items (rows of the shared
 * "orders" table, see OrderApi), and a partner's booking of a measurer at a customer's home (a row
 * of the "measures" table of BookingApi). Seed: data/measure.json (selfs).
 */
public class MeasureApi implements Area {

    static final String API = "/web/admin/api/order/";

    /** The body data fields a custom person carries (DzrBean, FigureDataBean). */
    static final String[] BODY = {"Height", "Weight", "Birthday", "Shoulder", "Cuff", "OutsideSleeve", "SleeveWidth",
            "FrontWidth", "BackWidth", "FrontClose", "BackClose", "NeckLine", "AllChest", "AllWaists", "AllBelly",
            "AllWaistx", "AllHips", "AllRail", "AllCalf", "AllFeet", "LegLength", "FontWave", "BackWave"};

    @Override
    public void register(Server s) {
        s.api(API + "selflist", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                return Json.array(c.state().where("selfs", "UserId", Json.str(c.user(), "UserId")));
            }
        });
        s.api(API + "selfadd", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String userId = Json.str(c.user(), "UserId");
                String person = c.need("SelfPerson", "请输入定制人姓名");
                String tel = c.need("SelfTel", "请输入电话号码");
                if (self(c, userId, tel) != null) {
                    throw Call.refuse("该定制人已存在");
                }
                JsonObject row = Json.obj("Id", Integer.parseInt(c.state().nextId("selfs", "Id")), "UserId", userId,
                        "MeasureId", "", "SelfPerson", person, "SelfTel", tel, "AddTime", c.state().now());
                for (String field : BODY) {
                    row.addProperty(field, "");
                }
                return Json.array(c.state().insert("selfs", row));
            }
        });
        s.api(API + "selfdel", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String userId = Json.str(c.user(), "UserId");
                for (JsonObject row : c.state().where("selfs", "Id", c.str("SelfId"))) {
                    if (userId.equals(Json.str(row, "UserId"))) {
                        c.state().delete("selfs", row);
                        return Json.array();
                    }
                }
                throw Call.refuse("定制人不存在");
            }
        });
        s.api(API + "selfsearch", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                c.user();
                // The person an order was made for, whoever keeps them in a list.
                for (JsonObject row : c.state().where("selfs", "SelfTel", c.str("SelfTel"))) {
                    if (Json.str(row, "SelfPerson").equals(c.str("SelfPerson"))) {
                        // One object, as the body-data screen reads it.
                        return row;
                    }
                }
                throw Call.refuse("没有该定制人的量体数据");
            }
        });
        s.api(API + "pretime", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                // The measuring times already booked at the order's store, in time order.
                String store = Json.str(OrderApi.seen(c, c.user()), "StoreId");
                List<String> times = new ArrayList<String>();
                for (JsonObject row : c.state().rows("orders")) {
                    String time = Json.str(row, "MassBodyTime");
                    if (store.equals(Json.str(row, "StoreId")) && time.length() >= 16) {
                        times.add(time.substring(0, 16));
                    }
                }
                Collections.sort(times);
                return Json.array(times.toArray());
            }
        });
        s.api(API + "timesubmit", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject order = OrderApi.seen(c, c.user());
                String time = c.need("MassBodyTime", "请选择量体时间");
                String status = Json.str(order, "OrderStatus");
                if (!status.equals("1") && !status.equals("2") && !status.equals("3")) {
                    throw Call.refuse("该订单不能修改量体时间");
                }
                order.addProperty("MassBodyTime", time);
                order.addProperty("MakeMeasureId", Json.str(c.user(), "UserId"));
                order.addProperty("MakeTime", c.state().now());
                order.addProperty("OrderStatus", "3");
                return Json.array();
            }
        });
        s.api(API + "ordermaterial", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject order = OrderApi.seen(c, c.user());
                if (!Json.str(order, "OrderStatus").equals("11")) {
                    throw Call.refuse("该订单不需要上传面料号");
                }
                JsonArray materials = c.get("Materials") == null ? new JsonArray() : c.get("Materials").getAsJsonArray();
                for (JsonElement item : order.getAsJsonArray("GoodsList")) {
                    JsonObject goods = item.getAsJsonObject();
                    for (JsonElement m : materials) {
                        JsonObject material = m.getAsJsonObject();
                        if (Json.str(material, "GoodsId").equals(Json.str(goods, "GoodsId"))
                                && Json.str(material, "MaterialId").equals(Json.str(goods, "MaterialId"))) {
                            goods.addProperty("MaterialCode", Json.str(material, "MaterialCode"));
                        }
                    }
                    if (Json.str(goods, "MaterialCode").isEmpty()) {
                        throw Call.refuse("请输入面料号");
                    }
                }
                order.addProperty("OrderStatus", "4");
                return Json.array();
            }
        });
        s.api(API + "workordersave", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject user = c.user();
                State st = c.state();
                String id = st.nextId("measures", "Id");
                JsonObject row = Json.obj("Id", id, "OrderNumber", "LT" + st.now().replaceAll("\\D", "") + id,
                        "UserId", Json.str(user, "UserId"), "SelfPerson", c.need("SelfPerson", "请输入定制人姓名"),
                        "SelfTel", c.need("SelfTel", "请输入手机号码"), "Method", "2",
                        "MassAddress", c.need("MassAddress", "请先输入量体地址"), "StoreId", "", "StoreAddress", "",
                        "Tel", Json.str(user, "Tel"), "MassBodyTime", c.need("MassBodyTime", "请选择量体时间"),
                        "GoodsId", "", "OrderStatus", "1", "CreateTime", st.now());
                return Json.array(st.insert("measures", row));
            }
        });
    }

    /** The user's custom person with this phone number, or null. */
    private static JsonObject self(Call c, String userId, String tel) {
        List<JsonObject> rows = c.state().where("selfs", "SelfTel", tel);
        for (JsonObject row : rows) {
            if (userId.equals(Json.str(row, "UserId"))) {
                return row;
            }
        }
        return null;
    }
}
