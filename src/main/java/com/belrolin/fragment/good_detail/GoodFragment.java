/*
 * Shows the product summary page inside the goods-detail activity. On attach it takes the product
 * id and info bean from the host activity, then fills the price, name and sign text and builds a
 * media carousel, with an optional video first and the comma-separated pictures after it. The
 * first carousel URL is loaded as a bitmap to size the pager, and only then does the pager get its
 * adapter and a listener that resizes it between pages, restyles the video/picture tabs and
 * updates the "n/total" counter. A background thread extracts a video frame and signals the
 * handler to set the player thumbnail. Pulling up past the bottom switches the activity to tab 1,
 * sharing needs a login, and the advantage panel opens a web page.
 */
package com.belrolin.fragment.good_detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belrolin.R;
import com.belrolin.activity.GlideApp;
import com.belrolin.activity.GoodDetailActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.WebviewActivity;
import com.belrolin.adapter.GoodDtailViewPager;
import com.belrolin.adapter.NewGoodDetailAdapter;
import com.belrolin.bean.GoodInfoBean;
import com.belrolin.net.AsyncHttpCallBack;
import com.belrolin.net.NetWorkAction;
import com.belrolin.utils.BitmapHelp;
import com.belrolin.utils.ImageUtils;
import com.belrolin.utils.JumpLogin;
import com.belrolin.utils.UiUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoodFragment extends Fragment implements View.OnClickListener, AsyncHttpCallBack {

    private static final int WHEEL = 100;
    private static final int WHEEL_WAIT = 101;
    /**
     * 轮播显示图片的时间
     */
    private static final int PHOTO_CHANGE_TIME = 6000;
    private long releaseTime = 0;
    private long elapsedTime = 0;
    /**
     * Built in initData with one entry per carousel URL, whose path, compress path and cut path
     * all hold the same full address; it is passed to the adapter and gives the counter its total.
     */
    private List<LocalMedia> localMediaList = null;

    private TextView price_tv, vip_price_tv, goodName_tv, goodSign_tv;
    private TextView time_tv;
    private RelativeLayout advantage_layout;
    private ImageView[] tips = null;
    private ImageView[][] mImageViews = null;
    private TextView videoViewPager = null;
    private TextView pictureViewPager = null;
    private TextView textViewPager = null;
    private ViewPager viewPager = null;

    private JZVideoPlayerStandard jzVideoPlayerStandard = null;

    private GoodDtailViewPager goodDtailViewPager = null;
    /**
     * Filled in initData with the video player for index 0 (when a video exists) and an ImageView
     * for every other entry.
     */
    private List<View> views = new ArrayList<>();

    private PullToRefreshScrollView pullToRefreshScrollView = null;
    private TextView good_detail_share_text = null;

    private String goodId = "";
    private GoodInfoBean goodInfoBean = null;

    private View view = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is kept in a field, so later calls return the same view without
        // inflating again or re-running initView and initData.
        if (view == null) {
            view = inflater.inflate(R.layout.good_fragment, container, false);

            initView();
            initData();
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing carousel video once the fragment leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a GoodDetailActivity, or this cast throws. initData dereferences
        // goodInfoBean, so the activity must hand over a non-null bean before onCreateView runs.
        GoodDetailActivity activity = (GoodDetailActivity) context;
        goodId = activity.getGoodId();
        goodInfoBean = activity.getGoodInfoBeanList();
    }

    private void initView() {

        textViewPager = view.findViewById(R.id.textViewPager);
        videoViewPager = view.findViewById(R.id.videoViewPager);
        pictureViewPager = view.findViewById(R.id.pictureViewPager);
        viewPager = view.findViewById(R.id.viewPager);
        price_tv = view.findViewById(R.id.good_detail_price_text);
        vip_price_tv = view.findViewById(R.id.good_detail_vip_price_text);
        goodName_tv = view.findViewById(R.id.good_detail_title_text);
        goodSign_tv = view.findViewById(R.id.good_detail_sign_text);
        time_tv = view.findViewById(R.id.good_detail_production_time_text);

        good_detail_share_text = view.findViewById(R.id.good_detail_share_text);
        good_detail_share_text.setOnClickListener(this);

        advantage_layout = view.findViewById(R.id.linear_advantage);
        advantage_layout.setOnClickListener(this);

        pullToRefreshScrollView = view.findViewById(R.id.pullToRefreshScrollView);
        // Only a pull-up at the bottom of the scroll view triggers the listener below.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshScrollView.getLoadingLayoutProxy(true, true).setLoadingDrawable(getActivity().getResources().getDrawable(R.mipmap.upward));
        pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setPullLabel("上拉查看图文详情");
        pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("上拉查看图文详情");
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Switches the activity to tab index 1 and completes the refresh right away, so
                // the loading indicator resets instead of staying stuck.
                GoodDetailActivity.setTabView(1);
                pullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    private void initData() {

        //设置主标题，子标题和价格
        price_tv.setText("￥" + goodInfoBean.getGoodsPrice());
        goodName_tv.setText(goodInfoBean.getGoodsName());
        goodSign_tv.setText(goodInfoBean.getSign());

        //轮播条的处理
        localMediaList = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        // When a video exists its URL goes in first, so carousel index 0 is always the video. The
        // video and picture tab labels show only in that case.
        if (!TextUtils.isEmpty(goodInfoBean.getGoodsMv())) {
            urls.add(goodInfoBean.getGoodsMv());
            videoViewPager.setVisibility(View.VISIBLE);
            pictureViewPager.setVisibility(View.VISIBLE);
        } else {
            videoViewPager.setVisibility(View.GONE);
            pictureViewPager.setVisibility(View.GONE);
        }
        // For example, pictures "a.jpg,b.jpg" plus video "v.mp4" give [v.mp4, a.jpg, b.jpg]. A
        // value with no comma is added as one entry, even if it is empty.
        if (goodInfoBean.getPicUrl().contains(",")) {
            urls.addAll(Arrays.asList(goodInfoBean.getPicUrl().split(",")));
        } else {
            urls.add(goodInfoBean.getPicUrl());
        }

        List<String> imageUrls = new ArrayList<>();
        // Every relative path is prefixed with the icon base address before it is stored or
        // loaded.
        for (String sub_url : urls) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(MainApplication.URL_ICON_ADDRESS + sub_url);
            localMedia.setCompressPath(MainApplication.URL_ICON_ADDRESS + sub_url);
            localMedia.setCutPath(MainApplication.URL_ICON_ADDRESS + sub_url);
            localMediaList.add(localMedia);
            imageUrls.add(MainApplication.URL_ICON_ADDRESS + sub_url);
        }
        // Without a video, every entry becomes an ImageView. With a video, only index 0 becomes
        // the player and the rest are images.
        for (int i = 0; i < localMediaList.size(); i++) {
            if (TextUtils.isEmpty(goodInfoBean.getGoodsMv())) {
                ImageView imageView = new ImageView(getContext());
                ImageUtils.setImageView(getContext(), localMediaList.get(i).getPath(), imageView, 0);
                views.add(imageView);
            } else {
                if (i == 0) {
                    jzVideoPlayerStandard = new JZVideoPlayerStandard(getContext());
                    jzVideoPlayerStandard.setUp(localMediaList.get(i).getPath(), 0, "");
                    jzVideoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Frame extraction runs off the main thread. The bitmap is stored in the bean,
                    // and message 0 asks the handler to apply it on the thread the handler belongs
                    // to.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String video = goodInfoBean.getGoodsMv();
                            if (!video.equals("")) {
                                goodInfoBean.setGoodsMvBitmap(BitmapHelp.getLocalVideoBitmap(MainApplication.URL_ICON_ADDRESS + video));
                                handler.sendEmptyMessage(0);
                            }
                        }
                    }).start();
                    views.add(jzVideoPlayerStandard);
                } else {
                    ImageView imageView = new ImageView(getContext());
                    ImageUtils.setImageView(getContext(), localMediaList.get(i).getPath(), imageView, 0);
                    views.add(imageView);
                }
            }
        }

        // The counter starts at the first item, and onPageSelected updates it later.
        textViewPager.setText("1/" + localMediaList.size());
        // The first URL decides the starting pager height. If loading fails, the pager starts
        // at the maximum height.
        GlideApp.with(GoodFragment.this).asBitmap().load(imageUrls.get(0)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                int bitmap_height = resource.getHeight();
                int bitmap_width = resource.getWidth();
                // Scales the bitmap's aspect ratio to the screen width, using float division so
                // the ratio is not truncated. For example, a 750x1000 image on a 1080 px screen
                // gives 1000/750*1080 = 1440, which is then capped at the 415 dp maximum.
                int default_height = (int) ((float) bitmap_height / bitmap_width * UiUtils.getScreenWidth());
                int max_height = UiUtils.dip2px(415);
                if (default_height > max_height) {
                    default_height = max_height;
                }
                initViewPager(default_height, imageUrls, localMediaList);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                initViewPager(UiUtils.dip2px(415), imageUrls, localMediaList);
            }
        });

    }

    private void initViewPager(final int default_height, List<String> imageUrls, final List<LocalMedia> localMediaList) {
        // The array always ends up with one zero per URL. The adapter receives this same array,
        // and the listener treats any slot still at 0 as unknown and uses default_height instead.
        int[] image_heights = new int[0];
        if (image_heights.length != imageUrls.size()) {
            image_heights = new int[imageUrls.size()];
        }
        final NewGoodDetailAdapter newGoodDetailAdapter = new NewGoodDetailAdapter(getContext(), image_heights, imageUrls, localMediaList);
        viewPager.setAdapter(newGoodDetailAdapter);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // Sets the initial pager height before any page scrolls.
        layoutParams.height = default_height;
        viewPager.setLayoutParams(layoutParams);
        final int[] finalImage_heights = image_heights;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The last page has no following page, so returning here avoids reading position +
                // 1 past the end of the array.
                if (position == finalImage_heights.length - 1) {
                    return;
                }
                // Blends linearly between the current and next page heights. For example, heights
                // 600 and 900 at offset 0.25 give 0.75*600 + 0.25*900 = 675.
                int position_height = (int) ((1 - positionOffset) * (finalImage_heights[position] == 0 ? default_height : finalImage_heights[position])
                        + positionOffset * (finalImage_heights[position + 1] == 0 ? default_height : finalImage_heights[position + 1]));
                ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                layoutParams.height = position_height;
                viewPager.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {
                // Leaving page 0 releases the video and styles the picture tab as selected.
                // Returning to page 0 highlights the video tab. The styling also runs when both
                // tabs are hidden.
                if (position != 0) {
                    JZVideoPlayerStandard.releaseAllVideos();
                    videoViewPager.setTextColor(getContext().getResources().getColor(R.color.white));
                    pictureViewPager.setTextColor(getContext().getResources().getColor(R.color.black));
                    videoViewPager.setBackground(getContext().getResources().getDrawable(R.drawable.text_view_border));
                    pictureViewPager.setBackground(getContext().getResources().getDrawable(R.drawable.text_view_border_w));
                } else {
                    videoViewPager.setTextColor(getContext().getResources().getColor(R.color.black));
                    pictureViewPager.setTextColor(getContext().getResources().getColor(R.color.white));
                    videoViewPager.setBackground(getContext().getResources().getDrawable(R.drawable.text_view_border_w));
                    pictureViewPager.setBackground(getContext().getResources().getDrawable(R.drawable.text_view_border));
                }
                // The counter is 1-based, so position 0 shows "1/total".
                textViewPager.setText((position + 1) + "/" + localMediaList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. The frame-extraction thread posts to it.
     */
    public Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 0) {
                // Message 0 comes only from the thread started when a video exists, and that
                // thread starts only after the player is created, so jzVideoPlayerStandard is set
                // here.
                jzVideoPlayerStandard.thumbImageView.setImageBitmap(goodInfoBean.getGoodsMvBitmap());
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.good_detail_share_text:
                GoodDetailActivity goodDetailActivity = (GoodDetailActivity) getActivity();
                // The share dialog opens only when the login check passes.
                if (JumpLogin.getInstance().isLogin(goodDetailActivity)) {
                    goodDetailActivity.showShareDialog();
                }
                break;
            case R.id.linear_advantage:
                Intent intent = new Intent(getContext(), WebviewActivity.class);
                // The page URL is built from the app's base address. The "flag" extra is passed to
                // WebviewActivity as given.
                intent.putExtra("url", MainApplication.URL_ADDRESS + "/web/goods/advantage");
                intent.putExtra("flag", "3");
                startActivity(intent);
                break;
        }
    }

    /**
     * Both AsyncHttpCallBack methods are empty, so any result delivered to this fragment is
     * ignored.
     */
    @Override
    public void onSuccess(NetWorkAction netWorkAction, String response) {

    }

    @Override
    public void onFail(NetWorkAction netWorkAction, String errorMsg) {

    }
}
