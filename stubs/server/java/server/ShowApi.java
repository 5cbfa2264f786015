package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the app's backend: buyer shows (the square, a show with its comments, likes,
 * publishing and deleting, a user's show page), follows and fans, and favourites (shows, and the
 * goods of goods.json). Counts (likes, favourites, comments, fans) are worked out from the tables
 * on every reply, so a like, a follow or a collect shows in the next one. There is no review desk
 * behind this stand-in: a published show is passed at once (Status "1"); a show under review
 * (Status "0") is listed on its author's page only.
 * Seed: data/show.json (shows, showComments, showLikes, commentLikes, follows, collects).
 */
public class ShowApi implements Area {

    static final String SHOW = "/web/admin/api/show/";
    static final String ACCOUNT = "/web/admin/api/account/";

    /** Fields of a shows row that replies hand out as they are. */
    private static final String[] SHOW_FIELDS = {"Id", "UserId", "Title", "ShowMv", "ShowImg", "Detail", "ReadNum",
            "GiveNum", "IsRec", "Status", "AddTime", "Type"};

    @Override
    public void register(Server s) {
        s.api(SHOW + "showlist", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String viewer = viewer(c);
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject show : newest(c.state().where("shows", "Status", "1"))) {
                    rows.add(show(c.state(), show, viewer));
                }
                return c.page(rows);
            }
        });
        s.api(SHOW + "getshow", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String viewer = viewer(c);
                JsonObject show = findShow(c, "Id");
                show.addProperty("ReadNum", String.valueOf(number(Json.str(show, "ReadNum")) + 1));
                State st = c.state();
                JsonObject reply = show(st, show, viewer);
                JsonObject goods = st.find("goods", "Id", Json.str(show, "LinkGoods"));
                reply.add("LinkGoods", goods == null ? JsonNull.INSTANCE : Json.obj("Id", number(Json.str(goods, "Id")),
                        "GoodsName", Json.str(goods, "GoodsName"), "GoodsPrice", Json.str(goods, "GoodsPrice"),
                        "GoodsImg", first(Json.str(goods, "PicUrl"))));
                String id = Json.str(show, "Id");
                reply.addProperty("Collected", flag(find(st, "collects", "UserId", viewer, "CollectId", id, "Status", "0")));
                reply.addProperty("IsLike", flag(find(st, "showLikes", "UserId", viewer, "ShowId", id)));
                reply.addProperty("IsComment", flag(find(st, "showComments", "UserId", viewer, "ShowId", id)));
                return reply;
            }
        });
        s.api(SHOW + "showcommentlist", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String viewer = viewer(c);
                State st = c.state();
                List<JsonObject> rows = new ArrayList<JsonObject>();
                List<JsonObject> comments = st.where("showComments", "ShowId", c.need("ShowId", "买家秀不存在"));
                Collections.reverse(comments);
                for (JsonObject comment : comments) {
                    JsonObject row = Json.pick(comment, "Id", "UserId", "Content", "CommentTime", "GiveNum");
                    JsonObject author = st.find("users", "UserId", Json.str(comment, "UserId"));
                    row.addProperty("NickName", Json.str(author, "NickName"));
                    row.addProperty("HeadPicUrl", Json.str(author, "HeadPicUrl"));
                    row.addProperty("IsLike", flag(find(st, "commentLikes", "UserId", viewer, "CommentId",
                            Json.str(comment, "Id"))));
                    rows.add(row);
                }
                return c.page(rows);
            }
        });
        s.api(SHOW + "comment", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String userId = Json.str(c.user(), "UserId");
                String content = c.need("Content", "评论内容不能为空");
                JsonObject show = findShow(c, "Id");
                State st = c.state();
                String showId = Json.str(show, "Id");
                st.insert("showComments", Json.obj("ShowId", showId, "UserId", userId, "Content", content,
                        "CommentTime", st.now(), "GiveNum", "0"));
                return Json.obj("CommentNum", String.valueOf(st.where("showComments", "ShowId", showId).size()));
            }
        });
        s.api(SHOW + "likeadd", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String userId = Json.str(c.user(), "UserId");
                JsonObject show = findShow(c, "Id");
                boolean liked = toggle(c.state(), "showLikes", "UserId", userId, "ShowId", Json.str(show, "Id"));
                return Json.array(Json.obj("GiveNum", count(show, liked), "Status", liked ? "1" : "0"));
            }
        });
        s.api(SHOW + "commentlike", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String userId = Json.str(c.user(), "UserId");
                JsonObject comment = c.state().find("showComments", "Id", c.need("Id", "评论不存在"));
                if (comment == null) {
                    throw Call.refuse("评论不存在");
                }
                boolean liked = toggle(c.state(), "commentLikes", "UserId", userId, "CommentId", Json.str(comment, "Id"));
                return Json.array(Json.obj("GiveNum", count(comment, liked), "Status", liked ? "1" : "0"));
            }
        });
        s.api(SHOW + "uploadshow", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String userId = Json.str(c.user(), "UserId");
                String title = c.need("Title", "标题不能为空");
                String content = c.need("Content", "内容不能为空");
                String images = list(c.str("ShowImg"));
                String video = c.str("ShowMv");
                if (images.isEmpty() && video.isEmpty()) {
                    throw Call.refuse("请上传图片或视频");
                }
                State st = c.state();
                String goods = c.str("LinkGoods");
                if (!goods.isEmpty() && st.find("goods", "Id", goods) == null) {
                    throw Call.refuse("关联商品不存在");
                }
                JsonObject show = st.insert("shows", Json.obj("UserId", userId, "Title", title, "ShowImg", images,
                        "ShowMv", video, "Detail", content, "Type", video.isEmpty() ? "1" : "2", "Status", "1",
                        "IsRec", "0", "LinkGoods", goods, "AddTime", st.now(), "ReadNum", "0", "GiveNum", "0"));
                return Json.array(Json.obj("Id", Json.str(show, "Id")));
            }
        });
        s.api(SHOW + "showdel", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String userId = Json.str(c.user(), "UserId");
                JsonObject show = findShow(c, "Id");
                if (!Json.str(show, "UserId").equals(userId)) {
                    throw Call.refuse("只能删除自己的买家秀");
                }
                State st = c.state();
                String id = Json.str(show, "Id");
                st.delete("shows", show);
                for (JsonObject comment : st.where("showComments", "ShowId", id)) {
                    for (JsonObject like : st.where("commentLikes", "CommentId", Json.str(comment, "Id"))) {
                        st.delete("commentLikes", like);
                    }
                    st.delete("showComments", comment);
                }
                for (JsonObject like : st.where("showLikes", "ShowId", id)) {
                    st.delete("showLikes", like);
                }
                for (JsonObject fav : find(st, "collects", "CollectId", id, "Status", "0")) {
                    st.delete("collects", fav);
                }
                return null;
            }
        });
        s.api(SHOW + "personshow", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject user = c.user();
                String userId = Json.str(user, "UserId");
                return Json.array(page(c, user, userId, c.state().where("shows", "UserId", userId)));
            }
        });
        s.api(SHOW + "othersshow", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String viewer = viewer(c);
                State st = c.state();
                JsonObject other = st.find("users", "UserId", c.need("OthersId", "用户不存在"));
                if (other == null) {
                    throw Call.refuse("用户不存在");
                }
                String otherId = Json.str(other, "UserId");
                List<JsonObject> shows = find(st, "shows", "UserId", otherId, "Status", "1");
                return Json.array(page(c, other, viewer, shows));
            }
        });
        s.api(ACCOUNT + "updatefocus", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String userId = Json.str(c.user(), "UserId");
                String focusId = c.need("FocusId", "用户不存在");
                if (focusId.equals(userId)) {
                    throw Call.refuse("不能关注自己");
                }
                if (c.state().find("users", "UserId", focusId) == null) {
                    throw Call.refuse("用户不存在");
                }
                boolean on = toggle(c.state(), "follows", "UserId", userId, "FocusId", focusId);
                return Json.array(Json.obj("IsFocus", on ? "1" : "0",
                        "follows", String.valueOf(c.state().where("follows", "FocusId", focusId).size())));
            }
        });
        s.api(ACCOUNT + "myfocus", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                State st = c.state();
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject f : st.where("follows", "UserId", Json.str(c.user(), "UserId"))) {
                    JsonObject u = st.find("users", "UserId", Json.str(f, "FocusId"));
                    if (u != null) {
                        rows.add(Json.obj("Id", Json.str(u, "UserId"), "NickName", Json.str(u, "NickName"),
                                "HeadPicUrl", Json.str(u, "HeadPicUrl"), "IsFocus", "1"));
                    }
                }
                return c.page(rows);
            }
        });
        s.api(ACCOUNT + "myfollow", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String viewer = viewer(c);
                State st = c.state();
                String of = c.str("FollowUserId").isEmpty() ? viewer : c.str("FollowUserId");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject f : st.where("follows", "FocusId", of)) {
                    JsonObject u = st.find("users", "UserId", Json.str(f, "UserId"));
                    if (u != null) {
                        rows.add(Json.obj("UserId", Json.str(u, "UserId"), "NickName", Json.str(u, "NickName"),
                                "HeadPicUrl", Json.str(u, "HeadPicUrl"),
                                "IsFocus", find(st, "follows", "UserId", viewer, "FocusId", Json.str(u, "UserId")).isEmpty() ? 0 : 1));
                    }
                }
                return Json.array(c.page(rows));
            }
        });
        s.api(ACCOUNT + "mycollect", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String userId = Json.str(c.user(), "UserId");
                State st = c.state();
                JsonArray goods = new JsonArray();
                JsonArray shows = new JsonArray();
                for (JsonObject fav : st.where("collects", "UserId", userId)) {
                    String id = Json.str(fav, "CollectId");
                    if (Json.str(fav, "Status").equals("1")) {
                        JsonObject g = st.find("goods", "Id", id);
                        if (g != null) {
                            JsonObject row = Json.pick(g, "Id", "GoodsName", "GoodsPrice", "GoodsNumber");
                            row.addProperty("PicUrl", first(Json.str(g, "PicUrl")));
                            goods.add(row);
                        }
                    } else {
                        JsonObject show = st.find("shows", "Id", id);
                        if (show != null) {
                            shows.add(show(st, show, userId));
                        }
                    }
                }
                String type = c.str("Type");
                return Json.array(Json.obj("goods", type.equals("0") ? new JsonArray() : goods,
                        "usershow", type.equals("1") ? new JsonArray() : shows));
            }
        });
        s.api(ACCOUNT + "updatecollect", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String userId = Json.str(c.user(), "UserId");
                String id = c.need("CollectId", "收藏对象不存在");
                String status = c.str("Status").equals("1") ? "1" : "0";
                if (c.state().find(status.equals("1") ? "goods" : "shows", "Id", id) == null) {
                    throw Call.refuse("收藏对象不存在");
                }
                boolean on = toggle(c.state(), "collects", "UserId", userId, "CollectId", id, "Status", status);
                return Json.array(Json.obj("FavStatus", on ? "1" : "0",
                        "FavNum", find(c.state(), "collects", "CollectId", id, "Status", status).size()));
            }
        });
    }

    /** The logged-in user's id, or "" for a guest (a Token that was sent must still be valid). */
    private static String viewer(Call c) {
        return Json.str(c.userOrNull(), "UserId");
    }

    private static JsonObject findShow(Call c, String field) {
        JsonObject show = c.state().find("shows", "Id", c.str(field));
        if (show == null) {
            throw Call.refuse("该买家秀不存在或已删除");
        }
        return show;
    }

    /** A show as the lists hand it out: its fields, the author, the counts and whether the viewer follows the author. */
    static JsonObject show(State st, JsonObject show, String viewer) {
        JsonObject row = Json.pick(show, SHOW_FIELDS);
        String id = Json.str(show, "Id");
        JsonObject author = st.find("users", "UserId", Json.str(show, "UserId"));
        row.addProperty("NickName", Json.str(author, "NickName"));
        row.addProperty("HeadPicUrl", Json.str(author, "HeadPicUrl"));
        row.addProperty("PersonSign", Json.str(author, "PersonSign"));
        row.addProperty("FavNum", String.valueOf(find(st, "collects", "CollectId", id, "Status", "0").size()));
        row.addProperty("CommentNum", String.valueOf(st.where("showComments", "ShowId", id).size()));
        row.addProperty("Focus", flag(find(st, "follows", "UserId", viewer, "FocusId", Json.str(show, "UserId"))));
        return row;
    }

    /** A show page: the owner's fan count and details, whether the viewer follows the owner, and one page of shows. */
    private static JsonObject page(Call c, JsonObject owner, String viewer, List<JsonObject> shows) {
        State st = c.state();
        String ownerId = Json.str(owner, "UserId");
        String fans = String.valueOf(st.where("follows", "FocusId", ownerId).size());
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject show : newest(shows)) {
            rows.add(show(st, show, viewer));
        }
        JsonObject user = Json.pick(owner, "HeadPicUrl", "NickName", "PersonSign");
        user.addProperty("follows", fans);
        user.addProperty("IsFollow", flag(find(st, "follows", "UserId", viewer, "FocusId", ownerId)));
        return Json.obj("follows", fans, "user", user, "showlist", c.page(rows));
    }

    private static List<JsonObject> newest(List<JsonObject> shows) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(shows);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int t = Json.str(b, "AddTime").compareTo(Json.str(a, "AddTime"));
                return t != 0 ? t : Long.compare(number(Json.str(b, "Id")), number(Json.str(a, "Id")));
            }
        });
        return sorted;
    }

    /** Rows of a table whose fields equal the given values (field, value, field, value...). */
    private static List<JsonObject> find(State st, String table, String... pairs) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        outer:
        for (JsonObject row : st.rows(table)) {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                if (!Json.str(row, pairs[i]).equals(pairs[i + 1])) {
                    continue outer;
                }
            }
            list.add(row);
        }
        return list;
    }

    /** Adds the row (field, value...) when it is missing, removes it when present; true when it is now there. */
    private static boolean toggle(State st, String table, String... pairs) {
        List<JsonObject> rows = find(st, table, pairs);
        if (!rows.isEmpty()) {
            for (JsonObject row : rows) {
                st.delete(table, row);
            }
            return false;
        }
        JsonObject row = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            row.addProperty(pairs[i], pairs[i + 1]);
        }
        st.table(table).add(row);
        return true;
    }

    /** The row's like count (GiveNum) moved by one for a like or an unlike; the new count. */
    private static int count(JsonObject row, boolean up) {
        int n = Math.max(0, number(Json.str(row, "GiveNum")) + (up ? 1 : -1));
        row.addProperty("GiveNum", String.valueOf(n));
        return n;
    }

    private static String flag(List<JsonObject> rows) {
        return rows.isEmpty() ? "0" : "1";
    }

    /** A comma list without empty entries (the app sends its picture names with a trailing comma). */
    private static String list(String names) {
        StringBuilder sb = new StringBuilder();
        for (String name : names.split(",")) {
            if (!name.trim().isEmpty()) {
                sb.append(sb.length() == 0 ? "" : ",").append(name.trim());
            }
        }
        return sb.toString();
    }

    private static String first(String names) {
        return names.split(",")[0].trim();
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
