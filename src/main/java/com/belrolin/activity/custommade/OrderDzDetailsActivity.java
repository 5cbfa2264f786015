/*
 * Shows one custom-made order. onCreate binds the views, reads the order id from the launching
 * intent and posts a detail request. onSuccess parses the reply with Gson, and updateViews fills
 * the screen from it. The order status code, "0" to "6", decides the status text, the icon, and
 * whether the bottom action button shows and what it says. Tapping that button opens either
 * payment or a time picker, and any activity result triggers a fresh request so the screen picks
 * up changes. orderId, orderDzBean and orderDzDetailsBean are shared by the request, the reply
 * handler and the click handler.
 */
package com.belrolin.activity.custommade;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.order.ShowTimeChooseActivity;
import com.belrolin.adapter.dz.OrderDetailDzAdapter;
import com.belrolin.bean.custom.OrderDzBean;
import com.belrolin.bean.custom.OrderDzDetailsBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.ListViewHeigh;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.view.NoScrollListview;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情
 */
public class OrderDzDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;

    private TextView order_status_tv;
    private ImageView status_icon;

    private TextView dz_name;
    private TextView dz_tel;
    private TextView dz_lttime;

    private TextView order_number_tv;
    private TextView order_paytime_tv;
    private TextView order_createtime_tv;

    private NoScrollListview goodListView;
    private LinearLayout order_pay_time_layout;

    private LinearLayout action_layout;
    private TextView action_tv;

    /**
     * Starts empty and is replaced in initDatas from the "OrderId" extra; it is sent in every
     * detail request and passed on to the payment and time screens under the key "orderId".
     */
    private String orderId="";
    private OrderDetailDzAdapter mAdapter;
    /**
     * The order part of the parsed reply; it stays null until the first successful detail reply,
     * so updateViews and the click handler depend on a reply having arrived.
     */
    private OrderDzBean orderDzBean;
    /**
     * The whole parsed reply, rebuilt on every reply; updateViews reads its goods list.
     */
    private OrderDzDetailsBean orderDzDetailsBean;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.order_dz_details_activity);

        // initViews must run first because initDatas writes the title view, and getOrderDetails
        // must come after initDatas because it sends orderId.
        initViews();
        initDatas();
        getOrderDetails();
    }

    private void initViews(){
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        title_left_layout.setOnClickListener(this);

        order_status_tv=(TextView)findViewById(R.id.order_status_tv);
        status_icon=(ImageView)findViewById(R.id.status_icon);

        dz_name=(TextView)findViewById(R.id.dz_name);
        dz_tel=(TextView)findViewById(R.id.dz_tel);
        dz_lttime=(TextView)findViewById(R.id.dz_lt_time);

        order_number_tv=(TextView)findViewById(R.id.order_number_tv);
        order_createtime_tv=(TextView)findViewById(R.id.order_in_time);
        order_paytime_tv=(TextView)findViewById(R.id.order_pay_time);
        order_pay_time_layout=(LinearLayout)findViewById(R.id.order_pay_time_layout);
        goodListView=(NoScrollListview)findViewById(R.id.order_good_list);

        action_layout=(LinearLayout)findViewById(R.id.submit_time_layout);
        action_tv=(TextView)findViewById(R.id.submit_time_tv);
        action_layout.setOnClickListener(this);
    }

    private void initDatas(){
        title_text_name.setText("订单详情");
        orderId=getIntent().getStringExtra("OrderId");

    }

    /**
     * 定制订单详情
     */
    private void getOrderDetails(){
        // The body carries Token and UserId from the global token bean, each an empty string when
        // no bean is set, plus the order id. It is serialized to JSON and posted under
        // QRORDERDETAIL, and the reply comes back to onSuccess under the same action.
        Map<String,String> map=new HashMap<String,String>();
        //Authorization: 用户验证Token
        map.put("Token",MainApplication.tokenBean==null?"":MainApplication.tokenBean.getToken());
        map.put("UserId",MainApplication.tokenBean==null?"":MainApplication.tokenBean.getUserId());
        map.put("OrderId",orderId);
        String data= JsonHelper.parserObject2Json(map);
        OkHttpUtils okHttpUtils =new OkHttpUtils(this, NetWorkAction.QRORDERDETAIL,data);
        okHttpUtils.post();
    }

    /**
     * 更新view
     */
    private void updateViews(){
        if(orderDzBean!=null){
            // Name and phone are only written when non-empty, so a blank value leaves whatever
            // text the layout already holds.
            if(!TextUtils.isEmpty(orderDzBean.getSelfPerson())){
                dz_name.setText(orderDzBean.getSelfPerson());
            }
            if(!TextUtils.isEmpty(orderDzBean.getSelfTel())){
                dz_tel.setText(orderDzBean.getSelfTel());
            }
            // A blank measurement time shows the "no measurement time submitted yet" text instead.
            if(!TextUtils.isEmpty(orderDzBean.getMassBodyTime())){
                dz_lttime.setText(orderDzBean.getMassBodyTime());
            }else{
                dz_lttime.setText("还未提交量体时间");
            }
            order_number_tv.setText(orderDzBean.getOrderNumber());
            order_createtime_tv.setText(orderDzBean.getCreateTime());
            // The whole pay-time row is hidden when there is no pay time, rather than showing an
            // empty value.
            if(!TextUtils.isEmpty(orderDzBean.getPayTime())){
                order_pay_time_layout.setVisibility(View.VISIBLE);
                order_paytime_tv.setText(orderDzBean.getPayTime());
            }else{
                order_pay_time_layout.setVisibility(View.GONE);
            }

            //订单状态和订单可操作状态显示
            action_layout.setVisibility(View.VISIBLE);
            if(orderDzBean.getOrderStatus().equals("0")){
                order_status_tv.setText("等待买家付款");
                status_icon.setImageResource(R.mipmap.order_dfk);
                action_tv.setText("去付款");
            }else if(orderDzBean.getOrderStatus().equals("1")){
                order_status_tv.setText("待派单");
                status_icon.setImageResource(R.mipmap.order_icon);
                action_layout.setVisibility(View.GONE);
            }else if(orderDzBean.getOrderStatus().equals("2")){
                order_status_tv.setText("待接单");
                status_icon.setImageResource(R.mipmap.order_icon);
                action_layout.setVisibility(View.GONE);
            }else if(orderDzBean.getOrderStatus().equals("3")){
                order_status_tv.setText("等待量体师量体");
                status_icon.setImageResource(R.mipmap.order_dlt);
                action_tv.setText("提交量体时间");
            }else if(orderDzBean.getOrderStatus().equals("4")){
                order_status_tv.setText("等待平台出货");
                status_icon.setImageResource(R.mipmap.order_icon);
                action_layout.setVisibility(View.GONE);
            }else if(orderDzBean.getOrderStatus().equals("5")){
                order_status_tv.setText("等待用户确认");
                action_layout.setVisibility(View.GONE);
                status_icon.setImageResource(R.mipmap.order_icon);
            }else if(orderDzBean.getOrderStatus().equals("6")){
                order_status_tv.setText("交易完成");
                status_icon.setImageResource(R.mipmap.my_dpj);
                action_layout.setVisibility(View.GONE);
            }
        }
        // Sits outside the orderDzBean check. A new adapter is only built when the list has items;
        // otherwise the previous adapter stays on the list view.
        if(orderDzDetailsBean.getGoodsList()!=null&&orderDzDetailsBean.getGoodsList().size()>0){
            //加载数据
            mAdapter=new OrderDetailDzAdapter(this,orderDzDetailsBean.getGoodsList());
            goodListView.setAdapter(mAdapter);
            // Called after setAdapter so it works on the new rows.
            ListViewHeigh.setListViewHeightBasedOnChildren(goodListView);
        }

    }


    @Override
    public void onSuccess(NetWorkAction action, String result) {
        super.onSuccess(action, result);
        switch (action){
            case QRORDERDETAIL:
                Gson gson = new Gson();
                // The reply is parsed into the details bean, and its order part is kept separately
                // for updateViews and onClick.
                orderDzDetailsBean = gson.fromJson(result, OrderDzDetailsBean.class);
                orderDzBean=orderDzDetailsBean.getOrder();
                //更新页面
                updateViews();
                break;
        }

    }

    @Override
    public void onFail(NetWorkAction action, String errorMessage) {
        super.onFail(action, errorMessage);
        // A failed request only shows the message as a toast, so the screen keeps what the last
        // successful reply put there.
        MyToast.showText(errorMessage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.submit_time_layout:
                // Status "0" opens the payment confirmation screen. Any other status reaching here
                // opens the time picker; with the visibility rules in updateViews, that is status
                // "3".
                if(orderDzBean.getOrderStatus().equals("0")){
                    //去付款
                    Intent qrpayIntent=new Intent(getContext(), BConfirmOrderActivity.class);
                    qrpayIntent.putExtra("orderId",orderId);
                    startActivity(qrpayIntent);
                }else{
                    //选择量体时间
                    Intent intent=new Intent(OrderDzDetailsActivity.this, ShowTimeChooseActivity.class);
                    intent.putExtra("orderId",orderId);
                    // Request code 8 is not checked in onActivityResult; whatever the picker
                    // returns, the order is reloaded.
                    startActivityForResult(intent,8);
                }
                break;
        }
    }
    /**
     * The order is reloaded for every request code and result code, including a cancelled picker,
     * so the status and measurement time come back from the server.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //重新获取数据
        getOrderDetails();
    }
}
