/*
 * Shows the signed-in user's followed accounts as a paged pull-to-refresh list, ten per request.
 * getData posts the current page, and onSuccess, switching on the NetWorkAction the request was
 * tagged with, parses the reply, appends it to newList, rebuilds the adapter and advances page.
 * Pull-down resets page and newList before fetching, and pull-up fetches the next page. Tapping a
 * row's update control posts UPDATE_FOCUS, and its success reloads the list from page one. page
 * and newList are the shared state, so every reset clears both together.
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
import com.belrolin.adapter.FollowListAdapter;
import com.belrolin.bean.FollowerBean;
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

public class FollowActivity extends BaseActivity implements View.OnClickListener{
	 private LinearLayout title_left_layout = null;
	 private TextView title_text_name = null;
	 private PullToRefreshListView mListView = null;
	 private FollowListAdapter mAdapter = null;
	 private LinearLayout no_list = null;
	 /**
	  * Holds every row loaded since the last reset; each new adapter is built over this same list,
	  * so appending here is how later pages join earlier ones.
	  */
	 private List<FollowerBean> newList = new ArrayList<>();
	 /**
	  * One-based index of the next page to request; it advances on each MYFOCUS success, even when
	  * the reply is empty.
	  */
	 private int page = 1;
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	        Utils.addToStack(this);
	        setContentView(R.layout.follow_activity);
	        initView();
	        getData();
	    }
	    
	    private void initView() {
	    	title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
	    	title_left_layout.setOnClickListener(this);
	    	
			title_text_name = (TextView) findViewById(R.id.title_text_name);
			title_text_name.setText(R.string.my_wdgz);
			
			mListView =  (PullToRefreshListView) findViewById(R.id.followListView);
			no_list = (LinearLayout) findViewById(R.id.no_list);
	    }
	    
 
	    /**
	     * 获取我的关注
	     */
	    private void getData() {
	    	Map<String, String> map = new HashMap<String, String>();
	    	// With no token bean, empty Token and UserId strings are still sent.
	    	map.put("Token",MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
	    	map.put("UserId",MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
	    	map.put("PageIndex", page + "");
	    	map.put("PageSize", "10");
	        String json = JsonHelper.parserObject2Json(map);
	        new OkHttpUtils(this, NetWorkAction.MYFOCUS, json).post();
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
			case MYFOCUS :
				// Incremented before parsing, so after the first load page is 2 and the test below
				// is false; after a pull-up loads page 2, page becomes 3 and the scroll position
				// is restored.
				page++;
				if(!TextUtils.isEmpty(json)) {
					Type type = new TypeToken<List<FollowerBean>>() { }.getType();
					List<FollowerBean> mList  = new ArrayList<>();
					mList = new Gson().fromJson(json, type);
					if (mList != null) {
						newList.addAll(mList);
						// Read before setAdapter, since swapping in a new adapter would show the
						// list from its top.
						int firstVisible = mListView.getRefreshableView().getFirstVisiblePosition();
						mAdapter = new FollowListAdapter(this, newList);
						mListView.setAdapter(mAdapter);
						if (page > 2) {
							mListView.getRefreshableView().setSelection(firstVisible);
						}
						// The mode and refresh listener are set only after a page parses, so
						// pulling is wired up by the first successful load.
						mListView.setMode(PullToRefreshBase.Mode.BOTH);
						mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

							@Override
							public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
								// Page and list are reset before the fetch so the reply replaces
								// the rows instead of being appended to them.
								page = 1;
								newList.clear();
								getData();
							}

							@Override
							public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
								// page already names the next page here, because onSuccess
								// advanced it after the last load.
								getData();
							}
						});
						
						
						mAdapter.setItemOnClickerListener(new FollowListAdapter.OnItemOnClickerListener() {
							
							@Override
							public void itemClick(View v) {
								// Expects the tapped view's tag to hold an int row index into
								// newList.
								int pos = (int) v.getTag();
								switch (v.getId()) {
								case R.id.follow_update_layout:
									updateFocus(newList.get(pos).getId());
									break;
								}
							}
						});
						
					}
				}
				// Runs for every reply, including an empty one, so the empty view shows whenever
				// no rows have been loaded.
				if(newList != null && newList.size() != 0) {
					mListView.setVisibility(View.VISIBLE);
					no_list.setVisibility(View.GONE);
				}else {
					mListView.setVisibility(View.GONE);
					no_list.setVisibility(View.VISIBLE);
				}
				mListView.onRefreshComplete();
				break;

			// A change to a follow can alter the list, so it is reloaded from page one.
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
			case MYFOCUS:
				// page is left as it was, so the next pull retries the same page.
				MyToast.showText(msg);
				mListView.onRefreshComplete();
				break;
				
			case UPDATE_FOCUS:
				MyToast.showText(msg);
				break;
			}
		}
}
