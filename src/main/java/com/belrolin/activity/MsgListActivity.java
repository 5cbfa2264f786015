/*
 * Shows one category of messages as a paged list with pull-down reload and pull-up load-more. The
 * category comes from the "type" extra. That extra picks the title and is sent as MsgType, along
 * with the user id, token, page index and page size, in each GETMSGLIST post. onSuccess appends
 * the parsed rows, advances PageIndex and switches between the list and the empty view. Both
 * callbacks end the refresh animation.
 */
package com.belrolin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.adapter.MsgListAdapter;
import com.belrolin.bean.MsgListBean;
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

public class MsgListActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout no_list;
    private LinearLayout title_left_layout = null;
    private TextView title_text_name = null;
    private PullToRefreshListView msgPullToRefreshListView = null;
    private MsgListAdapter msgListAdapter = null;
    private List<MsgListBean> msgListBeanList = new ArrayList<>();
    private String type = "0";
    /**
     * Holds the next page to request, starting at 1; onSuccess increments it after each reply, and
     * pull-down resets it to 1.
     */
    private int PageIndex = 1;
    /**
     * Kept as a string because it goes straight into the request map.
     */
    private String PageSize = "10";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_list_activity);
        Utils.addToStack(MsgListActivity.this);
        // getExtras() must be non-null, so this screen has to be started with the "type" extra, as
        // MsgActivity does.
        type = getIntent().getExtras().getString("type");
        initView();
        getData();
    }


    private void initView() {
        title_left_layout = findViewById(R.id.title_left_layout);
        title_left_layout.setOnClickListener(this);
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        // Only "0", "1" and "2" set a title; any other value leaves the title view untouched.
        if (type.equals("0")){
            title_text_name.setText(R.string.home_msg_list);
        } else if (type.equals("1")){
            title_text_name.setText("审核通知");
        } else if (type.equals("2")){
            title_text_name.setText("系统消息");
        }
        msgPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.msgPullToRefreshListView);
        msgListAdapter = new MsgListAdapter(MsgListActivity.this,msgListBeanList);
        msgPullToRefreshListView.setAdapter(msgListAdapter);
        // BOTH enables pull-down and pull-up, which are routed to the two callbacks below.
        msgPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        msgPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                PageIndex = 1;
                // Rows are replaced in onSuccess when page 1 arrives, so a reload shows only the new
                // first page instead of appending it to the old rows.
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests PageIndex as it stands, and onSuccess has already moved it one past the
                // last loaded page.
                getData();
            }
        });
        no_list = findViewById(R.id.no_list);
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("UserId", MainApplication.tokenBean.getUserId());
        map.put("Token", MainApplication.tokenBean.getToken());
        map.put("MsgType", type);
        map.put("PageIndex", String.valueOf(PageIndex));
        map.put("PageSize", PageSize);
        String jsonString = JsonHelper.parserObject2Json(map);
        OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.GETMSGLIST, jsonString);
        okHttpUtils.post();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(NetWorkAction netWorkAction, String result) {
        super.onSuccess(netWorkAction, result);
        switch (netWorkAction) {
            case GETMSGLIST:
                // This check runs before the increment below, so only the reply to a page-1
                // request clears the rows.
                if (PageIndex == 1) {
                    msgListBeanList.clear();
                }
                // Trace: the first load asks for page 1 and this makes it 2, a pull-up asks for 2
                // and makes it 3, and a pull-down resets it to 1, after which the reply clears the
                // rows and sets it to 2 again. The increment also happens when the reply holds no
                // rows.
                PageIndex = PageIndex + 1;
                ArrayList<MsgListBean> listBeenList;
                // The three branches parse and append in the same way; a type outside "0" to "2"
                // parses nothing but still advances the page.
                if (type.equals("0")){
                    listBeenList = JsonHelper.parserJson2List(result, new TypeToken<ArrayList<MsgListBean>>() {}.getType());
                    msgListBeanList.addAll(listBeenList);
                    if (msgListBeanList.size() > 0) {
                        msgListAdapter.setData(msgListBeanList);
                    }
                } else if (type.equals("1")){
                    listBeenList = JsonHelper.parserJson2List(result, new TypeToken<ArrayList<MsgListBean>>() {}.getType());
                    msgListBeanList.addAll(listBeenList);
                    if (msgListBeanList.size() > 0) {
                        msgListAdapter.setData(msgListBeanList);
                    }
                } else if (type.equals("2")){
                    listBeenList = JsonHelper.parserJson2List(result, new TypeToken<ArrayList<MsgListBean>>() {}.getType());
                    msgListBeanList.addAll(listBeenList);
                    if (msgListBeanList.size() > 0) {
                        msgListAdapter.setData(msgListBeanList);
                    }
                }

                // Shows no_list in place of the list when no rows have been loaded across all
                // pages so far.
                if (msgListBeanList == null || msgListBeanList.size() <= 0) {
                    no_list.setVisibility(View.VISIBLE);
                    msgPullToRefreshListView.setVisibility(View.GONE);
                } else {
                    no_list.setVisibility(View.GONE);
                    msgPullToRefreshListView.setVisibility(View.VISIBLE);
                }
                // Ends the pull spinner for whichever gesture triggered the request.
                msgPullToRefreshListView.onRefreshComplete();
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction netWorkAction, String msg) {
        super.onFail(netWorkAction, msg);
        switch (netWorkAction) {
            case GETMSGLIST:
                MyToast.showText(msg);
                // PageIndex is left unchanged, so the next pull-up asks for the same page again.
                msgPullToRefreshListView.onRefreshComplete();
                break;
        }
    }
}
