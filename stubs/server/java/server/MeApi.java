package server;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Stands in for the app's backend: the "Me" tab and the profile. Unread counts, the store
 * application (pre-check and form), the profile fields, the avatar, body data, the pay password
 * and the shipping addresses. Seed: data/me.json (addresses, bodies, applications).
 */
public class MeApi implements Area {

    static final String API = "/web/admin/api/account/";

    /** The order statuses the order list tabs ask for (Type 0, 3, 5, 9), in the order of the "Me" tab's four boxes. */
    static final String[] BOX_STATUS = {"0", "3", "5", "9"};

    static final String[] ADDRESS_FIELDS = {"ReceivingName", "MobileNo", "Province", "City", "District",
            "ProvinceName", "CityName", "DistrictName", "CAddress", "IsDefault"};

    @Override
    public void register(Server s) {
        s.api("/web/admin/api/order/notread", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String userId = Json.str(c.user(), "UserId");
                State st = c.state();
                String[] counts = new String[BOX_STATUS.length + 1];
                for (int i = 0; i < BOX_STATUS.length; i++) {
                    int n = 0;
                    for (JsonObject o : st.where("orders", "UserId", userId)) {
                        if (BOX_STATUS[i].equals(Json.str(o, "OrderStatus"))) {
                            n++;
                        }
                    }
                    counts[i] = String.valueOf(n);
                }
                // The fifth count is the badge of the appointment records entry: the user's measurement
                // bookings (BookingApi's measures) not yet done.
                int open = 0;
                for (JsonObject m : st.where("measures", "UserId", userId)) {
                    if (!"10".equals(Json.str(m, "OrderStatus"))) {
                        open++;
                    }
                }
                counts[BOX_STATUS.length] = String.valueOf(open);
                return Json.array((Object[]) counts);
            }
        });
        s.api(API + "applyjoinbefore", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject user = c.user();
                String type = Json.str(user, "MemberType");
                if ("1".equals(type) || "2".equals(type)) {
                    throw Call.refuse("您已是城市合伙人，无需再申请");
                }
                for (JsonObject a : c.state().where("applications", "UserId", Json.str(user, "UserId"))) {
                    if ("0".equals(Json.str(a, "Status"))) {
                        throw Call.refuse("您的申请正在审核中，请耐心等待");
                    }
                }
                return Json.array();
            }
        });
        s.api(API + "applyjoin", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject user = c.user();
                String name = c.need("ApplyName", "姓名不能为空");
                String tel = c.need("Tel", "联系方式不能为空");
                String store = c.str("Store");
                JsonObject row = Json.obj("UserId", Json.str(user, "UserId"), "ApplyName", name, "Tel", tel,
                        "Store", "1".equals(store) ? "1" : "0", "StoreName", "", "StoreAddress", "", "DetailAddress", "",
                        "longitude", "", "latitude", "", "StorePic", "", "Status", "0", "AddTime", c.state().now());
                if ("1".equals(store)) {
                    row.addProperty("StoreName", c.need("StoreName", "店铺名不能为空"));
                    row.addProperty("StoreAddress", c.need("StoreAddress", "店铺地址不能为空"));
                    row.addProperty("DetailAddress", c.need("DetailAddress", "店铺详细地址不能为空"));
                    row.addProperty("longitude", c.str("longitude"));
                    row.addProperty("latitude", c.str("latitude"));
                    row.addProperty("StorePic", uploaded(c, c.need("StorePic", "请上传店铺照片")));
                }
                c.state().insert("applications", row);
                return Json.array();
            }
        });
        s.api(API + "saveuserhead", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject user = c.user();
                user.addProperty("HeadPicUrl", uploaded(c, c.need("HeadPicUrl", "请选择头像")));
                return Json.array();
            }
        });
        field(s, "saveusernickname", "NickName", "昵称不能为空");
        field(s, "saveuserrealname", "RealName", "姓名不能为空");
        field(s, "saveusersign", "PersonSign", null);
        s.api(API + "saveusertel", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject user = c.user();
                user.addProperty("Tel", AccountApi.mobile(c, "Tel"));
                return Json.array();
            }
        });
        s.api(API + "saveusersex", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject user = c.user();
                String sex = c.str("SexType");
                if (!"男".equals(sex) && !"女".equals(sex)) {
                    throw Call.refuse("性别只能是男或女");
                }
                user.addProperty("SexType", sex);
                return Json.array();
            }
        });
        s.api(API + "getuserbody", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String userId = Json.str(c.user(), "UserId");
                return Json.array(c.state().where("bodies", "UserId", userId));
            }
        });
        s.api(API + "saveuserpaypwd", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject user = c.user();
                String pwd = c.need("PassWd", "请输入支付密码");
                if (!pwd.equals(c.str("RePass"))) {
                    throw Call.refuse("两次密码不同，请重新输入");
                }
                if (!pwd.matches("[a-zA-Z0-9]{6,}")) {
                    throw Call.refuse("支付密码至少6位数字或字母");
                }
                user.addProperty("PayPwd", md5(pwd));
                return Json.array();
            }
        });
        s.api(API + "address", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String userId = Json.str(c.user(), "UserId");
                return Json.array(Json.array(c.state().where("addresses", "UserId", userId)));
            }
        });
        s.api(API + "addressadd", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String userId = Json.str(c.user(), "UserId");
                JsonObject row = Json.obj("UserId", userId);
                fill(c, row);
                c.state().insert("addresses", row);
                return Json.array(row);
            }
        });
        s.api(API + "addressedit", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject row = own(c);
                fill(c, row);
                return Json.array(row);
            }
        });
        s.api(API + "addressdel", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                c.state().delete("addresses", own(c));
                return Json.array();
            }
        });
    }

    /** A profile text field saved as sent; msg refuses an empty one (null: may be empty). */
    private static void field(Server s, String path, final String name, final String msg) {
        s.api(API + path, new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject user = c.user();
                user.addProperty(name, msg == null ? c.str(name) : c.need(name, msg));
                return Json.array();
            }
        });
    }

    /** The address AddressId of the calling user; refused when it is not theirs. */
    private static JsonObject own(Call c) {
        String userId = Json.str(c.user(), "UserId");
        JsonObject row = c.state().find("addresses", "Id", c.need("AddressId", "地址不存在"));
        if (row == null || !userId.equals(Json.str(row, "UserId"))) {
            throw Call.refuse("地址不存在");
        }
        return row;
    }

    /** Sets the address fields from the call; a new default address takes the mark from the user's others. */
    private static void fill(Call c, JsonObject row) {
        c.need("ReceivingName", "请输入收件人姓名");
        AccountApi.mobile(c, "MobileNo");
        c.need("District", "请选择地址");
        c.need("CAddress", "请输入详细地址");
        for (String f : ADDRESS_FIELDS) {
            row.addProperty(f, c.str(f));
        }
        if ("1".equals(Json.str(row, "IsDefault"))) {
            for (JsonObject other : c.state().where("addresses", "UserId", Json.str(row, "UserId"))) {
                if (other != row) {
                    other.addProperty("IsDefault", "0");
                }
            }
        } else {
            row.addProperty("IsDefault", "0");
        }
    }

    /** keys (a comma list, a trailing comma allowed) that were all uploaded to this server; refused otherwise. */
    static String uploaded(Call c, String keys) {
        StringBuilder sb = new StringBuilder();
        for (String key : keys.split(",")) {
            if (key.trim().isEmpty()) {
                continue;
            }
            if (c.state().fileBytes(key.trim()) == null) {
                throw Call.refuse("图片上传失败，请重新上传");
            }
            sb.append(sb.length() == 0 ? "" : ",").append(key.trim());
        }
        if (sb.length() == 0) {
            throw Call.refuse("图片上传失败，请重新上传");
        }
        return sb.toString();
    }

    /** How the pay password is kept (and what USERINFO hands the app): MD5, 32 lower-case hex digits. */
    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
