/*
 * Lets the user pick a fabric from a category list and a paged grid of fabric items, or search by
 * keyword. onCreate reads cateId and source from the intent and posts FINDMATERIAL; its reply
 * fills the RecyclerView, and tapping a category requests page 1 of its first child's items
 * through MATERIALLIST. MATERIALLIST replies append to materlist and advance PageIndex, while
 * pull-down reloads page 1 and pull-up asks for the next page of the same materialId. Tapping a
 * grid item opens MeterialImageActivity, and a search posts MATERIALSEARCH and opens
 * MeterialDetailActivity only when that first page has results.
 */
package com.belrolin.activity.custommade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.adapter.dz.MeteriaAdapter;
import com.belrolin.adapter.dz.MeterialDetailGridAdapter;
import com.belrolin.bean.custom.MeterialBean;
import com.belrolin.bean.custom.MeterialItemBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.view.SearchEditText;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description ：面料选择界面
 */
public class FabricChooseActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private TextView title_right = null;
    private SearchEditText searchEditText;
    private String mstrKeyword = "";
    /**
     * Replaced whole by each FINDMATERIAL reply; the category click listener indexes it by adapter
     * position.
     */
    private List<MeterialBean> meterialBeanList = new ArrayList<>();
    private RecyclerView meterialRecyView;
    private PullToRefreshGridView itemGridView;
    /**
     * Accumulates grid items across pages; emptied only by getMeterialList with type 1, and
     * indexed by position in the grid click listener.
     */
    private List<MeterialItemBean> materlist = new ArrayList<>();
    private MeteriaAdapter meteriaAdapter;
    /**
     * Next page to request. It is reset to 1 on refresh and raised only after a non-empty
     * MATERIALLIST reply, so after an empty page the next pull-up asks for that same page again.
     */
    private int PageIndex = 1;
    /**
     * Kept as a string because it goes straight into the request map.
     */
    private String PageSize = "10";
    private MeterialDetailGridAdapter meterialDetailGridAdapter;
    /**
     * Child category id the grid shows; every getMeterialList call stores it so pull-to-refresh
     * reloads the same category. It is empty before any category is tapped, so an early pull sends
     * an empty MaterialId.
     */
    private String materialId = "";
    private String cateId = "";
    /**
     * From the "source" extra; passed on to the image and detail screens.
     */
    private String source = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack( this );
        setContentView( R.layout.fabricchoose_activity );
        initView();
        initData();
        getList();
    }

    private void initView() {
        title_text_name = (TextView) findViewById( R.id.title_text_name );
        title_left_layout = (LinearLayout) findViewById( R.id.title_left_layout );
        title_right = (TextView) findViewById( R.id.right_text );
        title_right.setVisibility( View.VISIBLE );
        searchEditText = (SearchEditText) findViewById( R.id.search );
        meterialRecyView = (RecyclerView) findViewById( R.id.fabricall_rv );
        itemGridView = (PullToRefreshGridView) findViewById( R.id.fabricitem_gv );
        LinearLayoutManager mLayoutManager = new LinearLayoutManager( this );
        mLayoutManager.setOrientation( LinearLayoutManager.VERTICAL );
        meterialRecyView.addItemDecoration( new SpaceItemDecoration( 1 ) );
        meterialRecyView.setLayoutManager( mLayoutManager );

        // BOTH enables pull-down, which maps to type 1 (start over), and pull-up, which maps to
        // type 0 (next page).
        itemGridView.setMode( PullToRefreshBase.Mode.BOTH );
        itemGridView.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                getMeterialList( materialId, 1 );
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                getMeterialList( materialId, 0 );
            }
        } );

        // The clicked position is used as an index into materlist, the same list the grid adapter
        // is given.
        itemGridView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent( getContext(), MeterialImageActivity.class );
                i.putExtra( "MaterialName", materlist.get( position ).getMaterialName() );
                i.putExtra( "MaterialId", materlist.get( position ).getId() );
                i.putExtra( "url", materlist.get( position ).getPicUrl() );
                i.putExtra( "source", source );
                startActivity( i );
            }
        } );
    }

    private void initData() {
        title_text_name.setText( getString( R.string.fabric_choose ) );
        title_right.setText( "确定" );
        title_left_layout.setOnClickListener( this );
        searchEditText.setHint( "请输入面料关键词/面料号进行搜索" );
        searchEditText.setOnSearchClickListener( new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View view) {
                mstrKeyword = searchEditText.getText().toString();
                materialSearch();
            }
        } );
        cateId = getIntent().getStringExtra( "cateId" );
        source = getIntent().getStringExtra( "source" );

    }

    /**
     * Requests the category tree for cateId; when the extra is absent, cateId is null here.
     */
    private void getList() {
        Map<String, String> param = new HashMap<String, String>();
        param.put( "CateId", cateId );
        String json = JsonHelper.parserObject2Json( param );
        new OkHttpUtils( this, NetWorkAction.FINDMATERIAL, json ).post();
    }

    /**
     * Type 1 starts over: PageIndex returns to 1, materlist is emptied and the adapter is updated
     * at once, so old items vanish before the reply arrives. Any other type keeps both and
     * requests PageIndex, which the previous reply already advanced. Example: after pages 1 and 2
     * load, PageIndex is 3, so pull-up sends 3 and pull-down sends 1 with an empty list.
     */
    public void getMeterialList(String id, int type) {
        if (type == 1) {
            PageIndex = 1;
            materlist.clear();
            if (meterialDetailGridAdapter != null) {
                meterialDetailGridAdapter.setUpdata( materlist );
            }
        }
        materialId = id;
        Map<String, String> param = new HashMap<String, String>();
        param.put( "MaterialId", id );
        param.put( "PageIndex", PageIndex + "" );
        param.put( "PageSize", PageSize );
        param.put( "CateId", cateId );
        String json = JsonHelper.parserObject2Json( param );
        new OkHttpUtils( this, NetWorkAction.MATERIALLIST, json ).post();

    }

    /**
     * Always asks for page 1 with ten items matching KeyWords; the reply is only checked for
     * emptiness, and the keyword itself goes on in the intent.
     */
    private void materialSearch() {
        Map<String, String> param = new HashMap<String, String>();
        param.put( "CateId", cateId );
        param.put( "PageIndex", "1" );
        param.put( "PageSize", "10" );
        param.put( "KeyWords", mstrKeyword );
        String json = JsonHelper.parserObject2Json( param );
        new OkHttpUtils( this, NetWorkAction.MATERIALSEARCH, json ).post();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
            case FINDMATERIAL:
                meterialBeanList = JsonHelper.parserJson2List( json, new TypeToken<ArrayList<MeterialBean>>() {
                }.getType() );
                meteriaAdapter = new MeteriaAdapter( getContext(), meterialBeanList );
                meteriaAdapter.setCurrentItem( 0 );
                meterialRecyView.setAdapter( meteriaAdapter );

                meteriaAdapter.setOnItemClickListener( new MeteriaAdapter.OnItemClickListener() {
                    @Override
                    public void OnItemClick(View v, int position) {
                        meteriaAdapter.setCurrentItem( position );
                        // A category with no children is marked current but loads nothing, so the
                        // grid keeps showing the previous category's items.
                        if (meterialBeanList.get( position ).getChildren() == null || meterialBeanList.get( position ).getChildren().isEmpty()) {
                            return;
                        }
                        // Only the first child is loaded, with type 1, so the grid starts fresh.
                        getMeterialList( meterialBeanList.get( position ).getChildren().get( 0 ).getId(), 1 );
                    }
                } );
                break;
            case MATERIALLIST:
                Type type = new TypeToken<ArrayList<MeterialItemBean>>() {
                }.getType();
                List<MeterialItemBean> listmater;
                listmater = mGson.fromJson( json, type );
                // Shown on every reply, then hidden again below only when page 1 came back empty.
                itemGridView.setVisibility( View.VISIBLE );
                if (listmater != null && listmater.size() > 0) {
                    materlist.addAll( listmater );
                    // The adapter is created on the first non-empty page and afterwards handed the
                    // same growing list.
                    if (meterialDetailGridAdapter == null) {
                        meterialDetailGridAdapter = new MeterialDetailGridAdapter( this, materlist );
                        itemGridView.setAdapter( meterialDetailGridAdapter );
                    } else {
                        meterialDetailGridAdapter.setUpdata( materlist );
                    }
                    PageIndex++;
                } else {
                    // An empty first page hides the grid; an empty later page is treated as the
                    // end and shows a toast.
                    if (PageIndex == 1) {
                        itemGridView.setVisibility( View.GONE );
                    } else {
                        MyToast.showText( R.string.showtext );
                    }
                }
                // Ends the pull animation whatever the result; onFail does the same for failures
                // of this request.
                itemGridView.onRefreshComplete();
                break;
            case MATERIALSEARCH:
                // Only whether the first page has items matters here; the items themselves are
                // discarded.
                Type type2 = new TypeToken<List<MeterialItemBean>>() {
                }.getType();
                List<MeterialItemBean> mList = mGson.fromJson( json, type2 );
                if (mList != null && mList.size() > 0) {
                    Intent intent = new Intent( getContext(), MeterialDetailActivity.class );
                    intent.putExtra( "source", source );
                    intent.putExtra( "cateId", cateId );
                    intent.putExtra( "keyword", mstrKeyword );
                    startActivity( intent );
                } else {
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
        // Only the grid request is started by a pull, so only its failure needs the refresh
        // animation stopped.
        if (actionCode == NetWorkAction.MATERIALLIST) {
            itemGridView.onRefreshComplete();
        }

    }
}
