/*
 * Binds a list of New items to a RecyclerView, each card showing an image, a title and an add
 * time. onCreateViewHolder inflates the card and hands it the click listener held at that moment;
 * onBindViewHolder fills it from newlist by position; a tap is passed back through
 * OnItemClickListener with the holder's adapter position. Since each holder captures the listener
 * when it is created, setOnItemClickListener has to be called before the RecyclerView creates
 * holders for those holders to report taps to it.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.home.New;
import com.belrolin.utils.ImageUtils;

import java.util.List;

public class LookStyleAdapter extends RecyclerView.Adapter {

    private List<New> newlist = null;
    private Context context = null;
    private OnItemClickListener mClickListener;


    public LookStyleAdapter(Context context, List<New> newlist) {
        this.context = context;
        this.newlist = newlist;
    }

    /**
     * Same count as getItemCount, exposed for callers outside the RecyclerView.
     */
    public int getContentSize() {
        return newlist.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's, and onBindViewHolder later loads
        // images with this one.
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.home_new_item, null);
        // Inflating with a null root drops the layout's own root params, so wrap-content params
        // are set here instead.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);

        return new NewItemViewHolder(v,mClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewItemViewHolder itemholder = (NewItemViewHolder) holder;



        // The image URL is the fixed MainApplication.HOME_IMAGE_ADDRES prefix followed directly by
        // the item's picture path.
        ImageUtils.setImageView(context,MainApplication.HOME_IMAGE_ADDRES + newlist.get(position).getPicUrls(),itemholder.dzItmeImage,0);
        itemholder.dzItmeText.setText(newlist.get(position).getTitle());
        itemholder.timeText.setText(newlist.get(position).getAddTime());

    }

    @Override
    public int getItemCount() {
        return newlist.size();
    }

    class NewItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView dzItmeText;
        private ImageView dzItmeImage;
        private TextView timeText;

        private OnItemClickListener mListener;

        public NewItemViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            mListener = listener;
            dzItmeImage = itemView.findViewById(R.id.dzItmeImage);
            dzItmeText = itemView.findViewById(R.id.dzItmeText);
            timeText = itemView.findViewById(R.id.add_time);
            itemView.setOnClickListener(this);
        }

        /**
         * getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the item was removed and
         * layout has not caught up, so the listener can receive -1.
         */
        @Override
        public void onClick(View v) {
            mListener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
