/*
 * Shows a paged transaction list fetched from the server, with pull-down to reload and pull-up to
 * load more. getData posts the current page. onSuccess, which treats every action the same way,
 * appends the first inner list of the reply to newList, rebuilds the adapter from it and switches
 * between the list and an empty view. page and newList persist across requests, and only the
 * pull-down handler resets them.
 */
package com.belrolin.activity.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.adapter.WalletMonthAdapter;
import com.belrolin.bean.collect.MyWalletDetailBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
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

/**
 * 交易明细
 */
public class MyWalletDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    /**
     * Page index for the next request; it goes up on every successful reply, so it is 2 once the
     * first page is shown.
     */
    private int page = 1;
    private PullToRefreshListView mListView = null;
    private WalletMonthAdapter mAdapter = null;
    /**
     * Holds the parsed reply: an outer array whose first inner list carries the page's records.
     */
    private List<List<MyWalletDetailBean>> mList = new ArrayList<>();
    /**
     * Every record loaded so far, across pages, in arrival order.
     */
    private List<MyWalletDetailBean> newList = new ArrayList<>();
    private LinearLayout no_list;

    private ImageView rightView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.addToStack(this);
        setContentView(R.layout.wallet_details_activity);
        initView();
        initData();
        getData();
    }

    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        rightView = (ImageView) findViewById(R.id.right_home);
        rightView.setVisibility(View.VISIBLE);
        rightView.setImageResource(R.mipmap.detailed);
        mListView = (PullToRefreshListView) findViewById(R.id.details_listView);
        no_list = (LinearLayout) findViewById(R.id.no_list);
    }

    private void initData() {
        title_text_name.setText("钱包明细");
        title_left_layout.setOnClickListener(this);
    }

    private void getData() {
        Map<String, String> CONTENT_MAP = new HashMap<>();
        CONTENT_MAP.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        CONTENT_MAP.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        CONTENT_MAP.put("PageIndex", page + "");
        CONTENT_MAP.put("PageSize", "10");
        String content = JsonHelper.parserObject2Json(CONTENT_MAP);
        OkHttpUtils utils = new OkHttpUtils(MyWalletDetailsActivity.this, NetWorkAction.MY_WALLETDETAIL, content);
        utils.post();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(NetWorkAction ACTION_COD, String content) {
        super.onSuccess(ACTION_COD, content);

        // Incremented before content is checked, so an empty reply still advances the page.
        page++;

        if (!TextUtils.isEmpty(content)) {
            Type type = new TypeToken<ArrayList<List<MyWalletDetailBean>>>() {
            }.getType();
            mList = new ArrayList<>();
            // Only mList.get(0) is read; any further inner lists in the reply are ignored.
            mList = new Gson().fromJson(content, type);
            if (mList != null && !mList.isEmpty()) {
                List<MyWalletDetailBean> list = mList.get(0);
                newList.addAll(list);
                // Captured before setAdapter resets scrolling and restored once page > 2, that is
                // from the second loaded page on; on a fresh first page the list starts at the
                // top.
                int firstVisible = mListView.getRefreshableView().getFirstVisiblePosition();
                // The adapter is rebuilt over all of newList through
                // WalletListChangeUtil.changeDetailList, not only over the new page.
                mAdapter = new WalletMonthAdapter(this, WalletListChangeUtil.changeDetailList(newList));
                mListView.setAdapter(mAdapter);
                if (page > 2) {
                    mListView.getRefreshableView().setSelection(firstVisible);
                }
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                // Pull-down resets page to 1 and clears newList before fetching, so a reload
                // replaces the rows instead of appending to them; pull-up fetches the next page.
                // The listener is set again on each non-empty reply.
                mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        page = 1;
                        newList.clear();
                        getData();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        getData();
                    }
                });
            }
        }

        // Visibility depends on the accumulated newList, so an empty later page still leaves the
        // earlier rows shown.
        if (newList == null || newList.size() == 0) {
            mListView.setVisibility(View.GONE);
            no_list.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            no_list.setVisibility(View.GONE);
        }

        mListView.onRefreshComplete();
    }

    @Override
    public void onFail(NetWorkAction ACTION_COD, String content) {
        super.onFail(ACTION_COD, content);
        // Only stops the indicator; page stays unchanged, so the next pull asks for the same page
        // again.
        mListView.onRefreshComplete();
    }
}
