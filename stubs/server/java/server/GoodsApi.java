package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the app's backend: goods (hot keywords, search, detail, reviews, sizes), the
 * shopping cart, the stores near a place and the made-to-measure start checks.
 * Seed: data/goods.json (categories, scenes, keywords, goods, goodsComments, cart) and
 * data/store.json (stores, read only); reads users, and collects (shows area), measures (bookings area)
 * and selfs (measuring area).
 */
public class GoodsApi implements Area {

    static final String API = "/web/admin/api/";

    @Override
    public void register(Server s) {
        s.api(API + "goods/keywords", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonArray words = new JsonArray();
                for (JsonObject k : c.state().rows("keywords")) {
                    words.add(Json.str(k, "KeyWord"));
                }
                return words;
            }
        });
        Server.Handler search = new Server.Handler() {
            @Override
            public Object handle(Call c) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject g : search(c.state(), c.str("KeyWords"), c.str("CateId"), c.str("SceneId"))) {
                    JsonObject row = Json.pick(g, "Id", "GoodsName", "GoodsPrice", "GoodsNumber");
                    row.addProperty("PicUrl", firstPic(g));
                    rows.add(row);
                }
                // the app reads the first inner list as the page
                return Json.array(c.page(rows));
            }
        };
        s.api(API + "goods/search", search);
        s.api(API + "goods/searchcondition", search);
        s.api(API + "goods/goodsinfo", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject me = c.userOrNull();
                JsonObject g = goods(c, c.str("GoodsId"));
                JsonObject info = Json.pick(g, "CateId", "Detail", "GoodsMv", "GoodsName", "GoodsNumber", "GoodsPrice", "Id",
                        "IsSale", "IsStandard", "PicUrl", "ProTime", "Sign", "VipPrice");
                String fav = "0";
                int inCart = 0;
                if (me != null) {
                    for (JsonObject f : c.state().where("collects", "UserId", Json.str(me, "UserId"))) {
                        if (Json.str(f, "CollectId").equals(Json.str(g, "Id")) && "1".equals(Json.str(f, "Status"))) {
                            fav = "1";
                        }
                    }
                    for (JsonObject row : c.state().where("cart", "UserId", Json.str(me, "UserId"))) {
                        if (Json.str(row, "GoodsId").equals(Json.str(g, "Id"))) {
                            inCart += Integer.parseInt(Json.str(row, "Num"));
                        }
                    }
                }
                info.addProperty("IsFavorite", fav);
                info.addProperty("IsAdd", inCart > 0 ? "1" : "0");
                info.addProperty("num", String.valueOf(inCart));
                return Json.array(info);
            }
        });
        s.api(API + "goods/goodscommentlist", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                List<JsonObject> all = HomeApi.newest(c.state().where("goodsComments", "GoodsId", c.str("GoodsId")), "CommentTime");
                List<JsonObject> withPics = new ArrayList<JsonObject>();
                for (JsonObject r : all) {
                    if (!Json.str(r, "PicUrls").isEmpty()) {
                        withPics.add(r);
                    }
                }
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject r : "1".equals(c.str("Type")) ? withPics : all) {
                    JsonObject row = Json.pick(r, "Id", "GoodsLev", "Content", "PicUrls", "CommentTime", "UserId");
                    JsonObject u = c.state().find("users", "UserId", Json.str(r, "UserId"));
                    row.addProperty("HeadPicUrl", Json.str(u, "HeadPicUrl"));
                    row.addProperty("NickName", Json.str(u, "NickName"));
                    rows.add(row);
                }
                return Json.obj("CountAll", String.valueOf(all.size()), "CountPic", String.valueOf(withPics.size()),
                        "goodscommentlist", c.page(rows));
            }
        });
        s.api(API + "goods/goodsselects", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject g = c.state().find("goods", "GoodsNumber", c.str("GoodsNumber"));
                if (g == null) {
                    throw Call.refuse("商品不存在");
                }
                // sizes as "id,name"; a size is its own id
                JsonArray sizes = new JsonArray();
                for (JsonElement e : g.getAsJsonArray("Size")) {
                    sizes.add(e.getAsString() + "," + e.getAsString());
                }
                JsonObject goods = Json.pick(g, "Id", "GoodsPrice", "ProTime", "VipPrice");
                goods.addProperty("PicUrl", firstPic(g));
                return Json.obj("Goods", goods, "Size", sizes);
            }
        });
        s.api(API + "order-two/addcart", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String userId = Json.str(c.user(), "UserId");
                JsonObject g = goods(c, c.str("GoodsId"));
                if (!"1".equals(Json.str(g, "IsSale"))) {
                    throw Call.refuse("商品已下架");
                }
                String size = c.need("AttrId", "请选择任一尺码");
                if (!g.getAsJsonArray("Size").toString().contains("\"" + size + "\"")) {
                    throw Call.refuse("尺码不存在");
                }
                int num = count(c.str("Num"));
                if (num <= 0) {
                    throw Call.refuse("数量不能为空");
                }
                for (JsonObject row : c.state().where("cart", "UserId", userId)) {
                    if (Json.str(row, "GoodsId").equals(Json.str(g, "Id")) && Json.str(row, "sizeName").equals(size)) {
                        row.addProperty("Num", String.valueOf(count(Json.str(row, "Num")) + num));
                        return null;
                    }
                }
                JsonObject m = g.getAsJsonArray("Materials").get(0).getAsJsonObject();
                c.state().insert("cart", Json.obj("UserId", userId, "GoodsId", Json.str(g, "Id"), "GoodsName", Json.str(g, "GoodsName"),
                        "GoodsPrice", Json.str(g, "GoodsPrice"), "PicUrl", firstPic(g), "MaterialId", Json.str(m, "MaterialId"),
                        "MaterialName", Json.str(m, "MaterialName"), "sizeName", size, "Num", String.valueOf(num), "Number", "2",
                        "AddTime", c.state().now()));
                return null;
            }
        });
        s.api(API + "goods/cartlist", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject row : HomeApi.newest(c.state().where("cart", "UserId", Json.str(c.user(), "UserId")), "AddTime")) {
                    rows.add(Json.pick(row, "Id", "Num", "GoodsPrice", "GoodsName", "PicUrl", "MaterialName", "GoodsId",
                            "MaterialId", "Number", "sizeName"));
                }
                return c.page(rows);
            }
        });
        s.api(API + "goods/cartdel", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String userId = Json.str(c.user(), "UserId");
                for (String id : c.need("CartId", "请先勾选要移除的商品").split(",")) {
                    JsonObject row = c.state().find("cart", "Id", id.trim());
                    if (row != null && Json.str(row, "UserId").equals(userId)) {
                        c.state().delete("cart", row);
                    }
                }
                return null;
            }
        });
        s.api(API + "goods/getstore", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                double lat = number(c.str("latitude"));
                double lng = number(c.str("longitude"));
                JsonArray offer = new JsonArray();
                List<JsonObject> nearby = new ArrayList<JsonObject>();
                for (JsonObject st : c.state().rows("stores")) {
                    JsonObject row = Json.pick(st, "Id", "UserName", "StoreName", "Tel", "StoreAddress", "StorePics", "longitude", "latitude");
                    double km = distance(lat, lng, number(Json.str(st, "latitude")), number(Json.str(st, "longitude")));
                    row.addProperty("Distance", Math.round(km * 10) / 10.0);
                    if ("1".equals(Json.str(st, "IsRec"))) {
                        offer.add(row);
                    }
                    nearby.add(row);
                }
                Collections.sort(nearby, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Double.compare(a.get("Distance").getAsDouble(), b.get("Distance").getAsDouble());
                    }
                });
                return Json.array(Json.obj("Offer", offer, "Nearby", Json.array(nearby)));
            }
        });
        s.api(API + "order-two/ismeasuresave", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                // a measuring booking not yet done (OrderStatus 10) blocks another one
                for (JsonObject m : c.state().where("measures", "UserId", Json.str(c.user(), "UserId"))) {
                    if (!"10".equals(Json.str(m, "OrderStatus"))) {
                        throw Call.refuse("您的预约还在进行中");
                    }
                }
                return null;
            }
        });
        s.api(API + "order-two/selfsearch", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                // the id of the user's latest measured custom person (a saved size), or [] when there is none
                List<JsonObject> measured = new ArrayList<JsonObject>();
                for (JsonObject self : c.state().where("selfs", "UserId", Json.str(c.user(), "UserId"))) {
                    if (!Json.str(self, "MeasureId").isEmpty()) {
                        measured.add(self);
                    }
                }
                measured = HomeApi.newest(measured, "AddTime");
                return measured.isEmpty() ? new JsonArray() : Integer.valueOf(Json.str(measured.get(0), "Id"));
            }
        });
    }

    /** Goods on sale matching a keyword (name, sign or category name), a category (or its parent) and a scene, newest first. */
    static List<JsonObject> search(State st, String keyWords, String cateId, String sceneId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject g : HomeApi.newest(st.rows("goods"), "AddTime")) {
            JsonObject cate = st.find("categories", "Id", Json.str(g, "CateId"));
            String text = Json.str(g, "GoodsName") + " " + Json.str(g, "Sign") + " " + Json.str(cate, "CategoryName");
            if ("1".equals(Json.str(g, "IsSale"))
                    && (keyWords.isEmpty() || text.contains(keyWords))
                    && (cateId.isEmpty() || cateId.equals(Json.str(g, "CateId")) || cateId.equals(Json.str(cate, "ParentId")))
                    && (sceneId.isEmpty() || sceneId.equals(Json.str(g, "SceneId")))) {
                list.add(g);
            }
        }
        return list;
    }

    /** The first of a goods row's pictures. */
    static String firstPic(JsonObject g) {
        return Json.str(g, "PicUrl").split(",")[0];
    }

    private static JsonObject goods(Call c, String id) {
        JsonObject g = c.state().find("goods", "Id", id);
        if (g == null) {
            throw Call.refuse("商品不存在");
        }
        return g;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int count(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in km. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }
}
