/*
 * Shows goods in a pull-to-refresh grid, ten per page. initData reads the intent before the first
 * getData, because getData picks the endpoint and the filters from type, keyWords and cateId. Each
 * reply lands in onSuccess, which appends the page to allGoodsBeanList, advances PageIndex and
 * refreshes the adapter. The tap handler uses the same list, so a grid position indexes straight
 * into it. Pull-down resets paging and the list before asking for page 1 again, and pull-up asks
 * for the page after the last one that had items.
 */
package com.belrolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.adapter.AllGoodsGridAdapter;
import com.belrolin.bean.AllGoodsBean;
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

/**
 * 全部商品。type "2" searches KeyWords (GOOD_SEARCH), type "3" lists the category cateId, any
 * other type lists all goods (CONDITION_SEARCH). Type "1" picks a good for a buyer show: a tap
 * answers result code 1 with the "AllGoodsBean" extra; otherwise a tap opens the goods detail.
 */
public class AllGoodsActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private PullToRefreshGridView gridView;
    private AllGoodsGridAdapter allGoodsGridAdapter;
    /**
     * Unset filters stay empty strings and are still sent: for type "2" cateId stays empty, and
     * for type "3" keyWords stays empty.
     */
    private String type = "", keyWords = "", cateId = "";
    /**
     * The next page to request; it advances only after a non-empty page.
     */
    private int PageIndex = 1;
    /**
     * Sent as the PageSize parameter as it stands, so PageIndex counts pages of this size.
     */
    private String PageSize = "10";
    private List<AllGoodsBean> allGoodsBeanList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.all_goods_activity);
        initViews();
        initData();
        getData();
    }

    private void initViews() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        title_left_layout.setOnClickListener(this);
        gridView = (PullToRefreshGridView) findViewById(R.id.all_goods_gridview);
        // BOTH enables pull-down, which reloads from the start, and pull-up, which fetches the
        // next page.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                PageIndex = 1;
                // The list and the adapter are emptied before the request, so page 1 does not land
                // after the old rows.
                allGoodsBeanList.clear();
                if (allGoodsGridAdapter != null) {
                    allGoodsGridAdapter.setUpdata(allGoodsBeanList);
                }
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                getData();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (type.equals("1")) {
                    Intent intent = new Intent();
                    intent.putExtra("AllGoodsBean", allGoodsBeanList.get(i));
                    // The result code is 1 rather than RESULT_OK, so the caller has to test for 1
                    // to get the chosen good.
                    setResult(1, intent);
                    finish();
                } else {
                    Intent intent = new Intent(AllGoodsActivity.this, GoodDetailActivity.class);
                    intent.putExtra("goodID", allGoodsBeanList.get(i).getId());
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        // Without the extra, type stays empty and falls through to the plain all-goods listing.
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }
        if (type.equals("2")) {
            keyWords = getIntent().getStringExtra("KeyWords");
            title_text_name.setText(keyWords);
        } else if (type.equals("3")) {
            cateId = getIntent().getStringExtra("cateId");
            title_text_name.setText(R.string.all_goods);
        } else if (type.equals("1")) {
            title_text_name.setText(R.string.all_goods_choose);
        } else {
            title_text_name.setText(R.string.all_goods);
        }
    }

    private void getData() {
        Map<String, String> param = new HashMap<>();
        // After two non-empty pages PageIndex is 3, so this sends "3".
        param.put("PageIndex", "" + PageIndex);
        param.put("PageSize", PageSize);
        param.put("KeyWords", keyWords);
        param.put("CateId", cateId);
        param.put("SceneId", "");
        param.put("Order", "");
        String json = JsonHelper.parserObject2Json(param);
        // Only type "2" uses GOOD_SEARCH. Types "1" and "3" and the default all use
        // CONDITION_SEARCH, and only "3" has a non-empty CateId.
        new OkHttpUtils(this, type.equals("2") ? NetWorkAction.GOOD_SEARCH : NetWorkAction.CONDITION_SEARCH, json).post();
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
    public void onSuccess(NetWorkAction action, String result) {
        super.onSuccess(action, result);
        switch (action) {
            case GOOD_SEARCH:
            case CONDITION_SEARCH:
                // Both replies are a list of lists; the first inner list is the page.
                Type listType = new TypeToken<ArrayList<List<AllGoodsBean>>>() {
                }.getType();
                List<List<AllGoodsBean>> mList = new Gson().fromJson(result, listType);
                // An empty outer list or an empty first page leaves PageIndex as it is, so the
                // next pull-up asks for the same page again. For example, if page 3 comes back
                // empty, PageIndex stays at 3.
                if (mList != null && mList.size() > 0 && mList.get(0).size() > 0) {
                    allGoodsBeanList.addAll(mList.get(0));
                    PageIndex++;
                } else {
                    MyToast.showText(R.string.showtext);
                }
                // The adapter is built on the first reply, even an empty one. Later replies only
                // hand it the same list again.
                if (allGoodsGridAdapter == null) {
                    allGoodsGridAdapter = new AllGoodsGridAdapter(this, allGoodsBeanList);
                    gridView.setAdapter(allGoodsGridAdapter);
                } else {
                    allGoodsGridAdapter.setUpdata(allGoodsBeanList);
                }
                // Ends the pull animation after a reply; onFail does the same after a failure.
                gridView.onRefreshComplete();
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String message) {
        super.onFail(action, message);
        MyToast.showText(message);
        gridView.onRefreshComplete();
    }
}
