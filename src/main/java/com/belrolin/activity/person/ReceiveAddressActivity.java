/*
 * Lists the user's delivery addresses, loaded from the server with an ADDRESS request each time
 * the screen resumes. A long press asks for confirmation and then deletes that address with
 * ADDRESS_DEL, after which the list is loaded again. A tap acts on the "source" extra: "0" and "2"
 * pass the address back to one of two order confirmation screens and close this one, and "1" opens
 * ChangeAddressActivity to edit it. Each reply is cached through CommonUtils before it is handled.
 */
package com.belrolin.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.cdz.DzOrderConfirmActivity;
import com.belrolin.activity.order.NewOrderConfirmActivity;
import com.belrolin.adapter.AddressListAdapter;
import com.belrolin.bean.AddressBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.CommonUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.view.DialogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址
 */
public class ReceiveAddressActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView title_text_name = null;
	private LinearLayout title_left_layout = null;
	private TextView title_right_text = null;
	private PullToRefreshListView mListView;
	private List<AddressBean> mlist = null;
	private AddressListAdapter mAdapter = null;
	private LinearLayout nolist_layout;
	private DialogUtils.OnMyViewClickListener onDeleteClickListener;
	/**
	 * Set by the long-press listener and read when the delete dialog is confirmed, so it names the
	 * row that was last long-pressed.
	 */
	private String currentID = "";
	/**
	 * The item click listener reads it only at click time, so the assignment at the end of
	 * initData is in place before any tap.
	 */
	private String source = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.addToStack(this);
		setContentView(R.layout.receiveaddress_activity);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so addresses added or changed in the screens started from here
		// show on return.
		getData();
	}

	private void initView() {
		title_text_name = (TextView) findViewById(R.id.title_text_name);
		title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
		title_right_text = (TextView) findViewById(R.id.right_text);
		mListView = (PullToRefreshListView) findViewById(R.id.addressListView);
		nolist_layout = (LinearLayout) findViewById(R.id.noaddresslist_layout);
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		title_text_name.setText(getString(R.string.my_shdz));
		title_left_layout.setOnClickListener(this);
		title_right_text.setVisibility(View.VISIBLE);
		title_right_text.setText(R.string.newadd);
		title_right_text.setOnClickListener(this);
		onDeleteClickListener = new OnDeleteClickListenerImpl();
		mListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
												   View view, int position, long id) {
						DialogUtils.getInstance().setMyViewClickListener(onDeleteClickListener)
								.showDialog(getContext(), "提示", "是否删除这个收货地址");
						// 列表带下拉刷新头部，位置需减一
						currentID = mlist.get(position - 1).getId();
						return true;
					}
				});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (source.equals("0")){
					//跳转至订单确认页
					AddressBean addressBean=mlist.get(i-1);
					Intent  intent=new Intent(getContext(), NewOrderConfirmActivity.class);
					intent.putExtra("addressBean",addressBean);
					// Brings an existing confirmation screen to the front instead of stacking a
					// new one. finish() then removes this list from the back stack.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					finish();
				}else if (source.equals("1")){
					//收货地址列表,去修改地址
					Intent  intent=new Intent(getContext(), ChangeAddressActivity.class);
					intent.putExtra("address",mlist.get(i-1));
					startActivity(intent);
				}else if (source.equals("2")){
					//跳转至订单确认页
					AddressBean addressBean=mlist.get(i-1);
					Intent  intent=new Intent(getContext(), DzOrderConfirmActivity.class);
					intent.putExtra("addressBean",addressBean);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					finish();
				}

			}
		});
		source=getIntent().getStringExtra("source");
	}

	private void getData() {
		Map<String, String> map=new HashMap<>();
		// With no tokenBean, empty Token and UserId strings are sent instead.
		map.put("Token",MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
		map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
		String json= JsonHelper.parserObject2Json(map);
		new OkHttpUtils(this,NetWorkAction.ADDRESS,json).post();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_layout:
				finish();
				break;
			case R.id.right_text:
				Intent intent=new Intent(getContext(), AddAddressActivity.class);
				// "1" is passed to AddAddressActivity as its source when the add button in the
				// title bar is tapped.
				intent.putExtra("source","1");
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	/**
	 * 删除某个地址
	 */
	private void deleteAddress(String addressId) {
		Map<String, String> map=new HashMap<>();
		map.put("Token",MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
		map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
		map.put("AddressId", addressId);
		String json= JsonHelper.parserObject2Json(map);
		new OkHttpUtils(this,NetWorkAction.ADDRESS_DEL,json).post();
	}


	class OnDeleteClickListenerImpl implements DialogUtils.OnMyViewClickListener{

		@Override
		public void onConfirmClick() {
			// Deletes the address recorded by the most recent long press.
			deleteAddress(currentID);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(NetWorkAction action, String response) {
		// Every successful reply is cached under its action before it is parsed, the delete reply
		// included.
		CommonUtils.savaJsonData(action,response);
		switch (action) {
			case ADDRESS:
				if (!TextUtils.isEmpty(response)) {
					// The reply is an array of arrays, and only the first inner array holds the
					// addresses. For "[[{…},{…}]]", mlist gets two entries.
					Type listType = new TypeToken<ArrayList<List<AddressBean>>>() {
					}.getType();
					List<List<AddressBean>> addlist=new ArrayList<>();
					addlist = new Gson().fromJson(response, listType);
					mlist = new ArrayList<>();
					mlist=addlist.get(0);
					// An empty first list shows the "no address" layout instead of the list.
					if (mlist != null && mlist.size() > 0) {
						nolist_layout.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
						mAdapter = new AddressListAdapter(this, mlist);
						mListView.setAdapter(mAdapter);
					} else {
						nolist_layout.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
				}
				break;
			case ADDRESS_DEL:
				// Closes the confirmation dialog and then reloads the list, so the deleted row
				// disappears.
				DialogUtils.getInstance().getBuilder().dismiss();
				getData();
				break;
		}
	}

	@Override
	public void onFail(NetWorkAction action, String msg) {
		super.onFail(action, msg);
		switch (action){
			case ADDRESS:
				MyToast.showText(msg);
				// A failed load hides the list and shows the "no address" layout, even if rows
				// were shown before.
				nolist_layout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				break;
			case ADDRESS_DEL:
				// A failed delete only closes the dialog. The list is not reloaded.
				DialogUtils.getInstance().getBuilder().dismiss();
				break;
		}
	}

}
