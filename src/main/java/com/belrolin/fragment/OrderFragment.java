/*
 * Shows a user's orders as five status pages in a ViewPager with a matching TabLayout. The
 * fragments, tab titles, pager and tabs are built only while MainApplication.isLogin is "1". If
 * the user was logged out at creation, onResume builds them the first time it finds the pager
 * without an adapter. Members of type "1" or "2" get two title buttons that set the static
 * MainApplication.isDzChoose flag and rebuild the pager and tabs with another title set. Other
 * members get a fixed title set and a single label. The adapter reads the fragments and tabs lists
 * at call time, so initData must fill them before initViewPager and initTabLayout run.
 */
package com.belrolin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.MainApplication;
import com.belrolin.fragment.order.OrderAllFragment;
import com.belrolin.fragment.order.OrderLtFragment;
import com.belrolin.fragment.order.OrderPayFragment;
import com.belrolin.fragment.order.OrderPjFragment;
import com.belrolin.fragment.order.OrderSureFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends Fragment {
    private View view = null;
    private TabLayout tab_order_title = null;

    private ViewPager orderVp = null;
    /**
     * initTabLayout compares this with MOVABLE_COUNT; at 5 <= 5 it first picks MODE_FIXED.
     */
    private int tabCount = 5;
    public static final int MOVABLE_COUNT = 5;

    private List<String> tabs = null;
    private List<Fragment> fragments = null;


    /**
     * Page chosen by setViewItem; reapplied in onActivityCreated and 0 unless set.
     */
    private int index = 0;
    private boolean isGetData = false;//判断是否加载数据
    private boolean isViewInitFinished;
    private boolean isVisibleToUser;

    /*   本地数据切换   */
    private TextView dz_show_tv;
    private TextView pt_show_tv;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.order_fragment, container, false);
        //初始化控件
        initView();

        // The pager, its tabs and the title switch are built only for a logged-in user; otherwise
        // orderVp keeps no adapter until onResume finds the user logged in.
        if (MainApplication.isLogin.equals("1")) {
            // For member types "1" and "2", initData already builds the pager and tabs through
            // changeTitle, and the next two calls build them once more.
            initData();
            initViewPager();
            initTabLayout();
        }
        Log.d("TAG", "onCreateView");
        return view;
    }

    //每次resume的时候都走
    @Override
    public void onResume() {
        super.onResume();
        // A null adapter means the pager was never built, i.e. the user was logged out at
        // onCreateView; once built, later resumes skip this.
        if (orderVp.getAdapter() == null && MainApplication.isLogin.equals("1")) {
            initData();
            initViewPager();
            initTabLayout();
        }
        Log.d("TAG", "onResume");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("TAG", "onActivityCreated");

        // onActivityCreated runs after onCreateView, so the pager exists here and is moved to the
        // stored index.
        orderVp.setCurrentItem(index);


    }

    private void initView() {
        tab_order_title = (TabLayout) view.findViewById(R.id.tab_order_title);
        orderVp = (ViewPager) view.findViewById(R.id.orderVp);


        dz_show_tv = (TextView) view.findViewById(R.id.dz_show_tv);
        pt_show_tv = (TextView) view.findViewById(R.id.pt_show_tv);
        // The layout's back area is OrderListActivity's; a tab has nothing to go back to.
        view.findViewById(R.id.title_left_layout).setVisibility(View.GONE);
    }


    private void initData() {
        tabs = new ArrayList<String>();
        // The same five fragments are used for every title set; only the labels change between
        // sets.
        fragments = new ArrayList<Fragment>();
        fragments.add(new OrderAllFragment());
        fragments.add(new OrderPayFragment());
        fragments.add(new OrderLtFragment());
        fragments.add(new OrderSureFragment());
        fragments.add(new OrderPjFragment());

        // userInfo must be non-null here, which the login check before initData is relied on to
        // ensure.
        if (MainApplication.userInfo.getMemberType().equals("1") || MainApplication.userInfo.getMemberType().equals("2")) {
            // isDzChoose is static, so the choice made on an earlier visit decides which title set
            // appears first.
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
                public void onClick(View v) {//点击是默认的
                    MainApplication.isDzChoose = false;//标记为默认的
                    changeTitle();
                }
            });
        } else {
            // Other member types get one fixed title set, and the two-way switch is reduced to a
            // plain label.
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

    /*   将标题切换放在此处,没切换一次内容改变一次   */
    private void changeTitle() {
        // Both branches put exactly five titles, matching the five fragments, so getPageTitle
        // never runs past the list.
        if(MainApplication.isDzChoose){
            tabs.clear();
            tabs.add("全部");
            tabs.add("待量体");
            tabs.add("待发货");
            tabs.add("待确认");
            tabs.add("已完成");
            dz_show_tv.setVisibility(View.VISIBLE);
            dz_show_tv.setTextColor(getResources().getColor(R.color.white));
            dz_show_tv.setBackground(getResources().getDrawable(R.drawable.order_title_left_check));

            pt_show_tv.setTextColor(getResources().getColor(R.color.black));
            pt_show_tv.setBackground(getResources().getDrawable(R.drawable.order_title_right_nocheck));

            // A new adapter plus setupWithViewPager makes the tabs pick up the new titles.
            initViewPager();
            initTabLayout();
        }else {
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
        // The child fragment manager is used because the pages are nested in this fragment. A
        // FragmentPagerAdapter finds pages already added to that manager and reuses them instead
        // of calling getItem again.
        orderVp.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
    }

    public void setViewItem(int Index) {
        // Needs the view built and initData already run, because the new adapter reads fragments
        // and tabs right away.
        this.index = Index;
        orderVp.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        orderVp.setCurrentItem(index);
    }

    private void initTabLayout() {
        // The first setTabMode choice is overridden a few lines below, where MODE_FIXED is set
        // regardless of tabCount.
        tab_order_title.setTabMode(tabCount <= MOVABLE_COUNT ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        tab_order_title.setTabGravity(TabLayout.GRAVITY_FILL);
        // Creates one tab per pager page, labeled by getPageTitle.
        tab_order_title.setupWithViewPager(orderVp);
        tab_order_title.setTabMode(TabLayout.MODE_FIXED);
    }


    /**
     * An inner class, so it reads the current fragments and tabs of the enclosing OrderFragment on
     * every call.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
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
