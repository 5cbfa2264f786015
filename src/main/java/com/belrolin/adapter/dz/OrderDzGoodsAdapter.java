/*
 * Lists order goods from com.belrolin.bean.order.OrderGoodBean. Each row shows the image, the
 * goods name, the goods number, the price prefixed with the U+00A5 sign and a space, and the
 * quantity after "X ". The image path is the icon base address plus the picture path. Rows inflate
 * their layout only when no recycled view is passed, and they keep their five child views in a
 * holder stored in the view's tag so later binds skip the lookups.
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
import com.belrolin.bean.order.OrderGoodBean;
import com.belrolin.utils.ImageUtils;

import java.util.List;

public class OrderDzGoodsAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	private OrderDzGoodsHolder holder = null;
	private Context mContext = null;
	private List<OrderGoodBean> mList = null;

	public OrderDzGoodsAdapter(Context mContext,List<OrderGoodBean> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// The constructor's list is read directly, so a null list makes this throw.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			holder = new OrderDzGoodsHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.order_dzgood_list_item, null);

			holder.picUrl_view = (ImageView) view.findViewById(R.id.ordergoods_url);
			holder.goodName_view = (TextView) view.findViewById(R.id.good_name);
			// metrial_view is bound below to getGoodsNumber and shows that value with no label.
			holder.metrial_view = (TextView) view.findViewById(R.id.goodnumbers_tv);

			holder.price_view = (TextView) view.findViewById(R.id.order_goods_prices);
			holder.num_view = (TextView) view.findViewById(R.id.order_goods_number);
			view.setTag(holder);
		} else {
			holder = (com.belrolin.adapter.dz.OrderDzGoodsAdapter.OrderDzGoodsHolder) view.getTag();
		}
		// All five fields are rebound on each call because a recycled row still shows the previous
		// goods.
		ImageUtils.setImageView(mContext, MainApplication.URL_ICON_ADDRESS+mList.get(position).getPicUrl(), holder.picUrl_view, 0);
		holder.goodName_view.setText(mList.get(position).getGoodsName());
		holder.metrial_view.setText(mList.get(position).getGoodsNumber());
		holder.price_view.setText("\u00a5 "+mList.get(position).getGoodsPrice());
		// The count follows "X " directly, so a quantity of 2 reads "X 2".
		holder.num_view.setText("X "+mList.get(position).getGoodsNum());

		return view;
	}

	@Override
	public long getItemId(int position) {
		// The position stands in as the id, so ids change if the list order changes.
		return position;
	}

    class OrderDzGoodsHolder {
        TextView goodName_view;
        TextView metrial_view;
        ImageView picUrl_view;
        TextView num_view;
        TextView price_view;

        OrderDzGoodsHolder() {
        }
    }
}
