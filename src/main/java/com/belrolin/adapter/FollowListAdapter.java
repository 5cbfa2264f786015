/*
 * Binds followed-user beans to rows showing avatar, nickname and a follow-status label. Each row's
 * follow area sends its click to the adapter's onClick, which passes the view on to the
 * OnItemOnClickerListener set through setItemOnClickerListener. The row position stored as that
 * view's tag tells the listener which bean was tapped. The listener has to be set before the first
 * click, since onClick calls it without a null check.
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
import com.belrolin.bean.FollowerBean;
import com.belrolin.utils.ImageUtils;

import java.util.List;

public class FollowListAdapter extends BaseAdapter implements View.OnClickListener {
    private FollowListViewHolder holder;
    private Context mContext;
    private List<FollowerBean> mList;
    private  OnItemOnClickerListener onItemOnClickerListener;//回调接口

    public FollowListAdapter(Context mContext, List<FollowerBean> mList) {
        this.holder = null;
        this.mContext = null;
        this.mList = null;
        // Keeps the caller's list reference, so changes the caller makes to it appear once
        // notifyDataSetChanged is called on this adapter.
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
        // A new row is inflated and its views cached in a holder set as its tag; a recycled row
        // gets the holder back from getTag.
        if (convertView == null) {
            holder = new FollowListViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.follow_list_item, null);
            holder.headImage = (ImageView) convertView.findViewById(R.id.follow_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.follow_name);
            holder.update_focus_layout = (LinearLayout) convertView.findViewById(R.id.follow_update_layout);
            holder.foucsStatusTv = (TextView) convertView.findViewById(R.id.focus_status);
            convertView.setTag(holder);
        } else {
            holder = (FollowListViewHolder) convertView.getTag();
        }
        // The avatar URL is the icon server base joined with the bean's head path.
        ImageUtils.setHeadImageView(mContext, MainApplication.URL_ICON_ADDRESS + mList.get(position).getHeadPicUrl(), holder.headImage, 360);
        holder.nameText.setText(mList.get(position).getNickName());
        // equals is called on the returned value, so getIsFocus must not return null. "1" shows
        // the followed label with the follow icon; any other value shows the follow prompt with no
        // icon. Both branches set text and drawable, so a recycled row never keeps the previous
        // row's state.
        if (mList.get(position).getIsFocus().equals("1")) {
            holder.foucsStatusTv.setText("已关注");
            holder.foucsStatusTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.follow), null,
                    null, null);
        } else {
            holder.foucsStatusTv.setText("+ 关注Ta");
            holder.foucsStatusTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        holder.update_focus_layout.setOnClickListener(this);
        // The tag is the Integer position of the row just bound; it is rewritten on each bind, so
        // a recycled row reports its current position.
        holder.update_focus_layout.setTag(position);
        return convertView;
    }
    //设置回调接口
    public  void setItemOnClickerListener(OnItemOnClickerListener onItemOnClickerListener){
        this.onItemOnClickerListener = onItemOnClickerListener;
    }

    @Override
    public void onClick(View v) {
        // Forwards the clicked follow layout unchanged; a NullPointerException results if no
        // listener was set.
        onItemOnClickerListener.itemClick(v);
    }

    class FollowListViewHolder {
        ImageView headImage;//头像
        TextView nameText;//昵称
        LinearLayout update_focus_layout;//关注的布局
        TextView foucsStatusTv;//关注状态
       }

    //回调接口
    public interface OnItemOnClickerListener{
         /**
          * Receives the clicked follow layout, whose tag holds the row position as an Integer.
          */
         void itemClick(View v);
    }
}
