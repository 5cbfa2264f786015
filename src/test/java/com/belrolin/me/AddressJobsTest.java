/*
 * Robolectric tests drive the address screens end to end against the shared test server: each test
 * logs in, opens the address list through the Me tab's grid, works on the add or change screen,
 * then checks both the UI and the server's stored address rows for user 10001. The static helpers
 * build on one another: list opens the screen and blocks in waitForRows, rows unwraps the
 * pull-to-refresh list, and waitForFinish blocks until a save has closed its screen. The server is
 * started once per class and reset before each test, so every test begins from the same seeded
 * addresses.
 */
package com.belrolin.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.TestApp;
import com.belrolin.activity.MainActivity;
import com.belrolin.activity.person.AddAddressActivity;
import com.belrolin.activity.person.ChangeAddressActivity;
import com.belrolin.activity.person.ReceiveAddressActivity;
import com.belrolin.widgets.WheelView;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import server.Json;

/** Shipping addresses with the province/city/district wheel, from the "Me" tab. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Before
    public void resetServer() {
        TestApp.reset();
    }

    /**
     * Tests index into this list by position, so they rely on its order: after two seeded rows,
     * get(2) is taken as the address just added.
     */
    private static List<JsonObject> addresses() {
        return TestApp.server().state().where("addresses", "UserId", "10001");
    }

    /** The address list the "Me" tab's grid opens, once the given number of rows has arrived. */
    private static ActivityController<ReceiveAddressActivity> list(final int rows) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) MeJobsTest.meTab(main).findViewById(R.id.my_gridview);
        // Grid position 3 is the item that opens the address list, as MeJobsTest also asserts.
        grid.performItemClick(null, 3, 3);
        // Robolectric only records the started intent, so it is fed to a new controller that
        // builds and sets up the list screen.
        ActivityController<ReceiveAddressActivity> c = Robolectric.buildActivity(ReceiveAddressActivity.class,
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()).setup();
        // The list fills from a server reply, so the helper blocks until the expected number of
        // rows has arrived.
        waitForRows(c.get(), rows);
        return c;
    }

    private static ListView rows(Activity list) {
        // The adapter, header count and click positions all belong to the inner ListView, not the
        // pull-to-refresh wrapper.
        return ((PullToRefreshListView) list.findViewById(R.id.addressListView)).getRefreshableView();
    }

    private static void waitForRows(final Activity list, final int rows) {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView l = rows(list);
                // A null adapter means no reply yet; counts include header views, so with one
                // header and rows = 2 the adapter must report 3.
                return l.getAdapter() != null && l.getAdapter().getCount() == rows + l.getHeaderViewsCount();
            }
        });
    }

    private static void waitForFinish(final Activity a) {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Save screens finish themselves once the server has answered, so isFinishing
                // marks the request as done.
                return a.isFinishing();
            }
        });
    }

    @Test
    public void addAnAddressWithTheRegionWheel() {
        TestApp.login("13800000001");
        ActivityController<ReceiveAddressActivity> c = list(2);
        ListView l = rows(c.get());
        // The first data row sits after the headers; its detail text joins province, city,
        // district and street with no separator.
        TextView first = (TextView) l.getAdapter().getView(l.getHeaderViewsCount(), null, l).findViewById(R.id.detail_tv);
        assertEquals("上海市上海市徐汇区漕溪北路88号", first.getText().toString());

        c.get().findViewById(R.id.right_text).performClick();
        AddAddressActivity add = ProfileJobsTest.follow(c.get(), AddAddressActivity.class);
        ((EditText) add.findViewById(R.id.receive_name)).setText("林晓");
        ((EditText) add.findViewById(R.id.receive_tel)).setText("13800000001");
        ((EditText) add.findViewById(R.id.receive_cadress)).setText("观前街5号");
        // Name, phone and street alone are not enough: saving without a region is refused with a
        // toast.
        add.findViewById(R.id.right_text).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.choose_address_tv).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.province_wheel)).setCurrentItem(2);
        ((WheelView) wheel.findViewById(R.id.city_wheel)).setCurrentItem(1);
        // Province index 2 and city index 1, with the district wheel left alone, give the region
        // asserted below; confirming writes it back as space-separated text.
        wheel.findViewById(R.id.picker_confirm_tv).performClick();
        assertEquals("江苏省 苏州市 虎丘区", ((TextView) add.findViewById(R.id.choose_address_tv)).getText().toString());
        add.findViewById(R.id.right_text).performClick();
        waitForFinish(add);

        JsonObject row = addresses().get(2);
        // The stored row keeps the region as a district code plus the city name.
        assertEquals("320505", Json.str(row, "District"));
        assertEquals("苏州市", Json.str(row, "CityName"));
        // Pausing and resuming the list makes it fetch again, after which it shows three rows.
        c.pause().resume();
        waitForRows(c.get(), 3);
    }

    @Test
    public void editThenDeleteAnAddress() {
        TestApp.login("13800000001");
        ActivityController<ReceiveAddressActivity> c = list(2);
        ListView l = rows(c.get());
        // Positions count the header, so position 2 is the second stored address, the one checked
        // at index 1 below.
        l.performItemClick(null, 2, 2);
        ChangeAddressActivity change = ProfileJobsTest.follow(c.get(), ChangeAddressActivity.class);
        assertEquals("北京市 北京市 朝阳区", ((TextView) change.findViewById(R.id.choose_address_tv)).getText().toString());
        ((EditText) change.findViewById(R.id.receive_cadress)).setText("建国路2号");
        // Ticking the default box makes this row the default, and the save clears the flag on the
        // other row, as the two IsDefault checks show.
        change.findViewById(R.id.is_default_ck).performClick();
        change.findViewById(R.id.right_text).performClick();
        waitForFinish(change);
        assertEquals("建国路2号", Json.str(addresses().get(1), "CAddress"));
        assertEquals("1", Json.str(addresses().get(1), "IsDefault"));
        assertEquals("0", Json.str(addresses().get(0), "IsDefault"));

        // The long-click listener is called directly; position 1 is the first address, stored with
        // Id 1.
        l.getOnItemLongClickListener().onItemLongClick(l, null, 1, 1);
        // Confirming in the dialog deletes the row on the server, after which the list shrinks to
        // one row.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        waitForRows(c.get(), 1);
        assertEquals(1, addresses().size());
        assertNull(TestApp.server().state().find("addresses", "Id", "1"));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
