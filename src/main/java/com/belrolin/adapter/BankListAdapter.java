/*
 * List adapter for bank cards. Each BankBean row fills three text views, and row views are
 * recycled through a holder kept in the view's tag.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.bean.BankBean;

import java.util.List;

/**
 * @desc 银行卡适配器
 */

public class BankListAdapter extends BaseAdapter {


    private BankViewHolder viewHolder = null;
    private Context mContext = null;
    private List<BankBean> mList = null;

    public BankListAdapter(Context mContext, List<BankBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // One row per list entry, read straight from the caller's list.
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


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated only when there is no recycled view. Otherwise the cached holder
        // is reused.
        if (view == null) {
            viewHolder = new BankViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.bank_list_item, null);
            viewHolder.weihaoText = (TextView) view.findViewById(R.id.bank_weihao);
            viewHolder.nameText = (TextView) view.findViewById(R.id.bank_name);
            viewHolder.bankType = (TextView) view.findViewById(R.id.bank_typename);
            view.setTag(viewHolder);
        } else {
            viewHolder = (BankViewHolder) view.getTag();
        }
        //对数据进行赋值
        viewHolder.nameText.setText(mList.get(i).getBankName());
        // The field names do not match what they show: weihaoText gets the account name and
        // bankType gets the bank address.
        viewHolder.weihaoText.setText(mList.get(i).getAccountName());
        viewHolder.bankType.setText(mList.get(i).getBankAddress());
        return view;
    }

    class BankViewHolder {
        TextView nameText, weihaoText, bankType;
    }
}
