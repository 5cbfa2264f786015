/*
 * Drives the made-to-measure screens with Robolectric against the server that TestApp starts,
 * resetting and logging in before each test. A tap records a started Intent; follow() checks that
 * Intent's target and builds that activity, and newIntent() on the custom order controller
 * delivers what a picker screen would hand back. save() taps OK, accepts the body-data dialog and
 * reads the new order id from the Intent to the confirm screen, and the tests then read the stored
 * order from the server's state. The Callable helpers at the end are conditions given to
 * TestApp.waitFor for replies that arrive later.
 */
package com.belrolin.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.TestApp;
import com.belrolin.activity.MainActivity;
import com.belrolin.activity.custommade.BConfirmOrderActivity;
import com.belrolin.activity.custommade.CustomMadeActivity;
import com.belrolin.activity.custommade.FabricChooseActivity;
import com.belrolin.activity.custommade.GoodClassActivity;
import com.belrolin.activity.custommade.GoodClassDetailActivity;
import com.belrolin.activity.custommade.GustomizedStyleActivity;
import com.belrolin.activity.custommade.MeterialDetailActivity;
import com.belrolin.activity.custommade.MeterialImageActivity;
import com.belrolin.activity.custommade.OrderDzDetailsActivity;
import com.belrolin.activity.custommade.PayForPlatFormActivity;
import com.belrolin.activity.custommade.PayResultActivity;
import com.belrolin.activity.custommade.XiuziContentActivity;
import com.belrolin.activity.custommade.XiuziPartActivity;
import com.belrolin.bean.custom.StyleCategory;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.Json;
import server.State;

/** Made-to-measure for partners and sharers: the custom order, its pickers, the QR payment, the details. */
@RunWith(RobolectricTestRunner.class)
public class CustomMadeJobsTest {
    /**
     * Runs once for the whole class, before the first test, so the server exists before any screen
     * sends a request.
     */
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    /**
     * Runs before every test, always in this order: TestApp.reset() first, then the login with the
     * fixed partner number.
     */
    @Before
    public void logIn() {
        TestApp.reset();
        TestApp.login("13800000002"); // a city partner (MemberType 1)
    }

