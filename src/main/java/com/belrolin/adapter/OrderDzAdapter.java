/*
 * Binds a list of OrderBean orders to rows of the designer order list. It uses the same row layout
 * and holder pattern as the user order list. Each status from 0 to 6 gets its own label, and every
 * matched status hides the action button. Each row's goods go to a new OrderDzGoodsAdapter in a
 * nested ListView. A button tap is still sent on to the listener set through
 * setItemOnClickerListener, with the row position in the button's tag.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.adapter.dz.OrderDzGoodsAdapter;
import com.belrolin.bean.order.OrderBean;
import com.belrolin.utils.ListViewHeigh;

import java.util.List;

/**
 * 设计师订单Adapter
 *
 */
public class OrderDzAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Scratch holder shared by every getView call; it is valid only during the current bind.
     */
    private OrderDzViewHolder holder = null;
    private Context mContext = null;
    private List<OrderBean> mList = null;
    private OnItemOnClickerListener onItemOnClickerListener;
    /**
     * Replaced on each getView call, so it keeps only the last bound row's goods adapter.
     */
    private OrderDzGoodsAdapter orderGoodsAdapter;

    public OrderDzAdapter(Context mContext, List<OrderBean> mList) {
        super();
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates and caches child lookups only when no row is offered for reuse; otherwise the
        // holder comes from the row's tag.
        if (convertView == null) {
            holder = new OrderDzViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_list_item, null);
            holder.orderIdText = (TextView) convertView.findViewById(R.id.order_id);
            holder.orderStatusTv = (TextView) convertView.findViewById(R.id.order_status_tv);
            holder.orderAllNumTv = (TextView) convertView.findViewById(R.id.order_allgoods_num);
            holder.orderAllMoneyTv = (TextView) convertView.findViewById(R.id.order_allgoods_price);
            holder.orderStatusBtn = (Button) convertView.findViewById(R.id.order_status_btn);
            holder.goodListView = (ListView) convertView.findViewById(R.id.good_list_view);
            convertView.setTag(holder);
        } else {
            holder = (OrderDzViewHolder) convertView.getTag();
        }

        holder.orderIdText.setText(mList.get(position).getOrderNumber());
        //订单状态
        if (mList.get(position).getOrderStatus().equals("0")) {
            holder.orderStatusTv.setText("等待买家付款");
            // Each branch hides the button again because a reused row may come from any status. A
            // status outside 0–6 matches no branch and leaves the reused row's label and
            // visibility as they were.
            holder.orderStatusBtn.setVisibility(View.GONE);
        } else if (mList.get(position).getOrderStatus().equals("1")) {
            holder.orderStatusTv.setText("待派单");
            holder.orderStatusBtn.setVisibility(View.GONE);
        }else if (mList.get(position).getOrderStatus().equals("2")) {
            holder.orderStatusTv.setText("待接单");
            holder.orderStatusBtn.setVisibility(View.GONE);
        }else if (mList.get(position).getOrderStatus().equals("3")) {
            holder.orderStatusTv.setText("待量体");
            holder.orderStatusBtn.setVisibility(View.GONE);
        }else if (mList.get(position).getOrderStatus().equals("4")) {
            holder.orderStatusBtn.setVisibility(View.GONE);
            holder.orderStatusTv.setText("待发货");
        }else if (mList.get(position).getOrderStatus().equals("5")) {
            holder.orderStatusTv.setText("待确认");
            holder.orderStatusBtn.setVisibility(View.GONE);
        }else if (mList.get(position).getOrderStatus().equals("6")) {
            holder.orderStatusTv.setText("交易完成");
            holder.orderStatusBtn.setVisibility(View.GONE);
        }

        holder.orderAllNumTv.setText(mList.get(position).getGoodsNum());
        holder.orderAllMoneyTv.setText(mList.get(position).getOrderMoney());

        // The nested list is made non-focusable, non-clickable and disabled so touches fall to the
        // outer order row.
        holder.goodListView.setFocusable(false);
        holder.goodListView.setClickable(false);
        holder.goodListView.setPressed(false);
        holder.goodListView.setEnabled(false);
        orderGoodsAdapter = new OrderDzGoodsAdapter(mContext, mList.get(position).getGoodsList());
        holder.goodListView.setAdapter(orderGoodsAdapter);
        // Called after setAdapter so the helper works with the goods adapter that was just set.
        ListViewHeigh.setListViewHeightBasedOnChildren(holder.goodListView);
        holder.orderStatusBtn.setOnClickListener(this);
        // Tagging the button on every bind keeps the position correct for recycled rows.
        holder.orderStatusBtn.setTag(position);
        return convertView;
    }

    /**
     * Child views of one designer order row, kept as the row's tag.
     */
    class OrderDzViewHolder {
        TextView orderIdText;
        TextView orderStatusTv;
        TextView orderAllNumTv;
        TextView orderAllMoneyTv;
        ListView goodListView;
        Button orderStatusBtn;
    }

    /**
     * 去付款 确认收货 评价
     *
     * @param l
     */
    public void setItemOnClickerListener(OnItemOnClickerListener l) {
        onItemOnClickerListener = l;
    }

    /**
     * Callback for the status button; it receives the button, whose tag is the Integer row
     * position.
     */
    public interface OnItemOnClickerListener {
        void itemClick(View view);
    }

    @Override
    public void onClick(View v) {
        // Forwards every status button tap, so a listener must be registered before one happens.
        onItemOnClickerListener.itemClick(v);
    }


}
