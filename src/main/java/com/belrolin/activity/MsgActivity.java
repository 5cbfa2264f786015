/*
 * Shows a three-row message summary screen and opens the detail list for a tapped row. onCreate
 * binds the views and attaches the row click handler, then posts a MSGINFO request carrying the
 * stored user id and token. The reply arrives in onSuccess, which parses it into MsgBean items,
 * sets the icon, title and display time on the first three, and hands the new list to the adapter.
 * A row tap starts MsgListActivity with the row id as its "type" extra, and a failed request is
 * shown as a toast.
 */
package com.belrolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.adapter.MsgAdapter;
import com.belrolin.bean.MsgBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.TimeLabel;
import com.belrolin.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout title_left_layout = null;
    private TextView title_text_name = null;
    private PullToRefreshListView msgPullToRefreshListView = null;
    private MsgAdapter msgListAdapter = null;
    /**
     * The adapter is built around this list, but onSuccess replaces the field with a freshly
     * parsed list, so the adapter only sees new data through setUpdata.
     */
    private List<MsgBean> msgListBeanList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_activity);
        Utils.addToStack(MsgActivity.this);
        initView();
        initData();
        // Runs last, so the list view and its adapter already exist when the reply is handled.
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        // Reads from MainApplication.tokenBean, which must already hold the logged-in user when
        // this screen opens.
        map.put("UserId", MainApplication.tokenBean.getUserId());
        map.put("Token", MainApplication.tokenBean.getToken());
        String jsonString = JsonHelper.parserObject2Json(map);
        OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.MSGINFO, jsonString);
        okHttpUtils.post();
    }

    private void initView() {
        title_left_layout = findViewById(R.id.title_left_layout);
        title_left_layout.setOnClickListener(this);
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_text_name.setText(R.string.home_msg);
        msgPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.msgPullToRefreshListView);
        msgListAdapter = new MsgAdapter(MsgActivity.this,msgListBeanList);
        msgPullToRefreshListView.setAdapter(msgListAdapter);
    }

    private void initData() {
        msgPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(MsgActivity.this, MsgListActivity.class);
                // The adapter's item id becomes the string that MsgListActivity compares with "0",
                // "1" and "2" to pick its title and MsgType.
                i.putExtra("type", String.valueOf(id));
                startActivity(i);
            }
        });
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
            case MSGINFO:
                TimeLabel timeLabel = new TimeLabel();
                // Expects at least three entries in a fixed order, matching the msg_order,
                // msg_notice and msg_news icons set below; with fewer entries, get(1) or get(2)
                // throws.
                msgListBeanList = JsonHelper.parserJson2List(result, new TypeToken<ArrayList<MsgBean>>() {}.getType());
                msgListBeanList.get(0).setIcon(R.mipmap.msg_order);
                msgListBeanList.get(0).setTitle("订单消息");
                // The raw add time is overwritten with TimeLabel's display string, so any later
                // use of getAddTime sees only the formatted value.
                msgListBeanList.get(0).setAddTime(timeLabel.getTimeShow(msgListBeanList.get(0).getAddTime()));
                msgListBeanList.get(1).setIcon(R.mipmap.msg_notice);
                msgListBeanList.get(1).setTitle("审核通知");
                msgListBeanList.get(1).setAddTime(timeLabel.getTimeShow(msgListBeanList.get(1).getAddTime()));
                msgListBeanList.get(2).setIcon(R.mipmap.msg_news);
                msgListBeanList.get(2).setTitle("系统消息");
                msgListBeanList.get(2).setAddTime(timeLabel.getTimeShow(msgListBeanList.get(2).getAddTime()));
                msgListAdapter.setUpdata(msgListBeanList);
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction netWorkAction, String msg) {
        super.onFail(netWorkAction, msg);
        MyToast.showText(msg);
    }
}
