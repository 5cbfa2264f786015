package com.belrolin.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.belrolin.bean.User.TokenBean;
import com.belrolin.bean.User.UserInfo;
import com.belrolin.net.NetWorkAction;
import com.belrolin.utils.CommonUtils;
import com.belrolin.utils.MyToast;
import com.google.gson.reflect.TypeToken;
import com.selnotro.baselib.util.JsonHelper;

import java.util.ArrayList;

/**
 * App-wide state: server addresses, the logged-in user and the order being paid.
 * The addresses come from the system property "belrolin.server" (default http://127.0.0.1:8080),
 * read in onCreate.
 */
public class MainApplication extends Application {
    /** Base address of the API; NetWorkAction paths are appended to it. */
    public static String URL_ADDRESS;
    /** Prefix of the relative picture and video paths the server hands out. */
    public static String URL_ICON_ADDRESS;
    /** Prefix of the home page advert pictures. */
    public static String HOME_IMAGE_ADDRES;
    /** Address of the picture and video upload (ImageUpdata). */
    public static String UPLOAD_ADDRESS;

    public static TokenBean tokenBean;
    public static UserInfo userInfo;
    /** "1" logged in, "0" not. */
    public static String isLogin = "0";
    /** Order list shows made-to-measure orders (true) or goods orders. */
    public static boolean isDzChoose = true;
    /** The order being paid is a made-to-measure (store) order. */
    public static boolean isStore;
    /** Id of the order being paid. */
    public static String orderId;
    public static Context mContext;
    /** The home screen, finished on logout. */
    public static Activity activity;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        MyToast.init(this);
        URL_ADDRESS = System.getProperty("belrolin.server", "http://127.0.0.1:8080");
        URL_ICON_ADDRESS = URL_ADDRESS + "/upfiles/";
        HOME_IMAGE_ADDRES = URL_ICON_ADDRESS + "image/";
        UPLOAD_ADDRESS = URL_ADDRESS + "/upload";
        restoreLogin();
    }

    /**
     * Restores the login saved by LoginActivity/RegisterActivity: the token list under LOGIN (or
     * REGISTER) and the user list under USERINFO, as CommonUtils.savaJsonData stored them.
     */
    private void restoreLogin() {
        tokenBean = null;
        userInfo = null;
        isLogin = "0";
        String user = CommonUtils.getJsonData(NetWorkAction.USERINFO);
        String token = CommonUtils.getJsonData(NetWorkAction.LOGIN);
        if (TextUtils.isEmpty(token)) {
            token = CommonUtils.getJsonData(NetWorkAction.REGISTER);
        }
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(token)) {
            return;
        }
        ArrayList<TokenBean> tokens = JsonHelper.parserJson2List(token, new TypeToken<ArrayList<TokenBean>>() {
        }.getType());
        ArrayList<UserInfo> users = JsonHelper.parserJson2List(user, new TypeToken<ArrayList<UserInfo>>() {
        }.getType());
        if (tokens != null && tokens.size() > 0 && users != null && users.size() > 0) {
            tokenBean = tokens.get(0);
            userInfo = users.get(0);
            isLogin = "1";
        }
    }
}
