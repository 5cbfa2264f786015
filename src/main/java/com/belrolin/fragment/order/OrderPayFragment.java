/*
 * Shows the signed-in user's orders that await payment in a pull-to-refresh list. It picks one of
 * four order feeds from the member type and the isDzChoose flag held on MainApplication. Each
 * fetch posts a JSON body with the token, user id, current page, a page size of 10 and query type
 * 0, and the reply comes back through onSuccess or onFail keyed by the NetWorkAction. onSuccess
 * appends the parsed orders to the one shared mList, advances page, binds or refreshes the adapter
 * for that feed, and re-installs click and refresh listeners that load the same feed again.
 * Becoming visible to the user, or returning from another activity, resets page to 1, empties
 * mList and starts the first load.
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
import com.belrolin.activity.PayActivity;
import com.belrolin.activity.custommade.OrderDzDetailsActivity;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待付款
 */

public class OrderPayFragment extends Fragment implements AsyncHttpCallBack {
    private PullToRefreshListView orderPayListView = null;
    private OrderAdapter mAdapter = null;
    /**
     * Single backing list given to every adapter this fragment creates. Each feed appends here and
     * each reset clears it, so whichever adapter is bound sees the change once it is notified.
     */
    private List<OrderBean> mList = new ArrayList<>();
    private LinearLayout no_list;
    private Button goto_shop_btn;
    /**
     * Index of the next page to request. It starts at 1 and goes up by one after each successful
     * reply, so once the first page arrives it is 2 and a pull-up then asks for page 2.
     */
    private int page = 1;
    /**
     * Every request callback is passed through this object's wrap, and setUserVisibleHint calls
     * next() on it before starting a fresh load.
     */
    private final RequestGeneration generation = new RequestGeneration();
    /**
     * Used by both the convenience-store feed and the share feed, which display orders through the
     * same adapter class.
     */
    private OrderStoreAdapter orderStoreAdapter;
    private OrderDzAdapter orderDzAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_all_fragment, container, false);
        orderPayListView = (PullToRefreshListView) view.findViewById(R.id.orderListView);
        // Cleared so that the first ORDER_LIST reply after the view is recreated builds a new
        // adapter for this new list view.
        mAdapter = null;
        // Both pull directions are enabled: pulling down reloads from page 1, pulling up loads the
        // next page.
        orderPayListView.setMode(PullToRefreshBase.Mode.BOTH);
        no_list = (LinearLayout) view.findViewById(R.id.no_list);
        goto_shop_btn = (Button) view.findViewById(R.id.goto_shop_btn);
        return view;
    }

    /**
     * Requests the general order feed (ORDER_LIST) for the current page; used for member types
     * other than 1 and 2.
     */
    private void getData() {
        Map<String, String> map = new HashMap<String, String>();
        // With no token bean, empty strings are sent for Token and UserId rather than
        // dereferencing null.
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("PageIndex", "" + page);
        map.put("PageSize", "10");
        map.put("Type", "0");//查询类型0待支付

        // The map is serialised to JSON and posted; the reply arrives later in onSuccess or onFail
        // with ORDER_LIST as the action.
        String postString = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(generation.wrap(this), NetWorkAction.ORDER_LIST, postString).post();
    }

    /**
     * 便利店
     */
    private void getStoreData() {
        // Same request body as getData but posted to STORORDER_LIST; chosen for member type 1 when
        // isDzChoose is false.
        Map<String, String> map = new HashMap<String, String>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("PageIndex", "" + page);
        map.put("PageSize", "10");
        map.put("Type", "0");//查询类型0待支付

        String postString = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(generation.wrap(this), NetWorkAction.STORORDER_LIST, postString).post();
    }

    /**
     * Same request body as getData but posted to SHAREORDER_LIST; chosen for member type 2 when
     * isDzChoose is false.
     */
    private void getShareData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("PageIndex", "" + page);
        map.put("PageSize", "10");
        map.put("Type", "0");//查询类型0待支付

        String postString = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(generation.wrap(this), NetWorkAction.SHAREORDER_LIST, postString).post();
    }


    private void getDzData() {//定制订单列表
        // Same request body posted to QRORDERLIST; chosen for member type 1 or 2 whenever
        // isDzChoose is true. Its reply is a flat list rather than a nested one.
        Map<String, String> map = new HashMap<String, String>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("PageIndex", "" + page);
        map.put("PageSize", "10");
        map.put("Type", "0");//查询类型0待支付

        String postString = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(generation.wrap(this), NetWorkAction.QRORDERLIST, postString).post();
    }


    /**
     * Each branch advances page, parses the body, appends to mList, and then shows either the
     * empty view or the list. After the switch the refresh animation is ended.
     */
    @Override
    public void onSuccess(NetWorkAction action, String result) {
        switch (action) {
            case ORDER_LIST: {
                // Advanced before parsing, so page equals 2 right after a first page. Example: the
                // first load sends PageIndex 1, page becomes 2 and a new OrderAdapter is bound; a
                // pull-up then sends PageIndex 2, page becomes 3, and the adapter is only
                // notified.
                page++;
                // The body is read as a list of lists, and only the first inner list holds the
                // orders. A body that parses to null takes the else branch and shows the empty
                // view.
                Type type = new TypeToken<ArrayList<List<OrderBean>>>() {
                }.getType();
                List<List<OrderBean>> jsonObject = new Gson().fromJson(result, type);
                if (jsonObject != null) {
                    List<OrderBean> orderBeanList = jsonObject.get(0);
                    // Appends rather than replaces, so a page-1 reload relies on the caller having
                    // cleared mList first.
                    mList.addAll(orderBeanList);
                    // The empty view appears only when nothing has been gathered across all pages;
                    // an empty later page keeps the rows already shown.
                    if (mList == null || mList.size() == 0) {
                        goto_shop_btn.setVisibility(View.VISIBLE);
                        no_list.setVisibility(View.VISIBLE);
                        orderPayListView.setVisibility(View.GONE);
                        // Only the general feed shows the shop button, which opens the all-goods
                        // screen.
                        goto_shop_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), AllGoodsActivity.class);
                                startActivity(intent);
                            }
                        });
                    } else {
                        no_list.setVisibility(View.GONE);
                        orderPayListView.setVisibility(View.VISIBLE);
                        // The adapter is built for the first page; later pages notify it.
                        if (mAdapter == null || page == 2) {
                            mAdapter = new OrderAdapter(getContext(), mList);
                            orderPayListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        // Installed again on every successful page. The adapter calls back with
                        // the tapped view, whose tag holds the row index as an int.
                        mAdapter.setItemOnClickerListener(new OrderAdapter.OnItemOnClickerListener() {
                            @Override
                            public void itemClick(View v) {
                                int position = (int) v.getTag();
                                switch (v.getId()) {
                                    case R.id.order_status_btn:
                                        // The order's IsStore flag ("0" meaning not a store order)
                                        // is stored globally as isStore, together with orderId,
                                        // before the payment screen opens. PayActivity also
                                        // receives the id, the amount and IsMade as extras.
                                        if (mList.get(position).getIsStore().equals("0")) {
                                            MainApplication.isStore = false;
                                        } else {
                                            MainApplication.isStore = true;
                                        }
                                        MainApplication.orderId = mList.get(position).getId();
                                        Intent intent = new Intent(getContext(), PayActivity.class);
                                        intent.putExtra("orderNum", mList.get(position).getId());
                                        intent.putExtra("GoodsMoney", mList.get(position).getOrderMoney());
                                        intent.putExtra("IsMade", mList.get(position).getIsMade());
                                        startActivity(intent);
                                        break;
                                }
                            }
                        });
                        orderPayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The pull-to-refresh list puts a header row before the data, so
                                // the ListView position is one ahead of the mList index. IsStore
                                // "0" opens the new order details screen; any other value opens
                                // the store order details screen.
                                if (mList.get(position - 1).getIsStore().equals("0")) {
                                    Intent intent = new Intent(getContext(), NewOrderDetailsActivity.class);
                                    intent.putExtra("OrderId", mList.get(position - 1).getId());
                                    startActivity(intent);
                                } else {//便利店
                                    Intent intent = new Intent(getContext(), OrderDetailsActivity.class);
                                    intent.putExtra("OrderId", mList.get(position - 1).getId());
                                    startActivity(intent);
                                }
                            }
                        });
                        // Rebound on each page so that pull gestures keep reloading this same
                        // feed. Pull-down restarts at page 1 with an emptied list; pull-up
                        // requests the current page value, which already points at the next page.
                        orderPayListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                            @Override
                            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                                page = 1;
                                mList.clear();
                                mAdapter.notifyDataSetChanged();
                                getData();
                            }

                            @Override
                            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                                getData();
                            }
                        });
                    }
                } else {
                    no_list.setVisibility(View.VISIBLE);
                    orderPayListView.setVisibility(View.GONE);
                }
                break;
            }
            // Convenience-store feed: parsed and paged like ORDER_LIST, but the empty view hides
            // the shop button and rows open the store order details screen.
            case STORORDER_LIST: {
                page++;
                Type type = new TypeToken<ArrayList<List<OrderBean>>>() {
                }.getType();
                List<List<OrderBean>> jsonObject = new Gson().fromJson(result, type);
                if (jsonObject != null) {
                    List<OrderBean> orderBeanList = jsonObject.get(0);
                    mList.addAll(orderBeanList);
                    if (mList.size() == 0) {
                        goto_shop_btn.setVisibility(View.GONE);
                        no_list.setVisibility(View.VISIBLE);
                        orderPayListView.setVisibility(View.GONE);
                    } else {
                        no_list.setVisibility(View.GONE);
                        orderPayListView.setVisibility(View.VISIBLE);
                        // page == 2 marks the first page of a load, so a reload rebuilds the
                        // adapter around mList while later pages only notify it.
                        if (orderStoreAdapter == null || page == 2) {
                            orderStoreAdapter = new OrderStoreAdapter(getContext(), mList);
                            orderPayListView.setAdapter(orderStoreAdapter);
                        } else {
                            orderStoreAdapter.notifyDataSetChanged();
                        }
                        // The position - 1 offset skips the pull-to-refresh header row, as in the
                        // general feed.
                        orderPayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getContext(), OrderStoreDetailsActivity.class);
                                intent.putExtra("OrderId", mList.get(position - 1).getId());
                                startActivity(intent);
                            }
                        });
                        orderPayListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                            @Override
                            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                                page = 1;
                                mList.clear();
                                // notifyAdapters refreshes every adapter that exists, since the
                                // emptied mList backs all of them.
                                notifyAdapters();
                                getStoreData();
                            }

                            @Override
                            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                                getStoreData();
                            }
                        });
                    }
                } else {
                    goto_shop_btn.setVisibility(View.GONE);
                    no_list.setVisibility(View.VISIBLE);
                    orderPayListView.setVisibility(View.GONE);
                }
                break;
            }
            // Share feed: handled the same way as STORORDER_LIST, with the same adapter class and
            // details screen, but its refresh listener requests SHAREORDER_LIST again.
            case SHAREORDER_LIST: {
                page++;
                Type type = new TypeToken<ArrayList<List<OrderBean>>>() {
                }.getType();
                List<List<OrderBean>> jsonObject = new Gson().fromJson(result, type);
                if (jsonObject != null) {
                    List<OrderBean> orderBeanList = jsonObject.get(0);
                    mList.addAll(orderBeanList);
                    if (mList.size() == 0) {
                        goto_shop_btn.setVisibility(View.GONE);
                        no_list.setVisibility(View.VISIBLE);
                        orderPayListView.setVisibility(View.GONE);
                    } else {
                        no_list.setVisibility(View.GONE);
                        orderPayListView.setVisibility(View.VISIBLE);
                        // The shared orderStoreAdapter field is rebuilt on a first page, so
                        // switching between the store and share feeds always binds a fresh
                        // adapter.
                        if (orderStoreAdapter == null || page == 2) {
                            orderStoreAdapter = new OrderStoreAdapter(getContext(), mList);
                            orderPayListView.setAdapter(orderStoreAdapter);
                        } else {
                            orderStoreAdapter.notifyDataSetChanged();
                        }
                        orderPayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getContext(), OrderStoreDetailsActivity.class);
                                intent.putExtra("OrderId", mList.get(position - 1).getId());
                                startActivity(intent);
                            }
                        });
                        orderPayListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
                    }
                } else {
                    goto_shop_btn.setVisibility(View.GONE);
                    no_list.setVisibility(View.VISIBLE);
                    orderPayListView.setVisibility(View.GONE);
                }
                break;
            }
            // Custom-order feed: the body is a flat array of orders, so it is appended directly
            // with no inner list to unwrap.
            case QRORDERLIST: {
                page++;
                Type type = new TypeToken<ArrayList<OrderBean>>() {
                }.getType();
                List<OrderBean> jsonObject = new Gson().fromJson(result, type);
                if (jsonObject != null) {
                    mList.addAll(jsonObject);
                    if (mList == null || mList.size() == 0) {
                        goto_shop_btn.setVisibility(View.GONE);
                        no_list.setVisibility(View.VISIBLE);
                        orderPayListView.setVisibility(View.GONE);
                    } else {
                        no_list.setVisibility(View.GONE);
                        orderPayListView.setVisibility(View.VISIBLE);
                        if (orderDzAdapter == null || page == 2) {
                            orderDzAdapter = new OrderDzAdapter(getContext(), mList);
                            orderPayListView.setAdapter(orderDzAdapter);
                        } else {
                            orderDzAdapter.notifyDataSetChanged();
                        }
                        // Both pull directions are set again once rows are shown.
                        orderPayListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    // Unlike the other feeds, the item and refresh listeners here are installed
                    // whenever the body parsed, even when the list is empty, so pulling still
                    // reloads this feed.
                    orderPayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Rows open the custom-order details screen, again indexing mList with
                            // position - 1 because of the header row.
                            Intent intent = new Intent(getContext(), OrderDzDetailsActivity.class);
                            intent.putExtra("OrderId", mList.get(position - 1).getId());
                            startActivity(intent);
                        }
                    });
                    orderPayListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
                    orderPayListView.setVisibility(View.GONE);
                }
                break;
            }
        }
        //关闭加载更多
        orderPayListView.onRefreshComplete();
    }

    /**
     * Shows the message for the three nested-list feeds; a QRORDERLIST failure only ends the
     * refresh. page is not advanced here, so a retry asks for the same page.
     */
    @Override
    public void onFail(NetWorkAction action, String msg) {
        switch (action) {
            case ORDER_LIST:
                MyToast.showText(msg);
                break;
            case STORORDER_LIST:
                MyToast.showText(msg);
                break;
            case SHAREORDER_LIST:
                MyToast.showText(msg);
                break;
        }
        //关闭加载更多
        orderPayListView.onRefreshComplete();
    }

    /**
     * Notifies each adapter created so far, since any of them may be bound to the list and all
     * share mList. The null checks cover feeds that have never loaded.
     */
    private void notifyAdapters() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        if (orderStoreAdapter != null) orderStoreAdapter.notifyDataSetChanged();
        if (orderDzAdapter != null) orderDzAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible starts a fresh first-page load; becoming hidden does nothing
        // beyond the superclass call.
        if (isVisibleToUser) {
            // Advances the request generation, then resets page and the shared list before the new
            // first-page request.
            generation.next();
            page = 1;
            mList.clear();
            notifyAdapters();
            // Member type 1 loads the convenience-store feed and type 2 the share feed, and either
            // loads the custom-order feed instead when isDzChoose is set; any other type loads the
            // general feed. For example, type 2 with isDzChoose false calls getShareData.
            if (MainApplication.userInfo.getMemberType().equals("1")) {
                if (MainApplication.isDzChoose) {
                    getDzData();
                } else {
                    getStoreData();
                }
            } else if (MainApplication.userInfo.getMemberType().equals("2")) {
                if (MainApplication.isDzChoose) {
                    getDzData();
                } else {
                    getShareData();
                }
            } else {
                getData();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from a started activity, whatever its request or result code, reloads page 1
        // of the feed chosen by the same member-type rules as setUserVisibleHint. Unlike that
        // method, it does not call generation.next() first.
        page = 1;
        mList.clear();
        notifyAdapters();
        if (MainApplication.userInfo.getMemberType().equals("1")) {
            if (MainApplication.isDzChoose) {
                getDzData();
            } else {
                getStoreData();
            }
        } else if (MainApplication.userInfo.getMemberType().equals("2")) {
            if (MainApplication.isDzChoose) {
                getDzData();
            } else {
                getShareData();
            }
        } else {
            getData();
        }
    }
}
