/*
 * Drives the signed-in user's account tab: it fills a header, a row of four order-status entries
 * and a service grid from the static login state in MainApplication, and sends taps on them to
 * other screens. Each time the view is created or resumed, initData reads isLogin and the user's
 * member type. From these it picks the grid's labels, icons and click mapping, and when logged in
 * it asks the server for unread counts. All requests go through OkHttpUtils with this fragment as
 * the callback, so every reply returns to onSuccess or onFail keyed by NetWorkAction. There
 * onSuccess shows a dialog, replaces userInfo and redraws, or sets badges. The pull-to-refresh
 * spinner is ended in the USERINFO success branch, in onFail, or at once when nobody is logged in.
 */
package com.belrolin.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.AppointmentLtsActivity;
import com.belrolin.activity.EnterActivity;
import com.belrolin.activity.HomePageActivity;
import com.belrolin.activity.LoginActivity;
import com.belrolin.activity.MainActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.MsgActivity;
import com.belrolin.activity.ShoppingCartActivity;
import com.belrolin.activity.cdz.AppointRecordActivity;
import com.belrolin.activity.cdz.BAppointRecordActivity;
import com.belrolin.activity.custommade.CustomMadeActivity;
import com.belrolin.activity.order.OrderListActivity;
import com.belrolin.activity.person.FollowActivity;
import com.belrolin.activity.person.MyCollectionActivity;
import com.belrolin.activity.person.MyWalletActivity;
import com.belrolin.activity.person.PersonDataActivity;
import com.belrolin.activity.person.ReceiveAddressActivity;
import com.belrolin.activity.person.SettingActivity;
import com.belrolin.activity.person.ShareQrActivity;
import com.belrolin.activity.person.WarehouseActivity;
import com.belrolin.adapter.MyServiceAdapter;
import com.belrolin.bean.User.UserInfo;
import com.belrolin.bean.home.AboutUsBean;
import com.belrolin.net.AsyncHttpCallBack;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.CommonUtils;
import com.belrolin.utils.ImageUtils;
import com.belrolin.utils.JumpLogin;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.view.DialogUtils;
import com.belrolin.view.MyGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Keeps one inflated view for its whole life, plus fields that requests and callbacks share: the
 * grid's label and icon lists, the badges and the last service phone number. It is itself the
 * click listener for every header and order entry, and the network callback for all four kinds of
 * request.
 */
@SuppressLint("ValidFragment")
public class MyFragment extends Fragment implements View.OnClickListener, AsyncHttpCallBack {

    /**
     * Inflated once in onCreateView and reused when the fragment's view is created again, so
     * initView and the listener wiring run once per instance.
     */
    private View view=null;

    private PullToRefreshScrollView myScrollview=null;
    private ImageView my_head = null;
    private ImageView my_set = null;
    private LinearLayout my_warehouse = null;

    private  MyGridView my_gridView;
    /**
     * Set from the first AboutUsBean in an ABOUTUS reply and read later by OnCusClickListenerImpl
     * to build the tel: URI; it stays empty until such a reply arrives.
     */
    private String kefutel="";
    private OrderFragment orderFragment;
    /**
     * bitmaps and tvlist are filled in the same order with the same count (eight, seven or six
     * entries) and handed together to MyServiceAdapter, so they must always be cleared and
     * refilled as a pair.
     */
    private List<Bitmap>bitmaps = new ArrayList<>();
    private List<String>tvlist = new ArrayList<>();
    private MyServiceAdapter myServiceAdapter;

    private TextView my_name;
    private TextView my_state;
    private ImageView my_msg;
    private LinearLayout my_homepage,my_wallet;
    private TextView my_dfk_tv,my_dfh_tv,my_dlt_tv,my_dqr_tv;
    private LinearLayout my_dfk,my_dlt,my_dfh,my_dqr;
    private TextView my_order;
    /**
     * Created in initView and attached to the phone dialog in the ABOUTUS branch; its confirm
     * action reads kefutel at click time.
     */
    private DialogUtils.OnMyViewClickListener onCusClickListener;
    private TextView my_sqrz_tv;
    private Badge badge;
    /**
     * Created lazily by showBadge on the first NOTREAD reply, one per order-status label, and set
     * back to 0 when initData finds nobody logged in.
     */
    private Badge dfkBadge, dltBadge, dfhBadge, dqrBadge;