    @Test
    public void startACustomOrderFromTheMeTabWithAPhoto() throws Exception {
        // setup() takes MainActivity through create, start and resume, so its views exist before
        // the tab is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        // idle() only turns true after 300 ms of wall time, which gives the Me tab's grid time to
        // load before it is read.
        TestApp.waitFor(idle());
        GridView grid = (GridView) main.findViewById(R.id.my_gridview);
        // Position and id are both 4; follow() below then fails unless this tap started
        // CustomMadeActivity.
        grid.performItemClick(grid, 4, 4); // 发起定制
        ActivityController<CustomMadeActivity> made = follow(main, CustomMadeActivity.class);
        CustomMadeActivity screen = made.get();
        // Only the first order row is used in every test; row() returns the first child of
        // ll_addview.
        View row = row(screen);
        ((EditText) row.findViewById(R.id.goodcate_et)).setText("CS1002");
        // Advancing the main looper two seconds lets delayed work queued by typing the style
        // number run; rowSet then waits until the first entry of the screen's private cateIdList
        // is no longer empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestApp.waitFor(rowSet(screen, "cateIdList"));
        // PATTENSEARCH found the style, so the fabric picker opens for its category
        row.findViewById(R.id.choose_fabric_layout).performClick();
        // The fabric screen receives the category "12" that came back from the style lookup, not
        // one set by the test.
        assertEquals("12", shadowOf(screen).getNextStartedActivity().getStringExtra("cateId"));
        // Each newIntent call reaches the screen's onNewIntent: first the fabric id and name, as
        // the fabric screens send them, then the checked options 1002 and 1012 under chooseList.
        made.newIntent(new Intent().putExtra("MaterialId", "103").putExtra("MaterialName", "浅蓝牛津纺"));
        made.newIntent(new Intent().putExtra("chooseList", options("1002", "1012")));

        // After a second unit is added with good_add, the first cell of the row's photo list opens
        // a popup window whose photo entry starts the picker Intent captured below.
        row.findViewById(R.id.good_add).performClick();
        RecyclerView photos = (RecyclerView) row.findViewById(R.id.recyclerView);
        photos.getChildAt(0).findViewById(R.id.fiv).performClick();
        // The popup is found through the application shadow's latest popup window, not through the
        // activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.picture_tv_photo).performClick();
        TestApp.waitFor(idle());
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // A small file is written into the cache directory so the LocalMedia path handed back by
        // the picker points at a real file that the screen can upload.
        File picture = new File(screen.getCacheDir(), "shirt.png");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        ArrayList<LocalMedia> chosen = new ArrayList<LocalMedia>();
        chosen.add(new LocalMedia(picture.getPath(), "image/png"));
        // receiveResult pairs the captured picker Intent with RESULT_OK and the selection list, so
        // the screen's onActivityResult sees it as the picker's own reply.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        TestApp.waitFor(rowSet(screen, "picUrllist")); // the upload's name came back

        ((EditText) screen.findViewById(R.id.self_name)).setText("王先生");
        ((EditText) screen.findViewById(R.id.self_tel)).setText("13912345678");
        // save() returns the order id taken from the Intent to the confirm screen, and find()
        // looks that id up in the server's orders table.
        JsonObject order = TestApp.server().state().find("orders", "Id", save(screen, "定制人还未量体"));
        assertEquals("qr", Json.str(order, "Kind"));
        assertEquals("0", Json.str(order, "OrderStatus"));
        assertEquals("王先生", Json.str(order, "SelfPerson"));
        assertEquals("658.00", Json.str(order, "OrderMoney")); // 2 x 329.00
        JsonObject line = order.getAsJsonArray("GoodsList").get(0).getAsJsonObject();
        assertEquals("2", Json.str(line, "GoodsId"));
        assertEquals("103", Json.str(line, "MaterialId"));
        assertEquals("1002,1012", Json.str(line, "PartId"));
        String photo = Json.str(line, "Photos");
        // A non-null byte array means the file named in the order's Photos field was stored by the
        // upload.
        assertNotNull(TestApp.server().state().fileBytes(photo));
    }

