/*
 * Robolectric tests that take a logged-in user through the profile screens reached from the Me
 * tab: avatar and nickname changes, field checks, body data, the pay password and the settings
 * page. Each test logs in through TestApp and builds MainActivity or a screen directly. It then
 * clicks views, turns each started intent into the next screen with follow, and polls with
 * TestApp.waitFor until the asynchronous work lands. Results are checked against the server state
 * TestApp holds, against MainApplication's static user fields and against Robolectric's latest
 * toast or dialog. TestApp.server() is called once per class and TestApp.reset() before every
 * test.
 */
package com.belrolin.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.TestApp;
import com.belrolin.activity.LoginActivity;
import com.belrolin.activity.MainActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.WebviewActivity;
import com.belrolin.activity.person.ChangePassWordActivity;
import com.belrolin.activity.person.FigureDataActivity;
import com.belrolin.activity.person.ModifyActivity;
import com.belrolin.activity.person.PersonDataActivity;
import com.belrolin.activity.person.SettingActivity;
import com.belrolin.activity.person.SettingPassWordActivity;
import com.belrolin.net.NetWorkAction;
import com.belrolin.utils.CommonUtils;
import com.belrolin.utils.MD5;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import server.Json;

/** Profile, body data, pay password and settings, from the "Me" tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Before
    public void resetServer() {
        TestApp.reset();
    }

    /**
     * Reads one field of the users row whose UserId matches. For example, user("10001",
     * "NickName") gives that user's stored nickname once a rename has reached the server.
     */
    static String user(String userId, String field) {
        return Json.str(TestApp.server().state().find("users", "UserId", userId), field);
    }

    /** The screen the "Me" tab's view opens, built from the intent it started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails at once if the click opened some other screen. getNextStartedActivity also takes
        // the intent off the queue, so a second follow on the same host sees the next start.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The new screen is built from the very intent that was started, so its extras reach it,
        // and setup() takes it through create, start and resume.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Opens the profile the way a user does: it builds the main screen, taps the head area on the
     * Me tab and builds whatever that tap started. MeJobsTest.meTab supplies the tab's view.
     */
    static PersonDataActivity profile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MeJobsTest.meTab(main).findViewById(R.id.my_head).performClick();
        return follow(main, PersonDataActivity.class);
    }

    static void waitForToast(final String text) {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so a matching toast followed by another one
                // before a poll is never seen.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Puts count small PNGs in the Pictures folder, picks them as a user would from the popup, and hands the pick back to host. */
    static void pickPictures(Activity host, int count) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs covers a run where the Pictures folder does not exist yet. The PNGs are 4x4
        // pixels at quality 100, named shot0.png, shot1.png and so on.
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            FileOutputStream out = new FileOutputStream(new File(dir, "shot" + i + ".png"));
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        // The popup is the one the host's earlier tap showed. Clicking its picture_tv_video item
        // is what starts the picker for a result.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.picture_tv_video).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        // The picker is built from the request the host started, so its result can be handed back
        // against that same request intent.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, request).setup().get();
        ListView list = (ListView) picker.findViewById(android.R.id.list);
        // Item clicks at positions 0 to count-1 select that many entries, then button1 confirms.
        // For count 2, rows 0 and 1 are picked.
        for (int i = 0; i < count; i++) {
            list.performItemClick(null, i, i);
        }
        picker.findViewById(android.R.id.button1).performClick();
        // Passes the picker's own result code and data to the host's onActivityResult, as if the
        // picker had closed.
        shadowOf(host).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void changeTheAvatarAndTheNickname() throws IOException {
        // User 13800000001 is the row with UserId 10001, and its nickname is expected to show as
        // 小林.
        TestApp.login("13800000001");
        PersonDataActivity profile = profile();
        assertEquals("小林", ((TextView) profile.findViewById(R.id.nickname_tv)).getText().toString());

        profile.findViewById(R.id.head_layout).performClick();
        pickPictures(profile, 1);
        // The wait ends once userInfo no longer holds head10001.png, meaning the new picture's key
        // has come back.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"head10001.png".equals(MainApplication.userInfo.getHeadPicUrl());
            }
        });
        String key = MainApplication.userInfo.getHeadPicUrl();
        // The same key must be in the user row and must name a stored file that has bytes in it.
        assertEquals(key, user("10001", "HeadPicUrl"));
        assertTrue(TestApp.server().state().fileBytes(key).length > 0);

        profile.findViewById(R.id.nickname_layout).performClick();
        ModifyActivity modify = follow(profile, ModifyActivity.class);
        ((EditText) modify.findViewById(R.id.content_edit)).setText("林小晓");
        modify.findViewById(R.id.confrim_btn).performClick();
        final Activity m = modify;
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return m.isFinishing();
            }
        });
        assertEquals("林小晓", user("10001", "NickName"));
        // The cached user-info JSON must hold the new nickname too, not only the server row.
        assertTrue(CommonUtils.getJsonData(NetWorkAction.USERINFO).contains("林小晓"));
    }

    @Test
    public void profileFieldsAreCheckedBeforeSaving() {
        TestApp.login("13800000001");
        PersonDataActivity profile = profile();
        profile.findViewById(R.id.nickname_layout).performClick();
        ModifyActivity nick = follow(profile, ModifyActivity.class);
        // Confirming with the edit box left empty must give the nickname prompt toast at once,
        // with no wait.
        nick.findViewById(R.id.confrim_btn).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        // The same profile screen opens ModifyActivity again, this time for the sex field; the
        // typed text is expected to be saved as SexType.
        profile.findViewById(R.id.sex_layout).performClick();
        ModifyActivity sex = follow(profile, ModifyActivity.class);
        ((EditText) sex.findViewById(R.id.content_edit)).setText("女");
        sex.findViewById(R.id.confrim_btn).performClick();
        final Activity s = sex;
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return s.isFinishing();
            }
        });
        assertEquals("女", user("10001", "SexType"));
    }

    @Test
    public void myBodyDataOrItsPlaceholder() {
        TestApp.login("13800000001");
        PersonDataActivity profile = profile();
        profile.findViewById(R.id.persondata_figure_layout).performClick();
        final FigureDataActivity figure = follow(profile, FigureDataActivity.class);
        // Waits for the height text to fill, then expects it to contain 175 and the empty
        // placeholder to be hidden.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) figure.findViewById(R.id.figure_height_tv)).length() > 0;
            }
        });
        assertTrue(((TextView) figure.findViewById(R.id.figure_height_tv)).getText().toString().contains("175"));
        assertEquals(View.GONE, figure.findViewById(R.id.no_list).getVisibility());

        // Removes the first row of the bodies table. A freshly built figure screen, which loads
        // again, is then expected to show the no_list placeholder.
        TestApp.server().state().table("bodies").remove(0);
        final FigureDataActivity none = Robolectric.buildActivity(FigureDataActivity.class).setup().get();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return none.findViewById(R.id.no_list).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void setThePayPassword() {
        // User 13800000003 has no pay password yet, so the settings label reads 设置支付密码 and the tap
        // opens SettingPassWordActivity.
        TestApp.login("13800000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MeJobsTest.meTab(main).findViewById(R.id.my_set).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The controller is kept so that this same settings screen can be paused and resumed later
        // in the test.
        ActivityController<SettingActivity> settingController = Robolectric.buildActivity(SettingActivity.class, open).setup();
        SettingActivity setting = settingController.get();
        assertEquals("设置支付密码", ((TextView) setting.findViewById(R.id.password_status)).getText().toString());
        setting.findViewById(R.id.setting_password_layout).performClick();
        final SettingPassWordActivity pwd = follow(setting, SettingPassWordActivity.class);

        ((EditText) pwd.findViewById(R.id.new_password_ed)).setText("abc123");
        ((EditText) pwd.findViewById(R.id.insure_password_ed)).setText("abc124");
        // The entries abc123 and abc124 differ, so the mismatch toast must appear at once and
        // nothing is awaited.
        pwd.findViewById(R.id.right_text).performClick();
        assertEquals("两次密码不同，请重新输入", ShadowToast.getTextOfLatestToast());

        ((EditText) pwd.findViewById(R.id.insure_password_ed)).setText("abc123");
        pwd.findViewById(R.id.right_text).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pwd.isFinishing();
            }
        });
        // The password is stored as MD5.md5 of the plain text, both in the server row and in
        // MainApplication.userInfo.
        assertEquals(MD5.md5("abc123"), user("10003", "PayPwd"));
        assertEquals(MD5.md5("abc123"), MainApplication.userInfo.getPayPwd());

        // The label is only expected to read 修改支付密码 after this pause and resume, and the same tap
        // then opens ChangePassWordActivity instead.
        settingController.pause().resume();
        assertEquals("修改支付密码", ((TextView) setting.findViewById(R.id.password_status)).getText().toString());
        setting.findViewById(R.id.setting_password_layout).performClick();
        final ChangePassWordActivity change = follow(setting, ChangePassWordActivity.class);
        ((EditText) change.findViewById(R.id.new_password_ed)).setText("xyz789");
        ((EditText) change.findViewById(R.id.insure_password_ed)).setText("xyz789");
        change.findViewById(R.id.right_text).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return change.isFinishing();
            }
        });
        assertEquals(MD5.md5("xyz789"), user("10003", "PayPwd"));
    }

    @Test
    public void settingsClearTheCacheOpenTheAgreementAndLogOut() throws IOException {
        TestApp.login("13800000001");
        // A 2048-byte file in the app cache dir makes the cache size non-zero. It is shown in KB
        // before clearing and as 0B after.
        FileOutputStream cached = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp"));
        cached.write(new byte[2048]);
        cached.close();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MeJobsTest.meTab(main).findViewById(R.id.my_set).performClick();
        SettingActivity setting = follow(main, SettingActivity.class);
        assertEquals("1.0", ((TextView) setting.findViewById(R.id.version_code_tv)).getText().toString());
        assertTrue(((TextView) setting.findViewById(R.id.cache_size_tv)).getText().toString().endsWith("KB"));
        setting.findViewById(R.id.clearcache_layout).performClick();
        // The cache is only cleared after the confirm button of the dialog the tap opened is
        // pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        assertEquals("0B", ((TextView) setting.findViewById(R.id.cache_size_tv)).getText().toString());

        setting.findViewById(R.id.user_agreement_layout).performClick();
        Intent web = shadowOf(setting).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // The user agreement opens WebviewActivity with the flag extra set to 0.
        assertEquals("0", web.getStringExtra("flag"));

        setting.findViewById(R.id.exit_layout).performClick();
        // Confirming logout sets isLogin to 0 and clears tokenBean and the cached user info. It
        // also finishes the main screen and starts LoginActivity from settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        assertEquals("0", MainApplication.isLogin);
        assertNull(MainApplication.tokenBean);
        assertEquals("", CommonUtils.getJsonData(NetWorkAction.USERINFO));
        assertTrue(main.isFinishing());
        LoginActivity login = follow(setting, LoginActivity.class);
        assertFalse(login.isFinishing());
    }
}
