/*
 * Shows a list of StyleCategory items as rows, each with the category name and a checkbox
 * mirroring its isChecked flag. Rows are recycled through a ViewHolder kept in the view's tag. The
 * adapter reads the caller's list directly, so a changed checked state shows once the row is bound
 * again.
 */
package com.belrolin.adapter.dz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.bean.custom.StyleCategory;

import java.util.List;

public class StyleItemAdapter extends BaseAdapter{
	private Context context = null;
	private List<StyleCategory> categoryList = null;
	private ViewHolder holder;
	
	/**
	 * The list is kept as passed and must be non-null, since getCount calls size on it.
	 */
	public StyleItemAdapter(Context context,List<StyleCategory> categoryList){
		this.context = context;
		this.categoryList = categoryList;
	}

	@Override
	public int getCount() {
		return categoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.customizedstyle_category_item, null);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.style_cb);
			holder.cateText = (TextView)convertView.findViewById(R.id.style_name_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.cateText.setText(categoryList.get(position).getName());
		// Both states are set explicitly because a recycled row's checkbox still holds the state
		// of whatever item it showed before.
		if(categoryList.get(position).isChecked()){
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
		}

		return convertView;
	}
	
	class ViewHolder{
		CheckBox checkBox;
		TextView cateText;
	}

}
