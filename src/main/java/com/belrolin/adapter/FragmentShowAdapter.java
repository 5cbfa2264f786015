/*
 * Feeds a list of show posts into two row layouts: a video row with a JZ player and an image row
 * with a picture grid. getItemViewType picks the layout from whether the bean's video path is
 * empty. getViewTypeCount declares two kinds, so a recycled view only comes back to a row of the
 * same kind and each branch can cast the tag to its own holder. Both branches fill title, read
 * count, avatar, nickname, a follow button and a relative-time label. Avatar taps open
 * PersonHomePageActivity for the poster. Follow-button taps pass through the adapter's onClick to
 * the registered listener, with the row position as the button's tag.
 */
package com.belrolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.belrolin.R;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.PersonHomePageActivity;
import com.belrolin.bean.HomeShowBean;
import com.belrolin.utils.ImageUtils;
import com.belrolin.view.MyGridView;
import com.luck.picture.lib.PictureSelector;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * fragment_show的适配器
 */
public class FragmentShowAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * Both holder fields are reassigned on every bind and only refer to the row currently being
     * filled.
     */
    private VideoViewHolder videoViewHolder;
    private Context mContext;
    private ImageViewHolder imageViewHolder;
    private int themeId;
    /**
     * View type values must run from 0 to TYPE_COUNT - 1, the range Android list adapters accept
     * from getItemViewType.
     */
    private static final int TYPE_VIDEO = 0;//视频
    private static final int TYPE_IMAGE = 1;//图片
    private static final int TYPE_COUNT = 2;//总类型
    /**
     * Set at the start of each getView call and read only within it.
     */
    private int currentType;
    private List<HomeShowBean> homeShowBeansListData = null;
    private OnItemOnClickerListener onItemOnClickerListener;//回调接口

    /**
     * Taking a FragmentActivity means mContext is an Activity, which the picture preview cast and
     * startActivity calls rely on.
     */
    public FragmentShowAdapter(FragmentActivity mContext, List<HomeShowBean> homeShowBeansListData) {
        this.videoViewHolder = null;
        this.imageViewHolder = null;
        this.themeId = R.style.picture_default_style;
        this.homeShowBeansListData = null;
        this.mContext = mContext;
        this.homeShowBeansListData = homeShowBeansListData;
    }

    /**
     * Swaps the whole list and redraws; getCount reads the list directly, so it must not be null.
     */
    public void setData(List<HomeShowBean> homeShowBeansListData){
        this.homeShowBeansListData = homeShowBeansListData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return homeShowBeansListData.size();
    }

    @Override
    public Object getItem(int position) {
        return homeShowBeansListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever setData shifts items.
        return position;
    }

    /**
     * A row with a non-empty video path is a video row; every other row uses the image row layout.
     * getShowMv must return a non-null value, because equals is called on it.
     */
    public int getItemViewType(int position) {
        if (!homeShowBeansListData.get(position).getShowMv().equals("")){
            return TYPE_VIDEO;
        }
        return TYPE_IMAGE;
    }

    /**
     * Two types give the list separate recycle pools, so the convertView passed back for a row has
     * the layout of that row's type, which the holder casts rely on.
     */
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // view starts as the recycled row and is replaced only when a new layout is inflated; it
        // is what getView returns.
        View view = convertView;
        currentType = getItemViewType(position);
        if (currentType == TYPE_VIDEO) {
            // Video row: inflate and cache the children on first use, otherwise take the holder
            // from the recycled row's tag.
            if (convertView == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.home_show_video_adapter, null);
                videoViewHolder = new VideoViewHolder();
                videoViewHolder.home_video_title_text = (TextView) view.findViewById(R.id.home_video_title_text);
                videoViewHolder.home_video_look_text = (TextView) view.findViewById(R.id.home_video_look_text);
                videoViewHolder.home_video_player = (JZVideoPlayerStandard) view.findViewById(R.id.home_video_player);
                videoViewHolder.home_video_head_image = (ImageView) view.findViewById(R.id.home_video_head_image);
                videoViewHolder.home_video_name = (TextView) view.findViewById(R.id.home_video_name);
                videoViewHolder.home_video_follow_but = (Button) view.findViewById(R.id.home_video_follow_but);
                videoViewHolder.home_video_time = (TextView) view.findViewById(R.id.home_video_time);
                view.setTag(videoViewHolder);

            } else {
                videoViewHolder = (VideoViewHolder) convertView.getTag();
            }

            videoViewHolder.home_video_title_text.setText(homeShowBeansListData.get(position).getTitle());
            videoViewHolder.home_video_look_text.setText(homeShowBeansListData.get(position).getReadNum());
            // The video URL is the icon server base joined with the bean's video path.
            videoViewHolder.home_video_player.setUp(MainApplication.URL_ICON_ADDRESS+homeShowBeansListData.get(position).getShowMv()
                    , 1, "");
            //内容拉伸
            videoViewHolder.home_video_player.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            videoViewHolder.home_video_player.thumbImageView.setImageBitmap(homeShowBeansListData.get(position).getBitmap());
            //头像
            if (!TextUtils.isEmpty(homeShowBeansListData.get(position).getHeadPicUrl())) {
                // The avatar is loaded only when the bean has a head path.
                ImageUtils.setHeadImageView(mContext, MainApplication.URL_ICON_ADDRESS +homeShowBeansListData.get(position).getHeadPicUrl(), videoViewHolder.home_video_head_image, 360);
            }

            videoViewHolder.home_video_name.setText(homeShowBeansListData.get(position).getNickName());
            //关注按钮
            if (!TextUtils.isEmpty(homeShowBeansListData.get(position).getFocus())) {
                // TextUtils.isEmpty covers null, so a missing focus value shows the follow label;
                // only "1" shows the cancel-follow label.
                if (homeShowBeansListData.get(position).getFocus().equals("1")){
                    videoViewHolder.home_video_follow_but.setText(mContext.getString(R.string.home_cancel_follow));
                }else {
                    videoViewHolder.home_video_follow_but.setText(mContext.getString(R.string.home_follow));
                }
            }else {
                videoViewHolder.home_video_follow_but.setText(mContext.getString(R.string.home_follow));
            }

            //时间处理
            SimpleDateFormat dateFormat =   new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss");
            // The add time must match yyyy-MM-dd HH:mm:ss; an empty value or a ParseException
            // leaves d1 null, which later blanks the time label.
            Date d1 = null;
            try {
                if (!TextUtils.isEmpty(homeShowBeansListData.get(position).getAddTime())) {
                    d1 = dateFormat.parse(homeShowBeansListData.get(position).getAddTime());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date now = new Date(System.currentTimeMillis());
            // Milliseconds elapsed since the add time, turned into a float by way of a String; 0
            // when no time parsed.
            float diff = d1 == null ? 0 : Float.parseFloat(Long.toString(now.getTime() - d1.getTime()));
            // Dividing by 3,600,000 ms gives hours, e.g. 5,400,000 ms gives 1.5.
            float hours = diff / ( 1000 * 60 * 60 );

            // Traces: 30 s ago gives hours 0.0083 and 60*hours 0.5, so 刚刚; 90 s gives 0.025 hours,
            // so 1分钟之前; 5.5 hours gives 5小时之前; 50 hours gives 2天之前. An add time in the future
            // yields negative hours and also lands on 刚刚.
            if (d1 == null){
                videoViewHolder.home_video_time.setText("");
            }else if (hours < 24){
                if (60 * hours < 1){
                    videoViewHolder.home_video_time.setText("刚刚");
                }else if (hours < 1){
                    videoViewHolder.home_video_time.setText(((int)(hours * 60))+"分钟之前");
                }else {
                    videoViewHolder.home_video_time.setText(((int)hours)+"小时之前");
                }
            }else if (hours < 24 * 30){
                // The cast binds before the division, so this divides whole hours as integers: 719
                // hours gives 29.
                videoViewHolder.home_video_time.setText(((int)hours/24)+"天之前");
            }else {
                // At 720 hours or more, the label is the add time's text up to its first space,
                // the yyyy-MM-dd part.
                videoViewHolder.home_video_time.setText(homeShowBeansListData.get(position).getAddTime().
                        substring(0,homeShowBeansListData.get(position).getAddTime().indexOf(" ")));
            }

            // Follow taps go to the adapter's onClick; the position tag set below tells the
            // listener which bean the button belongs to.
            videoViewHolder.home_video_follow_but.setOnClickListener(this);
            // A new listener is made on every bind, replacing the one a recycled row carried. It
            // captures this call's final position, so it opens the profile of the poster shown
            // now.
            videoViewHolder.home_video_head_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //个人主页
                    Intent intent = new Intent(mContext,PersonHomePageActivity.class);
                    // The profile screen is given the poster's nickname, avatar path and user id
                    // under the keys nickName, headUrl and userId.
                    intent.putExtra("nickName",homeShowBeansListData.get(position).getNickName());
                    intent.putExtra("headUrl",homeShowBeansListData.get(position).getHeadPicUrl());
                    intent.putExtra("userId",homeShowBeansListData.get(position).getUserId());
                    mContext.startActivity(intent);
                }
            });
            videoViewHolder.home_video_follow_but.setTag(position);

        } else if (currentType == TYPE_IMAGE) {
            // Image row: same inflate-or-reuse pattern with its own layout and holder.
            if (convertView == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.home_show_image_adapter, null);
                imageViewHolder = new ImageViewHolder();
                imageViewHolder.home_image_title_text = (TextView) view.findViewById(R.id.home_image_title_text);
                imageViewHolder.home_image_look_text = (TextView) view.findViewById(R.id.home_image_look_text);
                imageViewHolder.home_image_grid = (MyGridView) view.findViewById(R.id.home_image_grid);
                imageViewHolder.home_image_head_image = (ImageView) view.findViewById(R.id.home_image_head_image);
                imageViewHolder.home_image_name = (TextView) view.findViewById(R.id.home_image_name);
                imageViewHolder.home_image_time = (TextView) view.findViewById(R.id.home_image_time);
                imageViewHolder.home_image_follow_but = (Button) view.findViewById(R.id.home_image_follow_but);
                view.setTag(imageViewHolder);

            } else {
                imageViewHolder = (ImageViewHolder) convertView.getTag();
            }

            imageViewHolder.home_image_title_text.setText(homeShowBeansListData.get(position).getTitle());
            imageViewHolder.home_image_look_text.setText(homeShowBeansListData.get(position).getReadNum());
            //头像
            if (!TextUtils.isEmpty(homeShowBeansListData.get(position).getHeadPicUrl())) {
                ImageUtils.setHeadImageView(mContext, MainApplication.URL_ICON_ADDRESS +homeShowBeansListData.get(position).getHeadPicUrl(), imageViewHolder.home_image_head_image, 360);
            }

            imageViewHolder.home_image_name.setText(homeShowBeansListData.get(position).getNickName());
            //关注按钮
            if (!TextUtils.isEmpty(homeShowBeansListData.get(position).getFocus())) {
                if (homeShowBeansListData.get(position).getFocus().equals("1")){
                    imageViewHolder.home_image_follow_but.setText(mContext.getString(R.string.home_cancel_follow));
                }else {
                    imageViewHolder.home_image_follow_but.setText(mContext.getString(R.string.home_follow));
                }
            }else {
                imageViewHolder.home_image_follow_but.setText(mContext.getString(R.string.home_follow));
            }
            //时间处理
            SimpleDateFormat dateFormat =   new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss");
            // Same relative-time rules as the video row: blank when no time parses, then 刚刚,
            // minutes, hours, days below 30 days, else the date part.
            Date d1 = null;
            try {
                if (!TextUtils.isEmpty(homeShowBeansListData.get(position).getAddTime())) {
                    d1 = dateFormat.parse(homeShowBeansListData.get(position).getAddTime());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date now = new Date(System.currentTimeMillis());
            float diff = d1 == null ? 0 : Float.parseFloat(Long.toString(now.getTime() - d1.getTime()));
            float hours = diff / ( 1000 * 60 * 60 );

            if (d1 == null){
                imageViewHolder.home_image_time.setText("");
            }else if (hours < 24){
                if (60 * hours < 1){
                    imageViewHolder.home_image_time.setText("刚刚");
                }else if (hours < 1){
                    imageViewHolder.home_image_time.setText(((int)(hours * 60))+"分钟之前");
                }else {
                    imageViewHolder.home_image_time.setText(((int)hours)+"小时之前");
                }
            }else if (hours < 24 * 30){
                imageViewHolder.home_image_time.setText(((int)hours/24)+"天之前");
            }else {
                imageViewHolder.home_image_time.setText(homeShowBeansListData.get(position).getAddTime().
                        substring(0,homeShowBeansListData.get(position).getAddTime().indexOf(" ")));
            }

            imageViewHolder.home_image_follow_but.setOnClickListener(this);
            // The tag is set after the listener here, the reverse of the video row; the order does
            // not matter because the tag is only read when a tap arrives.
            imageViewHolder.home_image_follow_but.setTag(position);

            imageViewHolder.home_image_head_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //个人主页
                    Intent intent = new Intent(mContext,PersonHomePageActivity.class);
                    intent.putExtra("nickName",homeShowBeansListData.get(position).getNickName());
                    intent.putExtra("headUrl",homeShowBeansListData.get(position).getHeadPicUrl());
                    intent.putExtra("userId",homeShowBeansListData.get(position).getUserId());
                    mContext.startActivity(intent);
                }
            });
            //图片
            GridShowImageAdapter gridShowImageAdapter = new GridShowImageAdapter(mContext,homeShowBeansListData.get(position).getShowImgList() == null ? new ArrayList<>() : homeShowBeansListData.get(position).getShowImgList());
            // A null picture list is replaced with an empty one, so the grid adapter always
            // receives a list.
            imageViewHolder.home_image_grid.setAdapter(gridShowImageAdapter);
            // position2 is the tapped cell; the outer final position picks the bean whose picture
            // list goes to the preview.
            imageViewHolder.home_image_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                    //预览图片
                    PictureSelector.create((Activity) mContext).themeStyle(themeId).openExternalPreview(position2, homeShowBeansListData.get(position).getShowImgList());
                }
            });
        }
        return view;
    }


    //设置回调接口
    public  void setItemOnClickerListener(OnItemOnClickerListener onItemOnClickerListener){
        this.onItemOnClickerListener = onItemOnClickerListener;
    }

    @Override
    public void onClick(View v) {
        // Forwards the tapped follow button; the listener must be set first because it is called
        // without a null check.
        onItemOnClickerListener.itemClick(v);
    }

    /**
     * Holds the video row's child views and is stored as that row's tag.
     */
    class VideoViewHolder {
        TextView home_video_title_text;//视频标题
        TextView home_video_look_text;//浏览量
        JZVideoPlayerStandard home_video_player;//视频播放器
        ImageView home_video_head_image;//头像
        TextView home_video_name;//昵称
        TextView home_video_time;//时间
        Button home_video_follow_but;//关注
       }

    /**
     * Holds the image row's child views and is stored as that row's tag.
     */
    class ImageViewHolder {
        TextView home_image_title_text;//标题
        TextView home_image_look_text;//浏览次数
        MyGridView home_image_grid;//图片
        ImageView home_image_head_image;//头像
        TextView home_image_name;//昵称
        TextView home_image_time;//时间
        Button home_image_follow_but;//关注
         }

    //回调接口
    public interface OnItemOnClickerListener{
        /**
         * Receives the tapped follow button, whose tag is the row position as an Integer.
         */
        void itemClick(View v);
    }
}
