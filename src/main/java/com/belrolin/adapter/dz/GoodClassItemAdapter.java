/*
 * Supplies a grid of product categories, where each cell shows a category image and the category
 * name. The image path is the icon base address plus the category's picture path. getView inflates
 * the cell layout only when no recycled view is passed in. It keeps the two child views in a
 * holder stored as the view's tag, and later calls read that holder back before binding.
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
import com.belrolin.bean.custom.GoodCategory;
import com.belrolin.utils.ImageUtils;

import java.util.List;

public class GoodClassItemAdapter extends BaseAdapter {

	private Context context = null;
	private List<GoodCategory> categoryList = null;
	/**
	 * Reassigned on every getView call, so it only refers to the cell being bound during that
	 * call.
	 */
	private GoodClassItemHolder holder;

	public GoodClassItemAdapter(Context context, List<GoodCategory> categoryList) {
		super();
		this.context = context;
		this.categoryList = categoryList;
	}

	@Override
	public int getCount() {
		// The list given to the constructor is read directly, so a null list makes this call
		// throw.
		return categoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			holder = new GoodClassItemHolder();
			view = LayoutInflater.from(context).inflate(R.layout.goodclass_grid_item, null);
			holder.cateImage = (ImageView) view.findViewById(R.id.goodclass_item_image);
			holder.cateText = (TextView) view.findViewById(R.id.goodclass_item_name);
			view.setTag(holder);
		} else {
			// A recycled view always carries the holder set when it was inflated, so the
			// findViewById lookups are skipped.
			holder = (com.belrolin.adapter.dz.GoodClassItemAdapter.GoodClassItemHolder) view.getTag();
		}
		// Image and name are rebound on every call because a recycled view still shows the
		// previous category.
		ImageUtils.setImageView(context, MainApplication.URL_ICON_ADDRESS + categoryList.get(position).getPicUrl(), holder.cateImage, 0);
		holder.cateText.setText(categoryList.get(position).getCategoryName());
		return view;
	}

    class GoodClassItemHolder {
        ImageView cateImage;
        TextView cateText;

        GoodClassItemHolder() {
        }
    }
}
