/*
 * Shows goods categories, each with an image, a name and a grid of sub-categories. Tapping the
 * image opens GoodClassDetailActivity for that category. Tapping a grid cell opens it for the
 * chosen sub-category. Both launches pass the name, the id and the source string given to the
 * constructor.
 */
package com.belrolin.adapter.dz;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.custommade.GoodClassDetailActivity;
import com.belrolin.bean.custom.GoodCategory;
import com.belrolin.bean.custom.GoodClass;
import com.belrolin.utils.ImageUtils;
import com.belrolin.view.MyGridView;

import java.util.List;

public class GoodClassAdapter extends RecyclerView.Adapter {
    /**
     * Forwarded unchanged as the "source" extra on every launch of the detail screen.
     */
    private  String source = "";
    private OnItemClickListener mClickListener;
    private Context context = null;
    private List<GoodClass> goodslist = null;
    private GoodClassItemAdapter goodClassItemAdapter;

    public GoodClassAdapter(Context context, List<GoodClass> goodslist, String source) {
        this.context = context;
        this.goodslist = goodslist;
        this.source = source;

    }

    /**
     * Always equals getItemCount, since this adapter has no extra rows.
     */
    public int getContentSize() {
        return goodslist.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Replaced with the parent's context, which image loading, the grid adapters and
        // startActivity then use.
        this.context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.goodclass_item, null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return new ClassViewHolder(view, mClickListener);

    }

    @Override
    public int getItemCount() {
        return goodslist.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

            ClassViewHolder mainViewHolder = (ClassViewHolder) viewHolder;

            // The image address is MainApplication.URL_ICON_ADDRESS followed by the category's
            // picUrl.
            ImageUtils.setImageView(context, MainApplication.URL_ICON_ADDRESS + goodslist.get(i).getPicUrl(), mainViewHolder.classImage,0);
            mainViewHolder.className.setText(goodslist.get(i).getCategoryName());
            // Captures the bind position i, so a recycled holder opens the category it currently
            // shows.
            mainViewHolder.classImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodClassDetailActivity.class);
                    intent.putExtra("name",goodslist.get(i).getCategoryName());
                    intent.putExtra("id",goodslist.get(i).getId());
                    intent.putExtra("source",source);
                    context.startActivity(intent);
                }
            });
            // A new grid adapter on each bind keeps a recycled row from showing another category's
            // sub-categories.
            goodClassItemAdapter = new GoodClassItemAdapter(context, goodslist.get(i).getChildren());
            mainViewHolder.itemGridView.setAdapter(goodClassItemAdapter);

        mainViewHolder.itemGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(context, GoodClassDetailActivity.class);
                // The sub-category is looked up at click time from the bound row i and the tapped
                // cell's position.
                GoodCategory category = goodslist.get(i).getChildren().get(position);
                intent.putExtra("name",category.getCategoryName());
                intent.putExtra("id",category.getId());
                intent.putExtra("source",source);
                context.startActivity(intent);
            }
        });


    }

    /**
     * 内容部分的ViewHolder
     */
    class ClassViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener mListener;
        private ImageView classImage;
        private MyGridView itemGridView;
        private TextView className;

        public ClassViewHolder(final View view, OnItemClickListener listener) {
            super(view);
            this.mListener = listener;
            classImage = (ImageView) view.findViewById(R.id.goodclass_image);
            itemGridView = (MyGridView) view.findViewById(R.id.goodclass_gridview);
            className = (TextView) view.findViewById(R.id.goodclass_name);


        }


        @Override
        public void onClick(View v) {
            // mListener is used without a null check, so a listener must be set before holders are
            // created for this callback to be safe.
            mListener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