    /**
     * Final, so each constructor must assign it; the no-argument constructor, which Android uses
     * when it recreates a fragment, leaves it null.
     */
    private final MainActivity mainActivity;
    @SuppressLint("ValidFragment")
    public MyFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    public MyFragment() {
        this.mainActivity = null;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and wires the views; later calls return the cached view,
        // and fresh data comes from onResume calling initData.
        if (view == null) {
            view = inflater.inflate(R.layout.my_fragment, container,false);
            initView();
            initData();
        }
        return view;
    }

    private void initView(){

        my_gridView=(MyGridView)view.findViewById(R.id.my_gridview);
        myScrollview=(PullToRefreshScrollView)view.findViewById(R.id.myScrollview);
        my_head = (ImageView)view.findViewById(R.id.my_head);
        my_set = (ImageView)view.findViewById(R.id.my_set);
        my_warehouse = (LinearLayout)view.findViewById(R.id.my_warehouse);
        my_wallet = (LinearLayout)view.findViewById(R.id.my_wallet);

        my_sqrz_tv = (TextView)view.findViewById(R.id.my_apply_check);
        my_name = (TextView)view.findViewById(R.id.my_name);
        my_msg = (ImageView)view.findViewById(R.id.my_msg);
        my_homepage=(LinearLayout)view.findViewById(R.id.my_homepage);
        my_state = (TextView)view.findViewById(R.id.my_state);

        my_dfk_tv=(TextView)view.findViewById(R.id.my_dfk_tv);
        my_dlt_tv=(TextView)view.findViewById(R.id.my_dlt_tv);
        my_dfh_tv=(TextView)view.findViewById(R.id.my_dfh_tv);
        my_dqr_tv=(TextView)view.findViewById(R.id.my_dqr_tv);
        my_dfk=(LinearLayout) view.findViewById(R.id.my_dfk);
        my_dlt=(LinearLayout) view.findViewById(R.id.my_dlt);
        my_dfh=(LinearLayout) view.findViewById(R.id.my_dfh);
        my_dqr=(LinearLayout) view.findViewById(R.id.my_dqr);

        my_order=(TextView)view.findViewById(R.id.my_order);

        my_head.setOnClickListener(this);
        my_set.setOnClickListener(this);
        my_warehouse.setOnClickListener(this);
        my_wallet.setOnClickListener(this);

        my_sqrz_tv.setOnClickListener(this);
        my_msg.setOnClickListener(this);
        my_homepage.setOnClickListener(this);
        my_dfk.setOnClickListener(this);
        my_dlt.setOnClickListener(this);
        my_dfh.setOnClickListener(this);
        my_dqr.setOnClickListener(this);
        my_order.setOnClickListener(this);
        my_name.setOnClickListener(this);
        onCusClickListener=new OnCusClickListenerImpl();

        // PULL_FROM_START limits the gesture to pulling down, so only onPullDownToRefresh below
        // does any work.
        myScrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        myScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // When logged in, the spinner stays until the USERINFO reply is handled in
                // onSuccess or onFail; when not, no request is made, so it must be ended here or
                // it would keep spinning.
                if (MainApplication.isLogin.equals("1")) {
                    getUserInfo();
                }else{
                    myScrollview.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

        });

    }
    /**
     * Posts the current Token and UserId as JSON, using empty strings when tokenBean is null; the
     * USERINFO reply replaces MainApplication.userInfo and redraws the tab through initData.
     */
    private void getUserInfo() {
        Map<String,String> params = new HashMap<>();
        params.put("Token", (MainApplication.tokenBean == null) ? "" : MainApplication.tokenBean.getToken());
        params.put("UserId", (MainApplication.tokenBean == null) ? "" : MainApplication.tokenBean.getUserId());
        String json = JsonHelper.parserObject2Json(params);
        new OkHttpUtils(this, NetWorkAction.USERINFO,json).post();
    }
    /**
     * Rebuilds the header and service grid from MainApplication state on every run: from
     * onCreateView, from onResume and after a USERINFO reply. Logged-in users get one of three
     * grid layouts chosen by member type, followed by an unread-count request. Logged-out users
     * get the eight-item layout, where every tap only runs the login check.
     */
    private void initData() {

        if (MainApplication.isLogin.equals("1")) {
            // userInfo is read here without a null check, so whenever isLogin is "1"
            // MainApplication.userInfo must already be set.
            my_name.setText(MainApplication.userInfo.getNickName());
            my_state.setVisibility(View.VISIBLE);
            // The head image loads only for a non-empty path, which is appended to
            // URL_ICON_ADDRESS; with an empty path the ImageView keeps what it showed before.
            if (!TextUtils.isEmpty(MainApplication.userInfo.getHeadPicUrl()))
                ImageUtils.setHeadImageView(getContext(), MainApplication.URL_ICON_ADDRESS + MainApplication.userInfo.getHeadPicUrl(), my_head, 360);
            // A member type outside "0" to "3" leaves my_state with its earlier text and matches
            // none of the grid branches below, so the grid keeps its previous adapter.
            if ("0".equals(MainApplication.userInfo.getMemberType())) {
                my_state.setText("e定用户");
            }else if("1".equals(MainApplication.userInfo.getMemberType())){
                my_state.setText("城市合伙人");
            }else if("2".equals(MainApplication.userInfo.getMemberType())){
                my_state.setText("城市分享者");
            }else if("3".equals(MainApplication.userInfo.getMemberType())){
                my_state.setText("VIP会员");
            }
            // Types "0" and "3" share the eight-item grid and show the apply text. Their third and
            // fourth status labels differ from those of types "1" and "2", but the order-list
            // index each status sends from onClick stays the same.
            if (MainApplication.userInfo.getMemberType().equals("0") || MainApplication.userInfo.getMemberType().equals("3")) {
                my_dfk_tv.setText("待付款");
                my_dlt_tv.setText("待量体");
                my_dfh_tv.setText("待确认");
                my_dqr_tv.setText("待评价");
                my_sqrz_tv.setVisibility(View.VISIBLE);
                int[] icons = {R.mipmap.my_shopping_cart,R.mipmap.my_gz,R.mipmap.my_sc,R.mipmap.my_address,R.mipmap.my_shdz,R.mipmap.my_fxm,R.mipmap.sub_icon,R.mipmap.my_lxkf};
                // Clearing first keeps repeated initData calls from appending a second set of
                // labels and bitmaps to the same lists.
                tvlist.clear();
                tvlist.add("购物车");
                tvlist.add("我的关注");
                tvlist.add("我的收藏");
                tvlist.add("收货地址");
                tvlist.add("申请入驻");
                tvlist.add("分享码");
                tvlist.add("预约记录");
                tvlist.add("联系客服");
                bitmaps.clear();
                for (int i=0;i<icons.length;i++){
                    Bitmap   bitmap = BitmapFactory.decodeResource(getResources(),icons[i]);
                    bitmaps.add(bitmap);
                }
                // A new adapter is built on each run, so any count set on the old adapter by
                // setNum is gone until the next NOTREAD reply.
                myServiceAdapter = new MyServiceAdapter(getContext(),bitmaps,tvlist);
                my_gridView.setAdapter(myServiceAdapter);
                my_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions follow tvlist's order: 0 cart, 1 FollowActivity, 2
                        // MyCollectionActivity, 3 ReceiveAddressActivity with source "1", 4 the
                        // apply request, 5 ShareQrActivity, 6 AppointRecordActivity, 7 the phone
                        // request. Reordering tvlist or icons means changing this mapping too.
                        if (position == 0) {
                            Intent intent = new Intent(getContext(), ShoppingCartActivity.class);
                            startActivity(intent);
                        } else if (position == 1) {
                            Intent intent = new Intent(getContext(), FollowActivity.class);
                            startActivity(intent);
                        } else if (position == 2) {
                            Intent intent = new Intent(getContext(), MyCollectionActivity.class);
                            startActivity(intent);
                        } else if (position == 3) {
                            Intent intent = new Intent(getContext(), ReceiveAddressActivity.class);
                            intent.putExtra("source","1");
                            startActivity(intent);
                        } else if (position == 4) {
                            // Only asks the server; the dialog appears from onSuccess for
                            // APPLYJOINBRFORE, whatever that reply contains.
                            getData();
                        }else if (position == 7) {
                            // Starts the ABOUTUS request; the phone dialog is shown from its
                            // reply, not here.
                            getTel();
                        } else if (position == 5) {
                            Intent intent = new Intent(getContext(), ShareQrActivity.class);
                            startActivity(intent);
                        }else if (position == 6) {
                            Intent intent = new Intent(getContext(), AppointRecordActivity.class);
                            startActivity(intent);
                        }
                    }
                });

            }else if ("1".equals(MainApplication.userInfo.getMemberType())) {
                my_dfk_tv.setText("待付款");
                my_dlt_tv.setText("待量体");
                my_dfh_tv.setText("待发货");
                my_dqr_tv.setText("待确认");
                my_sqrz_tv.setVisibility(View.GONE);
                int[] icons = {R.mipmap.my_gz, R.mipmap.my_sc,R.mipmap.my_fxm,R.mipmap.yuyue,R.mipmap.custommade_icon,R.mipmap.sub_icon,R.mipmap.my_lxkf};
                tvlist.clear();
                tvlist.add("我的关注");
                tvlist.add("我的收藏");
                tvlist.add("分享码");
                tvlist.add("预约量体师");
                tvlist.add("发起定制");
                tvlist.add("预约记录");
                tvlist.add("联系客服");
                bitmaps.clear();
                for (int i = 0; i < icons.length; i++) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), icons[i]);
                    bitmaps.add(bitmap);
                }
                myServiceAdapter = new MyServiceAdapter(getContext(), bitmaps, tvlist);
                my_gridView.setAdapter(myServiceAdapter);
                my_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Seven positions, 0 to 6, in tvlist's order: 3 opens
                        // AppointmentLtsActivity, 4 CustomMadeActivity, 5 BAppointRecordActivity,
                        // and 6 requests the phone number.
                        if (position == 0) {
                            Intent intent = new Intent(getContext(), FollowActivity.class);
                            startActivity(intent);
                        } else if (position == 1) {
                            Intent intent = new Intent(getContext(), MyCollectionActivity.class);
                            startActivity(intent);
                        } else if (position == 6) {
                            getTel();
                        } else if (position == 2) {
                            Intent intent = new Intent(getContext(), ShareQrActivity.class);
                            startActivity(intent);
                        } else if (position == 3) {
                            Intent intent = new Intent(getContext(), AppointmentLtsActivity.class);
                            startActivity(intent);
                        } else if (position == 4) {
                            Intent intent = new Intent(getContext(), CustomMadeActivity.class);
                            startActivity(intent);
                        }else if (position == 5) {
                            Intent intent = new Intent(getContext(), BAppointRecordActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }else if ("2".equals(MainApplication.userInfo.getMemberType())) {
                my_dfk_tv.setText("待付款");
                my_dlt_tv.setText("待量体");
                my_dfh_tv.setText("待发货");
                my_dqr_tv.setText("待确认");
                my_sqrz_tv.setVisibility(View.GONE);
                int[] icons = {R.mipmap.my_gz, R.mipmap.my_sc,R.mipmap.my_fxm,R.mipmap.custommade_icon,R.mipmap.sub_icon,R.mipmap.my_lxkf};
                tvlist.clear();
                tvlist.add("我的关注");
                tvlist.add("我的收藏");
                tvlist.add("分享码");
                tvlist.add("发起定制");
                tvlist.add("预约记录");
                tvlist.add("联系客服");
                bitmaps.clear();
                for (int i = 0; i < icons.length; i++) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), icons[i]);
                    bitmaps.add(bitmap);
                }
                myServiceAdapter = new MyServiceAdapter(getContext(), bitmaps, tvlist);
                my_gridView.setAdapter(myServiceAdapter);
                my_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            Intent intent = new Intent(getContext(), FollowActivity.class);
                            startActivity(intent);
                        } else if (position == 1) {
                            Intent intent = new Intent(getContext(), MyCollectionActivity.class);
                            startActivity(intent);
                        } else if (position == 5) {
                            getTel();
                        } else if (position == 2) {
                            Intent intent = new Intent(getContext(), ShareQrActivity.class);
                            startActivity(intent);
                        } else if (position == 3) {
                            Intent intent = new Intent(getContext(), CustomMadeActivity.class);
                            startActivity(intent);
                        } else if (position == 4) {
                            Intent intent = new Intent(getContext(), BAppointRecordActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
            // Runs for every logged-in member type, and only after the grid's adapter has been
            // replaced, so the NOTREAD reply's setNum reaches the adapter now on screen.
            getNotread();
        }else{//未登录状态
            my_name.setText("登录 | 注册");
            my_state.setVisibility(View.GONE);
            // Badges exist only after a NOTREAD reply; any that exist are zeroed so counts from
            // that reply do not stay on screen after logout.
            for (Badge b : new Badge[]{dfkBadge, dltBadge, dfhBadge, dqrBadge}) {
                if (b != null) b.setBadgeNumber(0);
            }
            // Same eight labels and icons as types "0" and "3", but the click listener below
            // ignores the position, so every cell only runs the login check.
            int[] icons = {R.mipmap.my_shopping_cart,R.mipmap.my_gz,R.mipmap.my_sc,R.mipmap.my_address,R.mipmap.my_shdz,R.mipmap.my_fxm,R.mipmap.sub_icon,R.mipmap.my_lxkf};
            tvlist.clear();
            tvlist.add("购物车");
            tvlist.add("我的关注");
            tvlist.add("我的收藏");
            tvlist.add("收货地址");
            tvlist.add("申请入驻");
            tvlist.add("分享码");
            tvlist.add("预约记录");
            tvlist.add("联系客服");
            bitmaps.clear();
            for (int i=0;i<icons.length;i++){
                Bitmap   bitmap = BitmapFactory.decodeResource(getResources(),icons[i]);
                bitmaps.add(bitmap);
            }
            myServiceAdapter = new MyServiceAdapter(getContext(),bitmaps,tvlist);
            my_gridView.setAdapter(myServiceAdapter);
            my_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    JumpLogin.getInstance().isLogin(getActivity());
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the login state each time the tab comes back to the foreground, so a login or
        // logout done elsewhere shows here without a pull.
        initData();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.my_apply_check://申请入驻
                if (JumpLogin.getInstance().isLogin(getActivity())) {
                    getData();
                }
                break;
            case R.id.my_name:
                if (MainApplication.isLogin.equals("0")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.enteralpha,R.anim.exitalpha);
                }
                break;
            case R.id.my_head:
                if (JumpLogin.getInstance().isLogin(getActivity())) {
                    startActivity(new Intent(getContext(),PersonDataActivity.class));
                }
                break;
            case R.id.my_set://设置
                if (JumpLogin.getInstance().isLogin(getActivity())) {
                    startActivity(new Intent(getContext(), SettingActivity.class));
                }
                break;
            // Member types "1" and "2" open the warehouse; every other type goes through the same
            // APPLYJOINBRFORE request and dialog as the apply entry.
            case R.id.my_warehouse:
                if (JumpLogin.getInstance().isLogin(getActivity())) {
                    if (MainApplication.userInfo.getMemberType().equals("1") || MainApplication.userInfo.getMemberType().equals("2")) {
                        startActivity(new Intent(getContext(),WarehouseActivity.class));
                    }else {
                        getData();
                    }
                }
                break;
            case R.id.my_wallet:
                if (JumpLogin.getInstance().isLogin(getActivity())) {
                    startActivity(new Intent(getContext(),MyWalletActivity.class));
                }

                break;
            case R.id.my_msg:
                if (JumpLogin.getInstance().isLogin(getActivity())) {
                    startActivity(new Intent(getContext(),MsgActivity.class));
                }

                break;
            case R.id.my_homepage:
                if (JumpLogin.getInstance().isLogin(getActivity())) {
                    startActivity(new Intent(getContext(),HomePageActivity.class));
                }

                break;
            case R.id.my_dfk://点击待付款
                if (JumpLogin.getInstance().isLogin(getActivity())) {
                    // The index extra picks the order list's filter: 1 to 4 match my_dfk, my_dlt,
                    // my_dfh and my_dqr in that order, and 0 goes with my_order.
                    intent = new Intent(getContext(), OrderListActivity.class);
                    intent.putExtra("index", 1);
                    startActivity(intent);
                }
                break;
            case R.id.my_dlt://点击待量体
                if (JumpLogin.getInstance().isLogin(getActivity())) {
                    intent = new Intent(getContext(), OrderListActivity.class);
                    intent.putExtra("index", 2);
                    startActivity(intent);
                }
                break;
            case R.id.my_dfh://点击待发货
                if (JumpLogin.getInstance().isLogin(getActivity())) {
                    intent = new Intent(getContext(), OrderListActivity.class);
                    intent.putExtra("index", 3);
                    startActivity(intent);
                }
                break;
            case R.id.my_dqr://点击待确认
                if (JumpLogin.getInstance().isLogin(getActivity())) {
                    intent = new Intent(getContext(), OrderListActivity.class);
                    intent.putExtra("index", 4);
                    startActivity(intent);
                }
                break;
            case R.id.my_order://点击全部订单
                if (JumpLogin.getInstance().isLogin(getActivity())) {
                    intent = new Intent(getContext(), OrderListActivity.class);
                    intent.putExtra("index", 0);
                    startActivity(intent);
                }
                break;
        }
    }
    /**
     * Builds a new dialog from warehouse_dialog on each call. Cancel just closes it; the create
     * entry opens EnterActivity with source "1" and then closes it.
     */
    private void showPasswordSetDailog() {

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        View view = View.inflate(getActivity(), R.layout.warehouse_dialog,null);

        // Zero spacing on all four sides lets the inflated layout fill the dialog's content area.
        dialog.setView(view,0,0,0,0);


        TextView cancel_tv = (TextView)view.findViewById(R.id.cancel_tv);
        TextView create_warehouse = (TextView)view.findViewById(R.id.create_warehouse);

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        create_warehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),EnterActivity.class);
                intent.putExtra("source", "1");
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses the same Token/UserId body as the other requests; the NOTREAD reply fills the four
     * badges and the grid's count.
     */
    private void getNotread(){

        Map<String,String> params = new HashMap<>();
        params.put("Token", (MainApplication.tokenBean == null) ? "" : MainApplication.tokenBean.getToken());
        params.put("UserId", (MainApplication.tokenBean == null) ? "" : MainApplication.tokenBean.getUserId());
        String json = JsonHelper.parserObject2Json(params);
        new OkHttpUtils(this, NetWorkAction.NOTREAD,json).post();
    }
    /**
     * Creates a QBadgeView bound to target only when old is null, so each label keeps one badge
     * across replies. The caller must store the returned badge back in its field, or the next call
     * would bind a second badge to the same view.
     */
    private Badge showBadge(Badge old, TextView target, int num) {
        if (old == null) {
            old = new QBadgeView(getContext()).bindTarget(target).setExactMode(false).setShowShadow(false);
        }
        return old.setBadgeNumber(num);
    }
    /**
     * The number is not cached: each tap on the contact entry asks the server again, and the
     * dialog waits for that reply.
     */
    private void getTel(){
        Map<String,String> params = new HashMap<>();
        params.put("Token", (MainApplication.tokenBean == null) ? "" : MainApplication.tokenBean.getToken());
        params.put("UserId", (MainApplication.tokenBean == null) ? "" : MainApplication.tokenBean.getUserId());
        String json = JsonHelper.parserObject2Json(params);
        new OkHttpUtils(this, NetWorkAction.ABOUTUS,json).post();
    }

    /**
     * Called by the apply entry, by the grid's apply cell for types "0" and "3", and by the
     * warehouse entry for types other than "1" and "2".
     */
    private void getData(){
        Map<String,String> params = new HashMap<>();
        params.put("Token", (MainApplication.tokenBean == null) ? "" : MainApplication.tokenBean.getToken());
        params.put("UserId", (MainApplication.tokenBean == null) ? "" : MainApplication.tokenBean.getUserId());
        String json = JsonHelper.parserObject2Json(params);
        new OkHttpUtils(this, NetWorkAction.APPLYJOINBRFORE,json).post();
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        // All four request kinds share this one callback, so the action is the only way to tell
        // which request a reply belongs to.
        switch (action){
            case APPLYJOINBRFORE:
                // The reply body is not read; any successful reply opens the dialog.
                showPasswordSetDailog();
                break;
            case ABOUTUS:
                List<AboutUsBean> usBeans = JsonHelper.parserJson2List(json,new TypeToken<ArrayList<AboutUsBean>>(){}.getType());
                // A null or empty list shows nothing and leaves kefutel at its previous value.
                if (usBeans != null && usBeans.size() > 0) {
                    kefutel = usBeans.get(0).getKefuTel();
                    // kefutel is assigned before the dialog opens, so the confirm listener dials
                    // the number just received.
                    DialogUtils.getInstance().setMyViewClickListener(onCusClickListener)
                            .showDialog(getContext(), "提示", "是否确定拨打客服电话"+kefutel);
                }
                break;
            case USERINFO:
                CommonUtils.savaJsonData(action,json);
                // The reply must hold at least one UserInfo; the first one replaces the global
                // user, and initData then redraws the whole tab from it.
                MainApplication.userInfo = JsonHelper.<UserInfo>parserJson2List(json,new TypeToken<ArrayList<UserInfo>>(){}.getType()).get(0);
                initData();
                // Ended only after initData has redrawn the views, so the spinner closes once the
                // new data is shown.
                myScrollview.onRefreshComplete();
                break;
            case NOTREAD:
                List<String> notreads = JsonHelper.parserJson2List(json,new TypeToken<ArrayList<String>>(){}.getType());
                // The response must be a list of at least five numeric strings, in this order: the
                // counts for the four order-status labels (dfk, dlt, dfh, dqr), then the count
                // shown on the service grid. Each label gets one QBadgeView, created on the first
                // call and updated on later calls; the badge field holds the dqr one. Non-exact mode caps large
                // counts, so 150 shows as 99+.
                if (notreads != null) {
                    dfkBadge = showBadge(dfkBadge, my_dfk_tv, Integer.parseInt(notreads.get(0)));
                    dltBadge = showBadge(dltBadge, my_dlt_tv, Integer.parseInt(notreads.get(1)));
                    dfhBadge = showBadge(dfhBadge, my_dfh_tv, Integer.parseInt(notreads.get(2)));
                    dqrBadge = showBadge(dqrBadge, my_dqr_tv, Integer.parseInt(notreads.get(3)));
                    badge = dqrBadge;
                       //service gv
                    myServiceAdapter.setNum(Integer.parseInt(notreads.get(4)));
                }
                break;

        }
    }

    @Override
    public void onFail(NetWorkAction action, String message) {
        // Any failed request shows its message and ends the spinner, whether or not a refresh was
        // in progress.
        MyToast.showText(message);
        myScrollview.onRefreshComplete();
    }

    /**
     * An inner, non-static class, so at click time it reads this fragment's kefutel and calls its
     * startActivity and getActivity.
     */
    class OnCusClickListenerImpl implements DialogUtils. OnMyViewClickListener{

        /**
         * ACTION_CALL dials immediately, so the dialog shown for ABOUTUS is the only confirmation
         * step. CALL_PHONE is asked for first, as startActivity throws SecurityException without it.
         */
        @SuppressLint("MissingPermission")
        @Override
        public void onConfirmClick() {
            if (!Utils.canCall(getActivity())) {
                return;
            }
            Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+kefutel));
            startActivity(intent);
            // Reached only once the call has been started; when canCall returns false the method
            // returns earlier and the dialog stays open.
            DialogUtils.getInstance().getBuilder().dismiss();

        }
    }

}
