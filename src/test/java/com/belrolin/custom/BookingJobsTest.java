/*
 * Robolectric tests of the made-to-measure screens, run against the server that TestApp starts.
 * Each test logs in through TestApp when it needs a member, drives activities with clicks and
 * handed-back intents, and waits on the main looper for server replies. It then checks screen
 * text, toasts, started intents and the rows the server stored. The server starts once per class
 * and goes back to its seed before each test, so row counts and balances start from known values.
 * Answers that picker screens would send back are fed in with ActivityController.newIntent instead
 * of running those screens.
 */
package com.belrolin.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.TestApp;
import com.belrolin.activity.AppointmentLtsActivity;
import com.belrolin.activity.MainActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.PaySuccessActivity;
import com.belrolin.activity.cdz.AppointRecordActivity;
import com.belrolin.activity.cdz.BAppointRecordActivity;
import com.belrolin.activity.cdz.DzGoodsInfoActivity;
import com.belrolin.activity.cdz.DzOrderConfirmActivity;
import com.belrolin.activity.cdz.LtAddressActivity;
import com.belrolin.activity.cdz.VolumeBodyActivity;
import com.belrolin.activity.custommade.MeterialImageActivity;
import com.belrolin.activity.person.SettingPassWordActivity;
import com.belrolin.bean.GoodInfoBean;
import com.belrolin.bean.SeleceShopBean;
import com.belrolin.bean.custom.GoodIdsBean;
import com.belrolin.bean.custom.StyleCategory;
import com.belrolin.bean.home.Goodslist;
import com.belrolin.adapter.dz.Dz1RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import server.State;

