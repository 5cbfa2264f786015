/*
 * Runs the order screens end to end under Robolectric. Each test logs a user in through TestApp,
 * builds the activities the app would start, and asserts on their views and on rows of the test
 * server's state. Replies arrive off the main thread, so helpers poll with TestApp.waitFor, or run
 * fixed idle loops where nothing can be polled. shown() turns a list tab into "id:status" strings.
 * The row-tapping helpers call it first, so the rows exist before they are clicked. The expected
 * ids, statuses and amounts are those found in the server state after TestApp.reset().
 */
package com.belrolin.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.support.v7.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.belrolin.R;
import com.belrolin.TestApp;
import com.belrolin.activity.MainActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.PayActivity;
import com.belrolin.activity.PaySuccessActivity;
import com.belrolin.activity.order.NewOrderDetailsActivity;
import com.belrolin.activity.order.EvaluateActivity;
import com.belrolin.activity.order.NewOrderConfirmActivity;
import com.belrolin.activity.order.LogisticsActivity;
import com.belrolin.activity.order.OrderDetailsActivity;
import com.belrolin.activity.order.OrderListActivity;
import com.belrolin.activity.order.OrderStoreDetailsActivity;
import com.belrolin.activity.order.ShowLocationActivity;
import com.belrolin.activity.order.ShowLocationWithNaviActivity;
import com.belrolin.bean.AddressBean;
import com.belrolin.bean.ShoppingCartBean;
import com.belrolin.bean.order.OrderBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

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
import java.io.Serializable;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    @BeforeClass
    public static void startServer() {
        // Called once for the class; the tests reach the same server later through
        // TestApp.server().state().
        TestApp.server();
    }

    @Before
    public void resetServer() {
        // Tests change order statuses, balances and comments. The ids and amounts each test
        // expects assume this reset has run first.
        TestApp.reset();
    }

    /** The orders (ids) a list page of the order tab shows, once its reply is in. */
    static List<String> shown(final Fragment page) {
        // PullToRefreshListView wraps a plain ListView, which holds the rows and the header.
        final ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.orderListView)).getRefreshableView();
        // Returns once the list has an adapter or the no_list view is visible; the no_list view is
        // how an empty reply shows.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null || page.getView().findViewById(R.id.no_list).getVisibility() == View.VISIBLE;
            }
        });
        List<String> ids = new ArrayList<>();
        // An empty page never gets an adapter and yields [], as the to-pay tab does after order 1
        // is cancelled.
        if (list.getAdapter() == null) {
            return ids;
        }
        // The pull-to-refresh header makes the adapter a HeaderViewListAdapter; the wrapped
        // adapter counts rows from 0 without the header.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // For example, "3:5" is order 3 in status 5.
            ids.add(((OrderBean) rows.getItem(i)).getId() + ":" + ((OrderBean) rows.getItem(i)).getOrderStatus());
        }
        return ids;
    }

    @Test
    public void theOrderTabListsEachStatusOnItsTab() {
        TestApp.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_order).performClick();
        ViewPager pages = (ViewPager) main.findViewById(R.id.orderVp);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pages.getAdapter();
        // the tab has no way back: the layout's back area is the order lists screen's
        assertEquals(View.GONE, ((View) pages.getParent()).findViewById(R.id.title_left_layout).getVisibility());
        // Tab 0 lists all six orders, newest id first. Tabs 1 to 4 keep statuses 0, 3, 5 and 9.
        // Orders 8 and 3 both have status 5, so both appear on tab 3.
        String[] expected = {"[8:5, 5:3, 4:9, 3:5, 2:4, 1:0]", "[1:0]", "[5:3]", "[8:5, 3:5]", "[4:9]"};
        for (int i = 0; i < expected.length; i++) {
            pages.setCurrentItem(i);
            // Lets the page change run before shown() reads that page's view.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expected[i], shown(tabs.getItem(i)).toString());
        }
    }

    /** What a server row holds now. */
    static String row(String table, String field, String value, String wanted) {
        // find picks the row whose field equals value, and str reads the wanted field as text. For
        // example, row("orders", "Id", "1", "OrderStatus") gives "0" while order 1 is unpaid.
        return server.Json.str(TestApp.server().state().find(table, field, value), wanted);
    }

    /** Check-out as the goods detail's "buy now" opens it: one line, goods 1 in size 40. */
    static ActivityController<NewOrderConfirmActivity> checkOut(String num) {
        ShoppingCartBean line = new ShoppingCartBean();
        line.setId("0");
        line.setGoodsId("1");
        line.setSizeName("40");
        line.setNum(num);
        List<ShoppingCartBean> lines = new ArrayList<>();
        lines.add(line);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewOrderConfirmActivity.class)
                .putExtra("cartBeans", (Serializable) lines).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final ActivityController<NewOrderConfirmActivity> c = Robolectric.buildActivity(NewOrderConfirmActivity.class, intent).setup();
        // The total stays empty until the prices come back, so a non-empty total marks the screen
        // as loaded. One pair shows 399.00 for user 13800000001.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) c.get().findViewById(R.id.aggregateAmountText)).length() > 0;
            }
        });
        return c;
    }

    /** Waits for the default address, then picks another as the address list hands it back (onNewIntent). */
    static void pickAddress(final ActivityController<NewOrderConfirmActivity> c) {
        // The pick is delivered only after the default address is visible, so the two do not
        // arrive in an unknown order.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return c.get().findViewById(R.id.myAddressShow).getVisibility() == View.VISIBLE;
            }
        });
        AddressBean address = new AddressBean();
        address.setReceivingName("林晓");
        address.setMobileNo("13900000009");
        address.setProvinceName("上海市");
        address.setCityName("上海市");
        address.setDistrictName("静安区");
        address.setCAddress("南京西路200号");
        // newIntent delivers the address through onNewIntent on the running screen, which is how
        // the address list hands its choice back.
        c.newIntent(new Intent().putExtra("addressBean", address));
        // Runs the work the new intent posted, so the picked phone and address are on screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Wallet chosen, order submitted, pay password typed and sent. */
    static void payFromWallet(Activity screen, int button) {
        screen.findViewById(button).performClick();
        // The latest dialog is the pay-password dialog that the click opened.
        EditText psw = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.payPswEdit);
        psw.setText("123456");
        // The send editor action submits the password; no separate button is pressed.
        psw.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void checkOutWithTheWalletPlacesAndPaysTheOrder() {
        TestApp.login("13800000001");
        ActivityController<NewOrderConfirmActivity> c = checkOut("1");
        final NewOrderConfirmActivity screen = c.get();
        assertEquals("399.00", ((TextView) screen.findViewById(R.id.aggregateAmountText)).getText().toString());
        pickAddress(c);
        assertEquals("13900000009", ((TextView) screen.findViewById(R.id.phoneNumText)).getText().toString());
        ((CheckBox) screen.findViewById(R.id.wallet_cb)).setChecked(true);
        // With the wallet checked, the order button places the order and then asks for the pay
        // password.
        payFromWallet(screen, R.id.addressOrderBut);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen finishes once payment succeeds, after it has started the success
                // screen.
                return screen.isFinishing();
            }
        });
        assertEquals(PaySuccessActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Id of the order the checkout screen just placed.
        String id = MainApplication.orderId;
        assertEquals("4", row("orders", "Id", id, "OrderStatus"));
        assertEquals("13900000009 上海市上海市静安区南京西路200号", row("orders", "Id", id, "CDeliverTel") + " " + row("orders", "Id", id, "CProvince")
                + row("orders", "Id", id, "CCity") + row("orders", "Id", id, "CDistrict") + row("orders", "Id", id, "CAddress"));
        // 500.00 less 399.00 for one pair leaves 101.00.
        assertEquals("101.00", row("users", "UserId", "10001", "BalanceMoney"));
    }

    @Test
    public void checkOutWithNoAddressAsksForOne() {
        TestApp.login("13800000004");
        NewOrderConfirmActivity screen = checkOut("1").get();
        assertEquals("359.00", ((TextView) screen.findViewById(R.id.aggregateAmountText)).getText().toString()); // VIP price
        assertEquals(View.VISIBLE, screen.findViewById(R.id.add_address_tv).getVisibility());
        ((CheckBox) screen.findViewById(R.id.zhifubao_cb)).setChecked(true);
        screen.findViewById(R.id.addressOrderBut).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // Still 8 orders, so no row was added without an address.
        assertEquals(8, TestApp.server().state().rows("orders").size());
    }

    @Test
    public void theWalletRefusesWhatTheBalanceDoesNotCover() {
        TestApp.login("13800000001");
        // Two pairs at 399.00 come to more than the 500.00 balance.
        ActivityController<NewOrderConfirmActivity> c = checkOut("2");
        pickAddress(c);
        ((CheckBox) c.get().findViewById(R.id.wallet_cb)).setChecked(true);
        payFromWallet(c.get(), R.id.addressOrderBut);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "余额不足".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The order is placed before payment, so it exists in status 0 even though payment was
        // refused.
        assertEquals("0", row("orders", "Id", MainApplication.orderId, "OrderStatus"));
        // The refused payment leaves the balance at 500.00.
        assertEquals("500.00", row("users", "UserId", "10001", "BalanceMoney"));
    }

    /** The order lists screen as the "Me" tab opens it, on one status tab. */
    static Fragment listTab(int index) {
        // The index extra picks the page the screen starts on.
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class,
                new Intent().putExtra("index", index)).setup().get();
        ViewPager pages = (ViewPager) orders.findViewById(R.id.orderVp);
        return ((FragmentPagerAdapter) pages.getAdapter()).getItem(index);
    }

    /** Taps the action button of a row (pay, confirm receipt, review). */
    static Intent tapRowButton(Fragment page, int row) {
        // Waits for the page's reply, so the adapter below is present when the page has rows.
        shown(page);
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.orderListView)).getRefreshableView();
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // getView with a null convertView builds a fresh view for that row, and clicking its
        // status button runs the row's handler.
        rows.getView(row, null, list).findViewById(R.id.order_status_btn).performClick();
        // Null when the click started nothing; otherwise the intent that tests pass to
        // Robolectric.buildActivity.
        return shadowOf(page.getActivity()).getNextStartedActivity();
    }

    /**
     * Polls until the view shows exactly the text, for screens that fill a field from a server
     * reply.
     */
    static void waitForText(final Activity screen, final int id, final String text) {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) screen.findViewById(id)).getText().toString());
            }
        });
    }

    @Test
    public void payAnUnpaidOrderFromTheToPayTabThenViewIt() {
        TestApp.login("13800000001");
        Fragment toPay = listTab(1);
        assertEquals("[1:0]", shown(toPay).toString());
        // Row 0 of the to-pay tab is order 1, and its button's intent opens PayActivity.
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class, tapRowButton(toPay, 0)).setup().get();
        payFromWallet(pay, R.id.walletRelative);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pay.isFinishing();
            }
        });
        // Same arithmetic as checkout: 500.00 less 399.00.
        assertEquals("101.00", row("users", "UserId", "10001", "BalanceMoney"));
        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        done.findViewById(R.id.goto_detail_btn).performClick();
        Intent next = shadowOf(done).getNextStartedActivity();
        // The success screen's detail button carries order 1 as the OrderId extra.
        assertEquals("1", next.getStringExtra("OrderId"));
        NewOrderDetailsActivity detail = Robolectric.buildActivity(NewOrderDetailsActivity.class, next).setup().get();
        waitForText(detail, R.id.order_status_tv, "等待平台发货");
        assertEquals("钱包支付", ((TextView) detail.findViewById(R.id.order_pay_style)).getText().toString());
    }

    @Test
    public void alipayAndWechatPayLeaveTheOrderUnpaid() throws Exception {
        TestApp.login("13800000001");
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class, tapRowButton(listTab(1), 0)).setup().get();
        pay.findViewById(R.id.aliRelative).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "支付失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Cleared so the later checks cannot see the Alipay toast.
        ShadowToast.reset();
        pay.findViewById(R.id.wechatRelative).performClick();
        // WeChat Pay gives nothing to poll, so the loop gives it about 2 seconds (100 × 20 ms)
        // while running main-thread work.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Neither payment way opened a screen or paid order 1.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("0", row("orders", "Id", "1", "OrderStatus"));
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void cancelAnUnpaidOrderOnItsDetails() {
        TestApp.login("13800000001");
        NewOrderDetailsActivity detail = Robolectric.buildActivity(NewOrderDetailsActivity.class,
                new Intent().putExtra("OrderId", "1")).setup().get();
        waitForText(detail, R.id.order_status_tv, "等待用户付款");
        detail.findViewById(R.id.order_cancel_action).performClick();
        waitForText(detail, R.id.order_status_tv, "订单已取消");
        // Once cancelled, order 1 is no longer on the to-pay tab, which then shows no rows.
        assertEquals("[]", shown(listTab(1)).toString());
    }

    @Test
    public void confirmReceiptOnTheToConfirmTabMovesItToReview() {
        TestApp.login("13800000001");
        Fragment toConfirm = listTab(3);
        // Tab 3 lists orders 8 and 3, so row 1 below is order 3.
        assertEquals("[8:5, 3:5]", shown(toConfirm).toString());
        tapRowButton(toConfirm, 1);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The result is read from the server row, since the button opens no screen.
                return "9".equals(row("orders", "Id", "3", "OrderStatus"));
            }
        });
        // Order 3 now joins order 4 on the review tab in status 9.
        assertEquals("[4:9, 3:9]", shown(listTab(4)).toString());
    }

    /** Rates a review row (stars 1-5 by tapping) and writes its text. */
    static void rate(ListView rows, int row, int goods, int store, int measurer, String text) {
        // getChildAt counts the laid-out row views, so row is a position among the rows on screen.
        View item = rows.getChildAt(row);
        ((ViewGroup) item.findViewById(R.id.evaluater_rating_bar)).getChildAt(goods - 1).performClick();
        ((ViewGroup) item.findViewById(R.id.store_rating_bar)).getChildAt(store - 1).performClick();
        ((ViewGroup) item.findViewById(R.id.lts_rating_bar)).getChildAt(measurer - 1).performClick();
        ((EditText) item.findViewById(R.id.content)).setText(text);
    }

    @Test
    public void reviewAReceivedOrderFromTheToReviewTab() {
        TestApp.login("13800000001");
        Fragment toReview = listTab(4);
        assertEquals("[4:9]", shown(toReview).toString());
        final EvaluateActivity review = Robolectric.buildActivity(EvaluateActivity.class, tapRowButton(toReview, 0)).setup().get();
        ListView rows = (ListView) review.findViewById(R.id.good_evl_listview);
        // Lays out the review rows so getChildAt finds them.
        shadowOf(Looper.getMainLooper()).idle();
        rate(rows, 0, 5, 4, 3, "合身");
        rate(rows, 1, 2, 5, 5, "偏小");
        review.findViewById(R.id.recharge_tv).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return review.isFinishing();
            }
        });
        // A reviewed order moves to status 6.
        assertEquals("6", row("orders", "Id", "4", "OrderStatus"));
        List<com.google.gson.JsonObject> comments = TestApp.server().state().where("comments", "OrderId", "4");
        // One comment per rated row: get(0) is row 0 (goods 1) and get(1) is row 1 (goods 2). Only
        // the second row's goods stars and text are checked.
        assertEquals(2, comments.size());
        assertEquals("1 5 4 3 合身", server.Json.str(comments.get(0), "GoodsId") + " " + server.Json.str(comments.get(0), "GoodsLev")
                + " " + server.Json.str(comments.get(0), "StoreLev") + " " + server.Json.str(comments.get(0), "MeterLev")
                + " " + server.Json.str(comments.get(0), "Content"));
        assertEquals("2 2 偏小", server.Json.str(comments.get(1), "GoodsId") + " " + server.Json.str(comments.get(1), "GoodsLev")
                + " " + server.Json.str(comments.get(1), "Content"));
    }

    /** Taps a row of a list tab (the list counts its header row as 0). */
    static Intent tapRow(Fragment page, int row) {
        shown(page);
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.orderListView)).getRefreshableView();
        // Position 0 is the header, so row 0 is clicked at position 1. The same number is passed
        // as the id.
        list.performItemClick(null, row + 1, row + 1);
        return shadowOf(page.getActivity()).getNextStartedActivity();
    }

    /** A location fix as the AMap SDK delivers it. */
    static AMapLocation fix(double longitude, double latitude) {
        // "lbs" is the provider name the fix carries.
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLongitude(longitude);
        fix.setLatitude(latitude);
        return fix;
    }

    @Test
    public void aStoreOrderShowsItsStoreItsMapAndItsLogistics() {
        TestApp.login("13800000001");
        Fragment all = listTab(0);
        // Row 0 of the all tab is order 8, the store order opened below.
        assertEquals("[8:5, 5:3, 4:9, 3:5, 2:4, 1:0]", shown(all).toString());
        OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class, tapRow(all, 0)).setup().get();
        // The location SDK gets no fix under Robolectric: the device's fix is handed to the screen's listener.
        detail.mLocationListener.onLocationChanged(fix(121.4737, 31.2304));
        // The store name comes from a reply, so the test waits for it before tapping the store.
        waitForText(detail, R.id.dp_name, "静安体验店");
        detail.findViewById(R.id.store_layout).performClick();
        ShowLocationWithNaviActivity map = Robolectric.buildActivity(ShowLocationWithNaviActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("上海市静安区南京西路100号", ((TextView) map.findViewById(R.id.store_address_tv)).getText().toString());
        detail.findViewById(R.id.look_wuliu_tv).performClick();
        LogisticsActivity logistics = Robolectric.buildActivity(LogisticsActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        waitForText(logistics, R.id.logistics_number, "ZT2000000008");
        // The waybill has two progress entries.
        assertEquals(2, ((ListView) logistics.findViewById(R.id.logistics_progress)).getAdapter().getCount());
    }

    @Test
    public void tappingTheStoreBeforeTheOrderLoadsOpensNothing() {
        TestApp.login("13800000001");
        // No location fix is given and nothing is awaited, so the tap comes before the order has
        // loaded and must start nothing.
        OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class, tapRow(listTab(0), 0)).setup().get();
        detail.findViewById(R.id.store_layout).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aStoreFollowsTheMeasurerOfItsCustomersOrder() {
        TestApp.login("13800000002");
        final Fragment all = listTab(0);
        assertEquals("[7:4]", shown(all).toString()); // a store opens on its custom-made (QR) orders
        // Switches the page to the store's other orders.
        all.getActivity().findViewById(R.id.pt_show_tv).performClick();
        // Polls the list itself: shown() returns as soon as any adapter exists, and the earlier
        // [7:4] adapter would satisfy it.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "[8:5, 5:3]".equals(shown(all).toString());
            }
        });
        // Row 1 of [8:5, 5:3] is order 5.
        final OrderStoreDetailsActivity detail = Robolectric.buildActivity(OrderStoreDetailsActivity.class, tapRow(all, 1)).setup().get();
        detail.mLocationListener.onLocationChanged(fix(121.4737, 31.2304));
        waitForText(detail, R.id.liangtishi_name, "陈思");
        detail.findViewById(R.id.liantishi_action).performClick();
        // Peeking leaves the intent in place for getNextStartedActivity below. The map opens only
        // after a reply, hence the wait.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(detail).peekNextStartedActivity() != null;
            }
        });
        ShowLocationActivity map = Robolectric.buildActivity(ShowLocationActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The measurer's location text must include the longitude 121.442.
        assertTrue(((TextView) map.findViewById(R.id.location_tv)).getText().toString().contains("121.442"));
    }

    @Test
    public void aSharerOpensAGoodsOrderOfTheirInvitee() {
        TestApp.login("13800000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_order).performClick();
        main.findViewById(R.id.pt_show_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final Fragment all = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.orderVp)).getAdapter()).getItem(0);
        // As above, shown() alone could return the list from before the switch.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "[6:0]".equals(shown(all).toString());
            }
        });
        OrderStoreDetailsActivity detail = Robolectric.buildActivity(OrderStoreDetailsActivity.class, tapRow(all, 0)).setup().get();
        detail.mLocationListener.onLocationChanged(fix(121.4737, 31.2304));
        // The sharer sees the order number of order 6.
        waitForText(detail, R.id.order_number_tv, "20190501100006");
    }

    /** Adds one picture to a review row through its grid's add tile, the picker and the upload. */
    static void addPicture(EvaluateActivity review, ListView rows, int row) throws Exception {
        RecyclerView grid = (RecyclerView) rows.getChildAt(row).findViewById(R.id.recyclerView);
        // The add tile is the grid's last child, and its fiv view opens the chooser popup.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.fiv).performClick();
        PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // This entry of the popup starts the picker for a result.
        choose.getContentView().findViewById(R.id.picture_tv_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File picture = File.createTempFile("review" + row, ".png");
        // The first four bytes of the PNG signature plus the row number, so the two rows' files
        // differ in content.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) row});
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia(picture.getPath(), "image/png"));
        // Answers the request the picker was started with, passing the picked file as the
        // selection extra.
        shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        // The upload gives nothing to poll, so the loop gives it about 3 seconds (150 × 20 ms).
        for (int i = 0; i < 150; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void eachReviewedItemKeepsItsOwnPictures() throws Exception {
        TestApp.login("13800000001");
        final EvaluateActivity review = Robolectric.buildActivity(EvaluateActivity.class, tapRowButton(listTab(4), 0)).setup().get();
        ListView rows = (ListView) review.findViewById(R.id.good_evl_listview);
        shadowOf(Looper.getMainLooper()).idle();
        addPicture(review, rows, 0);
        addPicture(review, rows, 1);
        review.findViewById(R.id.recharge_tv).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return review.isFinishing();
            }
        });
        List<com.google.gson.JsonObject> comments = TestApp.server().state().where("comments", "OrderId", "4");
        String first = server.Json.str(comments.get(0), "PicUrls");
        String second = server.Json.str(comments.get(1), "PicUrls");
        // Each comment holds one picture URL, and the URLs differ, so neither row took the other's
        // picture.
        assertEquals(1, first.split(",").length);
        assertEquals(1, second.split(",").length);
        assertTrue(!first.equals(second));
    }

    @Test
    public void backLeavesTheReviewAfterAPictureIsAdded() throws Exception {
        TestApp.login("13800000001");
        EvaluateActivity review = Robolectric.buildActivity(EvaluateActivity.class, tapRowButton(listTab(4), 0)).setup().get();
        ListView rows = (ListView) review.findViewById(R.id.good_evl_listview);
        shadowOf(Looper.getMainLooper()).idle();
        addPicture(review, rows, 0);
        // Only the state after both key-downs is checked, not which one ends the screen.
        review.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        review.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(review.isFinishing());
    }

    @Test
    public void theListPagesByTenAndPullsToRefresh() {
        for (int i = 0; i < 6; i++) {
            // Six copies of order 2 without their Id raise the user's six orders to twelve.
            com.google.gson.JsonObject copy = TestApp.server().state().find("orders", "Id", "2").deepCopy();
            copy.remove("Id");
            TestApp.server().state().insert("orders", copy);
        }
        TestApp.login("13800000001");
        final Fragment all = listTab(0);
        // The first page shows 10 of the 12.
        assertEquals(10, shown(all).size());
        PullToRefreshListView pull = (PullToRefreshListView) all.getView().findViewById(R.id.orderListView);
        // The false release is expected to load the next page: 10 + 2 = 12.
        pull.releaseToRefresh(false);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(all).size() == 12;
            }
        });
        // The true release is expected to reload from the first page, back to 10.
        pull.releaseToRefresh(true);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(all).size() == 10;
            }
        });
    }
}
