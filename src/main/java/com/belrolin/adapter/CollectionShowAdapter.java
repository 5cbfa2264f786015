/*
 * Shows a feed of show posts in which each row is either a video player or a grid of images,
 * chosen per item by whether it has a video path. Because the adapter declares two view types, a
 * recycled row is always handed back with the layout of its own type, and each branch of getView
 * can read its own holder from the tag. Both branches render the post time as a relative age. Both
 * branches store the row position on the follow button and pass taps to one listener set from
 * outside. A static helper extracts a frame from a video path as a Bitmap.
 */
package com.belrolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.Log;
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
import com.belrolin.bean.ShowlistBean;
import com.belrolin.utils.ImageUtils;
import com.belrolin.view.MyGridView;
import com.luck.picture.lib.PictureSelector;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CollectionShowAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Scratch holders that getView overwrites on each call, one for each row type.
	 */
	private VideoViewHolder videoViewHolder  = null;
	private ImageViewHolder imageViewHolder  = null;

	private Context mContext;
	private List<ShowlistBean> homeShowBeansListData = null;
	/**
	 * onClick calls this listener without checking it, so it must be set before a follow button is
	 * tapped.
	 */
	private OnItemOnClickerListener onItemOnClickerListener;
	private int themeId = R.style.picture_default_style;

	public CollectionShowAdapter(Context context, List<ShowlistBean> mData) {
		this.mContext = context;
		this.homeShowBeansListData = mData;
	}
	/**
	 * Replaces the backing list reference and redraws the rows from it.
	 */
	public void setData(List<ShowlistBean> homeShowBeansListData){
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
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values that getItemViewType returns, so that each type
		// keeps its own recycle pool.
		return TYPE_COUNT;
	}

	/**
	 * A video takes precedence over images, so an item with both is shown as a video row; every
	 * other item is an image row. An empty string means absent, so getShowMv may not return null.
	 */
	@Override
	public int getItemViewType(int position) {

		if(!homeShowBeansListData.get(position).getShowMv().equals("")){
			return TYPE_VIDEO;
		}else{
			return TYPE_IMAGE;
		}
	}

	/**
	 * The type values must lie in the range 0 to TYPE_COUNT - 1, as the framework uses them as
	 * indexes.
	 */
	private static final int TYPE_VIDEO = 0;
	private static final int TYPE_IMAGE = 1;
	private static final int TYPE_COUNT = 2;
	private int currentType;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Because the framework recycles views per type, the tag of a non-null convertView holds
		// the holder class for this branch.
		currentType = getItemViewType(position);
		if (currentType == TYPE_VIDEO){

			if(convertView==null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.collection_show_video_adapter, null);
				videoViewHolder = new VideoViewHolder();
				videoViewHolder.home_video_title_text = convertView.findViewById(R.id.home_video_title_text);
				videoViewHolder.home_video_look_text = convertView.findViewById(R.id.home_video_look_text);
				videoViewHolder.home_video_player = convertView.findViewById(R.id.home_video_player);

				videoViewHolder.home_video_head_image = convertView.findViewById(R.id.home_video_head_image);
				videoViewHolder.home_video_name = convertView.findViewById(R.id.home_video_name);
				videoViewHolder.home_video_follow_but = convertView.findViewById(R.id.home_video_follow_but);
				videoViewHolder.home_video_time = convertView.findViewById(R.id.home_video_time);

				convertView.setTag(videoViewHolder);
			}else{
				videoViewHolder = (VideoViewHolder) convertView.getTag();
			}

			videoViewHolder.home_video_title_text.setText(homeShowBeansListData.get(position).getTitle());
			videoViewHolder.home_video_look_text.setText(homeShowBeansListData.get(position).getReadNum());
			//第一步：确认播放路径,第二步点击开始播放按钮；如果要设置播放本地视频则路径前面加“file:”
			videoViewHolder.home_video_player.setUp(MainApplication.URL_ICON_ADDRESS + homeShowBeansListData.get(position).getShowMv(), 1, "");
			videoViewHolder.home_video_player.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The thumbnail is whatever Bitmap the bean carries; a null Bitmap leaves it empty.
			videoViewHolder.home_video_player.thumbImageView.setImageBitmap(homeShowBeansListData.get(position).getBitmap());

			ImageUtils.setHeadImageView(mContext, MainApplication.URL_ICON_ADDRESS+homeShowBeansListData.get(position).getHeadPicUrl(),videoViewHolder.home_video_head_image,0);
			videoViewHolder.home_video_name.setText(homeShowBeansListData.get(position).getNickName());
			//发布时间
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date sDate = null;
			// On a parse failure, sDate stays null and the raw string is shown instead.
			try {
				sDate = df.parse(homeShowBeansListData.get(position).getAddTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			//当前时间
			Date d = new Date(System.currentTimeMillis());

			// The millisecond gap is held as a float and then divided into hours. For example, 30
			// seconds gives 0.0083 h, so 60 * diff = 0.5, which is below 1, and the text reads 刚刚.
			// A post time in the future gives a negative gap and also reads 刚刚.
			float diff = sDate == null ? 0 : d.getTime() - sDate.getTime();
			diff = diff / (60 * 60 * 1000);//计算两个时间之间的时间差（小时）
			if (sDate == null) {
				videoViewHolder.home_video_time.setText(homeShowBeansListData.get(position).getAddTime());
			} else if (diff < 24) {
				if((60*diff)<1){
					videoViewHolder.home_video_time.setText("刚刚");
				}else if(diff<1){
					videoViewHolder.home_video_time.setText((int)(diff*60)+"分钟之前");
				}else{
					// For example, 90 minutes gives 1.5 h, which is truncated to 1 hour.
					videoViewHolder.home_video_time.setText((int)diff+"小时之前");
				}
			}else if(diff < 720){
				// The cast to int comes before the division, so this is integer division: 50 hours
				// gives 2 days. The limit of 720 hours is 30 days.
				videoViewHolder.home_video_time.setText((int)diff/24+"天之前");

			}else{
				// Beyond 30 days, only the text before the first space is shown, which is the date
				// part of the yyyy-MM-dd HH:mm:ss pattern.
				videoViewHolder.home_video_time.setText(homeShowBeansListData.get(position).getAddTime().substring(0,homeShowBeansListData.get(position).getAddTime().indexOf(" ")));
			}

			// The tag is set again on each bind because the button's row may have been recycled
			// from another position; the listener reads the tag to find the item.
			videoViewHolder.home_video_follow_but.setOnClickListener(this);
			videoViewHolder.home_video_follow_but.setTag(position);

		}else if(currentType == TYPE_IMAGE){
			if(convertView==null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.collection_show_image_adapter, null);
				imageViewHolder = new ImageViewHolder();
				imageViewHolder.home_image_title_text = convertView.findViewById(R.id.home_image_title_text);
				imageViewHolder.home_image_look_text = convertView.findViewById(R.id.home_image_look_text);
				imageViewHolder.home_image_grid = convertView.findViewById(R.id.home_image_grid);
				imageViewHolder.home_image_head_image = convertView.findViewById(R.id.home_image_head_image);
				imageViewHolder.home_image_name = convertView.findViewById(R.id.home_image_name);
				imageViewHolder.home_image_time = convertView.findViewById(R.id.home_image_time);
				imageViewHolder.home_image_follow_but = convertView.findViewById(R.id.home_image_follow_but);

				convertView.setTag(imageViewHolder);
			}else{
				imageViewHolder = (ImageViewHolder) convertView.getTag();
			}


			imageViewHolder.home_image_title_text.setText(homeShowBeansListData.get(position).getTitle());
			imageViewHolder.home_image_look_text.setText(homeShowBeansListData.get(position).getReadNum());

			ImageUtils.setHeadImageView(mContext, MainApplication.URL_ICON_ADDRESS+homeShowBeansListData.get(position).getHeadPicUrl(),imageViewHolder.home_image_head_image,0);
			imageViewHolder.home_image_name.setText(homeShowBeansListData.get(position).getNickName());
			//发布时间
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date sDate = null;
			try {
				sDate = df.parse(homeShowBeansListData.get(position).getAddTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			//当前时间
			Date d = new Date(System.currentTimeMillis());

			float diff = sDate == null ? 0 : d.getTime() - sDate.getTime();
			diff = diff / (60 * 60 * 1000);//计算两个时间之间的时间差（小时）
			if (sDate == null) {
				imageViewHolder.home_image_time.setText(homeShowBeansListData.get(position).getAddTime());
			} else if (diff < 24) {
				if((60*diff)<1){
					imageViewHolder.home_image_time.setText("刚刚");
				}else if(diff<1){
					imageViewHolder.home_image_time.setText((int)(diff*60)+"分钟之前");
				}else{
					imageViewHolder.home_image_time.setText((int)diff+"小时之前");
				}
			}else if(diff < 720){
				imageViewHolder.home_image_time.setText((int)diff/24+"天之前");

			}else{
				imageViewHolder.home_image_time.setText(homeShowBeansListData.get(position).getAddTime().substring(0,homeShowBeansListData.get(position).getAddTime().indexOf(" ")));
			}

			imageViewHolder.home_image_follow_but.setOnClickListener(this);
			imageViewHolder.home_image_follow_but.setTag(position);

			// A new grid adapter is built on each bind, for this post's image list.
			GridShowImageAdapter gridAdapter = new GridShowImageAdapter(mContext, homeShowBeansListData.get(position).getShowImgList());
			imageViewHolder.home_image_grid.setAdapter(gridAdapter);
			// The captured position picks the post, and the tapped index i picks where the preview
			// starts in that post's images.
			imageViewHolder.home_image_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					PictureSelector.create((Activity)mContext)
							.themeStyle(themeId)
							.openExternalPreview(i, homeShowBeansListData.get(position).getShowImgList());
				}
			});


		}
		return convertView;
	}


	public void setItemOnClickerListener(OnItemOnClickerListener onItemOnClickerListener){
		this.onItemOnClickerListener=onItemOnClickerListener;
	}
	@Override
	public void onClick(View view) {
		// Passes the tapped button to the listener; its tag holds the row position as an Integer.
		onItemOnClickerListener.itemClick(view);
	}
	public interface OnItemOnClickerListener{
		void itemClick(View view);
	}

	/*
		加载视频第一帧
	*/
	public static Bitmap getLocalVideoBitmap(String videoPath) {
		// On an invalid path, the IllegalArgumentException is caught and the method returns null.
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		// The start time is used only for the log line below.
		long time = System.currentTimeMillis();
		try {
			//根据文件路径获取缩略图
			if (Build.VERSION.SDK_INT >= 14)
				retriever.setDataSource(videoPath, new HashMap<String, String>());
			else
				retriever.setDataSource(videoPath);
			//获得第一帧图片
			bitmap = retriever.getFrameAtTime();
			// The elapsed time is divided as a long, so it is logged in whole seconds, and
			// anything under one second shows as 0.
			Log.e("获取第一针", "获取第一针用时AAAA==" + (System.currentTimeMillis() - time) / 1000);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} finally {
			try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); } // release() throws IOException since API 29
		}
		return bitmap;
	}

	/**
	 * 外链播放视频的
	 */
	class VideoViewHolder {
		/**
		 * Views of one video row, looked up once when the row is inflated.
		 */
		TextView home_video_title_text;
		TextView home_video_look_text;
		JZVideoPlayerStandard home_video_player;

		ImageView home_video_head_image;
		TextView home_video_name;
		TextView home_video_time;
		Button home_video_follow_but;

	}
	/**
	 * 图片条目
	 */
	class ImageViewHolder {
		/**
		 * Views of one image row, looked up once when the row is inflated.
		 */
		TextView home_image_title_text;
		TextView home_image_look_text;
		MyGridView home_image_grid;

		ImageView home_image_head_image;
		TextView home_image_name;
		TextView home_image_time;
		Button home_image_follow_but;

	}

}
