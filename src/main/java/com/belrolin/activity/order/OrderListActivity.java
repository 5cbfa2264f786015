/*
 * Shows a user's orders as five swipeable fragment pages with a tab strip whose titles come from
 * the parallel tabs list. onCreate must run initView before initData, because initData and
 * changeTitle touch the views and the pager. For member types "1" and "2", two header toggles
 * write the shared MainApplication.isDzChoose flag and rebuild the titles and adapter. Other
 * members get a single plain header. An optional "index" intent extra, or a call to setViewItem,
 * picks the page to open on.
 */
package com.belrolin.activity.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.fragment.order.OrderAllFragment;
import com.belrolin.fragment.order.OrderLtFragment;
import com.belrolin.fragment.order.OrderPayFragment;
import com.belrolin.fragment.order.OrderPjFragment;
import com.belrolin.fragment.order.OrderSureFragment;
import com.belrolin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab counts up to this value choose fixed tab mode; tabCount starts equal to it, so 5 <= 5
     * selects MODE_FIXED.
     */
    public static final int MOVABLE_COUNT = 5;
    private LinearLayout title_left_layout = null;
    private TabLayout tab_order_title = null;
    private ViewPager orderVp = null;
    private TextView dz_show_tv;
    private TextView pt_show_tv;
    private int tabCount = MOVABLE_COUNT;
    /**
     * Parallel to fragments: page i is titled tabs.get(i). It must hold at least as many entries
     * as fragments, or getPageTitle throws IndexOutOfBoundsException.
     */
    private List<String> tabs = null;
    private List<Fragment> fragments = null;
    private int index = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.order_fragment);

        // The order matters: initData needs the views found here, and its changeTitle call already
        // sets up the pager once; the two calls after it rebuild the adapter and the tabs again.
        initView();
        initData();
        initViewPager();
        initTabLayout();
        // Without the extra the pager stays on page 0.
        if(getIntent().hasExtra("index")){
            index=getIntent().getIntExtra("index",0);
            setViewItem(index);
        }
    }

    private void initView() {
        tab_order_title = (TabLayout) findViewById(R.id.tab_order_title);
        orderVp = (ViewPager) findViewById(R.id.orderVp);
        dz_show_tv = (TextView) findViewById(R.id.dz_show_tv);
        pt_show_tv = (TextView) findViewById(R.id.pt_show_tv);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        title_left_layout.setOnClickListener(this);
    }

    private void initData() {
        tabs = new ArrayList<String>();
        fragments = new ArrayList<Fragment>();
        fragments.add(new OrderAllFragment());
        fragments.add(new OrderPayFragment());
        fragments.add(new OrderLtFragment());
        fragments.add(new OrderSureFragment());
        fragments.add(new OrderPjFragment());
        // getMemberType() is called on the shared user info, so that info and its member type must
        // be non-null by the time this screen opens.
        if(MainApplication.userInfo.getMemberType().equals("1") || MainApplication.userInfo.getMemberType().equals("2")){
        // Fills tabs from the current static flag, so the last toggle choice carries over to the
        // next time the screen opens.
        changeTitle();
            dz_show_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainApplication.isDzChoose = true;
                    changeTitle();
                }
            });
            pt_show_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainApplication.isDzChoose = false;
                    changeTitle();
                }
            });

        }else{
            // The titles are added here in the same order as the fragments above, so each title
            // lines up with its page.
            tabs.add("全部");
            tabs.add("待付款");
            tabs.add("待量体");
            tabs.add("待确认");
            tabs.add("待评价");
            pt_show_tv.setText("订单");
            pt_show_tv.setBackground(null);
            pt_show_tv.setTextColor(getResources().getColor(R.color.black));
            dz_show_tv.setVisibility(View.GONE);
        }

    }

    /**
     * Both branches add the same five titles and differ only in which toggle is highlighted.
     * Clearing first keeps the list at exactly five entries, however many times the user toggles.
     */
    private void changeTitle() {
        if(MainApplication.isDzChoose){
            tabs.clear();
            tabs.add("全部");
            tabs.add("待付款");
            tabs.add("待量体");
            tabs.add("待发货");
            tabs.add("待确认");
            dz_show_tv.setVisibility(View.VISIBLE);
            dz_show_tv.setTextColor(getResources().getColor(R.color.white));
            dz_show_tv.setBackground(getResources().getDrawable(R.drawable.order_title_left_check));
            pt_show_tv.setTextColor(getResources().getColor(R.color.black));
            pt_show_tv.setBackground(getResources().getDrawable(R.drawable.order_title_right_nocheck));
            // A new adapter plus setupWithViewPager makes the tab strip read the titles again
            // through getPageTitle.
            initViewPager();
            initTabLayout();

        }else{
            tabs.clear();
            tabs.add("全部");
            tabs.add("待付款");
            tabs.add("待量体");
            tabs.add("待发货");
            tabs.add("待确认");
            dz_show_tv.setVisibility(View.VISIBLE);
            dz_show_tv.setTextColor(getResources().getColor(R.color.black));
            dz_show_tv.setBackground(getResources().getDrawable(R.drawable.order_title_left_nocheck));
            pt_show_tv.setTextColor(getResources().getColor(R.color.white));
            pt_show_tv.setBackground(getResources().getDrawable(R.drawable.order_title_right_check));
            initViewPager();
            initTabLayout();

        }
    }

    private void initViewPager() {
        // Each call makes a new adapter over the same FragmentManager and the same fragment
        // instances.
        orderVp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
    }
    /**
     * Valid indexes are 0 to 4, matching the five fragments; the adapter is rebuilt before the
     * page is selected.
     */
    public void setViewItem(int index){
        this.index=index;
        orderVp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // ViewPager clamps an out-of-range item to between 0 and getCount() - 1.
        orderVp.setCurrentItem(this.index);
    }


    private void initTabLayout() {
        tab_order_title.setTabMode(tabCount <= MOVABLE_COUNT ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        tab_order_title.setTabGravity(TabLayout.GRAVITY_FILL);
        // Creates one tab per adapter page, labelled by getPageTitle.
        tab_order_title.setupWithViewPager(orderVp);
        // This last call leaves the strip in fixed mode, whatever the choice on the first line.
        tab_order_title.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The header's left area closes the screen.
            case R.id.title_left_layout:
                finish();
                break;
            default:
                break;
        }
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The same instances are handed out on every call. FragmentPagerAdapter calls getItem
            // only for pages whose fragment is not already in the manager under its tag.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position);
        }
    }
}
