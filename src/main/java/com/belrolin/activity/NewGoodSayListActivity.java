/*
 * Builds a tabbed pager of GoodSayingFragment pages from a category list fetched from the server.
 * onCreate binds the views and posts GETNEWSCATE with an empty JSON body. onSuccess parses the
 * reply as comma-separated strings and, if any arrived, runs initData, initViewPager,
 * initTabLayout and setTabView in that order. initData fills the parallel lists fragments, tabs
 * and entabs, which the pager adapter and the tab views read by the same index. A selection
 * listener restyles the tabs and moves the pager.
 */
package com.belrolin.activity;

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
import com.belrolin.fragment.GoodSayingFragment;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.Utils;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewGoodSayListActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout title_left_layout = null;
    private TabLayout tab_order_title = null;
    private ViewPager orderVp = null;
    //标签的个数
    private int tabCount = 5;
    //记录内容
    private List<String> tabs = null;
    /**
     * Holds the second label for each tab, shown in tvTabNumber, at the same index as tabs and
     * fragments.
     */
    private List<String> entabs = null;
    private List<Fragment> fragments = null;
    private List<String> cateList;
    private int index = 0;
    //不超过此数量时tab使用固定模式
    public static final int MOVABLE_COUNT = 3;
    private ViewHolder holder;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodsaying_fragment);
        Utils.addToStack(NewGoodSayListActivity.this);
        initView();
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        String jsonString = JsonHelper.parserObject2Json(map);
        OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.GETNEWSCATE, jsonString);
        okHttpUtils.post();
    }

    private void initView() {
        tab_order_title = (TabLayout) findViewById(R.id.tab_order_title);
        orderVp = (ViewPager) findViewById(R.id.orderVp);
        title_left_layout = findViewById(R.id.title_left_layout);
        title_left_layout.setOnClickListener(this);
    }

    private void initData() {
        tabs = new ArrayList<>();
        entabs = new ArrayList<>();
        fragments = new ArrayList<>();
        // Each entry is split on commas: the text before the first comma becomes cateId, the text
        // after the last comma goes to entabs, and the field between the last two commas goes to
        // tabs. For "7,x,News,EN" that gives cateId "7", tab "News" and entab "EN", while "7,News"
        // gives tab "7" and entab "News". An entry with no comma makes substring(0, -1) throw.
        for (int i = 0; i < cateList.size(); i ++){
            GoodSayingFragment goodSayingFragment = new GoodSayingFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cateId", cateList.get(i).substring(0,cateList.get(i).indexOf(",")));
            goodSayingFragment.setArguments(bundle);
            fragments.add(goodSayingFragment);
            String tab = cateList.get(i).substring(cateList.get(i).lastIndexOf(",") + 1);
            String substring = cateList.get(i).substring(0, cateList.get(i).lastIndexOf(","));
            substring = substring.substring(substring.lastIndexOf(",") + 1);
            tabs.add(substring);
            entabs.add(tab);
        }
    }

    /**
     * 设置tab的title内容
     */
    private void setTabView() {
        holder = null;
        for(int i = 0 ; i < tabs.size() ; i++){
            // getTabAt only finds tabs after setupWithViewPager has created them from the adapter,
            // so this loop must run after initTabLayout.
            TabLayout.Tab tab = tab_order_title.getTabAt(i);
            tab.setCustomView(R.layout.saying_tab_item);//设置tab每项
            holder = new ViewHolder(tab.getCustomView());//获取每项中的子view
            holder.tvTabName.setText(tabs.get(i));//设置每项tab的内容
            holder.tvTabNumber.setText(String.valueOf(entabs.get(i)));
            // The listener is added only after setup has already selected the first tab, so
            // onTabSelected never fires for it and the tab is styled here by hand.
            if( i == 0 ){//初始状态下第一项中文字效果
                holder.tvTabName.setSelected(true);
                holder.tvTabNumber.setSelected(true);
                holder.tvTabName.setTextSize(16);
                holder.tvTabNumber.setTextSize(12);
            }
        }
        /*动态改变tab样式*/
        tab_order_title.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tvTabNumber.setSelected(true);
                holder.tvTabName.setTextSize(16);
                holder.tvTabNumber.setTextSize(12);
                // Keeps the pager in step when the user taps a tab.
                orderVp.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);
                holder.tvTabNumber.setSelected(false);
                // Both states use the same sizes, 16 and 12, so only the selected flag changes the
                // look.
                holder.tvTabName.setTextSize(16);
                holder.tvTabNumber.setTextSize(12);
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    /**
     * 初始化viewPager适配器
     */
    private void initViewPager() {
        // The adapter reads fragments and tabs directly, so initData must fill them first.
        orderVp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
    }

    /**
     * 初始化tabLayout
     */
    private void initTabLayout(){
        // tabCount is fixed at 5, above MOVABLE_COUNT of 3, so this picks MODE_SCROLLABLE; the
        // last call below then sets MODE_FIXED, which is the mode that stays in effect.
        tab_order_title.setTabMode(tabCount <= MOVABLE_COUNT ? TabLayout.MODE_FIXED: TabLayout.MODE_SCROLLABLE);
        tab_order_title.setTabGravity(TabLayout.GRAVITY_FILL);
        // Creates one tab per pager page, titled from getPageTitle, and ties tab selection to page
        // selection in both directions.
        tab_order_title.setupWithViewPager(orderVp);
        tab_order_title.setTabMode(TabLayout.MODE_FIXED);
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(NetWorkAction netWorkAction, String result) {
        super.onSuccess(netWorkAction, result);
        // Parsed the same way whatever the action, since GETNEWSCATE is the only request this
        // screen posts.
        cateList = JsonHelper.parserJson2List(result, new TypeToken<ArrayList<String>>() {}.getType());
        // A null or empty reply builds no tabs or pages.
        if (cateList != null && cateList.size() > 0){
            initData();
            initViewPager();
            initTabLayout();
            setTabView();
        }
    }

    @Override
    public void onFail(NetWorkAction netWorkAction, String msg) {
        // Only the base handling runs, and the screen is left without tabs.
        super.onFail(netWorkAction, msg);
    }

    class ViewHolder {
        TextView tvTabName;
        TextView tvTabNumber;

        public ViewHolder(View tabView) {
            this.tvTabName = (TextView) tabView.findViewById(R.id.tv_tab_name);
            this.tvTabNumber = (TextView) tabView.findViewById(R.id.tv_tab_number);
        }
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment for this position, whose cateId argument was attached
            // in initData.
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
