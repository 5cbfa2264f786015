/*
 * Binds two kinds of feed row: a row whose bean has a non-empty video path gets a video player
 * layout, and every other row gets a grid of images. getItemViewType picks the kind and
 * getViewTypeCount reports two, so the list only passes back a reused view of the same kind, which
 * the holder cast from the tag relies on. Both kinds bind the same title, read count, author
 * avatar, nickname, follow label and a relative add time computed from the bean's timestamp.
 * Follow-button taps go through this class's onClick to OnItemOnClickerListener, with the row
 * position in the button's tag; avatar taps open PersonHomePageActivity, and grid taps open the
 * picture preview.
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The adapter is its own click listener, so a single instance serves the follow button of every
 * row.
 */
public class HomeShowAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Callback for follow-button taps; it receives the tapped button, whose tag holds the row
     * position as an Integer.
     */
    public interface OnItemOnClickerListener{
        void itemClick(View v);
    }

    /**
     * Set through setItemOnClickerListener; onClick calls it without a null check, so it has to be
     * set before any follow button can be tapped.
     */
    private OnItemOnClickerListener onItemOnClickerListener;

    private static final int TYPE_VIDEO = 0;//视频展示样式
    private static final int TYPE_IMAGE = 1;//图片展示样式

    /**
     * Must equal the number of distinct values getItemViewType returns, and those values must lie
     * in the range 0 to TYPE_COUNT-1, because the list keeps reusable views separately by type.
     */
    private static final int TYPE_COUNT = 2;

    /**
     * Written at the start of each getView call and only meaningful during that call.
     */
    private int currentType;

    private Context mContext;
    /**
     * Scratch holders, reassigned on every bind of their row kind.
     */
    private VideoViewHolder videoViewHolder = null;
    private ImageViewHolder imageViewHolder = null;
    private int themeId=R.style.picture_default_style; //预览图片主题样式

    /**
     * Kept by reference; setData replaces it and triggers a redraw.
     */
    private List<HomeShowBean> homeShowBeansListData = null;

    /**
     * The constructor takes a FragmentActivity, which is why the later casts of mContext to
     * Activity succeed and why activities can be started from it without a new-task flag.
     */
    public HomeShowAdapter(FragmentActivity mContext, List<HomeShowBean> homeShowBeansListData) {
        super();
        this.mContext = mContext;
        this.homeShowBeansListData = homeShowBeansListData;
    }

    //下载数据,并更新数据
    public void setData(List<HomeShowBean> homeShowBeansListData) {
        this.homeShowBeansListData = homeShowBeansListData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null, because size is called on it.
        return homeShowBeansListData.size();
    }

    @Override
    public Object getItem(int position) {
        return homeShowBeansListData.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // A non-empty video takes priority over images; every other row is an image row.
        // getShowMv must not be null, because equals is called on it.
        if (!homeShowBeansListData.get(position).getShowMv().equals("")){
            return TYPE_VIDEO;
        }else {
            return TYPE_IMAGE;
        }
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type decides which layout and holder class are used. A reused convertView always has
        // the same type, so the getTag cast in each branch matches.
        currentType = getItemViewType(position);
        //视频展示样式
        if (currentType == TYPE_VIDEO) {
            //如果convertView没有数据,则创建
            if(null == convertView) {
                //创建holder保存的真真需要的操作对象
                convertView = LayoutInflater.from(mContext).inflate(R.layout.show_video_adapter, null);
                videoViewHolder = new VideoViewHolder();
                //关联item的xml的view
                videoViewHolder.home_video_title_text = convertView.findViewById(R.id.home_video_title_text);//内容文本标题
                videoViewHolder.home_video_look_text = convertView.findViewById(R.id.home_video_look_text);//展示查看文本;
                videoViewHolder.home_video_player = convertView.findViewById(R.id.home_video_player);//视频播放控件
                videoViewHolder.home_video_head_image = convertView.findViewById(R.id.home_video_head_image);//头像
                videoViewHolder.home_video_name = convertView.findViewById(R.id.home_video_name);//用户名称
                videoViewHolder.home_video_follow_but = convertView.findViewById(R.id.home_video_follow_but);//关注按钮
                videoViewHolder.home_video_time = convertView.findViewById(R.id.home_video_time);//获取添加时间
                //convertView只是View的包装层而已,不是要保存的真真对象,为方便convertView取holder的信息,把holder放入到convertView的Tag标签中
                convertView.setTag(videoViewHolder);
            }else{
                //拿出holder
                videoViewHolder = (VideoViewHolder) convertView.getTag();
            }

            //设置动态数据
            //1.设置文本内容
            videoViewHolder.home_video_title_text.setText(homeShowBeansListData.get(position).getTitle());
            //2.设置阅读量
            videoViewHolder.home_video_look_text.setText(homeShowBeansListData.get(position).getReadNum());
            //3.设置播放视频
            videoViewHolder.home_video_player.setUp(MainApplication.URL_ICON_ADDRESS + homeShowBeansListData.get(position).getShowMv(), 1, "");
            //4.用于显示视频的缩略图
            //（1）设置缩略图的缩放方式
            videoViewHolder.home_video_player.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            //（2）设置缩略图
            videoViewHolder.home_video_player.thumbImageView.setImageBitmap(homeShowBeansListData.get(position).getBitmap());
            //5.头像设置
            if(!TextUtils.isEmpty(homeShowBeansListData.get(position).getHeadPicUrl())) {
                // The avatar URL is URL_ICON_ADDRESS followed by the bean's head path, and loading
                // is skipped when that path is null or empty.
                ImageUtils.setHeadImageView(mContext, //Context
                        MainApplication.URL_ICON_ADDRESS + homeShowBeansListData.get(position).getHeadPicUrl(),
                        videoViewHolder.home_video_head_image,
                        360);
            }
            //6.用户名称设置
            videoViewHolder.home_video_name.setText(homeShowBeansListData.get(position).getNickName());
            //7.关注按钮
            if(!TextUtils.isEmpty(homeShowBeansListData.get(position).getFocus())) {
                //如果为1证明已经关注
                if(homeShowBeansListData.get(position).getFocus().equals("1")) {
                    videoViewHolder.home_video_follow_but.setText(mContext.getString(R.string.home_cancel_follow));
                }else{
                    // Any focus value other than "1", including null or empty in the outer else,
                    // shows the follow label.
                    videoViewHolder.home_video_follow_but.setText(mContext.getString(R.string.home_follow));
                }
            }else{
                videoViewHolder.home_video_follow_but.setText(mContext.getString(R.string.home_follow));
            }
            //8.添加时间设置
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // d1 stays null when parsing fails, and the checks below then show the raw add-time
            // string instead of a relative time.
            Date d1 = null;
            try {
                d1 = format.parse(homeShowBeansListData.get(position).getAddTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The current time, compared with the parsed add time.
            Date d2 = new Date(System.currentTimeMillis());
            // diff is in milliseconds: 5400000 ms / 3600000 = 1.5 hours.
            long diff = d1 == null ? 0 : d2.getTime() - d1.getTime() ;
            // The difference is turned into a float so the division by 3600000 keeps fractions of
            // an hour.
            float ts = Float.parseFloat(Long.toString(diff));
            //相差的小时数
            float hours = ts/3600000;

            // Branches on hours: under one minute shows 刚刚; under 1 hour shows whole minutes, e.g.
            // 0.75 h gives 45分钟之前; under 24 hours shows whole hours, e.g. 5.9 h gives 5小时之前. An
            // add time in the future gives negative hours and also lands on 刚刚.
            if(d1 == null){
                videoViewHolder.home_video_time.setText(homeShowBeansListData.get(position).getAddTime());
            }else if(hours<24){
                float min = (hours*60);
                //一天之内的时间段,
                if(min<1){
                    videoViewHolder.home_video_time.setText("刚刚");
                }else if(hours<1){
                    videoViewHolder.home_video_time.setText((int)(hours*60)+"分钟之前");
                }else{
                    videoViewHolder.home_video_time.setText((int)hours+"小时之前");
                }
            }else if(hours<720){
                // The cast to int happens before the integer division, so 47.9 hours becomes 47/24
                // = 1 day. The 720-hour limit is 30 days.
                videoViewHolder.home_video_time.setText(((int)hours/24)+"天之前");
            }else{
                // At 30 days or more the text is cut at the first space, which keeps only the date
                // part of the yyyy-MM-dd HH:mm:ss string.
                int size = homeShowBeansListData.get(position).getAddTime().indexOf(" ");
                videoViewHolder.home_video_time.setText(homeShowBeansListData.get(position).getAddTime().substring(0,size));
            }

            // The follow button routes to this adapter's onClick, and its tag, set below, tells
            // the listener which row was tapped.
            videoViewHolder.home_video_follow_but.setOnClickListener(this);
            // A new listener replaces the old one on every bind, so a reused row's avatar opens
            // the user at the current position.
            videoViewHolder.home_video_head_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonHomePageActivity.class);
                    // Passes the nickname, avatar path and user id under the keys nickName,
                    // headUrl and userId.
                    intent.putExtra("nickName",homeShowBeansListData.get(position).getNickName());
                    intent.putExtra("headUrl",homeShowBeansListData.get(position).getHeadPicUrl());
                    intent.putExtra("userId",homeShowBeansListData.get(position).getUserId());
                    mContext.startActivity(intent);
                }
            });

            // Position is stored as an Integer tag and rewritten on every bind, so a reused button
            // reports its new row.
            videoViewHolder.home_video_follow_but.setTag(position);

        }
        //图片展示样式
        else if(currentType == TYPE_IMAGE){
            // The image row is built the same way as the video row, with its own layout and holder
            // class.
            if(null == convertView) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.show_image_adapter, null);
                imageViewHolder = new ImageViewHolder();
                //关联item的xml的view
                imageViewHolder.home_image_title_text = convertView.findViewById(R.id.home_image_title_text);//内容文本标题
                imageViewHolder.home_image_look_text = convertView.findViewById(R.id.home_image_look_text);//展示查看文本
                imageViewHolder.home_image_grid = convertView.findViewById(R.id.home_image_grid);//有关图片展示的样式
                imageViewHolder.home_image_head_image = convertView.findViewById(R.id.home_image_head_image);//头像
                imageViewHolder.home_image_name = convertView.findViewById(R.id.home_image_name);//用户名称
                imageViewHolder.home_image_time = convertView.findViewById(R.id.home_image_time);//添加时间
                imageViewHolder.home_image_follow_but = convertView.findViewById(R.id.home_image_follow_but);
                //convertView只是View的包装层而已,不是要保存的真真对象,为方便convertView取holder的信息,把holder放入到convertView的Tag标签中
                convertView.setTag(imageViewHolder);
            }else{
                //拿出holder
                imageViewHolder = (ImageViewHolder) convertView.getTag();
            }

            //设置动态数据
            //1.设置文本内容
            imageViewHolder.home_image_title_text.setText(homeShowBeansListData.get(position).getTitle());
            //2.设置阅读量
            imageViewHolder.home_image_look_text.setText(homeShowBeansListData.get(position).getReadNum());
            //3.头像设置
            if(!TextUtils.isEmpty(homeShowBeansListData.get(position).getHeadPicUrl())) {
                // The avatar, follow label and add time below follow the same rules as the video
                // row.
                ImageUtils.setHeadImageView(mContext, //Context
                        MainApplication.URL_ICON_ADDRESS + homeShowBeansListData.get(position).getHeadPicUrl(),
                        imageViewHolder.home_image_head_image,
                        360);
            }
            //4.用户名称设置
            imageViewHolder.home_image_name.setText(homeShowBeansListData.get(position).getNickName());
            //5.关注按钮
            if(!TextUtils.isEmpty(homeShowBeansListData.get(position).getFocus())) {
                //如果为1证明已经关注
                if(homeShowBeansListData.get(position).getFocus().equals("1")) {
                    imageViewHolder.home_image_follow_but.setText(mContext.getString(R.string.home_cancel_follow));
                }else{
                    imageViewHolder.home_image_follow_but.setText(mContext.getString(R.string.home_follow));
                }
            }else{
                imageViewHolder.home_image_follow_but.setText(mContext.getString(R.string.home_follow));
            }
            //6.添加时间设置
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d1 = null;
            try {
                d1 = format.parse(homeShowBeansListData.get(position).getAddTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date d2 = new Date(System.currentTimeMillis());
            // Same timing rules as the video row: diff in milliseconds.
            long diff = d1 == null ? 0 : d2.getTime() - d1.getTime() ;
            float ts = Float.parseFloat(Long.toString(diff));
            //相差的小时数
            float hours = ts/3600000;

            if(d1 == null){
                imageViewHolder.home_image_time.setText(homeShowBeansListData.get(position).getAddTime());
            }else if(hours<24){
                float min = (hours*60);
                //一天之内的时间段,
                if(min<1){
                    imageViewHolder.home_image_time.setText("刚刚");
                }else if(hours<1){
                    imageViewHolder.home_image_time.setText((int)(hours*60)+"分钟之前");
                }else{
                    imageViewHolder.home_image_time.setText((int)hours+"小时之前");
                }
            }else if(hours<720){
                imageViewHolder.home_image_time.setText(((int)hours/24)+"天之前");
            }else{
                int size = homeShowBeansListData.get(position).getAddTime().indexOf(" ");
                imageViewHolder.home_image_time.setText(homeShowBeansListData.get(position).getAddTime().substring(0,size));
            }

            // The position tag is rewritten on every bind, as in the video row, so onClick's
            // listener can read the current row from the button.
            imageViewHolder.home_image_follow_but.setOnClickListener(this);
            imageViewHolder.home_image_follow_but.setTag(position);
            // Replaced on every bind, so the avatar opens the current row's user.
            imageViewHolder.home_image_head_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonHomePageActivity.class);
                    intent.putExtra("nickName",homeShowBeansListData.get(position).getNickName());
                    intent.putExtra("headUrl",homeShowBeansListData.get(position).getHeadPicUrl());
                    intent.putExtra("userId",homeShowBeansListData.get(position).getUserId());
                    mContext.startActivity(intent);
                }
            });

            //有关图片展示项 不同展现
            HomeGridShowImageAdapter gridShowImageAdapter = new HomeGridShowImageAdapter(mContext, homeShowBeansListData.get(position).getShowImgList() == null ? new ArrayList<>() : homeShowBeansListData.get(position).getShowImgList());
            // A new grid adapter is built on every bind. An empty list is used when the bean's
            // list is null, so the grid's getCount never sees null.
            imageViewHolder.home_image_grid.setAdapter(gridShowImageAdapter);
            //为Grid的每一项绑定监听事件
            imageViewHolder.home_image_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // positions is the index of the tapped cell within the grid, and position is the
                // captured row index, so the preview opens that row's image list at the tapped
                // cell. The list cannot be null here, because a null list leaves the grid with no
                // cells to tap.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int positions, long id) {
                    //进入查看大图
                    PictureSelector.create((Activity) mContext)
                            .themeStyle(themeId)
                            .openExternalPreview(positions, homeShowBeansListData.get(position).getShowImgList());
                }
            });

        }
        //返回当前要显示的View控件
        return convertView;
    }

    /**
     * Child views of a video row, looked up once when the row is inflated and then reused from the
     * view tag.
     */
    class VideoViewHolder{
        TextView home_video_title_text;
        TextView home_video_look_text;
        JZVideoPlayerStandard home_video_player;
        ImageView home_video_head_image;
        TextView home_video_name;
        Button home_video_follow_but;
        TextView home_video_time;
    }

    /**
     * Child views of an image row; home_image_grid holds the per-row HomeGridShowImageAdapter.
     */
    class ImageViewHolder{
        TextView home_image_title_text;
        TextView home_image_look_text;
        MyGridView home_image_grid;
        ImageView home_image_head_image;
        TextView home_image_name;
        Button home_image_follow_but;
        TextView home_image_time;
    }

    /**
     * Replaces any earlier listener; only one listener is kept at a time.
     */
    public void setItemOnClickerListener(OnItemOnClickerListener onClickerListener) {
        this.onItemOnClickerListener = onClickerListener;
    }

    @Override
    public void onClick(View v) {
        // Forwards the tapped follow button unchanged; the listener reads the row position from
        // its tag.
        onItemOnClickerListener.itemClick(v);
    }
}
