/*
 * Robolectric tests of MainActivity's Me tab against the test server: each logs in as a seeded
 * member, builds a fresh MainActivity, opens the tab with meTab and checks the header, order
 * badges, service grid and the screens or dialogs its buttons lead to. meTab is shared with
 * AddressJobsTest, which uses it to reach the address list. The server starts once per class and
 * is reset before each test.
 */
package com.belrolin.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.TestApp;
import com.belrolin.activity.EnterActivity;
import com.belrolin.activity.MainActivity;
import com.belrolin.activity.order.OrderListActivity;
import com.belrolin.activity.person.ReceiveAddressActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.Json;

/** The "Me" tab: profile header, order badges, the service grid per member type, customer service. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Before
    public void resetServer() {
        TestApp.reset();
    }

    /** The "Me" tab of a fresh MainActivity, once its NOTREAD reply is in. */
    static View meTab(final MainActivity main) {
        // Once the reply has arrived, the order label sits in a FrameLayout, which is the
        // container badge reads from; until then the label may be missing or not yet wrapped.
        main.findViewById(R.id.tab_my).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View tv = main.findViewById(R.id.my_dfk_tv);
                return tv != null && tv.getParent() instanceof android.widget.FrameLayout;
            }
        });
        // Finds on the returned scroll view stay inside the tab.
        return main.findViewById(R.id.myScrollview);
    }

    private static String badge(View me, int id) {
        // Child 1 of the label's container holds the badge, and its count is read from the content
        // description; a missing description becomes the string "null".
        ViewGroup box = (ViewGroup) me.findViewById(id).getParent();
        return String.valueOf(box.getChildAt(1).getContentDescription());
    }

    @Test
    public void meTabShowsTheUserTheirOrderCountsAndServices() {
        // orders.json seeds 10001 with one unpaid order and one waiting to be measured
        TestApp.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = meTab(main);
        assertEquals("小林", ((TextView) me.findViewById(R.id.my_name)).getText().toString());
        assertEquals("e定用户", ((TextView) me.findViewById(R.id.my_state)).getText().toString());
        // Each seeded order gives a count of 1 on its own badge.
        assertEquals("1", badge(me, R.id.my_dfk_tv));
        assertEquals("1", badge(me, R.id.my_dlt_tv));
        // This member type gets 8 grid items; the city partner in the next test gets 7.
        assertEquals(8, ((GridView) me.findViewById(R.id.my_gridview)).getAdapter().getCount());

        me.findViewById(R.id.my_dfk).performClick();
        Intent orders = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        // The unpaid-orders button opens the order list on tab index 1.
        assertEquals(1, orders.getIntExtra("index", -1));

        GridView grid = (GridView) me.findViewById(R.id.my_gridview);
        grid.performItemClick(null, 3, 3);
        Intent addresses = shadowOf(main).getNextStartedActivity();
        assertEquals(ReceiveAddressActivity.class.getName(), addresses.getComponent().getClassName());

        // Position 7, the last of the 8 items, opens a customer service dialog that arrives only
        // after a wait, so it is polled for.
        grid.performItemClick(null, 7, 7);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null
                        && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content) != null;
            }
        });
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) call.findViewById(R.id.tv_dialog_content)).getText().toString().contains("4000000000"));
    }

    @Test
    public void aCityPartnerGetsThePartnerServices() {
        TestApp.login("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = meTab(main);
        assertEquals("城市合伙人", ((TextView) me.findViewById(R.id.my_state)).getText().toString());
        // For a city partner the third order label reads 待发货, and the store-application button is
        // hidden.
        assertEquals("待发货", ((TextView) me.findViewById(R.id.my_dfh_tv)).getText().toString());
        assertEquals(7, ((GridView) me.findViewById(R.id.my_gridview)).getAdapter().getCount());
        assertEquals(View.GONE, me.findViewById(R.id.my_apply_check).getVisibility());
    }

    @Test
    public void theMeTabOffersToOpenAStore() {
        TestApp.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = meTab(main);
        me.findViewById(R.id.my_apply_check).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null
                        && ShadowDialog.getLatestDialog().findViewById(R.id.create_warehouse) != null;
            }
        });
        // The store-application dialog's create button starts EnterActivity with source "1".
        ShadowDialog.getLatestDialog().findViewById(R.id.create_warehouse).performClick();
        Intent enter = shadowOf(main).getNextStartedActivity();
        assertEquals(EnterActivity.class.getName(), enter.getComponent().getClassName());
        assertEquals("1", enter.getStringExtra("source"));
    }
}
