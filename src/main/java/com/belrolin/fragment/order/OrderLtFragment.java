/*
 * Shows one page at a time of orders in a pull-to-refresh list, and picks one of four order-list
 * requests from the member type and the isDzChoose flag. Each request posts the same JSON body:
 * token, user id, the current page, page size 10 and type 3. onSuccess parses the reply and
 * appends it to the shared mList, then binds or refreshes the matching adapter. It also attaches
 * click and refresh listeners that repeat that same request. Becoming visible, or returning from a
 * started activity, resets page and mList before the first request. The spinner is ended after
 * every success or failure.
 */
package com.belrolin.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrolin.R;
import com.belrolin.activity.AllGoodsActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.custommade.OrderDzDetailsActivity;
import com.belrolin.activity.order.NewOrderDetailsActivity;
import com.belrolin.activity.order.OrderDetailsActivity;
import com.belrolin.activity.order.OrderStoreDetailsActivity;
import com.belrolin.activity.order.ShowTimeChooseActivity;
import com.belrolin.adapter.OrderAdapter;
import com.belrolin.adapter.OrderDzAdapter;
import com.belrolin.adapter.OrderStoreAdapter;
import com.belrolin.bean.order.OrderBean;
import com.belrolin.net.AsyncHttpCallBack;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.net.RequestGeneration;
import com.belrolin.utils.MyToast;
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

/**
 * The fragment is its own network callback. Each request hands it over through generation.wrap, so
 * replies come back to onSuccess or onFail, which switch on the NetWorkAction.
 */
