/*
 * Binds a list of RecordBean records to list rows, using one ViewHolder per inflated row so that
 * recycled rows skip the findViewById lookups. For each position, getView sets the row's
 * background, status icon, type label, address, time, status text and goods link from the bean.
 * Rows whose status is below 4 get a click handler. It copies that row's phone number into the
 * shared tel field and opens a confirmation dialog through DialogUtils. OnCusClickListenerImpl
 * then reads tel when the user confirms and starts an ACTION_CALL intent. setData swaps the
 * backing list and asks the list to redraw.
 */
package com.belrolin.adapter.dz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.GoodDetailActivity;
import com.belrolin.bean.order.RecordBean;
import com.belrolin.utils.Utils;
import com.belrolin.view.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录  列表适配器
 */
public class RecordListAdapter extends BaseAdapter{
	/**
	 * Reassigned on every getView call, so it only points at the current row's views for the
	 * duration of that call.
	 */
	private ViewHolder holder = null;
	private Context mContext = null;
	private List<RecordBean> recordBeanList = new ArrayList<RecordBean>();
	/**
	 * One listener instance serves every row's dialog; it reads tel only at confirm time, so it
	 * dials whichever row was tapped last.
	 */
	private DialogUtils.OnMyViewClickListener onCusClickListener = new OnCusClickListenerImpl();
	/**
	 * Written by a row's click handler just before the dialog opens and read by onConfirmClick;
	 * stays empty until some row is tapped.
	 */
	private String tel = "";
	
