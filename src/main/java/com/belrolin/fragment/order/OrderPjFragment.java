/*
 * Shows a user's paged orders in a pull-to-refresh list. Each time the fragment becomes visible,
 * it loads from one of four order endpoints, chosen by member type and the isDzChoose flag.
 * setUserVisibleHint resets page and the shared mList, then one fetch method posts a JSON body
 * whose PageIndex is the current page. onSuccess appends the parsed orders, advances page,
 * switches between the list and the empty view, and builds or notifies the adapter for that
 * endpoint. Each successful response also re-registers the row-click and pull listeners, so later
 * pull gestures call the same fetch method again.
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
import com.belrolin.activity.order.EvaluateActivity;
import com.belrolin.activity.order.NewOrderDetailsActivity;
import com.belrolin.activity.order.OrderDetailsActivity;
import com.belrolin.activity.order.OrderStoreDetailsActivity;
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

/**
 * Receives both outcomes of every request it starts, since each fetch method passes
 * generation.wrap(this) as the callback.
 */
public class OrderPjFragment extends Fragment implements AsyncHttpCallBack{

    /**
     * Runs in Mode.BOTH, so pulling down (reload from page 1) and pulling up (next page) both
     * reach the refresh listener set in onSuccess.
     */
    private PullToRefreshListView orderPjListView = null;
    //适配器
    private OrderAdapter mAdapter = null;
    /**
     * The adapter depends on the endpoint: mAdapter for ORDER_LIST, orderStoreAdapter shared by
     * STORORDER_LIST and SHAREORDER_LIST, and orderDzAdapter for QRORDERLIST. All of them are
     * built over the same mList.
     */
    private OrderStoreAdapter orderStoreAdapter;
    private OrderDzAdapter orderDzAdapter;
    //数据源
    private List<OrderBean> mList = new ArrayList<OrderBean>();
    /**
     * Next page to request, starting at 1. onSuccess increments it after each response, so once
     * the first page arrives it equals 2, which is how the adapter branches recognise a first
     * page.
     */
    private int page=1;
    /**
     * Passed to every request through wrap(this), and advanced with next() in setUserVisibleHint
     * before a fresh load starts.
     */
    private final RequestGeneration generation = new RequestGeneration();
    /**
     * Empty-state layout shown in place of the list when no orders are loaded; goto_shop_btn
     * inside it is made visible and wired only for ORDER_LIST.
     */
    private LinearLayout no_list;
    private Button goto_shop_btn;
    /**
     * Only inflates the layout and looks up views; no data is requested here, because loading
     * starts from setUserVisibleHint.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_all_fragment,container,false);
        orderPjListView=(PullToRefreshListView)view.findViewById(R.id.orderListView);
        orderPjListView.setMode(PullToRefreshBase.Mode.BOTH);
        no_list=(LinearLayout)view.findViewById(R.id.no_list);
        goto_shop_btn=(Button)view.findViewById(R.id.goto_shop_btn);
        return view;
    }
    /**
     * Requests one ORDER_LIST page with Type "9". Token and UserId fall back to empty strings when
     * no tokenBean is held, so the request is still sent.
     */
    private void getData(){
        Map<String,String> map=new HashMap<String,String>();
        map.put("Token", MainApplication.tokenBean==null?"":MainApplication.tokenBean.getToken());
        map.put("UserId",MainApplication.tokenBean==null?"":MainApplication.tokenBean.getUserId());
        // PageIndex is read from page at call time, so the value sent depends on how many
        // responses have already incremented it; PageSize is fixed at 10.
        map.put("PageIndex",""+page);
        map.put("PageSize","10");
        map.put("Type","9");
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(generation.wrap(this), NetWorkAction.ORDER_LIST,json).post();
    }
    /**
     * Same body as getData except Type "5", posted to STORORDER_LIST.
     */
    private void getStoreData(){
        Map<String,String> map=new HashMap<String,String>();
        map.put("Token", MainApplication.tokenBean==null?"":MainApplication.tokenBean.getToken());
        map.put("UserId",MainApplication.tokenBean==null?"":MainApplication.tokenBean.getUserId());
        map.put("PageIndex",""+page);
        map.put("PageSize","10");
        map.put("Type","5");
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(generation.wrap(this), NetWorkAction.STORORDER_LIST,json).post();
    }
    /**
     * Same body as getStoreData, posted to SHAREORDER_LIST instead.
     */
    private void getShareData(){
        Map<String,String> map=new HashMap<String,String>();
        map.put("Token", MainApplication.tokenBean==null?"":MainApplication.tokenBean.getToken());
        map.put("UserId",MainApplication.tokenBean==null?"":MainApplication.tokenBean.getUserId());
        map.put("PageIndex",""+page);
        map.put("PageSize","10");
        map.put("Type","5");
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(generation.wrap(this), NetWorkAction.SHAREORDER_LIST,json).post();
    }
    /**
     * Same body as getStoreData, posted to QRORDERLIST, whose response onSuccess parses as a flat
     * list rather than a nested one.
     */
    private void getDzData(){
        Map<String,String> map=new HashMap<String,String>();
        map.put("Token", MainApplication.tokenBean==null?"":MainApplication.tokenBean.getToken());
        map.put("UserId",MainApplication.tokenBean==null?"":MainApplication.tokenBean.getUserId());
        map.put("PageIndex",""+page);
        map.put("PageSize","10");
        map.put("Type","5");
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(generation.wrap(this), NetWorkAction.QRORDERLIST,json).post();
    }
    /**
     * Dispatches on which endpoint answered. Each branch parses the body, appends to mList, picks
     * the list or the empty view, and re-registers the click and pull listeners. onRefreshComplete
     * then runs after the switch, so the pull indicator stops after any handled response.
     */
    @Override
    public void onSuccess(NetWorkAction netWorkAction, String actionResult) {
        switch (netWorkAction) {
            case ORDER_LIST:
                // Incremented before parsing, so even a null result moves on to the next page.
                // Example: PageIndex 1 is sent, and page becomes 2 here.
                page++;
                // The ORDER_LIST body is parsed as an array of arrays of orders, and only the
                // first inner array is taken as this page's rows.
                java.lang.reflect.Type type1 = new TypeToken<ArrayList<List<OrderBean>>>() {}.getType();
                List<List<OrderBean>>    results = new Gson().fromJson(actionResult, type1);
                if(results!=null) {
                    List<OrderBean> mResult = results.get(0);
                    mList.addAll(mResult);
                    // mList holds every page loaded so far, so the empty view appears only when
                    // all pages since the last reset came back with no orders.
                    if(mList==null||mList.size()==0){
                        goto_shop_btn.setVisibility(View.VISIBLE);
                        no_list.setVisibility(View.VISIBLE);
                        orderPjListView.setVisibility(View.GONE);
                        // Only the ORDER_LIST empty state leads to AllGoodsActivity; the other
                        // branches hide this button.
                        goto_shop_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(getContext(), AllGoodsActivity.class);
                                startActivity(intent);
                            }
                        });
                    }else{
                        no_list.setVisibility(View.GONE);
                        orderPjListView.setVisibility(View.VISIBLE);
                        // The adapter over the whole accumulated mList is built for the first page
                        // and notified on later ones, so appended pages show up along with the
                        // earlier rows.
                        if (mAdapter == null || page == 2) {
                            mAdapter = new OrderAdapter(getContext(),mList);
                            orderPjListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        // Set again on each response, replacing the previous handler. The clicked
                        // view's tag is read as the row's index into mList, and order_status_btn
                        // opens EvaluateActivity with that order's goods list and id.
                        mAdapter.setItemOnClickerListener(new OrderAdapter.OnItemOnClickerListener() {
                            @Override
                            public void itemClick(View v) {
                                int position = (Integer) v.getTag();
                                switch (v.getId()) {//评价
                                    case R.id.order_status_btn:
                                        Intent intent=new Intent(getContext(), EvaluateActivity.class);
                                        intent.putExtra("goodlist",(Serializable) mList.get(position).getGoodsList());
                                        intent.putExtra("orderId",mList.get(position).getId());
                                        startActivity(intent);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                    // Positions here count one row before the data, so position 1 maps to mList
                    // index 0.
                    orderPjListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // isStore "0" opens NewOrderDetailsActivity and any other value opens
                            // OrderDetailsActivity; both receive the order id as OrderId.
                            if(mList.get(position-1).getIsStore().equals("0")) {
                                Intent intent = new Intent(getContext(), NewOrderDetailsActivity.class);
                                intent.putExtra("OrderId", mList.get(position - 1).getId());
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(getContext(), OrderDetailsActivity.class);
                                intent.putExtra("OrderId", mList.get(position - 1).getId());
                                startActivity(intent);
                            }
                        }
                    });
                    // Registered after each ORDER_LIST response, so pull gestures keep calling
                    // getData until another endpoint answers and replaces this listener.
                    orderPjListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                            // Pull-down starts over: page goes back to 1 and the shared list is
                            // emptied before the request. The reply's rows therefore replace the
                            // old ones, and page becomes 2 again on arrival, which rebuilds the
                            // adapter.
                            page = 1;
                            mList.clear();
                            notifyAdapters();
                            getData();
                        }

                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                            // Pull-up sends the current page, which onSuccess has already
                            // advanced. Example: after pages 1 and 2 have loaded, page is 3, so
                            // PageIndex "3" is requested.
                            getData();
                        }
                    });
                }else{
                    // A null parse hides the list but leaves earlier rows in mList, and it leaves
                    // the shopping button's visibility as it was.
                    no_list.setVisibility(View.VISIBLE);
                    orderPjListView.setVisibility(View.GONE);
                }
                break;
            // Same flow as ORDER_LIST, but it uses OrderStoreAdapter, has no evaluate-button
            // handler, and calls getStoreData from the pull listeners.
            case STORORDER_LIST:
                page++;
                java.lang.reflect.Type type2 = new TypeToken<ArrayList<List<OrderBean>>>() {}.getType();
                List<List<OrderBean>>    results1 = new Gson().fromJson(actionResult, type2);
                if(results1!=null) {
                    List<OrderBean> mResult = results1.get(0);
                    mList.addAll(mResult);
                    if(mList==null||mList.size()==0){
                        goto_shop_btn.setVisibility(View.GONE);
                        no_list.setVisibility(View.VISIBLE);
                        orderPjListView.setVisibility(View.GONE);
                    }else{
                        no_list.setVisibility(View.GONE);
                        orderPjListView.setVisibility(View.VISIBLE);
                        // page == 2 means this reply was the first page, so a new adapter is
                        // bound; later pages only notify the existing one. Because
                        // orderStoreAdapter is shared with SHAREORDER_LIST, the first page of
                        // either endpoint rebuilds it.
                        if (orderStoreAdapter == null || page == 2) {
                            orderStoreAdapter = new OrderStoreAdapter(getContext(),mList);
                            orderPjListView.setAdapter(orderStoreAdapter);
                        } else {
                            orderStoreAdapter.notifyDataSetChanged();
                        }

                    }
                    // Every row opens OrderStoreDetailsActivity using position minus one as the
                    // mList index, whatever the order's isStore value.
                    orderPjListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getContext(), OrderStoreDetailsActivity.class);
                                intent.putExtra("OrderId", mList.get(position - 1).getId());
                                startActivity(intent);
                        }
                    });
                    orderPjListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
                }else{
                    // Unlike ORDER_LIST, a null result here also hides the shopping button.
                    goto_shop_btn.setVisibility(View.GONE);
                    no_list.setVisibility(View.VISIBLE);
                    orderPjListView.setVisibility(View.GONE);
                }
                break;
            // Handled exactly like STORORDER_LIST, reusing orderStoreAdapter and
            // OrderStoreDetailsActivity; only the pull listeners differ, calling getShareData.
            case SHAREORDER_LIST:
                page++;
                java.lang.reflect.Type type3 = new TypeToken<ArrayList<List<OrderBean>>>() {}.getType();
                List<List<OrderBean>>    results2 = new Gson().fromJson(actionResult, type3);
                if(results2!=null) {
                    List<OrderBean> mResult = results2.get(0);
                    mList.addAll(mResult);
                    if(mList==null||mList.size()==0){
                        goto_shop_btn.setVisibility(View.GONE);
                        no_list.setVisibility(View.VISIBLE);
                        orderPjListView.setVisibility(View.GONE);
                    }else{
                        no_list.setVisibility(View.GONE);
                        orderPjListView.setVisibility(View.VISIBLE);
                        if (orderStoreAdapter == null || page == 2) {
                            orderStoreAdapter = new OrderStoreAdapter(getContext(),mList);
                            orderPjListView.setAdapter(orderStoreAdapter);
                        } else {
                            orderStoreAdapter.notifyDataSetChanged();
                        }

                    }
                    orderPjListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getContext(), OrderStoreDetailsActivity.class);
                            intent.putExtra("OrderId", mList.get(position - 1).getId());
                            startActivity(intent);
                        }
                    });
                    orderPjListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
                }else{
                    goto_shop_btn.setVisibility(View.GONE);
                    no_list.setVisibility(View.VISIBLE);
                    orderPjListView.setVisibility(View.GONE);
                }
                break;
            // QRORDERLIST is parsed as a flat array of orders, so the whole result is appended
            // without taking an inner list.
            case QRORDERLIST:
                page++;
                java.lang.reflect.Type type4 = new TypeToken<ArrayList<OrderBean>>() {}.getType();
                List<OrderBean>    results3 = new Gson().fromJson(actionResult, type4);
                if(results3!=null) {
                    mList.addAll(results3);
                    if(mList==null||mList.size()==0){
                        goto_shop_btn.setVisibility(View.GONE);
                        no_list.setVisibility(View.VISIBLE);
                        orderPjListView.setVisibility(View.GONE);
                    }else{
                        no_list.setVisibility(View.GONE);
                        orderPjListView.setVisibility(View.VISIBLE);
                        if (orderDzAdapter == null || page == 2) {
                            orderDzAdapter = new OrderDzAdapter(getContext(),mList);
                            orderPjListView.setAdapter(orderDzAdapter);
                        } else {
                            orderDzAdapter.notifyDataSetChanged();
                        }
                        // Mode.BOTH is set again after each non-empty page of this endpoint; the
                        // other branches rely on the mode set in onCreateView.
                        orderPjListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    // Rows open OrderDzDetailsActivity with the same one-row position offset.
                    orderPjListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getContext(), OrderDzDetailsActivity.class);
                            intent.putExtra("OrderId", mList.get(position - 1).getId());
                            startActivity(intent);
                        }
                    });
                    orderPjListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
                }else{
                    goto_shop_btn.setVisibility(View.GONE);
                    no_list.setVisibility(View.VISIBLE);
                    orderPjListView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // Runs after every action, including ones with no case, to end any pull-to-refresh in
        // progress.
        orderPjListView.onRefreshComplete();
    }

    /**
     * Shows the returned text as a toast and stops the pull indicator. page is not advanced, so
     * the next pull-up asks for the same page again.
     */
    @Override
    public void onFail(NetWorkAction netWorkAction, String actionResult) {
        MyToast.showText(actionResult);
        orderPjListView.onRefreshComplete();
    }



    /**
     * Tells each adapter built so far that mList changed. It is called right after mList.clear(),
     * because the adapters were built with mList and would otherwise keep drawing rows that are no
     * longer there.
     */
    private void notifyAdapters() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        if (orderStoreAdapter != null) orderStoreAdapter.notifyDataSetChanged();
        if (orderDzAdapter != null) orderDzAdapter.notifyDataSetChanged();
    }

    /**
     * Starts a full reload each time the fragment becomes visible to the user; calls with false
     * only reach the superclass.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Called before page and mList are reset and before any fetch method wraps a new
            // request.
            generation.next();
            page = 1;
            mList.clear();
            notifyAdapters();
            // Member type "1" loads STORORDER_LIST and "2" loads SHAREORDER_LIST, each replaced by
            // QRORDERLIST when isDzChoose is set; any other type loads ORDER_LIST. userInfo must
            // be non-null here, since getMemberType is called on it directly.
            if(MainApplication.userInfo.getMemberType().equals("1")) {
                if(MainApplication.isDzChoose){
                    getDzData();
                }else {
                    getStoreData();
                }
            }else if(MainApplication.userInfo.getMemberType().equals("2")){
                if(MainApplication.isDzChoose){
                    getDzData();
                }else {
                    getShareData();
                }
            }else {
                getData();
            }
        }
    }
}
