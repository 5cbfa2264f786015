/*
 * Shows the user's wallet in one of two layouts chosen by member type, and loads its figures from
 * the server. onCreate sets userType from MainApplication.userInfo, and initView reads it to show
 * either a three-tab pager of fragments (types "1" and "2") or a paged list of income records with
 * recharge controls. Replies arrive through the BaseActivity callbacks onSuccess and onFail, keyed
 * by NetWorkAction. MY_WALLET fills the balance fields and stores walletBean, which the withdraw
 * buttons need. MY_INCOME appends a page to incomelist and redraws the list. page and incomelist
 * are shared across requests and are reset only in onDestroy.
 */
package com.belrolin.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.adapter.MeritawardAdapter;
import com.belrolin.bean.MeritawardBean;
import com.belrolin.bean.User.UserInfo;
import com.belrolin.bean.WalletBean;
import com.belrolin.fragment.wallet.KaifaFragment;
import com.belrolin.fragment.wallet.MeritawardFragment;
import com.belrolin.fragment.wallet.YejiFragment;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.utils.WalletListChangeUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Largest tab count that initTabLayout still shows as fixed tabs; above it the tabs would
     * scroll.
     */
    public final static int MOVABLE_COUNT = 3;
    private RelativeLayout title_layout = null;
    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private ImageView leftBack_view = null;
    private TextView right_view = null;
    private View line_view = null;
    private TextView withdraw_tv = null;
    private TextView recharge_tv = null;
    private PullToRefreshListView recordListView = null;
    private List<MeritawardBean> incomelist = new ArrayList<>();
    private TabLayout tab_order_title = null;
    private ViewPager vp = null;
    private int tabCount = 3;
    private List<String> tabs = null;
    private List<Fragment> fragments = null;


    private LinearLayout czye_layout;
    private TextView shouyi_tv, rechage_tv;

    private MeritawardAdapter mAdapter;
    /**
     * 1 for member types "1" and "2" (pager layout), 0 for all others (income list layout); set in
     * onCreate before initView reads it.
     */
    private int userType = 0;
    /**
     * Next page index to request for MY_INCOME; starts at 1 and goes up by one on each successful
     * reply, so it is 2 once the first page has arrived.
     */
    private int page = 1;
    private LinearLayout no_list;

    private MyPagerAdapter myPagerAdapter;
    private LinearLayout home_right_layout;

    private TextView balance_tv, currentmonth_tv, lastmonth_tv;
    private TextView my_wallet_recharge_b;
    private TextView balance_tip_tv;
    private LinearLayout bottom_layout;
    /**
     * Set from the first MY_WALLET result; stays null until that reply comes back with a non-empty
     * list, and while it is null the withdraw handlers do nothing.
     */
    private WalletBean walletBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.mywallet_activity);
        //按会员类型区分,展示不同布局
        UserInfo userInfo = MainApplication.userInfo;
        // getMemberType() is compared as a string; any value other than "1" or "2" falls back to
        // the list layout.
        if (userInfo.getMemberType().equals("1") || userInfo.getMemberType().equals("2")) {
            userType = 1;
        } else {
            userType = 0;
        }

        // initView must run after userType is set, because it toggles visibility by it. getData
        // runs for both layouts, while getIncome runs only for userType 0, the only layout where
        // the record list is visible.
        initView();
        initData();
        getData();
        if (userType == 1) {
            initViewPager();
            initTabLayout();
        } else {
            getIncome();
        }

    }

    private void initView() {
        title_layout = (RelativeLayout) findViewById(R.id.title_relative);
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        home_right_layout = (LinearLayout) findViewById(R.id.home_right_layout);
        leftBack_view = (ImageView) findViewById(R.id.left_back);
        right_view = (TextView) findViewById(R.id.right_text);
        right_view.setVisibility(View.VISIBLE);
        right_view.setTextColor(getResources().getColor(R.color.white));
        line_view = findViewById(R.id.title_view_line);
        withdraw_tv = (TextView) findViewById(R.id.my_wallet_withdraw);
        recharge_tv = (TextView) findViewById(R.id.my_wallet_recharge);
        tab_order_title = (TabLayout) findViewById(R.id.tab_order_title);
        vp = (ViewPager) findViewById(R.id.vp);
        czye_layout = (LinearLayout) findViewById(R.id.czye_layout);
        recordListView = (PullToRefreshListView) findViewById(R.id.record_list);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_view);
        my_wallet_recharge_b = (TextView) findViewById(R.id.my_wallet_recharge_b);
        balance_tv = (TextView) findViewById(R.id.balance_tv);
        shouyi_tv = (TextView) findViewById(R.id.sy_tv);
        rechage_tv = (TextView) findViewById(R.id.recharge_tv);
        currentmonth_tv = (TextView) findViewById(R.id.currentmonth_tv);
        lastmonth_tv = (TextView) findViewById(R.id.lastmonth_tv);
        balance_tip_tv = (TextView) findViewById(R.id.balance_tip_tv);
        no_list = (LinearLayout) findViewById(R.id.no_list);

        // Layout 0 shows the recharge and income block, the bottom bar and the record list, and
        // hides the tabs. Layout 1 does the reverse and wires the extra my_wallet_recharge_b
        // button, which starts the same withdraw flow.
        if (userType == 0) {
            balance_tip_tv.setText("钱包余额(元)");
            czye_layout.setVisibility(View.VISIBLE);
            tab_order_title.setVisibility(View.GONE);
            vp.setVisibility(View.GONE);
            recordListView.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.VISIBLE);
            my_wallet_recharge_b.setVisibility(View.GONE);
        } else {
            balance_tip_tv.setText(R.string.wallet_syje);
            czye_layout.setVisibility(View.GONE);
            tab_order_title.setVisibility(View.VISIBLE);
            vp.setVisibility(View.VISIBLE);
            recordListView.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.GONE);
            my_wallet_recharge_b.setVisibility(View.VISIBLE);
            my_wallet_recharge_b.setOnClickListener(this);
        }
        title_layout.setBackgroundColor(getResources().getColor(R.color.dark_blue));
        title_text_name.setTextColor(getResources().getColor(R.color.white));
        leftBack_view.setImageResource(R.mipmap.back_white);
        line_view.setBackgroundColor(getResources().getColor(R.color.dark_blue));
    }

    private void getData() {
        Map<String, String> CONTENT_MAP = new HashMap<>();
        // A missing tokenBean sends empty Token and UserId strings instead of skipping the
        // request; the map is serialized to JSON and posted as MY_WALLET.
        CONTENT_MAP.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        CONTENT_MAP.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        String content = JsonHelper.parserObject2Json(CONTENT_MAP);
        OkHttpUtils utils = new OkHttpUtils(MyWalletActivity.this, NetWorkAction.MY_WALLET, content);
        utils.post();
    }

    private void getIncome() {
        Map<String, String> CONTENT_MAP = new HashMap<>();
        CONTENT_MAP.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        CONTENT_MAP.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        // PageIndex comes from the shared page field, PageSize is fixed at 10 and Type at "2"; the
        // reply is handled in onSuccess under MY_INCOME.
        CONTENT_MAP.put("PageIndex", page + "");
        CONTENT_MAP.put("PageSize", "10");
        CONTENT_MAP.put("Type", "2");
        String content = JsonHelper.parserObject2Json(CONTENT_MAP);
        OkHttpUtils utils = new OkHttpUtils(MyWalletActivity.this, NetWorkAction.MY_INCOME, content);
        utils.post();
    }

    private void initData() {
        title_text_name.setText(getString(R.string.wallet_my));
        right_view.setText("明细");
        title_left_layout.setOnClickListener(this);
        home_right_layout.setOnClickListener(this);
        withdraw_tv.setOnClickListener(this);
        recharge_tv.setOnClickListener(this);
        // Titles here pair by index with the fragments below; the pager adapter counts fragments
        // and looks titles up at the same positions.
        tabs = new ArrayList<>();
        tabs.add("佣金");
        tabs.add("业绩奖");
        tabs.add("开发奖");

        fragments = new ArrayList<>();
        fragments.add(new MeritawardFragment());
        fragments.add(new YejiFragment());
        fragments.add(new KaifaFragment());
    }

    private void initViewPager() {
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(myPagerAdapter);
    }

    private void initTabLayout() {
        // With tabCount 3 and MOVABLE_COUNT 3, 3 <= 3 picks MODE_FIXED; setupWithViewPager needs
        // the adapter that initViewPager set, and the mode is set to MODE_FIXED again after it.
        tab_order_title.setTabMode(tabCount <= MOVABLE_COUNT ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        tab_order_title.setTabGravity(TabLayout.GRAVITY_FILL);
        tab_order_title.setupWithViewPager(vp);
        tab_order_title.setTabMode(TabLayout.MODE_FIXED);
    }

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

            case R.id.home_right_layout:
                startActivity(new Intent(this, MyWalletDetailsActivity.class));
                break;
            case R.id.my_wallet_withdraw:
                // Withdrawal first requires a pay password: if it is empty the user is sent to set
                // one. Otherwise WithdrawActivity receives getInComeMoney() as the "balance"
                // extra, turned into a string by concatenation.
                if (TextUtils.isEmpty(MainApplication.userInfo.getPayPwd())) {
                    startActivity(new Intent(this, SettingPassWordActivity.class));
                } else if (walletBean != null) {
                    Intent it = new Intent(this, WithdrawActivity.class);
                    it.putExtra("balance", walletBean.getInComeMoney() + "");
                    startActivity(it);
                }
                break;
            case R.id.my_wallet_recharge:
                Intent intent = new Intent(this, RechargeActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            // Same flow as my_wallet_withdraw, reached from the button that is shown only in
            // layout 1.
            case R.id.my_wallet_recharge_b:
                if (TextUtils.isEmpty(MainApplication.userInfo.getPayPwd())) {
                    startActivity(new Intent(this, SettingPassWordActivity.class));
                } else if (walletBean != null) {
                    Intent it = new Intent(this, WithdrawActivity.class);
                    it.putExtra("balance", walletBean.getInComeMoney() + "");
                    startActivity(it);
                }
                break;
        }
    }

    @Override
    public void onSuccess(NetWorkAction ACTION_COD, String content) {
        super.onSuccess(ACTION_COD, content);
        switch (ACTION_COD) {
            case MY_WALLET:
                // The reply is parsed as a JSON array of WalletBean and only its first element is
                // used; null text fields show as "0", while the income amount is printed as it is.
                Type type = new TypeToken<List<WalletBean>>() {
                }.getType();
                List<WalletBean> list = new Gson().fromJson(content, type);
                if (list != null && !list.isEmpty()) {
                    walletBean = list.get(0);
                    balance_tv.setText(walletBean.getBalanceMoney() == null ? "0" : walletBean.getBalanceMoney());
                    currentmonth_tv.setText(walletBean.getMonthNow() == null ? "0" : walletBean.getMonthNow());
                    lastmonth_tv.setText(walletBean.getLastMonth() == null ? "0" : walletBean.getLastMonth());
                    // Income and recharge totals live in czye_layout, which is visible only in
                    // layout 0.
                    if (userType == 0) {
                        shouyi_tv.setText(walletBean.getInComeMoney() + "");
                        rechage_tv.setText(walletBean.getRechargeMoney() == null ? "0" : walletBean.getRechargeMoney());
                    }
                }
                break;
            case MY_INCOME:
                // page is advanced before parsing, so it moves on even when the reply holds no
                // records.
                page++;
                Type type2 = new TypeToken<ArrayList<MeritawardBean>>() {
                }.getType();
                List<MeritawardBean> list3 = new Gson().fromJson(content, type2);
                if (list3 != null) {
                    // New records are appended, so incomelist holds every page loaded so far, and
                    // the adapter is rebuilt from the whole list through
                    // WalletListChangeUtil.changeList each time.
                    incomelist.addAll(list3);
                }
                if (incomelist != null && incomelist.size() > 0) {
                    no_list.setVisibility(View.GONE);
                    recordListView.setVisibility(View.VISIBLE);
                    mAdapter = new MeritawardAdapter(getContext(), WalletListChangeUtil.changeList(incomelist));
                    recordListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                        }

                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                            getIncome();
                        }
                    });
                    // The first visible row is read before setAdapter resets the list to the top.
                    // It is restored when page > 2, meaning at least two pages have arrived; for
                    // example, after the second reply page is 3 and the scroll position is kept.
                    int firstVisible = recordListView.getRefreshableView().getFirstVisiblePosition();
                    recordListView.setAdapter(mAdapter);
                    if (page > 2) {
                        recordListView.getRefreshableView().setSelection(firstVisible);
                    }
                    // Only pull-from-end is enabled, so pulling up calls getIncome for the next
                    // page; the pull-down callback is empty.
                    recordListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                } else {
                    no_list.setVisibility(View.VISIBLE);
                    recordListView.setVisibility(View.GONE);
                }
                // Ends the pull-to-refresh indicator whether or not any records arrived.
                recordListView.onRefreshComplete();
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction ACTION_COD, String content) {
        super.onFail(ACTION_COD, content);
        switch (ACTION_COD) {
            case MY_WALLET:
                // Both actions show the server's content as a toast. For MY_INCOME the indicator
                // is also stopped, and since page was not advanced, the next pull-up asks for the
                // same page again.
                MyToast.showText(content);
                break;
            case MY_INCOME:
                MyToast.showText(content);
                recordListView.onRefreshComplete();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared paging state when the activity is destroyed.
        page = 1;
        incomelist.clear();
    }
}
