/*
 * Shows a list of goods categories and runs a keyword search that opens a results screen. The root
 * view is inflated and wired only on the first onCreateView. That first call then posts a category
 * request (CATELIST). Pull-down posts the same request again. Replies arrive through
 * onSuccess/onFail, which dispatch on the NetWorkAction. A CATELIST reply rebuilds the
 * RecyclerView adapter. A GOOD_SEARCH reply (sent by getData) either starts
 * GoodClassDetailActivity or shows a "no result" toast.
 */
package com.belrolin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.belrolin.R;
import com.belrolin.activity.custommade.GoodClassDetailActivity;
import com.belrolin.adapter.dz.GoodClassAdapter;
import com.belrolin.bean.AllGoodsBean;
import com.belrolin.bean.custom.GoodClass;
import com.belrolin.net.AsyncHttpCallBack;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassFragment extends Fragment implements AsyncHttpCallBack {

    /**
     * Cached root view; because onCreateView builds and loads only while this is null, recreating
     * the fragment's view later reuses it without a new request.
     */
    private View view=null;

    private RecyclerView goodRecyView;
    /**
     * Sent as the "keyword" extra when a search finds results.
     */
    private String mstrKeyword="";
    /**
     * Replaced as a whole by each CATELIST reply, never appended to.
     */
    private List<GoodClass> goodClassList = new ArrayList<>();
    private GoodClassAdapter goodClassAdapter;

    //  定义scrollview
    private PullToRefreshScrollView myScrollview = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view==null){
            view = inflater.inflate(R.layout.class_fragment, container, false);
            initView();
            initData();
            getList();
        }
        return view;
    }

    /**
     * 初始化布局
     */
    private void initView() {
        goodRecyView=(RecyclerView)view.findViewById(R.id.goodclass_rv);
        myScrollview=(PullToRefreshScrollView)view.findViewById(R.id.myScrollview);
        // Only pull-down is enabled, so onPullUpToRefresh stays empty and never fires.
        myScrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        myScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A refresh reloads the full category list; onSuccess or onFail ends the refresh
                // indicator.
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

    }

    private void initData() {
    }

    private void getList(){
        // The category request sends no filter fields; the empty map is still serialized to JSON
        // as the POST body.
        Map<String, String> map = new HashMap();
        String mapStr = JsonHelper.parserObject2Json(map);
        // OkHttpUtils reports back to this fragment as AsyncHttpCallBack, tagging the reply with
        // CATELIST so onSuccess can tell it apart from a search.
        new OkHttpUtils(ClassFragment.this, NetWorkAction.CATELIST,
                mapStr).post();
    }

    private void getData(String logInfo){
        Map<String, String> map = new HashMap();
        // Search always asks for the first page of 10 results; only KeyWords varies and the other
        // filters go out empty.
        map.put("PageIndex", "1");
        map.put("PageSize", "10");
        map.put("KeyWords", logInfo);
        map.put("CateId", "");
        map.put("SceneId", "");
        map.put("Order", "");

        String mapStr = JsonHelper.parserObject2Json(map);

        new OkHttpUtils(ClassFragment.this, NetWorkAction.GOOD_SEARCH,
                mapStr).post();
    }

    @Override
    public void onSuccess(NetWorkAction action, String resultInfo) {
        switch (action) {
            case CATELIST:
                // The anonymous TypeToken subclass keeps the generic element type so the parser
                // can build GoodClass objects.
                Type catetype = new TypeToken<ArrayList<GoodClass>>() {
                }.getType();
                goodClassList=JsonHelper.parserJson2List(resultInfo,catetype);
                // A new adapter and layout manager are set on every reply, so a refresh fully
                // replaces the displayed rows.
                goodClassAdapter=new GoodClassAdapter(getContext(),goodClassList,"0");
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                goodRecyView.setLayoutManager(layoutManager);
                goodRecyView.setAdapter(goodClassAdapter);
                myScrollview.onRefreshComplete();
                break;
            case GOOD_SEARCH:
                // The search reply is a list of lists; only the first inner list decides whether
                // anything was found.
                Type searchtype = new TypeToken<ArrayList<List<AllGoodsBean>>>() {
                }.getType();
                List<List<AllGoodsBean>> allGoodsBeanList=new Gson().fromJson(resultInfo,searchtype);
                // Worked cases: [] or null gives the toast, [[]] gives the toast, and [[item]]
                // opens the results screen. The items themselves are not passed on, only the name,
                // keyword and source extras.
                if(allGoodsBeanList!=null && allGoodsBeanList.size()>0){
                    if(allGoodsBeanList.get(0).size()>0){
                        Intent intent=new Intent(getContext(), GoodClassDetailActivity.class);
                        intent.putExtra("name","搜索结果");
                        intent.putExtra("keyword",mstrKeyword);
                        intent.putExtra("source","0");
                        startActivity(intent);
                    }else{
                        MyToast.showText("没有结果");
                    }
                }else{
                    MyToast.showText("没有结果");
                }
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String message) {
        // Either request failing shows the message and stops the pull indicator.
        MyToast.showText(message);
        myScrollview.onRefreshComplete();
    }

}
