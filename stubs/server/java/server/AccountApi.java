package server;

import com.google.gson.JsonObject;

import java.util.regex.Pattern;

/**
 * Stands in for the app's backend: accounts. SMS login and registration (with an inviter's code),
 * the logged-in user's info, the Qiniu upload token, about-us and the latest app version.
 * Seed: data/account.json (users, about, app).
 */
public class AccountApi implements Area {

    static final String API = "/web/admin/api/account/";

    /** The fields of the app's UserInfo bean: what USERINFO hands out of a users row. */
    static final String[] USER_INFO = {"UserId", "LogName", "MemberType", "NickName", "RealName", "HeadPicUrl",
            "BackgroundPicUrl", "PersonSign", "Tel", "SexType", "PayPwd"};

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    @Override
    public void register(Server s) {
        s.api(API + "sendsms", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String phone = mobile(c, "MobileNo");
                // What the SMS service would text the user; the app reads it back as CodeNum.CheckCode.
                return Json.array(Json.obj("CheckCode", c.state().newSmsCode(phone)));
            }
        });
        s.api(API + "login", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String phone = mobile(c, "LogName");
                String code = c.need("CheckCode", "验证码不能为空");
                JsonObject user = c.state().find("users", "LogName", phone);
                if (user == null) {
                    throw Call.refuse("该手机号尚未注册，请先注册");
                }
                checkCode(c, phone, code);
                return Json.array(token(c, user, "0"));
            }
        });
        s.api(API + "reg", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String phone = mobile(c, "LogName");
                String code = c.need("CheckCode", "验证码不能为空");
                State st = c.state();
                if (st.find("users", "LogName", phone) != null) {
                    throw Call.refuse("该手机号已注册，请直接登录");
                }
                // The invitation code is the inviter's user id (what a share QR code can carry).
                String offer = c.str("OfferCode");
                if (!offer.isEmpty() && st.find("users", "UserId", offer) == null) {
                    throw Call.refuse("邀请码不存在");
                }
                checkCode(c, phone, code);
                JsonObject user = Json.obj("UserId", st.nextId("users", "UserId"), "LogName", phone, "MemberType", "0",
                        "NickName", "用户" + phone.substring(phone.length() - 4), "RealName", "", "HeadPicUrl", "",
                        "BackgroundPicUrl", "", "PersonSign", "", "Tel", phone, "SexType", "", "PayPwd", "",
                        "BalanceMoney", "0.00", "ParentId", offer, "RegTime", st.now());
                st.table("users").add(user);
                return Json.array(token(c, user, "1"));
            }
        });
        s.api(API + "getusersetinfo", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                return Json.array(Json.pick(c.user(), USER_INFO));
            }
        });
        s.api(API + "gettoken", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                return Json.array(UploadApi.uploadToken(c.server(), Json.str(c.user(), "UserId")));
            }
        });
        s.api(API + "aboutus", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                return Json.array(c.state().rows("about").toArray());
            }
        });
    }

    /** A field that must hold a mobile number (11 digits from 1). */
    static String mobile(Call c, String field) {
        String phone = c.need(field, "手机号码不能为空");
        if (!MOBILE.matcher(phone).matches()) {
            throw Call.refuse("手机号码格式不正确");
        }
        return phone;
    }

    private static void checkCode(Call c, String phone, String code) {
        if (!c.state().useSmsCode(phone, code)) {
            throw Call.refuse("验证码错误或已过期");
        }
    }

    private static JsonObject token(Call c, JsonObject user, String isNew) {
        String userId = Json.str(user, "UserId");
        return Json.obj("Token", c.state().newToken(userId), "UserId", userId, "IsNew", isNew);
    }
}
