/*
 * Robolectric tests of the measuring steps of an order: the store's timetable and measuring time,
 * fabric codes per item, the customer's view of the order person's body data, and the list of
 * custom persons. Order rows are edited in the server state before login to put an order in the
 * needed status. Each screen is built from the intent the previous one started, and
 * TestApp.waitFor polls until loaded text appears or a screen finishes. Results are read back from
 * the orders and selfs tables.
 */
package com.belrolin.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.TestApp;
import com.amap.api.location.AMapLocation;
import com.belrolin.activity.order.DzrFigureDataActivity;
import com.belrolin.activity.order.OrderDetailsActivity;
import com.belrolin.activity.order.OrderStoreDetailsActivity;
import com.belrolin.activity.order.SelfAddActivity;
import com.belrolin.activity.order.SelfListActivity;
import com.belrolin.activity.order.ShowTimeChooseActivity;
import com.belrolin.activity.order.TimeTableActivity;
import com.belrolin.activity.order.UploadMeasureIdActivity;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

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

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MeasureJobsTest {
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Before
    public void resetServer() {
        TestApp.reset();
    }

    /** The store's details of an order, as the store's order list opens them, once loaded. */
    private static OrderStoreDetailsActivity storeDetails(final String orderId) {
        // Builds the store's detail screen for orderId and hands its location listener one fixed
        // coordinate pair directly. It then waits until the order number shows, which marks the
        // details as loaded.
        final OrderStoreDetailsActivity detail = Robolectric.buildActivity(OrderStoreDetailsActivity.class,
                new Intent().putExtra("OrderId", orderId)).setup().get();
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLongitude(121.4737);
        fix.setLatitude(31.2304);
        detail.mLocationListener.onLocationChanged(fix);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) detail.findViewById(R.id.order_number_tv)).getText().length() > 0;
            }
        });
        return detail;
    }

    private static JsonObject order(String id) {
        // The tests change this row in place with addProperty and add, and later calls read those
        // changes back.
        return TestApp.server().state().find("orders", "Id", id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theStoreSeesTheTimetableAndSetsTheMeasuringTime() {
        // Status 1 and a null MakeMeasureId prepare order 5 for the store to set a measuring time.
        // The final check expects status 3.
        order("5").addProperty("OrderStatus", "1");
        order("5").add("MakeMeasureId", JsonNull.INSTANCE);
        TestApp.login("13800000002");
        OrderStoreDetailsActivity detail = storeDetails("5");

        detail.findViewById(R.id.liantishi_action).performClick();
        final TimeTableActivity table = Robolectric.buildActivity(TimeTableActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(table, R.id.year_month_tv).length() > 0;
            }
        });
        ListView times = (ListView) table.findViewById(R.id.time_list);
        // The timetable opens on 2019年04月 with 10:00 first. Picking row 1 of the month popup moves
        // it to 2019年05月 with 14:00 first.
        assertEquals("2019年04月", text(table, R.id.year_month_tv));
        assertEquals("10:00", times.getAdapter().getItem(0));
        table.findViewById(R.id.year_month_tv).performClick();
        ListView months = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.select_list_view);
        months.performItemClick(null, 1, 1);
        assertEquals("2019年05月", text(table, R.id.year_month_tv));
        assertEquals("14:00", ((ListView) table.findViewById(R.id.time_list)).getAdapter().getItem(0));

        detail.findViewById(R.id.submit_time_layout).performClick();
        // The time chooser is built from the for-result request, so its RESULT_OK can be checked
        // after it finishes.
        final ShowTimeChooseActivity choose = Robolectric.buildActivity(ShowTimeChooseActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        choose.findViewById(R.id.time_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(choose, R.id.appointment_time_tv).length() > 0;
            }
        });
        String time = text(choose, R.id.appointment_time_tv);
        choose.findViewById(R.id.submit_tv).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return choose.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The saved MassBodyTime must be exactly the text the chooser showed.
        assertEquals(time, order("5").get("MassBodyTime").getAsString());
        assertEquals("3", order("5").get("OrderStatus").getAsString());
    }

    @Test
    public void theStoreUploadsTheFabricCodeOfEachItem() {
        order("8").addProperty("OrderStatus", "11");
        // more goods than the screen holds: the codes of the rows below are read too
        for (int i = 2; i <= 10; i++) {
            // Nine deep copies of the first item, with GoodsId G2 to G10, give order 8 ten goods
            // in all; status 11 is set above.
            JsonObject more = order("8").getAsJsonArray("GoodsList").get(0).getAsJsonObject().deepCopy();
            more.addProperty("GoodsId", "G" + i);
            order("8").getAsJsonArray("GoodsList").add(more);
        }
        TestApp.login("13800000002");
        OrderStoreDetailsActivity detail = storeDetails("8");
        detail.findViewById(R.id.upload_id_layout).performClick();
        final UploadMeasureIdActivity upload = Robolectric.buildActivity(UploadMeasureIdActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        ListView rows = (ListView) upload.findViewById(R.id.order_goods_listview);
        // Confirming before any code is typed gives the fabric-code toast.
        upload.findViewById(R.id.sure_tv).performClick();
        assertEquals("请输入面料号", ShadowToast.getTextOfLatestToast());

        // Row i gets ML-081 followed by i, so row 0 gets ML-0810 and row 9 gets ML-0819. Only rows
        // the ListView holds as child views are filled here.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.edit_measureId)).setText("ML-081" + i);
        }
        upload.findViewById(R.id.sure_tv).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return upload.isFinishing();
            }
        });
        // After saving, order 8 is expected at status 4, with the first and tenth goods carrying
        // their codes.
        assertEquals("4", order("8").get("OrderStatus").getAsString());
        assertEquals("ML-0810", order("8").getAsJsonArray("GoodsList").get(0).getAsJsonObject()
                .get("MaterialCode").getAsString());
        assertEquals("ML-0819", order("8").getAsJsonArray("GoodsList").get(9).getAsJsonObject()
                .get("MaterialCode").getAsString());
    }

    @Test
    public void theCustomerOpensTheBodyDataOfTheOrdersPerson() {
        TestApp.login("13800000001");
        final OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("OrderId", "5")).setup().get();
        AMapLocation fix = new AMapLocation("lbs");
        // A fix with no coordinates set is passed straight to the listener. The wait ends when
        // look_mybodydata reads 待测量.
        detail.mLocationListener.onLocationChanged(fix);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "待测量".equals(text(detail, R.id.look_mybodydata));
            }
        });
        detail.findViewById(R.id.look_mybodydata).performClick();
        final DzrFigureDataActivity body = Robolectric.buildActivity(DzrFigureDataActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(body, R.id.figure_height_tv).length() > 0;
            }
        });
        // The body data screen opened from the order must show the order person's name and a
        // height of 170.
        assertEquals("林晓", text(body, R.id.figure_realname_tv));
        assertEquals("170", text(body, R.id.figure_height_tv));
    }

    private static void waitForRows(final ListView list, final int rows) {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A null adapter counts as not ready; the wait ends only on an exact row count.
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
    }

    @Test
    public void customPersonsAreListedAddedAndDeleted() {
        TestApp.login("13800000003");
        ActivityController<SelfListActivity> controller = Robolectric.buildActivity(SelfListActivity.class).setup();
        SelfListActivity list = controller.get();
        final ListView rows = (ListView) list.findViewById(R.id.selflist_view);
        // User 13800000003 starts with one custom person listed.
        waitForRows(rows, 1);

        list.findViewById(R.id.home_right_layout).performClick();
        final SelfAddActivity add = Robolectric.buildActivity(SelfAddActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.dzr_name_ed)).setText("赵敏");
        ((EditText) add.findViewById(R.id.dzr_phone_ed)).setText("13900000099");
        add.findViewById(R.id.submit_tv).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        });
        // The same list screen is paused and resumed, after which it is expected to list the added
        // person as a second row.
        controller.pause().resume();
        waitForRows(rows, 2);

        // The long-click listener is called directly for position 1, the second row, and the
        // confirm in its dialog removes that row.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        waitForRows(rows, 1);
        // The first row left in the selfs table must be 王强.
        assertEquals("王强", TestApp.server().state().rows("selfs").get(0).get("SelfPerson").getAsString());
    }

    @Test
    public void aWrongPhoneNumberIsNotSent() {
        TestApp.login("13800000003");
        SelfAddActivity add = Robolectric.buildActivity(SelfAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.dzr_name_ed)).setText("赵敏");
        ((EditText) add.findViewById(R.id.dzr_phone_ed)).setText("1390000");
        add.findViewById(R.id.submit_tv).performClick();
        assertEquals("电话号码格式有误,请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());
        assertEquals(3, TestApp.server().state().rows("selfs").size());
    }
}
