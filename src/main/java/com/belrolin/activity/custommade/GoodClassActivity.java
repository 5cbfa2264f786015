/*
 * Lists goods categories and offers a keyword search over all goods. onCreate reads source from
 * the intent and posts CATELIST with no parameters; its reply builds a GoodClassAdapter that also
 * receives source. A search posts GOOD_SEARCH for page 1 with empty category, scene and order
 * filters. It opens GoodClassDetailActivity with the keyword only when the reply's first inner
 * list is non-empty; otherwise a toast reports no results, and a failure of either request shows
 * the server response as a toast.
 */
package com.belrolin.activity.custommade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.adapter.dz.GoodClassAdapter;
import com.belrolin.bean.AllGoodsBean;
import com.belrolin.bean.custom.GoodClass;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.view.SearchEditText;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description ：商品分类
 */
public class GoodClassActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_text_name = null;
    private LinearLayout title_left_layout=null;
    private SearchEditText searchEditText;
    private RecyclerView goodRecyView;
    /**
     * Set when search is tapped and read again when the reply arrives, so the detail screen
     * receives the keyword that was searched.
     */
    private String mstrKeyword="";
    private List<GoodClass> goodClassList=new ArrayList<>();
    private GoodClassAdapter goodClassAdapter;
    /**
     * From the "source" extra; handed to the category adapter and to the detail screen.
     */
    private String source="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        Utils.addToStack( this );
        setContentView( R.layout.goodclass_activity );
        initView();
        initData();
        getList();
    }

    private void initView(){
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout=(LinearLayout)findViewById(R.id.title_left_layout);
        title_left_layout.setOnClickListener(this);
        searchEditText = (SearchEditText) findViewById(R.id.search);
        goodRecyView = (RecyclerView) findViewById(R.id.goodclass_rv);

        searchEditText.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View view) {
                mstrKeyword = searchEditText.getText().toString();
                Log.d("aaa","======================");
                getData(mstrKeyword);
            }
        });
    }
    private void initData(){
        title_text_name.setText(getString(R.string.good_class));
        source = getIntent().getStringExtra( "source" );
    }
    /**
     * CATELIST takes no parameters, so an empty map is serialized and posted.
     */
    private void getList(){
        Map<String,String> param = new HashMap<String, String>(  );
        String json = JsonHelper.parserObject2Json(param);
        new OkHttpUtils( this,NetWorkAction.CATELIST,json ).post();
    }
    /**
     * Filters other than KeyWords go as empty strings, and only ten results from page 1 are
     * requested, because the reply is only tested for emptiness.
     */
    private void getData(String keyword){
        Map<String,String> param = new HashMap<String, String>(  );
        param.put( "PageIndex","1" );
        param.put( "PageSize","10" );
        param.put( "KeyWords", keyword );
        param.put( "CateId","");
        param.put( "SceneId","");
        param.put( "Order","");
        String json = JsonHelper.parserObject2Json(param);
        new OkHttpUtils( this,NetWorkAction.GOOD_SEARCH,json ).post();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_left_layout://后退
                finish();
                break;
        }

    }
    /**
     * 请求成功回调
     */
    @Override
    public void onSuccess(NetWorkAction actionCode, String json) {
        super.onSuccess( actionCode, json );
        Gson mGson = new Gson();

            switch (actionCode) {
            case CATELIST:
                // Each reply replaces goodClassList and builds a new adapter and vertical layout
                // manager for the RecyclerView.
                goodClassList = JsonHelper.parserJson2List(json, new TypeToken<ArrayList<GoodClass>>() {
                }.getType());
                goodClassAdapter = new GoodClassAdapter(getContext(), goodClassList, source);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
                mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                goodRecyView.setLayoutManager(mLayoutManager);
                goodRecyView.setAdapter(goodClassAdapter);
                break;
            case GOOD_SEARCH:
                // The reply is parsed as a list of lists; only the first inner list is inspected.
                Type type = new TypeToken<ArrayList<List<AllGoodsBean>>>() {
                }.getType();
                List<List<AllGoodsBean>> listCustom = mGson.fromJson( json, type );
                // A null or empty outer list and an empty first inner list both lead to the same
                // no-results toast.
                if (listCustom != null&&listCustom.size()>0) {
                    List<AllGoodsBean> customGoodsBeanList=listCustom.get( 0 );
                    if (customGoodsBeanList.size()>0){
                        Intent intent=new Intent( getContext(),GoodClassDetailActivity.class );
                        intent.putExtra( "name","搜索结果" );
                        intent.putExtra( "keyword",mstrKeyword );
                        intent.putExtra( "source",source );
                        startActivity( intent );
                    }else {
                        MyToast.showText( "没有结果" );
                    }
                }else {
                    MyToast.showText( "没有结果" );
                }
                break;
        }
    }

    /**
     * 请求失败回调
     */
    @Override
    public void onFail(NetWorkAction actionCode, String response) {
        super.onFail( actionCode, response );
        MyToast.showText( response );
    }
}
