package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stands in for the app's backend: the web pages WebviewActivity opens and the share links point
 * at (/web/home/..., /web/goods/...), plain HTML built from the data: agreement and about us
 * (table about), process / partner / advantage / most-in (table pages, most-in adds the goods with
 * IsRec "1"), news, goods, a user's buyer shows and one buyer show.
 */
public class WebPages implements Area {

    /** One page: fills the body of the HTML for the query, or returns null when what it names is unknown. */
    private interface Page {
        String[] build(Map<String, String> q, State st);
    }

    @Override
    public void register(Server s) {
        page(s, "/web/home/useragreement", new Page() {
            @Override
            public String[] build(Map<String, String> q, State st) {
                return new String[] {"用户协议", text(Json.str(first(st, "about"), "UserAgreement"))};
            }
        });
        page(s, "/web/home/aboutus", new Page() {
            @Override
            public String[] build(Map<String, String> q, State st) {
                JsonObject a = first(st, "about");
                return new String[] {"关于我们", text(Json.str(a, "AboutUs"))
                        + "<p>客服电话：" + esc(Json.str(a, "KefuTel")) + "<br>客服QQ：" + esc(Json.str(a, "KefuQq")) + "</p>"};
            }
        });
        textPage(s, "/web/home/process", "process");
        textPage(s, "/web/home/partner", "partner");
        textPage(s, "/web/goods/advantage", "advantage");
        page(s, "/web/home/mostin", new Page() {
            @Override
            public String[] build(Map<String, String> q, State st) {
                JsonObject p = st.find("pages", "Name", "mostin");
                StringBuilder b = new StringBuilder(text(Json.str(p, "Content")));
                for (JsonObject g : st.where("goods", "IsRec", "1")) {
                    b.append(goodsLink(g));
                }
                return new String[] {Json.str(p, "Title"), b.toString()};
            }
        });
        page(s, "/web/home/newsdetail", new Page() {
            @Override
            public String[] build(Map<String, String> q, State st) {
                JsonObject n = st.find("news", "Id", value(q, "id"));
                if (n == null) {
                    return null;
                }
                return new String[] {Json.str(n, "Title"), "<h3>" + esc(Json.str(n, "Title")) + "</h3><p class=t>"
                        + esc(Json.str(n, "AddTime")) + "</p>" + pictures(Json.str(n, "PicUrls")) + text(Json.str(n, "Content"))};
            }
        });
        page(s, "/web/goods/detail", new Page() {
            @Override
            public String[] build(Map<String, String> q, State st) {
                JsonObject g = st.find("goods", "Id", value(q, "id"));
                if (g == null) {
                    return null;
                }
                // Detail is the goods' own HTML, as the app's detail tab shows it.
                return new String[] {Json.str(g, "GoodsName"), pictures(Json.str(g, "PicUrl")) + "<h3>" + esc(Json.str(g, "GoodsName"))
                        + "</h3><p>" + esc(Json.str(g, "Sign")) + "</p><p>价格：￥" + esc(Json.str(g, "GoodsPrice"))
                        + "　会员价：￥" + esc(Json.str(g, "VipPrice")) + "</p>" + Json.str(g, "Detail")};
            }
        });
        page(s, "/web/home/buyshowindex", new Page() {
            @Override
            public String[] build(Map<String, String> q, State st) {
                JsonObject u = st.find("users", "UserId", value(q, "uid"));
                if (u == null) {
                    return null;
                }
                String nick = Json.str(u, "NickName");
                StringBuilder b = new StringBuilder(pictures(Json.str(u, "HeadPicUrl")) + "<h3>" + esc(nick) + "</h3><p>"
                        + esc(Json.str(u, "PersonSign")) + "</p>");
                for (JsonObject show : st.where("shows", "UserId", Json.str(u, "UserId"))) {
                    if (Json.str(show, "Status").equals("1")) {
                        b.append("<p><a href=\"/web/home/buyshowdetail?id=").append(esc(Json.str(show, "Id"))).append("\">")
                                .append(esc(Json.str(show, "Title"))).append("</a></p>");
                    }
                }
                return new String[] {nick + "的空间", b.toString()};
            }
        });
        page(s, "/web/home/buyshowdetail", new Page() {
            @Override
            public String[] build(Map<String, String> q, State st) {
                JsonObject show = st.find("shows", "Id", value(q, "id"));
                if (show == null) {
                    return null;
                }
                JsonObject u = st.find("users", "UserId", Json.str(show, "UserId"));
                StringBuilder b = new StringBuilder("<h3>" + esc(Json.str(show, "Title")) + "</h3><p class=t>"
                        + esc(Json.str(u, "NickName")) + "　" + esc(Json.str(show, "AddTime")) + "</p>"
                        + pictures(Json.str(show, "ShowImg")) + text(Json.str(show, "Detail")));
                JsonObject g = st.find("goods", "Id", Json.str(show, "LinkGoods"));
                if (g != null) {
                    b.append(goodsLink(g));
                }
                for (JsonObject c : st.where("showComments", "ShowId", Json.str(show, "Id"))) {
                    b.append("<p class=t>").append(esc(Json.str(st.find("users", "UserId", Json.str(c, "UserId")), "NickName")))
                            .append("：").append(esc(Json.str(c, "Content"))).append("</p>");
                }
                return new String[] {Json.str(show, "Title"), b.toString()};
            }
        });
    }

    private static void textPage(Server s, String path, final String name) {
        page(s, path, new Page() {
            @Override
            public String[] build(Map<String, String> q, State st) {
                JsonObject p = st.find("pages", "Name", name);
                return p == null ? null : new String[] {Json.str(p, "Title"), text(Json.str(p, "Content"))};
            }
        });
    }

    private static void page(Server s, String path, final Page page) {
        s.raw(path, new Server.Raw() {
            @Override
            public void handle(HttpExchange ex, Server s) throws IOException {
                String[] built = page.build(Server.query(ex), s.state());
                String title = built == null ? "内容不存在" : built[0];
                String body = built == null ? "<p>内容不存在或已删除。</p>" : built[1];
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                        + "</title><style>body{font-family:sans-serif;margin:16px;color:#333}img{max-width:100%;display:block;"
                        + "margin:8px 0}.t{color:#999;font-size:small}</style></head><body>" + body + "</body></html>";
                Server.send(ex, built == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private static JsonObject first(State st, String table) {
        return st.rows(table).isEmpty() ? new JsonObject() : st.rows(table).get(0);
    }

    private static String value(Map<String, String> q, String name) {
        String v = q.get(name);
        return v == null ? "" : v;
    }

    private static String goodsLink(JsonObject g) {
        return "<p><a href=\"/web/goods/detail?id=" + esc(Json.str(g, "Id")) + "\">" + esc(Json.str(g, "GoodsName"))
                + "　￥" + esc(Json.str(g, "GoodsPrice")) + "</a></p>";
    }

    /** The pictures of a comma list, served under /upfiles/. */
    private static String pictures(String list) {
        StringBuilder b = new StringBuilder();
        for (String name : list.split(",")) {
            if (!name.trim().isEmpty()) {
                b.append("<img src=\"").append(Server.ICON_PATH).append(esc(name.trim())).append("\">");
            }
        }
        return b.toString();
    }

    /** Plain text as paragraphs, one a line. */
    private static String text(String s) {
        StringBuilder b = new StringBuilder();
        for (String line : s.split("\n")) {
            if (!line.trim().isEmpty()) {
                b.append("<p>").append(esc(line)).append("</p>");
            }
        }
        return b.toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
