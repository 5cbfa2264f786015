/*
 * Shows a full-screen page with a title bar and two swipeable tabs, each backed by its own
 * collection fragment. onCreate finds the views, then fills the title and two parallel lists of
 * tab titles and fragments. It then gives the ViewPager an adapter over those lists and links the
 * TabLayout to it. The back area in the title bar closes the activity.
 */
package com.belrolin.activity.person;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.fragment.collection.CollectionGoodsFragment;
import com.belrolin.fragment.collection.CollectionShowFragment;
import com.belrolin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏页面
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private TabLayout tab_collection_title = null;
    private ViewPager vp = null;
    private int tabCount = 2;
    private List<String> tabs = null;
    private List<Fragment> fragments = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.addToStack(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mycollection_activity);

        // Order matters here: initData writes into views that initView looks up, the adapter built
        // in initViewPager reads the fragments list filled by initData, and setupWithViewPager in
        // initTabLayout needs the pager's adapter already set to create its tabs.
        initView();
        initData();
        initViewPager();
        initTabLayout();
    }

    private void initData() {
        title_text_name.setText(getString(R.string.my_wdsc));

        title_left_layout.setOnClickListener(this);

        // tabs and fragments are parallel lists: the title at index i labels the fragment at index
        // i, so both must keep the same length and order.
        tabs = new ArrayList<>();
        tabs.add("版型");
        tabs.add("买家秀");

        fragments = new ArrayList<>();
        fragments.add(new CollectionGoodsFragment());
        fragments.add(new CollectionShowFragment());
    }

    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        tab_collection_title = (TabLayout) findViewById(R.id.tab_collection_title);
        vp = (ViewPager) findViewById(R.id.collection_vp);
    }

    private void initViewPager() {
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(pagerAdapter);
    }

    private void initTabLayout() {
        tab_collection_title.setTabGravity(TabLayout.GRAVITY_FILL);
        tab_collection_title.setupWithViewPager(vp);
        tab_collection_title.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * Serves the fragments list by position; getCount uses fragments.size(), so tabs needs at
     * least as many entries or getPageTitle throws IndexOutOfBoundsException.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
        }
    }
}
