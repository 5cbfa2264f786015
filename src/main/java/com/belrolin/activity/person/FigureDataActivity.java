/*
 * Loads the user's body measurements. initData posts a GET_USERBODY request with the session
 * token. onSuccess hands the raw reply to the cache, parses it as a list of FigureDataBean and
 * copies the first entry's fields into 25 TextViews. When no entry comes back, the measurement
 * scroll view is hidden and the no_list layout is shown instead. Failures only show the server
 * message.
 */
package com.belrolin.activity.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.FigureDataBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.CommonUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FigureDataActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_text_name = null;
	private LinearLayout title_left_layout = null;

	/**
	 * Each of these is bound in initView to the view with the matching figure_* id and filled from
	 * the getter of the same name; allbell_tv is bound to figure_allbelly_tv and filled from
	 * getAllBelly.
	 */
	private TextView realname_tv,id_tv,height_tv,weight_tv,birth_tv,shoulder_tv,outsidesleeve_tv,sleevewidth_tv,cuff_tv,frontwidth_tv,
	backwidth_tv,frontclose_tv,backclose_tv,neckline_tv,allchest_tv,allwaists_tv,allbell_tv,allwaistx_tv,allhips_tv,allrail_tv,allcalf_tv,
	allfeet_tv,leglength_tv,fontwave_tv,backwave_tv;

	private LinearLayout no_list;
	private ScrollView scrollView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.addToStack(this);
		setContentView(R.layout.figuredata_activity);
		initView();
		initData();
	}

	private void initData() {
		title_text_name.setText(R.string.persondata_figuredata);
		title_left_layout.setOnClickListener(this);

		// The request is sent only after initView has bound every view, so a reply can fill them.
		getData();
	}

	private void initView() {
		title_text_name = (TextView) findViewById(R.id.title_text_name);
		title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);

		realname_tv = (TextView) findViewById(R.id.figure_realname_tv);
		id_tv = (TextView) findViewById(R.id.figure_id_tv);
		height_tv = (TextView) findViewById(R.id.figure_height_tv);
		weight_tv = (TextView) findViewById(R.id.figure_weight_tv);
		birth_tv = (TextView) findViewById(R.id.figure_birth_tv);
		shoulder_tv = (TextView) findViewById(R.id.figure_shoulder_tv);
		outsidesleeve_tv = (TextView) findViewById(R.id.figure_outsidesleeve_tv);
		sleevewidth_tv = (TextView) findViewById(R.id.figure_sleevewidth_tv);
		cuff_tv = (TextView) findViewById(R.id.figure_cuff_tv);
		frontwidth_tv = (TextView) findViewById(R.id.figure_frontwidth_tv);
		backwidth_tv = (TextView) findViewById(R.id.figure_backwidth_tv);
		frontclose_tv = (TextView) findViewById(R.id.figure_frontclose_tv);
		backclose_tv = (TextView) findViewById(R.id.figure_backclose_tv);
		neckline_tv = (TextView) findViewById(R.id.figure_neckline_tv);
		allchest_tv = (TextView) findViewById(R.id.figure_allchest_tv);
		allwaists_tv = (TextView) findViewById(R.id.figure_allwaists_tv);
		allbell_tv = (TextView) findViewById(R.id.figure_allbelly_tv);
		allwaistx_tv = (TextView) findViewById(R.id.figure_allwaistx_tv);
		allhips_tv = (TextView) findViewById(R.id.figure_allhips_tv);
		allrail_tv = (TextView) findViewById(R.id.figure_allrail_tv);
		allcalf_tv = (TextView) findViewById(R.id.figure_allcalf_tv);
		allfeet_tv = (TextView) findViewById(R.id.figure_allfeet_tv);
		leglength_tv = (TextView) findViewById(R.id.figure_leglength_tv);
		fontwave_tv = (TextView) findViewById(R.id.figure_fontwave_tv);
		backwave_tv = (TextView) findViewById(R.id.figure_backwave_tv);

		no_list= (LinearLayout) findViewById(R.id.no_list);
		scrollView= (ScrollView) findViewById(R.id.scrollview);
	}

	private void getData() {
		Map<Object , Object> param=new HashMap<>();
		param.put("Token", MainApplication.tokenBean== null ? "" : MainApplication.tokenBean.getToken());
		param.put("UserId",MainApplication.tokenBean== null ? "" : MainApplication.tokenBean.getUserId());
		String json4getbody= JsonHelper.parserObject2Json(param);
		new OkHttpUtils(FigureDataActivity.this, NetWorkAction.GET_USERBODY, json4getbody).post();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_layout:
			finish();
			break;
		}
	}

	@Override
	public void onSuccess(NetWorkAction netWorkAction, String result) {
		// The reply goes to the cache before any check, including when it is empty.
		CommonUtils.savaJsonData(netWorkAction, result);
		// An empty result string changes nothing on screen, because neither scrollView nor no_list
		// has its visibility changed.
		if(!TextUtils.isEmpty(result)){
			List<FigureDataBean> beans = JsonHelper.parserJson2List(result, new TypeToken<ArrayList<FigureDataBean>>(){}.getType());
			// an empty list means no figure data yet
			FigureDataBean bean = (beans == null || beans.isEmpty()) ? null : beans.get(0);
			if(bean!=null){
				scrollView.setVisibility(View.VISIBLE);
				no_list.setVisibility(View.GONE);
				realname_tv.setText(bean.getRealName());
				id_tv.setText(bean.getUserId());
				height_tv.setText(bean.getHeight());
				weight_tv.setText(bean.getWeight());
				birth_tv.setText(bean.getBirthday());
				shoulder_tv.setText(bean.getShoulder());
				outsidesleeve_tv.setText(bean.getOutsideSleeve());
				sleevewidth_tv.setText(bean.getSleeveWidth());
				cuff_tv.setText(bean.getCuff());
				frontwidth_tv.setText(bean.getFrontWidth());
				backwidth_tv.setText(bean.getBackWidth());
				frontclose_tv.setText(bean.getFrontClose());
				backclose_tv.setText(bean.getBackClose());
				neckline_tv.setText(bean.getNeckLine());
				allchest_tv.setText(bean.getAllChest());
				allwaists_tv.setText(bean.getAllWaists());
				allbell_tv.setText(bean.getAllBelly());
				allwaistx_tv.setText(bean.getAllWaistx());
				allhips_tv.setText(bean.getAllHips());
				allrail_tv.setText(bean.getAllRail());
				allcalf_tv.setText(bean.getAllCalf());
				allfeet_tv.setText(bean.getAllFeet());
				leglength_tv.setText(bean.getLegLength());
				fontwave_tv.setText(bean.getFontWave());
				backwave_tv.setText(bean.getBackWave());
			} else {
				scrollView.setVisibility(View.GONE);
				no_list.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public void onFail(NetWorkAction netWorkAction, String message) {
		// A failure leaves the current visibility of scrollView and no_list as it is.
		MyToast.showText(message);
	}
}