/** Made-to-measure for customers: custom goods, measurement booking, custom order, records. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {
    @BeforeClass
    public static void startServer() {
        // Runs before any activity is built, so the server setting is in place when the app
        // starts.
        TestApp.server();
    }

    @Before
    public void resetServer() {
        // Clears server data and the app statics left by the previous test. Without it, row counts
        // and balances would carry over between tests.
        TestApp.reset();
    }

    /** The goods detail's "order now" hands the goods on as goodBean (goods 1 of the seed). */
    private static GoodInfoBean shirt() {
        // Fields match goods 1 of the seed. The assertions on goods id 1, cate 11 and the 399.00
        // price rely on these values.
        GoodInfoBean bean = new GoodInfoBean();
        bean.setId("1");
        bean.setCateId("11");
        bean.setGoodsNumber("CS1001");
        bean.setGoodsName("经典白色商务衬衫");
        bean.setGoodsPrice("399.00");
        bean.setPicUrl("goods1a.png");
        return bean;
    }

    /** What SeleceShopActivity hands back for store 1 of the seed. */
    private static Intent shopPicked(Class<? extends Activity> target) {
        SeleceShopBean shop = new SeleceShopBean();
        shop.setId("1");
        shop.setStoreName("静安体验店");
        shop.setStoreAddress("上海市静安区南京西路100号");
        shop.setTel("13800000002");
        shop.setUserName("王成");
        shop.setStorePics("store1a.png");
        // Tests deliver this through newIntent, so the screen's onNewIntent path handles the store
        // pick.
        return new Intent(MainApplication.mContext, target).putExtra("seleceShopBean", shop);
    }

    private static List<JsonObject> rows(String table) {
        State st = TestApp.server().state();
        synchronized (st) {
            return st.rows(table);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void pickTime(VolumeBodyActivity a, long fromNow) {
        // Writes the date and time straight into the two text views, in yyyy-MM-dd and H:mm form,
        // without using the pickers. fromNow is in milliseconds, so 3 * 3600 * 1000 is three hours
        // ahead.
        Date when = new Date(System.currentTimeMillis() + fromNow);
        ((TextView) a.findViewById(R.id.appointment_date_tv)).setText(new SimpleDateFormat("yyyy-MM-dd").format(when));
        ((TextView) a.findViewById(R.id.appointment_time_tv)).setText(new SimpleDateFormat("H:mm").format(when));
    }

    /** Runs what the main looper holds. */
    private static void idle() {
        // An already-true condition makes waitFor run only its final idle of the main looper.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
    }

    /** Taps an entry of the "Me" tab's grid; gives the screen it starts. */
    private static Intent fromTheMeTab(int entry) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Me tab is opened and the looper run first, so the grid is filled before a child is
        // tapped.
        main.findViewById(R.id.tab_my).performClick();
        idle();
        GridView grid = (GridView) main.findViewById(R.id.my_gridview);
        // Uses the child view at the entry's position, so the entry must be among the grid's
        // children. The entry index is passed as both position and id.
        grid.performItemClick(grid.getChildAt(entry), entry, entry);
        // Null when the tap started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private static ActivityController<VolumeBodyActivity> volumeBody(String hasSelf) {
        // hasSelf is passed as a string. bookingRulesOfTheScreen shows that "0" gives the
        // store-only form.
        Intent i = new Intent(MainApplication.mContext, VolumeBodyActivity.class)
                .putExtra("hasSelf", hasSelf).putExtra("goodBean", shirt());
        return Robolectric.buildActivity(VolumeBodyActivity.class, i).setup();
    }

    private static ActivityController<DzOrderConfirmActivity> orderConfirm(String num) {
        // One order line: goods 1 with fabric 101 and option 1001. num is the quantity, so "2"
        // makes the 399.00 price add up to 798.00 in tooLittleBalanceLeavesTheCustomOrderUnpaid.
        GoodIdsBean item = new GoodIdsBean();
        item.setGoodsId("1");
        item.setCateId("11");
        item.setMaterialId("101");
        item.setPartId("1001");
        item.setNum(num);
        List<GoodIdsBean> goods = new ArrayList<>();
        goods.add(item);
        List<GoodInfoBean> show = new ArrayList<>();
        show.add(shirt());
        // Both lists go in as Serializable extras. selfId is empty here, unlike the "7" that
        // fillInTheCustomGoods checks is passed on.
        Intent i = new Intent(MainApplication.mContext, DzOrderConfirmActivity.class)
                .putExtra("goodInfo", (java.io.Serializable) goods).putExtra("showGoods", (java.io.Serializable) show)
                .putExtra("selfId", "");
        return Robolectric.buildActivity(DzOrderConfirmActivity.class, i).setup();
    }

    @Test
    public void fillInTheCustomGoods() {
        // The seed member whose UserId the booking tests expect to be 10001.
        TestApp.login("13800000001");
        Intent open = new Intent(MainApplication.mContext, DzGoodsInfoActivity.class)
                .putExtra("goodBean", shirt()).putExtra("selfId", "7");
        ActivityController<DzGoodsInfoActivity> c = Robolectric.buildActivity(DzGoodsInfoActivity.class, open).setup();
        DzGoodsInfoActivity info = c.get();
        // The screen starts with one goods row, and its style name shows the goods number.
        View row = ((android.view.ViewGroup) info.findViewById(R.id.ll_addview)).getChildAt(0);
        assertEquals("CS1001", ((TextView) row.findViewById(R.id.good_style_name_tv)).getText().toString());

        // no options chosen yet: the screen's own check
        info.findViewById(R.id.right_text).performClick();
        assertEquals("请选择定制类型", ShadowToast.getTextOfLatestToast());

        // the fabric picker's preview hands its swatch back
        row.findViewById(R.id.choose_fabric_layout).performClick();
        // The fabric picker is started with source "2", and the preview opened below is given the
        // same source.
        assertEquals("2", shadowOf(info).getNextStartedActivity().getStringExtra("source"));
        // The preview is opened directly with a fabric id, name and image, not through the picker
        // list.
        Intent preview = new Intent(info, MeterialImageActivity.class).putExtra("MaterialId", "101")
                .putExtra("MaterialName", "白色纯棉").putExtra("url", "fabric101.png").putExtra("source", "2");
        MeterialImageActivity image = Robolectric.buildActivity(MeterialImageActivity.class, preview).setup().get();
        image.findViewById(R.id.choose_layout).performClick();
        // The preview's choose button starts the goods screen again with the fabric. newIntent
        // delivers that intent to the open screen as onNewIntent.
        c.newIntent(shadowOf(image).getNextStartedActivity());
        assertEquals("白色纯棉", ((EditText) row.findViewById(R.id.material_name_et)).getText().toString());

        // the options picker hands its checked options back
        ArrayList<StyleCategory> chosen = new ArrayList<>();
        // Two checked options, 1001 and 1011. partId is expected to hold their ids joined as
        // "1001,1011".
        for (String[] o : new String[][]{{"1001", "标准领"}, {"1011", "单扣圆角"}}) {
            StyleCategory s = new StyleCategory();
            s.setId(o[0]);
            s.setName(o[1]);
            s.setChecked(true);
            chosen.add(s);
        }
        // The chosen options arrive as a chooseList extra through onNewIntent.
        c.newIntent(new Intent(info, DzGoodsInfoActivity.class).putExtra("chooseList", chosen));
        // The row's plus button raises its quantity, and num is expected to read "2" afterwards.
        row.findViewById(R.id.good_add).performClick();
        info.findViewById(R.id.right_text).performClick();

        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(DzOrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        // Unchecked cast of the Serializable extra. The screen has one goods row, so one line is
        // read.
        GoodIdsBean item = ((List<GoodIdsBean>) next.getSerializableExtra("goodInfo")).get(0);
        assertEquals("1", item.getGoodsId());
        assertEquals("101", item.getMaterialId());
        assertEquals("1001,1011", item.getPartId());
        assertEquals("2", item.getNum());
        assertEquals("7", next.getStringExtra("selfId"));
    }

    @Test
    public void bookAMeasurementAtAStore() {
        TestApp.login("13800000001");
        // With hasSelf "1" the form fills in the name of the seed member being measured.
        ActivityController<VolumeBodyActivity> c = volumeBody("1");
        final VolumeBodyActivity book = c.get();
        assertEquals("林晓", text(book, R.id.self_name));
        // Three hours ahead passes the two-hour rule that bookingRulesOfTheScreen checks.
        pickTime(book, 3 * 3600 * 1000L);
        // Submitting before a store is picked is stopped on the screen with a toast.
        book.findViewById(R.id.submit_tv).performClick();
        assertEquals("请先选择服务点", ShadowToast.getTextOfLatestToast());

        book.findViewById(R.id.choose_fwd_layout).performClick();
        // The store list is started with source "0", but it is not driven; its answer is fed in
        // with newIntent.
        assertEquals("0", shadowOf(book).getNextStartedActivity().getStringExtra("source"));
        c.newIntent(shopPicked(VolumeBodyActivity.class));
        // The store block is waited for rather than asserted at once, because it shows only after
        // the main looper has run.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return book.findViewById(R.id.seleceShop_layout).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("静安体验店", text(book, R.id.seleceShopNameText));
        book.findViewById(R.id.submit_tv).performClick();
        // The screen finishes itself once the server accepts the booking.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return book.isFinishing();
            }
        });
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // The newest row of measures is the booking just made; rows is called twice, and each call
        // reads the current list.
        JsonObject booked = rows("measures").get(rows("measures").size() - 1);
        // Expects the logged-in member's id, Method "1" for a store booking, and the store's phone
        // taken from shopPicked.
        assertEquals("10001", booked.get("UserId").getAsString());
        assertEquals("1", booked.get("Method").getAsString());
        assertEquals("1", booked.get("StoreId").getAsString());
        assertEquals("13800000002", booked.get("Tel").getAsString());
        assertEquals("1", booked.get("GoodsId").getAsString());
    }

    @Test
    public void bookAMeasurementAtHomeAtAnAddressPickedOnTheWheels() {
        TestApp.login("13800000001");
        ActivityController<VolumeBodyActivity> c = volumeBody("1");
        final VolumeBodyActivity book = c.get();
        ((CheckBox) book.findViewById(R.id.style_smqh)).setChecked(true);
        // Ticking the home option makes the address chooser visible.
        assertEquals(View.VISIBLE, book.findViewById(R.id.choose_address_layout).getVisibility());
        book.findViewById(R.id.choose_address_layout).performClick();
        Intent toAddress = shadowOf(book).getNextStartedActivity();

        // The address screen is built from the very intent the booking screen started.
        LtAddressActivity lt = Robolectric.buildActivity(LtAddressActivity.class, toAddress).setup().get();
        lt.findViewById(R.id.choose_address_tv).performClick();
        // The picker is confirmed with its wheels left where they start, and the region text is
        // checked against them.
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_confirm_tv).performClick();
        assertEquals("北京市 北京市 东城区", text(lt, R.id.choose_address_tv));
        ((EditText) lt.findViewById(R.id.receive_cadress)).setText("东直门内大街1号");
        // Saving starts the booking screen again with the address, and newIntent hands that intent
        // to the open screen.
        lt.findViewById(R.id.right_text).performClick();
        c.newIntent(shadowOf(lt).getNextStartedActivity());

        pickTime(book, 3 * 3600 * 1000L);
        book.findViewById(R.id.submit_tv).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return book.isFinishing();
            }
        });
        JsonObject booked = rows("measures").get(rows("measures").size() - 1);
        // Method "2" for a home booking. The address is the region and street joined without
        // spaces, and StoreId stays empty.
        assertEquals("2", booked.get("Method").getAsString());
        assertEquals("北京市北京市东城区东直门内大街1号", booked.get("MassAddress").getAsString());
        assertEquals("", booked.get("StoreId").getAsString());

        // the next booking starts from the address booked last (QUERYADDRESS)
        final VolumeBodyActivity again = volumeBody("1").get();
        // Both boxes are set again on every poll, ending on the home option, before the address
        // text is read. The wait ends once the street booked above shows up.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ((CheckBox) again.findViewById(R.id.style_fwd)).setChecked(true);
                ((CheckBox) again.findViewById(R.id.style_smqh)).setChecked(true);
                return text(again, R.id.add_address_tv).contains("东直门");
            }
        });
    }

    @Test
    public void bookingRulesOfTheScreen() {
        TestApp.login("13800000001");
        // without body data only a store booking is offered
        VolumeBodyActivity first = volumeBody("0").get();
        // With hasSelf "0" the home-measuring block is hidden and the store option is already
        // ticked.
        assertEquals(View.GONE, first.findViewById(R.id.smlt_layout).getVisibility());
        assertTrue(((CheckBox) first.findViewById(R.id.style_fwd)).isChecked());

        // a time less than two hours ahead is refused before anything is sent
        ActivityController<VolumeBodyActivity> c = volumeBody("1");
        final VolumeBodyActivity book = c.get();
        c.newIntent(shopPicked(VolumeBodyActivity.class));
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return book.findViewById(R.id.seleceShop_layout).getVisibility() == View.VISIBLE;
            }
        });
        // Row count before submitting, so the test can show that nothing reached the server.
        int before = rows("measures").size();
        // 90 minutes ahead is under the two-hour limit.
        pickTime(book, 90 * 60 * 1000L);
        book.findViewById(R.id.submit_tv).performClick();
        assertEquals("请选择两小时之后的时间", ShadowToast.getTextOfLatestToast());
        // Runs anything queued, so a request sent by mistake would reach the server before the
        // counts are compared.
        idle();
        assertEquals(before, rows("measures").size());
        assertTrue(!book.isFinishing());
    }

    /** Picks store 1 on the order screen, ticks the wallet and sends the pay password. */
    private static void payFromTheWallet(ActivityController<DzOrderConfirmActivity> c) {
        final DzOrderConfirmActivity confirm = c.get();
        c.newIntent(shopPicked(DzOrderConfirmActivity.class));
        idle();
        ((CheckBox) confirm.findViewById(R.id.wallet_cb)).setChecked(true);
        confirm.findViewById(R.id.addressOrderBut).performClick();
        // The pay-password dialog is the latest dialog after the order button is clicked, and its
        // field is looked up there.
        EditText pwd = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.payPswEdit);
        pwd.setText("123456");
        // IME_ACTION_SEND submits the password the way the keyboard's send key would.
        pwd.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    private static JsonObject user(String id) {
        State st = TestApp.server().state();
        synchronized (st) {
            return st.find("users", "UserId", id);
        }
    }

    @Test
    public void confirmTheCustomOrderAtAStoreAndPayFromTheWallet() {
        TestApp.login("13800000001");
        ActivityController<DzOrderConfirmActivity> c = orderConfirm("1");
        final DzOrderConfirmActivity confirm = c.get();
        // One item at 399.00; the total is shown without the trailing zero, while the wallet shows
        // two decimals.
        assertEquals("399.0", text(confirm, R.id.aggregateAmountText));
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wallet balance arrives from the server. 500.00 is member 10001's seed
                // balance, as tooLittleBalanceLeavesTheCustomOrderUnpaid also checks.
                return text(confirm, R.id.walletPayMoney).equals("500.00");
            }
        });
        c.newIntent(shopPicked(DzOrderConfirmActivity.class));
        idle();
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.seleceShop_layout).getVisibility());
        assertEquals("静安体验店", text(confirm, R.id.seleceShopNameText));
        ((CheckBox) confirm.findViewById(R.id.wallet_cb)).setChecked(true);
        confirm.findViewById(R.id.addressOrderBut).performClick();
        EditText pwd = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.payPswEdit);
        // A wrong password comes first: a toast appears and the dialog stays open, so the same
        // field is used for the next try.
        pwd.setText("654321");
        pwd.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("支付密码输入错误，请重新输入", ShadowToast.getTextOfLatestToast());

        // Counted before the right password is sent, so rows("orders").get(before) is the order it
        // creates.
        final int before = rows("orders").size();
        pwd.setText("123456");
        pwd.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return confirm.isFinishing();
            }
        });
        // A paid order leads to the payment-success screen.
        assertEquals(PaySuccessActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        JsonObject order = rows("orders").get(before);
        // The new order's Id is expected in MainApplication.orderId.
        assertEquals(order.get("Id").getAsString(), MainApplication.orderId);
        // Expects IsMade "1", store 1, the 399.00 amount, fabric 101 on the goods line and PayType
        // "2". The balance drops by the same amount: 500.00 - 399.00 = 101.00.
        assertEquals("1", order.get("IsMade").getAsString());
        assertEquals("1", order.get("StoreId").getAsString());
        assertEquals("399.00", order.get("OrderMoney").getAsString());
        assertEquals("101", order.getAsJsonArray("GoodsList").get(0).getAsJsonObject().get("MaterialId").getAsString());
        assertEquals("2", order.get("PayType").getAsString());
        assertEquals("101.00", user("10001").get("BalanceMoney").getAsString());
    }

    @Test
    public void tooLittleBalanceLeavesTheCustomOrderUnpaid() {
        TestApp.login("13800000001");
        // Quantity 2 makes 798.00, more than the 500.00 balance.
        ActivityController<DzOrderConfirmActivity> c = orderConfirm("2");
        final int before = rows("orders").size();
        payFromTheWallet(c);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The refusal comes as a toast after the server answers, so the test waits for it.
                return "余额不足".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The order is still stored, unpaid with OrderStatus "0", and the balance is untouched.
        assertEquals("798.00", rows("orders").get(before).get("OrderMoney").getAsString());
        assertEquals("0", rows("orders").get(before).get("OrderStatus").getAsString());
        assertEquals("500.00", user("10001").get("BalanceMoney").getAsString());
        assertTrue(!c.get().isFinishing());
    }

    @Test
    public void deliveryPaidOnlineStaysUnpaid() {
        TestApp.login("13800000001");
        ActivityController<DzOrderConfirmActivity> c = orderConfirm("1");
        final DzOrderConfirmActivity confirm = c.get();
        ((CheckBox) confirm.findViewById(R.id.kdsy_cb)).setChecked(true);
        // the default address the server holds is taken once it arrives
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ((CheckBox) confirm.findViewById(R.id.ddsc_cb)).setChecked(true);
                ((CheckBox) confirm.findViewById(R.id.kdsy_cb)).setChecked(true);
                // Ticking delivery again on every poll lets the address block show as soon as the
                // default address has arrived.
                return confirm.findViewById(R.id.myAddressShow).getVisibility() == View.VISIBLE;
            }
        });
        // The address line joins province, city, district and street. The stored order below keeps
        // district and street in separate fields.
        assertEquals("上海市上海市徐汇区漕溪北路88号", text(confirm, R.id.addressInfo));
        ((CheckBox) confirm.findViewById(R.id.zhifubao_cb)).setChecked(true);
        final int before = rows("orders").size();
        confirm.findViewById(R.id.addressOrderBut).performClick();
        // With online payment picked, the test expects the payment-failed toast and an order that
        // stays at status 0.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "支付失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        JsonObject order = rows("orders").get(before);
        // TakeGoods "1" for delivery, with the default address split into street and district.
        assertEquals("1", order.get("TakeGoods").getAsString());
        assertEquals("漕溪北路88号", order.get("CAddress").getAsString());
        assertEquals("徐汇区", order.get("CDistrict").getAsString());
        assertEquals("0", order.get("OrderStatus").getAsString());
    }

    @Test
    public void orderConfirmRules() {
        // a member without a pay password is sent to set one
        TestApp.login("13800000004");
        // This member has no pay password. Each click below meets the demand of the previous toast
        // before clicking again.
        ActivityController<DzOrderConfirmActivity> c = orderConfirm("1");
        DzOrderConfirmActivity confirm = c.get();
        ((CheckBox) confirm.findViewById(R.id.kdsy_cb)).setChecked(true);
        confirm.findViewById(R.id.addressOrderBut).performClick();
        // Delivery without an address is refused first.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        ((CheckBox) confirm.findViewById(R.id.ddsc_cb)).setChecked(true);
        c.newIntent(shopPicked(DzOrderConfirmActivity.class));
        idle();
        confirm.findViewById(R.id.addressOrderBut).performClick();
        // With pick-up at store 1 the address demand is gone, and the missing payment method is
        // asked for next.
        assertEquals("请选择一种支付方式", ShadowToast.getTextOfLatestToast());
        ((CheckBox) confirm.findViewById(R.id.wallet_cb)).setChecked(true);
        confirm.findViewById(R.id.addressOrderBut).performClick();
        // With the wallet ticked and no pay password, the member is sent to set one, and the
        // latest dialog has no password field.
        assertEquals(SettingPassWordActivity.class.getName(),
                shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.payPswEdit));
    }

    @Test
    public void measurementRecordsOfAVipMember() {
        TestApp.login("13800000004");
        // Grid entry 6 opens the customer's measurement records.
        Intent open = fromTheMeTab(6);
        assertEquals(AppointRecordActivity.class.getName(), open.getComponent().getClassName());
        AppointRecordActivity records = Robolectric.buildActivity(AppointRecordActivity.class, open).setup().get();
        final ListView list = ((PullToRefreshListView) records.findViewById(R.id.record_listview)).getRefreshableView();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until at least two records follow the list's header rows.
                return list.getAdapter().getCount() >= list.getHeaderViewsCount() + 2;
            }
        });
        // Adapter positions include the headers, so the first record is at getHeaderViewsCount().
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("LT201903203", ((TextView) row.findViewById(R.id.order_number_tv)).getText().toString());
        assertEquals("上门量体", ((TextView) row.findViewById(R.id.record_type_tv)).getText().toString());
        assertEquals("联系平台", ((TextView) row.findViewById(R.id.order_stauts_tv)).getText().toString());
        // An open booking's status button has a click listener, so performClick returns true.
        assertTrue(row.findViewById(R.id.order_stauts_layoout).performClick());

        // the finished booking drawn into that recycled row has nobody to call
        View done = list.getAdapter().getView(first + 1, row, list);
        assertEquals("已完成", ((TextView) done.findViewById(R.id.order_stauts_tv)).getText().toString());
        assertTrue(!done.findViewById(R.id.order_stauts_layoout).performClick());
    }

    @Test
    public void aPartnerBooksAMeasurerForACustomer() {
        TestApp.login("13800000002");
        // Grid entry 3 opens the partner's booking form; entry 5, used below, opens the partner's
        // records.
        Intent open = fromTheMeTab(3);
        final AppointmentLtsActivity form = Robolectric.buildActivity(AppointmentLtsActivity.class, open).setup().get();
        ((EditText) form.findViewById(R.id.self_name)).setText("周宁");
        // A name alone is refused, and the phone number is asked for next.
        form.findViewById(R.id.submit_tv).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.self_phone)).setText("13900000077");
        ((EditText) form.findViewById(R.id.receive_cadress)).setText("上海市静安区愚园路5号");
        // The time dialog is confirmed as it opens, keeping its default time.
        form.findViewById(R.id.time_layout).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        form.findViewById(R.id.submit_tv).performClick();
        // Submitting first asks for confirmation in a dialog before anything is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.isFinishing();
            }
        });
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());

        // the booking is among the partner's records, to call the customer
        final BAppointRecordActivity b = Robolectric.buildActivity(BAppointRecordActivity.class, fromTheMeTab(5)).setup().get();
        // The new booking is read from the partner's records straight away, with no reset in
        // between.
        final ListView list = ((PullToRefreshListView) b.findViewById(R.id.record_listview)).getRefreshableView();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > list.getHeaderViewsCount();
            }
        });
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("上门量体", ((TextView) row.findViewById(R.id.record_type_tv)).getText().toString());
        // On the partner side the status button offers to call the customer rather than the
        // platform.
        assertEquals("联系定制人", ((TextView) row.findViewById(R.id.order_stauts_tv)).getText().toString());
    }

    @Test
    public void partnerRecordsShowTheBookingsAtTheirStore() {
        // Marks seed booking 1 with OrderStatus "1" before any screen loads, so the partner's list
        // shows that booking.
        TestApp.server().state().find("measures", "Id", "1").addProperty("OrderStatus", "1");
        TestApp.login("13800000002");
        Intent open = fromTheMeTab(5);
        assertEquals(BAppointRecordActivity.class.getName(), open.getComponent().getClassName());
        final BAppointRecordActivity b = Robolectric.buildActivity(BAppointRecordActivity.class, open).setup().get();
        final ListView blist = ((PullToRefreshListView) b.findViewById(R.id.record_listview)).getRefreshableView();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return blist.getAdapter().getCount() > blist.getHeaderViewsCount();
            }
        });
        View row = blist.getAdapter().getView(blist.getHeaderViewsCount(), null, blist);
        assertEquals("LT201903051", ((TextView) row.findViewById(R.id.order_number_tv)).getText().toString());
        // the goods link starts a custom order for this customer
        row.findViewById(R.id.good_tv).performClick();
        // The goods link passes source "bRecord" with the customer's name and phone, which the
        // test compares with the seed member's values.
        Intent goods = shadowOf(b).getNextStartedActivity();
        assertEquals("bRecord", goods.getStringExtra("source"));
        assertEquals("林晓", goods.getStringExtra("selfPerson"));
        assertEquals("13800000001", goods.getStringExtra("selfTel"));
        // calling the customer asks for the phone permission before it dials
        row.findViewById(R.id.order_stauts_layoout).performClick();
        // After the confirm dialog the screen asks for CALL_PHONE. No permission is granted, so no
        // call intent is started.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(b).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(!Intent.ACTION_CALL.equals(shadowOf(b).getNextStartedActivity().getAction()));
    }

    @Test
    public void homeCustomStripShowsTheGoodsAndAMoreEntry() {
        // No login and no server here: the adapter is fed two goods directly.
        List<Goodslist> goods = new ArrayList<>();
        for (String[] g : new String[][]{{"1", "经典白色商务衬衫"}, {"2", "藏青羊毛西服"}}) {
            Goodslist x = new Goodslist();
            x.setId(g[0]);
            x.setGoodsName(g[1]);
            x.setPicUrl("goods" + g[0] + "a.png");
            goods.add(x);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView strip = new RecyclerView(host);
        strip.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false));
        final List<Integer> taps = new ArrayList<>();
        Dz1RecyclerView adapter = new Dz1RecyclerView(goods);
        adapter.setOnItemClickListener(new Dz1RecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                taps.add(position);
            }
        });
        strip.setAdapter(adapter);
        host.setContentView(strip);
        // Measured and laid out by hand at 2000 by 400, wide enough for every item to be created
        // at once.
        strip.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 2000, 400);

        // Two goods plus the trailing "more" entry.
        assertEquals(3, strip.getChildCount());
        assertEquals("藏青羊毛西服", ((TextView) strip.getChildAt(1).findViewById(R.id.dzItmeText)).getText().toString());
        strip.getChildAt(1).findViewById(R.id.dzItmeRelative).performClick();
        strip.getChildAt(2).findViewById(R.id.moreLinear).performClick();
        // The "more" entry reports position 2, one past the last goods item, through the same
        // listener.
        assertEquals("[1, 2]", taps.toString());
    }

    @Test
    public void aTypedFabricIsLookedUpForItsId() {
        TestApp.login("13800000001");
        Intent open = new Intent(MainApplication.mContext, DzGoodsInfoActivity.class).putExtra("goodBean", shirt());
        ActivityController<DzGoodsInfoActivity> c = Robolectric.buildActivity(DzGoodsInfoActivity.class, open).setup();
        DzGoodsInfoActivity info = c.get();
        final EditText fabric = (EditText) info.findViewById(R.id.material_name_et);
        // A fabric name the server does not know.
        fabric.setText("999");
        // Moves the looper clock on by two seconds, so work the screen posted with a delay after
        // the typing gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The unknown fabric is cleared from the field, and a toast says so.
                return fabric.getText().length() == 0;
            }
        });
        assertEquals("面料不存在", ShadowToast.getTextOfLatestToast());

        StyleCategory collar = new StyleCategory();
        collar.setId("1001");
        collar.setName("标准领");
        ArrayList<StyleCategory> chosen = new ArrayList<>();
        chosen.add(collar);
        // An option is chosen so that the later clicks get past the screen's options check.
        c.newIntent(new Intent(info, DzGoodsInfoActivity.class).putExtra("chooseList", chosen));
        fabric.setText("白色纯棉");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        final DzGoodsInfoActivity screen = info;
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Clicked on every poll because the id for the typed name arrives later. The wait
                // ends when the order intent carries fabric 101.
                screen.findViewById(R.id.right_text).performClick();
                Intent next = shadowOf(screen).getNextStartedActivity();
                return "101".equals(((List<GoodIdsBean>) next.getSerializableExtra("goodInfo")).get(0).getMaterialId());
            }
        });
    }

    @Test
    public void aFabricCanBeTypedInARowThatMovedUpAfterADelete() {
        TestApp.login("13800000001");
        Intent open = new Intent(MainApplication.mContext, DzGoodsInfoActivity.class).putExtra("goodBean", shirt());
        DzGoodsInfoActivity info = Robolectric.buildActivity(DzGoodsInfoActivity.class, open).setup().get();
        // Adds two rows, three in all. Deleting the middle one moves the last row up to index 1.
        info.findViewById(R.id.continue_add_layout).performClick();
        info.findViewById(R.id.continue_add_layout).performClick();
        android.view.ViewGroup rows = (android.view.ViewGroup) info.findViewById(R.id.ll_addview);
        rows.getChildAt(1).findViewById(R.id.delete_item).performClick();
        assertEquals(2, rows.getChildCount());
        ((EditText) rows.getChildAt(1).findViewById(R.id.material_name_et)).setText("白色纯棉");
        // The typing is handled for the moved row, and its missing style produces this toast.
        assertEquals("请先选择商品版型或输入版型号", ShadowToast.getTextOfLatestToast());
    }
}
