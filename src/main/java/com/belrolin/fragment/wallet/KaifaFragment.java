/*
 * Shows a paged, pull-to-refresh list of income records requested from the MY_INCOME action with
 * Type fixed at 2. Each time the fragment becomes visible, setUserVisibleHint resets the page
 * counter and the accumulated list and requests page 1. onSuccess appends the returned page,
 * rebuilds the adapter from the whole list and arms pull-up to call getIncome for the next page.
 * getIncome and onSuccess therefore alternate through the shared page and list fields.
 */
package com.belrolin.fragment.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrolin.R;
import com.belrolin.activity.MainApplication;
import com.belrolin.adapter.MeritawardAdapter;
import com.belrolin.bean.MeritawardBean;
import com.belrolin.net.AsyncHttpCallBack;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.net.RequestGeneration;
import com.belrolin.utils.MyToast;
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

public class KaifaFragment extends Fragment implements AsyncHttpCallBack {
    private PullToRefreshListView mListView = null;
    private MeritawardAdapter mAdapter;
    /**
     * Holds every record received since the last reset; each success builds a new adapter from the
     * whole list, not just the new page.
     */
    private List<MeritawardBean> list = new ArrayList<>();
    /**
     * Holds the next page to request: 1 after a reset, and advanced only in onSuccess, so a failed
     * request leaves it unchanged.
     */
    private int page = 1;//页数
    /**
     * Advanced on each reset in setUserVisibleHint, and every request's callback is wrapped by it
     * in getIncome.
     */
    private final RequestGeneration generation = new RequestGeneration();
    private LinearLayout no_list;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallet_commission_fragment, container, false);

        mListView = (PullToRefreshListView) view.findViewById(R.id.details_recyclerView);
        no_list = (LinearLayout) view.findViewById(R.id.no_list);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs each time the tab is shown, so coming back to it always reloads from page 1 instead
        // of keeping the earlier pages.
        if (isVisibleToUser) {
            generation.next();
            page = 1;
            list.clear();
            getIncome();
        }
    }

    /**
     * 获取奖励列表
     */
    private void getIncome() {
        Map<String, String> map = new HashMap<>();
        // Without login state, Token and UserId are sent as empty strings and the request still
        // goes out.
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("PageIndex", page + "");
        // Pages hold 10 records, and Type 2 selects the records this list shows.
        map.put("PageSize", "10");
        map.put("Type", "2");
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(generation.wrap(this), NetWorkAction.MY_INCOME, json).post();
    }


    @Override
    public void onSuccess(NetWorkAction netWorkAction, String result) {
        // Incremented before rendering, so after the first page page is 2 and after the second it
        // is 3; the page > 2 check below relies on this.
        page++;
        Type type = new TypeToken<ArrayList<MeritawardBean>>() {
        }.getType();
        List<MeritawardBean> listNew = new Gson().fromJson(result, type);
        list.addAll(listNew);

        // The accumulated size decides, not listNew: an empty first page shows the empty view,
        // while an empty later page keeps and redraws the earlier rows.
        if (list != null && list.size() > 0) {
            ListView listView = mListView.getRefreshableView();
            // The scroll position is captured before the adapter is replaced, because setting a
            // new adapter puts the list back at its top.
            int position = listView.getFirstVisiblePosition();
            View firstChild = listView.getChildAt(0);
            int top = firstChild == null ? 0 : firstChild.getTop();
            mAdapter = new MeritawardAdapter(getContext(), WalletListChangeUtil.changeList(list));
            mListView.setAdapter(mAdapter);
            // Only restores when appending, e.g. once the second page arrives page is 3, so the
            // captured first row is put back at its captured pixel offset.
            if (page > 2) {
                listView.setSelectionFromTop(position, top);
            }

            // Only a pull from the bottom loads more, so onPullDownToRefresh stays empty; the
            // listener is installed again on every success.
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    getIncome();

                }
            });
            mListView.setVisibility(View.VISIBLE);
            no_list.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            no_list.setVisibility(View.VISIBLE);
        }
        // Ends the pull indicator whether or not any rows were added.
        mListView.onRefreshComplete();
    }

    @Override
    public void onFail(NetWorkAction netWorkAction, String err_msg) {
        // page is not advanced, so the next pull-up asks for the same page again.
        MyToast.showText(err_msg);
        mListView.onRefreshComplete();
    }
}
