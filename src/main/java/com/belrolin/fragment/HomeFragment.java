/*
 * Builds the app's home screen: an ad carousel with indicator dots, a scrolling strip of
 * headlines, a horizontal news list, up to six hot-category panels of goods, and a paged list of
 * buyer posts inside a pull-to-refresh scroll view. Data arrives as JSON, either from a cache read
 * in initData or from two POST requests whose replies come back through onSuccess. The parse
 * methods store the result in homeBeans or homeShowBeansListData and then send numbered messages
 * to handler, which does all the view building. Message 0 builds the carousel and news, 1
 * refreshes the buyer list, and 2 fills the hot panels. A second handler, mHandler, and runnable
 * advance the carousel every three seconds, and onPause and onResume stop and restart that timer.
 */
package com.belrolin.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belrolin.R;
import com.belrolin.activity.AllGoodsActivity;
import com.belrolin.activity.BuyerShowActivity;
import com.belrolin.activity.GlideApp;
import com.belrolin.activity.GoodDetailActivity;
import com.belrolin.activity.MainActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.MsgActivity;
import com.belrolin.activity.NewGoodSayListActivity;
import com.belrolin.activity.PersonHomePageActivity;
import com.belrolin.activity.SearchActivity;
import com.belrolin.activity.WebviewActivity;
import com.belrolin.activity.person.ShareQrActivity;
import com.belrolin.adapter.HomeShowAdapter;
import com.belrolin.adapter.LookStyleAdapter;
import com.belrolin.adapter.StarShowDetailsTopAdapter;
import com.belrolin.adapter.dz.Dz1RecyclerView;
import com.belrolin.bean.HomeShowBean;
import com.belrolin.bean.home.HomeBean;
import com.belrolin.bean.home.Hot;
import com.belrolin.bean.home.New;
import com.belrolin.net.AsyncHttpCallBack;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.BitmapHelp;
import com.belrolin.utils.CommonUtils;
import com.belrolin.utils.ImageUtils;
import com.belrolin.utils.JumpLogin;
import com.belrolin.utils.ListViewHeigh;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.StringUtils;
import com.belrolin.utils.TimeLabel;
import com.belrolin.utils.UiUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class HomeFragment extends Fragment implements AsyncHttpCallBack, View.OnClickListener {
    /**
     * Set only by the constructors; neither constructor is needed for the fragment to inflate,
     * since every view is looked up from its own layout.
     */
    private final MainActivity mainActivity;
    private View view = null;

    /**
     * The no-argument form leaves mainActivity null, which the shown code tolerates because it
     * never reads that field.
     */
    public HomeFragment() {
        this.mainActivity = null;
    }

    @SuppressLint("ValidFragment")
    public HomeFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Wall-clock millis of the last carousel page change, whether automatic or from a swipe;
     * runnable measures elapsed time from here so a manual swipe postpones the next automatic
     * advance.
     */
    private long releaseTime = 0;// 广告1释放时间
    /**
     * Milliseconds elapsed since releaseTime as of the last runnable tick; WHEEL_WAIT uses it to
     * sleep only the remainder of the interval.
     */
    private long y = 0;// 保存轮播间隔

    /**
     * One indicator dot per advertisement, rebuilt by initViewPager and recoloured by
     * setImageBackground using page % ad count.
     */
    private ImageView tips[] = null;// 轮播图小按钮
    private ImageView[][] mImageViews = null;// 轮播图

    /**
     * Container the indicator dots are added to; hidden when there is at most one ad.
     */
    private ViewGroup group = null;// 轮播图装载
    private ViewPager homeViewPager = null;// 滚动广告
    private PullToRefreshScrollView homePullToRefreshScrollView = null;

    private TextView search_edit = null;// 搜索
    private TextView msg_image = null;// 消息

    private RecyclerView look_recyclerView;// 排行榜
    private TextView share_code_image = null;// 分享码
    private RelativeLayout home_relative1 = null;// 精选推荐更多

    /* 第一栏 */
    private ImageView dzimage_1 = null;// 栏目一 大图片
    private TextView dztext_1 = null;// 栏目一 文本
    private RecyclerView dz_1RecyclerView = null;// 栏目一 商品

    /* 第二栏 */
    private ImageView dzimage_2 = null;// 栏目二 大图片
    private TextView dztext_2 = null;// 栏目二 文本
    private RecyclerView dz_2RecyclerView = null;// 栏目2 商品

    /* 第三栏 */
    private ImageView dzimage_3 = null;// 栏目三 大图片
    private TextView dztext_3 = null;// 栏目三 文本
    private RecyclerView dz_3RecyclerView = null;// 栏目三 商品

    /* 第四栏 */
    private ImageView dzimage_4 = null;// 栏目四 大图片
    private TextView dztext_4 = null;// 栏目四 文本
    private RecyclerView dz_4RecyclerView = null;// 栏目四 商品

    /* 第五栏 */
    private ImageView dzimage_5 = null;// 栏目五 大图片
    private TextView dztext_5 = null;// 栏目五 文本
    private RecyclerView dz_5RecyclerView = null;// 栏目五 商品

    /* 第六栏 */
    private ImageView dzimage_6 = null;// 栏目六 大图片
    private TextView dztext_6 = null;// 栏目六 文本
    private RecyclerView dz_6RecyclerView = null;// 栏目六 商品

    /* 消息广告 文本 */
    private TextView notice_context_text = null;// 消息广告
    /**
     * Filled with one inflated headline view per happysaid entry each time message 0 is handled.
     */
    private ViewFlipper viewFlipper = null;// ①创建ViewFliper章节

    /*底部*/
    private LinearLayout home_qbsp = null;//全部商品
    private LinearLayout home_dzlc = null;//得赚流程
    private LinearLayout home_show = null;//最in买手
    private LinearLayout home_hhrzm = null;//合伙人招募

    private RelativeLayout my_relative5 = null;// 商品横向第1个
    private RelativeLayout my_relative6 = null;// 商品横向第2个
    private RelativeLayout my_relative7 = null;// 商品横向第3个
    private RelativeLayout my_relative8 = null;// 商品横向第4个
    private RelativeLayout my_relative9 = null;// 商品横向第5个
    private RelativeLayout my_relative10 = null;// 商品横向第6个
    private ListView home_show_list = null;// 买手列表
    private HomeShowAdapter homeShowAdapter = null;// 主页适配器

    /**
     * The same list instance is handed to HomeShowAdapter, so clearing or appending here changes
     * what the adapter shows once notified or given setData.
     */
    private List<HomeShowBean> homeShowBeansListData = new ArrayList<>();
    /**
     * Starts as an empty bean and is replaced wholesale by each parsed home reply; every section
     * reads from whichever reply was parsed last.
     */
    private HomeBean homeBeans = new HomeBean();
    /**
     * User id whose follow state the next UPDATE_FOCUS reply should toggle; written by the
     * request's own callback just before onSuccess runs.
     */
    private String focusId = "";

    /**
     * Page of buyer posts to request next; reset to 1 by pull-down and incremented after each
     * successful list reply.
     */
    private int PageIndex = 1;// 页码索引
    /**
     * Kept as a string because it goes straight into the string-valued request map.
     */
    private String PageSize = "10";// 页码显示数

    /**
     * The inflated view is cached in a field, so when the fragment's view is recreated the same
     * tree is returned and initView and initData run only the first time.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.home_fragment, container, false);
            initView();
            initData();
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops every video player started from the list and the carousel timer.
        JZVideoPlayer.releaseAllVideos();
        mHandler.removeCallbacks(runnable);
        mHandler.removeMessages(WHEEL);
        mHandler.removeMessages(WHEEL_WAIT);
    }

    /**
     * The timer is restarted only once the carousel has an adapter; before the first ad image
     * loads there is nothing to advance, and the Glide callback starts the timer itself. Removing
     * first keeps at most one pending runnable.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (homeViewPager != null && homeViewPager.getAdapter() != null) {
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, PHOTO_CHANGE_TIME);
        }
    }

    /* 获取主页消息 */
    private void getHomeData() {
        // The home request carries an empty JSON object; the reply goes to this fragment's
        // onSuccess as NEWHOME.
        String JsonData = JsonHelper.parserObject2Json(new HashMap<>());

        new OkHttpUtils(this, NetWorkAction.NEWHOME,
                JsonData).post();
    }

    /* 获取买手列表数据 */
    private void getShowData() {
        // Builds the paged buyer-list request; the reply comes back as SHOWHOMELIST and is
        // appended or replaces the list depending on PageIndex.
        Map<String, String> map = new HashMap<>();
        // With no token bean both credentials are sent as empty strings rather than omitted.
        map.put("Token", MainApplication.tokenBean==null?"": MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean==null?"": MainApplication.tokenBean.getUserId());
        map.put("PageIndex", String.valueOf(PageIndex));
        map.put("PageSize", PageSize);
        String JsonData = JsonHelper.parserObject2Json(map);

        new OkHttpUtils(this, NetWorkAction.SHOWHOMELIST,
                JsonData).post();
    }

    /* 买手关注 */
    private void updateFocus(final String focusUserId) {
        // Does nothing when isLogin reports the user is not logged in; follow taps are then
        // silently dropped here.
        if (JumpLogin.getInstance().isLogin(getActivity())) {
            Map<String, String> map = new HashMap<>();
            map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
            map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
            map.put("FocusId", focusUserId);
            String JsonData = JsonHelper.parserObject2Json(map);

            // A dedicated callback is used so the user id travels with this particular request; it
            // writes focusId and then hands the reply to the fragment's normal onSuccess and
            // onFail paths.
            new OkHttpUtils(new AsyncHttpCallBack() {
                @Override
                public void onSuccess(NetWorkAction netWorkAction, String result) {
                    focusId = focusUserId;
                    HomeFragment.this.onSuccess(netWorkAction, result);
                }

                @Override
                public void onFail(NetWorkAction netWorkAction, String result) {
                    HomeFragment.this.onFail(netWorkAction, result);
                }
            }, NetWorkAction.UPDATE_FOCUS,
                    JsonData).post();
        }
    }

    /* 获取数据 */
    private void initData() {
        // Cached replies are preferred: if a saved NEWHOME or SHOWHOMELIST body exists it is
        // parsed directly and no request is made until the user pulls to refresh.
        String homeDate = CommonUtils.getJsonData(NetWorkAction.NEWHOME);
        String showDate = CommonUtils.getJsonData(NetWorkAction.SHOWHOMELIST);
        if (!TextUtils.isEmpty(homeDate))
            analysisJsonHome(homeDate);
        else
            getHomeData();

        // Cached buyer data is parsed without touching PageIndex, so PageIndex is still 1 and the
        // first pull-up asks for page 1 again; onSuccess then clears the list before appending,
        // avoiding duplicates.
        if (!TextUtils.isEmpty(showDate))
            analysisJsonShow(showDate);
        else
            getShowData();
    }

    private void initView() {
        homePullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.homePullToRefreshScrollView);
        // BOTH enables pull-down (full reload) and pull-up (next buyer page); the listener is
        // attached at the end of this method.
        homePullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        group = (ViewGroup) view.findViewById(R.id.viewGroup);
        homeViewPager = (ViewPager) view.findViewById(R.id.homeViewPager);

        search_edit = view.findViewById(R.id.search_edit);
        search_edit.setOnClickListener(this);

        msg_image = view.findViewById(R.id.msg_image);
        msg_image.setOnClickListener(this);

        // 排行榜
        look_recyclerView = (RecyclerView) view.findViewById(R.id.look_RecyclerView);
        // Each horizontal strip here gets its own LinearLayoutManager, since a layout manager
        // instance can belong to only one RecyclerView.
        look_recyclerView.setHasFixedSize(true);
        LinearLayoutManager look_recyclerManager = new LinearLayoutManager(getContext());
        look_recyclerManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        look_recyclerView.setLayoutManager(look_recyclerManager);

        /* 第一栏 */
        dzimage_1 = (ImageView) view.findViewById(R.id.dzimage_1);
        dzimage_1.setOnClickListener(this);
        dztext_1 = view.findViewById(R.id.dztext_1);
        dz_1RecyclerView = (RecyclerView) view.findViewById(R.id.dz_1RecyclerView);
        dz_1RecyclerView.setHasFixedSize(true);
        LinearLayoutManager dz_1recyclerManager = new LinearLayoutManager(getContext());
        dz_1recyclerManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dz_1RecyclerView.setLayoutManager(dz_1recyclerManager);

        /* 第二栏 */
        dzimage_2 = (ImageView) view.findViewById(R.id.dzimage_2);
        dzimage_2.setOnClickListener(this);
        dztext_2 = view.findViewById(R.id.dztext_2);
        dz_2RecyclerView = (RecyclerView) view.findViewById(R.id.dz_2RecyclerView);
        dz_2RecyclerView.setHasFixedSize(true);
        LinearLayoutManager dz_2recyclerManager = new LinearLayoutManager(getContext());
        dz_2recyclerManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dz_2RecyclerView.setLayoutManager(dz_2recyclerManager);

        my_relative5 = view.findViewById(R.id.my_relative5);
        my_relative6 = view.findViewById(R.id.my_relative6);
        my_relative7 = view.findViewById(R.id.my_relative7);
        my_relative8 = view.findViewById(R.id.my_relative8);
        my_relative9 = view.findViewById(R.id.my_relative9);
        my_relative10 = view.findViewById(R.id.my_relative10);
        // All six hot-category panels start hidden; message 2 reveals only as many as there are
        // hot entries.
        my_relative5.setVisibility(View.GONE);
        my_relative6.setVisibility(View.GONE);
        my_relative7.setVisibility(View.GONE);
        my_relative8.setVisibility(View.GONE);
        my_relative9.setVisibility(View.GONE);
        my_relative10.setVisibility(View.GONE);

        /* 第三栏 */
        dzimage_3 = (ImageView) view.findViewById(R.id.dzimage_3);
        dzimage_3.setOnClickListener(this);
        dztext_3 = view.findViewById(R.id.dztext_3);
        dz_3RecyclerView = (RecyclerView) view.findViewById(R.id.dz_3RecyclerView);
        dz_3RecyclerView.setHasFixedSize(true);
        LinearLayoutManager dz_3recyclerManager = new LinearLayoutManager(getContext());
        dz_3recyclerManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dz_3RecyclerView.setLayoutManager(dz_3recyclerManager);

        /* 第四栏 */
        dzimage_4 = (ImageView) view.findViewById(R.id.dzimage_4);
        dzimage_4.setOnClickListener(this);
        dztext_4 = view.findViewById(R.id.dztext_4);
        dz_4RecyclerView = (RecyclerView) view.findViewById(R.id.dz_4RecyclerView);
        dz_4RecyclerView.setHasFixedSize(true);
        LinearLayoutManager dz_4recyclerManager = new LinearLayoutManager(getContext());
        dz_4recyclerManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dz_4RecyclerView.setLayoutManager(dz_4recyclerManager);

        /* 第五栏 */
        dzimage_5 = (ImageView) view.findViewById(R.id.dzimage_5);
        dzimage_5.setOnClickListener(this);
        dztext_5 = view.findViewById(R.id.dztext_5);
        dz_5RecyclerView = (RecyclerView) view.findViewById(R.id.dz_5RecyclerView);
        dz_5RecyclerView.setHasFixedSize(true);
        LinearLayoutManager dz_5recyclerManager = new LinearLayoutManager(getContext());
        dz_5recyclerManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dz_5RecyclerView.setLayoutManager(dz_5recyclerManager);

        /* 第六栏 */
        dzimage_6 = (ImageView) view.findViewById(R.id.dzimage_6);
        dzimage_6.setOnClickListener(this);
        dztext_6 = view.findViewById(R.id.dztext_6);
        dz_6RecyclerView = (RecyclerView) view.findViewById(R.id.dz_6RecyclerView);
        dz_6RecyclerView.setHasFixedSize(true);
        LinearLayoutManager dz_6recyclerManager = new LinearLayoutManager(getContext());
        dz_6recyclerManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dz_6RecyclerView.setLayoutManager(dz_6recyclerManager);

        /*分享码*/
        share_code_image = view.findViewById(R.id.share_code_image);
        share_code_image.setOnClickListener(this);

        /*精选好物推荐更多*/
        home_relative1 = (RelativeLayout) view.findViewById(R.id.home_relative1);
        home_relative1.setOnClickListener(this);

        notice_context_text =view.findViewById(R.id.notice_context_text);// 消息广告
        // ②通过findviewId并强转的方式 根据id找到ViewFlipper
        viewFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);

        /*底部*/
        home_qbsp = view.findViewById(R.id.home_qbsp);
        home_dzlc = view.findViewById(R.id.home_dzlc);
        home_show = view.findViewById(R.id.home_show);
        home_hhrzm = view.findViewById(R.id.home_hhrzm);
        home_qbsp.setOnClickListener(this);
        home_dzlc.setOnClickListener(this);
        home_show.setOnClickListener(this);
        home_hhrzm.setOnClickListener(this);

        /*home_show*/

        home_show_list = (ListView) view.findViewById(R.id.home_show_list);
        // Keeps the list from taking focus while it sits inside the scroll view.
        home_show_list.setFocusable(false);
        homeShowAdapter = new HomeShowAdapter(getActivity(), homeShowBeansListData);
        homeShowAdapter.setItemOnClickerListener(new HomeShowAdapter.OnItemOnClickerListener() {
            @Override
            public void itemClick(View v) {
                // The adapter is expected to tag each clickable child with its row index, which is
                // used to look up the bean in the shared list.
                int index = (int) v.getTag();
                // updateFocus sets focusId when the request's own reply arrives, so the
                // UPDATE_FOCUS response knows which user's rows to toggle.
                String userId = homeShowBeansListData.get(index).getUserId();
                Intent intent = null;
                switch (v.getId()) {
                    case R.id.home_image_head_image:// 图文头像
                        intent = new Intent(getActivity(), PersonHomePageActivity.class);
                        intent.putExtra("nickName", homeShowBeansListData.get(index).getNickName());
                        intent.putExtra("headUrl", homeShowBeansListData.get(index).getHeadPicUrl());
                        intent.putExtra("userId", homeShowBeansListData.get(index).getUserId());
                        startActivity(intent);
                        break;
                    case R.id.home_image_follow_but:// 图文关注
                        updateFocus(userId);
                        break;
                    case R.id.home_video_head_image:// 视频头像
                        intent = new Intent(getActivity(), PersonHomePageActivity.class);
                        intent.putExtra("nickName", homeShowBeansListData.get(index).getNickName());
                        intent.putExtra("headUrl", homeShowBeansListData.get(index).getHeadPicUrl());
                        intent.putExtra("userId", homeShowBeansListData.get(index).getUserId());
                        startActivity(intent);
                        break;
                    case R.id.home_video_follow_but:// 视频关注
                        updateFocus(userId);
                        break;
                }
            }
        });
        home_show_list.setAdapter(homeShowAdapter);
        // Tapping a whole row opens the post; the row id is cast to int and used as an index into
        // homeShowBeansListData, so it must match the row position.
        home_show_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BuyerShowActivity.class);
                intent.putExtra("id", homeShowBeansListData.get(Integer.valueOf((int) id)).getId());
                startActivity(intent);
            }
        });
        /* 下拉刷新  获取更多 */
        homePullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A full reload starts from page 1 and empties the list immediately, then
                // re-requests both the home sections and the first buyer page.
                PageIndex = 1;
                homeShowBeansListData.clear();
                getHomeData();
                getShowData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Requests page PageIndex, which onSuccess already advanced after the previous
                // page arrived.
                getShowData();
            }
        });
    }

    /**
     * Builds the indicator dots and then waits for the first ad image to load before sizing and
     * populating the ViewPager; with zero ads it stops after clearing the dots.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initViewPager() {
        // 初始化轮播图小按钮
        int adListSize = homeBeans.getAdvertisement().size();
        if (tips != null)
            tips = null;
        if (tips != null)
            mImageViews = null;
        // Old dots are removed before new ones are added so a refresh does not leave stale
        // indicators beside the new set.
        group.removeAllViews();
        tips = new ImageView[adListSize];
        // The tips array is still replaced (now empty) before returning, so setImageBackground
        // loops over nothing and the old carousel adapter is left as it was.
        if (adListSize == 0) return;

        if (adListSize <= 1)
            group.setVisibility(View.GONE);
        else
            group.setVisibility(View.VISIBLE);
        // Each dot is 6dp square with 4dp left and right margins, converted to pixels for the
        // current screen density.
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dip2px(getActivity(), 6),
                    CommonUtils.dip2px(getActivity(), 6));
            layoutParams.setMargins(CommonUtils.dip2px(getActivity(), 4), 0, CommonUtils.dip2px(getActivity(), 4), 0);
            imageView.setLayoutParams(layoutParams);
            tips[i] = imageView;
            // The first dot gets the same resource that setImageBackground gives the selected
            // page, matching the carousel opening on ad 0.
            if (i == 0) {
                tips[i].setBackgroundResource(R.mipmap.page_indicator_unfocused);
            } else {
                tips[i].setBackgroundResource(R.mipmap.page_indicator_focused);
            }
            // 装载轮播图小按钮ImageView
            group.addView(imageView);
        }

        // 广告轮播图
        List<String> list = new ArrayList<>();
        // Full image URLs are the image host prefix plus each ad's relative picUrl, in ad order,
        // so list index i matches dot i.
        for (int i = 0; i < adListSize; i++) {
            list.add(MainApplication.HOME_IMAGE_ADDRES + homeBeans.getAdvertisement().get(i).getPicUrl());
        }
        // 广告使用glide加载进去ImageView中
        GlideApp.with(this).asBitmap().load(list.get(0)).into(new SimpleTarget<Bitmap>() {
            // On a failed load nothing is built and no timer starts; onResume also won't start it
            // because the ViewPager still has no adapter.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Scales the first image to the screen width and keeps its aspect ratio; e.g. a
                // 750x400 bitmap on a 1080px-wide screen gives 400/750*1080 = 576px.
                int height = (int) ((float) resource.getHeight() / resource.getWidth() * UiUtils.getScreenWidth());
                // The height is capped at 415dp in pixels, so a very tall first image cannot push
                // the rest of the page far down.
                int max = UiUtils.dip2px(415);
                height = height > max ? max : height;

                // Only the first image's height is used as the pager's starting height and as the
                // fallback for pages whose height is still 0.
                initViewPager(height, list);
                // Opens far from page 0 so there are earlier pages to swipe back to; 50 times the
                // ad count is a multiple of it, e.g. 4 ads gives item 200 and 200 % 4 = 0, the
                // first ad.
                homeViewPager.setCurrentItem(adListSize * 50);// 实现可以无限循环滑动
                // The first automatic advance is scheduled here; releaseTime is still from the
                // previous change (0 on first run), so runnable's first tick advances right away.
                mHandler.postDelayed(runnable, PHOTO_CHANGE_TIME);// 每三秒切换一次图片
            }
        });
    }

    /**
     * Attaches a fresh adapter and a page listener that animates the pager height between
     * neighbouring images while swiping.
     */
    private void initViewPager(final int default_height, final List<String> list) {
        // One height slot per image, all starting at 0; the array is shared with the adapter and
        // read by the listener, and any entry still 0 falls back to default_height.
        int[] imgHeights = new int[0];// 存储各个图片的高度
        if (imgHeights.length != list.size())
            imgHeights = new int[list.size()];

        // 创建适配器,取出网络大图的宽高
        StarShowDetailsTopAdapter adapterTop = new StarShowDetailsTopAdapter(imgHeights, list, homeBeans.getAdvertisement());
        // 给viewPager 设置适配器
        homeViewPager.setAdapter(adapterTop);
        // Sets the pager's starting height before any scroll event adjusts it.
        ViewGroup.LayoutParams params = homeViewPager.getLayoutParams();
        params.height = default_height;
        homeViewPager.setLayoutParams(params);
        final int[] finalImgheights = imgHeights;
        // Old listeners are cleared first because this method runs on every home refresh and would
        // otherwise stack listeners holding stale lists.
        homeViewPager.clearOnPageChangeListeners();
        homeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // When the current page is the last image, the next slot would be index size, past
                // the array end, so no interpolation is done and the height stays as it was.
                if (position % list.size() == finalImgheights.length - 1)
                    return;
                // Page indices grow without bound, so each is reduced modulo the image count to
                // find its slot.
                int fromImgHeight = finalImgheights[position % list.size()] == 0 ? default_height : finalImgheights[position % list.size()];//当前页面高度
                int toImgHeight = finalImgheights[position % list.size() + 1] == 0 ? default_height : finalImgheights[position % list.size() + 1];//下一个页面高度
                // Linear blend by swipe progress; e.g. from 600px to 400px at offset 0.25 gives
                // 600*0.75 + 400*0.25 = 550px.
                int offsetHeight = (int) (fromImgHeight * (1 - positionOffset) + toImgHeight * positionOffset);
                ViewGroup.LayoutParams params = homeViewPager.getLayoutParams();
                params.height = offsetHeight;
                homeViewPager.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the dot for the ad shown, using the same modulo mapping as the height
                // slots.
                setImageBackground(position % homeBeans.getAdvertisement().size());
                // Recording the change time here also covers manual swipes, so runnable waits a
                // full interval after the user stops swiping.
                releaseTime = System.currentTimeMillis();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd H:m:s");
                String time = df.format(new Date(releaseTime));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // 选中的图片设置白点
    private void setImageBackground(int selectItems) {
        // Exactly one dot, the one at selectItems, gets the selected resource and all others get
        // the other one; an index outside the array leaves every dot unselected.
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.mipmap.page_indicator_unfocused);
            } else {
                tips[i].setBackgroundResource(R.mipmap.page_indicator_focused);
            }
        }
    }

    /**
     * Carousel interval in milliseconds; runnable advances once at least 2500ms of it have passed
     * since releaseTime.
     */
    private static final int PHOTO_CHANGE_TIME = 3000;// 切换停留时间
    /**
     * 轮播消息类型
     */
    private static final int WHEEL = 100;
    /**
     * WHEEL advances a page and reschedules; WHEEL_WAIT only reschedules for the remaining time.
     */
    private static final int WHEEL_WAIT = 101;
    /**
     * UI-building handler: parse methods send it a bare what code so the view work runs on this
     * handler's looper in the order sent.
     */
    private Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // 0 builds carousel, headlines and news; 1 refreshes the buyer list; 2 builds the hot
            // panels. Other codes are ignored.
            switch (msg.what) {
                case 0:// 轮播图
                    initViewPager();
                    // Each headline is inflated into its own view and appended to the flipper,
                    // which is emptied first so a refresh does not repeat the headlines.
                    // notice_context_text ends up pointing at the last inflated view.
                    viewFlipper.removeAllViews();
                    for (int i = 0; i < homeBeans.getHappysaid().size(); i++) {
                        View newsView = LayoutInflater.from(getContext()).inflate(R.layout.layout_custom, null);
                        notice_context_text = (TextView) newsView.findViewById(R.id.notice_context_text);
                        notice_context_text.setText(homeBeans.getHappysaid().get(i).getTitle());
                        viewFlipper.addView(newsView);// ③调用addView方法函数把消息广告添加到这个滚动条上面
                    }
                    // The news adapter is replaced on each refresh, and its click listener
                    // captures this reply's list so positions index the list it shows.
                    final List<New> newList = homeBeans.getNew();
                    LookStyleAdapter lookStyleAdapter = new LookStyleAdapter(getContext(), newList);
                    look_recyclerView.setAdapter(lookStyleAdapter);
                    lookStyleAdapter.setOnItemClickListener(new LookStyleAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            // An empty string is used for the sharer id when no user info is
                            // loaded.
                            String UserId = MainApplication.userInfo == null ? "" : MainApplication.userInfo.getUserId();
                            Intent intent = new Intent(getContext(), WebviewActivity.class);
                            // The detail page address is the site base plus the news path with the
                            // item's id, the sharer id and an app marker as query parameters.
                            intent.putExtra("url", MainApplication.URL_ADDRESS + "/web/home/newsdetail?id=" +
                                    newList.get(position).getId() + "&shareuid=" + UserId + "&from=app");
                            intent.putExtra("flag", "2");
                            intent.putExtra("id", newList.get(position).getId());
                            // The share image uses the same image-host prefix as the carousel ads.
                            intent.putExtra("sharePic", MainApplication.HOME_IMAGE_ADDRES + newList.get(position).getPicUrls());
                            startActivity(intent);
                        }
                    });
                    break;

                case 1:
                    // setData receives the same list instance the adapter was built with, then the
                    // ListView height is recalculated from its rows.
                    if (homeShowAdapter != null) {
                        homeShowAdapter.setData(homeShowBeansListData);
                        ListViewHeigh.setListViewHeightBasedOnChildren(home_show_list);
                    }
                    break;
                case 2:
                    // Only counts 1 to 6 reveal panels; 0 or more than 6 leaves all six hidden, so
                    // the binding blocks below skip every panel.
                    int size = homeBeans.getHot().size();
                    // Every panel is hidden again first so a reply with fewer hot entries than the
                    // previous one hides the extra panels.
                    my_relative5.setVisibility(View.GONE);
                    my_relative6.setVisibility(View.GONE);
                    my_relative7.setVisibility(View.GONE);
                    my_relative8.setVisibility(View.GONE);
                    my_relative9.setVisibility(View.GONE);
                    my_relative10.setVisibility(View.GONE);
                    // Panels are revealed as a prefix: a count of n shows the first n, e.g. 3
                    // shows panels 5, 6 and 7, bound to hot entries 0, 1 and 2.
                    if (size == 1) {
                        my_relative5.setVisibility(View.VISIBLE);
                    } else if (size == 2) {
                        my_relative5.setVisibility(View.VISIBLE);
                        my_relative6.setVisibility(View.VISIBLE);
                    } else if (size == 3) {
                        my_relative5.setVisibility(View.VISIBLE);
                        my_relative6.setVisibility(View.VISIBLE);
                        my_relative7.setVisibility(View.VISIBLE);
                    } else if (size == 4) {
                        my_relative5.setVisibility(View.VISIBLE);
                        my_relative6.setVisibility(View.VISIBLE);
                        my_relative7.setVisibility(View.VISIBLE);
                        my_relative8.setVisibility(View.VISIBLE);
                    } else if (size == 5) {
                        my_relative5.setVisibility(View.VISIBLE);
                        my_relative6.setVisibility(View.VISIBLE);
                        my_relative7.setVisibility(View.VISIBLE);
                        my_relative8.setVisibility(View.VISIBLE);
                        my_relative9.setVisibility(View.VISIBLE);
                    } else if (size == 6) {
                        my_relative5.setVisibility(View.VISIBLE);
                        my_relative6.setVisibility(View.VISIBLE);
                        my_relative7.setVisibility(View.VISIBLE);
                        my_relative8.setVisibility(View.VISIBLE);
                        my_relative9.setVisibility(View.VISIBLE);
                        my_relative10.setVisibility(View.VISIBLE);
                    }

                    // Visibility doubles as the bound check: panel k is bound only when it was
                    // just shown, which guarantees hot entry k exists.
                    if (my_relative5.getVisibility() == View.VISIBLE) {
                        final Hot hot = homeBeans.getHot().get(0);
                        ImageUtils.setImageView(getContext(), MainApplication.URL_ICON_ADDRESS + hot.getCategory().getBackGroundUrl(), dzimage_1, 0);
                        dztext_1.setText(hot.getCategory().getCategoryName() + "\n" + hot.getCategory().getCategoryEName());

                        // A new adapter per refresh; the click listener captures this entry so
                        // positions match the goods it shows.
                        Dz1RecyclerView dz1RecyclerView = new Dz1RecyclerView(hot.getGoodslist());
                        dz1RecyclerView.setOnItemClickListener(new Dz1RecyclerView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = null;
                                // A position equal to the goods count opens the all-goods list
                                // with type "4"; any lower position opens that good's detail page.
                                if (hot.getGoodslist().size() != position) {
                                    intent = new Intent(getContext(), GoodDetailActivity.class);
                                    intent.putExtra("goodID", hot.getGoodslist().get(position).getId());
                                } else {
                                    intent = new Intent(getContext(), AllGoodsActivity.class);
                                    intent.putExtra("type", "4");
                                }
                                getContext().startActivity(intent);
                            }
                        });
                        dz_1RecyclerView.setAdapter(dz1RecyclerView);
                    }

                    // Second panel, same binding as the first using hot entry 1 and its own image,
                    // text and strip.
                    if (my_relative6.getVisibility() == View.VISIBLE) {
                        final Hot hot = homeBeans.getHot().get(1);
                        ImageUtils.setImageView(getContext(), MainApplication.URL_ICON_ADDRESS + hot.getCategory().getBackGroundUrl(), dzimage_2, 0);
                        dztext_2.setText(hot.getCategory().getCategoryName() + "\n" + hot.getCategory().getCategoryEName());

                        Dz1RecyclerView dz1RecyclerView = new Dz1RecyclerView(hot.getGoodslist());
                        dz1RecyclerView.setOnItemClickListener(new Dz1RecyclerView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = null;
                                if (hot.getGoodslist().size() != position) {
                                    intent = new Intent(getContext(), GoodDetailActivity.class);
                                    intent.putExtra("goodID", hot.getGoodslist().get(position).getId());
                                } else {
                                    intent = new Intent(getContext(), AllGoodsActivity.class);
                                    intent.putExtra("type", "4");
                                }
                                getContext().startActivity(intent);
                            }
                        });
                        dz_2RecyclerView.setAdapter(dz1RecyclerView);
                    }

                    // Third panel bound to hot entry 2.
                    if (my_relative7.getVisibility() == View.VISIBLE) {
                        final Hot hot = homeBeans.getHot().get(2);
                        ImageUtils.setImageView(getContext(), MainApplication.URL_ICON_ADDRESS + hot.getCategory().getBackGroundUrl(), dzimage_3, 0);
                        dztext_3.setText(hot.getCategory().getCategoryName() + "\n" + hot.getCategory().getCategoryEName());

                        Dz1RecyclerView dz1RecyclerView = new Dz1RecyclerView(hot.getGoodslist());
                        dz1RecyclerView.setOnItemClickListener(new Dz1RecyclerView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = null;
                                if (hot.getGoodslist().size() != position) {
                                    intent = new Intent(getContext(), GoodDetailActivity.class);
                                    intent.putExtra("goodID", hot.getGoodslist().get(position).getId());
                                } else {
                                    intent = new Intent(getContext(), AllGoodsActivity.class);
                                    intent.putExtra("type", "4");
                                }
                                getContext().startActivity(intent);
                            }
                        });
                        dz_3RecyclerView.setAdapter(dz1RecyclerView);
                    }

                    // Fourth panel bound to hot entry 3.
                    if (my_relative8.getVisibility() == View.VISIBLE) {
                        final Hot hot = homeBeans.getHot().get(3);
                        ImageUtils.setImageView(getContext(), MainApplication.URL_ICON_ADDRESS + hot.getCategory().getBackGroundUrl(), dzimage_4, 0);
                        dztext_4.setText(hot.getCategory().getCategoryName() + "\n" + hot.getCategory().getCategoryEName());

                        Dz1RecyclerView dz1RecyclerView = new Dz1RecyclerView(hot.getGoodslist());
                        dz1RecyclerView.setOnItemClickListener(new Dz1RecyclerView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = null;
                                if (hot.getGoodslist().size() != position) {
                                    intent = new Intent(getContext(), GoodDetailActivity.class);
                                    intent.putExtra("goodID", hot.getGoodslist().get(position).getId());
                                } else {
                                    intent = new Intent(getContext(), AllGoodsActivity.class);
                                    intent.putExtra("type", "4");
                                }
                                getContext().startActivity(intent);
                            }
                        });
                        dz_4RecyclerView.setAdapter(dz1RecyclerView);
                    }

                    // Fifth panel bound to hot entry 4.
                    if (my_relative9.getVisibility() == View.VISIBLE) {
                        final Hot hot = homeBeans.getHot().get(4);
                        ImageUtils.setImageView(getContext(), MainApplication.URL_ICON_ADDRESS + hot.getCategory().getBackGroundUrl(), dzimage_5, 0);
                        dztext_5.setText(hot.getCategory().getCategoryName() + "\n" + hot.getCategory().getCategoryEName());

                        Dz1RecyclerView dz1RecyclerView = new Dz1RecyclerView(hot.getGoodslist());
                        dz1RecyclerView.setOnItemClickListener(new Dz1RecyclerView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = null;
                                if (hot.getGoodslist().size() != position) {
                                    intent = new Intent(getContext(), GoodDetailActivity.class);
                                    intent.putExtra("goodID", hot.getGoodslist().get(position).getId());
                                } else {
                                    intent = new Intent(getContext(), AllGoodsActivity.class);
                                    intent.putExtra("type", "4");
                                }
                                getContext().startActivity(intent);
                            }
                        });
                        dz_5RecyclerView.setAdapter(dz1RecyclerView);
                    }

                    // Sixth panel bound to hot entry 5.
                    if (my_relative10.getVisibility() == View.VISIBLE) {
                        final Hot hot = homeBeans.getHot().get(5);
                        ImageUtils.setImageView(getContext(), MainApplication.URL_ICON_ADDRESS + hot.getCategory().getBackGroundUrl(), dzimage_6, 0);
                        dztext_6.setText(hot.getCategory().getCategoryName() + "\n" + hot.getCategory().getCategoryEName());

                        Dz1RecyclerView dz1RecyclerView = new Dz1RecyclerView(hot.getGoodslist());
                        dz1RecyclerView.setOnItemClickListener(new Dz1RecyclerView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = null;
                                if (hot.getGoodslist().size() != position) {
                                    intent = new Intent(getContext(), GoodDetailActivity.class);
                                    intent.putExtra("goodID", hot.getGoodslist().get(position).getId());
                                } else {
                                    intent = new Intent(getContext(), AllGoodsActivity.class);
                                    intent.putExtra("type", "4");
                                }
                                getContext().startActivity(intent);
                            }
                        });
                        dz_6RecyclerView.setAdapter(dz1RecyclerView);
                    }
                    break;
            }
        }
    };
    /**
     * Carousel timer handler; it and runnable keep a loop of one pending runnable at a time, which
     * onPause breaks by removing both the runnable and the queued messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case WHEEL:// 轮播
                    // Advancing by one from an unbounded index lets the pager move forward
                    // indefinitely; the page listener maps it back onto an ad.
                    int item = homeViewPager.getCurrentItem();
                    homeViewPager.setCurrentItem(item + 1);

                    // Resets the clock so the next tick measures a full interval from this
                    // automatic change.
                    releaseTime = System.currentTimeMillis();
                    // Removing before posting keeps a single pending runnable even if a tick was
                    // already queued.
                    mHandler.removeCallbacks(runnable);
                    mHandler.postDelayed(runnable, PHOTO_CHANGE_TIME);
                    break;
                case WHEEL_WAIT:
                    mHandler.removeCallbacks(runnable);
                    // Sleeps only the rest of the interval; e.g. a swipe 1000ms before the tick
                    // gives y = 1000, so the next check runs 2000ms later, by when y is about 3000
                    // and the page advances.
                    mHandler.postDelayed(runnable, PHOTO_CHANGE_TIME - y);
                    break;
            }
            super.dispatchMessage(msg);
        }

    };

    // 轮询
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs on mHandler's looper; it only measures and chooses a message, and the handlers
            // do the rescheduling.
            long now = System.currentTimeMillis();
            y = now - releaseTime;
            // The 500ms slack lets a tick that lands a little early still count as a full
            // interval; e.g. y = 2600 advances while y = 2400 waits another 600ms.
            if (y > PHOTO_CHANGE_TIME - 500)
                mHandler.sendEmptyMessage(WHEEL);
            else
                mHandler.sendEmptyMessage(WHEEL_WAIT);
        }
    };

    /**
     * Every branch only builds an Intent; a branch that leaves it null (not logged in, or an id
     * not listed) starts nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Each category image opens the all-goods list filtered by the matching hot entry's
            // category id, with type "3"; image k reads hot entry k-1.
            case R.id.dzimage_1:
                intent = new Intent(getActivity(), AllGoodsActivity.class);
                intent.putExtra("type", "3");
                intent.putExtra("cateId", "" + homeBeans.getHot().get(0).getCategory().getId());
                break;
            case R.id.dzimage_2:
                intent = new Intent(getActivity(), AllGoodsActivity.class);
                intent.putExtra("type", "3");
                intent.putExtra("cateId", "" + homeBeans.getHot().get(1).getCategory().getId());
                break;
            case R.id.dzimage_3:
                intent = new Intent(getActivity(), AllGoodsActivity.class);
                intent.putExtra("type", "3");
                intent.putExtra("cateId", "" + homeBeans.getHot().get(2).getCategory().getId());
                break;
            case R.id.dzimage_4:
                intent = new Intent(getActivity(), AllGoodsActivity.class);
                intent.putExtra("type", "3");
                intent.putExtra("cateId", "" + homeBeans.getHot().get(3).getCategory().getId());
                break;
            case R.id.dzimage_5:
                intent = new Intent(getActivity(), AllGoodsActivity.class);
                intent.putExtra("type", "3");
                intent.putExtra("cateId", "" + homeBeans.getHot().get(4).getCategory().getId());
                break;
            case R.id.dzimage_6:
                intent = new Intent(getActivity(), AllGoodsActivity.class);
                intent.putExtra("type", "3");
                intent.putExtra("cateId", "" + homeBeans.getHot().get(5).getCategory().getId());
                break;
            // Opens the unfiltered all-goods list with no extras.
            case R.id.home_qbsp:
                intent = new Intent(getActivity(), AllGoodsActivity.class);
                break;
            // The three footer links open site pages in the in-app web view, each with its own
            // page path and flag value.
            case R.id.home_dzlc:
                intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("url", MainApplication.URL_ADDRESS +
                        "/web/home/process?from=app");
                intent.putExtra("flag", "4");
                break;
            case R.id.home_show:
                intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("url", MainApplication.URL_ADDRESS +
                        "/web/home/mostin?from=app");
                intent.putExtra("flag", "7");
                break;
            case R.id.home_hhrzm:
                intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("url", MainApplication.URL_ADDRESS +
                        "/web/home/partner?from=app");
                intent.putExtra("flag", "5");
                break;
            // Messages and the share code need login; if isLogin is false the intent stays null
            // and nothing opens here.
            case R.id.msg_image:// 消息
                if (JumpLogin.getInstance().isLogin(getActivity()))
                    intent = new Intent(getActivity(), MsgActivity.class);
                break;
            case R.id.search_edit:// 搜索
                intent = new Intent(getActivity(), SearchActivity.class);
                break;
            case R.id.share_code_image:// 分享码
                if (JumpLogin.getInstance().isLogin(getActivity()))
                    intent = new Intent(getContext(), ShareQrActivity.class);
                break;
            case R.id.home_relative1:// 新品推荐布局更多
                intent = new Intent(getActivity(), NewGoodSayListActivity.class);
                break;
        }
        if (intent != null)
            getActivity().startActivity(intent);
    }

    /**
     * Central reply handler for this fragment's requests and, through updateFocus's callback, for
     * follow replies.
     */
    @Override
    public void onSuccess(NetWorkAction netWorkAction, String result) {
        switch (netWorkAction) {
            case NEWHOME:
                // The raw home body is cached before parsing, so the next cold start shows it
                // without a request.
                CommonUtils.savaJsonData(NetWorkAction.NEWHOME, result);
                analysisJsonHome(result);
                break;
            case SHOWHOMELIST:
                // Only page 1 replaces the list and the cache; later pages are appended and never
                // cached, so the cache holds the first page only.
                if (PageIndex == 1) {
                    homeShowBeansListData.clear();
                    CommonUtils.savaJsonData(NetWorkAction.SHOWHOMELIST, result);
                }
                // Ends the refresh spinner for both pull directions, since either one triggers
                // this request.
                homePullToRefreshScrollView.onRefreshComplete();
                // Advanced before parsing, so an empty page still moves PageIndex on and the next
                // pull-up asks for the page after it.
                PageIndex++;
                analysisJsonShow(result);
                break;
            case UPDATE_FOCUS:
                // Every row whose author matches is toggled, since one user can have several posts
                // in the list; a focus value other than "0" or "1" is left unchanged.
                for (HomeShowBean bean : homeShowBeansListData) {
                    if (bean.getUserId().equals(focusId)) {
                        if (bean.getFocus().equals("0")) {
                            bean.setFocus("1");
                        } else if (bean.getFocus().equals("1")) {
                            bean.setFocus("0");
                        }
                    }
                }
                // The adapter shares this list, so notifying it is enough to redraw the follow
                // buttons.
                homeShowAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction netWorkAction, String result) {
        // Any failed request ends the refresh spinner and shows the server or error text,
        // whichever action failed.
        homePullToRefreshScrollView.onRefreshComplete();
        MyToast.showText(result);
    }

    private void analysisJsonHome(String jsonString) {
        // The new bean replaces the old one before messages are queued, so both handlers read this
        // reply.
        homeBeans = JsonHelper.parserJson2Object(jsonString, HomeBean.class);
        // Message 0 is queued before 2, so the carousel and news are rebuilt before the hot
        // panels.
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessage(2);// 热门栏目
    }

    /* 解析买手数据 */
    private void analysisJsonShow(String result) {
        // Parses the body as a JSON array of posts into a typed list.
        List<HomeShowBean> list = JsonHelper.parserJson2List(result, new TypeToken<ArrayList<HomeShowBean
                >>() {
        }.getType());
        if (list.size() > 0) {
            // The beans are added to the shared list before they are adjusted below; the list
            // holds the same objects, so those changes show up once the adapter refreshes.
            homeShowBeansListData.addAll(list);
            final TimeLabel time = new TimeLabel();
            for (final HomeShowBean homeShowBean : list) {
                // Replaces the raw timestamp with its display form from TimeLabel, so the bean no
                // longer holds the original value.
                homeShowBean.setAddTime(time.getTimeShow(homeShowBean.getAddTime()));
                // A non-empty image field is split into the image list the adapter uses; an empty
                // one leaves the list unset.
                if (!homeShowBean.getShowImg().equals("")) {
                    homeShowBean.setShowImgList(StringUtils.getStrList(homeShowBean.getShowImg()));
                }
                if (!homeShowBean.getShowMv().equals("")) {
                    homeShowBean.setShowMv(homeShowBean.getShowMv());
                    // The video thumbnail is fetched on a background thread per video post, and
                    // each finished fetch sends message 1 so the list redraws with the new bitmap.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String videoUrl = homeShowBean.getShowMv();
                            if (!videoUrl.equals("")) {
                                homeShowBean.setBitmap(BitmapHelp.getLocalVideoBitmap(videoUrl));
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }).start();
                } else {
                    // Posts without a video trigger a redraw immediately, so one page can queue as
                    // many message 1 refreshes as it has posts.
                    handler.sendEmptyMessage(1);
                }
            }
        } else {
            // 请求不到数据提示
            MyToast.showText(R.string.showtext);
        }
    }
}
