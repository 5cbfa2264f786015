/*
 * Shows an order for confirmation and starts its payment. onCreate reads the order id from the
 * launching intent and wires the two payment checkboxes so that checking one unchecks the other.
 * It then posts a QEORDERGOODS request, and its reply in onSuccess fills orderDetailBean, the
 * total and the goods list. Tapping submit turns the checked box into a pay type, requires that
 * orderDetailBean has loaded, and posts QECODEPAY. That reply's first string goes, with the money,
 * order id and pay type, to PayForPlatFormActivity; orderId and payType are read both when a
 * request is built and when its reply is handled.
 */
package com.belrolin.activity.custommade;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.adapter.dz.OrderGoodsAdapter;
import com.belrolin.bean.custom.OrderDetailBean;
import com.belrolin.bean.custom.OrderGoodBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.ListViewHeigh;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.view.NoScrollListview;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description ：订单确认
 */
public class BConfirmOrderActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_text_name = null;
    private LinearLayout title_left_layout=null;
    private TextView submit_order_tv;
    private NoScrollListview goodList;
    private OrderGoodsAdapter mAdapter;
    /**
     * Replaced in initData by the "orderId" extra, which is null when the extra is absent; both
     * requests send it as OrderId.
     */
    private String orderId="";
    /**
     * Null until a QEORDERGOODS reply parses; the submit handler refuses to pay while it is null,
     * and the QECODEPAY handler reads the money from it.
     */
    private OrderDetailBean orderDetailBean=null;
    private TextView money_tv;
    private CheckBox alipay_ck,wechat_ck;
    /**
     * Set on every submit tap: "0" when alipay_ck is checked, "1" when wechat_ck is, "" otherwise;
     * kept so the QECODEPAY reply forwards the same value that was sent.
     */
    private String payType="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.bconfirm_order_activity);

        // initView must run first because initData sets text and listeners on the views it finds;
        // getOrderInfo runs last because it sends orderId, which initData reads from the intent.
        initView();
        initData();
        getOrderInfo();
    }

    private void initView(){
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout=(LinearLayout)findViewById(R.id.title_left_layout);
        submit_order_tv=(TextView) findViewById(R.id.submit_order);
        goodList=(NoScrollListview) findViewById(R.id.goodsList);
        money_tv=(TextView) findViewById(R.id.money_tv) ;
        alipay_ck=(CheckBox) findViewById(R.id.zhifubao_cb);
        wechat_ck=(CheckBox) findViewById(R.id.wechat_cb);

    }
    private void initData(){
        title_text_name.setText("确认订单");
        orderId=this.getIntent().getStringExtra("orderId");
        Log.d("BConfirmOrderActivity","::::::"+orderId);
        title_left_layout.setOnClickListener(this);
        submit_order_tv.setOnClickListener(this);

        // Checking one box unchecks the other, so the pair acts like a radio group; unchecking a
        // box leaves the other alone, so both can be unchecked, which submit rejects.
        alipay_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if (wechat_ck.isChecked()){
                        wechat_ck.setChecked(false);
                    }
                }
            }
        });
        wechat_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if (alipay_ck.isChecked()){
                        alipay_ck.setChecked(false);
                    }
                }
            }
        });
    }

    /**
     * Puts OrderId, Token and UserId in a map, serializes it to JSON and posts it tagged
     * QEORDERGOODS; with no tokenBean the token and user id go as empty strings. Called from
     * onCreate and again from submit while the details are still missing.
     */
    private void getOrderInfo(){
        Map<String,String> param = new HashMap<String, String>(  );
        param.put( "OrderId",orderId );
        param.put( "Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken() );
        param.put( "UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId() );
        String json= JsonHelper.parserObject2Json( param );
        new OkHttpUtils(this, NetWorkAction.QEORDERGOODS,json).post();
    }

    /**
     * Same body as getOrderInfo plus PayType, posted as QECODEPAY; the parameter shadows the
     * payType field, and the only caller passes that field.
     */
    private void payOrder(String payType){
        Map<String,String> param = new HashMap<String, String>(  );
        param.put( "OrderId",orderId );
        param.put( "PayType",payType );
        param.put( "Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken() );
        param.put( "UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId() );
        String json= JsonHelper.parserObject2Json( param );
        new OkHttpUtils(this, NetWorkAction.QECODEPAY,json).post();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_left_layout://后退
               finish();
                break;
            case R.id.submit_order://提交订单
                // If both boxes were checked, Alipay would win because it is tested first.
                if (alipay_ck.isChecked()){
                    payType = "0";
                }else if (wechat_ck.isChecked()){
                    payType = "1";
                }else {
                    payType = "";
                }

                // An empty payType means neither box is checked; the user is prompted and nothing
                // is sent.
                if (TextUtils.isEmpty(payType)){
                    MyToast.showText("请选择一种支付方式");
                    return;
                }

                // The QEORDERGOODS reply must have arrived before paying; reload it if it has not.
                if (orderDetailBean == null){
                    MyToast.showText("订单信息加载中，请稍后再试");
                    getOrderInfo();
                    return;
                }

                payOrder(payType);
                break;
        }

    }

    /**
     * 请求成功回调
     */
    @Override
    public void onSuccess(NetWorkAction actionCode, String json) {
        super.onSuccess(actionCode, json);
        Gson mGson= new Gson();
        switch (actionCode) {
            case QEORDERGOODS:
                // Gson returns null for an empty body, in which case the screen stays blank and
                // each submit tap requests the details again.
                orderDetailBean = mGson.fromJson(json, OrderDetailBean.class);
                if(orderDetailBean!=null){
                    money_tv.setText( " ¥ "+orderDetailBean.getOrderMoney() );
                    List<OrderGoodBean> goods = orderDetailBean.getOrderGoods();
                    // A null or empty goods list leaves the list without a new adapter, but the
                    // total above is still shown.
                    if(goods!=null&&goods.size()>0){
                        mAdapter = new OrderGoodsAdapter(getContext(),goods);
                        goodList.setAdapter(mAdapter);
                        // Called after setAdapter so the helper works on the newly attached rows.
                        ListViewHeigh.setListViewHeightBasedOnChildren(goodList);
                    }
                }

                break;
            case QECODEPAY:
                // The reply is parsed as a JSON array of strings; its first element becomes the
                // qrcodeUrl extra.
                List<String> listCode = JsonHelper.parserJson2List(json, new TypeToken<ArrayList<String>>(){}.getType());
                String qrcodeUrl = listCode.get( 0 );
                Intent intent = new Intent( this,PayForPlatFormActivity.class );
                // Safe to read here because submit only sends QECODEPAY once orderDetailBean is
                // non-null.
                intent.putExtra( "money",orderDetailBean.getOrderMoney() );
                intent.putExtra( "orderId",orderId );
                intent.putExtra( "qrcodeUrl",qrcodeUrl );
                intent.putExtra( "payType",payType );
                startActivity(intent);
                break;

        }
    }

    /**
     * 请求失败回调
     */
    @Override
    public void onFail(NetWorkAction actionCode, String response) {
        super.onFail(actionCode, response);

    }
}
