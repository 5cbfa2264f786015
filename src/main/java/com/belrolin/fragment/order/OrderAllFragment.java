/*
 * Shows the signed-in user's orders as a paged list, fetching 10 rows per request from one of four
 * list endpoints chosen by member type and MainApplication.isDzChoose. setUserVisibleHint and
 * onActivityResult reset page and mList, then send the first request. onSuccess parses each reply,
 * appends it to mList and binds one of three adapters. It then reinstalls the click and
 * pull-to-refresh listeners, which call the same fetch method again. page and mList are shared by
 * every fetch, adapter and listener, so a reset must always clear both before the next request
 * goes out.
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
import com.belrolin.activity.order.EvaluateActivity;
import com.belrolin.activity.order.NewOrderDetailsActivity;
import com.belrolin.activity.order.OrderDetailsActivity;
import com.belrolin.activity.order.OrderStoreDetailsActivity;
import com.belrolin.activity.order.ShowTimeChooseActivity;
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

/**
 * Lists the current user's orders and pages through them. The endpoint depends on
 * MainApplication.userInfo's member type and on MainApplication.isDzChoose. All network replies
 * come back through onSuccess and onFail, except list replies to a request made before the tab
 * last became visible, which are dropped.
 */
public class OrderAllFragment extends Fragment implements AsyncHttpCallBack {
    /**
     * Pull-to-refresh list; its mode is switched to BOTH only once a reply leaves mList non-empty,
     * which is what enables pull-down reload and pull-up paging.
     */
    private PullToRefreshListView orderAllListView = null;
    /**
     * Adapter for the general ORDER_LIST reply; like the other two adapters it is built over mList
     * itself.
     */
    private OrderAdapter mAdapter = null;
    private LinearLayout no_list;
    private Button goto_shop_btn;
    /**
     * Bound for both STORORDER_LIST and SHAREORDER_LIST replies, so either branch may replace the
     * other's instance.
     */
    private OrderStoreAdapter orderStoreAdapter;
    /**
     * Bound only for QRORDERLIST replies.
     */
    private OrderDzAdapter orderDzAdapter;
    /**
     * Holds every page loaded so far and is the backing list of whichever adapter is bound; it is
     * cleared in place, never reassigned, so adapters keep seeing the same instance.
     */
    private List<OrderBean> mList = new ArrayList<>();
    /**
     * Next 1-based page index to request; onSuccess increments it on each list reply, so after a
     * reset the first reply leaves it at 2.
     */
    private int page = 1;
    /**
     * Wraps callbacks of list requests; next() is called when the tab becomes visible so older
     * list replies are dropped.
     */
    private final RequestGeneration generation = new RequestGeneration();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.order_all_fragment, container, false);
        orderAllListView = (PullToRefreshListView) view.findViewById(R.id.orderListView);
        no_list = (LinearLayout) view.findViewById(R.id.no_list);
        goto_shop_btn = (Button) view.findViewById(R.id.goto_shop_btn);
        return view;
    }


    /**
     * Requests one page of general orders: Token, UserId, the current page, PageSize 10 and an
     * empty Type, with empty strings when no tokenBean exists. The reply arrives in onSuccess as
     * ORDER_LIST through the generation wrapper.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("Token", (MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken()));
        map.put("UserId", (MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId()));
        map.put("PageIndex", page + "");
        map.put("PageSize", "10");
        map.put("Type", "");

        String params = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(generation.wrap(this), NetWorkAction.ORDER_LIST, params).post();
    }

    /**
     * Same body as getData, sent to STORORDER_LIST; used for member type "1" when isDzChoose is
     * false.
     */
    private void getStoreData() {
        Map<String, String> map = new HashMap<>();
        map.put("Token", (MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken()));
        map.put("UserId", (MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId()));
        map.put("PageIndex", page + "");
        map.put("PageSize", "10");
        map.put("Type", "");

        String params = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(generation.wrap(this), NetWorkAction.STORORDER_LIST, params).post();
    }

    /**
     * Same body as getData, sent to SHAREORDER_LIST; used for member type "2" when isDzChoose is
     * false.
     */
    private void getShareData() {
        Map<String, String> map = new HashMap<>();
        map.put("Token", (MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken()));
        map.put("UserId", (MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId()));
        map.put("PageIndex", page + "");
        map.put("PageSize", "10");
        map.put("Type", "");

        String params = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(generation.wrap(this), NetWorkAction.SHAREORDER_LIST, params).post();
    }

    /**
     * Same body as getData, sent to QRORDERLIST; used for member types "1" and "2" when isDzChoose
     * is true.
     */
    private void getDzData() {
        Map<String, String> map = new HashMap<>();
        map.put("Token", (MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken()));
        map.put("UserId", (MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId()));
        map.put("PageIndex", page + "");
        map.put("PageSize", "10");
        map.put("Type", "");

        String params = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(generation.wrap(this), NetWorkAction.QRORDERLIST, params).post();
    }

    /**
     * Confirms receipt of one order by id; the callback is the fragment itself rather than a
     * generation wrapper, and its ORDER_TAKEGOOD reply triggers a full reload.
     */
    private void takeGood(String orderNum) {
        Map<String, String> map = new HashMap<>();
        map.put("Token", (MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken()));
        map.put("UserId", (MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId()));
        map.put("OrderId", orderNum);

        String params = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(OrderAllFragment.this, NetWorkAction.ORDER_TAKEGOOD, params).post();
    }

    @Override
    public void onSuccess(NetWorkAction action, String result) {
        switch (action) {
            case ORDER_LIST:
                // page advances before parsing, so it moves on even when the reply adds no rows.
                page++;
                // The reply is expected as a JSON array whose first element is the array of
                // orders; only that first element is used.
                Type orderListType = new TypeToken<ArrayList<List<OrderBean>>>() {
                }.getType();
                List<List<OrderBean>> o_list = new Gson().fromJson(result, orderListType);
                if (o_list != null) {
                    List<OrderBean> orders = o_list.get(0);
                    mList.addAll(orders);

                    // Non-empty means some page so far had rows, so the list stays visible even
                    // when a later page is empty.
                    if (mList != null && mList.size() != 0) {
                        no_list.setVisibility(View.GONE);
                        orderAllListView.setVisibility(View.VISIBLE);
                        // A fresh adapter is built for the first page (page is 2 right after the
                        // increment) or when none exists; later pages only notify. Example: a
                        // pull-up after page 1 moves page from 2 to 3, so notifyDataSetChanged
                        // runs.
                        if (mAdapter == null || page == 2) {
                            mAdapter = new OrderAdapter(OrderAllFragment.this.getContext(), mList);
                            orderAllListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        orderAllListView.setMode(PullToRefreshBase.Mode.BOTH);
                        // Handles the action button inside a row; the listener is reinstalled on
                        // every reply and reads mList at click time.
                        mAdapter.setItemOnClickerListener(new OrderAdapter.OnItemOnClickerListener() {
                            @Override
                            public void itemClick(View view) {
                                // The button's tag is used directly as the index into mList.
                                int tag = (int) view.getTag();
                                switch (view.getId()) {
                                    case R.id.order_status_btn://继续付款，确认收货，评价
                                        // Status "0" opens payment, "5" sends takeGood, "9" opens
                                        // evaluation; other statuses do nothing.
                                        if (mList.get(tag).getOrderStatus().equals("0")) {
                                            // The global isStore flag and orderId are set before
                                            // PayActivity starts, so they must hold this order's
                                            // values when that screen opens.
                                            if (mList.get(tag).getIsStore().equals("0")) {
                                                MainApplication.isStore = false;
                                            } else {
                                                MainApplication.isStore = true;
                                            }

                                            MainApplication.orderId = mList.get(tag).getId();
                                            Intent intent = new Intent(OrderAllFragment.this.getContext(), PayActivity.class);
                                            intent.putExtra("orderNum", mList.get(tag).getId());
                                            intent.putExtra("GoodsMoney", mList.get(tag).getOrderMoney());
                                            intent.putExtra("IsMade", mList.get(tag).getIsMade());
                                            startActivity(intent);
                                        } else if (mList.get(tag).getOrderStatus().equals("5")) {
                                            takeGood(mList.get(tag).getId());
                                        } else if (mList.get(tag).getOrderStatus().equals("9")) {
                                            Intent intent = new Intent(OrderAllFragment.this.getContext(), EvaluateActivity.class);
                                            intent.putExtra("goodlist", (Serializable) mList.get(tag).getGoodsList());
                                            intent.putExtra("orderId", mList.get(tag).getId());
                                            startActivity(intent);
                                        }
                                        break;
                                }
                            }
                        });
                    } else {
                        // For general members an empty result shows the shop button, which opens
                        // AllGoodsActivity.
                        goto_shop_btn.setVisibility(View.VISIBLE);
                        orderAllListView.setVisibility(View.GONE);
                        goto_shop_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(OrderAllFragment.this.getContext(), AllGoodsActivity.class);
                                startActivity(intent);
                            }
                        });
                        no_list.setVisibility(View.VISIBLE);
                    }

                    // Row clicks subtract one from position because the pull-to-refresh list puts
                    // a header row first: position 1 maps to mList index 0.
                    orderAllListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // IsStore "0" opens NewOrderDetailsActivity; any other value opens
                            // OrderDetailsActivity.
                            if (mList.get(position - 1).getIsStore().equals("0")) {
                                Intent intent = new Intent(OrderAllFragment.this.getContext(), NewOrderDetailsActivity.class);
                                intent.putExtra("OrderId", mList.get(position - 1).getId());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(OrderAllFragment.this.getContext(), OrderDetailsActivity.class);
                                intent.putExtra("OrderId", mList.get(position - 1).getId());
                                startActivity(intent);
                            }
                        }
                    });

                    // Pull-down starts again from page 1; pull-up requests the page already stored
                    // in page, which onSuccess has advanced past the last one loaded.
                    orderAllListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                            // Clearing and notifying before the request keeps stale rows from
                            // showing while the first page loads.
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
                } else {
                    // A null parse result, as Gson gives for an empty body, shows the empty view
                    // instead of the list.
                    no_list.setVisibility(View.VISIBLE);
                    orderAllListView.setVisibility(View.GONE);
                }
                break;
            // Store orders use the same nested reply shape and paging rules as ORDER_LIST, with
            // OrderStoreAdapter and OrderStoreDetailsActivity.
            case STORORDER_LIST:
                page++;
                Type storeorderListType = new TypeToken<ArrayList<List<OrderBean>>>() {
                }.getType();
                List<List<OrderBean>> s_list = new Gson().fromJson(result, storeorderListType);
                if (s_list != null) {
                    List<OrderBean> s_c = s_list.get(0);
                    mList.addAll(s_c);

                    if (mList != null && mList.size() != 0) {
                        no_list.setVisibility(View.GONE);
                        orderAllListView.setVisibility(View.VISIBLE);
                        if (orderStoreAdapter == null || page == 2) {
                            orderStoreAdapter = new OrderStoreAdapter(OrderAllFragment.this.getContext(), mList);
                            orderAllListView.setAdapter(orderStoreAdapter);
                        } else {
                            orderStoreAdapter.notifyDataSetChanged();
                        }
                        orderAllListView.setMode(PullToRefreshBase.Mode.BOTH);
                        orderStoreAdapter.setItemOnClickerListener(new OrderStoreAdapter.OnItemOnClickerListener() {
                            @Override
                            public void itemClick(View view) {
                                int tag = (int) view.getTag();
                                switch (view.getId()) {
                                    case R.id.order_status_btn:
                                        // Status "1" or "2" opens ShowTimeChooseActivity (request
                                        // 5) and "11" opens UploadMeasureIdActivity (request 9).
                                        // Either result lands in onActivityResult, which reloads
                                        // the list.
                                        if (mList.get(tag).getOrderStatus().equals("2") || mList.get(tag).getOrderStatus().equals("1")) {
                                            Intent intent = new Intent(OrderAllFragment.this.getContext(), ShowTimeChooseActivity.class);
                                            intent.putExtra("orderId", mList.get(tag).getId());
                                            startActivityForResult(intent, 5);
                                        } else if (mList.get(tag).getOrderStatus().equals("11")) {
                                            Intent intent = new Intent(OrderAllFragment.this.getContext(), UploadMeasureIdActivity.class);
                                            intent.putExtra("goodlist", (Serializable) mList.get(tag).getGoodsList());
                                            intent.putExtra("orderId", mList.get(tag).getId());
                                            startActivityForResult(intent, 9);
                                        }
                                        break;
                                }
                            }
                        });
                    } else {
                        // The shop button stays hidden for store members even when they have no
                        // orders.
                        goto_shop_btn.setVisibility(View.GONE);
                        no_list.setVisibility(View.VISIBLE);
                        orderAllListView.setVisibility(View.GONE);
                    }

                    orderAllListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(OrderAllFragment.this.getContext(), OrderStoreDetailsActivity.class);
                            intent.putExtra("OrderId", mList.get(position - 1).getId());
                            startActivity(intent);
                        }
                    });

                    orderAllListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
                } else {
                    goto_shop_btn.setVisibility(View.GONE);
                    no_list.setVisibility(View.VISIBLE);
                    orderAllListView.setVisibility(View.GONE);
                }
                break;

            // Shared orders reuse OrderStoreAdapter and the store detail screen; no row-button
            // listener is installed for this list.
            case SHAREORDER_LIST:
                page++;
                Type shareorderListType = new TypeToken<ArrayList<List<OrderBean>>>() {
                }.getType();
                List<List<OrderBean>> so_list = new Gson().fromJson(result, shareorderListType);
                if (so_list != null) {
                    List<OrderBean> so_c = so_list.get(0);
                    mList.addAll(so_c);

                    if (mList != null && mList.size() != 0) {
                        no_list.setVisibility(View.GONE);
                        orderAllListView.setVisibility(View.VISIBLE);
                        // The page == 2 check also rebuilds the adapter when the field still holds
                        // an instance made for the store list.
                        if (orderStoreAdapter == null || page == 2) {
                            orderStoreAdapter = new OrderStoreAdapter(OrderAllFragment.this.getContext(), mList);
                            orderAllListView.setAdapter(orderStoreAdapter);
                        } else {
                            orderStoreAdapter.notifyDataSetChanged();
                        }
                        orderAllListView.setMode(PullToRefreshBase.Mode.BOTH);

                    } else {
                        goto_shop_btn.setVisibility(View.GONE);
                        no_list.setVisibility(View.VISIBLE);
                        orderAllListView.setVisibility(View.GONE);
                    }

                    orderAllListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(OrderAllFragment.this.getContext(), OrderStoreDetailsActivity.class);
                            intent.putExtra("OrderId", mList.get(position - 1).getId());
                            startActivity(intent);
                        }
                    });

                    orderAllListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
                } else {
                    goto_shop_btn.setVisibility(View.GONE);
                    no_list.setVisibility(View.VISIBLE);
                    orderAllListView.setVisibility(View.GONE);
                }
                break;

            // Unlike the other three lists, this reply is a flat JSON array of orders, so it is
            // added whole.
            case QRORDERLIST:
                page++;
                Type qrorderListType = new TypeToken<ArrayList<OrderBean>>() {
                }.getType();
                List<OrderBean> qr_list = new Gson().fromJson(result, qrorderListType);
                if (qr_list != null) {
                    mList.addAll(qr_list);

                    if (mList != null && mList.size() != 0) {
                        no_list.setVisibility(View.GONE);
                        orderAllListView.setVisibility(View.VISIBLE);
                        if (orderDzAdapter == null || page == 2) {
                            orderDzAdapter = new OrderDzAdapter(OrderAllFragment.this.getContext(), mList);
                            orderAllListView.setAdapter(orderDzAdapter);
                        } else {
                            orderDzAdapter.notifyDataSetChanged();
                        }
                        orderAllListView.setMode(PullToRefreshBase.Mode.BOTH);

                    } else {
                        goto_shop_btn.setVisibility(View.GONE);
                        no_list.setVisibility(View.VISIBLE);
                        orderAllListView.setVisibility(View.GONE);
                    }

                    // Rows in this list open OrderDzDetailsActivity, with the same one-row header
                    // offset.
                    orderAllListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(OrderAllFragment.this.getContext(), OrderDzDetailsActivity.class);
                            intent.putExtra("OrderId", mList.get(position - 1).getId());
                            startActivity(intent);
                        }
                    });

                    orderAllListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
                    orderAllListView.setVisibility(View.GONE);
                }
                break;

            // After confirming receipt or cancelling, the list reloads from page 1 chosen by
            // member type alone: "1" store, "2" share, anything else general.
            case ORDER_TAKEGOOD:
            case ORDER_CANCEL:
                page = 1;
                mList.clear();
                notifyAdapters();
                // MainApplication.userInfo must be non-null here, since its member type is read
                // without a check.
                if (MainApplication.userInfo.getMemberType().equals("1")) {
                    getStoreData();
                } else if (MainApplication.userInfo.getMemberType().equals("2")) {
                    getShareData();
                } else {
                    getData();
                }
                break;
        }
        // Runs after every action, so the pull indicator stops even for replies that change
        // nothing.
        orderAllListView.onRefreshComplete();
    }

    @Override
    public void onFail(NetWorkAction action, String errorMsg) {
        switch (action) {
            case ORDER_LIST:
            case STORORDER_LIST:
            case SHAREORDER_LIST:
            case QRORDERLIST:
            case ORDER_TAKEGOOD:
            case ORDER_CANCEL:
                MyToast.showText(errorMsg);
                break;
        }
        orderAllListView.onRefreshComplete();
    }

    /**
     * Notifies every adapter created so far, since any of them may be the one bound to the list;
     * called right after mList is cleared.
     */
    private void notifyAdapters() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        if (orderStoreAdapter != null) orderStoreAdapter.notifyDataSetChanged();
        if (orderDzAdapter != null) orderDzAdapter.notifyDataSetChanged();
    }

    /**
     * Runs when a pager shows or hides this tab; only becoming visible reloads. generation.next()
     * runs first so list replies from earlier requests are ignored. page and mList are reset, and
     * the endpoint is chosen: type "1" uses QRORDERLIST if isDzChoose else store, type "2" uses
     * QRORDERLIST if isDzChoose else share, and other types use the general list.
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
                if(MainApplication.isDzChoose){
                    getDzData();
                } else {
                    getStoreData();
                }
            } else if (MainApplication.userInfo.getMemberType().equals("2")) {
                if(MainApplication.isDzChoose){
                    getDzData();
                } else {
                    getShareData();
                }
            } else {
                getData();
            }
        }
    }

    /**
     * Any returning activity, whatever its request or result code, reloads from page 1 with the
     * same endpoint choice as setUserVisibleHint. It does not advance the generation, so earlier
     * list replies are still accepted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        page = 1;
        mList.clear();
        notifyAdapters();
        if (MainApplication.userInfo.getMemberType().equals("1")) {
            if(MainApplication.isDzChoose){
                getDzData();
            } else {
                getStoreData();
            }
        } else if (MainApplication.userInfo.getMemberType().equals("2")) {
            if(MainApplication.isDzChoose){
                getDzData();
            } else {
                getShareData();
            }
        } else {
            getData();
        }
    }
}
