package com.belrolin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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
import com.belrolin.activity.SearchActivity;
import com.belrolin.activity.cdz.VolumeBodyActivity;
import com.belrolin.activity.order.NewOrderConfirmActivity;
import com.belrolin.bean.AllGoodsBean;
import com.belrolin.bean.ShoppingCartBean;
import com.belrolin.view.GoodDetailAllPopView;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;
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

    private static void waitForCount(final android.widget.AdapterView<?> list, final int count) {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= count;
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
                return chips.getChildCount() == 3;
            }
        });
        chips.getChildAt(1).performClick();
        Intent intent = next(search, AllGoodsActivity.class);
        assertEquals("西装", intent.getStringExtra("KeyWords"));
        AllGoodsActivity all = Robolectric.buildActivity(AllGoodsActivity.class, intent).setup().get();
        GridView grid = ((PullToRefreshGridView) all.findViewById(R.id.all_goods_gridview)).getRefreshableView();
        waitForCount(grid, 2);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        assertEquals(((AllGoodsBean) grid.getAdapter().getItem(1)).getId(), next(all, GoodDetailActivity.class).getStringExtra("goodID"));
    }

    @Test
    public void allGoodsOfACategoryTakesItsSubcategories() {
        Intent intent = new Intent().putExtra("type", "3").putExtra("cateId", "1");
        AllGoodsActivity all = Robolectric.buildActivity(AllGoodsActivity.class, intent).setup().get();
        GridView grid = ((PullToRefreshGridView) all.findViewById(R.id.all_goods_gridview)).getRefreshableView();
        waitForCount(grid, 2);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("浅蓝牛津纺休闲衬衫", ((AllGoodsBean) grid.getAdapter().getItem(0)).getGoodsName());
    }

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
        GoodDetailActivity detail = detail("2");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.good_detail_bottom).getVisibility());
        detail.findViewById(R.id.good_detail_add_shopping_cart_but).performClick();
        final PopupWindow pop = popup();
        View content = pop.getContentView();
        content.findViewById(R.id.good_detail_insure).performClick();
        assertEquals("请选择任一尺码", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) content.findViewById(R.id.good_xcflow_layout)).getChildAt(3).performClick();
        content.findViewById(R.id.good_add).performClick();
        content.findViewById(R.id.good_detail_insure).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !pop.isShowing();
            }
        });
        JsonObject row = null;
        synchronized (TestApp.server().state()) {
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
        Intent confirm = next(detail, NewOrderConfirmActivity.class);
        List<?> beans = (List<?>) confirm.getSerializableExtra("cartBeans");
        ShoppingCartBean bean = (ShoppingCartBean) beans.get(0);
        assertEquals("46", bean.getSizeName());
        assertEquals("1", bean.getNum());
        assertEquals("4", bean.getGoodsId());
    }

    @Test
    public void customiseWithoutASavedSizeGoesToBodyMeasuring() throws Exception {
        TestApp.login("13800000001");
        GoodDetailActivity detail = detail("1");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.dzgood_detail_bottom).getVisibility());
        detail.findViewById(R.id.dzgood_detail_dz_but).performClick();
        final ShadowActivity shadow = shadowOf(detail);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        });
        Intent measure = next(detail, VolumeBodyActivity.class);
        assertEquals("0", measure.getStringExtra("hasSelf"));
        // the goods bean travels in the intent: it must serialise
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(measure.getSerializableExtra("goodBean"));
    }

    @Test
    public void loggedOutAddToCartAsksToLogIn() {
        GoodDetailActivity detail = detail("2");
        detail.findViewById(R.id.good_detail_add_shopping_cart_but).performClick();
        next(detail, LoginActivity.class);
    }
}
