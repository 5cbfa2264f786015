/*
 * Feeds a personal show list with two row kinds: video posts played in an embedded player and
 * image posts shown as a thumbnail grid that opens a full-screen preview. The row kind comes from
 * whether the post has a video path, and ListView keeps a separate pool of recycled views per
 * kind. Both kinds show a relative post time, title, detail and read, favourite, comment and like
 * counts; when the list is the user's own, a review status is shown as well. Clicks on the
 * favourite count and on the approved-status button go to one outside listener, with the row
 * position in the view's tag.
 */
package com.belrolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.belrolin.R;
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.ShowlistBean;
import com.belrolin.view.MyGridView;
import com.luck.picture.lib.PictureSelector;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

/* 	名称：个人秀中的视频和图片适配器
*/
public class OtherShowAdapter extends BaseAdapter implements View.OnClickListener{
    private Context mContext;

    private OnItemOnClickerListener onItemOnClickerListener;//按钮点击事件
    /**
     * The two type constants are what getItemViewType returns; Android requires them to stay
     * within 0 to getViewTypeCount() minus 1.
     */
    private static final int TYPE_VIDEO = 0;//表示视频播放的
    private static final int TYPE_IMAGE = 1; //表示图片
    /**
     * Must equal the number of distinct values getItemViewType can return, since ListView sizes
     * its recycling pools from it.
     */
    private static final int TYPE_COUNT = 2;//item种类总数
    /**
     * Set at the start of each getView to choose which layout and holder to use.
     */
    private int currentType;//当前种类
    /**
     * Both holders are overwritten on every bind of their kind and only hold the row being bound.
     */
    private VideoViewHolder videoViewHolder=null;
    private ImageViewHolder imageViewHolder=null;

    /**
     * Theme passed to the picture preview opened from an image grid tap.
     */
    private int themeId = R.style.picture_default_style;//图片预览主题

    private CopyOnWriteArrayList<ShowlistBean> showlistBeans=null;
    /**
     * When true, the review-status views are updated; when false they keep whatever state the
     * layout gave them.
     */
    private boolean isSelf=false;//是判断自己的个人秀还是别人的个人秀

