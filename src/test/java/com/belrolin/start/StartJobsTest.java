package com.belrolin.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belrolin.R;
import com.belrolin.TestApp;
import com.belrolin.activity.MainActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.WelcomeActivity;
import com.belrolin.view.MainViewPager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Before
    public void resetServer() {
        TestApp.reset();
    }

    @Test
    public void theStartShowsTheHomeTab() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.welcome_enter).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(0, ((MainViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
        assertNotNull(MainApplication.activity);
    }

    @Test
    public void logInWithTheTextedCode() {
        TestApp.login("13800000001");
        assertEquals("10001", MainApplication.tokenBean.getUserId());
    }
}
