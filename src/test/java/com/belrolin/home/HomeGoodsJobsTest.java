/*
 * Drives the shopping app's home, search, goods, cart, message, store, sharing and category
 * screens under Robolectric against a local test server reached through TestApp. Each test builds
 * an activity, waits with TestApp.waitFor until server data has reached its views, clicks views,
 * and then checks the started intent through next, the latest toast or popup, or rows read back
 * from the server's State. The server is started once for the class and reset before every test,
 * so a test that needs a login or extra rows sets them up itself; every insert into State here is
 * made while holding that object's monitor. Helpers such as home, detail, cart, popup and
 * dialogAfter wrap the waits each screen needs, and rows strips any pull header adapter so counts
 * and items refer to data rows only.
 */
package com.belrolin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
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
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.MsgActivity;
import com.belrolin.activity.MsgListActivity;
import com.belrolin.activity.NewGoodSayListActivity;
import com.belrolin.activity.SearchActivity;
import com.belrolin.activity.SeleceShopActivity;
import com.belrolin.activity.ShoppingCartActivity;
import com.belrolin.activity.WebviewActivity;
import com.belrolin.activity.person.ShareQrActivity;
import com.belrolin.bean.EvaluateGoodsBean;
import com.belrolin.bean.HomeShowBean;
import com.belrolin.bean.MsgBean;
import com.belrolin.bean.MsgListBean;
import com.belrolin.bean.SeleceShopBean;
import com.amap.api.location.AMapLocation;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.belrolin.activity.cdz.AppointRecordActivity;
import com.belrolin.activity.cdz.DzGoodsInfoActivity;
import com.belrolin.activity.cdz.VolumeBodyActivity;
import com.belrolin.activity.custommade.GoodClassDetailActivity;
import com.belrolin.activity.order.NewOrderConfirmActivity;
import com.belrolin.bean.AllGoodsBean;
import com.belrolin.bean.ShoppingCartBean;
import com.belrolin.view.DialogUtils;
import com.belrolin.view.GoodDetailAllPopView;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.Json;
import server.State;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomeGoodsJobsTest {
    /**
     * Runs once before any test in the class; the later tests reach the same server object again
     * through TestApp.server() to read and change its State.
     */
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    /**
     * Runs before each test, so a test cannot rely on logins or rows added by a test that ran
     * before it.
     */
    @Before
    public void resetServer() {
        TestApp.reset();
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so two calls in a row
     * check two different starts. The helper fails if nothing was started or if the started
     * component's class name differs from the expected class. The context passed in decides which
     * shadow is asked: the activity for ordinary clicks, or the application where the start is
     * expected to come from that context.
     */
    private static Intent next(android.content.ContextWrapper a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The main screen, once its home tab has shown the server's data. */
    private static MainActivity home() {
        // setup() drives the activity through create, start, post-create, resume and visible
        // before the wait begins.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The home tab counts as loaded only when both conditions hold: the my_relative6
                // block is visible and the show list has at least one data row, with any pull
                // header left out of the count by rows.
                return main.findViewById(R.id.my_relative6).getVisibility() == View.VISIBLE
                        && rows((ListView) main.findViewById(R.id.home_show_list)).getCount() > 0;
            }
        });
        return main;
    }

    @Test
    public void homeTabShowsAdsHeadlinesHotCategoriesAndShows() {
        MainActivity main = home();
        final ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.viewFlipper);
        // Two headlines come from the server's seed data before the refresh below.
        assertEquals(2, flipper.getChildCount());
        // a pull-down shows the server's headlines again, not twice
        synchronized (TestApp.server().state()) {
            // An empty object is enough to grow the headline table from two rows to three; its
            // fields are never read by the test.
            TestApp.server().state().insert("headlines", new JsonObject());
        }
        ((PullToRefreshScrollView) main.findViewById(R.id.homePullToRefreshScrollView)).releaseToRefresh(true);
        // Waits for any change from two rather than for three, so that a wrong count fails on the
        // assert below with its value instead of timing out.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return flipper.getChildCount() != 2;
            }
        });
        // Three proves the refresh replaced the flipper's children; if the reloaded headlines were
        // appended to the old ones, the count would be 2 + 3 = 5.
        assertEquals(3, flipper.getChildCount());
        assertEquals("衬衫\nSHIRT", ((TextView) main.findViewById(R.id.dztext_1)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.my_relative7).getVisibility());
        // the second advert links to a page of this server
        final ViewPager ads = (ViewPager) main.findViewById(R.id.homeViewPager);
        // The advert pager gets its adapter only after the server's reply, so it is polled before
        // it is used.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ads.getAdapter() != null;
            }
        });
        ((View) ads.getAdapter().instantiateItem(ads, 101)).performClick();
        // The advert's start is looked up on the application's shadow rather than the activity's,
        // so the test expects it to be started from the application context.
        Intent page = next(RuntimeEnvironment.getApplication(), WebviewActivity.class);
        // The whole URL is compared exactly, query string included, so any change in how
        // parameters are appended to the advert link breaks this assert.
        assertEquals(MainApplication.URL_ADDRESS + "/web/home/process?from=app&from=app", page.getStringExtra("url"));
        // the custom-process page has a share menu, whose word shows with its icon
        main.findViewById(R.id.home_dzlc).performClick();
        // The intent from the click is fed straight into a new WebviewActivity so that the page's
        // own views can be checked.
        WebviewActivity process = Robolectric.buildActivity(WebviewActivity.class, next(main, WebviewActivity.class)).setup().get();
        assertEquals(View.VISIBLE, process.findViewById(R.id.right_text).getVisibility());
        main.findViewById(R.id.dzimage_2).performClick();
        Intent all = next(main, AllGoodsActivity.class);
        // The second category image is expected to open the goods list with type "3" and category
        // id "2"; allGoodsOfACategoryTakesItsSubcategories builds the same kind of intent with
        // category "1".
        assertEquals("3", all.getStringExtra("type"));
        assertEquals("2", all.getStringExtra("cateId"));
        main.findViewById(R.id.search_edit).performClick();
        next(main, SearchActivity.class);
        // logged out: messages send the user to log in first
        main.findViewById(R.id.msg_image).performClick();
        // No login is made in this test, so the message icon must lead to LoginActivity instead of
        // the message centre.
        next(main, LoginActivity.class);
    }

    /** The rows of a list without the pull header the list may carry. */
    private static ListAdapter rows(android.widget.AdapterView<?> list) {
        // PullToRefresh lists add a header view, and ListView then wraps the data adapter in a
        // HeaderViewListAdapter whose count includes that header. Unwrapping gives the data
        // adapter alone, so positions passed to getItem and getView start at 0 on the first data
        // row. performItemClick on the ListView itself still counts the header, which is why the
        // list tests below click position n + 1 for data row n.
        ListAdapter a = (ListAdapter) list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * Waits until at least count data rows exist. Because the check is >=, tests that need an
     * exact number assert it again afterwards.
     */
    private static void waitForCount(final android.widget.AdapterView<?> list, final int count) {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter can be null until the first reply arrives, so the null test has to
                // come before getCount.
                return rows(list) != null && rows(list).getCount() >= count;
            }
        });
    }

    @Test
    public void searchAHotKeywordListsItsGoodsAndOpensOne() {
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final ViewGroup chips = (ViewGroup) search.findViewById(R.id.search_history_xcflow_layout);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three hot keyword chips are expected from the server; the test clicks the second
                // and the third.
                return chips.getChildCount() == 3;
            }
        });
        chips.getChildAt(1).performClick();
        Intent intent = next(search, AllGoodsActivity.class);
        assertEquals("西装", intent.getStringExtra("KeyWords"));
        AllGoodsActivity all = Robolectric.buildActivity(AllGoodsActivity.class, intent).setup().get();
        GridView grid = ((PullToRefreshGridView) all.findViewById(R.id.all_goods_gridview)).getRefreshableView();
        waitForCount(grid, 2);
        // Repeats the count exactly, since waitForCount would also pass with more than two rows.
        assertEquals(2, rows(grid).getCount());
        // A plain GridView has no header, so position 1 is data row 1, the second good in the
        // grid.
        grid.performItemClick(null, 1, 1);
        // The id passed on must be the one of the clicked bean, compared against the bean the
        // adapter holds at that position.
        assertEquals(((AllGoodsBean) rows(grid).getItem(1)).getId(), next(all, GoodDetailActivity.class).getStringExtra("goodID"));
        // the last hot keyword finds goods too
        chips.getChildAt(2).performClick();
        AllGoodsActivity more = Robolectric.buildActivity(AllGoodsActivity.class, next(search, AllGoodsActivity.class)).setup().get();
        // Only needs one result, so the third keyword is checked for finding goods at all, not for
        // a particular count.
        waitForCount(((PullToRefreshGridView) more.findViewById(R.id.all_goods_gridview)).getRefreshableView(), 1);
    }

    @Test
    public void allGoodsOfACategoryTakesItsSubcategories() {
        // Type "3" with category id "1" requests a parent category; two goods are expected, which
        // the test takes as its subcategories' goods.
        Intent intent = new Intent().putExtra("type", "3").putExtra("cateId", "1");
        AllGoodsActivity all = Robolectric.buildActivity(AllGoodsActivity.class, intent).setup().get();
        GridView grid = ((PullToRefreshGridView) all.findViewById(R.id.all_goods_gridview)).getRefreshableView();
        waitForCount(grid, 2);
        assertEquals(2, rows(grid).getCount());
        assertEquals("浅蓝牛津纺休闲衬衫", ((AllGoodsBean) rows(grid).getItem(0)).getGoodsName());
    }

    /**
     * Opens the goods detail for goodId and treats a non-null getGoodInfoBeanList as the sign that
     * the server's reply has been applied.
     */
    private static GoodDetailActivity detail(String goodId) {
        final GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class,
                new Intent().putExtra("goodID", goodId)).setup().get();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.getGoodInfoBeanList() != null;
            }
        });
        return detail;
    }

    /**
     * Waits until the application's latest popup is the size picker. Any earlier popup, or none at
     * all (null fails instanceof), keeps the wait going, and the same popup is then read again and
     * returned.
     */
    private static PopupWindow popup() {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof GoodDetailAllPopView;
            }
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void addAReadyMadeGoodToTheCartBySize() {
        TestApp.login("13800000001");
        // Good "2" is expected to show the ready-made bottom bar, while good "1" shows the
        // custom-made bar in the tests further down.
        GoodDetailActivity detail = detail("2");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.good_detail_bottom).getVisibility());
        detail.findViewById(R.id.good_detail_add_shopping_cart_but).performClick();
        final PopupWindow pop = popup();
        View content = pop.getContentView();
        content.findViewById(R.id.good_detail_insure).performClick();
        // Confirming before a size is picked must show the size prompt toast and keep the popup
        // open.
        assertEquals("请选择任一尺码", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) content.findViewById(R.id.good_xcflow_layout)).getChildAt(3).performClick();
        // One press of the add button takes the quantity from 1 to 2, the Num checked at the end.
        content.findViewById(R.id.good_add).performClick();
        content.findViewById(R.id.good_detail_insure).performClick();
        // The popup closes once the add-to-cart reply is handled, so its closing marks the point
        // where the server row exists.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !pop.isShowing();
            }
        });
        JsonObject row = null;
        synchronized (TestApp.server().state()) {
            // Scans this user's cart rows for the one with size "41"; if several match, the last
            // one seen is kept.
            for (JsonObject r : TestApp.server().state().where("cart", "UserId", "10001")) {
                if (r.get("sizeName").getAsString().equals("41")) {
                    row = r;
                }
            }
        }
        assertNotNull(row);
        assertEquals("2", row.get("Num").getAsString());
    }

    @Test
    public void buyNowGoesToTheOrderConfirmation() {
        TestApp.login("13800000001");
        GoodDetailActivity detail = detail("4");
        detail.findViewById(R.id.soon_but).performClick();
        View content = popup().getContentView();
        ((ViewGroup) content.findViewById(R.id.good_xcflow_layout)).getChildAt(0).performClick();
        content.findViewById(R.id.good_detail_insure).performClick();
        // Buy now skips the cart: the confirmation screen gets a list of ShoppingCartBean built
        // from the popup's choice.
        Intent confirm = next(detail, NewOrderConfirmActivity.class);
        List<?> beans = (List<?>) confirm.getSerializableExtra("cartBeans");
        ShoppingCartBean bean = (ShoppingCartBean) beans.get(0);
        assertEquals("46", bean.getSizeName());
        assertEquals("1", bean.getNum());
        assertEquals("4", bean.getGoodsId());
    }

    @Test
    public void sizePopupShowsTheProductionTime() {
        TestApp.login("13800000001");
        GoodDetailActivity detail = detail("4");
        detail.findViewById(R.id.soon_but).performClick();
        View content = popup().getContentView();
        // The production time of good "4" is expected to be shown in the size popup as the plain
        // text "15".
        assertEquals("15", ((TextView) content.findViewById(R.id.good_produce_time)).getText().toString());
    }

    @Test
    public void customiseWithoutASavedSizeGoesToBodyMeasuring() throws Exception {
        TestApp.login("13800000001");
        GoodDetailActivity detail = detail("1");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.dzgood_detail_bottom).getVisibility());
        // The custom-made button waits on a server reply before starting the next screen.
        detail.findViewById(R.id.dzgood_detail_dz_but).performClick();
        final ShadowActivity shadow = shadowOf(detail);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent in place, so next can still consume
                // and check it after the wait.
                return shadow.peekNextStartedActivity() != null;
            }
        });
        Intent measure = next(detail, VolumeBodyActivity.class);
        // No saved size exists for this user after the reset, so hasSelf is "0" and the user is
        // sent to be measured.
        assertEquals("0", measure.getStringExtra("hasSelf"));
        // the goods bean travels in the intent: it must serialise
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(measure.getSerializableExtra("goodBean"));
    }

    @Test
    public void shareAGoodEndsInTheFailureMessage() {
        TestApp.login("13800000001");
        GoodDetailActivity detail = detail("2");
        detail.findViewById(R.id.good_detail_share_text).performClick();
        // The share panel is the newest popup on the application's shadow right after the click.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        panel.getContentView().findViewById(R.id.share_wechat).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // ShareAction.lastWeb holds the web object of the last share attempt; the link carries the
        // good's id and the logged-in user as shareuid.
        assertEquals(MainApplication.URL_ADDRESS + "/web/goods/detail?id=2&shareuid=10001", ShareAction.lastWeb.getUrl());
        assertEquals("浅蓝牛津纺休闲衬衫", ShareAction.lastWeb.getTitle());
        // The panel must close even though the share ends in the failure toast.
        assertFalse(panel.isShowing());
    }

    @Test
    public void loggedOutAddToCartAndShareAskToLogIn() {
        // Without a login, both add-to-cart and share start LoginActivity instead of opening their
        // panels.
        GoodDetailActivity detail = detail("2");
        detail.findViewById(R.id.good_detail_add_shopping_cart_but).performClick();
        next(detail, LoginActivity.class);
        detail.findViewById(R.id.good_detail_share_text).performClick();
        next(detail, LoginActivity.class);
    }

    /**
     * Logs in and opens the cart, returning once at least two rows, the suit and the shirt, are
     * shown.
     */
    private static ShoppingCartActivity cart() {
        TestApp.login("13800000001");
        final ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitForCount(((PullToRefreshListView) cart.findViewById(R.id.good_list_list)).getRefreshableView(), 2);
        return cart;
    }

    @Test
    public void cartTotalsTheSelectedRowsAndChecksThemOut() {
        ShoppingCartActivity cart = cart();
        ListView list = ((PullToRefreshListView) cart.findViewById(R.id.good_list_list)).getRefreshableView();
        TextView total = (TextView) cart.findViewById(R.id.good_check_price);
        // Checking out with nothing ticked is expected to show the "select goods first" toast and
        // start no screen.
        cart.findViewById(R.id.good_close_an_account).performClick();
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
        // newest first: the suit (1880 x 1), then the shirt (329 x 2)
        rows(list).getView(1, null, list).findViewById(R.id.goodCheckBoxLinear).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        // The total is the ticked shirt alone: 329 x 2 = 658, shown as the text of a double.
        assertEquals("658.0", total.getText().toString());
        cart.findViewById(R.id.good_close_an_account).performClick();
        Intent confirm = next(cart, NewOrderConfirmActivity.class);
        List<?> beans = (List<?>) confirm.getSerializableExtra("cartBeans");
        // Only the ticked row travels to the confirmation screen, and it is good "2".
        assertEquals(1, beans.size());
        assertEquals("2", ((ShoppingCartBean) beans.get(0)).getGoodsId());
        cart.findViewById(R.id.good_check_all).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        // Select-all adds the suit: 1880 x 1 + 329 x 2 = 1880 + 658 = 2538.
        assertEquals("2538.0", total.getText().toString());
    }

    @Test
    public void cartDeletesTheTickedRows() {
        final ShoppingCartActivity cart = cart();
        final ListView list = ((PullToRefreshListView) cart.findViewById(R.id.good_list_list)).getRefreshableView();
        cart.findViewById(R.id.right_text).performClick();
        // Ticks data row 0, the newest row, which is the suit.
        rows(list).getView(0, null, list).findViewById(R.id.goodCheckBoxLinear).performClick();
        cart.findViewById(R.id.good_delete).performClick();
        // The delete confirmation is the current dialog of the DialogUtils singleton, reached
        // through getBuilder; its confirm button sends the delete.
        DialogUtils.getInstance().getBuilder().findViewById(R.id.btn_dialog_confirm).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).getCount() == 1;
            }
        });
        // With the suit gone, the shirt is the only row left in the list.
        assertEquals("浅蓝牛津纺休闲衬衫", ((ShoppingCartBean) rows(list).getItem(0)).getGoodsName());
        synchronized (TestApp.server().state()) {
            // The server must agree with the list: one cart row left for user 10001.
            assertEquals(1, TestApp.server().state().where("cart", "UserId", "10001").size());
        }
    }

    @Test
    public void newsTabsListTheirNewsAndOpenThePage() {
        final NewGoodSayListActivity news = Robolectric.buildActivity(NewGoodSayListActivity.class).setup().get();
        final TabLayout tabs = (TabLayout) news.findViewById(R.id.tab_order_title);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getTabCount() == 2;
            }
        });
        // Each tab uses a custom view, so its label is read from the tv_tab_name text inside that
        // view.
        assertEquals("面料", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_tab_name)).getText().toString());
        ListView list = ((PullToRefreshListView) news.findViewById(R.id.goodsayPullToRefreshListView)).getRefreshableView();
        waitForCount(list, 2);
        // the real list has a pull header row before the news rows
        list.performItemClick(null, 1, 0);
        Intent page = next(news, WebviewActivity.class);
        // Only the path and the id are checked, since further parameters follow the ampersand.
        assertTrue(page.getStringExtra("url").contains("/web/home/newsdetail?id=2&"));
        assertEquals("2", page.getStringExtra("flag"));
    }

    @Test
    public void messageCentreOpensATypeAndReadingClearsItsCount() {
        TestApp.login("13800000001");
        MsgActivity centre = Robolectric.buildActivity(MsgActivity.class).setup().get();
        final ListView rows = ((PullToRefreshListView) centre.findViewById(R.id.msgPullToRefreshListView)).getRefreshableView();
        // Three message types are expected; data row 2 starts with one unread message.
        waitForCount(rows, 3);
        assertEquals("1", ((MsgBean) rows(rows).getItem(2)).getCount());
        // Position 3 on the ListView is data row 2 once the header is counted; that row opens the
        // list of type "2".
        rows.performItemClick(null, 3, 2);
        Intent intent = next(centre, MsgListActivity.class);
        assertEquals("2", intent.getStringExtra("type"));
        MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class, intent).setup().get();
        ListView msgs = ((PullToRefreshListView) list.findViewById(R.id.msgPullToRefreshListView)).getRefreshableView();
        waitForCount(msgs, 2);
        // Messages are expected newest first, with the spring new arrivals title on top.
        assertEquals("春季新品上架", ((MsgListBean) rows(msgs).getItem(0)).getMsgTitle());
        // A new message centre is built to read counts fresh from the server; opening the list
        // must have reset the third type's count to "0".
        final MsgActivity again = Robolectric.buildActivity(MsgActivity.class).setup().get();
        final ListView rows2 = ((PullToRefreshListView) again.findViewById(R.id.msgPullToRefreshListView)).getRefreshableView();
        waitForCount(rows2, 3);
        assertEquals("0", ((MsgBean) rows(rows2).getItem(2)).getCount());
    }

    @Test
    public void aReloadedMessageListCanBePulledAgain() {
        TestApp.login("13800000001");
        MsgActivity centre = Robolectric.buildActivity(MsgActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) centre.findViewById(R.id.msgPullToRefreshListView)).getRefreshableView();
        waitForCount(rows, 3);
        rows.performItemClick(null, 3, 2);
        MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class, next(centre, MsgListActivity.class)).setup().get();
        final PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.msgPullToRefreshListView);
        waitForCount(pull.getRefreshableView(), 2);
        // releaseToRefresh returns whether a pull was started, so true here proves the first
        // reload began.
        assertTrue(pull.releaseToRefresh(true));
        // once the first page is back, the next pull starts
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pull.releaseToRefresh(false);
            }
        });
        // After both reloads the list still holds exactly two rows, so a reload replaces its rows
        // rather than adding them again.
        assertEquals(2, rows(pull.getRefreshableView()).getCount());
    }

    @Test
    public void chooseTheNearestStoreForMeasuring() {
        SeleceShopActivity shops = Robolectric.buildActivity(SeleceShopActivity.class,
                new Intent().putExtra("source", "0")).setup().get();
        // A location is built by hand and handed straight to the activity's listener, so the test
        // needs no real location service.
        AMapLocation here = new AMapLocation("");
        here.setLatitude(31.19);
        here.setLongitude(121.44);
        shops.onLocationChanged(here);
        ListView nearby = (ListView) shops.findViewById(R.id.nearbyList);
        waitForCount(nearby, 2);
        // The nearby list is expected to be sorted by distance from the given point, putting the
        // Xuhui store first.
        assertEquals("徐汇量体点", ((SeleceShopBean) rows(nearby).getItem(0)).getStoreName());
        assertEquals(1, rows((ListView) shops.findViewById(R.id.recommendList)).getCount());
        // The nearby list is a plain ListView without a header, so position 0 is data row 0.
        nearby.performItemClick(null, 0, 0);
        Intent measure = next(shops, VolumeBodyActivity.class);
        // Source "0" is expected to send the chosen store on to body measuring, as a serialised
        // SeleceShopBean with id "2".
        assertEquals("2", ((SeleceShopBean) measure.getSerializableExtra("seleceShopBean")).getId());
    }

    @Test
    public void shareQrCodeCarriesTheUsersPageAndSharesIt() throws Exception {
        TestApp.login("13800000001");
        MainActivity main = home();
        main.findViewById(R.id.share_code_image).performClick();
        ShareQrActivity qr = Robolectric.buildActivity(ShareQrActivity.class, next(main, ShareQrActivity.class)).setup().get();
        // The QR code is read back from the bitmap the activity put into its ImageView.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, with the bitmap width as stride;
        // RGBLuminanceSource expects that layout.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // PURE_BARCODE tells ZXing that the image holds only the code with no surrounding content;
        // decode throws NotFoundException if no code is found, which fails the test.
        Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE));
        // The encoded link names the logged-in user both as uid and as sharecode.
        assertEquals(MainApplication.URL_ADDRESS + "/web/home/buyshowindex?uid=10001&sharecode=10001", result.getText());
        // sharing it ends in the failure message and closes the panel
        qr.findViewById(R.id.share_tv).performClick();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        panel.getContentView().findViewById(R.id.share_friend).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // The shared link must be the same text the QR code encodes.
        assertEquals(result.getText(), ShareAction.lastWeb.getUrl());
        assertEquals("小林", ShareAction.lastWeb.getTitle());
        assertFalse(panel.isShowing());
    }

    @Test
    public void reviewsTabCountsAndFiltersThoseWithPictures() {
        final GoodDetailActivity detail = detail("1");
        // The static setTabView is expected to switch the open detail screen to its reviews tab.
        GoodDetailActivity.setTabView(2);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // comment_list can be missing until the reviews view is built, so the lookup is
                // repeated on every poll and checked for null.
                View list = detail.findViewById(R.id.comment_list);
                return list != null && rows(((PullToRefreshListView) list).getRefreshableView()).getCount() == 2;
            }
        });
        final ViewGroup tags = (ViewGroup) detail.findViewById(R.id.evaluate_xcflow_layout);
        // Of the two reviews, one has pictures, and the tag shows that count.
        assertEquals("有图(1)", ((TextView) tags.getChildAt(1)).getText().toString());
        // Clicking the tag reloads the list with only reviews that carry pictures.
        tags.getChildAt(1).performClick();
        final ListView list = ((PullToRefreshListView) detail.findViewById(R.id.comment_list)).getRefreshableView();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).getCount() == 1;
            }
        });
        assertEquals("comment1.png", ((EvaluateGoodsBean) rows(list).getItem(0)).getPicUrls());
    }

    @Test
    public void categoriesTabOpensACategorysGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_class).performClick();
        final RecyclerView tree = (RecyclerView) main.findViewById(R.id.goodclass_rv);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tree.getAdapter() != null && tree.getAdapter().getItemCount() == 2;
            }
        });
        // RecyclerView children may never be laid out under Robolectric, so the test creates and
        // binds the holder for item 1 itself to reach the grid inside it.
        RecyclerView.ViewHolder suits = tree.getAdapter().createViewHolder(tree, tree.getAdapter().getItemViewType(1));
        tree.getAdapter().bindViewHolder(suits, 1);
        GridView children = (GridView) suits.itemView.findViewById(R.id.goodclass_gridview);
        // Item 0 of that grid is a subcategory; the click opens its goods list.
        children.performItemClick(null, 0, 0);
        Intent intent = next(main, GoodClassDetailActivity.class);
        GoodClassDetailActivity goods = Robolectric.buildActivity(GoodClassDetailActivity.class, intent).setup().get();
        GridView grid = ((PullToRefreshGridView) goods.findViewById(R.id.detail_gridview)).getRefreshableView();
        waitForCount(grid, 1);
        assertEquals(1, rows(grid).getCount());
        grid.performItemClick(null, 0, 0);
        // The only good in that subcategory is expected to be good "3".
        assertEquals("3", next(goods, GoodDetailActivity.class).getStringExtra("goodID"));
    }

    /** The app's own dialog (DialogUtils) that a click leads to, once the reply has come. */
    private static Dialog dialogAfter(View button) {
        // Keeps the dialog DialogUtils holds before the click, so the wait can tell a new dialog
        // from the old one.
        final Dialog before = DialogUtils.getInstance().getBuilder();
        button.performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only on a different dialog instance that is showing, so this
                // helper works only when every new dialog replaces the one DialogUtils held.
                return DialogUtils.getInstance().getBuilder() != before && DialogUtils.getInstance().getBuilder().isShowing();
            }
        });
        return DialogUtils.getInstance().getBuilder();
    }

    @Test
    public void customiseChecksOpenBookingsAndSavedSizes() {
        TestApp.login("13800000001");
        State st = TestApp.server().state();
        synchronized (st) {
            // A saved size with Id 7 for this user makes the custom-made button offer ordering
            // with that size.
            st.insert("selfs", Json.obj("Id", 7, "UserId", "10001", "MeasureId", "M7", "AddTime", "2019-06-01 10:00:00"));
        }
        GoodDetailActivity detail = detail("1");
        // a saved size: the user may order at once with it
        Dialog choice = dialogAfter(detail.findViewById(R.id.dzgood_detail_dz_but));
        // The cancel-side button of this dialog is the one that orders at once with the saved
        // size.
        choice.findViewById(R.id.btn_dialog_cancle).performClick();
        // The saved size's id is passed on as text, so Id 7 becomes "7".
        assertEquals("7", next(detail, DzGoodsInfoActivity.class).getStringExtra("selfId"));
        // a booking not yet measured: no second one
        synchronized (st) {
            // An OrderStatus "1" booking is treated as still open, so the next press must warn
            // instead of booking again.
            st.insert("measures", Json.obj("UserId", "10001", "OrderStatus", "1"));
        }
        Dialog open = dialogAfter(detail.findViewById(R.id.dzgood_detail_dz_but));
        // The dialog text must match the app's warning about an appointment still in progress,
        // character for character.
        assertEquals("您的预约还在进行中，请不要重复下单。", ((TextView) open.findViewById(R.id.tv_dialog_content)).getText().toString());
        open.findViewById(R.id.btn_dialog_confirm).performClick();
        // Confirming the warning opens the list of the user's bookings.
        next(detail, AppointRecordActivity.class);
    }

    @Test
    public void customerServiceDialsTheNumberTheServerGives() {
        TestApp.login("13800000001");
        GoodDetailActivity detail = detail("2");
        Dialog call = dialogAfter(detail.findViewById(R.id.good_detail_custom_service_text));
        // The number is read from the first "about" row of the server, so the test follows
        // whatever the seed data holds.
        String tel = Json.str(TestApp.server().state().rows("about").get(0), "KefuTel");
        // Only the end of the text is compared, so the words placed before the number can change.
        assertTrue(((TextView) call.findViewById(R.id.tv_dialog_content)).getText().toString().endsWith(tel));
        call.findViewById(R.id.btn_dialog_confirm).performClick();
        // the call waits for the phone permission, asked for on the first confirm
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        // Whatever that first confirm started, it must not be a call.
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(detail).getNextStartedActivity().getAction()));
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the permission granted, a second confirm starts ACTION_CALL with a tel: URI built
        // from the server's number.
        call.findViewById(R.id.btn_dialog_confirm).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + tel, dial.getDataString());
    }

    @Test
    public void followABuyerFromTheHomeFeed() {
        TestApp.login("13800000001");
        MainActivity main = home();
        ListView list = (ListView) main.findViewById(R.id.home_show_list);
        int row = 0;
        // Searches for the show of user 10003; if no row matches, getItem goes past the end and
        // the test fails with an exception instead of an assertion.
        while (!"10003".equals(((HomeShowBean) rows(list).getItem(row)).getUserId())) {
            row++;
        }
        final HomeShowBean show = (HomeShowBean) rows(list).getItem(row);
        // The user does not follow 10003 at the start, so the follow flag is "0".
        assertEquals("0", show.getFocus());
        rows(list).getView(row, null, list).findViewById(R.id.home_image_follow_but).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The app is expected to update the same bean in place, so polling it shows when
                // the follow reply has been applied.
                return "1".equals(show.getFocus());
            }
        });
        // A fresh getView rebinds the row from the updated bean, which is how the new button text
        // is seen.
        TextView button = (TextView) rows(list).getView(row, null, list).findViewById(R.id.home_image_follow_but);
        assertEquals(main.getString(R.string.home_cancel_follow), button.getText().toString());
        boolean follows = false;
        synchronized (TestApp.server().state()) {
            for (JsonObject f : TestApp.server().state().where("follows", "UserId", "10001")) {
                // Any of this user's follow rows naming 10003 is enough; the OR keeps a match
                // found earlier in the loop.
                follows |= "10003".equals(Json.str(f, "FocusId"));
            }
        }
        assertTrue(follows);
    }

    @Test
    public void collectToggleOnAGoodsDetail() {
        TestApp.login("13800000001");
        final GoodDetailActivity detail = detail("1");
        final TextView collect = (TextView) detail.findViewById(R.id.dzcollect_tv);
        // The seed data already has good "1" collected for this user, so one click must take it
        // back to the uncollected label.
        assertEquals("已收藏", collect.getText().toString());
        detail.findViewById(R.id.dzgood_detail_collect_linear).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "收藏".equals(collect.getText().toString());
            }
        });
    }
}
