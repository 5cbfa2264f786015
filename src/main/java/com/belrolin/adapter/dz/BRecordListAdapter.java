/*
 * Lists measuring-appointment records: order number, visit type, address, time, a status label
 * and, when a goods id exists, a goods link. Rows whose numeric status is below 4 get a tappable
 * status area. A tap shows a confirmation dialog and stores that row's phone number in the shared
 * tel field. When the user confirms, OnCusClickListenerImpl dials the stored number. The goods
 * link opens GoodDetailActivity with the goods id and the person's name and phone. setData
 * replaces the list and redraws.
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

public class BRecordListAdapter extends BaseAdapter {
    private RecordViewHolder holder = null;
    private Context mContext = null;
    /**
     * Starts empty so getCount returns 0 until setData is called.
     */
    private List<RecordBean> recordBeanList = new ArrayList<>();
    /**
     * One listener instance serves every row's dialog. It reads tel only on confirm, so it dials
     * whichever number the most recently tapped row stored.
     */
    private DialogUtils.OnMyViewClickListener onCusClickListener;
    private String tel = "";

    public BRecordListAdapter(Context context) {
        onCusClickListener = new OnCusClickListenerImpl();
        this.mContext = context;
    }

    /**
     * The given list itself becomes the backing list; it must not be null, because getCount calls
     * size on it.
     */
    public void setData(List<RecordBean> recordBeanList) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new RecordViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.subrecord_item_layout, null);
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
            holder = (RecordViewHolder) convertView.getTag();
        }

        //根据订单状态设置背景和图标显示
        if (Integer.parseInt(recordBeanList.get(position).getOrderStatus()) >= 4) {
            holder.order_number_layout.setBackground(mContext.getResources().getDrawable(R.drawable.default_shape_conner));
            holder.order_status_iv.setVisibility(View.GONE);
            holder.order_stauts_layoout.setOnClickListener(null);
        } else {
            holder.order_status_iv.setVisibility(View.VISIBLE);
            // Method "2" picks the home-visit background; any other value picks the service-point
            // one. getMethod must not be null since equals is called on it.
            if (recordBeanList.get(position).getMethod().equals("2")) {
                holder.order_number_layout.setBackground(mContext.getResources().getDrawable(R.drawable.sm_shape_conner));
            } else {
                holder.order_number_layout.setBackground(mContext.getResources().getDrawable(R.drawable.fwd_shape_conner));
            }
            // A new listener is made on each bind and captures this position, so a recycled view
            // always targets the record it currently shows.
            holder.order_stauts_layoout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//拨打电话
                    DialogUtils.getInstance().setMyViewClickListener(onCusClickListener).showDialog(mContext, "提示", "是否确定拨打定制人" + recordBeanList.get(position).getSelfPerson() + recordBeanList.get(position).getSelfTel() + "的电话?");
                    // The number is stored after the dialog is shown, but OnCusClickListenerImpl
                    // reads it only when the user confirms, by which point this line has run.
                    tel = recordBeanList.get(position).getSelfTel();
                }
            });
        }
        // The same method test chooses the type label and which address field is shown. An empty
        // address shows 无 instead.
        if (recordBeanList.get(position).getMethod().equals("2")) {
            holder.record_type_tv.setText("上门量体");
            if (!TextUtils.isEmpty(recordBeanList.get(position).getMassAddress())) {
                holder.order_address_tv.setText("地址：" + recordBeanList.get(position).getMassAddress());
            } else {
                holder.order_address_tv.setText("无");
            }

        } else {
            holder.record_type_tv.setText("服务点");
            if (!TextUtils.isEmpty(recordBeanList.get(position).getStoreAddress())) {
                holder.order_address_tv.setText("地址：" + recordBeanList.get(position).getStoreAddress());
            } else {
                holder.order_address_tv.setText("无");
            }

        }

        // The order number and time are set only when non-empty, so a recycled view keeps its
        // earlier text for records that lack them.
        if (!TextUtils.isEmpty(recordBeanList.get(position).getOrderNumber())) {
            holder.order_number_tv.setText(recordBeanList.get(position).getOrderNumber());
        }
        if (!TextUtils.isEmpty(recordBeanList.get(position).getMassBodyTime())) {
            holder.order_time_tv.setText("时间：" + recordBeanList.get(position).getMassBodyTime());
        }
        if (!TextUtils.isEmpty(recordBeanList.get(position).getOrderStatus())) {
            // Status 1, 2 or 3 shows the contact label; any other non-empty status shows the
            // completed label.
            if (recordBeanList.get(position).getOrderStatus().equals("1") || recordBeanList.get(position).getOrderStatus().equals("2") || recordBeanList.get(position).getOrderStatus().equals("3")) {
                holder.order_stauts_tv.setText("联系定制人");
            } else {
                holder.order_stauts_tv.setText("已完成");
            }
        }
        // Visibility is set in both branches because rows are recycled.
        if (!TextUtils.isEmpty(recordBeanList.get(position).getGoodsId())) {
            holder.good_tv.setVisibility(View.VISIBLE);
        } else {
            holder.good_tv.setVisibility(View.GONE);
        }
        // The listener is attached even when the link is hidden; a GONE view gets no clicks.
        holder.good_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GoodDetailActivity.class);
                // The detail screen receives the goods id, the source tag "bRecord" and the
                // person's name and phone as extras.
                intent.putExtra("goodID",recordBeanList.get(position).getGoodsId());
                intent.putExtra("source","bRecord");
                intent.putExtra("selfPerson",recordBeanList.get(position).getSelfPerson());
                intent.putExtra("selfTel",recordBeanList.get(position).getSelfTel());
                mContext.startActivity(intent);
            }
        });


        return convertView;
    }

    /**
     * Caches each row's views so that recycled rows skip findViewById.
     */
    class RecordViewHolder {
        // 订单编号横线区域
        RelativeLayout order_number_layout;
        // 订单编号
        TextView order_number_tv;
        // 订单类型
        TextView record_type_tv;
        // 地址
        TextView order_address_tv;
        // 时间
        TextView order_time_tv;
        // 订单状态区域
        RelativeLayout order_stauts_layoout;
        // 订单状态显示
        TextView order_stauts_tv;
        // 订单状态图标
        ImageView order_status_iv;
        // 商品
        TextView good_tv;

    }

    class OnCusClickListenerImpl implements DialogUtils.OnMyViewClickListener {
        /**
         * ACTION_CALL places the call directly and needs the CALL_PHONE permission at run time,
         * which is asked for first. The annotation only silences the lint check.
         */
        @SuppressLint("MissingPermission")
        @Override
        public void onConfirmClick() {
            // mContext must be an Activity for this cast. When canCall returns false, nothing is
            // dialed and the dialog stays open.
            if (!Utils.canCall((Activity) mContext)) {
                return;
            }
            // Dials the tel stored by the last status tap.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
            mContext.startActivity(intent);
            // The dialog is dismissed only after the call activity has been started.
            DialogUtils.getInstance().getBuilder().dismiss();
        }
    }


}
