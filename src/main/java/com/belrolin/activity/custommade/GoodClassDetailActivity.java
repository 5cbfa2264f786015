/*
 * Lists the goods of one category or search keyword in a pull-to-refresh grid that works in both
 * directions, and sends a tapped item to the screen that fits the caller and the member type.
 * getData posts a GOOD_SEARCH request for the current PageIndex. onSuccess appends each non-empty
 * page to allGoodsBeanList and moves PageIndex on. Pulling down resets both, and pulling up asks
 * for whatever PageIndex now holds. The adapter and the click handler share that list, so a grid
 * position is also an index into it.
 */
package com.belrolin.activity.custommade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.GoodDetailActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.cdz.DzGoodsInfoActivity;
import com.belrolin.adapter.dz.GoodsClassDetailGridAdapter;
import com.belrolin.bean.AllGoodsBean;
import com.belrolin.bean.GoodInfoBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodClassDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private PullToRefreshGridView gridView;
    private GoodsClassDetailGridAdapter allGoodsGridAdapter;
    private String cateId = "", keyword = "";
    /**
     * Next page number to request. It starts at 1 and moves on only after a page with items
     * arrives, so after pages 1 and 2 have loaded it holds 3.
     */
    private int PageIndex = 1;
    /**
     * Kept as a string because every request parameter goes into a String map.
     */
    private String PageSize = "10";
    /**
     * Every item loaded so far, across pages, in arrival order. The adapter shows this list and
     * item clicks index into it.
     */
    private List<AllGoodsBean> allGoodsBeanList = new ArrayList<>();
    /**
     * Last parsed response, an array of arrays of which only the first inner array is read.
     */
    private List<List<AllGoodsBean>> mList = null;
    /**
     * Comes from the "source" extra. "0" sends a tapped item to the plain goods detail screen, and
     * any other value sends it to a made-to-measure screen.
     */
    private String source = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.goodclass_detail_activity);
        initViews();
        initData();
    }

    private void initViews() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        title_left_layout.setOnClickListener(this);
        gridView = (PullToRefreshGridView) findViewById(R.id.detail_gridview);
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Starts over from page one and empties the list first, pushing the empty list to
                // the adapter so stale items disappear before the fresh page lands.
                PageIndex = 1;
                allGoodsBeanList.clear();
                if (allGoodsGridAdapter != null) {
                    allGoodsGridAdapter.setUpdata(allGoodsBeanList);
                }
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // No reset here, because PageIndex already points past the last loaded page, so
                // this fetches the next one.
                getData();
            }
        });
        //点击商品。跳转到商品详情页
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (source.equals("0")) {
                    Intent intent = new Intent(GoodClassDetailActivity.this, GoodDetailActivity.class);
                    intent.putExtra("goodID", allGoodsBeanList.get(i).getId());
                    startActivity(intent);
                } else {
                    // Member type "1" or "2" goes to CustomMadeActivity with only identifiers. Any
                    // other type gets DzGoodsInfoActivity with a GoodInfoBean copied from the
                    // tapped item's fields. Both paths close this screen.
                    if (MainApplication.userInfo.getMemberType().equals("1") || MainApplication.userInfo.getMemberType().equals("2")) {
                        Intent intent = new Intent(getContext(), CustomMadeActivity.class);
                        intent.putExtra("cateId", cateId);
                        intent.putExtra("goodId", allGoodsBeanList.get(i).getId());
                        intent.putExtra("goodNumber", allGoodsBeanList.get(i).getGoodsNumber());
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(getContext(), DzGoodsInfoActivity.class);
                        intent.putExtra("cateId", cateId);
                        GoodInfoBean goodBean = new GoodInfoBean();
                        goodBean.setId(allGoodsBeanList.get(i).getId());
                        goodBean.setCateId(cateId);
                        goodBean.setGoodsNumber(allGoodsBeanList.get(i).getGoodsNumber());
                        goodBean.setGoodsName(allGoodsBeanList.get(i).getGoodsName());
                        goodBean.setGoodsPrice(allGoodsBeanList.get(i).getGoodsPrice());
                        goodBean.setPicUrl(allGoodsBeanList.get(i).getPicUrl());
                        intent.putExtra("goodBean", goodBean);
                        startActivity(intent);
                        finish();
                    }
                }

            }
        });
    }

    private void initData() {

        // The title comes from the "name" extra. Loading starts only when an "id" or "keyword"
        // extra is present; otherwise cateId and keyword stay empty and nothing is requested.
        String name = getIntent().getStringExtra("name");

        if (getIntent().hasExtra("id")) {
            cateId = getIntent().getStringExtra("id");
            getData();
        }
        if (getIntent().hasExtra("keyword")) {
            keyword = getIntent().getStringExtra("keyword");
            getData();
        }

        // Read after the first request is sent, which is enough because source is needed only once
        // an item is tapped.
        source = getIntent().getStringExtra("source");

        title_text_name.setText(name);
    }


    private void getData() {
        // Builds the search body as a string map, with SceneId and Order always sent empty. The
        // reply comes back through onSuccess or onFail.
        Map<String, String> param = new HashMap<>();
        param.put("PageIndex", "" + PageIndex);
        param.put("PageSize", PageSize);
        param.put("KeyWords", keyword);
        param.put("CateId", cateId);
        param.put("SceneId", "");
        param.put("Order", "");
        String json = JsonHelper.parserObject2Json(param);

        new OkHttpUtils(this, NetWorkAction.GOOD_SEARCH, json).post();
    }


    @Override
    public void onSuccess(NetWorkAction action, String result) {
        super.onSuccess(action, result);

        switch (action) {
            case GOOD_SEARCH:
                // The response body is parsed as a JSON array of arrays.
                Type type = new TypeToken<ArrayList<List<AllGoodsBean>>>() {
                }.getType();
                mList = new Gson().fromJson(result, type);
                // A null or empty outer array and an empty first inner array each show their own
                // message and leave PageIndex unchanged, so the next pull asks for the same page
                // again. Otherwise the items are appended, the adapter is created on the first
                // non-empty page and refreshed after that, and PageIndex advances by one.
                if (mList != null && mList.size() > 0) {
                    if (mList.get(0).size() > 0) {
                        allGoodsBeanList.addAll(mList.get(0));
                        if (allGoodsGridAdapter == null) {
                            allGoodsGridAdapter = new GoodsClassDetailGridAdapter(GoodClassDetailActivity.this, allGoodsBeanList);
                            gridView.setAdapter(allGoodsGridAdapter);
                        } else {
                            allGoodsGridAdapter.setUpdata(allGoodsBeanList);
                        }
                        PageIndex++;
                    } else {
                        MyToast.showText(R.string.showtext);
                    }
                } else {
                    MyToast.showText("没有结果了");
                }
                // Ends the pull indicator whatever the page held.
                gridView.onRefreshComplete();
                break;

        }
    }

    @Override
    public void onFail(NetWorkAction action, String result) {
        super.onFail(action, result);
        MyToast.showText(result);
        // Also ends the pull indicator, after showing the message returned with the failure.
        gridView.onRefreshComplete();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.title_left_layout:
                finish();
                break;
        }

    }
}
