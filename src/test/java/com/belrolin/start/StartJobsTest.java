/*
 * Covers starting the app, switching tabs, rebuilding the main screen, logging in and registering
 * with texted codes, and keeping a login across a restart, all through Robolectric against the
 * server that TestApp runs. The server starts once for the class and is reset before each test,
 * and texted codes are read back from it with smsCode. sendCode and submit fill the phone and code
 * fields used by both the login and register screens, while finished and idle supply conditions
 * for TestApp.waitFor.
 */
package com.belrolin.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.TestApp;
import com.belrolin.activity.LoginActivity;
import com.belrolin.activity.MainActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.RegisterActivity;
import com.belrolin.activity.WebviewActivity;
import com.belrolin.activity.WelcomeActivity;
import com.belrolin.view.MainViewPager;
import com.google.zxing.activity.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    @BeforeClass
    public static void startServer() {
        // Starts the shared server once for the class.
        TestApp.server();
    }

    @Before
    public void resetServer() {
        // Resets the server's data before each test so registrations and logins do not carry over.
        TestApp.reset();
    }

    @Test
    public void theStartShowsTheHomeTab() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The first start shows three welcome pages.
        assertEquals(3, ((android.support.v4.view.ViewPager) welcome.findViewById(R.id.welcome_pager)).getAdapter().getCount());
        welcome.findViewById(R.id.welcome_enter).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Page 0 of the main pager is the home tab.
        assertEquals(0, ((MainViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
        assertNotNull(MainApplication.activity);

        // Later starts skip the welcome pages.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // welcome_pager is absent on a later start: the screen goes straight to the main screen
        // without its pages.
        assertNull(again.findViewById(R.id.welcome_pager));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyTabOpensLoggedOutAndLoggedIn() {
        // The same walk runs logged out and then logged in, so every tab is built in both states.
        openEveryTab();
        TestApp.login("13800000002");
        openEveryTab();
    }

    private static void openEveryTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainViewPager pager = (MainViewPager) main.findViewById(R.id.main_viewpager);
        int[] tabs = {R.id.tab_class, R.id.tab_show, R.id.tab_order, R.id.tab_my};
        // Tab i sits at pager page i + 1, page 0 being home.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // The condition is always true, so the wait ends at its first check.
            TestApp.waitFor(idle());
            assertEquals(i + 1, pager.getCurrentItem());
            // instantiateItem returns the fragment the adapter already holds for that page, so its
            // resumed state and view can be checked.
            Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, i + 1);
            assertTrue(tab.isResumed());
            assertNotNull(tab.getView());
        }
    }

    @Test
    public void turningThePhoneRebuildsTheMainScreen() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate rebuilds the activity as turning the phone would; tapping Me after each rebuild
        // checks the new instance, which still shows the logged-out label.
        main.recreate();
        main.get().findViewById(R.id.tab_my).performClick();
        TestApp.waitFor(idle());
        main.recreate();
        main.get().findViewById(R.id.tab_my).performClick();
        TestApp.waitFor(idle());
        assertEquals("登录 | 注册", ((TextView) main.get().findViewById(R.id.my_name)).getText().toString());
    }

    @Test
    public void logInWithTheTextedCode() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_my).performClick();
        TextView name = (TextView) main.get().findViewById(R.id.my_name);
        name.performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        sendCode(login, "13800000001");
        // The code is read from the server, as a phone would receive it.
        submit(login, TestApp.server().smsCode("13800000001"));
        TestApp.waitFor(finished(login));
        // User 10001's token is now held by the app.
        assertEquals("10001", MainApplication.tokenBean.getUserId());

        // Pausing and resuming the main screen makes its Me tab show the logged-in name.
        main.pause().resume();
        assertEquals("小林", name.getText().toString());
        // The orders tab, drawn logged out beside the Me tab, now lists the user's orders.
        main.get().findViewById(R.id.tab_order).performClick();
        TestApp.waitFor(idle());
        ViewPager orders = (ViewPager) main.get().findViewById(R.id.orderVp);
        assertNotNull(orders.getAdapter());
        // Item 0 of the order pager holds the first order list; its adapter being set shows the
        // list loaded after login.
        final ListView list = ((PullToRefreshListView) ((FragmentPagerAdapter) orders.getAdapter()).getItem(0).getView()
                .findViewById(R.id.orderListView)).getRefreshableView();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        sendCode(login, "13800000001");
        // Appending a digit makes the code wrong, and the server's error text then shows in a
        // toast.
        submit(login, TestApp.server().smsCode("13800000001") + "9");
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(login.isFinishing());
        // No token is kept after a failed login.
        assertNull(MainApplication.tokenBean);

        // Back closes the screen although no dialog was ever shown.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerWithAScannedInvitationCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.newuser_register).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        register.findViewById(R.id.to_text).performClick();
        Intent agreement = shadowOf(register).getNextStartedActivity();
        // The agreement link is built from the app's base address.
        assertEquals(MainApplication.URL_ADDRESS + "/web/home/useragreement?from=app", agreement.getStringExtra("url"));
        Robolectric.buildActivity(WebviewActivity.class, agreement).setup();

        register.findViewById(R.id.scan_image).performClick();
        Intent scan = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Hands back a scan result as the scanner would; the share code in the scanned address
        // fills the invitation field.
        shadowOf(register).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("qr_scan_result", MainApplication.URL_ADDRESS + "/web/home/share?sharecode=10002"));
        assertEquals("10002", ((EditText) register.findViewById(R.id.invitationCodeEdit)).getText().toString());

        sendCode(register, "13900000009");
        ((android.widget.CheckBox) register.findViewById(R.id.agree_check)).setChecked(true);
        submit(register, TestApp.server().smsCode("13900000009"));
        TestApp.waitFor(finished(register));
        // The new user's ParentId is the scanned code, so the invitation was sent along with the
        // registration.
        assertEquals("10002", TestApp.server().state().find("users", "LogName", "13900000009").get("ParentId").getAsString());

        // The "Me" tab of the main screen it opens shows the new user.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(register).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        TestApp.waitFor(idle());
        // A new user's name is 用户 plus the phone's last four digits: 13900000009 gives 0009.
        assertEquals("用户0009", ((TextView) main.findViewById(R.id.my_name)).getText().toString());
    }

    @Test
    public void aRestartKeepsTheLogin() {
        TestApp.login("13800000003");
        String token = MainApplication.tokenBean.getToken();
        // Clearing the static login and calling the application's onCreate again acts as a
        // restart; the token and user info must come back from what the login saved.
        MainApplication.tokenBean = null;
        MainApplication.userInfo = null;
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(token, MainApplication.tokenBean.getToken());
        assertEquals("陈思", MainApplication.userInfo.getNickName());

        // The login screen now goes straight on to the main screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a saved login, the login screen starts the main screen at once.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Types the phone, asks for a code and waits until the server has texted it. */
    private static void sendCode(Activity screen, final String phone) {
        ((EditText) screen.findViewById(R.id.iphoneEdit)).setText(phone);
        // Waits until the server holds a code for that phone, so submit can read it back.
        screen.findViewById(R.id.codeBut).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestApp.server().smsCode(phone) != null;
            }
        });
    }

    private static void submit(Activity screen, String code) {
        ((EditText) screen.findViewById(R.id.verificationCodeEdit)).setText(code);
        // login_but is the submit button on both the login and register screens.
        screen.findViewById(R.id.login_but).performClick();
    }

    private static Callable<Boolean> finished(final Activity screen) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // True once the screen has called finish.
                return screen.isFinishing();
            }
        };
    }

    private static Callable<Boolean> idle() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Always true; with TestApp.waitFor it gives a wait that ends at the first check.
                return true;
            }
        };
    }
}
