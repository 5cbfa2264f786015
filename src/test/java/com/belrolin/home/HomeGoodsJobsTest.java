package com.belrolin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrolin.R;
import com.belrolin.TestApp;
import com.belrolin.activity.AllGoodsActivity;
import com.belrolin.activity.GoodDetailActivity;
import com.belrolin.activity.LoginActivity;
import com.belrolin.activity.MainActivity;
import com.belrolin.activity.SearchActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomeGoodsJobsTest {
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Before
    public void resetServer() {
        TestApp.reset();
    }

    private static Intent next(android.app.Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void homeTabShowsAdsHeadlinesHotCategoriesAndShows() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.my_relative6).getVisibility() == View.VISIBLE
                        && ((ListView) main.findViewById(R.id.home_show_list)).getAdapter().getCount() > 0;
            }
        });
        ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.viewFlipper);
        assertEquals(2, flipper.getChildCount());
        assertEquals("衬衫\nSHIRT", ((TextView) main.findViewById(R.id.dztext_1)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.my_relative7).getVisibility());
        main.findViewById(R.id.dzimage_2).performClick();
        Intent all = next(main, AllGoodsActivity.class);
        assertEquals("3", all.getStringExtra("type"));
        assertEquals("2", all.getStringExtra("cateId"));
        main.findViewById(R.id.search_edit).performClick();
        next(main, SearchActivity.class);
        // logged out: messages send the user to log in first
        main.findViewById(R.id.msg_image).performClick();
        next(main, LoginActivity.class);
    }
}