    /**
     * The context must really be an Activity, because the image preview casts it back to one.
     */
    public OtherShowAdapter(Activity mContext, CopyOnWriteArrayList<ShowlistBean> showlistBeans,boolean isSelf){
        this.mContext=mContext;
        this.showlistBeans=showlistBeans;
        this.isSelf=isSelf;
    }
    @Override
    public int getCount() {
        return showlistBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return showlistBeans.get(i);
    }
    //*****************刷新数据***********************//
    public void setUpdata(CopyOnWriteArrayList<ShowlistBean> mlist){
        // Replaces the list reference and redraws; the previous list object is not changed.
        showlistBeans=mlist;
        notifyDataSetChanged();
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    //获取每个item的类别标志，0,是视频，1是图片
    @Override
    public int getItemViewType(int position) {
        // A non-empty video path makes the item a video row even if images are also present; every
        // other item is an image row. ShowMv must be non-null, because equals is called on it.
        if(!showlistBeans.get(position).getShowMv().equals("")){
            return TYPE_VIDEO;
        }else{
            return TYPE_IMAGE;
        }
    }
    //item种类总数
    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }
    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        // The type also decides which holder class the recycled convertView's tag contains,
        // because ListView only hands back a view of the same type.
        currentType=getItemViewType(i);
         if(currentType==TYPE_VIDEO){
            if(convertView==null){
                videoViewHolder=new VideoViewHolder();
                convertView= LayoutInflater.from(mContext).inflate(R.layout.other_show_video_adapter,null);
                videoViewHolder.video_time=(TextView)convertView.findViewById(R.id.time_tv);
                videoViewHolder.video_title_text=(TextView)convertView.findViewById(R.id.title_tv);
                videoViewHolder.video_detail_text=(TextView)convertView.findViewById(R.id.detail_tv);
                videoViewHolder.video_player=(JZVideoPlayerStandard)convertView.findViewById(R.id.video_player);
                videoViewHolder.video_look_text=(TextView)convertView.findViewById(R.id.readnum_tv);
                videoViewHolder.collect_num_text=(TextView)convertView.findViewById(R.id.collect_tv);
                videoViewHolder.msg_num_text=(TextView)convertView.findViewById(R.id.msg_tv);
                videoViewHolder.zan_num_text=(TextView)convertView.findViewById(R.id.zan_tv);

                videoViewHolder.statusing_text=(TextView)convertView.findViewById(R.id.status_ing);
                videoViewHolder.statuspass_text=(Button)convertView.findViewById(R.id.status_pass);

                convertView.setTag(videoViewHolder);
            }else{
                videoViewHolder=(VideoViewHolder)convertView.getTag();
            }
            //判断返唯0，已提交，待审核，状态；1和别的，审核通过
            if(isSelf){
                // Status "0" shows the pending text and hides the approved button; any other
                // status shows the button, wires it to this adapter and tags it with the row
                // position.
                if(showlistBeans.get(i).getStatus().equals("0")){
                    videoViewHolder.statusing_text.setVisibility(View.VISIBLE);
                    videoViewHolder.statuspass_text.setVisibility(View.GONE);
                }else{
                    videoViewHolder.statusing_text.setVisibility(View.GONE);
                    videoViewHolder.statuspass_text.setVisibility(View.VISIBLE);
                    videoViewHolder.statuspass_text.setOnClickListener(this);
                    videoViewHolder.statuspass_text.setTag(i);
                }
            }
            //时间相差
            Date date_send=null;
            // A new formatter is made per bind; if parsing fails, date_send stays null and the raw
            // add-time string is shown instead of a relative time.
            DateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date_send=dateFormat.parse(showlistBeans.get(i).getAddTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long nowMillis= new Date(System.currentTimeMillis()).getTime();//获得当前时间的毫秒数
            long m ;
            // Elapsed milliseconds since posting, forced to 0 when the date could not be parsed.
            m = date_send==null ? 0 : nowMillis - date_send.getTime();
            //进行单位转换  ms->h
            float hours=Float.parseFloat(Long.toString(m))/3600000;
            if(date_send==null){
                videoViewHolder.video_time.setText(showlistBeans.get(i).getAddTime());
            }else if(hours<24){
                // Under one minute shows "just now"; e.g. 30 seconds is 0.0083 hours, which is 0.5
                // minutes.
                if(hours*60<1){
                    videoViewHolder.video_time.setText("刚刚");
                }else if(hours<1){
                    // Whole minutes, truncated: 0.76 hours is 45.6 minutes and shows 45.
                    videoViewHolder.video_time.setText((int)(hours*60)+"分钟之前");
                }else{
                    // Whole hours, truncated: 5.9 hours shows 5.
                    videoViewHolder.video_time.setText((int)hours+"小时之前");
                }
            }else if(hours<720){
                // The hours are cast to int before dividing, so this is integer division; e.g.
                // 50.7 hours becomes 50, giving 2 days. The 720-hour limit above is 30 days.
                int days=(int)hours/24;
                videoViewHolder.video_time.setText(days+"天之前");
            }else{
                // From 30 days on, only the text before the first space of the stored add time is
                // shown, i.e. its date part.
                videoViewHolder.video_time.setText(showlistBeans.get(i).getAddTime().substring(0,showlistBeans.get(i).getAddTime().indexOf(" ")));
            }

            //标题
            videoViewHolder.video_title_text.setText(showlistBeans.get(i).getTitle());
            //视频，1为列表模式
            videoViewHolder.video_player.setUp(MainApplication.URL_ICON_ADDRESS+showlistBeans.get(i).getShowMv(),1, "");
            // The thumbnail comes from the bitmap held on the bean, not from the video address.
            videoViewHolder.video_player.thumbImageView.setImageBitmap(showlistBeans.get(i).getBitmap());
            //备注
            videoViewHolder.video_detail_text.setText(showlistBeans.get(i).getDetail());
            //浏览
            videoViewHolder.video_look_text.setText(showlistBeans.get(i).getReadNum());
            //收藏
            videoViewHolder.collect_num_text.setText("    "+(showlistBeans.get(i).getFavNum()!=null?showlistBeans.get(i).getFavNum():0));

            //消息数量
            videoViewHolder.msg_num_text.setText("    "+(showlistBeans.get(i).getCommentNum()!=null?showlistBeans.get(i).getCommentNum():0));
            //点赞数
            videoViewHolder.zan_num_text.setText("    "+(showlistBeans.get(i).getGiveNum()!=null?showlistBeans.get(i).getGiveNum():0));
            // Null favourite, comment and like counts above show as 0 after the leading spaces.
            // The favourite count text also acts as a button, tagged with the row position like
            // the status button.
            videoViewHolder.collect_num_text.setOnClickListener(this);
            videoViewHolder.collect_num_text.setTag(i);

        }else if(currentType==TYPE_IMAGE){
            if(convertView==null){
                imageViewHolder=new ImageViewHolder();
                convertView= LayoutInflater.from(mContext).inflate(R.layout.other_show_image_adapter,null);
                imageViewHolder.image_time=(TextView)convertView.findViewById(R.id.time_tv);
                imageViewHolder.image_title_text=(TextView)convertView.findViewById(R.id.title_tv);
                imageViewHolder.image_detail_text=(TextView)convertView.findViewById(R.id.detail_tv);
                imageViewHolder.image_grid=(MyGridView)convertView.findViewById(R.id.image_grid);
                imageViewHolder.image_look_text=(TextView)convertView.findViewById(R.id.readnum_tv);
                imageViewHolder.collect_num_text=(TextView)convertView.findViewById(R.id.image_collect_tv);
                imageViewHolder.msg_num_text=(TextView)convertView.findViewById(R.id.msg_tv);
                imageViewHolder.zan_num_text=(TextView)convertView.findViewById(R.id.zan_tv);
                imageViewHolder.statusing_text=(TextView)convertView.findViewById(R.id.status_ing);
                imageViewHolder.statuspass_text=(Button)convertView.findViewById(R.id.status_pass);

                convertView.setTag(imageViewHolder);
            }else{
                imageViewHolder=(ImageViewHolder)convertView.getTag();
            }
            //判断返唯0，已提交，待审核，状态；1和别的，审核通过
            if(isSelf){
                if(showlistBeans.get(i).getStatus().equals("0")){
                    imageViewHolder.statusing_text.setVisibility(View.VISIBLE);
                    imageViewHolder.statuspass_text.setVisibility(View.GONE);
                }else{
                    imageViewHolder.statusing_text.setVisibility(View.GONE);
                    imageViewHolder.statuspass_text.setVisibility(View.VISIBLE);
                    imageViewHolder.statuspass_text.setOnClickListener(this);
                    imageViewHolder.statuspass_text.setTag(i);
                }
            }
            //图片列表
            GridShowImageAdapter imageGirdAdaper=new GridShowImageAdapter(mContext,showlistBeans.get(i).getShowImgList());
            // A fresh grid adapter per bind, so a recycled row shows this post's images.
            imageViewHolder.image_grid.setAdapter(imageGirdAdaper);

            //item中gridview点击查看图片
            imageViewHolder.image_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // j is the tapped image's index within the grid, while the final outer i picks the
                // post, so the preview opens that post's image list at image j.
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int j, long l) {
                    // 预览图片
                    PictureSelector.create((Activity) mContext)
                            .themeStyle(themeId) // 主题样式设置
                            .openExternalPreview(j, showlistBeans.get(i).getShowImgList());
                }
            });
            //时间相差
            Date date_send=null;
            // Same parse and fallback as the video branch: a failed parse leaves date_send null
            // and m at 0.
            DateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date_send=dateFormat.parse(showlistBeans.get(i).getAddTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long nowMillis= new Date(System.currentTimeMillis()).getTime();//获得当前时间的毫秒数
            long m ;
            m = date_send==null ? 0 : nowMillis - date_send.getTime();
            //进行单位转换  ms->h
            float hours=Float.parseFloat(Long.toString(m))/3600000;
            // Same thresholds as the video branch: under 1 minute, under 1 hour, under 24 hours,
            // under 720 hours, then date only.
            if(date_send==null){
                imageViewHolder.image_time.setText(showlistBeans.get(i).getAddTime());
            }else if(hours<24){
                if(hours*60<1){
                    imageViewHolder.image_time.setText("刚刚");
                }else if(hours<1){
                    imageViewHolder.image_time.setText((int)(hours*60)+"分钟之前");
                }else{
                    imageViewHolder.image_time.setText((int)hours+"小时之前");
                }
            }else if(hours<720){
                int days=(int)hours/24;
                imageViewHolder.image_time.setText(days+"天之前");
            }else{
                // Date part only, taken up to the first space of the stored add time.
                imageViewHolder.image_time.setText(showlistBeans.get(i).getAddTime().substring(0,showlistBeans.get(i).getAddTime().indexOf(" ")));
            }
            //标题
            imageViewHolder.image_title_text.setText(showlistBeans.get(i).getTitle());
            //备注
            imageViewHolder.image_detail_text.setText(showlistBeans.get(i).getDetail());
            //浏览
            imageViewHolder.image_look_text.setText(showlistBeans.get(i).getReadNum());
            //收藏
            imageViewHolder.collect_num_text.setText("    "+(showlistBeans.get(i).getFavNum()!=null?showlistBeans.get(i).getFavNum():0));

            //消息数量
            imageViewHolder.msg_num_text.setText("    "+(showlistBeans.get(i).getCommentNum()!=null?showlistBeans.get(i).getCommentNum():0));
            //点赞数
            imageViewHolder.zan_num_text.setText("    "+(showlistBeans.get(i).getGiveNum()!=null?showlistBeans.get(i).getGiveNum():0));
            // Same tag scheme as the status button, so the outer listener gets the row position
            // from either view.
            imageViewHolder.collect_num_text.setOnClickListener(this);
            imageViewHolder.collect_num_text.setTag(i);

        }
        return convertView;
    }

    /**
     * Views of a video row, stored in the row's tag and reused when the row is recycled.
     */
    class VideoViewHolder{
        TextView video_time;//时间
        TextView video_title_text;//标题
        TextView video_detail_text;//备注
        TextView video_look_text;//浏览
        JZVideoPlayerStandard video_player;//视频播放器
        TextView collect_num_text;//收藏数量
        TextView msg_num_text;//消息数量
        TextView zan_num_text;//点赞数量

        Button statuspass_text;//审核通过,0时不显示
        TextView statusing_text;//待审核
    }
    /**
     * Views of an image row; the grid is given a new adapter on every bind.
     */
    class ImageViewHolder{
        TextView image_time;//时间
        TextView image_title_text;//标题
        TextView image_detail_text;//备注
        MyGridView image_grid;//图片
        TextView image_look_text;//浏览

        TextView collect_num_text;//收藏数量
        TextView msg_num_text;//消息数量
        TextView zan_num_text;//点赞数量

        Button statuspass_text;//审核通过,0时不显示
        TextView statusing_text;//待审核
    }
    /*
   按钮点击事件添加
   */
    public interface OnItemOnClickerListener {
        /**
         * The clicked view is either the favourite count or the approved-status button; both carry
         * the row position tag, so the listener tells them apart by view id.
         */
        void itemClick(View v) ;
    }

    public void setItemOnClickerListener(OnItemOnClickerListener onItemOnClickerListener) {
        this.onItemOnClickerListener = onItemOnClickerListener;
    }

    @Override
    public void onClick(View v) {
        // Forwards the click unchanged; the listener must be set before any tagged view is
        // clicked.
        onItemOnClickerListener.itemClick(v);

    }
}