	public RecordListAdapter(Context mContext){
		super();
		this.mContext = mContext;
	}
	
	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show up on
	 * the next redraw; a null list makes getCount throw.
	 */
	public void setData(List<RecordBean> recordBeanList){
		this.recordBeanList = recordBeanList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return recordBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return recordBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across setData calls.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflate only when no recycled view is offered; the holder stored as the tag lets later
		// calls reuse the looked-up children.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.subrecord_item_layout, null);
			holder.order_number_layout = (RelativeLayout) convertView.findViewById(R.id.order_number_layout);
			holder.order_number_tv = (TextView) convertView.findViewById(R.id.order_number_tv);
			holder.record_type_tv = (TextView) convertView.findViewById(R.id.record_type_tv);
			holder.order_address_tv = (TextView) convertView.findViewById(R.id.order_address_tv);
			holder.order_time_tv = (TextView) convertView.findViewById(R.id.order_time_tv);
			holder.order_stauts_layoout = (RelativeLayout) convertView.findViewById(R.id.order_stauts_layoout);
			holder.order_stauts_tv = (TextView) convertView.findViewById(R.id.order_stauts_tv);
			holder.order_status_iv = (ImageView) convertView.findViewById(R.id.order_stats_iv);
			holder.good_tv = (TextView) convertView.findViewById(R.id.good_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// getOrderStatus must be integer text here, since parseInt throws NumberFormatException on
		// null, empty or non-numeric values. Status 4 and above hides the status icon and clears the
		// call listener a recycled row may still hold.
		if(Integer.parseInt(recordBeanList.get(position).getOrderStatus())>=4){
			holder.order_number_layout.setBackground(mContext.getResources().getDrawable(R.drawable.default_shape_conner));
			holder.order_status_iv.setVisibility(View.GONE);
			holder.order_stauts_layoout.setOnClickListener(null);
		}else{
			holder.order_status_iv.setVisibility(View.VISIBLE);
			// Method "2" picks the door-to-door background; every other value, including null-free
			// "1", gets the service-point one, and a null method throws here.
			if(recordBeanList.get(position).getMethod().equals("2")){
				holder.order_number_layout.setBackground(mContext.getResources().getDrawable(R.drawable.sm_shape_conner));
			}else{
				holder.order_number_layout.setBackground(mContext.getResources().getDrawable(R.drawable.fwd_shape_conner));
			}
			// A new handler is built on each bind so it captures this row's position; the phone
			// number is looked up from the list at tap time.
			holder.order_stauts_layoout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tel = recordBeanList.get(position).getTel();
					DialogUtils.getInstance().setMyViewClickListener(onCusClickListener).showDialog(mContext, "提示", "是否确定拨打联系人电话"+tel+"?");
				}
			});
		}
		
		// Same method test chooses both the label and which address field is shown. For example,
		// method "2" with an empty MassAddress shows "无".
		if(recordBeanList.get(position).getMethod().equals("2")){
			holder.record_type_tv.setText("上门量体");
			if(!TextUtils.isEmpty(recordBeanList.get(position).getMassAddress())){
				holder.order_address_tv.setText("地址："+recordBeanList.get(position).getMassAddress());
			}else{
				holder.order_address_tv.setText("无");
			}
		}else{
			holder.record_type_tv.setText("服务点");
			if(!TextUtils.isEmpty(recordBeanList.get(position).getStoreAddress())){
				holder.order_address_tv.setText("地址："+recordBeanList.get(position).getStoreAddress());
			}else{
				holder.order_address_tv.setText("无");
			}
		}
		
		// Every branch sets the text explicitly so a recycled row never keeps the previous row's
		// order number or time.
		if(!TextUtils.isEmpty(recordBeanList.get(position).getOrderNumber())){
			holder.order_number_tv.setText(recordBeanList.get(position).getOrderNumber());
		}else{
			holder.order_number_tv.setText("");
		}
		
		if(!TextUtils.isEmpty(recordBeanList.get(position).getMassBodyTime())){
			holder.order_time_tv.setText("时间："+recordBeanList.get(position).getMassBodyTime());
		}else{
			holder.order_time_tv.setText("");
		}
		
		if(!TextUtils.isEmpty(recordBeanList.get(position).getOrderStatus())){
			// Status "1", "2" or "3" shows a contact prompt whose wording depends on method; any
			// other non-empty status, such as "5", shows 已完成.
			if(recordBeanList.get(position).getOrderStatus().equals("1")||recordBeanList.get(position).getOrderStatus().equals("2")||recordBeanList.get(position).getOrderStatus().equals("3")){
				if(recordBeanList.get(position).getMethod().equals("2")){
					holder.order_stauts_tv.setText("联系平台");
				}else{
					holder.order_stauts_tv.setText("联系服务点");
				}
			}else{
				holder.order_stauts_tv.setText("已完成");
			}
		}
		
		// The goods link appears only when the record carries a goods id.
		if(!TextUtils.isEmpty(recordBeanList.get(position).getGoodsId())){
			holder.good_tv.setVisibility(View.VISIBLE);
		}else{
			holder.good_tv.setVisibility(View.GONE);
		}
		
		// Attached on every bind even when hidden; a GONE view takes no clicks, and the extra
		// passes this row's goods id under "goodID".
		holder.good_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, GoodDetailActivity.class);
				intent.putExtra("goodID", recordBeanList.get(position).getGoodsId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Handles the dialog's confirm button; the cast below requires the adapter's context to be an
	 * Activity.
	 */
	class OnCusClickListenerImpl implements DialogUtils.OnMyViewClickListener{

		@Override
		@SuppressLint("MissingPermission")
		public void onConfirmClick() {
			
			// ACTION_CALL places the call without the dialer screen, so it needs the CALL_PHONE
			// permission, asked for first.
			if (!Utils.canCall((Activity) mContext)) {
				return;
			}
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tel));
			mContext.startActivity(intent);
			// Runs only after the call intent starts; when the permission check returns early, the
			// dialog stays open.
			DialogUtils.getInstance().getBuilder().dismiss();
		}
		
	}

	/**
	 * Caches one row's child views; fields are filled once at inflation and reused for every later
	 * bind of that row.
	 */
	class ViewHolder {
		TextView good_tv;
		TextView order_number_tv;
		TextView order_time_tv;
		RelativeLayout order_number_layout;
		RelativeLayout order_stauts_layoout;
		TextView record_type_tv;
		TextView order_address_tv;
		TextView order_stauts_tv;
		ImageView order_status_iv;
	}

}
