/*
 * Feeds a grid with one image cell per LocalMedia entry and loads each entry's local path into its
 * cell through ImageUtils. Cells are inflated once and then reused through a ViewHolder kept in
 * the view tag. The list passed to the constructor is kept by reference and there is no setter, so
 * the caller changes the contents by editing that list and then calling notifyDataSetChanged.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belrolin.R;
import com.belrolin.utils.ImageUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

//用于查看选取图片grid的adapter适配器
public class GridGoodsImageAdapter extends BaseAdapter {
    /**
     * Scratch field, reassigned on every getView call.
     */
    private ViewHolder holder = null;
    private Context mContext = null;
    private List<LocalMedia> showImgList = null;

    public GridGoodsImageAdapter(Context mContext, List<LocalMedia> showImgList) {
        super();
        this.mContext = mContext;
        this.showImgList = showImgList;
    }
    @Override
    public int getCount() {
        // The list must not be null, because size is called on it.
        return showImgList.size();
    }
    @Override
    public Object getItem(int position) {
        return showImgList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //如果convertView没有数据,则创建
        if(null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.good_evaluate_detail, null);
            // The cell layout's image view is looked up once, when the cell is inflated.
            holder.imageView = convertView.findViewById(R.id.show_images);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        //加载用户选取的图片
        ImageUtils.setImageView(mContext, //Context
                showImgList.get(position).getPath(),
                holder.imageView,
                6);

        //返回一个View
        return convertView;
    }

    class ViewHolder{
        ImageView imageView;
    }

}
