/*
 * Binds goods to a grid, where each cell shows the goods image, the goods name and the price. The
 * image path is the icon base address plus the picture path, and the price is prefixed with the
 * U+00A5 sign and a space. setUpdata swaps in a new list and calls notifyDataSetChanged, and from
 * then on getCount and getView read the new list. Cells reuse views through a holder kept in each
 * view's tag.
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
import com.belrolin.bean.AllGoodsBean;
import com.belrolin.utils.ImageUtils;

import java.util.List;

public class GoodsClassDetailGridAdapter extends BaseAdapter {
	/**
	 * Reassigned on each getView call to the holder of the cell currently being bound.
	 */
	private GoodsClassDetailHolder holder = null;
	private Context mContext = null;
	private List<AllGoodsBean> allGoodsBeanList = null;

	public GoodsClassDetailGridAdapter(Context mContext,List<AllGoodsBean> allGoodsBeanList) {
		super();
		this.mContext = mContext;
		this.allGoodsBeanList = allGoodsBeanList;
	}

	/**
	 * Stores the caller's list reference instead of copying its items, so later edits to that list
	 * show on the next redraw. A null argument makes the next getCount throw.
	 */
	public void setUpdata(List<AllGoodsBean> allGoodsBeanList) {
		this.allGoodsBeanList = allGoodsBeanList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return allGoodsBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return allGoodsBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable across reordering.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			holder = new GoodsClassDetailHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.goodclass_detail_item, null);
			holder.good_image = (ImageView) view.findViewById(R.id.item_image);
			holder.good_name = (TextView) view.findViewById(R.id.item_name);
			holder.good_code = (TextView) view.findViewById(R.id.item_code);
			view.setTag(holder);
		} else {
			// The holder was attached by the inflate branch above, so recycled cells skip the view
			// lookups.
			holder = (com.belrolin.adapter.dz.GoodsClassDetailGridAdapter.GoodsClassDetailHolder) view.getTag();
		}

		ImageUtils.setImageView(mContext, MainApplication.URL_ICON_ADDRESS+allGoodsBeanList.get(position).getPicUrl(), holder.good_image, 0);
		holder.good_name.setText(allGoodsBeanList.get(position).getGoodsName());
		// The price is concatenated as returned, with no formatting: a price of 12.5 reads "¥
		// 12.5".
		holder.good_code.setText("\u00a5 "+allGoodsBeanList.get(position).getGoodsPrice());

		return view;
	}

    class GoodsClassDetailHolder {
        TextView good_code;
        ImageView good_image;
        TextView good_name;

        GoodsClassDetailHolder() {
        }
    }
}
