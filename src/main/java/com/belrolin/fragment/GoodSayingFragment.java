/*
 * Pages a list of articles for one category into a pull-to-refresh list. Each time the tab becomes
 * visible, the category id is re-read from the arguments, paging restarts at page 1 and the first
 * page is requested. Pull-down restarts paging the same way. Pull-up requests the page after the
 * last one that returned items. onSuccess appends each non-empty page to msgListBeanList and
 * advances PageIndex. Tapping a row opens WebviewActivity with a detail URL built from the item id
 * and the logged-in user's id.
 */
package com.belrolin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrolin.R;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.WebviewActivity;
import com.belrolin.adapter.GoodSayMsgListAdapter;
import com.belrolin.bean.GoodSayMsgListBean;
import com.belrolin.net.AsyncHttpCallBack;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodSayingFragment extends Fragment implements AsyncHttpCallBack {

    //  定义成员组件
    private PullToRefreshListView goodsayPullToRefreshListView = null;
    //  定义成员变量
    private GoodSayMsgListAdapter goodSayMsgListAdapter = null;
    // 定义成员集合变量
    private List<GoodSayMsgListBean> msgListBeanList = new ArrayList<>();
    //  定义成员变量，用来存储页码
    private int PageIndex = 1;
    //  定义成员变量
    private String PageSize = "5";
    //  栏目id
    private String cateId = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.good_saying_activity, container, false);
        goodsayPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.goodsayPullToRefreshListView);
        // BOTH enables pull-down to reload from page 1 and pull-up to load the next page.
        goodsayPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The host context must be an Activity for this cast to succeed.
        goodSayMsgListAdapter = new GoodSayMsgListAdapter((Activity) getContext());// 创建适配器
        goodsayPullToRefreshListView.setAdapter(goodSayMsgListAdapter);// 添加适配器
        initView();//  初始化布局
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Runs on every switch to this tab, not just the first, so the arguments must carry
            // "cateId" and the list is refetched from page 1 each time.
            cateId = getArguments().getString("cateId");
            PageIndex = 1;
            // Clearing before the request keeps the fresh first page from being appended to items
            // already shown.
            msgListBeanList.clear();
            initData();//  初始化数据
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        goodsayPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String shareUid = "";
                // With no logged-in user the detail URL carries an empty shareuid.
                if (MainApplication.userInfo == null) {
                    shareUid = "";
                } else {
                    shareUid = MainApplication.userInfo.getUserId();
                }
                Intent intent = new Intent(GoodSayingFragment.this.getContext(),WebviewActivity.class);
                // The list's position 0 is the pull-to-refresh header row, so position i maps to
                // item i-1; tapping the first article gives i=1 and reads item 0.
                intent.putExtra("url", MainApplication.URL_ADDRESS + "/web/home/newsdetail?id=" + msgListBeanList.get(i-1).getId() + "&shareuid=" + shareUid + "&from=app");
                intent.putExtra("flag", "2");
                intent.putExtra("id",msgListBeanList.get(i-1).getId());
                // The share image address is HOME_IMAGE_ADDRES followed by the item's picture
                // path.
                intent.putExtra("sharePic",MainApplication.HOME_IMAGE_ADDRES + msgListBeanList.get(i-1).getPicUrls());
                startActivity(intent);
            }
        });

        goodsayPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                PageIndex = 1;
                msgListBeanList.clear();
                // Handing the emptied list to the adapter clears the rows at once, before the
                // reply arrives.
                goodSayMsgListAdapter.setData(msgListBeanList);
                initData();//  初始化数据
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // PageIndex is not changed here; it already points past the last loaded page, e.g.
                // 3 after pages 1 and 2 loaded.
                initData();//  初始化数据
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Map<String, String> map = new HashMap();
        // The page number is sent as a string like the other fields.
        map.put("PageIndex", String.valueOf(PageIndex));
        map.put("PageSize", PageSize);
        map.put("CateId", cateId);

        String mapStr = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(GoodSayingFragment.this, NetWorkAction.NEWGETNEWSLIST,
                mapStr).post();
    }

    @Override
    public void onSuccess(NetWorkAction action, String resultInfo) {
        switch (action) {
            case NEWGETNEWSLIST:
                Type type = new TypeToken<ArrayList<GoodSayMsgListBean>>() {
                }.getType();
                List<GoodSayMsgListBean> goodSayMsgListBeanList = JsonHelper.parserJson2List(resultInfo, type);
                // An empty page leaves PageIndex unchanged, so the next pull-up asks for the same
                // page again; the refresh indicator is stopped either way.
                if (goodSayMsgListBeanList.size() > 0) {
                    msgListBeanList.addAll(goodSayMsgListBeanList);
                    // The adapter is given the same accumulated list each time, now holding all
                    // pages loaded so far.
                    goodSayMsgListAdapter.setData(msgListBeanList);
                    PageIndex = PageIndex + 1;
                }
                goodsayPullToRefreshListView.onRefreshComplete();
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String message) {
        MyToast.showText(message);
        goodsayPullToRefreshListView.onRefreshComplete();
    }
}
