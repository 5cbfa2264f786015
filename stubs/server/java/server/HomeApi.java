package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the app's backend: the home page (ads, headlines, latest news, hot categories with
 * their goods, the buyer-show feed), news categories and lists, and the message centre.
 * Seed: data/home.json (ads, headlines, newsCates, news, messages); reads goods.json's categories
 * and goods, show.json's shows, account.json's users and the shows area's follows.
 */
public class HomeApi implements Area {

    static final String API = "/web/admin/api/";

    /** Message types as the message centre lists them: 0 orders, 1 review notices, 2 system. */
    private static final String[] MSG_TYPES = {"0", "1", "2"};

    @Override
    public void register(Server s) {
        s.api(API + "home/getgoodslist2", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                State st = c.state();
                JsonArray ads = new JsonArray();
                for (JsonObject ad : st.rows("ads")) {
                    String link = Json.str(ad, "LinkUrl");
                    ads.add(Json.obj("PicUrl", Json.str(ad, "PicUrl"), "LinkUrl", link.isEmpty() ? "" : c.server().url() + link,
                            "GoodsId", Json.str(ad, "GoodsId")));
                }
                JsonArray headlines = new JsonArray();
                for (JsonObject h : st.rows("headlines")) {
                    headlines.add(Json.pick(h, "Title"));
                }
                JsonArray news = new JsonArray();
                for (JsonObject n : newest(st.rows("news"), "AddTime")) {
                    news.add(Json.pick(n, "Id", "Title", "PicUrls", "AddTime"));
                }
                JsonArray hot = new JsonArray();
                for (JsonObject cate : st.where("categories", "IsHot", "1")) {
                    JsonArray goods = new JsonArray();
                    for (JsonObject g : GoodsApi.search(st, "", Json.str(cate, "Id"), "")) {
                        goods.add(Json.obj("Id", Json.str(g, "Id"), "GoodsName", Json.str(g, "GoodsName"),
                                "PicUrl", GoodsApi.firstPic(g)));
                    }
                    hot.add(Json.obj("Category", Json.obj("Id", Integer.parseInt(Json.str(cate, "Id")),
                            "CategoryName", Json.str(cate, "CategoryName"), "CategoryEName", Json.str(cate, "CategoryEName"),
                            "BackGroundUrl", Json.str(cate, "BackGroundUrl")), "Goodslist", goods));
                }
                return Json.obj("Advertisement", ads, "Happysaid", headlines, "New", news, "Hot", hot);
            }
        });
        s.api(API + "show/showlistindex", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                State st = c.state();
                JsonObject me = c.userOrNull();
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject show : newest(st.where("shows", "Status", "1"), "AddTime")) {
                    JsonObject author = st.find("users", "UserId", Json.str(show, "UserId"));
                    JsonObject row = Json.pick(show, "Id", "UserId", "Title", "ReadNum", "AddTime", "ShowImg", "ShowMv");
                    row.addProperty("HeadPicUrl", Json.str(author, "HeadPicUrl"));
                    row.addProperty("NickName", Json.str(author, "NickName"));
                    row.addProperty("Focus", me != null && follows(st, Json.str(me, "UserId"), Json.str(show, "UserId")) ? "1" : "0");
                    rows.add(row);
                }
                return c.page(rows);
            }
        });
        s.api(API + "account/getnewscate", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                // "cateId,name,subtitle": the news list screen cuts each entry at its commas.
                JsonArray cates = new JsonArray();
                for (JsonObject cate : c.state().rows("newsCates")) {
                    cates.add(Json.str(cate, "Id") + "," + Json.str(cate, "CateName") + "," + Json.str(cate, "SubTitle"));
                }
                return cates;
            }
        });
        s.api(API + "account/getnewslist2", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject n : newest(c.state().where("news", "CateId", c.str("CateId")), "AddTime")) {
                    rows.add(Json.pick(n, "Id", "PicUrls", "Title", "AddTime"));
                }
                return c.page(rows);
            }
        });
        s.api(API + "account/getnewsinfo", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject n = c.state().find("news", "Id", c.str("MsgId"));
                if (n == null) {
                    throw Call.refuse("资讯不存在");
                }
                return Json.array(Json.pick(n, "Title", "Content", "AddTime"));
            }
        });
        s.api(API + "account/msginfo", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String userId = Json.str(c.user(), "UserId");
                JsonArray types = new JsonArray();
                for (String type : MSG_TYPES) {
                    List<JsonObject> msgs = messages(c.state(), userId, type);
                    int unread = 0;
                    for (JsonObject m : msgs) {
                        if (!"1".equals(Json.str(m, "IsRead"))) {
                            unread++;
                        }
                    }
                    JsonObject last = msgs.isEmpty() ? null : msgs.get(0);
                    types.add(Json.obj("title", "", "Content", Json.str(last, "MsgTitle"), "AddTime", Json.str(last, "AddTime"),
                            "Count", String.valueOf(unread)));
                }
                return types;
            }
        });
        s.api(API + "account/getmsglist", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String userId = Json.str(c.user(), "UserId");
                JsonArray page = c.page(messages(c.state(), userId, c.str("MsgType")));
                JsonArray reply = new JsonArray();
                for (int i = 0; i < page.size(); i++) {
                    JsonObject m = page.get(i).getAsJsonObject();
                    reply.add(Json.pick(m, "Id", "MsgTitle", "MsgContent", "AddTime", "IsRead", "MsgType"));
                    // listed means read: the centre's unread count drops
                    m.addProperty("IsRead", "1");
                }
                return reply;
            }
        });
    }

    /** A user's messages of one type, newest first. */
    private static List<JsonObject> messages(State st, String userId, String type) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject m : st.where("messages", "UserId", userId)) {
            if (Json.str(m, "MsgType").equals(type)) {
                list.add(m);
            }
        }
        return newest(list, "AddTime");
    }

    /** Whether userId follows focusId (table follows of the shows area: UserId, FocusId). */
    static boolean follows(State st, String userId, String focusId) {
        for (JsonObject f : st.where("follows", "UserId", userId)) {
            if (Json.str(f, "FocusId").equals(focusId)) {
                return true;
            }
        }
        return false;
    }

    /** The rows sorted by a time field, newest first (the time text sorts as it reads). */
    static List<JsonObject> newest(List<JsonObject> rows, final String field) {
        List<JsonObject> list = new ArrayList<JsonObject>(rows);
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Json.str(b, field).compareTo(Json.str(a, field));
            }
        });
        return list;
    }
}
