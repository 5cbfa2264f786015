/*
 * Chooses between the first-run welcome pager and going straight to MainActivity, using the
 * "shown" flag in the private preferences file "welcome". The flag is set only when "enter" is
 * tapped, so leaving earlier shows the pages again on the next start. Each page is a
 * WelcomeFragment built with one drawable from PAGES, in order.
 */
package com.belrolin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belrolin.R;
import com.belrolin.fragment.WelcomeFragment;

/**
 * The launcher. On the first start it shows the welcome pages; "enter" on the last page, and every
 * later start, goes straight on to MainActivity.
 */
public class WelcomeActivity extends FragmentActivity {
    private static final int[] PAGES = {R.drawable.welcome_1, R.drawable.welcome_2, R.drawable.welcome_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences preferences = getSharedPreferences("welcome", MODE_PRIVATE);
        // startMain also finishes this screen, so returning here avoids inflating a layout that
        // would never be seen.
        if (preferences.getBoolean("shown", false)) {
            startMain();
            return;
        }
        setContentView(R.layout.welcome_activity);
        final View enter = findViewById(R.id.welcome_enter);
        ViewPager pager = (ViewPager) findViewById(R.id.welcome_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                WelcomeFragment fragment = new WelcomeFragment();
                fragment.setImg(PAGES[position]);
                return fragment;
            }

            @Override
            public int getCount() {
                return PAGES.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The enter button shows only on the last page, which with three pages is position
                // 2. Before any page change, its visibility comes from the layout.
                enter.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.edit().putBoolean("shown", true).apply();
                startMain();
            }
        });
    }

    private void startMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the launcher from the back stack, so pressing back in MainActivity
        // does not return here.
        finish();
    }
}
