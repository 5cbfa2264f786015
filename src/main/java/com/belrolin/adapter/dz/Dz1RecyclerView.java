/*
 * Shows goods as image-and-name cells, with one trailing footer cell. The item count is the goods
 * count plus one, and the position equal to the goods count is the footer. Both holder types
 * report taps, with the adapter position, to the single OnItemClickListener set on the adapter.
 */
package com.belrolin.adapter.dz;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.home.Goodslist;
import com.belrolin.utils.ImageUtils;

import java.util.List;

public class Dz1RecyclerView extends RecyclerView.Adapter {
    private static final int TYPE_HEAD = 0; //头部的类型
    private static final int TYPE_CONTENT = 1; //内容部分的类型
    private static final int TYPE_FOOTER = 2;//脚部的类型
    private final static int HEAD_COUNT = 1; //头部个数
    private final static int FOOT_COUNT = 1; //脚部个数
    private OnItemClickListener mClickListener;
    private Context context = null;
    private List<Goodslist> goodslist = null;

    public Dz1RecyclerView( List<Goodslist> goodslist) {
        this.goodslist = goodslist;

    }

    public int getContentSize() {
        return goodslist.size();
    }


    public boolean isHead(int posititon) {
        return posititon == 0;
    }

    public boolean isFoot(int posititon) {
        return posititon == getContentSize() + HEAD_COUNT;
    }

    /**
     * With 3 goods, getItemCount is 4: positions 0-2 are content and position 3, equal to
     * getContentSize, is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        //通过position判断出当前的类型，最后一项为脚部
        if (position == getContentSize()){
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //判断类型是内容部分还是脚部，分别设置视图。
        this.context = viewGroup.getContext();
        // Every type other than content, which here means the footer, inflates the footer layout.
        if(viewType == TYPE_CONTENT){
            View view = LayoutInflater.from(context).inflate(R.layout.dz_itme, null);
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            // The listener is handed over at creation, so setOnItemClickListener must come before
            // the list is first laid out.
            return new ItemViewHolder(view,mClickListener);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.dz_itme_foot, null);
            return new FootH(view,mClickListener);
        }

    }


    @Override
    public int getItemCount() {
        return goodslist.size() + FOOT_COUNT;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        //只有内容部分需要绑定数据
        if(getItemViewType(i) == TYPE_CONTENT){
            ItemViewHolder mainViewHolder = (ItemViewHolder) viewHolder;
            // The image address is MainApplication.URL_ICON_ADDRESS followed by the goods picUrl.
            ImageUtils.setImageView(context,MainApplication.URL_ICON_ADDRESS+goodslist.get(i).getPicUrl(),mainViewHolder.dzItmeImage,0);
            mainViewHolder.dzItmeText.setText(goodslist.get(i).getGoodsName());
        }
    }

    /**
     * 内容部分的ViewHolder
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener mListener;
       private RelativeLayout dzItmeRelative;
        private ImageView dzItmeImage;
        private TextView  dzItmeText;
        public ItemViewHolder(final View view, OnItemClickListener listener) {
            super(view);
            this.mListener=listener;
            dzItmeRelative = (RelativeLayout) view.findViewById(R.id.dzItmeRelative);
            dzItmeRelative.setOnClickListener(this);
            dzItmeImage = (ImageView) view.findViewById(R.id.dzItmeImage);
             dzItmeText = (TextView) view.findViewById(R.id.dzItmeText);

        }



        @Override
        public void onClick(View v) {
            // mListener is used without a null check, so a tap throws NullPointerException if no
            // listener was set before the holder was built.
            mListener.onItemClick(v,getAdapterPosition());
        }
    }

    class FootH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener mListener;
        private LinearLayout moreLinear;


        public FootH(final View view, OnItemClickListener listener) {
            super(view);
            this.mListener=listener;
            moreLinear = (LinearLayout) view.findViewById(R.id.moreLinear);
            moreLinear.setOnClickListener(this);


        }



        @Override
        public void onClick(View v) {
            // A footer tap reports its position, equal to the goods count, which lets the listener
            // tell it apart from a goods cell.
            mListener.onItemClick(v,getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }
}
