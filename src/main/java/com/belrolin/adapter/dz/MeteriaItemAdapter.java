/*
 * Lists the subcategories of one fabric category as a column of names, with the row at currentItem
 * shown in a highlight color. Tapping a name calls setCurrentItem with that row's position.
 * setCurrentItem stores the position, rebinds all rows, and calls getMeterialList on the hosting
 * FabricChooseActivity with the subcategory's id and 1. The context used for that call is the one
 * set in onCreateViewHolder, so the list must sit in a FabricChooseActivity or the cast throws.
 */
package com.belrolin.adapter.dz;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.custommade.FabricChooseActivity;
import com.belrolin.bean.custom.MeterialItemBean;

import java.util.List;

//面料子分类列表适配器
public class MeteriaItemAdapter extends RecyclerView.Adapter {
    private Context context = null;
    private List<MeterialItemBean> meterialBeanList = null;
    /**
     * Starts at 0, so the first subcategory is highlighted before any tap, though no fabric list
     * has been requested for it yet.
     */
    private int currentItem;
    public MeteriaItemAdapter(Context context, List<MeterialItemBean> meterialBeanList) {
        this.context = context;
        this.meterialBeanList = meterialBeanList;
    }

  // 选中当前项并加载对应的面料列表
    public void setCurrentItem(int index) {
    	// An index past the end of the list makes the lookup below throw, after the redraw has
    	// already been requested.
    	this.currentItem = index;
    	notifyDataSetChanged();
    	((FabricChooseActivity) context).getMeterialList(meterialBeanList.get(currentItem).getId(),1);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {///ViewGroup是RecyclerView
        //刚刚创建布局item时执行代码
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.meterial_item_adapter, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new MeteriaItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        //绑定数据代码 每滑动一个item执行一次
        //必须强制转换
    	MeteriaItemHolder holder =(MeteriaItemHolder) holder1;
        holder.className.setText(meterialBeanList.get(position).getMaterialName());
        // Each bind sets the color explicitly in both branches, so a recycled holder never keeps a
        // previous highlight.
        if(currentItem == position) {
           holder.className.setTextColor(Color.parseColor("#BFA275"));
        }else {
        	holder.className.setTextColor(context.getResources().getColor(R.color.white));
        }
        
        // A new listener is attached on each bind so it captures this bind's position, which is
        // why the parameter is final.
        holder.className.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	setCurrentItem(position);
           }
        });
    }

    @Override
    public int getItemCount() {
        return meterialBeanList.size();
    }

    //自定义内部类
    class MeteriaItemHolder extends RecyclerView.ViewHolder{
        private TextView className;

        public MeteriaItemHolder(View view) {
            super(view);
            className = (TextView) view.findViewById(R.id.meteial_item_name_tv);
        }
    }
}