    @Test
    public void chooseTheGarmentFromTheCategories() {
        // With no newIntent, the row has no style, so the style control opens the category list.
        ActivityController<CustomMadeActivity> made = Robolectric.buildActivity(CustomMadeActivity.class).setup();
        row(made.get()).findViewById(R.id.good_style_layout).performClick();
        final GoodClassActivity classes = follow(made.get(), GoodClassActivity.class).get();
        final RecyclerView list = (RecyclerView) classes.findViewById(R.id.goodclass_rv);
        // laidOut() forces a measure and layout on each poll; without it the RecyclerView would
        // have no children to read.
        TestApp.waitFor(laidOut(list));
        GridView children = (GridView) list.getChildAt(0).findViewById(R.id.goodclass_gridview); // 衬衫
        // The cell is made through the adapter's getView at position 1 rather than read from the
        // grid's children, which have not been laid out.
        assertEquals("休闲衬衫", ((TextView) children.getAdapter().getView(1, null, children)
                .findViewById(R.id.goodclass_item_name)).getText().toString());
        children.performItemClick(children, 1, 1);
        Intent detail = shadowOf(classes).getNextStartedActivity();
        assertEquals(GoodClassDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the child category id "12" and source "1", which is what later
        // makes a tap on a good go back to the order.
        assertEquals("12", detail.getStringExtra("id"));
        assertEquals("1", detail.getStringExtra("source"));
    }

    @Test
    public void aKeywordSearchOpensGoodsThatATapHandsToTheOrder() throws Exception {
        ActivityController<CustomMadeActivity> made = Robolectric.buildActivity(CustomMadeActivity.class).setup();
        row(made.get()).findViewById(R.id.good_style_layout).performClick();
        GoodClassActivity classes = follow(made.get(), GoodClassActivity.class).get();
        EditText search = (EditText) classes.findViewById(R.id.search);
        search.setText("牛津");
        // Calling onEditorAction with IME_ACTION_SEARCH runs the same handler as the keyboard's
        // search key.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // started() only peeks at the next started Intent, so follow() can still take it on the
        // next line.
        TestApp.waitFor(started(classes));
        GoodClassDetailActivity found = follow(classes, GoodClassDetailActivity.class).get();
        // The pull-to-refresh wrapper holds the real GridView; getRefreshableView returns it for
        // clicks and adapter checks.
        GridView goods = ((PullToRefreshGridView) found.findViewById(R.id.detail_gridview)).getRefreshableView();
        TestApp.waitFor(filled(goods));
        goods.performItemClick(goods, 0, 0); // the search hands on source "1": a partner's tap goes back to the order
        // The Intent the detail screen started is handed straight back to the custom order screen,
        // as Android would deliver it to the running activity.
        made.newIntent(shadowOf(found).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestApp.waitFor(rowSet(made.get(), "cateIdList")); // the search gives no category: PATTENSEARCH finds it
        assertEquals("CS1002", ((EditText) row(made.get()).findViewById(R.id.goodcate_et)).getText().toString());
    }

    @Test
    public void chooseAFabricFromTheListAndBySearch() {
        ActivityController<CustomMadeActivity> made = Robolectric.buildActivity(CustomMadeActivity.class).setup();
        // These three extras put style CS1001 of category 11 into the first row without going
        // through the style pickers.
        made.newIntent(new Intent().putExtra("cateId", "11").putExtra("goodId", "1").putExtra("goodNumber", "CS1001"));
        row(made.get()).findViewById(R.id.choose_fabric_layout).performClick();
        FabricChooseActivity fabrics = follow(made.get(), FabricChooseActivity.class).get();
        RecyclerView categories = (RecyclerView) fabrics.findViewById(R.id.fabricall_rv);
        TestApp.waitFor(laidOut(categories));
        // Clicking the first category name loads its swatches into the grid on the right.
        categories.getChildAt(0).findViewById(R.id.meteial_name_tv).performClick(); // 纯棉
        GridView swatches = ((PullToRefreshGridView) fabrics.findViewById(R.id.fabricitem_gv)).getRefreshableView();
        TestApp.waitFor(filled(swatches));
        assertEquals(2, swatches.getAdapter().getCount()); // 纯棉平纹: 白色纯棉, 粉色纯棉
        // Position 1 is the second swatch, so the name later shown in the row must be that
        // swatch's.
        swatches.performItemClick(swatches, 1, 1);
        MeterialImageActivity image = follow(fabrics, MeterialImageActivity.class).get();
        image.findViewById(R.id.choose_layout).performClick();
        // choose_layout both ticks the checkbox and starts the Intent back to CustomMadeActivity
        // carrying the chosen fabric.
        assertTrue(((CheckBox) image.findViewById(R.id.choose_meterial_ck)).isChecked());
        Intent chosen = shadowOf(image).getNextStartedActivity();
        assertEquals(CustomMadeActivity.class.getName(), chosen.getComponent().getClassName());
        made.newIntent(chosen);
        assertEquals("粉色纯棉", ((EditText) row(made.get()).findViewById(R.id.material_name_et)).getText().toString());

        // The same fabric screen is reused for the keyword search after the first choice.
        EditText search = (EditText) fabrics.findViewById(R.id.search);
        search.setText("牛津");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        TestApp.waitFor(started(fabrics));
        MeterialDetailActivity found = follow(fabrics, MeterialDetailActivity.class).get();
        GridView results = ((PullToRefreshGridView) found.findViewById(R.id.fabricitem_gv)).getRefreshableView();
        TestApp.waitFor(filled(results));
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(results, 0, 0);
        // The result screen passes the fabric id under MaterialId, the key the custom order screen
        // reads.
        assertEquals("103", shadowOf(found).getNextStartedActivity().getStringExtra("MaterialId"));
    }

    @Test
    public void theEmbroideryPositionAndTextReachTheOrder() {
        ActivityController<CustomMadeActivity> made = Robolectric.buildActivity(CustomMadeActivity.class).setup();
        made.newIntent(new Intent().putExtra("cateId", "11").putExtra("goodId", "1").putExtra("goodNumber", "CS1001"));
        // Opening the option screen needs the style set by the newIntent above; the option list is
        // then laid out before its sections are used.
        row(made.get()).findViewById(R.id.style_layout).performClick();
        GustomizedStyleActivity style = follow(made.get(), GustomizedStyleActivity.class).get();
        TestApp.waitFor(laidOut((RecyclerView) style.findViewById(R.id.style_rv)));
        style.findViewById(R.id.xiuzi_top_layout).performClick();
        // follow() is used only to check that the tap started XiuziPartActivity; the built screen
        // is not used.
        follow(style, XiuziPartActivity.class);
        View part = style.findViewById(R.id.xiuzi_top_layout);
        ViewGroup section = (ViewGroup) part.getParent();
        // The grid of embroidery positions is the sibling that directly follows xiuzi_top_layout
        // in its parent, so it is found by index rather than by id.
        GridView positions = (GridView) section.getChildAt(section.indexOfChild(part) + 1);
        positions.performItemClick(positions, 1, 1); // 右袖头面
        style.findViewById(R.id.xiuzi_bottom_layout).performClick();
        Intent ask = shadowOf(style).getNextStartedActivity();
        // The content screen is built from the captured Intent so that its result can be matched
        // to that same Intent below.
        XiuziContentActivity content = Robolectric.buildActivity(XiuziContentActivity.class, ask).setup().get();
        // OK with an empty field is refused with a toast and no result is set.
        content.findViewById(R.id.right_text).performClick();
        assertEquals("请输入绣字内容", ShadowToast.getTextOfLatestToast());
        ((EditText) content.findViewById(R.id.content_et)).setText(" LW ");
        content.findViewById(R.id.right_text).performClick();
        // The content screen's result code and Intent are passed back to the option screen by
        // hand, as Android would on finish.
        shadowOf(style).receiveResult(ask, shadowOf(content).getResultCode(), shadowOf(content).getResultIntent());
        // OK on the option screen starts the Intent back to the order carrying the chosen options,
        // the position and the text.
        style.findViewById(R.id.right_text).performClick();
        made.newIntent(shadowOf(style).getNextStartedActivity());
        // The fabric is delivered last, so the row is complete only after the options are already
        // set.
        made.newIntent(new Intent().putExtra("MaterialId", "101").putExtra("MaterialName", "白色纯棉"));
        fillCustomer(made.get());
        String orderId = save(made.get(), "定制人还未量体");
        JsonObject line = TestApp.server().state().find("orders", "Id", orderId).getAsJsonArray("GoodsList").get(0).getAsJsonObject();
        // The screen fills in one option per part by default, since no option was ticked here.
        assertEquals("1001,1011,1021", Json.str(line, "PartId")); // the first option of each part
        assertEquals("右袖头面", Json.str(line, "PartName"));
        assertEquals("LW", Json.str(line, "Content"));
    }

    @Test
    public void confirmAndShowThePaymentQrThatStaysUnpaid() {
        // placeOrder() saves the complete row from orderScreen() and returns the new order id.
        String orderId = placeOrder();
        BConfirmOrderActivity confirm = Robolectric.buildActivity(BConfirmOrderActivity.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        final TextView money = (TextView) confirm.findViewById(R.id.money_tv);
        // The money field is empty until the order details reply arrives, so its text length marks
        // the reply.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return money.getText().length() > 0;
            }
        });
        assertEquals(" ¥ 399.00", money.getText().toString());
        confirm.findViewById(R.id.submit_order).performClick();
        // Submitting with no box checked is refused with a toast and starts nothing.
        assertEquals("请选择一种支付方式", ShadowToast.getTextOfLatestToast());
        ((CheckBox) confirm.findViewById(R.id.zhifubao_cb)).setChecked(true);
        ((CheckBox) confirm.findViewById(R.id.wechat_cb)).setChecked(true);
        // Checking wechat_cb after zhifubao_cb leaves zhifubao_cb unchecked: at most one payment
        // box stays checked.
        assertFalse(((CheckBox) confirm.findViewById(R.id.zhifubao_cb)).isChecked());
        confirm.findViewById(R.id.submit_order).performClick();
        // The pay screen starts only after the request for the QR code returns.
        TestApp.waitFor(started(confirm));
        ActivityController<PayForPlatFormActivity> pay = follow(confirm, PayForPlatFormActivity.class);
        ImageView qr = (ImageView) pay.get().findViewById(R.id.qr_img);
        // The QR code is drawn into the ImageView as a bitmap.
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
        assertEquals("用户使用微信扫描向e定支付", ((TextView) pay.get().findViewById(R.id.pay_style_tip)).getText().toString());
        // two polls of QUERYSTATUS: nothing has paid, so the screen stays on the QR
        final long end = System.currentTimeMillis() + 6000;
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return System.currentTimeMillis() > end;
            }
        });
        // No screen was started and the order's status is still "0", so the unpaid order stays on
        // the QR screen.
        assertNull(shadowOf(pay.get()).getNextStartedActivity());
        assertEquals("0", Json.str(TestApp.server().state().find("orders", "Id", orderId), "OrderStatus"));
        // Taking the screen through pause, stop and destroy ends its lifecycle before the next
        // test starts.
        pay.pause().stop().destroy();
    }

    @Test
    public void aFailedStatusQueryShowsPaymentFailedAndLeadsBackToTheOrder() {
        // These extras name no order in the server's data, and the status query that the screen
        // sends for order 999 fails.
        Intent intent = new Intent().putExtra("qrcodeUrl", "x").putExtra("money", "1.00")
                .putExtra("orderId", "999").putExtra("payType", "0");
        ActivityController<PayForPlatFormActivity> pay = Robolectric.buildActivity(PayForPlatFormActivity.class, intent).setup();
        // The first 300 ms on the looper let the screen's first delayed status check become due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        final PayForPlatFormActivity screen = pay.get();
        // Each poll advances the looper 100 ms and peeks, without taking, at a started screen,
        // which follow() then builds.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        PayResultActivity result = follow(pay.get(), PayResultActivity.class).get();
        assertEquals("支付失败", ((TextView) result.findViewById(R.id.pay_result_tv)).getText().toString());
        result.findViewById(R.id.pay_result_action_tv).performClick();
        // The result screen's action passes the order id back under OrderId, the key the order
        // details screen reads.
        assertEquals("999", shadowOf(result).getNextStartedActivity().getStringExtra("OrderId"));
        pay.pause().stop().destroy();
    }

    @Test
    public void customOrderDetailsShowTheOrderAndLeadToPayment() {
        String orderId = placeOrder();
        // The details screen reads the id under OrderId, while the confirm screen reads it under
        // orderId.
        OrderDzDetailsActivity details = Robolectric.buildActivity(OrderDzDetailsActivity.class,
                new Intent().putExtra("OrderId", orderId)).setup().get();
        final TextView status = (TextView) details.findViewById(R.id.order_status_tv);
        // The status text stays empty until the details reply arrives.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return status.getText().length() > 0;
            }
        });
        assertEquals("等待买家付款", status.getText().toString());
        assertEquals("王先生", ((TextView) details.findViewById(R.id.dz_name)).getText().toString());
        assertEquals("还未提交量体时间", ((TextView) details.findViewById(R.id.dz_lt_time)).getText().toString());
        // The payment time row is hidden while the order is unpaid.
        assertEquals(View.GONE, details.findViewById(R.id.order_pay_time_layout).getVisibility());
        ListView goods = (ListView) details.findViewById(R.id.order_good_list);
        // The first goods line is made through the adapter's getView, not read from the list's
        // laid-out children.
        View line = goods.getAdapter().getView(0, null, goods);
        assertEquals("经典白色商务衬衫", ((TextView) line.findViewById(R.id.good_name)).getText().toString());
        GridView parts = (GridView) line.findViewById(R.id.style_gv);
        assertEquals(4, parts.getAdapter().getCount()); // three options and "左袖头面 ZW"
        assertEquals("温莎领", ((StyleCategory) parts.getAdapter().getItem(0)).getName());
        assertEquals("左袖头面 ZW", ((StyleCategory) parts.getAdapter().getItem(3)).getName());
        // On an unpaid order this control leads to the confirm screen, which gets the same order
        // id under orderId.
        details.findViewById(R.id.submit_time_layout).performClick();
        Intent pay = shadowOf(details).getNextStartedActivity();
        assertEquals(BConfirmOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(orderId, pay.getStringExtra("orderId"));
    }

    @Test
    public void aWrongCustomerPhoneIsRefusedBeforeAnyRequest() {
        CustomMadeActivity screen = Robolectric.buildActivity(CustomMadeActivity.class).setup().get();
        // The latest dialog is kept so that the check at the end shows no new dialog appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.right_text).performClick();
        // An empty name is refused first, before the phone number is checked.
        assertEquals("请输入定制人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.self_name)).setText("王先生");
        ((EditText) screen.findViewById(R.id.self_tel)).setText("1391234");
        screen.findViewById(R.id.right_text).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Waiting 300 ms gives any request time to answer before the dialog check.
        TestApp.waitFor(idle());
        assertEquals(before, ShadowDialog.getLatestDialog()); // no QRSELFSEARCH reply, no dialog
    }

    @Test
    public void aRowWithoutFabricIsNotSaved() {
        ActivityController<CustomMadeActivity> made = Robolectric.buildActivity(CustomMadeActivity.class).setup();
        // The row gets a style and one option but no fabric.
        made.newIntent(new Intent().putExtra("cateId", "11").putExtra("goodId", "1").putExtra("goodNumber", "CS1001"));
        made.newIntent(new Intent().putExtra("chooseList", options("1001")));
        fillCustomer(made.get());
        // The order count is taken before OK so that the check after it compares like with like.
        int orders = TestApp.server().state().rows("orders").size();
        made.get().findViewById(R.id.right_text).performClick();
        // The missing fabric is reported only after the body-data dialog is confirmed.
        confirm("定制人还未量体");
        assertEquals("请选择面料", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, TestApp.server().state().rows("orders").size());
    }

    @Test
    public void aTypedFabricNumberIsCheckedBeforeItCounts() throws Exception {
        ActivityController<CustomMadeActivity> made = Robolectric.buildActivity(CustomMadeActivity.class).setup();
        made.newIntent(new Intent().putExtra("cateId", "11").putExtra("goodId", "1").putExtra("goodNumber", "CS1001"));
        made.newIntent(new Intent().putExtra("chooseList", options("1001")));
        fillCustomer(made.get());
        final EditText fabric = (EditText) row(made.get()).findViewById(R.id.material_name_et);
        // "999" is not a known fabric number: the field is cleared and a toast reports that the
        // fabric does not exist.
        fabric.setText("999");
        // The two-second advance lets the delayed lookup of the typed number run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fabric.getText().length() == 0;
            }
        });
        assertEquals("面料不存在", ShadowToast.getTextOfLatestToast());
        // "102" is a known fabric number, so the lookup fills the first entry of the private
        // materIdList and the name reaches the saved order.
        fabric.setText("102");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        final CustomMadeActivity screen = made.get();
        TestApp.waitFor(rowSet(screen, "materIdList"));
        String orderId = save(screen, "定制人还未量体");
        JsonObject line = TestApp.server().state().find("orders", "Id", orderId).getAsJsonArray("GoodsList").get(0).getAsJsonObject();
        assertEquals("浅蓝纯棉", Json.str(line, "MaterialName"));
    }

    @Test
    public void knownBodyDataIsReusedOrMeasuredAgain() {
        State state = TestApp.server().state();
        // The stored body data has the same phone number that orderScreen() enters, which makes
        // the OK dialog say that body data already exists.
        state.insert("selfs", Json.obj("SelfPerson", "王先生", "SelfTel", "13912345678", "Height", "175"));
        String figureId = Json.str(state.find("selfs", "SelfTel", "13912345678"), "Id");
        ActivityController<CustomMadeActivity> made = orderScreen();
        // Confirming that dialog saves the order with the stored record's Id as SelfId.
        assertEquals(figureId, Json.str(state.find("orders", "Id", save(made.get(), "已存在身型数据")), "SelfId"));
        // "重新量体": the order is saved without the body data
        made.get().findViewById(R.id.right_text).performClick();
        TestApp.waitFor(dialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancle).performClick();
        TestApp.waitFor(started(made.get()));
        Intent next = shadowOf(made.get()).getNextStartedActivity();
        // SelfId is empty on the order saved after cancel.
        assertEquals("", Json.str(state.find("orders", "Id", next.getStringExtra("orderId")), "SelfId"));
    }

    @Test
    public void aCustomerWithoutBodyDataIsNotGivenAnotherCustomersData() {
        State state = TestApp.server().state();
        // The stored body data matches the first phone number only.
        state.insert("selfs", Json.obj("SelfPerson", "王先生", "SelfTel", "13912345678", "Height", "175"));
        ActivityController<CustomMadeActivity> made = Robolectric.buildActivity(CustomMadeActivity.class).setup();
        made.newIntent(new Intent().putExtra("cateId", "11").putExtra("goodId", "1").putExtra("goodNumber", "CS1001"));
        made.newIntent(new Intent().putExtra("chooseList", options("1001")));
        fillCustomer(made.get());
        // 王先生's body data is taken, but the row has no fabric yet, so nothing is saved
        made.get().findViewById(R.id.right_text).performClick();
        // The body data is looked up for the first number and confirmed, yet no order is saved
        // because the row has no fabric.
        confirm("已存在身型数据");
        assertEquals("请选择面料", ShadowToast.getTextOfLatestToast());
        // the order goes to another customer, who has no body data
        made.newIntent(new Intent().putExtra("MaterialId", "101").putExtra("MaterialName", "白色纯棉"));
        ((EditText) made.get().findViewById(R.id.self_tel)).setText("13912345679");
        String orderId = save(made.get(), "定制人还未量体");
        // The order for the second number is saved with an empty SelfId, so the data taken for the
        // first number is not kept.
        assertEquals("", Json.str(state.find("orders", "Id", orderId), "SelfId"));
    }

    // ---- steps ----

    /** The custom order screen with one complete row for 王先生 (style CS1001, 白色纯棉, options and embroidery). */
    private ActivityController<CustomMadeActivity> orderScreen() {
        ActivityController<CustomMadeActivity> made = Robolectric.buildActivity(CustomMadeActivity.class).setup();
        made.newIntent(new Intent().putExtra("cateId", "11").putExtra("goodId", "1").putExtra("goodNumber", "CS1001"));
        made.newIntent(new Intent().putExtra("MaterialId", "101").putExtra("MaterialName", "白色纯棉"));
        // Each string is used as both id and name, so "左袖头面" enters the list as a position named
        // that way.
        ArrayList<StyleCategory> chosen = options("1002", "1011", "1021", "左袖头面");
        // The text entry carries the embroidery text both in its name and in its content field.
        StyleCategory text = new StyleCategory();
        text.setName("绣字内容 ZW");
        text.setContent("ZW");
        chosen.add(text);
        made.newIntent(new Intent().putExtra("chooseList", chosen));
        // The customer details are filled last, after every newIntent call, so the screen is ready
        // for OK.
        fillCustomer(made.get());
        return made;
    }

    private String placeOrder() {
        return save(orderScreen().get(), "定制人还未量体");
    }

    /** Taps OK, confirms the body-data dialog and gives the saved order's id. */
    private static String save(Activity screen, String dialogText) {
        // OK on the order screen starts the checks that lead to the body-data dialog.
        screen.findViewById(R.id.right_text).performClick();
        confirm(dialogText);
        // The confirm screen starts only after the save request returns, so the test waits for it
        // to be started before reading it.
        TestApp.waitFor(started(screen));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("orderId");
    }

    /**
     * Waits for a showing dialog with a content view, checks that its text contains the expected
     * phrase and then presses confirm.
     */
    private static void confirm(String dialogText) {
        TestApp.waitFor(dialog());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString().contains(dialogText));
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
    }

    /**
     * Enters a name and an eleven-digit phone number, which together pass the screen's checks.
     */
    private static void fillCustomer(Activity screen) {
        ((EditText) screen.findViewById(R.id.self_name)).setText("王先生");
        ((EditText) screen.findViewById(R.id.self_tel)).setText("13912345678");
    }

    /**
     * Builds ticked options in the form the option screen sends under chooseList; with no
     * arguments it returns an empty list.
     */
    private static ArrayList<StyleCategory> options(String... idsOrNames) {
        ArrayList<StyleCategory> list = new ArrayList<StyleCategory>();
        for (String s : idsOrNames) {
            StyleCategory c = new StyleCategory();
            c.setId(s);
            c.setName(s);
            c.setChecked(true);
            list.add(c);
        }
        return list;
    }

    private static View row(CustomMadeActivity screen) {
        // Rows are added into ll_addview, and only its first child is used.
        return ((ViewGroup) screen.findViewById(R.id.ll_addview)).getChildAt(0);
    }

    /** Builds the screen that from started last, after checking which one it is. */
    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the Intent from the queue, so a second follow() needs
        // another started screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup();
    }

    /**
     * The deadline is fixed when idle() is called, not when the condition is first polled, so the
     * wait is 300 ms from the call.
     */
    private static Callable<Boolean> idle() {
        final long end = System.currentTimeMillis() + 300;
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        };
    }

    /**
     * peekNextStartedActivity leaves the Intent in the queue for follow() or
     * getNextStartedActivity.
     */
    private static Callable<Boolean> started(final Activity from) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        };
    }

    /** A row list of the custom order screen (written by the replies) has a value for the first row. */
    private static Callable<Boolean> rowSet(final CustomMadeActivity screen, String list) throws Exception {
        // getDeclaredField reads the private list by name; a wrong name throws
        // NoSuchFieldException here, before any waiting.
        final Field field = CustomMadeActivity.class.getDeclaredField(list);
        field.setAccessible(true);
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Turns true once the list's first entry, the first row's value, is filled; if the
                // list is empty, get(0) throws from inside call.
                return !((List<?>) field.get(screen)).get(0).equals("");
            }
        };
    }

    /**
     * A dialog counts only if it is showing and contains tv_dialog_content, so a showing dialog
     * without that view is not taken for the body-data dialog.
     */
    private static Callable<Boolean> dialog() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.tv_dialog_content) != null;
            }
        };
    }

    /**
     * RecyclerView makes its child views only when laid out, so each poll measures it at exactly
     * 480 by 1600 and lays it out before counting its children.
     */
    private static Callable<Boolean> laidOut(final RecyclerView list) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 1600);
                return list.getChildCount() > 0;
            }
        };
    }

    /**
     * The adapter can still be null before the first reply, so the null check comes before the
     * count.
     */
    private static Callable<Boolean> filled(final AdapterView<?> grid) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
            }
        };
    }
}
