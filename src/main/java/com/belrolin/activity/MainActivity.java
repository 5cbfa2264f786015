/*
 * Hosts the five main tab fragments in a MainViewPager and drives the pager from five bottom
 * TextViews. The tabs array and the fragments array are matched by index, so a tab's position is
 * the page it opens. Reordering one array without the other opens the wrong page. selectTab moves
 * the pager without animation and marks only the chosen tab as selected.
 */
package com.belrolin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.fragment.ClassFragment;
import com.belrolin.fragment.HomeFragment;
import com.belrolin.fragment.MyFragment;
import com.belrolin.fragment.OrderFragment;
import com.belrolin.fragment.ShowFragment;
import com.belrolin.utils.Utils;
import com.belrolin.view.MainViewPager;

/**
 * The main screen: a bottom tab bar over the five tabs (home, categories, show, orders, me). It
 * opens on the home tab.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private MainViewPager mainViewPager;
    private TextView[] tabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        Utils.addToStack(this);
        MainApplication.activity = this;
        // The fragments are created once here. The adapter returns these same instances rather
        // than building new ones.
        final Fragment[] fragments = {new HomeFragment(this), new ClassFragment(), new ShowFragment(),
                new OrderFragment(), new MyFragment(this)};
        mainViewPager = (MainViewPager) findViewById(R.id.main_viewpager);
        mainViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_class),
                (TextView) findViewById(R.id.tab_show), (TextView) findViewById(R.id.tab_order),
                (TextView) findViewById(R.id.tab_my)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // The clicked view is matched by identity. For example, tapping tab_order, at index 3,
            // shows the OrderFragment page.
            if (tabs[i] == v) {
                selectTab(i);
            }
        }
    }

    private void selectTab(int index) {
        mainViewPager.setCurrentItem(index, false);
        for (int i = 0; i < tabs.length; i++) {
            // After each call exactly one tab is selected, so the tab bar's selected look follows
            // the current page.
            tabs[i].setSelected(i == index);
        }
    }
}
