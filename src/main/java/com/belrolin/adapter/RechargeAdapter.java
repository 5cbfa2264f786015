/*
 * Backs a grid of recharge options, each cell showing a charged amount and a bonus amount from a
 * RechargeBean. The caller marks one cell as chosen through setClickItem, which stores the
 * position and asks the grid to redraw. getView then paints that cell black with white text, and
 * every other cell white with a black amount and red bonus. Cells are reused through a ViewHolder
 * kept in each view's tag.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.bean.RechargeBean;

import java.util.List;

public class RechargeAdapter extends BaseAdapter {
    private Context mcontext;
    private List<RechargeBean> mlist;
    private ViewHolder viewHolder;
    /**
     * No position equals -1, so no cell is highlighted until setClickItem stores a real position.
     */
    private int clickPostion = -1;//点击标识

    public RechargeAdapter(Context context, List<RechargeBean> list) {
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
        // Redrawing makes the grid call getView again for the visible cells, which is where the
        // highlight colours are applied.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.recharge_gridview_item, null);
            viewHolder.recharge_money = convertView.findViewById(R.id.chargeMoney_tv);
            viewHolder.give_money = convertView.findViewById(R.id.giveMoney_tv);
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
            viewHolder.give_money.setTextColor(mcontext.getResources().getColor(R.color.red));

        }
        // A bean with charge 100 and bonus 20 shows 充100元 and 送20元.
        viewHolder.recharge_money.setText("充"+mlist.get(position).getChargeMoney()+"元");
        viewHolder.give_money.setText("送"+mlist.get(position).getGiveMoney()+"元");
        return convertView;
    }

    class ViewHolder {
        TextView recharge_money, give_money;
    }
}
