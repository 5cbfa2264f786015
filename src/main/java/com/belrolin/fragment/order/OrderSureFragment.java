/*
 * Shows one tab of the user's orders in a pull-to-refresh list, loaded page by page from one of
 * four order endpoints. The endpoint is chosen by member type and the MainApplication.isDzChoose
 * flag. Becoming visible, returning from a started activity, or confirming receipt of an order
 * resets page to 1, clears mList and posts the first request. Each successful list reply arrives
 * in onSuccess, which appends to mList, bumps page, attaches the matching adapter and rewires row
 * clicks and pull gestures to the endpoint that answered. page, mList and the three adapters are
 * shared by every path, so the endpoint that answered last decides what the list shows and what
 * the next pull fetches.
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
import com.belrolin.activity.order.UploadMeasureIdActivity;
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

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderSureFragment extends Fragment implements AsyncHttpCallBack {
    private PullToRefreshListView orderSureListView = null;
    private OrderAdapter mAdapter = null;
    private OrderStoreAdapter orderStoreAdapter;
    private OrderDzAdapter orderDzAdapter;
    /**
     * Holds rows from whichever endpoint loaded last, and every adapter is built with it, so each
     * reset clears it and then calls notifyAdapters.
     */
    private List<OrderBean> mList = new ArrayList<OrderBean>();
    /**
     * Next page to request. Each successful list reply increments it, so it equals 2 right after
     * the first page arrives, which is the cue to build a fresh adapter.
     */
    private int page = 1;
    /**
     * List requests are posted through generation.wrap, and generation.next is called each time
     * the tab becomes visible; the take-good request is posted without it.
     */
    private final RequestGeneration generation = new RequestGeneration();
    private LinearLayout no_list;
    private Button goto_shop_btn;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_all_fragment,container,false);
        orderSureListView = (PullToRefreshListView) view.findViewById(R.id.orderListView);
        // BOTH enables pull-down and pull-up gestures, but their handlers are only set once a list
        // reply arrives in onSuccess.
        orderSureListView.setMode(PullToRefreshBase.Mode.BOTH);
        no_list  = (LinearLayout) view.findViewById(R.id.no_list);
        goto_shop_btn = (Button) view .findViewById(R.id.goto_shop_btn);
        return view;
    }

    /**
     * Posts the current page of the regular order list with Type 5 and a page size of 10,
     * serialized from the map to a JSON body. Token and UserId fall back to empty strings when
     * MainApplication.tokenBean is null. The reply returns under ORDER_LIST.
     */
    private void getData(){
        Map<String, String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken() );
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId() );
        map.put("PageIndex",page+"");
        map.put("PageSize","10");
        map.put("Type","5");
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(generation.wrap(this), NetWorkAction.ORDER_LIST,json).post();
    }
    /**
     * Same body as getData but with Type 4, answered under STORORDER_LIST.
     */
    private void getStoreData(){
        Map<String, String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken() );
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId() );
        map.put("PageIndex",page+"");
        map.put("PageSize","10");
        map.put("Type","4");
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(generation.wrap(this), NetWorkAction.STORORDER_LIST,json).post();
    }
    /**
     * Same body as getStoreData, answered under SHAREORDER_LIST.
     */
    private void getShareData(){
        Map<String, String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken() );
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId() );
        map.put("PageIndex",page+"");
        map.put("PageSize","10");
        map.put("Type","4");
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(generation.wrap(this), NetWorkAction.SHAREORDER_LIST,json).post();
    }
    /**
     * Same body as getStoreData, answered under QRORDERLIST, whose reply is a flat array rather
     * than a nested one.
     */
    private void getDzData() {
        Map<String, String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("PageIndex", page + "");
        map.put("PageSize", "10");
        map.put("Type", "4");
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(generation.wrap(this), NetWorkAction.QRORDERLIST, json).post();
    }

    /**
     * Confirms receipt of the order with the given id. A successful reply triggers a full reload
     * in onSuccess.
     */
    private void takeGood(String string){
        Map<String, String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken() );
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId() );
        map.put("OrderId",string);
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(this, NetWorkAction.ORDER_TAKEGOOD,json).post();
    }


    /**
     * Dispatches on the action that answered. Each list branch first bumps page, then appends the
     * page to mList, then re-registers the click and refresh listeners, so later gestures go to
     * the same endpoint.
     */
    @Override
    public void onSuccess(NetWorkAction netWorkAction, String result) {
        switch (netWorkAction){
            case ORDER_TAKEGOOD:
                // After a receipt confirmation the list reloads from page 1, with the endpoint
                // chosen from member type alone: 1 is the store list, 2 the share list, and
                // anything else the regular list.
                page = 1;
                mList.clear();
                notifyAdapters();
                if (MainApplication.userInfo.getMemberType().equals("1")) {
                    getStoreData();
                }else if(MainApplication.userInfo.getMemberType().equals("2")){
                    getShareData();
                }else {
                    getData();
                }
                break;
            case ORDER_LIST:
                page ++;
                // The reply is a JSON array of arrays, and only the first inner array holds the
                // orders used here.
                Type type = new TypeToken<ArrayList<List<OrderBean>>>(){}.getType();
                Gson gson = new Gson();
                List<List<OrderBean>> listList = gson.fromJson(result,type);
                if (listList!=null) {
                    List<OrderBean> orderBeanList = listList.get(0);
                    mList.addAll(orderBeanList);
                    // An empty list after appending means no orders on any page loaded so far, so
                    // the empty view shows with a button that opens AllGoodsActivity.
                    if (mList == null || mList.size() == 0){
                        goto_shop_btn.setVisibility(View.VISIBLE);

                        no_list.setVisibility(View.VISIBLE);
                        orderSureListView.setVisibility(View.GONE);
                        goto_shop_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), AllGoodsActivity.class);
                                startActivity(intent);
                            }
                        });
                    }else{
                        no_list.setVisibility(View.GONE);
                        orderSureListView.setVisibility(View.VISIBLE);
                        // Example: the first load sends PageIndex 1 and page becomes 2 here, so a
                        // new OrderAdapter is set. A pull-up then sends PageIndex 2, page becomes
                        // 3, and the existing adapter is only notified.
                        if (mAdapter == null || page == 2) {
                            mAdapter=new OrderAdapter(getContext(),mList);
                            orderSureListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        // Set again on every reply, because the adapter may just have been
                        // replaced.
                        mAdapter.setItemOnClickerListener(new OrderAdapter.OnItemOnClickerListener() {
                            @Override
                            public void itemClick(View v) {
                                // The button's tag holds its row index in mList, so the status
                                // button sends that order's id to takeGood.
                                int index = (int) v.getTag();
                                switch (v.getId()){
                                    case R.id.order_status_btn:

                                        String id = mList.get(index).getId();
                                        takeGood(id);
                                        break;
                                }

                            }
                        });
                    }
                    orderSureListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position runs one ahead of mList, hence position-1. Orders whose
                            // IsStore is "0" open NewOrderDetailsActivity, and all others open
                            // OrderDetailsActivity.
                            if(mList.get(position-1).getIsStore().equals("0")) {
                                Intent intent = new Intent(getContext(), NewOrderDetailsActivity.class);
                                intent.putExtra("OrderId", mList.get(position - 1).getId());
                                startActivity(intent);
                            }else {
                                Intent intent = new Intent(getContext(), OrderDetailsActivity.class);
                                intent.putExtra("OrderId", mList.get(position - 1).getId());
                                startActivity(intent);
                            }
                        }
                    });
                    orderSureListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                            // Pull-down restarts at page 1. Pull-up requests the current page,
                            // which onSuccess has already moved past the last page loaded.
                            page = 1;
                            mList.clear();
                            notifyAdapters();
                            getData();
                        }

                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                            getData();
                        }
                    });
                }else {
                    // When the reply parses to null, the empty view shows without changing the
                    // shop button's visibility.
                    no_list.setVisibility(View.VISIBLE);
                    orderSureListView.setVisibility(View.GONE);
                }
                break;
            case STORORDER_LIST:
                page ++;
                type = new TypeToken<ArrayList<List<OrderBean>>>(){}.getType();
                gson = new Gson();
                listList = gson.fromJson(result,type);
                if (listList != null) {
                    List<OrderBean> orderBeanList = listList.get(0);
                    mList.addAll(orderBeanList);
                    if (mList == null || mList.size() == 0){
                        // Store members get no shop button in the empty view.
                        goto_shop_btn.setVisibility(View.GONE);
                        no_list.setVisibility(View.VISIBLE);
                        orderSureListView.setVisibility(View.GONE);
                    }else{
                        no_list.setVisibility(View.GONE);
                        orderSureListView.setVisibility(View.VISIBLE);
                        // Same page-2 rule as the regular list: a new OrderStoreAdapter on the
                        // first page, a notify on later pages.
                        if (orderStoreAdapter == null || page == 2) {
                            orderStoreAdapter = new OrderStoreAdapter(getContext(),mList);
                            orderSureListView.setAdapter(orderStoreAdapter);
                        } else {
                            orderStoreAdapter.notifyDataSetChanged();
                        }
                        orderStoreAdapter.setItemOnClickerListener(new OrderStoreAdapter.OnItemOnClickerListener() {
                            @Override
                            public void itemClick(View v) {
                                int index = (int) v.getTag();
                                switch (v.getId()){
                                    case R.id.order_status_btn:
                                        // Only orders with status "11" react to the button. Their
                                        // goods list and id go to UploadMeasureIdActivity, started
                                        // with request code 9, so onActivityResult reloads the
                                        // list when it returns.
                                        if (mList.get(index).getOrderStatus().equals("11")){
                                            Intent intent = new Intent(getContext(), UploadMeasureIdActivity.class);
                                            intent.putExtra("goodlist", (Serializable) mList.get(index).getGoodsList());
                                            intent.putExtra("orderId",mList.get(index).getId());
                                            startActivityForResult(intent,9);
                                        }
                                        break;
                                }
                            }
                        });
                    }
                    // Store orders always open OrderStoreDetailsActivity, using the same
                    // position-1 offset.
                    orderSureListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getContext(), OrderStoreDetailsActivity.class);
                            intent.putExtra("OrderId",mList.get(position-1).getId());
                            startActivity(intent);
                        }
                    });
                    orderSureListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                            page = 1;
                            mList.clear();
                            notifyAdapters();
                            getStoreData();
                        }

                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                            getStoreData();
                        }
                    });
                }else {
                    goto_shop_btn.setVisibility(View.GONE);
                    no_list.setVisibility(View.VISIBLE);
                    orderSureListView.setVisibility(View.GONE);
                }
                break;
            case SHAREORDER_LIST:
                page ++;
                type = new TypeToken<ArrayList<List<OrderBean>>>(){}.getType();
                gson = new Gson();
                listList = gson.fromJson(result,type);
                if (listList != null) {
                    List<OrderBean> orderBeanList = listList.get(0);
                    mList.addAll(orderBeanList);
                    if (mList == null || mList.size() == 0){
                        goto_shop_btn.setVisibility(View.GONE);
                        no_list.setVisibility(View.VISIBLE);
                        orderSureListView.setVisibility(View.GONE);
                    }else{
                        no_list.setVisibility(View.GONE);
                        orderSureListView.setVisibility(View.VISIBLE);
                        // Share orders reuse the store adapter and the store details screen but
                        // get no button listener.
                        if (orderStoreAdapter == null || page == 2) {
                            orderStoreAdapter = new OrderStoreAdapter(getContext(),mList);
                            orderSureListView.setAdapter(orderStoreAdapter);
                        } else {
                            orderStoreAdapter.notifyDataSetChanged();
                        }
                    }
                    orderSureListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getContext(), OrderStoreDetailsActivity.class);
                            intent.putExtra("OrderId",mList.get(position-1).getId());
                            startActivity(intent);
                        }
                    });
                    orderSureListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                            page = 1;
                            mList.clear();
                            notifyAdapters();
                            getShareData();
                        }

                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                            getShareData();
                        }
                    });
                }else {
                    goto_shop_btn.setVisibility(View.GONE);
                    no_list.setVisibility(View.VISIBLE);
                    orderSureListView.setVisibility(View.GONE);
                }
                break;
            case QRORDERLIST:
                page++;
                // This endpoint returns a flat array of orders, so the whole parsed list is
                // appended.
                type = new TypeToken<ArrayList<OrderBean>>() {
                }.getType();
                gson = new Gson();
                List<OrderBean> listList2 = gson.fromJson(result, type);
                if (listList2 != null) {
                    mList.addAll(listList2);
                    if (mList == null || mList.size() == 0) {
                        goto_shop_btn.setVisibility(View.GONE);
                        no_list.setVisibility(View.VISIBLE);
                        orderSureListView.setVisibility(View.GONE);
                    } else {
                        no_list.setVisibility(View.GONE);
                        orderSureListView.setVisibility(View.VISIBLE);
                        if (orderDzAdapter == null || page == 2) {
                            orderDzAdapter = new OrderDzAdapter(getContext(), mList);
                            orderSureListView.setAdapter(orderDzAdapter);
                        } else {
                            orderDzAdapter.notifyDataSetChanged();
                        }
                        // Turns both pull directions back on each time custom-order rows are
                        // shown.
                        orderSureListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    orderSureListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getContext(), OrderDzDetailsActivity.class);
                            intent.putExtra("OrderId", mList.get(position - 1).getId());
                            startActivity(intent);
                        }
                    });
                    orderSureListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                            page = 1;
                            mList.clear();
                            notifyAdapters();
                            getDzData();
                        }

                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                            getDzData();
                        }
                    });
                } else {
                    goto_shop_btn.setVisibility(View.GONE);
                    no_list.setVisibility(View.VISIBLE);
                    orderSureListView.setVisibility(View.GONE);
                }
                break;

        }
        // Stops the refresh indicator whatever action answered, including ORDER_TAKEGOOD.
        orderSureListView.onRefreshComplete();
    }

    /**
     * Every branch ends the refresh indicator, so a failed pull never leaves the list spinning.
     */
    @Override
    public void onFail(NetWorkAction netWorkAction,String error) {
        // Only these actions show their failure message to the user
        switch (netWorkAction) {
            case ORDER_TAKEGOOD:
                MyToast.showText(error);
                orderSureListView.onRefreshComplete();
                break;
            case ORDER_LIST:
            case STORORDER_LIST:
            case SHAREORDER_LIST:
                MyToast.showText(error);
                orderSureListView.onRefreshComplete();
                break;
            // QRORDERLIST and any other action end up here, so their failures stop the indicator
            // without showing a message.
            default:
                orderSureListView.onRefreshComplete();
                break;
        }
    }

    /**
     * Tells every adapter that exists to redraw, since any of them may be attached to the list
     * when mList has just been cleared.
     */
    private void notifyAdapters() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        if (orderStoreAdapter != null) orderStoreAdapter.notifyDataSetChanged();
        if (orderDzAdapter != null) orderDzAdapter.notifyDataSetChanged();
    }

    /**
     * Each time the tab becomes visible, it advances generation, resets to page 1 and picks an
     * endpoint. Member type 1 loads custom orders when MainApplication.isDzChoose is set and store
     * orders otherwise. Type 2 does the same with share orders, and any other type loads the
     * regular list. Hiding the tab does nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            generation.next();
            page = 1;
            mList.clear();
            notifyAdapters();
            if (MainApplication.userInfo.getMemberType().equals("1")) {
                if (MainApplication.isDzChoose) {
                    getDzData();
                } else {
                    getStoreData();
                }
            }else if(MainApplication.userInfo.getMemberType().equals("2")){
                if (MainApplication.isDzChoose) {
                    getDzData();
                } else {
                    getShareData();
                }
            }else{
            getData();
        }
        }
    }
    /**
     * Any returning activity result, whatever its request or result code, reloads from page 1 with
     * the same endpoint choice as setUserVisibleHint, but without advancing generation.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,  Intent data) {
        super.onActivityResult( requestCode, resultCode, data);
        page = 1;
        mList.clear();
        notifyAdapters();
        if (MainApplication.userInfo.getMemberType().equals("1")) {
            if (MainApplication.isDzChoose) {
                getDzData();
            } else {
                getStoreData();
            }
        }else if(MainApplication.userInfo.getMemberType().equals("2")){
            if (MainApplication.isDzChoose) {
                getDzData();
            } else {
                getShareData();
            }
        }else{
            getData();
        }
    }

}