public class OrderLtFragment extends Fragment implements AsyncHttpCallBack {
    /**
     * Item positions reported by this list are used minus one when indexing mList, except in the
     * store adapter's button callback, which reads the position from the view tag.
     */
    private PullToRefreshListView orderLtListView = null;
    private OrderAdapter mAdapter = null;
    /**
     * The store-order path and the share-order path both build and reuse this one adapter.
     */
    private OrderStoreAdapter orderStoreAdapter;
    private LinearLayout no_list;
    private Button goto_shop_btn;
    private OrderDzAdapter orderDzAdapter;
    /**
     * This single list backs every adapter created here. Appending to it or clearing it, then
     * calling notifyAdapters, updates whichever adapter is currently bound.
     */
    private List<OrderBean> mList = new ArrayList<>();
    /**
     * The next page index to request. It starts at 1 and each successful reply increments it
     * before parsing, so right after the first page it equals 2.
     */
    private int page=1;
    /**
     * Every callback is wrapped by this object; setUserVisibleHint calls next() on it before
     * reloading.
     */
    private final RequestGeneration generation = new RequestGeneration();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.order_all_fragment,container,false);
        orderLtListView=(PullToRefreshListView)view.findViewById(R.id.orderListView);
        // Both pull directions are enabled here, but the refresh listeners are only attached
        // inside onSuccess, so pulls do nothing until a first reply has been handled.
        orderLtListView.setMode(PullToRefreshBase.Mode.BOTH);
         // no_list is the empty-state layout. goto_shop_btn inside it is shown with a click
         // listener only on the plain order path.
         no_list = (LinearLayout)view.findViewById(R.id.no_list);
         goto_shop_btn = (Button) view.findViewById(R.id.goto_shop_btn);



        return view;
    }

    /**
     * Requests the plain order list for the current page. When tokenBean is null, Token and UserId
     * are sent as empty strings; page is read at call time, so a pull-up asks for whatever page
     * onSuccess last advanced to.
     */
    private void getData(){
        Map<String,String> map=new HashMap<>();
        map.put("Token",MainApplication.tokenBean==null?"":MainApplication.tokenBean.getToken());
        map.put("UserId",MainApplication.tokenBean==null?"":MainApplication.tokenBean.getUserId());
        map.put("PageIndex",""+page);
        map.put("PageSize","10");
        map.put("Type","3");

        String data = JsonHelper.parserObject2Json(map) ;
        new OkHttpUtils(generation.wrap(this),NetWorkAction.ORDER_LIST,data).post();
    }
    /**
     * Builds the same body as getData but posts it to the store-order action.
     */
    private void getStoreData(){
        Map<String,String> map=new HashMap<>();
        map.put("Token",MainApplication.tokenBean==null?"":MainApplication.tokenBean.getToken());
        map.put("UserId",MainApplication.tokenBean==null?"":MainApplication.tokenBean.getUserId());
        map.put("PageIndex",""+page);
        map.put("PageSize","10");
        map.put("Type","3");

        String data = JsonHelper.parserObject2Json(map) ;
        new OkHttpUtils(generation.wrap(this),NetWorkAction.STORORDER_LIST,data).post();
    }
    /**
     * Builds the same body as getData but posts it to the share-order action.
     */
    private void getShareData(){
        Map<String,String> map=new HashMap<>();
        map.put("Token",MainApplication.tokenBean==null?"":MainApplication.tokenBean.getToken());
        map.put("UserId",MainApplication.tokenBean==null?"":MainApplication.tokenBean.getUserId());
        map.put("PageIndex",""+page);
        map.put("PageSize","10");
        map.put("Type","3");


        String data = JsonHelper.parserObject2Json(map) ;
        new OkHttpUtils(generation.wrap(this),NetWorkAction.SHAREORDER_LIST,data).post();
    }
    /**
     * Builds the same body as getData but posts it to the QR order action, whose reply is parsed
     * as a flat array in onSuccess.
     */
    private void getDzData(){
        Map<String,String> map=new HashMap<>();
        map.put("Token",MainApplication.tokenBean==null?"":MainApplication.tokenBean.getToken());
        map.put("UserId",MainApplication.tokenBean==null?"":MainApplication.tokenBean.getUserId());
        map.put("PageIndex",""+page);
        map.put("PageSize","10");
        map.put("Type","3");



        String data = JsonHelper.parserObject2Json(map) ;
        new OkHttpUtils(generation.wrap(this),NetWorkAction.QRORDERLIST,data).post();
    }
    /**
     * Handles all four list replies the same way: advance page, parse, append to mList, bind or
     * refresh an adapter, then replace the click and refresh listeners. The refresh listeners
     * re-issue the same request type.
     */
    @Override
    public void onSuccess(NetWorkAction action, String result) {
        switch (action){
            case ORDER_LIST:
//                订单列表获取
                page++;
                // The reply is parsed as an array of order arrays, and only the first inner array
                // is used. For [[{A},{B}],[{C}]], A and B are appended and C is dropped.
                Type type1 = new TypeToken<ArrayList<List<OrderBean>>>() {
                }.getType();
                List<List<OrderBean>> listOrder =  new Gson().fromJson(result, type1);
                // Gson yields null for an empty body, which leads to the empty state below.
                if (listOrder!=null) {
                    List<OrderBean> mlist = listOrder.get(0);
                    mList.addAll(mlist);
                    // This tests the accumulated list, not the new page, so an empty second page
                    // still keeps the earlier orders on screen.
                    if (mList != null && mList.size() != 0) {
                        no_list.setVisibility(View.GONE);
                        orderLtListView.setVisibility(View.VISIBLE);
                        // A new adapter over mList is set for the first page; later pages only
                        // refresh it, so earlier pages stay visible after a pull-up.
                        if (mAdapter == null || page == 2) {
                            mAdapter = new OrderAdapter(getContext(), mList);
                            orderLtListView.setAdapter(mAdapter);
                        } else {
                            notifyAdapters();
                        }
                    } else {
                        // Only the plain order path shows the shop button; tapping it opens
                        // AllGoodsActivity.
                        goto_shop_btn.setVisibility(View.VISIBLE);
                        no_list.setVisibility(View.VISIBLE);
                        orderLtListView.setVisibility(View.GONE);
                        goto_shop_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(),AllGoodsActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                    // IsStore "0" opens NewOrderDetailsActivity and any other value opens
                    // OrderDetailsActivity. Both receive the clicked order's id as OrderId.
                    orderLtListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if(mList.get(position-1).getIsStore().equals("0")){
                                Intent intent = new Intent(getContext(),NewOrderDetailsActivity.class);
                                intent.putExtra("OrderId",mList.get(position-1).getId());
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(getContext(),OrderDetailsActivity.class);
                                intent.putExtra("OrderId",mList.get(position-1).getId());
                                startActivity(intent);
                            }

                        }
                    });
                    // Pull-down restarts from page 1 with an emptied list. Pull-up fetches the
                    // page already advanced by the last success; for example, after page 1 loads,
                    // page is 2 and pull-up requests PageIndex 2.
                    orderLtListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                            page=1;
                            mList.clear();
                            notifyAdapters();
                            getData();
                        }

                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                            getData();
                        }
                    });
                }else{
                    no_list.setVisibility(View.VISIBLE);
                    orderLtListView.setVisibility(View.GONE);
                }
                break;
            // Store orders use the same nested-array parsing as the plain list but bind
            // OrderStoreAdapter.
            case STORORDER_LIST:
