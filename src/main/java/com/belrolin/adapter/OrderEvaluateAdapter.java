/*
 * Binds the goods of an order on the review screen, one row per OrderGoodBean, with each row
 * holding its own photo grid. Photos come from selectList, a list of photo lists indexed by row
 * position. Each bind builds a new GridImageEvlAdapter over that row's list. Tapping an image
 * opens PictureSelector's preview, and deleting one calls EvaluateActivity.deletePic with the row
 * and item index. updatePhotoList swaps in new photo lists and refreshes the views.
 */
package com.belrolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.order.EvaluateActivity;
import com.belrolin.bean.order.OrderGoodBean;
import com.belrolin.imageupdata.FullyGridLayoutManager;
import com.belrolin.utils.ImageUtils;
import com.belrolin.view.RatingBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价页面商品适配器
 *
 */
public class OrderEvaluateAdapter extends BaseAdapter implements View.OnClickListener {

    private OrderEvaluateViewHolder holder = null;
    private Context mContext = null;
    private List<OrderGoodBean> mList = null;
    private OnItemOnClickerListener onItemOnClickerListener;
    /**
     * Rebuilt on every getView call, so it refers only to the grid of the last bound row.
     */
    private GridImageEvlAdapter adapter;//评价图片适配器
    /**
     * Must hold at least one entry per goods row, or selectList.get(position) in getView fails.
     */
    private List<List<LocalMedia>> selectList = new ArrayList<>();
    /**
     * Position passed to the most recent getView call.
     */
    private int postion = 0;

    public OrderEvaluateAdapter(Context mContext, List<OrderGoodBean> mList, List<List<LocalMedia>> selectList) {
        super();
        this.selectList = selectList;
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Swaps in the whole set of per-row photo lists, then refreshes this list and the last created
     * grid adapter. The second call needs getView to have run at least once, so that the field is
     * set.
     */
    public void updatePhotoList(List<List<LocalMedia>> selectList) {
        this.selectList = selectList;
        notifyDataSetChanged();
        adapter.notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates and looks up the children only when no row is offered for reuse; otherwise the
        // holder comes back from the tag.
        if (convertView == null) {
            holder = new OrderEvaluateViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.evaluate_activity_item, null);
            holder.picUrl_view = (ImageView) convertView.findViewById(R.id.ordergoods_url);
            holder.goodName_view = (TextView) convertView.findViewById(R.id.order_good_name);
            holder.metrial_view = (TextView) convertView.findViewById(R.id.material_tv);
            holder.price_view = (TextView) convertView.findViewById(R.id.order_goods_prices);
            holder.ratingBar1 = (RatingBar) convertView.findViewById(R.id.evaluater_rating_bar);
            holder.storeBar = (RatingBar) convertView.findViewById(R.id.store_rating_bar);
            holder.ltsBar = (RatingBar) convertView.findViewById(R.id.lts_rating_bar);
            holder.photoView = (RecyclerView) convertView.findViewById(R.id.recyclerView);
            holder.content_et = (EditText) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (OrderEvaluateViewHolder) convertView.getTag();
        }
        // The image address is the shared base address followed by the item's picture path.
        ImageUtils.setImageView(mContext, MainApplication.URL_ICON_ADDRESS + mList.get(position).getPicUrl(), holder.picUrl_view, 0);
        holder.goodName_view.setText(mList.get(position).getGoodsName());
        holder.metrial_view.setText(mList.get(position).getMaterialName());
        holder.price_view.setText("¥ " + mList.get(position).getGoodsPrice());

        FullyGridLayoutManager manager;
        // Grid of 4 columns laid out vertically, created again on every bind.
        manager = new FullyGridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        holder.photoView.setLayoutManager(manager);
        // A new grid adapter per bind, so each row's grid shows only its own photo list; the
        // add-picture listener is a static field of EvaluateActivity.
        adapter = new GridImageEvlAdapter(mContext, EvaluateActivity.onAddPicClickListener);


        adapter.setList(selectList.get(position));
        // Tells the grid adapter which goods row it belongs to.
        adapter.setIndex(position);
        // Passes a cap of 9 photos to the grid adapter.
        adapter.setSelectMax(9);
        adapter.setOnItemClickListener(new GridImageEvlAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int posi, View v) {
                // Checks only that the outer list is non-empty; the tapped item is then taken from
                // this row's list at index posi.
                if (selectList.size() > 0) {
                    // Converts the stored picture type to a media kind; only kind 1 opens a
                    // preview, and any other kind does nothing.
                    int mediaType = PictureMimeType.pictureToVideo(selectList.get(position).get(posi).getPictureType());
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create((Activity) mContext).themeStyle(R.style.picture_default_style).openExternalPreview(posi, selectList.get(position));
                            break;
                    }
                }
            }

            @Override
            public void deleteFile(int delIndex, int mIndex) {
                // delIndex is not used; the activity gets the row position captured by this
                // callback and the index the grid adapter reports.
                EvaluateActivity.deletePic(position, mIndex);
            }
        });

        holder.photoView.setAdapter(adapter);
        holder.photoView.setOnClickListener(this);
        // The click listener reads this tag as the row position of the tapped grid.
        holder.photoView.setTag(position);
        // Records only the last row bound, which need not be the row the user is acting on.
        postion = position;
        return convertView;
    }
    public int getPos() {
        // Returns the position of the most recent getView call.
        return postion;
    }
    /**
     * Child views of one review row. The rating bars and text field are looked up here, but this
     * class does not set them.
     */
    class OrderEvaluateViewHolder {
        RatingBar ratingBar1;
        RatingBar ltsBar;
        RatingBar storeBar;
        ImageView picUrl_view;
        TextView metrial_view;
        TextView price_view;
        TextView goodName_view;
        EditText content_et;
        RecyclerView photoView;
    }

    public void setItemOnClickerListener(OnItemOnClickerListener l) {
        onItemOnClickerListener = l;
    }

    public interface OnItemOnClickerListener {
        void itemClick(View view);
    }

    @Override
    public void onClick(View v) {
        // Forwards taps on a row's photo grid, so a listener must be set before any grid is
        // tapped.
        onItemOnClickerListener.itemClick(v);
    }
}
