/*
 * Lists the signed-in user's measurement appointment records in a pull-to-refresh list, five per
 * page. The member type in MainApplication.userInfo chooses the endpoint: types "0" and "3"
 * request MEASURELIST, and every other type requests MEASURELISTB. The same test is repeated on
 * first load, pull-down and pull-up, so all three copies must change together. onSuccess appends
 * each non-empty page to recordBeanList, gives the adapter the whole list and advances PageIndex.
 * Both onSuccess and onFail end the refresh animation.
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
import com.belrolin.adapter.dz.RecordListAdapter;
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
 * 预约记录界面
 */
public class AppointRecordActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout title_left_layout = null;//左边布局
    private TextView title_text_name = null;//标题
    private PullToRefreshListView record_listview;//预约记录列表ListView
    private RecordListAdapter recordListAdapter = null;
    private List<RecordBean> recordBeanList = new ArrayList<RecordBean>();
    /**
     * Next page to request, starting at 1; only a non-empty reply moves it forward, and pull-down
     * resets it.
     */
    private int PageIndex = 1;
    /**
     * Sent as a string in the request body.
     */
    private String PageSize = "5";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(AppointRecordActivity.this);
        setContentView(R.layout.appiont_record_activity);

        initView();
        // Member types "0" and "3" use the personal record list; all others use the B-side list.
        if (MainApplication.userInfo.getMemberType().equals("0") || MainApplication.userInfo.getMemberType().equals("3")){
            initData();
        }else {
            initBData();
        }

    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        title_left_layout.setOnClickListener(AppointRecordActivity.this);
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_text_name.setText("预约记录");
        record_listview = (PullToRefreshListView) findViewById(R.id.record_listview);

        // BOTH enables pull-down to reload and pull-up to fetch the next page.
        record_listview.setMode(PullToRefreshBase.Mode.BOTH);
        recordListAdapter = new RecordListAdapter(AppointRecordActivity.this);
        record_listview.setAdapter(recordListAdapter);

        record_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the index and clearing the backing list before the request makes page
                // 1 rebuild the list instead of extending it.
                PageIndex = 1;
                recordBeanList.clear();
                if (MainApplication.userInfo.getMemberType().equals("0") || MainApplication.userInfo.getMemberType().equals("3")){
                    initData();
                }else {
                    initBData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests PageIndex as it stands: after two non-empty pages it is 3. If page 3
                // comes back empty the index stays 3, so the next pull asks for page 3 again.
                if (MainApplication.userInfo.getMemberType().equals("0") || MainApplication.userInfo.getMemberType().equals("3")){
                    initData();
                }else {
                    initBData();
                }
            }
        });
    }

    /**
     * 获取个人预约记录
     */
    private void initData(){
        Map<String, String> params = new HashMap<>();
        // The body is a JSON object of UserId, Token, PageIndex and PageSize; initBData builds the
        // same body and differs only in the action.
        params.put("UserId", MainApplication.tokenBean.getUserId());
        params.put("Token",MainApplication.tokenBean.getToken());
        params.put("PageIndex", String.valueOf(PageIndex));
        params.put("PageSize", PageSize);
        String jsons = JsonHelper.parserObject2Json(params);

        new OkHttpUtils(AppointRecordActivity.this, NetWorkAction.MEASURELIST, jsons).post();
    }

    /**
     * 获取B端预约记录
     */
    private void initBData(){
        Map<String, String> params = new HashMap<>();
        params.put("UserId", MainApplication.tokenBean.getUserId());
        params.put("Token",MainApplication.tokenBean.getToken());
        params.put("PageIndex", String.valueOf(PageIndex));
        params.put("PageSize", PageSize);
        String jsons = JsonHelper.parserObject2Json(params);

        new OkHttpUtils(AppointRecordActivity.this, NetWorkAction.MEASURELISTB, jsons).post();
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
            // Both cases are handled the same way; the action only tells which endpoint answered.
            case MEASURELIST:
                List<RecordBean> recordBeans = JsonHelper.parserJson2List(result,new TypeToken<ArrayList<RecordBean>>() {}.getType());
                // An empty page adds nothing and leaves PageIndex unchanged; the adapter always
                // receives the full accumulated list, not just the new page.
                if (recordBeans.size()>0){
                    recordBeanList.addAll(recordBeans);
                    recordListAdapter.setData(recordBeanList);
                    PageIndex ++;
                }
                // Called on every reply, so the pull indicator stops even when no rows arrived.
                record_listview.onRefreshComplete();

                break;
            case MEASURELISTB:
                List<RecordBean> recordBeans1 = JsonHelper.parserJson2List(result,new TypeToken<ArrayList<RecordBean>>() {}.getType());
                if (recordBeans1.size()>0){
                    recordBeanList.addAll(recordBeans1);
                    recordListAdapter.setData(recordBeanList);
                    PageIndex ++;
                }
                record_listview.onRefreshComplete();

                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String message) {
        super.onFail(action, message);
        MyToast.showText(message);
        // Stops the pull indicator after a failure too; PageIndex is not advanced, so pulling up
        // again requests the same page.
        record_listview.onRefreshComplete();
    }

}
