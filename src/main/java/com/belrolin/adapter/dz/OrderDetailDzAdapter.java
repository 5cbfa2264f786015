/*
 * Renders the goods lines of a custom-made order. Each row shows the image, name, goods number,
 * price with the U+00A5 sign, and quantity as "X n". Rows can also show an optional memo block and
 * an optional grid of customization tags. The tags come from each line's part list plus one
 * combined "partName content" entry, and a new StyleItemAdapter on the row's MyGridView displays
 * them. Every optional block is explicitly shown or hidden on each bind, so a recycled row never
 * keeps another line's memo or tags.
 */
package com.belrolin.adapter.dz;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.custom.OrderGoodsListBean;
import com.belrolin.bean.custom.StyleCategory;
import com.belrolin.utils.ImageUtils;
import com.belrolin.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailDzAdapter extends BaseAdapter {
	/**
	 * Reassigned on each getView call to the holder of the row being bound.
	 */
	private OrderDetailDzHolder holder = null;
	private Context mContext = null;
	/**
	 * The constructor always replaces this empty list, so a null argument makes getCount throw.
	 */
	private List<OrderGoodsListBean> mList = new ArrayList<>();	
	/**
	 * Refers only to the adapter created by the most recent bind, while each row's grid keeps its
	 * own.
	 */
	private StyleItemAdapter styleItemAdapter;
	public OrderDetailDzAdapter(Context mContext,List<OrderGoodsListBean> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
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
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			holder = new OrderDetailDzHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.order_dz_detail_item, null);

			holder.picUrl_view = (ImageView) view.findViewById(R.id.ordergoods_url);
			holder.goodName_view = (TextView) view.findViewById(R.id.good_name);
			holder.goodNumber_view = (TextView) view.findViewById(R.id.goodnumbers_tv);

			holder.price_view = (TextView) view.findViewById(R.id.order_goods_prices);
			holder.num_view = (TextView) view.findViewById(R.id.order_goods_number);
			holder.memo_layout = (LinearLayout) view.findViewById(R.id.memo_layout);
			holder.memo_tv = (TextView) view.findViewById(R.id.memos_tv);
			holder.style_gridview = (MyGridView) view.findViewById(R.id.style_gv);
			holder.style_layout = (RelativeLayout) view.findViewById(R.id.style_layout);
			view.setTag(holder);
		} else {
			holder = (com.belrolin.adapter.dz.OrderDetailDzAdapter.OrderDetailDzHolder) view.getTag();
		}
		// Rows reuse views, so every field below is rebound on each call.
		ImageUtils.setImageView(mContext, MainApplication.URL_ICON_ADDRESS+mList.get(position).getPicUrl(), holder.picUrl_view, 0);
		holder.goodName_view.setText(mList.get(position).getGoodsName());
		holder.goodNumber_view.setText(mList.get(position).getGoodsNumber());
		holder.price_view.setText("\u00a5 "+mList.get(position).getGoodsPrice());
		// The quantity follows "X " directly, so a quantity of 3 reads "X 3".
		holder.num_view.setText("X "+mList.get(position).getGoodsNum());
     // 判断是否有备注内容
		if (TextUtils.isEmpty(mList.get(position).getMemos())) {
			// TextUtils.isEmpty treats both null and "" as no memo and hides the whole block.
			// Otherwise the memo text is set and the block shown.
			holder.memo_layout.setVisibility(View.GONE);
		} else {
			holder.memo_layout.setVisibility(View.VISIBLE);
			holder.memo_tv.setText(mList.get(position).getMemos());
		}
		// 判断是否有定制内容
		if (mList.get(position).getPart()!=null && mList.get(position).getPart().size() > 0 && mList.get(position).getPartName() != null &&mList.get(position).getContent() != null) {
			// This branch needs a non-empty part list and non-null partName and content. Each part
			// becomes a checked tag, followed by one tag joining partName and content with a
			// space. For example, parts [A, B] with partName "Collar" and content "Round" give the
			// tags A, B and "Collar Round".
			List<StyleCategory> list = new ArrayList<>();
			List<String> part = mList.get(position).getPart();
			for (int j = 0; j < part.size(); j++) {
				StyleCategory style = new StyleCategory ();
				style.setChecked(true);
				style.setName(part.get(j));	
				list.add(style);
			}
			// The combined tag is appended after the part tags, so it always appears last in the
			// grid.
			StyleCategory style = new StyleCategory ();
			style.setChecked(true);
			style.setName(mList.get(position).getPartName()+" "+mList.get(position).getContent());	
			list.add(style);
			// The grid and its surrounding layout are always shown together, and the final branch
			// hides them together.
			holder.style_gridview.setVisibility(View.VISIBLE);
        	holder.style_layout.setVisibility(View.VISIBLE);
        	styleItemAdapter = new StyleItemAdapter(mContext, list);
    		holder.style_gridview.setAdapter(styleItemAdapter);
		}else if(mList.get(position).getPart()!=null && mList.get(position).getPart().size() > 0){
			List<StyleCategory> list = new ArrayList<>();
			List<String> part = mList.get(position).getPart();
			for (int j = 0; j < part.size(); j++) {
				StyleCategory style = new StyleCategory ();
				style.setChecked(true);
				style.setName(part.get(j));	
				list.add(style);
			}
			holder.style_gridview.setVisibility(View.VISIBLE);
        	holder.style_layout.setVisibility(View.VISIBLE);
        	styleItemAdapter = new StyleItemAdapter(mContext, list);
    		holder.style_gridview.setAdapter(styleItemAdapter);
		} else if(mList.get(position).getPartName() != null && mList.get(position).getContent() != null){
			List<StyleCategory> list = new ArrayList<>();
			StyleCategory style = new StyleCategory ();
			style.setChecked(true);
			style.setName(mList.get(position).getPartName()+" "+mList.get(position).getContent());	
			list.add(style);
			holder.style_gridview.setVisibility(View.VISIBLE);
        	holder.style_layout.setVisibility(View.VISIBLE);
        	styleItemAdapter = new StyleItemAdapter(mContext, list);
    		holder.style_gridview.setAdapter(styleItemAdapter);
		}else{
			// With no parts and no complete partName/content pair, both views are hidden so a
			// recycled row drops earlier tags. The old adapter stays set on the hidden grid.
			holder.style_gridview.setVisibility(View.GONE);
        	holder.style_layout.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable across list changes.
		return position;
	}

    class OrderDetailDzHolder {
        TextView goodName_view;
        TextView goodNumber_view;
        ImageView picUrl_view;
        TextView num_view;
        TextView price_view;
        LinearLayout memo_layout;
        TextView memo_tv;
        MyGridView style_gridview;
        RelativeLayout style_layout;

        OrderDetailDzHolder() {
        }
    }
}
