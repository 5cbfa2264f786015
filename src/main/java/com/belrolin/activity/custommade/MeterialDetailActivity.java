/*
 * Shows the materials of one category or keyword in a pull-to-refresh grid that works in both
 * directions, and opens a full picture of a tapped material. materialSearch posts a MATERIALSEARCH
 * request for the current PageIndex. onSuccess appends each non-empty page to materlist and moves
 * PageIndex on. Pulling down clears both and reloads page one, and pulling up fetches whatever
 * page PageIndex now points to. The source extra is only carried along to the picture screen,
 * which uses it to decide where a chosen material goes.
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
import com.belrolin.adapter.dz.MeterialDetailGridAdapter;
import com.belrolin.bean.custom.MeterialItemBean;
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
 * 点击进入面料详情页
 */
public class MeterialDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private PullToRefreshGridView itemGridView;
    private MeterialDetailGridAdapter meterialDetailGridAdapter;
    /**
     * Every material loaded so far. The adapter displays it, and a grid position indexes into it.
     */
    private List<MeterialItemBean> materlist = new ArrayList<>();
    /**
     * Next page to request, starting at 1. After two non-empty pages it holds 3.
     */
    private int PageIndex = 1;
    private String PageSize = "10";
    private String cateId = "";
    private String mstrKeyword = "";
    private String source = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.meateril_detail_activity);
        initView();
        initData();
    }

    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);

        itemGridView = (PullToRefreshGridView) findViewById(R.id.fabricitem_gv);
        itemGridView.setMode(PullToRefreshBase.Mode.BOTH);
        itemGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Clears the list and pushes the empty list to the adapter before asking for page
                // one again, so old items do not linger.
                PageIndex = 1;
                materlist.clear();
                if (meterialDetailGridAdapter != null) {
                    meterialDetailGridAdapter.setUpdata(materlist);
                }
                materialSearch();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

                // PageIndex was advanced by the last successful page, so this asks for the next
                // one.
                materialSearch();
            }
        });
        itemGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the material's name, id, picture path and the caller's source on to the
                // picture screen.
                Intent intent = new Intent(getContext(), MeterialImageActivity.class);
                intent.putExtra("MaterialName", materlist.get(i).getMaterialName());
                intent.putExtra("MaterialId", materlist.get(i).getId());
                intent.putExtra("url", materlist.get(i).getPicUrl());
                intent.putExtra("source", source);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        title_text_name.setText(getString(R.string.fabric_search));

        title_left_layout.setOnClickListener(this);

        // All three values come from the caller, and the first page is requested straight away.
        cateId = getIntent().getStringExtra("cateId");
        mstrKeyword = getIntent().getStringExtra("keyword");
        source = getIntent().getStringExtra("source");
        materialSearch();
    }

    private void materialSearch() {
        // Same paging fields as the goods search, without SceneId or Order.
        Map<String, String> param = new HashMap<>();
        param.put("CateId", cateId);
        param.put("PageIndex", "" + PageIndex);
        param.put("PageSize", PageSize);
        param.put("KeyWords", mstrKeyword);
        String json = JsonHelper.parserObject2Json(param);

        //面料搜索接口
        new OkHttpUtils(this, NetWorkAction.MATERIALSEARCH, json).post();
    }

    @Override
    public void onSuccess(NetWorkAction action, String result) {
        super.onSuccess(action, result);

        switch (action) {
            case MATERIALSEARCH:
                Type type1 = new TypeToken<List<MeterialItemBean>>() {
                }.getType();
                // This reply is a flat JSON array of materials rather than an array of arrays.
                List<MeterialItemBean> list = new Gson().fromJson(result, type1);
                // A null or empty page shows R.string.showtext and leaves PageIndex unchanged, so
                // the next pull asks for the same page.
                if (list != null && list.size() > 0) {

                    materlist.addAll(list);
                    if (meterialDetailGridAdapter == null) {
                        meterialDetailGridAdapter = new MeterialDetailGridAdapter(this, materlist);
                        itemGridView.setAdapter(meterialDetailGridAdapter);
                    } else {
                        meterialDetailGridAdapter.setUpdata(materlist);
                    }
                    PageIndex++;
                } else {
                    MyToast.showText(R.string.showtext);
                }

                // Stops the pull indicator in both outcomes.
                itemGridView.onRefreshComplete();

                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String result) {
        super.onFail(action, result);
        MyToast.showText(result);
        // A failure also ends the pull indicator, after showing the returned message.
        itemGridView.onRefreshComplete();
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
