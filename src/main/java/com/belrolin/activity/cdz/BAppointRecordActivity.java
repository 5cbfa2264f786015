/*
 * Lists B-side appointment records with pull-to-refresh and always queries MEASURELISTB, whatever
 * the member type. It uses the shared record layout but renders rows with BRecordListAdapter.
 * PageIndex starts at 1; pull-down resets it and clears recordBeanList, and pull-up requests the
 * current index. onSuccess appends each non-empty page, refreshes the adapter with the whole list
 * and advances the index, and every reply or failure stops the pull indicator.
 */
package com.belrolin.activity.cdz;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.adapter.dz.BRecordListAdapter;
import com.belrolin.bean.order.RecordBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * B端预约记录界面
 */
public class BAppointRecordActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout title_left_layout = null;//左边布局
    private TextView title_text_name = null;//标题
    private PullToRefreshListView record_listview;//预约记录列表ListView
    private BRecordListAdapter recordListAdapter = null;
    private List<RecordBean> recordBeanList = new ArrayList<RecordBean>();
    /**
     * Advanced only by a non-empty reply: page 1 with 5 rows makes it 2, while an empty page 2
     * keeps it at 2.
     */
    private int PageIndex = 1;
    /**
     * Five rows per request, sent as a string.
     */
    private String PageSize = "5";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(BAppointRecordActivity.this);
        setContentView(R.layout.appiont_record_activity);

        initView();

        // First load asks for page 1.
        initBData();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        title_left_layout.setOnClickListener(BAppointRecordActivity.this);
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_text_name.setText("预约记录");
        record_listview = (PullToRefreshListView) findViewById(R.id.record_listview);

        // BOTH enables pull-down to reload and pull-up to fetch the next page.
        record_listview.setMode(PullToRefreshBase.Mode.BOTH);
        recordListAdapter = new BRecordListAdapter(BAppointRecordActivity.this);
        record_listview.setAdapter(recordListAdapter);

        record_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset and clear so the reply to page 1 rebuilds the list from the start.
                PageIndex = 1;
                recordBeanList.clear();
                initBData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No reset, so the next page is appended to what is shown.
                initBData();
            }
        });
    }


    /**
     * 获取B端预约记录
     */
    private void initBData(){
        Map<String, String> params = new HashMap<>();
        // UserId and Token come from MainApplication.tokenBean and are joined with the paging
        // fields, then serialised to JSON.
        params.put("UserId", MainApplication.tokenBean.getUserId());
        params.put("Token",MainApplication.tokenBean.getToken());
        params.put("PageIndex", String.valueOf(PageIndex));
        params.put("PageSize", PageSize);
        String jsons = JsonHelper.parserObject2Json(params);

        // The reply arrives in onSuccess or onFail under MEASURELISTB.
        new OkHttpUtils(BAppointRecordActivity.this, NetWorkAction.MEASURELISTB, jsons).post();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            /**返回上一界面**/
            case R.id.title_left_layout:
                finish();
                break;
        }
    }
    @Override
    public void onSuccess(NetWorkAction action, String result) {
        super.onSuccess(action, result);
        switch (action){

            case MEASURELISTB:
                List<RecordBean> recordBeans1 = JsonHelper.parserJson2List(result,new TypeToken<ArrayList<RecordBean>>() {}.getType());
                // An empty page leaves both the list and PageIndex unchanged; otherwise the
                // adapter receives the whole accumulated list.
                if (recordBeans1.size()>0){
                    recordBeanList.addAll(recordBeans1);
                    recordListAdapter.setData(recordBeanList);
                    PageIndex ++;
                }
                // Runs on every reply, so the pull indicator stops even when no rows came back.
                record_listview.onRefreshComplete();

                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String message) {
        super.onFail(action, message);
        MyToast.showText(message);
        // Failure also ends the pull; PageIndex is kept, so the next pull-up retries the same
        // page.
        record_listview.onRefreshComplete();
    }

}
