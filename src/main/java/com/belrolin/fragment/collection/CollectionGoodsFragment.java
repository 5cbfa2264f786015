/*
 * Lists the goods the user has collected and lets them remove one. initData posts MY_COLLECT with
 * Type "1", and onSuccess builds a fresh adapter from the goods of the first returned collection,
 * or shows an empty-state layout when there are none. A long press stores the good's id in goodId
 * and opens the shared confirmation dialog. Confirming calls updatecollect, whose UPDATE_COLLECT
 * reply dismisses that dialog and reloads the list.
 */
package com.belrolin.fragment.collection;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrolin.R;
import com.belrolin.activity.GoodDetailActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.adapter.CollectionOrderAdapter;
import com.belrolin.bean.AllGoodsBean;
import com.belrolin.bean.CollectBean;
import com.belrolin.net.AsyncHttpCallBack;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.view.DialogUtils;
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

public class CollectionGoodsFragment extends Fragment implements AsyncHttpCallBack{
    private PullToRefreshListView mListView = null;
    private CollectionOrderAdapter mAdapter = null;
    private List<AllGoodsBean> mList = null;
    private List<CollectBean> collectBeanList = null;
    private LinearLayout no_list;
    private DialogUtils.OnMyViewClickListener onDeleteClickListener;
    /**
     * Set by the long-press handler and sent by updatecollect; it holds the last good that was
     * long-pressed.
     */
    private String goodId = "";
    /**
     * Dialog callback that sends the removal request when the user confirms.
     */
    class OnDeleteClickListenerImpl implements DialogUtils.OnMyViewClickListener {

        @Override
        public void onConfirmClick() {
            //调取取消收藏的接口
            updatecollect();
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collection_order_fragment,container,false);
        mListView = (PullToRefreshListView) view.findViewById(R.id.orderListView);
        no_list = (LinearLayout)view.findViewById(R.id.no_list);

        initData();
        // Pull-down reloads the whole list with the same request as the first load.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // The code treats position 0 as the pull-to-refresh header, so position 1 maps to mList
        // index 0.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), GoodDetailActivity.class);
                intent.putExtra("goodID",mList.get(position-1).getId());
                startActivity(intent);
            }
        });
        //长按监听
        onDeleteClickListener = new OnDeleteClickListenerImpl();
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                         DialogUtils.getInstance().setMyViewClickListener(onDeleteClickListener).showDialog(getContext(),"提示","是否取消这个商品收藏");
                        Log.d("TAG", "i======"+position);
                        // Set just after the dialog is shown, but read only when the user
                        // confirms, so the id is in place by then. Returning true consumes the
                        // long press so the detail page does not also open.
                        goodId = mList.get(position-1).getId();
                        return true;
                    }
                });
        return view;
    }

    /**
     * Sends the stored goodId with Status "1" to UPDATE_COLLECT; without a login token the
     * credentials go out as empty strings.
     */
    private void updatecollect(){
        Map<String , String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean ==null?"":MainApplication.tokenBean.getToken());
        map.put("UserId",MainApplication.tokenBean ==null?"":MainApplication.tokenBean.getUserId());
        map.put("CollectId",goodId);
        map.put("Status","1");
        String gainCouponJsonStr = JsonHelper.parserObject2Json(map);
        OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.UPDATE_COLLECT, gainCouponJsonStr);
        okHttpUtils.post();
    }
    private void initData() {
        Map<String , String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean ==null?"":MainApplication.tokenBean.getToken());
        map.put("UserId",MainApplication.tokenBean ==null?"":MainApplication.tokenBean.getUserId());
        map.put("Type","1");
        String queryJsonCouponStr = JsonHelper.parserObject2Json(map);
        OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.MY_COLLECT, queryJsonCouponStr);
        okHttpUtils.post();
    }


    @Override
    public void onSuccess(NetWorkAction netWorkAction, String data) {
        switch (netWorkAction){
            case MY_COLLECT:
                // Only the first element's goods are shown; a reply of [{goods:[a,b]},{goods:[c]}]
                // lists a and b.
                Type type = new TypeToken<ArrayList<CollectBean>>(){}.getType();
                collectBeanList = new Gson().fromJson(data,type);
                if (collectBeanList !=null&&collectBeanList.size()>0){
                    mList = collectBeanList.get(0).getGoods();
                    if (mList !=null&&mList.size()>0){
                        // A new adapter is built on every non-empty load instead of updating the
                        // old one.
                        mAdapter = new CollectionOrderAdapter(getContext(),mList);
                        mListView.setAdapter(mAdapter);
                    }
                }
                // Visibility follows mList after the reply: null or empty shows the no_list layout
                // in place of the list.
                if (mList == null||mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    no_list.setVisibility(View.VISIBLE);
                }else{
                    mListView.setVisibility(View.VISIBLE);
                    no_list.setVisibility(View.GONE);
                }
                // Stops the pull-down spinner in both the empty and the filled case.
                mListView.onRefreshComplete();

                break;
            case UPDATE_COLLECT:
                // Closes the dialog through the singleton's builder, then reloads so the removed
                // good disappears.
                DialogUtils.getInstance().getBuilder().dismiss();
                initData();
                break;
        }

    }

    @Override
    public void onFail(NetWorkAction netWorkAction, String msg) {
        switch (netWorkAction)
        {
            // A failed load stops the spinner and keeps whatever list was already shown.
            case MY_COLLECT:
                MyToast.showText(msg);
                mListView.onRefreshComplete();
                break;
            case UPDATE_COLLECT:
                // The dialog is closed on failure too, so the user has to long-press again to
                // retry.
                DialogUtils.getInstance().getBuilder().dismiss();
                MyToast.showText(msg);
                break;
        }
    }

}
