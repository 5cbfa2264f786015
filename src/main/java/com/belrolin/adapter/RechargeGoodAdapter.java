/*
 * Backs a grid of recharge options that pay out order credit: each cell shows the charged amount
 * and the matching goods amount from a RechargeGoodBean. It uses the same cell layout as
 * RechargeAdapter. Selection works the same way: setClickItem stores one position and redraws the
 * grid. getView paints that cell black with white text, and gives other cells a white background,
 * a black amount and gray credit text.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.bean.RechargeGoodBean;

import java.util.List;

public class RechargeGoodAdapter extends BaseAdapter {
    private Context mcontext;
    private List<RechargeGoodBean> mlist;
    private ViewHolder viewHolder;
    /**
     * -1 matches no position, so every cell starts unselected until setClickItem stores a real
     * one.
     */
    private int clickPostion = -1;

    public RechargeGoodAdapter(Context context, List<RechargeGoodBean> list) {
        mcontext = context;
        mlist = list;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 改变点击时的样式
     */
    public void setClickItem(int clickPostion) {
        this.clickPostion = clickPostion;
        // Triggers getView for the visible cells so the old selection loses its highlight and the
        // new one gains it.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.recharge_gridview_item, null);
            viewHolder.recharge_money = (TextView) convertView.findViewById(R.id.chargeMoney_tv);
            viewHolder.give_money = (TextView) convertView.findViewById(R.id.giveMoney_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //选中和未选中思路
        if (clickPostion == position) {
            convertView.setBackgroundColor(mcontext.getResources().getColor(R.color.black));
            viewHolder.recharge_money.setTextColor(mcontext.getResources().getColor(R.color.white));
            viewHolder.give_money.setTextColor(mcontext.getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundColor(mcontext.getResources().getColor(R.color.white));
            viewHolder.recharge_money.setTextColor(mcontext.getResources().getColor(R.color.black));
            viewHolder.give_money.setTextColor(mcontext.getResources().getColor(R.color.gray));
        }
        viewHolder.recharge_money.setText(mlist.get(position).getChargeMoney() + "元");
        // With charge 500 and goods money 600 the cell reads 500元 and 600元订货款.
        viewHolder.give_money.setText(mlist.get(position).getGoodsMoney() + "元订货款");
        return convertView;
    }

    class ViewHolder {
        TextView recharge_money, give_money;
    }
}
