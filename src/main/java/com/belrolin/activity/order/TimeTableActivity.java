/*
 * Shows the time slots available for an order, grouped as year-month, then day, then time.
 * onCreate posts a PRETIME request carrying the token, user id and order id. onSuccess parses the
 * response as a JSON list of strings and builds the distinct year-months and distinct days from
 * it. It then fills the day list for the first year-month and the time list for the first day.
 * Tapping a day refills the times, and tapping the year-month header opens a PreTimePopWindow
 * whose choice comes back through setData. Every lookup assumes each entry's first 7 characters
 * are the year-month, its first 10 the day and its last 5 the time.
 */
package com.belrolin.activity.order;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.callback.YearInterface;
import com.belrolin.adapter.TimeTableDayAdapter;
import com.belrolin.adapter.TimeTableTimeAdapter;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.view.PreTimePopWindow;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**时间表信息**/
public class TimeTableActivity extends BaseActivity implements View.OnClickListener,YearInterface{
	private TextView title_text_name = null;
	private LinearLayout title_left_layout = null;//返回
	private TextView year_month_tv;
	private ListView dayListView;
	private ListView timeListView;
	
	private TimeTableDayAdapter dayAdapter;
	private TimeTableTimeAdapter timeAdapter;
	
	/**
	 * Read from the "orderId" intent extra in initData and sent as OrderId in getData.
	 */
	private String orderId = "";
	