//            门店订单列表获取
                page++;
                Type type2 = new TypeToken<ArrayList<List<OrderBean>>>() {
                }.getType();
                List<List<OrderBean>> storeListOrder =  new Gson().fromJson(result, type2);
                if (storeListOrder!=null) {
                    List<OrderBean> mlist = storeListOrder.get(0);
                mList.addAll(mlist);
                if (mList != null && mList.size() != 0) {
                    no_list.setVisibility(View.GONE);
                    orderLtListView.setVisibility(View.VISIBLE);

                    // On the first page (page == 2 after the increment), a fresh adapter over
                    // mList is bound; later pages only notify it.
                    if (orderStoreAdapter == null || page == 2) {
                        orderStoreAdapter = new OrderStoreAdapter(getContext(), mList);
                        orderLtListView.setAdapter(orderStoreAdapter);
                    } else {
                        notifyAdapters();
                    }
                    // Button taps inside a row arrive here with the row index in the view tag. For
                    // status "1" or "2", the status button opens ShowTimeChooseActivity with
                    // request code 5, and its return goes to onActivityResult, which reloads the
                    // list.
                    orderStoreAdapter.setItemOnClickerListener(new OrderStoreAdapter.OnItemOnClickerListener() {
                        @Override
                        public void itemClick(View v) {
                            final int position=(int)v.getTag();
                            switch (v.getId()){
                                case R.id.order_status_btn:
                                    if (mList.get(position).getOrderStatus().equals("2")|| mList.get(position).getOrderStatus().equals("1")) {
                                        Intent intent = new Intent(getContext(),ShowTimeChooseActivity.class);
                                        intent.putExtra("orderId",mList.get(position).getId());
                                        startActivityForResult(intent,5);
                                    }
                                    break;
                            }
                        }
                    });
                } else {
                    // Store and share paths hide the shop button in their empty state.
                    goto_shop_btn.setVisibility(View.GONE);
                    no_list.setVisibility(View.VISIBLE);
                    orderLtListView.setVisibility(View.GONE);
                }
                // Every store order opens OrderStoreDetailsActivity, whatever its IsStore value.
                orderLtListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getContext(),OrderStoreDetailsActivity.class);
                            intent.putExtra("OrderId",mList.get(position-1).getId());
                            startActivity(intent);
                    }
                });
                orderLtListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        page=1;
                        mList.clear();
                        notifyAdapters();
                        getStoreData();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        getStoreData();
                    }
                });
            }else{
                goto_shop_btn.setVisibility(View.GONE);
                no_list.setVisibility(View.VISIBLE);
                orderLtListView.setVisibility(View.GONE);
            }
                break;
                  //            分享订单列表获取
            case SHAREORDER_LIST:
                // Share orders reuse OrderStoreAdapter and the nested-array parsing. No row button
                // listener is set on this path.
                page++;
                Type type3 = new TypeToken<ArrayList<List<OrderBean>>>() {
                }.getType();
                List<List<OrderBean>> shareListOrder =  new Gson().fromJson(result, type3);

                if (shareListOrder!=null) {
                    List<OrderBean> mlist = shareListOrder.get(0);
                mList.addAll(mlist);
                if (mList != null && mList.size() != 0) {
                    no_list.setVisibility(View.GONE);
                    orderLtListView.setVisibility(View.VISIBLE);

                    if (orderStoreAdapter == null || page == 2) {
                        orderStoreAdapter = new OrderStoreAdapter(getContext(), mList);
                        orderLtListView.setAdapter(orderStoreAdapter);
                    } else {
                        notifyAdapters();
                    }
                }else{
                    goto_shop_btn.setVisibility(View.GONE);
                    no_list.setVisibility(View.VISIBLE);
                    orderLtListView.setVisibility(View.GONE);
                }
                // Share orders open the same store-order detail screen as the store path.
                orderLtListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getContext(),OrderStoreDetailsActivity.class);
                        intent.putExtra("OrderId",mList.get(position-1).getId());
                        startActivity(intent);
                    }
                });
                orderLtListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        page=1;
                        mList.clear();
                        notifyAdapters();
                        getShareData();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        getShareData();
                    }
                });
            }else{
                goto_shop_btn.setVisibility(View.GONE);
                no_list.setVisibility(View.VISIBLE);
                orderLtListView.setVisibility(View.GONE);
            }
                break;
            // QR orders come back as a flat array of orders, so the whole parsed list is appended
            // with no get(0).
            case QRORDERLIST:
