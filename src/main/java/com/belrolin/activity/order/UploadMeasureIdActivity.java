/*
 * Lets the user enter a material code for each goods item of an order and upload the codes.
 * initData reads the "goodlist" and "orderId" extras, lists the goods through
 * OrderGoodsMeasureAdapter, and builds one OrderGoodMeasureBean per goods item at the same index.
 * Pressing sure_tv runs uploadId, which reads each row's edit_measureId field and stops with a
 * toast at the first empty one. Otherwise it posts ORDER_MATERIAL with the token, user id, the
 * beans as Materials, and OrderId. On success the activity returns RESULT_OK and closes, and on
 * failure it shows the message.
 */
package com.belrolin.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.adapter.OrderGoodsMeasureAdapter;
import com.belrolin.bean.order.CommentBean;
import com.belrolin.bean.order.OrderGoodBean;
import com.belrolin.bean.order.OrderGoodMeasureBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class UploadMeasureIdActivity extends BaseActivity implements View.OnClickListener{

	private TextView title_text_name = null;
	private LinearLayout title_left_layout = null;//返回
	private ListView goodListView;
	private RelativeLayout linearPop = null;
	/**
	 * Goods passed in by the caller; their order defines the row order and the index pairing with
	 * goodMesureBeanList.
	 */
	private List<OrderGoodBean> goodBeanList = new ArrayList<OrderGoodBean>();
	private TextView sure_tv;
	private String orderId = "";//订单id
	private OrderGoodsMeasureAdapter measureAdapter;
	/**
	 * Parallel to goodBeanList: entry i carries the ids and code for goods i.
	 */
	private List<OrderGoodMeasureBean> goodMesureBeanList = new ArrayList<OrderGoodMeasureBean>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.addToStack(this);
		setContentView(R.layout.activity_uploadmeasureid);
		initView();
		initData();
	}
	
	private void initView() {
		title_text_name = (TextView)findViewById(R.id.title_text_name);
		title_left_layout = (LinearLayout)findViewById(R.id.title_left_layout);
		goodListView = (ListView)findViewById(R.id.order_goods_listview);
		sure_tv = (TextView) findViewById(R.id.sure_tv);
		linearPop = (RelativeLayout) findViewById(R.id.linearPop);
		sure_tv.setOnClickListener(this);
		title_left_layout.setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		title_text_name.setText("上传面料号");
		goodMesureBeanList = new ArrayList<OrderGoodMeasureBean>();
		if(getIntent()!=null){
			 goodBeanList = (List<OrderGoodBean>) getIntent().getSerializableExtra("goodlist");
			 orderId = getIntent().getStringExtra("orderId");
			 measureAdapter = new OrderGoodsMeasureAdapter(this, goodBeanList);
			 goodListView.setAdapter(measureAdapter);
			 // One bean per goods item, created in list order, so uploadId can address both lists
			 // with the same index i.
			 for(int i = 0;i<goodBeanList.size();i++){
				OrderGoodMeasureBean measureBean = new OrderGoodMeasureBean();
				measureBean.setGoodsId(goodBeanList.get(i).getGoodsId());
				measureBean.setMaterialId(goodBeanList.get(i).getMaterialId());
				measureBean.setMaterialCode(title_text_name.getText().toString().trim());
				goodMesureBeanList.add(measureBean);
			 }
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_left_layout:
			finish();
			break;
		case R.id.sure_tv://保存
			uploadId();
			break;
		}
	}

	/**上传面料号**/
	private void uploadId() {
		for(int i = 0;i<goodBeanList.size();i++){
			// Row i of the list view is read as the row for goods i, and its edit_measureId field
			// holds the typed code.
			RelativeLayout relativeLayout = (RelativeLayout) goodListView.getChildAt(i);
			EditText editText = (EditText)relativeLayout.findViewById(R.id.edit_measureId);
			// The ids are copied again from the goods before the code is set, so each bean matches
			// its goods item at upload time.
			goodMesureBeanList.get(i).setMaterialId(goodBeanList.get(i).getMaterialId());
			goodMesureBeanList.get(i).setGoodsId(goodBeanList.get(i).getGoodsId());
			// Validation stops at the first empty field and sends nothing, although beans for
			// earlier rows may already carry their new codes.
			if(TextUtils.isEmpty(editText.getText().toString())){
				MyToast.showText("请输入面料号");
				return;
			}
			goodMesureBeanList.get(i).setMaterialCode(editText.getText().toString().trim());
		}
		//上传面料号
		Gson gson = new Gson();
		JsonArray array = new JsonArray();
		// The bean list is serialized into a JSON array that becomes the Materials property.
		array = gson.toJsonTree(goodMesureBeanList, new TypeToken<List<CommentBean>>(){}.getType()).getAsJsonArray();
		JsonObject object = new JsonObject();
		object.addProperty("Token", MainApplication.tokenBean.getToken());
		object.addProperty("UserId", MainApplication.tokenBean.getUserId());
		object.add("Materials", array);
		// OrderId is added as a JSON string value next to Token, UserId and Materials.
		object.add("OrderId", gson.toJsonTree(orderId));
		String json = gson.toJson(object);
		new OkHttpUtils(this, NetWorkAction.ORDER_MATERIAL, json).post();
	}

	@Override
	public void onSuccess(NetWorkAction action, String response) {
		super.onSuccess(action, response);
		switch (action) {
		case ORDER_MATERIAL:
			//面料号更新成功
			setResult(RESULT_OK, new Intent());
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFail(NetWorkAction action, String message) {
		super.onFail(action, message);
		MyToast.showText(message);
	}

}
