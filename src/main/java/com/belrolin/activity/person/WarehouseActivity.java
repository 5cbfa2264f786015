/*
 * Shows the user's warehouse: a summary with balance and order count, and a paged list of detail
 * rows. onCreate sends both requests, and onSuccess handles each response by its action. The
 * detail list builds up across pages in list while page holds the next page to ask for. Pulling
 * down resets to page 1 and clears the rows, and pulling up asks for the next page.
 */
package com.belrolin.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.adapter.RechargeDetailAdapter;
import com.belrolin.bean.RechargeDetailBean;
import com.belrolin.bean.order.WareHouseBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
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

public class WarehouseActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_text_name=null;
    private LinearLayout title_left_layout=null;
    private TextView recharge_tv;
    private PullToRefreshListView mListView=null;
    private RechargeDetailAdapter mAdapter;
    /**
     * Holds every page loaded so far; pull-down clears it.
     */
    private List<RechargeDetailBean> list=new ArrayList<>();
    /**
     * Next page to request. It starts at 1 and goes up after each successful detail response.
     */
    private int page=1;
    private TextView money_tv,num_tv;
    private LinearLayout no_list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warehouse_activity);
        Utils.addToStack(this);
        initView();
        initData();
        // Both requests go out together, and their responses are handled separately by action in
        // onSuccess.
        getWareHouseDetail();
        getWareHouse();
    }

    private void initData() {
        title_text_name.setText(getString(R.string.my_warehouse));
        title_left_layout.setOnClickListener(this);
        recharge_tv.setOnClickListener(this);
    }
    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        recharge_tv= (TextView) findViewById(R.id.recharge_tv);
        mListView= (PullToRefreshListView) findViewById(R.id.details_recyclerView);
        money_tv= (TextView) findViewById(R.id.ordermoney_tv);
        num_tv= (TextView) findViewById(R.id.order_num_tv);
         no_list= (LinearLayout) findViewById(R.id.no_list);

    }
    private void getWareHouse() {
        Map<String, String> map = new HashMap<>();
        // Sends empty token and user id when no token bean is loaded.
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(this, NetWorkAction.WAREHOUSE, json).post();

    }
    private void getWareHouseDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        // Ten rows per page. After two successful loads page is 3, so a pull-up asks for rows 21
        // to 30.
        map.put("PageIndex", page+"");
        map.put("PageSize", "10");
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(this, NetWorkAction.WAREHOUSE_DETAIL, json).post();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.recharge_tv:
                Intent intent = new Intent(getContext(), RechargeActivity.class);
                // Passes the balance as it is currently displayed, so it is whatever text the
                // summary response last set.
                intent.putExtra("balance",money_tv.getText().toString());
                intent.putExtra("flag",0);
                startActivity(intent);
                break;
        }
    }
    @Override
    public void onSuccess(NetWorkAction action, String result) {
        super.onSuccess(action, result);
        switch (action) {
            case WAREHOUSE:
                // The summary arrives as an array, and only its first element is shown; an empty
                // or null result leaves the fields unchanged.
                Type mType = new TypeToken<ArrayList<WareHouseBean>>() {
                }.getType();
                List<WareHouseBean> mData = new Gson().fromJson(result, mType);
                if (mData != null && !mData.isEmpty()) {
                    WareHouseBean mBean=mData.get(0);
                    money_tv.setText(mBean.getBalanceOrderMoney());
                    num_tv.setText(mBean.getTotalOrderNum()+"");
                }

                break;
            case WAREHOUSE_DETAIL:
                // The page advances on every successful response, even one with no rows.
                page++;
                // The rows come as an array of arrays, and only the first inner array is appended.
                Type e_type = new TypeToken<ArrayList<List<RechargeDetailBean>>>() {
                }.getType();
                List<List<RechargeDetailBean>> mlist = new Gson().fromJson(result, e_type);
                if (mlist != null && !mlist.isEmpty()) {
                    List<RechargeDetailBean> l=mlist.get(0);
                    list.addAll(l);
                   if (list!=null&&list.size()>0) {
                       // The adapter is created once over the full accumulated list and refreshed
                       // in place afterwards; the refresh listener is set on every page with rows.
                       if (mAdapter==null) {
                           mAdapter=new RechargeDetailAdapter(getContext(),list);
                           mListView.setAdapter(mAdapter);
                       } else {
                           mAdapter.notifyDataSetChanged();
                       }
                       // Enables both pull directions once rows exist.
                       mListView.setMode(PullToRefreshBase.Mode.BOTH);
                       mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                           @Override
                           public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                               // Pull-down restarts from page 1 and clears the rows before the
                               // request, so the reloaded first page replaces them.
                               page=1;
                               list.clear();
                               getWareHouseDetail();
                           }

                           @Override
                           public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                            getWareHouseDetail();
                           }
                       });

                   }

                }
                // The empty view replaces the list whenever no rows have been loaded.
                if (list==null||list.size()==0){
                    mListView.setVisibility(View.GONE);
                    no_list.setVisibility(View.VISIBLE);
                }else {
                    mListView.setVisibility(View.VISIBLE);
                    no_list.setVisibility(View.GONE);
                }
                // Stops the pull spinner whether or not rows arrived.
                mListView.onRefreshComplete();
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String errMessage) {
        super.onFail(action, errMessage);
        switch (action) {
            case WAREHOUSE:
                MyToast.showText(errMessage);
                break;
            // On failure page is not advanced, so the next pull-up asks for the same page again;
            // finishing the refresh stops the spinner.
            case WAREHOUSE_DETAIL:
                MyToast.showText(errMessage);
                mListView.onRefreshComplete();
                break;
        }
    }
}
