/*
 * Shows one order's details and lets the user act on it according to its status. onCreate binds
 * the views, reads the order id from the launching intent, builds the cancel popup and then posts
 * a detail request. The responses come back into onSuccess keyed by NetWorkAction. A detail
 * response fills the shared bean and goods list, and setViewData then picks which rows and buttons
 * show for the order status. Cancel and confirm-receipt requests reuse the same three-field body,
 * and on success each one fetches the details again so the screen shows the new status.
 */
package com.belrolin.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.PayActivity;
import com.belrolin.adapter.OrderDetailGoodsAdapter;
import com.belrolin.bean.order.OrderDetailBean;
import com.belrolin.bean.order.OrderGoodBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.ListViewHeigh;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.view.ActionItem;
import com.belrolin.view.DialogUtils;
import com.belrolin.view.NoScrollListview;
import com.belrolin.view.TitleCanclePopup;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新订单详情
 */
public class NewOrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private LinearLayout order_action_layout = null, right_layout = null;
    private RelativeLayout order_action_nopay_layout = null;
    private TextView order_status_tv;
    private NoScrollListview goodlistView;
    private TextView youhui_money_tv, totalprice_tv, receive_name,
            receiver_tel, receive_address, order_number_tv, order_pay_style,
            order_in_time, order_pay_time, order_get_time,
            order_cancel_action, order_go_pay_action;
    private LinearLayout order_number_layout, order_pay_style_layout,
            order_in_time_layout, order_pay_time_layout, order_order_get_layout,
            caddress_layout;
    private ImageView status_icon, right_iv;

    /**
     * Parsed order; it stays null until a detail response parses to a non-empty list, and the
     * click handlers and setViewData read it.
     */
    private OrderDetailBean bean;
    private TextView order_status_action, memo_tv;
    private OrderDetailGoodsAdapter mAdapter;
    /**
     * Goods of the loaded order; it is shared by the list adapter and passed on to
     * EvaluateActivity.
     */
    private List<OrderGoodBean> goodBeanList;
    /**
     * Dialog confirm callback that places a call to the order's phone number; only initData
     * assigns it.
     */
    private DialogUtils.OnMyViewClickListener onCusClickListener;
    /**
     * Single-item menu shown from the title's right button; its item at position 0 cancels the
     * order.
     */
    private TitleCanclePopup titlePopup;
    /**
     * Order id that is sent in every request; initData replaces the empty default with the
     * intent's "OrderId" extra.
     */
    private String orderId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of the calls matters: the views must be bound before initData attaches
        // listeners to them, and the request is sent last so every view exists when the response
        // arrives.
        Utils.addToStack(this);
        setContentView(R.layout.new_order_details_activity);
        initView();
        initData();
        initPopData();
        getData();
    }

    /**
     * Looks up every view once; the later methods use these fields and never call findViewById
     * again.
     */
    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        order_action_layout = (LinearLayout) findViewById(R.id.order_action_layout);
        order_action_nopay_layout = (RelativeLayout) findViewById(R.id.order_action_nopay_layout);
        order_status_tv = (TextView) findViewById(R.id.order_status_tv);
        goodlistView = (NoScrollListview) findViewById(R.id.order_good_list);
        youhui_money_tv = (TextView) findViewById(R.id.youhui_money_tv);
        totalprice_tv = (TextView) findViewById(R.id.allmoney_tv);
        receive_name = (TextView) findViewById(R.id.receive_name);
        receiver_tel = (TextView) findViewById(R.id.receiver_tel);
        receive_address = (TextView) findViewById(R.id.receive_address);
        order_number_layout = (LinearLayout) findViewById(R.id.order_number_layout);
        order_pay_style_layout = (LinearLayout) findViewById(R.id.order_pay_style_layout);
        order_in_time_layout = (LinearLayout) findViewById(R.id.order_in_time_layout);
        order_pay_time_layout = (LinearLayout) findViewById(R.id.order_pay_time_layout);
        order_order_get_layout = (LinearLayout) findViewById(R.id.order_order_get_layout);

        status_icon = (ImageView) findViewById(R.id.status_icon);
        order_status_action = (TextView) findViewById(R.id.order_status_action);
        order_number_tv = (TextView) findViewById(R.id.order_number_tv);
        order_pay_style = (TextView) findViewById(R.id.order_pay_style);
        order_in_time = (TextView) findViewById(R.id.order_in_time);
        order_pay_time = (TextView) findViewById(R.id.order_pay_time);
        order_get_time = (TextView) findViewById(R.id.order_get_time);
        order_cancel_action = (TextView) findViewById(R.id.order_cancel_action);
        order_go_pay_action = (TextView) findViewById(R.id.order_go_pay_action);
        caddress_layout = (LinearLayout) findViewById(R.id.caddress_layout);
        right_layout = (LinearLayout) findViewById(R.id.home_right_layout);
        right_iv = (ImageView) findViewById(R.id.right_home);
        memo_tv = (TextView) findViewById(R.id.beizhu_tv);
    }

    /**
     * The back button, the status action row and both unpaid-order buttons use this activity as
     * their click listener. The right title button gets its listener later, in setViewData, and
     * only for some statuses.
     */
    private void initData() {
        title_text_name.setText(getString(R.string.order_detail));
        title_left_layout.setOnClickListener(this);
        order_action_layout.setOnClickListener(this);
        // getStringExtra gives null when the launcher did not set "OrderId", and that null is then
        // sent as the OrderId of every request.
        orderId = getIntent().getStringExtra("OrderId");
        onCusClickListener = new OnCusClickListenerImpl();
        order_cancel_action.setOnClickListener(this);
        order_go_pay_action.setOnClickListener(this);
    }

    /**
     * Confirm handler for a call dialog; it reads the phone number from bean, so it relies on the
     * details having loaded.
     */
    class OnCusClickListenerImpl implements DialogUtils.OnMyViewClickListener {
        @SuppressLint("MissingPermission")
        @Override
        public void onConfirmClick() {
            // ACTION_CALL dials at once, without the dialer asking first. CALL_PHONE is asked for
            // first; the lint suppression covers the permission check.
            if (!Utils.canCall(NewOrderDetailsActivity.this)) {
                // When calling is not possible, it returns before the dismiss call below, so the
                // dialog stays open.
                return;
            }
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getTel()));
            startActivity(intent);
            // The dialog is closed only after the call intent has been started.
            DialogUtils.getInstance().getBuilder().dismiss();
        }
    }

    /**
     * Builds the popup once; home_right_layout's click handler shows it, anchored to the clicked
     * view.
     */
    private void initPopData() {
        titlePopup = new TitleCanclePopup(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.addAction(new ActionItem(this, "取消订单", R.mipmap.cancel_icon));
        titlePopup.setItemOnClickListener(new TitleCanclePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                // The popup has only one action, so position 0 is the cancel item.
                if (position == 0) {
                    cancelOrder();
                }
            }
        });
    }

    /**
     * Fetches the order details. Token and UserId become empty strings when no token bean is held,
     * so a request is still sent without a login. The reply is handled under NEWORDER_DETAIL in
     * onSuccess.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("OrderId", orderId);
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(this, NetWorkAction.NEWORDER_DETAIL, json).post();
    }

    /**
     * Sends the same three-field body as getData under ORDER_CANCEL; on success onSuccess reloads
     * the details instead of changing the views itself.
     */
    private void cancelOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("OrderId", orderId);
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(this, NetWorkAction.ORDER_CANCEL, json).post();
    }

    /**
     * Confirms receipt of the goods with the same body; the action row calls it only while the
     * status is "5", and on success the details are reloaded.
     */
    private void takeGood() {
        Map<String, String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("OrderId", orderId);
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(this, NetWorkAction.ORDER_TAKEGOOD, json).post();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.order_cancel_action:
                cancelOrder();
                break;
            case R.id.order_go_pay_action:
                // Before PayActivity opens, it writes the shared static fields isStore and orderId
                // in MainApplication. The order's id, not its displayed order number, goes in as
                // the "orderNum" extra.
                MainApplication.isStore = false;
                MainApplication.orderId = bean.getId();
                Intent payIntent = new Intent(this, PayActivity.class);
                payIntent.putExtra("orderNum", bean.getId());
                payIntent.putExtra("GoodsMoney", bean.getGoodsMoney());
                payIntent.putExtra("IsMade", bean.getIsMade());
                startActivity(payIntent);
                break;
            // The one action row does different things by status. At "5" it confirms receipt; at
            // "9" it opens the evaluation screen; at any other status a tap does nothing, and
            // setViewData hides the row in those states.
            case R.id.order_action_layout:
                if (bean.getOrderStatus().equals("5")) {
                    takeGood();
                } else if (bean.getOrderStatus().equals("9")) {
                    Intent intent = new Intent(NewOrderDetailsActivity.this, EvaluateActivity.class);

                    // The goods list goes into the intent as a Serializable extra, so the list
                    // held there must be serializable.
                    intent.putExtra("goodlist", (Serializable) goodBeanList);
                    intent.putExtra("orderId", bean.getId());
                    startActivity(intent);
                }
                break;
            // This case fires only after setViewData has attached the listener, which it does for
            // statuses "0" to "3".
            case R.id.home_right_layout:
                titlePopup.show(v);
                break;
            default:
                break;
        }
    }

    /**
     * Only defers to the base class; no extra cleanup is done here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        super.onSuccess(action, json);
        switch (action) {
            case NEWORDER_DETAIL:
                // The anonymous TypeToken subclass keeps the generic ArrayList<OrderDetailBean>
                // type, which erasure would otherwise drop, so Gson builds real OrderDetailBean
                // elements.
                Type type = new TypeToken<ArrayList<OrderDetailBean>>() {
                }.getType();
                // The reply is parsed as a JSON array, and only its first element is used as the
                // order.
                List<OrderDetailBean> list = new Gson().fromJson(json, type);
                // An empty or null list leaves bean and every view as they were, so a reload that
                // returns nothing keeps the previous data on screen.
                if (list != null && !list.isEmpty()) {
                    bean = list.get(0);
                    goodBeanList = list.get(0).getGoodsList();
                    mAdapter = new OrderDetailGoodsAdapter(this, goodBeanList);
                    goodlistView.setAdapter(mAdapter);
                    // Called after setAdapter, because the height is worked out from the adapter's
                    // rows; it lets the non-scrolling list show all goods inside the outer layout.
                    ListViewHeigh.setListViewHeightBasedOnChildren(goodlistView);
                    // Called last, because setViewData reads the bean just assigned.
                    setViewData();
                }
                break;
            case ORDER_CANCEL:
                // Reloading after a cancel or a confirm-receipt gets the new status from the
                // server, and setViewData then redraws the state-specific rows.
                getData();
                break;
            case ORDER_TAKEGOOD:
                getData();
                break;
            default:
                break;
        }

    }

    @Override
    public void onFail(NetWorkAction action, String errorMsg) {
        super.onFail(action, errorMsg);
        MyToast.showText(errorMsg);
    }

    /**
     * Fills the shared fields first, then shows or hides rows by the status string. Any status not
     * matched below leaves the rows as an earlier call set them, but right_layout is still hidden.
     */
    private void setViewData() {
        youhui_money_tv.setText(bean.getCouponsMoney());
        totalprice_tv.setText(bean.getOrderMoney());
        receive_name.setText(bean.getCAddressName());
        receiver_tel.setText(bean.getCDeliverTel());
        // The four address parts are joined with no separator; for example "A" + "B" + "C" + "12
        // Road" displays as "ABC12 Road".
        receive_address.setText(bean.getCProvince() + bean.getCCity()
                + bean.getCDistrict() + bean.getCAddress());
        order_number_tv.setText(bean.getOrderNumber());
        order_in_time.setText(bean.getCreateTime());
        // TextUtils.isEmpty is true for both null and "", so a missing memo shows the placeholder
        // "无".
        if (TextUtils.isEmpty(bean.getMemo())) {
            memo_tv.setText("无");
        } else {
            memo_tv.setText(bean.getMemo());
        }
        // Hidden by default on each call, so a reload that moves past status "3" removes the
        // cancel menu; each branch that needs the menu turns it back on.
        right_layout.setVisibility(View.GONE);
        // Unpaid order: it shows the cancel and pay buttons, hides the payment rows and the action
        // row, and offers the cancel popup.
        if (bean.getOrderStatus().equals("0")) {
            order_status_tv.setText("等待用户付款");
            status_icon.setImageResource(R.mipmap.order_dfk);
            order_number_layout.setVisibility(View.VISIBLE);
            order_in_time_layout.setVisibility(View.VISIBLE);
            order_order_get_layout.setVisibility(View.GONE);
            order_pay_style_layout.setVisibility(View.GONE);
            order_pay_time_layout.setVisibility(View.GONE);
            order_action_layout.setVisibility(View.GONE);
            order_action_nopay_layout.setVisibility(View.VISIBLE);
            right_layout.setVisibility(View.VISIBLE);
            right_iv.setVisibility(View.VISIBLE);
            right_iv.setImageResource(R.mipmap.more);
            right_layout.setOnClickListener(this);
        } else if (bean.getOrderStatus().equals("2")
                || bean.getOrderStatus().equals("1")) {
            order_status_tv.setText("等待平台指派量体师");
            status_icon.setImageResource(R.mipmap.order_dlt);
            order_number_layout.setVisibility(View.VISIBLE);
            order_in_time_layout.setVisibility(View.VISIBLE);
            order_order_get_layout.setVisibility(View.GONE);
            order_pay_style_layout.setVisibility(View.VISIBLE);
            order_pay_time_layout.setVisibility(View.VISIBLE);
            right_layout.setVisibility(View.VISIBLE);
            right_iv.setVisibility(View.VISIBLE);
            right_iv.setImageResource(R.mipmap.more);
            right_layout.setOnClickListener(this);
            // The pay-type text and pay time are set only when PayType is not null. Types "0", "1"
            // and "2" map to WeChat Pay, Alipay and wallet; any other type leaves the earlier text
            // in place.
            if (bean.getPayType() != null) {
                if (bean.getPayType().equals("0")) {
                    order_pay_style.setText("微信支付");
                } else if (bean.getPayType().equals("1")) {
                    order_pay_style.setText("支付宝支付");
                } else if (bean.getPayType().equals("2")) {
                    order_pay_style.setText("钱包支付");
                }
                order_pay_time.setText(bean.getPayTime());
            }
            order_action_layout.setVisibility(View.GONE);
            order_action_nopay_layout.setVisibility(View.GONE);
        } else if (bean.getOrderStatus().equals("3")) {
            order_status_tv.setText("等待量体师量体");
            status_icon.setImageResource(R.mipmap.order_dlt);
            right_layout.setVisibility(View.VISIBLE);
            right_iv.setVisibility(View.VISIBLE);
            right_iv.setImageResource(R.mipmap.more);
            right_layout.setOnClickListener(this);
            order_number_layout.setVisibility(View.VISIBLE);
            order_in_time_layout.setVisibility(View.VISIBLE);
            order_order_get_layout.setVisibility(View.GONE);
            order_pay_style_layout.setVisibility(View.VISIBLE);
            order_pay_time_layout.setVisibility(View.VISIBLE);
            if (bean.getPayType() != null) {
                if (bean.getPayType().equals("0")) {
                    order_pay_style.setText("微信支付");
                } else if (bean.getPayType().equals("1")) {
                    order_pay_style.setText("支付宝支付");
                } else if (bean.getPayType().equals("2")) {
                    order_pay_style.setText("钱包支付");
                }
                order_pay_time.setText(bean.getPayTime());
            }
            order_action_layout.setVisibility(View.GONE);
            order_action_nopay_layout.setVisibility(View.GONE);
        } else if (bean.getOrderStatus().equals("4") || bean.getOrderStatus().equals("11")) {
            order_status_tv.setText("等待平台发货");
            status_icon.setImageResource(R.mipmap.order_icon);
            order_number_layout.setVisibility(View.VISIBLE);
            order_in_time_layout.setVisibility(View.VISIBLE);
            order_order_get_layout.setVisibility(View.GONE);
            order_pay_style_layout.setVisibility(View.VISIBLE);
            order_pay_time_layout.setVisibility(View.VISIBLE);
            // Unlike the branches above, this one calls equals on PayType without a null check.
            if (bean.getPayType().equals("0")) {
                order_pay_style.setText("微信支付");
            } else if (bean.getPayType().equals("1")) {
                order_pay_style.setText("支付宝支付");
            } else if (bean.getPayType().equals("2")) {
                order_pay_style.setText("钱包支付");
            }
            order_pay_time.setText(bean.getPayTime());
            order_action_layout.setVisibility(View.GONE);
            order_action_nopay_layout.setVisibility(View.GONE);
        } else if (bean.getOrderStatus().equals("5")) {
            order_status_tv.setText("定制完成,等待用户确认");
            status_icon.setImageResource(R.mipmap.order_icon);
            order_number_layout.setVisibility(View.VISIBLE);
            order_in_time_layout.setVisibility(View.VISIBLE);
            order_order_get_layout.setVisibility(View.GONE);
            order_pay_style_layout.setVisibility(View.VISIBLE);
            order_pay_time_layout.setVisibility(View.VISIBLE);
            if (bean.getPayType().equals("0")) {
                order_pay_style.setText("微信支付");
            } else if (bean.getPayType().equals("1")) {
                order_pay_style.setText("支付宝支付");
            } else if (bean.getPayType().equals("2")) {
                order_pay_style.setText("钱包支付");
            }
            order_pay_time.setText(bean.getPayTime());
            order_action_layout.setVisibility(View.VISIBLE);
            order_action_nopay_layout.setVisibility(View.GONE);
            order_status_action.setText("确认收货");
        } else if (bean.getOrderStatus().equals("6")) {
            order_status_tv.setText("交易完成");
            status_icon.setImageResource(R.mipmap.my_dpj);
            order_number_layout.setVisibility(View.VISIBLE);
            order_in_time_layout.setVisibility(View.VISIBLE);
            order_order_get_layout.setVisibility(View.VISIBLE);
            order_pay_style_layout.setVisibility(View.VISIBLE);
            order_pay_time_layout.setVisibility(View.VISIBLE);
            if (bean.getPayType().equals("0")) {
                order_pay_style.setText("微信支付");
            } else if (bean.getPayType().equals("1")) {
                order_pay_style.setText("支付宝支付");
            } else if (bean.getPayType().equals("2")) {
                order_pay_style.setText("钱包支付");
            }
            order_get_time.setText(bean.getConfirmGoodsTime());
            order_pay_time.setText(bean.getPayTime());
            order_action_layout.setVisibility(View.GONE);
            order_action_nopay_layout.setVisibility(View.GONE);
        } else if (bean.getOrderStatus().equals("9")) {
            order_status_tv.setText("交易完成");
            status_icon.setImageResource(R.mipmap.my_dpj);
            order_number_layout.setVisibility(View.VISIBLE);
            order_in_time_layout.setVisibility(View.VISIBLE);
            order_order_get_layout.setVisibility(View.VISIBLE);
            order_pay_style_layout.setVisibility(View.VISIBLE);
            order_pay_time_layout.setVisibility(View.VISIBLE);
            if (bean.getPayType().equals("0")) {
                order_pay_style.setText("微信支付");
            } else if (bean.getPayType().equals("1")) {
                order_pay_style.setText("支付宝支付");
            } else if (bean.getPayType().equals("2")) {
                order_pay_style.setText("钱包支付");
            }
            order_get_time.setText(bean.getConfirmGoodsTime());
            order_pay_time.setText(bean.getPayTime());
            order_action_layout.setVisibility(View.VISIBLE);
            order_action_nopay_layout.setVisibility(View.GONE);
            order_status_action.setText("评价");
        } else if (bean.getOrderStatus().equals("10")) {
            order_status_tv.setText("订单已取消");
            status_icon.setImageResource(R.mipmap.order_dfk);
            order_number_layout.setVisibility(View.VISIBLE);
            order_in_time_layout.setVisibility(View.VISIBLE);
            order_order_get_layout.setVisibility(View.GONE);
            order_pay_style_layout.setVisibility(View.GONE);
            order_pay_time_layout.setVisibility(View.GONE);
            order_action_layout.setVisibility(View.GONE);
            order_action_nopay_layout.setVisibility(View.GONE);
        }
    }
}
