package server;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stands in for the app's backend: the measuring side of the store. Custom persons (the people a
 * member has measurements for: list, add, delete, look up their body data).
 * Seed: data/measure.json (selfs).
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