//            定制订单列表获取
                page++;
                Type type5 = new TypeToken<ArrayList<OrderBean>>
              () {
                }.getType();
                List<OrderBean> dzlistOrder =  new Gson().fromJson(result, type5);
                if (dzlistOrder!=null) {
                    mList.addAll(dzlistOrder);
                    if (mList != null && mList.size() != 0) {
                        no_list.setVisibility(View.GONE);
                        orderLtListView.setVisibility(View.VISIBLE);
                        // OrderDzAdapter is bound on the first page and only notified on later
                        // pages.
                        if (orderDzAdapter == null || page == 2) {
                            orderDzAdapter = new OrderDzAdapter(getContext(), mList);
                            orderLtListView.setAdapter(orderDzAdapter);
                        } else {
                            notifyAdapters();
                        }
                        // Both pull directions are set again after a non-empty QR reply.
                        orderLtListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        goto_shop_btn.setVisibility(View.GONE);
                        no_list.setVisibility(View.VISIBLE);
                        orderLtListView.setVisibility(View.GONE);
                    }
                    // QR orders open OrderDzDetailsActivity with the clicked order's id.
                    orderLtListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getContext(),OrderDzDetailsActivity.class);
                            intent.putExtra("OrderId",mList.get(position-1).getId());
                            startActivity(intent);
                        }
                    });
                    // Pull-down resets to page 1 and pull-up requests the next page, both through
                    // getDzData.
                    orderLtListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                            page=1;
                            mList.clear();
                            notifyAdapters();
                            getDzData();
                        }

                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                            getDzData();
                        }
                    });
                }else{
                    goto_shop_btn.setVisibility(View.GONE);
                    no_list.setVisibility(View.VISIBLE);
                    orderLtListView.setVisibility(View.GONE);
                }
                break;


        }
    // Runs after every action, including the null-reply branches, so the pull spinner always
    // stops.
    orderLtListView.onRefreshComplete();
    }

    /**
     * A failure of the three other list actions shows the error text as a toast. A QR list failure
     * shows nothing, but the refresh spinner is still stopped.
     */
    @Override
    public void onFail(NetWorkAction action, String error) {
        switch (action){
            case ORDER_LIST:
            case STORORDER_LIST:
                case SHAREORDER_LIST:
                MyToast.showText(error);

                break;

        }
        orderLtListView.onRefreshComplete();

    }
    /**
     * Each time the fragment becomes visible, the list is reset and reloaded. Member type "1"
     * loads store orders and "2" loads share orders, unless isDzChoose is set, in which case both
     * load QR orders. Any other type loads the plain list.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // Advances the request generation before the reset, and only on this path.
            generation.next();
            page=1;
            mList.clear();
            // Notifying after the clear keeps any bound adapter from showing rows that mList no
            // longer holds.
            notifyAdapters();
            //根据用户类型加载不同数据

            if(MainApplication.userInfo.getMemberType().equals("1")){
                //门店
                if (MainApplication.isDzChoose){
                    getDzData();

                }else{
                    getStoreData();

                }

            }else if(MainApplication.userInfo.getMemberType().equals("2")){
                if (MainApplication.isDzChoose){
                    getDzData();

                }else{
                    getShareData();

                }
            }else{
                getData();
            }
        }
    }

    /**
     * Every adapter that has been built gets notified, because which one is bound to the list
     * depends on the last path that succeeded.
     */
    private void notifyAdapters() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        if (orderStoreAdapter != null) orderStoreAdapter.notifyDataSetChanged();
        if (orderDzAdapter != null) orderDzAdapter.notifyDataSetChanged();
    }

    /**
     * Any returning activity triggers a full reload, whatever the request or result code. It uses
     * the same member-type choice as setUserVisibleHint but without advancing the generation.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        page=1;
        mList.clear();
        notifyAdapters();
        //根据用户类型加载不同数据

        if(MainApplication.userInfo.getMemberType().equals("1")){
            //门店
            if (MainApplication.isDzChoose){
                getDzData();

            }else{
                getStoreData();

            }

        }else if(MainApplication.userInfo.getMemberType().equals("2")){
            if (MainApplication.isDzChoose){
                getDzData();

            }else{
                getShareData();

            }
        }else{
            getData();
        }
    }
}
