/*
 * Fills a grid of fabric items, where each cell shows a fabric image and the fabric name. The
 * image path is the icon base address plus the item's picture path. setUpdata replaces the list
 * reference and calls notifyDataSetChanged, so counts and cells are re-read from the new list.
 * Cells inflate their layout only when no recycled view is given, and they keep both child views
 * in a holder stored in the view's tag.
 */
package com.belrolin.adapter.dz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.custom.MeterialItemBean;
import com.belrolin.utils.ImageUtils;

import java.util.List;

public class MeterialDetailGridAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView call to the holder of the cell being bound.
	 */
	private MeterialDetailHolder holder = null;
	private Context mContext = null;
	private List<MeterialItemBean> meterialItemBeanList = null;

	public MeterialDetailGridAdapter(Context mContext,List<MeterialItemBean> meterialItemBeanList) {
		super();
		this.mContext = mContext;
		this.meterialItemBeanList = meterialItemBeanList;
	}

	/**
	 * Keeps the caller's list itself, not a copy. A null argument makes the next getCount throw.
	 */
	public void setUpdata(List<MeterialItemBean> meterialItemBeanList) {
		this.meterialItemBeanList = meterialItemBeanList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return meterialItemBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return meterialItemBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			holder = new MeterialDetailHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.meterial_detail_item, null);
			holder.meterial_image = (ImageView) view.findViewById(R.id.item_image);
			holder.meterial_name= (TextView) view.findViewById(R.id.item_name_tv);
			view.setTag(holder);
		} else {
			// The holder comes from the tag set at inflate time, so recycled cells skip
			// findViewById.
			holder = (com.belrolin.adapter.dz.MeterialDetailGridAdapter.MeterialDetailHolder) view.getTag();
		}

		// Image and name are rebound every time because a recycled cell still shows the previous
		// fabric.
		ImageUtils.setImageView(mContext, MainApplication.URL_ICON_ADDRESS+meterialItemBeanList.get(position).getPicUrl(), holder.meterial_image, 0);
		holder.meterial_name.setText(meterialItemBeanList.get(position).getMaterialName());
		return view;
	}

    class MeterialDetailHolder {
        ImageView meterial_image;
        TextView meterial_name;
    }
}
