/*
 * Shows message rows, each with an image at full screen width, a title and an add time. The list
 * starts empty, and setData swaps in a new list and triggers a redraw. getView reuses rows through
 * a ViewHolder kept in the view tag and sets all three fields on every call, so a reused row is
 * filled from its current item. The image URL is HOME_IMAGE_ADDRES followed by the bean's picture
 * path.
 */
package com.belrolin.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.GoodSayMsgListBean;
import com.belrolin.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

//美誉度网络请求的appAdapter
public class GoodSayMsgListAdapter extends BaseAdapter{
    /**
     * Scratch field that getView reassigns on every call, so it only refers to the row being bound
     * at that moment.
     */
    private ViewHolder holder = null;
    private Activity mContext = null;
    private List<GoodSayMsgListBean> msgListBeanList = new ArrayList<>();
    /**
     * Screen width in pixels, read once in the constructor from the activity's default display and
     * used for every row afterwards.
     */
    private int width;

    public GoodSayMsgListAdapter(Activity mContext) {
        super();
        this.mContext = mContext;
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        width = screenWidth;
    }

    //下载数据,并更新数据
    public void setData(List<GoodSayMsgListBean> msgListBeanList) {
        // The caller's list is kept by reference and must not be null, because getCount calls size
        // on it.
        this.msgListBeanList = msgListBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return msgListBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return msgListBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are only stable while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //如果convertView没有数据,则创建
        if(null == convertView) {
            //创建holder保存的真真需要的操作对象
            holder = new ViewHolder();
            //关联item的xml的view
            convertView = LayoutInflater.from(mContext).inflate(R.layout.good_say_msg_list_adapter, null);
            //关联holder中元素
            holder.msgImage = convertView.findViewById(R.id.msg_image);
            // The child views are looked up once per inflated row; reused rows get them back from
            // the tag instead.
            holder.msgTitleText = convertView.findViewById(R.id.msg_title_text);
            holder.msgTimeText = convertView.findViewById(R.id.msg_time_text);
            //convertView只是View的包装层而已,不是要保存的真真对象,为方便convertView取holder的信息,把holder放入到convertView的Tag标签中
            convertView.setTag(holder);
        }
        //如果convertView有数据,则拿出holder
        else{
            //拿出holder
            holder = (ViewHolder) convertView.getTag();
        }
        //动态设置图片显示的大小
        int w = width;
        // Width is set to the screen width and height wraps content, with max width and max height
        // both set to that width, e.g. 1080 and 1080 on a 1080-pixel-wide screen.
        ViewGroup.LayoutParams para = holder.msgImage.getLayoutParams();
        para.width=w;
        para.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.msgImage.setLayoutParams(para);
        holder.msgImage.setMaxWidth(w);
        holder.msgImage.setMaxHeight(w);
        //设置值
        //1.设置图片
        if(!TextUtils.isEmpty(msgListBeanList.get(position).getPicUrls())) {
            ImageUtils.setImageView(mContext, //Context
                    MainApplication.HOME_IMAGE_ADDRES + msgListBeanList.get(position).getPicUrls(),
                    holder.msgImage,
                    0);
        } else {
            // With no picture path the drawable is cleared, so a reused row does not keep the
            // previous item's image.
            holder.msgImage.setImageDrawable(null);
        }
        //2.设置文本
        if(!TextUtils.isEmpty(msgListBeanList.get(position).getTitle())) {
            holder.msgTitleText.setText(msgListBeanList.get(position).getTitle());
        } else {
            // Empty text resets a reused row's title, and the time below is reset the same way.
            holder.msgTitleText.setText("");
        }
        //3.设置时间
        if(!TextUtils.isEmpty(msgListBeanList.get(position).getAddTime())) {
            holder.msgTimeText.setText(msgListBeanList.get(position).getAddTime());
        } else {
            holder.msgTimeText.setText("");
        }
        //返回最终的View
        return convertView;
    }

    //用于保存元素的集合
    class ViewHolder {
        /**
         * Image view found once when the row is inflated.
         */
        public ImageView msgImage;
        public TextView msgTitleText;
        public TextView msgTimeText;
    }
}
