/*
 * Lists orders, each row showing the order number, a status text, goods count, total money and a
 * nested list of that order's goods. The status code string picks the status text and whether a
 * single action button shows and with what label; member type "2" hides the button in every status
 * that could show it. Clicks on that button pass through this adapter to one outside listener,
 * which gets the button and reads the row position from its tag. Each bind builds a fresh goods
 * adapter for the nested list and resizes that list to fit its children.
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
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.order.OrderBean;
import com.belrolin.utils.ListViewHeigh;

import java.util.List;

public class OrderStoreAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * Holder of the most recently bound row, replaced on each getView call.
     */
    private OrderStoreHolder holder=null;
    private Context mContext=null;
    private List<OrderBean> mList=null;

    /**
     * Must be set through setItemOnClickerListener before any button can be clicked, because
     * onClick calls it without a check.
     */
    private OnItemOnClickerListener onItemOnClickerListener;//按钮点击事件

    public OrderStoreAdapter(Context mContext, List<OrderBean> mList){
        this.mContext=mContext;
        this.mList=mList;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Holds only the goods adapter of the most recently bound row; each row's nested list keeps
     * its own adapter reference.
     */
    private OrderGoodsAdapter orderGoodsAdapter;
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if(convertView==null){
            holder=new OrderStoreHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.order_list_item,null);
            holder.orderIdText= (TextView) convertView.findViewById(R.id.order_id);//订单id

            holder.orderStatusTv= (TextView) convertView.findViewById(R.id.order_status_tv);//订单状态
            holder.orderAllNumTv= (TextView) convertView.findViewById(R.id.order_allgoods_num);//总数
            holder.orderAllMoneyTv= (TextView) convertView.findViewById(R.id.order_allgoods_price);//金额
            holder.orderStatusBtn= (Button) convertView.findViewById(R.id.order_status_btn);//按钮
            holder.goodListView= (ListView) convertView.findViewById(R.id.good_list_view);//商品列表
            convertView.setTag(holder);
        }else{
            holder= (OrderStoreHolder) convertView.getTag();
        }
        holder.orderIdText.setText(mList.get(i).getOrderNumber());
        // Status codes 1 and 2 follow identical text and button rules, as do 6 and 9 for the
        // completed text; a code that matches no branch changes neither the status text nor the
        // button.
        if(mList.get(i).getOrderStatus().equals("0")){
            holder.orderStatusTv.setText("等待买家付款");
            holder.orderStatusBtn.setVisibility(View.GONE);
        }else if(mList.get(i).getOrderStatus().equals("1")){
            // Reads the logged-in user's member type from application state, so userInfo must be
            // loaded before this list is shown.
            if(MainApplication.userInfo.getMemberType().equals("2")){//会员类型2不显示按钮
                holder.orderStatusBtn.setVisibility(View.GONE);
            }else{
                holder.orderStatusBtn.setVisibility(View.VISIBLE);
                // A stored body-measure time labels the button for changing that time, otherwise
                // for submitting one.
                if(mList.get(i).getMassBodyTime()!=null){
                    holder.orderStatusBtn.setText("修改时间");
                }else{
                    holder.orderStatusBtn.setText("提交时间");
                }
            }
            holder.orderStatusTv.setText("等待平台指派量体师");
        }else if(mList.get(i).getOrderStatus().equals("2")){
            if(MainApplication.userInfo.getMemberType().equals("2")){//会员类型2不显示按钮
                holder.orderStatusBtn.setVisibility(View.GONE);
            }else{
                holder.orderStatusBtn.setVisibility(View.VISIBLE);
                if(mList.get(i).getMassBodyTime()!=null){
                    holder.orderStatusBtn.setText("修改时间");
                }else{
                    holder.orderStatusBtn.setText("提交时间");
                }
            }
            holder.orderStatusTv.setText("等待平台指派量体师");
        }else if(mList.get(i).getOrderStatus().equals("3")){
            holder.orderStatusTv.setText("等待量体师量体");
            holder.orderStatusBtn.setVisibility(View.GONE);
        }else if(mList.get(i).getOrderStatus().equals("4")){
            holder.orderStatusBtn.setVisibility(View.GONE);
            holder.orderStatusTv.setText("等待平台出货");
        }else if(mList.get(i).getOrderStatus().equals("5")){
            holder.orderStatusTv.setText("等待用户确认");
            holder.orderStatusBtn.setVisibility(View.GONE);
        }else if(mList.get(i).getOrderStatus().equals("6")){
            holder.orderStatusTv.setText("交易完成");
            holder.orderStatusBtn.setVisibility(View.GONE);
        }else if(mList.get(i).getOrderStatus().equals("9")){
            holder.orderStatusTv.setText("交易完成");
            holder.orderStatusBtn.setVisibility(View.GONE);
        }else if(mList.get(i).getOrderStatus().equals("10")){
            holder.orderStatusTv.setText("订单已取消");
            holder.orderStatusBtn.setVisibility(View.GONE);
        }else if(mList.get(i).getOrderStatus().equals("11")){
            // Status 11 reuses the same button, relabelled for uploading the material number,
            // under the same member-type rule.
            if(MainApplication.userInfo.getMemberType().equals("2")){//会员类型2不显示按钮
                holder.orderStatusBtn.setVisibility(View.GONE);
            }else{
                holder.orderStatusBtn.setVisibility(View.VISIBLE);
                holder.orderStatusBtn.setText("上传面料号");
            }
            holder.orderStatusTv.setText("等待上传面料号");
        }
        // Goods count and money are shown exactly as the order bean returns them, with no
        // formatting here.
        holder.orderAllNumTv.setText(mList.get(i).getGoodsNum());
        holder.orderAllMoneyTv.setText(mList.get(i).getOrderMoney());
        //禁止listview获取焦点
        holder.goodListView.setFocusable(false);
        // Disabling focus, clicks and press state on the nested list leaves touches and focus to
        // the outer row.
        holder.goodListView.setClickable(false);
        holder.goodListView.setPressed(false);
        holder.goodListView.setEnabled(false);
        //商品列表
        orderGoodsAdapter=new OrderGoodsAdapter(mContext, mList.get(i).getGoodsList());
        // Rebuilt on every bind, so a recycled row always shows the current order's goods and not
        // those of the order it showed before.
        holder.goodListView.setAdapter(orderGoodsAdapter);
        //重新定义高度
        ListViewHeigh.setListViewHeightBasedOnChildren(holder.goodListView);
        // Every row's button shares this adapter as its listener; the position tag set next is how
        // the outer listener tells rows apart, e.g. a click on the third row's button arrives with
        // tag 2.
        holder.orderStatusBtn.setOnClickListener(this);
        holder.orderStatusBtn.setTag(i);
        return convertView;
    }
    class OrderStoreHolder{
        TextView orderIdText;//订单号
        TextView orderStatusTv;//状态
        TextView orderAllNumTv;//全部数量
        TextView orderAllMoneyTv;//全部金额
        Button orderStatusBtn;//按钮
        ListView goodListView;//商品列表
    }

    /*
   按钮点击事件添加
   */
    public interface OnItemOnClickerListener {
        /**
         * Receives the clicked button; its tag holds the row position as an Integer.
         */
        void itemClick(View v) ;
    }

    public void setItemOnClickerListener(OnItemOnClickerListener onItemOnClickerListener) {
        this.onItemOnClickerListener = onItemOnClickerListener;
    }

    @Override
    public void onClick(View v) {
        // Forwards each button click unchanged to the outside listener.
        onItemOnClickerListener.itemClick(v);
    }
}
