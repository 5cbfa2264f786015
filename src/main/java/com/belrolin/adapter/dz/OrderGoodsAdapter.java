/*
 * Lists order goods from com.belrolin.bean.custom.OrderGoodBean using the order_dz_good_list_item
 * layout. Each row shows the image, the name, the goods number after a fixed label, the price with
 * the U+00A5 sign and a space, and the quantity as "X n". The image path is the icon base address
 * plus the picture path. The price text color is applied on every bind. Views are reused through a
 * holder kept in each row's tag, so child lookups run only when a row is first inflated.
 */
package com.belrolin.adapter.dz;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.custom.OrderGoodBean;
import com.belrolin.utils.ImageUtils;

import java.util.List;

/**
 * Order goods rows built from com.belrolin.bean.custom.OrderGoodBean, which differs from the
 * com.belrolin.bean.order bean in OrderDzGoodsAdapter.
 */
public class OrderGoodsAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView call to the holder of the row currently being bound.
	 */
	private OrderGoodsHolder holder = null;
	private Context mContext = null;
	private List<OrderGoodBean> mList = null;

	public OrderGoodsAdapter(Context mContext,List<OrderGoodBean> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// The list from the constructor is used as is, so a null list makes this call throw.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			holder = new OrderGoodsHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.order_dz_good_list_item, null);

			holder.picUrl_view = (ImageView) view.findViewById(R.id.ordergoods_url);
			holder.goodName_view = (TextView) view.findViewById(R.id.good_name);
			// Unlike the order_dzgood_list_item layout, this layout supplies the goods-number view
			// under the material_tv id.
			holder.metrial_view = (TextView) view.findViewById(R.id.material_tv);

			holder.price_view = (TextView) view.findViewById(R.id.order_goods_prices);
			holder.num_view = (TextView) view.findViewById(R.id.order_goods_number);
			view.setTag(holder);
		} else {
			// The holder stored at inflate time is read back, so recycled rows need no
			// findViewById calls.
			holder = (com.belrolin.adapter.dz.OrderGoodsAdapter.OrderGoodsHolder) view.getTag();
		}
		ImageUtils.setImageView(mContext, MainApplication.URL_ICON_ADDRESS+mList.get(position).getPicUrl(), holder.picUrl_view, 0);
		holder.goodName_view.setText(mList.get(position).getGoodsName());
		// A fixed label precedes the number, so goods number 1001 shows as that label followed by
		// "1001".
		holder.metrial_view.setText("商品编号: "+mList.get(position).getGoodsNumber());
		holder.price_view.setText("\u00a5 "+mList.get(position).getGoodsPrice());
		// Applied on every bind rather than once at inflate, so each recycled row receives it
		// again. The value is identical for all rows.
		holder.price_view.setTextColor(Color.parseColor("#B80101"));
		// The count follows "X " directly, so a quantity of 4 reads "X 4".
		holder.num_view.setText("X "+mList.get(position).getGoodsNum());

		return view;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable if items move.
		return position;
	}

    class OrderGoodsHolder {
        TextView goodName_view;
        TextView metrial_view;
        ImageView picUrl_view;
        TextView num_view;
        TextView price_view;

        OrderGoodsHolder() {
        }
    }
}
