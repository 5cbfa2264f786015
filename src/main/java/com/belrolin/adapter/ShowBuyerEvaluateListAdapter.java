/*
 * Lists buyer-show comments, each row showing the commenter's avatar, nickname, time, text and a
 * like counter. The adapter itself is the click listener for every like counter, and getView tags
 * each counter with its row position. onClick passes the tapped view to the
 * OnItemOnClickerListener set through setItemOnClickerListener, so the receiver can read the
 * position back from the tag. setData replaces the list and redraws.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.ShowBuyerEvaluateListBean;
import com.belrolin.utils.ImageUtils;

import java.util.List;

/**
 * @explain 买家秀评论列表BaseAdapter
 */

public class ShowBuyerEvaluateListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext = null;
    private ShowBuyerEvaluateViewHolder viewHolder = null;
    private List<ShowBuyerEvaluateListBean> showBuyerEvaluateListBean = null;

    /**
     * Receives the tapped like counter; its tag holds the row position as an Integer.
     */
    public interface OnItemOnClickerListener {
        void itemClick(View view);
    }

    /**
     * Set through setItemOnClickerListener; onClick calls it directly, so it has to be set before
     * any like counter is tapped.
     */
    private OnItemOnClickerListener onItemOnClickerListener;


    public ShowBuyerEvaluateListAdapter(Context context, List<ShowBuyerEvaluateListBean> showBuyerEvaluateListBean) {
        this.mContext = context;
        this.showBuyerEvaluateListBean = showBuyerEvaluateListBean;
    }

    //Update Data
    public void setData(List<ShowBuyerEvaluateListBean> showBuyerEvaluateListBean) {
        // After the list is replaced, the redraw makes getCount and getView read the new list.
        this.showBuyerEvaluateListBean = showBuyerEvaluateListBean;
        notifyDataSetChanged();
    }

    /*
    *  大小
    */
    @Override
    public int getCount() {
        return showBuyerEvaluateListBean.size();
    }

    @Override
    public Object getItem(int position) {
        return showBuyerEvaluateListBean.get(position);
    }

    /*
    *  下标
    */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
    *  视图
    */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a fresh row, so the layout is inflated and its five views are
        // stored in a new holder.
        if (convertView == null) {
            viewHolder = new ShowBuyerEvaluateViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.show_buyer_evaluate_list_adapter, null);
            viewHolder.show_buyer_itme_head = convertView.findViewById(R.id.show_buyer_itme_head);
            viewHolder.show_buyer_name_text = convertView.findViewById(R.id.show_buyer_name_text);
            viewHolder.show_buyer_good_text = convertView.findViewById(R.id.show_buyer_good_text);
            viewHolder.show_buyer_time_text = convertView.findViewById(R.id.show_buyer_time_text);
            viewHolder.show_buyer_context_text = convertView.findViewById(R.id.show_buyer_context_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShowBuyerEvaluateViewHolder) convertView.getTag();
        }

        // The avatar address is the icon base URL plus the bean's head picture path; 360 is passed
        // unchanged to ImageUtils.
        ImageUtils.setHeadImageView(mContext, MainApplication.URL_ICON_ADDRESS + showBuyerEvaluateListBean.get(position).getHeadPicUrl(), viewHolder.show_buyer_itme_head, 360);
        viewHolder.show_buyer_name_text.setText(showBuyerEvaluateListBean.get(position).getNickName());
        viewHolder.show_buyer_time_text.setText(showBuyerEvaluateListBean.get(position).getCommentTime());
        viewHolder.show_buyer_context_text.setText(showBuyerEvaluateListBean.get(position).getContent());

        // A null or "0" like count shows the placeholder text 赞 instead of a number; any other
        // value, such as "12", is shown as given.
        if (showBuyerEvaluateListBean.get(position).getGiveNum() == null || showBuyerEvaluateListBean.get(position).getGiveNum().equals("0")) {
            viewHolder.show_buyer_good_text.setText("赞");
        } else {
            viewHolder.show_buyer_good_text.setText(showBuyerEvaluateListBean.get(position).getGiveNum());
        }

        // A null or "0" isLike shows the good_x icon; any other value shows good.
        if (showBuyerEvaluateListBean.get(position).getIsLike() == null || showBuyerEvaluateListBean.get(position).getIsLike().equals("0")) {
            // The icon is placed to the left of the counter's text at its own intrinsic size,
            // replacing the icon from any previous bind.
            viewHolder.show_buyer_good_text.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.good_x), null, null, null);
        } else {
            viewHolder.show_buyer_good_text.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.good), null, null, null);
        }
        // The tag is rewritten on every bind because a recycled counter would otherwise still hold
        // the position of the row it showed before.
        viewHolder.show_buyer_good_text.setOnClickListener(this);
        viewHolder.show_buyer_good_text.setTag(position);

        return convertView;

    }


    /**
     * Replaces any earlier listener; only one receiver is kept.
     */
    public void setItemOnClickerListener(OnItemOnClickerListener onItemOnClickerListener) {
        this.onItemOnClickerListener = onItemOnClickerListener;
    }

    @Override
    public void onClick(View view) {

        // Forwards the tapped view unchanged, so the receiver gets the row position from the
        // view's tag.
        onItemOnClickerListener.itemClick(view);

    }

    class ShowBuyerEvaluateViewHolder {
        private ImageView show_buyer_itme_head;
        private TextView show_buyer_name_text;
        private TextView show_buyer_good_text;
        private TextView show_buyer_time_text;
        private TextView show_buyer_context_text;
    }


}
