/*
 * Shows an accordion list of fabric categories. Each row has a name and a nested vertical
 * RecyclerView of that category's children, which is visible only for the row at currentItem.
 * Clicking a name passes the row's adapter position to the OnItemClickListener. setCurrentItem
 * stores a new index and rebinds all rows, so the old row collapses and the new one expands. Each
 * bind gives the nested list a fresh MeteriaItemAdapter built from that row's children.
 */
package com.belrolin.adapter.dz;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.custommade.SpaceItemDecoration;
import com.belrolin.bean.custom.MeterialBean;

import java.util.List;

//面料分类列表适配器
public class MeteriaAdapter extends RecyclerView.Adapter {
    private Context context = null;
    private List<MeterialBean> meterialBeanList = null;
    private OnItemClickListener mClickListener;
    //当前展开子列表的位置
	private int currentItem;
    /**
     * Holds only the adapter made by the latest bind, while each row's nested list keeps its own
     * instance.
     */
    private MeteriaItemAdapter meteriaItemAdapter;
    
 // 设置当前展开子列表的位置
    public void setCurrentItem(int index) {
    	this.currentItem = index;
    	// Every visible row is rebound, because both the previously expanded row and the newly
    	// expanded row change appearance.
    	notifyDataSetChanged();
    }
    
    /**
     * Takes effect only for holders created after this call, because onCreateViewHolder hands each
     * holder the listener current at that moment. A holder created while the listener is null
     * throws when its name is clicked.
     */
    public void setOnItemClickListener(OnItemClickListener listener){  
        this.mClickListener = listener;  
    }

	public interface OnItemClickListener{
        void OnItemClick(View v ,int position);
    }

    public MeteriaAdapter(Context context, List<MeterialBean> meterialBeanList) {
        this.context = context;
        this.meterialBeanList = meterialBeanList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {///ViewGroup是RecyclerView
        //刚刚创建布局item时执行代码
        context = parent.getContext();
        // The context field was just replaced by the parent's context. The holder constructor
        // below also builds its LinearLayoutManager from that field.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.meterial_adapter, null);
        // Explicit params are set because inflating with a null root drops the layout attributes
        // of the item's own root.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new MeteriaHolder(view,mClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        //绑定数据代码 每滑动一个item执行一次
        //必须强制转换
    	MeteriaHolder holder =(MeteriaHolder) holder1;
        holder.className.setText(meterialBeanList.get(position).getMaterialName());
        // currentItem starts at 0, so the first row is expanded before any setCurrentItem call. An
        // index outside the list leaves every row collapsed.
        if(currentItem == position) {
           holder.className.setTextColor(context.getResources().getColor(R.color.white));
           holder.className.setBackgroundColor(Color.parseColor("#BFA275"));
           holder.itemRecyView.setVisibility(View.VISIBLE);
        }else {
        	// Colors and visibility are reset in this branch because a recycled holder may still
        	// show the expanded style.
        	holder.className.setTextColor(context.getResources().getColor(R.color.black));
        	holder.className.setBackgroundColor(context.getResources().getColor(R.color.white));
        	holder.itemRecyView.setVisibility(View.GONE);
        }
        // A new child adapter is built on every bind, even for hidden rows, so a recycled nested
        // list never shows another category's children.
        meteriaItemAdapter = new MeteriaItemAdapter(context,meterialBeanList.get(position).getChildren());
        holder.itemRecyView.setAdapter(meteriaItemAdapter);
    }

    @Override
    public int getItemCount() {
        return meterialBeanList.size();
    }

    //自定义内部类
    class MeteriaHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView className;
        private RecyclerView itemRecyView;
    	private OnItemClickListener mListener;
        public MeteriaHolder(View view, OnItemClickListener listener) {
            super(view);
            mListener = listener;
            className = (TextView) view.findViewById(R.id.meteial_name_tv);
            itemRecyView = (RecyclerView) view.findViewById(R.id.item_rcyView);
            // Reads the outer adapter's context field, which onCreateViewHolder has just set to
            // the parent's context.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(OrientationHelper.VERTICAL);
            // The decoration is added once per holder here. Adding it on each bind would stack
            // another spacing decoration every time the row is rebound.
            itemRecyView.addItemDecoration(new SpaceItemDecoration(1));
            itemRecyView.setLayoutManager(manager);
            className.setOnClickListener(this);
        }

		@Override
		public void onClick(View v) {
			 // getAdapterPosition is read at click time, so it reflects moves since binding. It
			 // can be RecyclerView.NO_POSITION while a layout is pending.
			 mListener.OnItemClick(v, getAdapterPosition());
		}
    }
}
