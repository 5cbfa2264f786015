package com.belrolin.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belrolin.R;
import com.belrolin.TestApp;
import com.belrolin.activity.order.OrderListActivity;
import com.belrolin.bean.order.OrderBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Before
    public void resetServer() {
        TestApp.reset();
    }

    /** The orders (ids) a list page of the order tab shows, once its reply is in. */
    static List<String> shown(final Fragment page) {
        final ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.orderListView)).getRefreshableView();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null || page.getView().findViewById(R.id.no_list).getVisibility() == 0;
            }
        });
        List<String> ids = new ArrayList<>();
        if (list.getAdapter() != null) {
            ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                ids.add(((OrderBean) rows.getItem(i)).getId() + ":" + ((OrderBean) rows.getItem(i)).getOrderStatus());
            }
        }
        return ids;
    }

    @Test
    public void theOrderTabListsEachStatusOnItsTab() {
        TestApp.login("13800000001");
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class,
                new Intent().putExtra("index", 0)).setup().get();
        ViewPager pages = (ViewPager) orders.findViewById(R.id.orderVp);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pages.getAdapter();
        String[] expected = {"[5:3, 4:9, 3:5, 2:4, 1:0]", "[1:0]", "[5:3]", "[3:5]", "[4:9]"};
        for (int i = 0; i < expected.length; i++) {
            pages.setCurrentItem(i);
            TestApp.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return true;
                }
            });
            assertEquals(expected[i], shown(tabs.getItem(i)).toString());
        }
    }
}
