/*
 * Shows style groups, each with a name and a grid of options, and keeps one checked option per
 * group. Tapping a grid cell clears every option's checked flag in that group and checks the
 * tapped one. The changed list is then written back through updateChildList, which redraws all
 * rows. getChooseList returns that same list with the flags the user set. The list lives in a
 * static field, so every instance of this adapter shares it.
 */
package com.belrolin.adapter.dz;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.bean.custom.StyleBean;
import com.belrolin.bean.custom.StyleCategory;
import com.belrolin.view.MyGridView;

import java.util.List;

public class CustomizedStyleAdapter extends RecyclerView.Adapter {
    private OnItemClickListener mClickListener;
    private Context context = null;
    /**
     * Static, so constructing another adapter swaps the list that earlier instances read and
     * return.
     */
    private static List<StyleBean> stylelist;
    private StyleItemAdapter styleItemAdapter;

    public CustomizedStyleAdapter(Context context, List<StyleBean> stylelist) {
        this.context = context;
        CustomizedStyleAdapter.stylelist = stylelist;

    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Replaced with the parent's context, which the nested grid adapters built in
        // onBindViewHolder then use.
        this.context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.customizedstyle_item, null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return new StyleViewHolder(view,mClickListener);
    }

    @Override
    public int getItemCount() {
        return stylelist.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            StyleViewHolder styleViewHolder = (StyleViewHolder) viewHolder;
            styleViewHolder.styleName.setText(stylelist.get(i).getName());
            List<StyleCategory> styleItembean = stylelist.get(i).getChildren();
            // A new grid adapter on each bind means a recycled row shows only its current group's
            // options and their checked states.
            styleItemAdapter = new StyleItemAdapter(context, styleItembean);
            styleViewHolder.itemGridView.setAdapter(styleItemAdapter);


        styleViewHolder.itemGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Looks the group up again at click time through the captured bind position i, so
                // the flags change in the shared list itself.
                List<StyleCategory> styleItembean = stylelist.get(i).getChildren();
                for (StyleCategory sb:styleItembean) {
                    sb.setChecked(false);
                }
                // Exactly one option in the group is checked after this, e.g. tapping the third of
                // four cells leaves only index 2 checked.
                styleItembean.get(position).setChecked(true);
                updateChildList(styleItembean,i);
            }
        });
    }


    /**
     * RecyclerView的ViewHolder
     */
    class StyleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private OnItemClickListener mListener;
        private MyGridView itemGridView;
        private TextView styleName;

        public StyleViewHolder(View itemView,OnItemClickListener mListener) {
            super(itemView);
            this.mListener=mListener;
            itemGridView = (MyGridView) itemView.findViewById(R.id.style_item_grid);
            styleName = (TextView) itemView.findViewById(R.id.style_name_tv);
            // Whole-row taps go to the listener given at construction. setOnItemClickListener must
            // therefore be called before holders are created, or these rows report nothing.
            itemView.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v,getAdapterPosition());
            }
        }
    }


    /**
     * groupId must be a valid group index. notifyDataSetChanged rebinds every row so each grid
     * redraws its checked states.
     */
    public void updateChildList(List<StyleCategory> childNode,int groupId) {
        stylelist.get(groupId).setChildren(childNode);
        Log.d("aaa","ss" +stylelist.size());
        notifyDataSetChanged();
    }

    /**
     * Returns the shared static list itself, with the checked flags as the user left them.
     */
    public  List<StyleBean> getChooseList(){
        return stylelist;
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
