package com.belrolin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belrolin.net.NetWorkAction;
import com.belrolin.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The login that LoginActivity saves (token list under LOGIN, user list under USERINFO) is
 * back after the app starts again; after logout it is not.
 */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    private static void restart() {
        MainApplication.tokenBean = null;
        MainApplication.userInfo = null;
        MainApplication.isLogin = "0";
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void theSavedLoginSurvivesARestart() {
        CommonUtils.savaJsonData(NetWorkAction.LOGIN, "[{\"Token\":\"abc\",\"UserId\":\"7\",\"IsNew\":\"0\"}]");
        CommonUtils.savaJsonData(NetWorkAction.USERINFO, "[{\"UserId\":\"7\",\"NickName\":\"Ann\",\"MemberType\":\"3\"}]");
        restart();
        assertEquals("1", MainApplication.isLogin);
        assertEquals("abc", MainApplication.tokenBean.getToken());
        assertEquals("7", MainApplication.tokenBean.getUserId());
        assertEquals("Ann", MainApplication.userInfo.getNickName());
        assertEquals("3", MainApplication.userInfo.getMemberType());

        // Logout (SettingActivity) empties both.
        CommonUtils.savaJsonData(NetWorkAction.LOGIN, "");
        CommonUtils.savaJsonData(NetWorkAction.USERINFO, "");
        restart();
        assertEquals("0", MainApplication.isLogin);
        assertNull(MainApplication.tokenBean);
        assertNull(MainApplication.userInfo);
    }
}
