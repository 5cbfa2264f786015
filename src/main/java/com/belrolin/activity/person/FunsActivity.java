/*
 * Lists the fans of the user given by the followId extra in pages of ten, using the same load,
 * append and reset cycle over page and newList as the follow list. The flag extra picks the title,
 * and getData sends followId as FollowUserId. onSuccess advances page, parses a reply shaped as an
 * array of arrays and appends only its first inner array. Tapping a row's update control posts
 * UPDATE_FOCUS with that row's user id, and its success reloads the list from page one.
 */
package com.belrolin.activity.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.adapter.FunsListAdapter;
import com.belrolin.bean.FunsBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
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

public class FunsActivity extends BaseActivity implements View.OnClickListener{
	 private LinearLayout title_left_layout = null;
	 private TextView title_text_name = null;
	 private PullToRefreshListView mListView = null;
	 private FunsListAdapter mAdapter = null;
	 /**
	  * Outer list from the last parse; only its first element is ever read.
	  */
	 private List<List<FunsBean>> mList = new ArrayList<>();
	 private LinearLayout no_list = null;
	 private List<FunsBean> newList = new ArrayList<>();
	 private int page = 1;
	 /**
	  * followId and flag come from intent extras in onCreate; flag "0" selects the own-fans title.
	  */
	 private String followId = "";
	 private String flag = "";
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	        Utils.addToStack(this);
	        setContentView(R.layout.follow_activity);
	        
	        // Read before initView, which branches on flag to set the title.
	        followId = getIntent().getStringExtra("followId");
	        flag = getIntent().getStringExtra("flag");
	        
	        initView();
	        getData();
	    }
	    
	    private void initView() {
	    	title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
	    	title_left_layout.setOnClickListener(this);
	    	
			title_text_name = (TextView) findViewById(R.id.title_text_name);
			if(flag.equals("0")) {
				title_text_name.setText(R.string.my_wdfuns);
			}else {
				title_text_name.setText("他的粉丝");
			}
			
			mListView =  (PullToRefreshListView) findViewById(R.id.followListView);
			no_list = (LinearLayout) findViewById(R.id.no_list);
	    }
	    
 
	    /**
	     * 获取粉丝列表
	     */
	    private void getData() {
	    	Map<String, String> map = new HashMap<String, String>();
	    	map.put("Token",MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
	    	map.put("UserId",MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
	    	map.put("PageIndex", page + "");
	    	map.put("PageSize", "10");
	    	// Scopes the fan list to the user named by followId.
	    	map.put("FollowUserId",followId);
	        String json = JsonHelper.parserObject2Json(map);
	        new OkHttpUtils(this, NetWorkAction.MYFOLLOW, json).post();
	    }
	    
	    
	    /**
	     * 更新关注
	     */
	    private void updateFocus(String focusId) {
	    	Map<String, String> map = new HashMap<String, String>();
	    	map.put("Token",MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
	    	map.put("UserId",MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
	    	map.put("FocusId",focusId);
	    	String json = JsonHelper.parserObject2Json(map);
	        new OkHttpUtils(this, NetWorkAction.UPDATE_FOCUS, json).post();
	    }
	    

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left_layout:
				finish();
				break;
			}
		}

		@Override
		public void onSuccess(NetWorkAction action, String json) {
			switch (action) {
			case MYFOLLOW :
				// Advanced before parsing, so after the first load page is 2 and the scroll
				// restore below is skipped; from the second loaded page on, the previous scroll
				// position is kept.
				page++;
				if(!TextUtils.isEmpty(json)) {
					// A reply like [[{...},{...}]] parses to one outer element whose inner array
					// holds the rows; a reply of [] fails the check below and leaves newList
					// unchanged.
					Type type = new TypeToken< ArrayList<List<FunsBean>>>() { }.getType();
					mList  = new ArrayList<>();
					mList = new Gson().fromJson(json, type);
					if (mList != null && !mList.isEmpty()) {
						List<FunsBean> list =  mList.get(0);
						newList.addAll(list);
						// Read before setAdapter, since the new adapter would show the list from
						// its top.
						int firstVisible = mListView.getRefreshableView().getFirstVisiblePosition();
						mAdapter = new FunsListAdapter(this, newList);
						mListView.setAdapter(mAdapter);
						if (page > 2) {
							mListView.getRefreshableView().setSelection(firstVisible);
						}
						// Unlike the follow list, no setMode call is made here; only the refresh
						// listener is attached.
						mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

							@Override
							public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
								// Page and list are cleared before the fetch so page one replaces
								// the rows.
								page = 1;
								newList.clear();
								getData();
							}

							@Override
							public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
								getData();
							}
						});
						
						mAdapter.setItemOnClickerListener(new FunsListAdapter.OnItemOnClickerListener() {
							
							@Override
							public void itemClick(View v) {
								// Expects the tapped view's tag to hold an int row index into
								// newList.
								int pos = (int) v.getTag();
								switch (v.getId()) {
								case R.id.follow_update_layout:
									// Sends the row's user id, not its own id, as FocusId.
									updateFocus(newList.get(pos).getUserId());
									break;
								}
							}
						});
					}
				}
				// Checked after every reply, so the empty view shows whenever no rows are loaded.
				if(newList != null && newList.size() != 0) {
					mListView.setVisibility(View.VISIBLE);
					no_list.setVisibility(View.GONE);
				}else {
					mListView.setVisibility(View.GONE);
					no_list.setVisibility(View.VISIBLE);
				}
				mListView.onRefreshComplete();
				break;

			// Following or unfollowing a fan reloads the list from page one.
			case UPDATE_FOCUS :
				page = 1;
				newList.clear();
				getData();
				break;
			}
		}

		@Override
		public void onFail(NetWorkAction action, String msg) {
			switch (action) {
			case MYFOLLOW:
				// page is unchanged on failure, so the next pull retries the same page.
				MyToast.showText(msg);
				mListView.onRefreshComplete();
				break;
				
			case UPDATE_FOCUS:
				MyToast.showText(msg);
				break;
			}
		}
}
