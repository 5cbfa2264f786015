/*
 * Binds a list of OrderBean orders to rows of a ListView for the user's order list, with one row
 * per order. getView reuses rows through a view holder stored in each row's tag. It maps the
 * order's status string to a status label and an optional action button, and fills a nested goods
 * ListView with a new OrderGoodsAdapter. A tap on the action button reaches this adapter's
 * onClick, which passes the button view to the listener set through setItemOnClickerListener; the
 * button's tag holds its row position.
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
import com.belrolin.bean.order.OrderBean;
import com.belrolin.utils.ListViewHeigh;

import java.util.List;

/**
 * 用户订单Adapter
 *
 */
public class OrderAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Scratch holder shared by every getView call; it points at the row being bound only for the
     * length of one call.
     */
    private OrderViewHolder holder = null;
    private Context mContext = null;
    /**
     * Read directly on every call, so getCount and getItem follow its current contents; callers
     * should call notifyDataSetChanged after changing it.
     */
    private List<OrderBean> mList = null;
    private OnItemOnClickerListener onItemOnClickerListener;
    /**
     * Replaced on every getView call, so after a pass it holds only the adapter of the last row
     * bound.
     */
    private OrderGoodsAdapter orderGoodsAdapter;

    public OrderAdapter(Context mContext, List<OrderBean> mList) {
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
        // The position doubles as the id, so ids follow list order and change when items are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means there is no row to reuse: inflate one, look up its children
        // once and keep them in the tag; reused rows get the same holder back from the tag.
        if (convertView == null) {
            holder = new OrderViewHolder();
            // With a null root, the inflater does not apply the layout parameters declared on the
            // item's root element.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_list_item, null);
            holder.orderIdText = (TextView) convertView.findViewById(R.id.order_id);
            holder.orderStatusTv = (TextView) convertView.findViewById(R.id.order_status_tv);
            holder.orderAllNumTv = (TextView) convertView.findViewById(R.id.order_allgoods_num);
            holder.orderAllMoneyTv = (TextView) convertView.findViewById(R.id.order_allgoods_price);
            holder.orderStatusBtn = (Button) convertView.findViewById(R.id.order_status_btn);
            holder.goodListView = (ListView) convertView.findViewById(R.id.good_list_view);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        holder.orderIdText.setText(mList.get(position).getOrderNumber());
        //订单状态
        if (mList.get(position).getOrderStatus().equals("0")) {
            // Only statuses 0, 5 and 9 show the button, as pay, confirm receipt and review. Every
            // branch sets visibility because the row may be reused from one with the opposite
            // state. A status outside 0–6, 9, 10 and 11 matches no branch, so the label and button
            // keep what the reused row last showed.
            holder.orderStatusBtn.setVisibility(View.VISIBLE);
            holder.orderStatusTv.setText("等待买家付款");
            holder.orderStatusBtn.setText("去付款");
        } else if (mList.get(position).getOrderStatus().equals("3") || mList.get(position).getOrderStatus().equals("2") || mList.get(position).getOrderStatus().equals("1")) {
            holder.orderStatusTv.setText("等待量体师量体");
            holder.orderStatusBtn.setVisibility(View.GONE);
        } else if (mList.get(position).getOrderStatus().equals("4") || mList.get(position).getOrderStatus().equals("11")) {
            holder.orderStatusTv.setText("等待平台发货");
            holder.orderStatusBtn.setVisibility(View.GONE);
        } else if (mList.get(position).getOrderStatus().equals("5")) {
            holder.orderStatusBtn.setVisibility(View.VISIBLE);
            holder.orderStatusTv.setText("等待确认收货");
            holder.orderStatusBtn.setText("确认收货");
        } else if (mList.get(position).getOrderStatus().equals("6")) {
            holder.orderStatusTv.setText("交易完成");
            holder.orderStatusBtn.setVisibility(View.GONE);
        } else if (mList.get(position).getOrderStatus().equals("9")) {
            holder.orderStatusBtn.setVisibility(View.VISIBLE);
            holder.orderStatusTv.setText("等待用户评价");
            holder.orderStatusBtn.setText("评价");
        } else if (mList.get(position).getOrderStatus().equals("10")) {
            holder.orderStatusTv.setText("交易取消");
            holder.orderStatusBtn.setVisibility(View.GONE);
        }

        holder.orderAllNumTv.setText(mList.get(position).getGoodsNum());
        holder.orderAllMoneyTv.setText(mList.get(position).getOrderMoney());

        // Focus, click, press and enabled are all turned off on the nested list so it does not
        // take touches meant for the outer order row.
        holder.goodListView.setFocusable(false);
        holder.goodListView.setClickable(false);
        holder.goodListView.setPressed(false);
        holder.goodListView.setEnabled(false);
        orderGoodsAdapter = new OrderGoodsAdapter(mContext, mList.get(position).getGoodsList());
        holder.goodListView.setAdapter(orderGoodsAdapter);
        // Runs after setAdapter so the helper works with the goods adapter that was just set.
        ListViewHeigh.setListViewHeightBasedOnChildren(holder.goodListView);
        holder.orderStatusBtn.setOnClickListener(this);
        // The listener reads this tag back as the Integer row position; it is set on each bind
        // because the button may come from a recycled row.
        holder.orderStatusBtn.setTag(position);
        return convertView;
    }

    /**
     * Child views of one order row, kept as that row's tag.
     */
    class OrderViewHolder {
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
     * Callback for the status button; it receives the tapped button, whose tag is its row
     * position.
     */
    public interface OnItemOnClickerListener {
        void itemClick(View view);
    }

    @Override
    public void onClick(View v) {
        // Runs for the status button of every bound row, so a listener has to be set before the
        // first tap.
        onItemOnClickerListener.itemClick(v);
    }


}