	private PreTimePopWindow preTimePopWindow;
	private LinearLayout linearPop;
	private LinearLayout top_layout;
	private LinearLayout list_layout;
	private LinearLayout no_list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.addToStack(this);
		setContentView(R.layout.timetable_activity);
		// initView must run first, because initData sets text and listeners on the views it finds,
		// and getData comes last so the views exist before any response is shown.
		initView();
		initData();
		getData();
	}
	
	private void initView() {
		title_text_name = (TextView)findViewById(R.id.title_text_name);
		title_left_layout = (LinearLayout)findViewById(R.id.title_left_layout);
		year_month_tv = (TextView)findViewById(R.id.year_month_tv);
		dayListView = (ListView)findViewById(R.id.day_list);
		timeListView = (ListView)findViewById(R.id.time_list);
		year_month_tv.setOnClickListener(this);
		linearPop = (LinearLayout)findViewById(R.id.linearPop);
		top_layout = (LinearLayout)findViewById(R.id.top_layout);
		list_layout = (LinearLayout)findViewById(R.id.list_layout);
		no_list = (LinearLayout)findViewById(R.id.no_list);
	}

	private void initData() {
		title_text_name.setText("时间表信息");
		title_left_layout.setOnClickListener(this);
		orderId = getIntent().getStringExtra("orderId");
		dayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes showDayList, the same list the day adapter was built from, so
				// the tapped row maps directly to its day string.
				chooseday = showDayList.get(position);
				dayAdapter.setClickItem(position);
				showTimeList.clear();
				for(int j = 0;j<timeList.size();j++){
					// Times are re-filtered from the full timeList by matching the first 10
					// characters against the chosen day, and only the last 5 characters of each
					// match are kept.
					if(timeList.get(j).substring(0, 10).equals(chooseday)){
						showTimeList.add(timeList.get(j).substring(timeList.get(j).length()-5, timeList.get(j).length()));
					}
				}
				timeAdapter.update(showTimeList);
			}
		});
	}

	/**获取列表**/
	private void getData() {
		Map<String, String> params = new HashMap<String, String>();
		// With no token bean, empty strings are sent for Token and UserId instead of throwing.
		params.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
		params.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
		params.put("OrderId",orderId);
		String json = JsonHelper.parserObject2Json(params);
		// The activity passes itself to OkHttpUtils, and the PRETIME result is handled in
		// onSuccess below.
		new OkHttpUtils(this, NetWorkAction.PRETIME, json).post();	
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.title_left_layout:
				finish();
				break;
			case R.id.year_month_tv:
				// The popup opens only once a response has produced at least one year-month, so a
				// tap before data arrives or on an empty result does nothing.
				if(yearStrlist!=null&&yearStrlist.size()>0){
					preTimePopWindow = new PreTimePopWindow(this, this,
							yearStrlist);
					preTimePopWindow.showAtLocation(linearPop,
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
				break;
		}
	}

	private List<String> timeList = new ArrayList<String>();//全部时间数据
	/**
	 * Distinct year-month prefixes, in the order they first appear in timeList; filled in
	 * onSuccess and handed to the popup.
	 */
	private List<String> yearStrlist = new ArrayList<String>();
	/**
	 * Distinct day prefixes across all months; setData filters them again whenever the month
	 * changes.
	 */
	private List<String> dayStrlist = new ArrayList<String>();//全部天数
	private List<String> showDayList = new ArrayList<String>();//展示天数
	private List<String> showTimeList = new ArrayList<String>();//展示时间
	
	private String chooseYearMonth = "";
	private String chooseday="";
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(NetWorkAction action, String response) {
		super.onSuccess(action, response);
		// Gson returns null for an empty body, and the null check below then shows the empty-state
		// view.
		Type type = new TypeToken<ArrayList<String>>(){}.getType();
		timeList = new Gson().fromJson(response, type);

		// Fresh lists ensure the popup and setData see only the values from this response.
		yearStrlist = new ArrayList<String>();
		dayStrlist = new ArrayList<String>();
		if(timeList!=null&&timeList.size()>0){
			no_list.setVisibility(View.GONE);
			top_layout.setVisibility(View.VISIBLE);
			list_layout.setVisibility(View.VISIBLE);
	        // A single entry skips the dedup loops and is handled directly in the else branch.
	        if(timeList.size()>1){//时间数量大于1
	        	//获取年月
		        for(int i = 0;i<timeList.size();i++){
		            String year = timeList.get(i).substring(0, 7);
		        	// The inner loop only repeats the same contains check, so the net effect is
		        	// that each distinct prefix is added once. For example, prefixes A, B, A give
		        	// [A, B].
		        	for(int j = i+1;j<=timeList.size();j++){
		        		if(!yearStrlist.contains(year)){
		        			yearStrlist.add(year);
		        		}
		        	}
		        }
			    //获取天数
				for(int i = 0;i<timeList.size();i++){
		            String day = timeList.get(i).substring(0, 10);
		        	for(int j = i+1;j<=timeList.size();j++){
		        		if(!dayStrlist.contains(day)){
		        			dayStrlist.add(day);
		        		}
		        	}
		        }
				//选第一个年月
				chooseYearMonth = yearStrlist.get(0);
				//展示天数
				for(int j = 0;j<dayStrlist.size();j++){
					if(dayStrlist.get(j).substring(0, 7).equals(chooseYearMonth)){
						showDayList.add(dayStrlist.get(j).substring(0, 10));
					}
				}
				//选天
				chooseday = showDayList.get(0);
				//展示选中天的时间
				for(int j = 0;j<timeList.size();j++){
					if(timeList.get(j).substring(0, 10).equals(chooseday)){
						showTimeList.add(timeList.get(j).substring(timeList.get(j).length()-5, timeList.get(j).length()));
					}
				}
	        }else{
	        	// With exactly one entry, its month, day and time become the only choices.
	        	chooseYearMonth = timeList.get(0).substring(0, 7);
	        	showDayList.add(timeList.get(0).substring(0, 10));
				showTimeList.add(timeList.get(0).substring(timeList.get(0).length()-5, timeList.get(0).length()));
	        }
			// Characters 0–4 become the year and 5–7 the month, which skips the separator at index
			// 4 and appends 年 and 月.
			year_month_tv.setText(chooseYearMonth.substring(0, 4)+"年"+chooseYearMonth.substring(5, 7)+"月");
			dayAdapter = new TimeTableDayAdapter(this, showDayList);
			// Highlights row 0, which matches chooseday being the first shown day.
			dayAdapter.setClickItem(0);
			dayListView.setAdapter(dayAdapter);
			timeAdapter = new TimeTableTimeAdapter(this, showTimeList);
			timeListView.setAdapter(timeAdapter);
		}else{
			// A null or empty list hides the header and both lists and shows the no_list
			// placeholder.
			no_list.setVisibility(View.VISIBLE);
			top_layout.setVisibility(View.GONE);
			list_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFail(NetWorkAction action, String message) {
		super.onFail(action, message);
		MyToast.showText(message);
	}

	@Override
	public void setData(String chooseYear) {
		//选中年月
		chooseYearMonth = chooseYear;
		showDayList.clear();
		//选中月份天数
		for(int i = 0;i<dayStrlist.size();i++){
			if(dayStrlist.get(i).substring(0, 7).equals(chooseYearMonth)){
				showDayList.add(dayStrlist.get(i).substring(0, 10));
			}
		}
		//选天数
		chooseday = showDayList.get(0);
		showTimeList.clear();
		for(int i = 0;i<timeList.size();i++){
			if(timeList.get(i).substring(0, 10).equals(chooseday)){
				showTimeList.add(timeList.get(i).substring(timeList.get(i).length()-5, timeList.get(i).length()));
			}
		}
		year_month_tv.setText(chooseYearMonth.substring(0, 4)+"年"+chooseYearMonth.substring(5, 7)+"月");
		// New adapters are built for both lists instead of updating the existing ones.
		dayAdapter = new TimeTableDayAdapter(this, showDayList);
		dayListView.setAdapter(dayAdapter);
		dayAdapter.setClickItem(0);
		timeAdapter = new TimeTableTimeAdapter(this, showTimeList);
		timeListView.setAdapter(timeAdapter);
	}
}
