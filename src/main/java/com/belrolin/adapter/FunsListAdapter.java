/*
 * Binds fan beans to rows built from the same follow_list_item layout used for followed users,
 * showing avatar, nickname and whether that fan is already followed back. Taps on each row's
 * follow area reach the adapter's onClick. onClick hands the view to the OnItemOnClickerListener
 * set by setItemOnClickerListener, with the row position kept in the view's tag. onClick calls the
 * listener without a null check, so it has to be set before any tap.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.FunsBean;
import com.belrolin.utils.ImageUtils;

import java.util.List;

public class FunsListAdapter extends BaseAdapter implements View.OnClickListener {
    private FunsListViewHolder holder;
    private Context mContext;
    private List<FunsBean> mList;
    private OnItemOnClickerListener onItemOnClickerListener;//回调接口

    public FunsListAdapter(Context mContext, List<FunsBean> mList) {
        this.holder = null;
        this.mContext = null;
        this.mList = null;
        // Keeps the caller's list reference; getCount reads it directly, so it must not be null.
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows inflate the layout and cache their views in a holder set as the tag; recycled
        // rows take that holder back.
        if (convertView == null) {
            holder = new FunsListViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.follow_list_item, null);
            holder.headImage = (ImageView) convertView.findViewById(R.id.follow_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.follow_name);
            holder.update_focus_layout = (LinearLayout) convertView.findViewById(R.id.follow_update_layout);
            holder.focusStatus = (TextView) convertView.findViewById(R.id.focus_status);
            convertView.setTag(holder);
        } else {
            holder = (FunsListViewHolder) convertView.getTag();
        }

        //头像
        ImageUtils.setHeadImageView(mContext, MainApplication.URL_ICON_ADDRESS + mList.get(position).getHeadPicUrl(), holder.headImage, 360);

        //昵称
        holder.nameText.setText(mList.get(position).getNickName());

        holder.update_focus_layout.setOnClickListener(this);
        // Integer position of the row just bound; rewritten on every bind, so recycled rows report
        // their current position.
        holder.update_focus_layout.setTag(position);

        //关注状态
        if (mList.get(position).getIsFocus() == 0) {
            // getIsFocus is compared as an int. Only 0 shows the follow prompt with drawables
            // cleared. Any other value, e.g. 1 or 2, shows the followed label with the follow icon
            // and 5 px drawable padding.
            holder.focusStatus.setText("关注Ta");
            holder.focusStatus.setCompoundDrawables(null, null, null, null);
        } else {
            holder.focusStatus.setText("已关注");
            holder.focusStatus.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.follow), null,null, null);
            holder.focusStatus.setCompoundDrawablePadding(5);
        }
        return convertView;
    }

    //设置回调接口
    public  void setItemOnClickerListener(OnItemOnClickerListener onItemOnClickerListener){
        this.onItemOnClickerListener = onItemOnClickerListener;
    }

    @Override
    public void onClick(View v) {
        // Forwards the clicked follow layout; a NullPointerException results if no listener was
        // set.
        onItemOnClickerListener.itemClick(v);
    }

    class FunsListViewHolder {
        ImageView headImage;//头像
        TextView nameText;//昵称
        LinearLayout update_focus_layout;//关注的布局
        TextView focusStatus;//关注状态
       }

    //回调接口
    public interface OnItemOnClickerListener{
         /**
          * Receives the clicked follow layout, whose tag holds the row position as an Integer.
          */
         void itemClick(View v);
    }
}
