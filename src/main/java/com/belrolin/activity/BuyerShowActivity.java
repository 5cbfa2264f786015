/*
 * Shows one buyer show: it fetches the show's details, lays out either an image carousel or a
 * video player, and pages in the show's comments underneath. Each server call builds a JSON map of
 * Token, UserId and call-specific keys and posts it through OkHttpUtils tagged with a
 * NetWorkAction. The reply comes back through onSuccess or onFail, which parses it into
 * showDetailsBean or the comment list. UI refreshes are then funneled through numbered messages to
 * mHandler. The same handler drives the carousel's timed page turns, together with the runnable
 * and the releaseTime/idleTime pair. Details must load before comments, follows, collects, likes
 * or new comments can be sent, because those requests read the show's id or author from
 * showDetailsBean.
 */
package com.belrolin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.belrolin.R;
import com.belrolin.adapter.BuyerShowAdapter;
import com.belrolin.adapter.ShowBuyerEvaluateListAdapter;
import com.belrolin.bean.BuyerShowDetailsBean;
import com.belrolin.bean.Fav;
import com.belrolin.bean.Good;
import com.belrolin.bean.ShowBuyerEvaluateListBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.BitmapHelp;
import com.belrolin.utils.CommonUtils;
import com.belrolin.utils.ImageUtils;
import com.belrolin.utils.JumpLogin;
import com.belrolin.utils.ListViewHeigh;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.ShareUtils;
import com.belrolin.utils.TimeLabel;
import com.belrolin.utils.Utils;
import com.belrolin.view.ActionItem;
import com.belrolin.view.SharePopupWindow;
import com.belrolin.view.TitlePopup;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives every network reply through the onSuccess/onFail overrides of BaseActivity, and handles
 * its own clicks through the View.OnClickListener it implements.
 */
public class BuyerShowActivity extends BaseActivity implements View.OnClickListener {
    private TitlePopup titlePopup;
    private LinearLayout title_left_layout = null;
    private ImageView left_back = null;
    private RelativeLayout title_relative = null;
    private ImageView right_view;
    private LinearLayout right_layout;

    /**
     * Time in milliseconds of the last page change, whether it came from a swipe (onPageSelected)
     * or an automatic turn (WHEEL); the runnable measures idle time from here.
     */
    private long releaseTime = 0;
    /**
     * Milliseconds since releaseTime, as measured by the last run of the runnable; WHEEL_WAIT uses
     * it to shorten the next delay.
     */
    private long idleTime = 0;
    /**
     * Carousel interval in milliseconds; the runnable allows a 500 ms tolerance below it before
     * turning the page.
     */
    private static final int PHOTO_CHANGE_TIME = 6000;// 轮播时间
    private static final int WHEEL = 100;// 转动
    private static final int WHEEL_WAIT = 101;// 等待

    /**
     * Built afresh on every GETSHOW reply: one entry per comma-separated image of an image show,
     * and empty for a video show.
     */
    private List<LocalMedia> localMediaList = null;
    private ImageView[] tips = null;
    /**
     * Two rows of image views, each holding one view per image; both rows are handed to
     * BuyerShowAdapter.
     */
    private ImageView[][] mImageViews = null;
    private ViewGroup group = null;
    private ViewPager viewPager = null;

    private JZVideoPlayerStandard showVideoPlayer = null;

    private ListView show_buyer_evaluate_list = null;
    private ShowBuyerEvaluateListAdapter showBuyerEvaluateListAdapter = null;
    /**
     * Accumulates comment pages in load order; the comment adapter is built on this same list
     * instance, and each row's tag indexes into it.
     */
    private List<ShowBuyerEvaluateListBean> showBuyerEvaluateListBean = new ArrayList<ShowBuyerEvaluateListBean>();
    private PullToRefreshScrollView home_show_list = null;
    private ImageView show_buyer_head_image = null;
    private TextView show_buyer_name_text = null;
    private Button show_buyer_follow_but = null;
    private TextView show_buyer_sign_text = null;
    private TextView show_buyer_title_text = null;
    private TextView show_buyer_lock_text = null;
    private TextView show_buyer_time_text = null;
    private TextView show_buyer_context_text = null;
    private TextView whole_evaluate_text = null;

    private RelativeLayout bottom_relative = null;
    private TextView show_buyer_collect = null;
    private TextView show_buyer_msg = null;
    private TextView show_buyer_good = null;
    private EditText show_buyer_my_say = null;
    private TextView show_buyer_interfix_goods_text = null;
    private RelativeLayout show_buyer_interfix_goods_relative = null;
    private ImageView show_buyer_goods_image = null;
    private TextView show_buyer_goods_info_text = null;
    private TextView show_buyer_price_text = null;

    /**
     * Null until the first GETSHOW reply; most actions check it or run only after it is set.
     */
    private BuyerShowDetailsBean showDetailsBean = null;

    /**
     * Show id taken from the launching Intent's "id" extra; it is used for the details request and
     * the share link.
     */
    private String id = "";

    /**
     * Next comment page to request. It is reset to 1 whenever details reload or a comment is
     * posted, and advanced only after a non-empty page arrives.
     */
    private int PageIndex = 1;
    private String PageSize = "5";

    /**
     * Built only when the share menu item is picked, just before the share dialog opens.
     */
    private String shareurl = "";
    private RelativeLayout linearPop = null;
    private SharePopupWindow sharePopupWindow = null;

    private String shareTitle = "";
    private String shareContent = "";
    private String sharePic = "";
    /**
     * Set only by BuyeShowTask from the video frame; image shows rely on sharePic instead.
     */
    private Bitmap shareBitamp = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buyer_show_activity);
        Utils.addToStack(this);

        // If the extra is absent this is null, and the null is sent as the Id parameter of the
        // details request.
        id = getIntent().getStringExtra("id");

        // initView must run first because initData and initPopData use titlePopup, title_relative
        // and home_show_list, which it assigns.
        initView();
        initData();
        initPopData();
    }

    private void initView() {
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        left_back = (ImageView) findViewById(R.id.left_back);
        left_back.setImageResource(R.mipmap.icon_back);
        title_left_layout.setOnClickListener(this);
        title_relative = (RelativeLayout) findViewById(R.id.title_relative);
        right_view = (ImageView) findViewById(R.id.right_home);
        right_view.setVisibility(View.VISIBLE);
        right_view.setImageResource(R.mipmap.icon_more);
        right_layout = (LinearLayout) findViewById(R.id.home_right_layout);
        right_layout.setOnClickListener(this);

        titlePopup = new TitlePopup(this, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        linearPop = (RelativeLayout) findViewById(R.id.linearPop);

        group = (ViewGroup) findViewById(R.id.viewGroup);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        showVideoPlayer = (JZVideoPlayerStandard) findViewById(R.id.showVideoPlayer);

        show_buyer_evaluate_list = (ListView) findViewById(R.id.show_buyer_evaluate_list);
        // The comment list stays hidden until a non-empty comment page arrives.
        show_buyer_evaluate_list.setVisibility(View.GONE);
        home_show_list = (PullToRefreshScrollView) findViewById(R.id.home_show_list);
        // BOTH enables pull-down, which reloads everything, and pull-up, which loads the next
        // comment page.
        home_show_list.setMode(PullToRefreshBase.Mode.BOTH);

        show_buyer_head_image = (ImageView) findViewById(R.id.show_buyer_head_image);
        show_buyer_name_text = (TextView) findViewById(R.id.show_buyer_name_text);
        show_buyer_follow_but = (Button) findViewById(R.id.show_buyer_follow_but);
        show_buyer_sign_text = (TextView) findViewById(R.id.show_buyer_sign_text);
        show_buyer_title_text = (TextView) findViewById(R.id.show_buyer_title_text);
        show_buyer_lock_text = (TextView) findViewById(R.id.show_buyer_lock_text);
        show_buyer_time_text = (TextView) findViewById(R.id.show_buyer_time_text);
        show_buyer_context_text = (TextView) findViewById(R.id.show_buyer_context_text);
        // The detail text is still filled in by message 1, but it stays hidden unless some other
        // code shows it.
        show_buyer_context_text.setVisibility(View.GONE);
        whole_evaluate_text = (TextView) findViewById(R.id.whole_evaluate_text);

        bottom_relative = (RelativeLayout) findViewById(R.id.bottom_relative);
        show_buyer_collect = (TextView) findViewById(R.id.show_buyer_collect);
        show_buyer_msg = (TextView) findViewById(R.id.show_buyer_msg);
        show_buyer_good = (TextView) findViewById(R.id.show_buyer_good);
        show_buyer_my_say = (EditText) findViewById(R.id.show_buyer_my_say);

        show_buyer_follow_but.setOnClickListener(this);
        show_buyer_collect.setOnClickListener(this);
        show_buyer_msg.setOnClickListener(this);
        show_buyer_good.setOnClickListener(this);

        show_buyer_interfix_goods_text = (TextView) findViewById(R.id.show_buyer_interfix_goods_text);
        show_buyer_interfix_goods_relative = (RelativeLayout) findViewById(R.id.show_buyer_interfix_goods_relative);
        show_buyer_goods_image = (ImageView) findViewById(R.id.show_buyer_goods_image);
        show_buyer_goods_info_text = (TextView) findViewById(R.id.show_buyer_goods_info_text);
        show_buyer_price_text = (TextView) findViewById(R.id.show_buyer_price_text);

        show_buyer_interfix_goods_relative.setOnClickListener(this);

        show_buyer_my_say.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A comment is sent only for the keyboard's send action and only when logged in;
                // sendComment drops empty text.
                if (actionId == EditorInfo.IME_ACTION_SEND && JumpLogin.getInstance().isLogin(BuyerShowActivity.this.getContext())) {
                    String content = v.getText().toString();
                    sendComment(content);
                }
                // Returning true marks every editor action as handled, including ones that send
                // nothing.
                return true;
            }
        });
    }

    private void initData() {
        // The details request goes out first; its reply in turn triggers the first comment page.
        getshow(id);
        title_relative.setBackgroundResource(R.color.transparent);

        home_show_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts comment paging, and the GETSHOW reply then clears and reloads
                // page 1.
                PageIndex = 1;
                getshow(id);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-up fetches the page at PageIndex. If the last request was empty, the same
                // page is asked for again. Without loaded details, the whole show is requested
                // first, which then loads the comments.
                if (showDetailsBean == null) {
                    getshow(id);
                } else {
                    showCommentList();
                }
            }
        });

        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

            @Override
            public void onItemClick(ActionItem item, int position) {
                // Positions follow the order the actions are added in initPopData: 0 is the home
                // item and 1 is the share item.
                if (position == 0) {
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    startActivity(intent);
                } else if (position == 1) {
                    // The link is rebuilt from the app's base address and this show's id every
                    // time share is chosen.
                    shareurl = MainApplication.URL_ADDRESS + "/web/home/buyshowdetail?id=" + id;
                    showShareDialog();
                }
            }
        });
        sharePopupWindow = new SharePopupWindow(getContext());
        // All four share targets pass the same link, title, text, picture and bitmap; only the
        // SHARE_MEDIA target differs.
        sharePopupWindow.setOnItemClickListener(new SharePopupWindow.OnItemClickListener() {

            @Override
            public void onItemFriendClick(int pos) {
                ShareUtils.shareShowWeb(BuyerShowActivity.this, shareurl, shareTitle, shareContent, sharePic, R.mipmap.head, shareBitamp, SHARE_MEDIA.WEIXIN_CIRCLE);
            }

            @Override
            public void onItemWechatClick(int pos) {
                ShareUtils.shareShowWeb(BuyerShowActivity.this, shareurl, shareTitle, shareContent, sharePic, R.mipmap.head, shareBitamp, SHARE_MEDIA.WEIXIN);
            }

            @Override
            public void onItemQQClick(int pos) {
                // The QQ entry shares to QZONE rather than to a QQ chat.
                ShareUtils.shareShowWeb(BuyerShowActivity.this, shareurl, shareTitle, shareContent, sharePic, R.mipmap.head, shareBitamp, SHARE_MEDIA.QZONE);
            }

            @Override
            public void onItemWeiboClick(int pos) {
                ShareUtils.shareShowWeb(BuyerShowActivity.this, shareurl, shareTitle, shareContent, sharePic, R.mipmap.head, shareBitamp, SHARE_MEDIA.SINA);
            }
        });
    }

    /**
     * 弹出框集合
     */
    private void initPopData() {
        // Adding order fixes the positions read in the titlePopup item listener.
        titlePopup.addAction(new ActionItem(this, "首页", R.mipmap.home));
        titlePopup.addAction(new ActionItem(this, "分享", R.mipmap.good_share));
    }

    public void showShareDialog() {
        // The popup is anchored to linearPop at the bottom center with no offset.
        sharePopupWindow.showAtLocation(linearPop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    // 买家秀详情接口
    private void getshow(String id) {
        Map<String, String> mapParams = new HashMap<>();
        // Logged-out users send empty Token and UserId strings rather than leaving the keys out.
        mapParams.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        mapParams.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        mapParams.put("Id", id);
        String params = JsonHelper.parserObject2Json(mapParams);
        // The reply is handled under the GETSHOW case of onSuccess or onFail.
        new OkHttpUtils(this, NetWorkAction.GETSHOW, params).post();
    }

    // 买家秀评论列表
    private void showCommentList() {
        //获取Token、UserId.......
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        mapParams.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        mapParams.put("PageIndex", String.valueOf(PageIndex));
        mapParams.put("PageSize", PageSize);
        // This reads showDetailsBean, so callers must wait until details are loaded; the pull-up
        // handler checks for this.
        mapParams.put("ShowId", showDetailsBean.getId());
        String params = JsonHelper.parserObject2Json(mapParams);
        new OkHttpUtils(this, NetWorkAction.SHOWCOMMENTLIST, params).post();
    }

    // 加关注，取消关注
    private void updateFocus() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        mapParams.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        // The target of the follow toggle is the show's author, taken from the loaded details.
        mapParams.put("FocusId", showDetailsBean.getUserId());
        String params = JsonHelper.parserObject2Json(mapParams);
        new OkHttpUtils(this, NetWorkAction.UPDATE_FOCUS, params).post();
    }

    // 买家秀添加评论
    private void sendComment(String comment) {
        // Empty or null text returns without a request, so pressing send with an empty box does
        // nothing.
        if (TextUtils.isEmpty(comment)) {
            return;
        }
        //获取Token、UserId.......
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        mapParams.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        mapParams.put("Content", comment);
        // Like showCommentList, this needs showDetailsBean to be loaded.
        mapParams.put("Id", showDetailsBean.getId());
        String params = JsonHelper.parserObject2Json(mapParams);
        new OkHttpUtils(this, NetWorkAction.COMMENT, params).post();
    }

    private void initShowVideoPlayer() {
        // Expects getShowMv to already hold the full URL, which the GETSHOW handler prefixes
        // before calling here.
        showVideoPlayer.setUp(showDetailsBean.getShowMv(), JZVideoPlayerStandard.SCREEN_LAYOUT_LIST, "");
        // At this point the background frame grab may not have finished, so the thumbnail can be
        // null; message 2 sets it again once BuyeShowTask stores the bitmap.
        showVideoPlayer.thumbImageView.setImageBitmap(showDetailsBean.getShowMvBitmap());
        showVideoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * 初始化轮播数据
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initViewPager() {

        // Requires localMediaList to be filled, which the GETSHOW handler does before calling
        // here.
        int size = localMediaList.size();

        // 将点点加入到ViewGroup中
        tips = new ImageView[size];
        // With no images nothing is built and no auto-scroll is started.
        if (size == 0) {
            return;
        } else if (size <= 1) {
            // A single image hides the dot row, though the pager and the timer are still set up
            // below.
            group.setVisibility(View.GONE);
        }
        group.removeAllViews();
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    CommonUtils.dip2px(this, 6), CommonUtils.dip2px(this, 6));
            mParams.setMargins(CommonUtils.dip2px(this, 4), 0,
                    CommonUtils.dip2px(this, 4), 0);
            imageView.setLayoutParams(mParams);
            tips[i] = imageView;
            // The first dot starts with the same drawable that setImageBackground later gives to
            // the selected dot.
            if (i == 0) {
                tips[i].setBackgroundResource(R.mipmap.page_indicator_unfocused);
            } else {
                tips[i].setBackgroundResource(R.mipmap.page_indicator_focused);
            }
            group.addView(imageView);
        }
        // Each of the two rows gets a fresh view per image, loaded from the same path list.
        mImageViews = new ImageView[2][];
        mImageViews[0] = new ImageView[size];
        mImageViews[1] = new ImageView[size];

        for (int i = 0; i < mImageViews.length; i++) {
            for (int j = 0; j < mImageViews[i].length; j++) {

                ImageView mImageView = new ImageView(this);
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageUtils.setImageView(this, localMediaList.get(j).getPath(), mImageView, 0);
                // setTransitionName needs API 21, which is why the method is marked RequiresApi
                // LOLLIPOP.
                mImageView.setTransitionName(localMediaList.get(j).getPath());
                mImageViews[i][j] = mImageView;
            }
        }

        viewPager.setAdapter(new BuyerShowAdapter(this, localMediaList, mImageViews));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

                // Pager positions run past the image count, so the modulo maps them back to a dot.
                // With 3 images, position 152 gives dot 2.
                setImageBackground(arg0 % localMediaList.size());
                releaseTime = System.currentTimeMillis();

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // Starts far from position 0: with 3 images it starts at 150, and 150 % 3 = 0 keeps the
        // first dot marked.
        viewPager.setCurrentItem(size * 50);
        // Arms the first auto-turn; the runnable then keeps itself going through WHEEL or
        // WHEEL_WAIT.
        mHandler.postDelayed(runnable, PHOTO_CHANGE_TIME);
    }

    /**
     * 设置焦点
     */
    private void setImageBackground(int selectItems) {
        // Gives the selected dot the page_indicator_unfocused drawable and every other dot the
        // focused one, matching the first-dot setup in initViewPager.
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.mipmap.page_indicator_unfocused);
            } else {
                tips[i].setBackgroundResource(R.mipmap.page_indicator_focused);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                // Advances one page, then restarts the full interval from now, removing any
                // runnable still queued so only one is pending.
                case WHEEL: // 转动
                    int currentItem = viewPager.getCurrentItem();
                    currentItem++;
                    viewPager.setCurrentItem(currentItem);
                    releaseTime = System.currentTimeMillis();
                    mHandler.removeCallbacks(runnable);
                    mHandler.postDelayed(runnable, PHOTO_CHANGE_TIME);
                    break;
                case WHEEL_WAIT: // 等待
                    mHandler.removeCallbacks(runnable);
                    // Waits out the remainder of the interval. If a swipe happened 2000 ms before
                    // the runnable ran, idleTime is 2000 and the next check comes 4000 ms later,
                    // 6000 ms after the swipe.
                    mHandler.postDelayed(runnable, PHOTO_CHANGE_TIME- idleTime);
                    break;
                // Message 1 fills the author and text block from showDetailsBean; it is sent after
                // each GETSHOW reply.
                case 1:
                    ImageUtils.setHeadImageView(BuyerShowActivity.this, MainApplication.URL_ICON_ADDRESS + showDetailsBean.getHeadPicUrl(), show_buyer_head_image,0);
                    show_buyer_name_text.setText(showDetailsBean.getNickName());
                    // Focus "1" shows the cancel-follow label; any other value shows follow.
                    show_buyer_follow_but.setText("1".equals(showDetailsBean.getFocus()) ? R.string.home_cancel_follow : R.string.home_follow);
                    // An empty signature shows the placeholder text instead.
                    show_buyer_sign_text.setText(TextUtils.isEmpty(showDetailsBean.getPersonSign()) ? "暂无签名" : showDetailsBean.getPersonSign());
                    show_buyer_title_text.setText(showDetailsBean.getTitle());
                    show_buyer_lock_text.setText(showDetailsBean.getReadNum() + "浏览");
                    show_buyer_time_text.setText(showDetailsBean.getAddTime());
                    show_buyer_context_text.setText(showDetailsBean.getDetail());
                    break;
                case 2:
                    showVideoPlayer.thumbImageView.setImageBitmap(showDetailsBean.getShowMvBitmap());
                    break;
                case 3:
                    // Message 3 refreshes the collect and like counts and icons. Empty counts show
                    // "0", and a status other than "0" or "1" leaves the current icon in place.
                    if(TextUtils.isEmpty(showDetailsBean.getFavNum())){
                        show_buyer_collect.setText("0");
                    }else {
                        show_buyer_collect.setText(showDetailsBean.getFavNum());
                    }
                    if(TextUtils.isEmpty(showDetailsBean.getGiveNum())){
                        show_buyer_good.setText("0");
                    }else {
                        show_buyer_good.setText(showDetailsBean.getGiveNum());
                    }
                    //0：未收藏，1：已收藏
                    if (!TextUtils.isEmpty(showDetailsBean.getCollected())) {
                        if (showDetailsBean.getCollected().equals("0")) {
                            show_buyer_collect.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.collect_x), null, null);
                        } else if (showDetailsBean.getCollected().equals("1")) {
                            show_buyer_collect.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.collect), null, null);
                        }
                    }
                    //0：未点赞，1：已点赞
                    if (!TextUtils.isEmpty(showDetailsBean.getIsLike())) {
                        if(showDetailsBean.getIsLike().equals("0")){
                            show_buyer_good.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.good_x), null, null);
                        } else if(showDetailsBean.getIsLike().equals("1")){
                            show_buyer_good.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.good), null, null);
                        }
                    }
                    break;
                // Message 4 refreshes the comment count and the commented icon, using the same
                // empty-as-"0" rule.
                case 4:
                    if(TextUtils.isEmpty(showDetailsBean.getCommentNum())){
                        show_buyer_msg.setText("0");
                    }else {
                        show_buyer_msg.setText(showDetailsBean.getCommentNum());
                    }
                    //是否已评论
                    if (!TextUtils.isEmpty(showDetailsBean.getIsComment())) {
                        if (showDetailsBean.getIsComment().equals("0")) {
                            show_buyer_msg.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.msg_x), null, null);
                        } else if (showDetailsBean.getIsComment().equals("1")) {
                            show_buyer_msg.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.show_msg), null, null);
                        }
                    }
                    break;
                case 5:// 买家秀关联商品
                    // Message 5 shows the linked-goods block only when the details carry a linked
                    // good. That block is the only way to the goods screen in onClick.
                    if (showDetailsBean.getLinkGoods() != null) {
                        show_buyer_interfix_goods_text.setVisibility(View.VISIBLE);
                        show_buyer_interfix_goods_relative.setVisibility(View.VISIBLE);
                        ImageUtils.setImageView(BuyerShowActivity.this, MainApplication.URL_ICON_ADDRESS + showDetailsBean.getLinkGoods().getGoodsImg(), show_buyer_goods_image, 0);
                        show_buyer_goods_info_text.setText(showDetailsBean.getLinkGoods().getGoodsName());
                        show_buyer_price_text.setText("￥" + showDetailsBean.getLinkGoods().getGoodsPrice());
                    } else {
                        show_buyer_interfix_goods_text.setVisibility(View.GONE);
                        show_buyer_interfix_goods_relative.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            // Runnables posted with postDelayed arrive here as messages whose what is 0, so they
            // fall to default; this super call is what actually runs them.
            super.dispatchMessage(msg);
        }
    };

    /**
     * Decides on each firing whether enough time has passed since the last page change to turn the
     * page now.
     */
    final Runnable runnable = new Runnable() {
        public void run() {
            long time = System.currentTimeMillis();
            idleTime = time - releaseTime;
            // Fires a turn once idle time exceeds 5500 ms. A runnable that was delayed only
            // slightly under 6000 ms therefore still turns the page instead of waiting a few more
            // milliseconds.
            if (idleTime > PHOTO_CHANGE_TIME - 500) {
                mHandler.sendEmptyMessage(WHEEL);
            } else {
                mHandler.sendEmptyMessage(WHEEL_WAIT);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // When the video player handles the back press, the activity stays open.
        if (JZVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases all players whenever the screen leaves the foreground, so playback does not
        // continue behind other screens.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable and message, stopping the carousel timer and
        // queued UI updates before teardown.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.home_right_layout:
                titlePopup.show(v);
                break;
            case R.id.show_buyer_follow_but:
                // Follow, collect and like each need a login and loaded details, since their
                // requests read showDetailsBean.
                if (JumpLogin.getInstance().isLogin(this) && showDetailsBean != null) {
                    updateFocus();
                }
                break;
            case R.id.show_buyer_collect:// 收藏
                if (JumpLogin.getInstance().isLogin(this) && showDetailsBean != null) {
                    updateCollect();
                }
                break;
            case R.id.show_buyer_good:// 点赞
                if (JumpLogin.getInstance().isLogin(this) && showDetailsBean != null) {
                    likeAdd();
                }
                break;
            case R.id.show_buyer_interfix_goods_relative:
                Intent intent = new Intent(this, GoodDetailActivity.class);
                // Reads the linked good without a null check. The block is made visible by message
                // 5 only when a linked good exists.
                intent.putExtra("goodID", "" + showDetailsBean.getLinkGoods().getId());
                startActivity(intent);
                break;
        }
    }

    /**
     * Grabs a frame from the show's video off the main thread for the player thumbnail and for
     * sharing.
     */
    public class BuyeShowTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected String doInBackground(Integer... params) {
            // Expects getShowMv to hold the full URL, which is set before the task is executed.
            showDetailsBean.setShowMvBitmap(BitmapHelp.getLocalVideoBitmap(showDetailsBean.getShowMv()));
            shareBitamp = showDetailsBean.getShowMvBitmap();
            // View work is posted as message 2 rather than done here, because this runs on a
            // background thread.
            mHandler.sendEmptyMessage(2);
            // Cancelling itself means AsyncTask calls onCancelled instead of onPostExecute, and
            // neither is overridden here.
            this.cancel(true);
            return null;
        }
    }

    // 收藏，取消收藏
    private void updateCollect() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        mapParams.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        mapParams.put("CollectId", showDetailsBean.getId());//买家秀id
        // Status is always sent as "0"; the reply's FavStatus then decides which icon is shown.
        mapParams.put("Status", "0");
        String params = JsonHelper.parserObject2Json(mapParams);
        new OkHttpUtils(this, NetWorkAction.UPDATE_COLLECT, params).post();
    }

    // 点赞
    private void likeAdd() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        mapParams.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        mapParams.put("Id", showDetailsBean.getId());
        String params = JsonHelper.parserObject2Json(mapParams);
        new OkHttpUtils(this, NetWorkAction.LIKEADD, params).post();
    }

    // 评论点赞
    private void likeAddEvl(String id) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        mapParams.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        // The id here is a comment's id taken from the clicked row, not the show's id.
        mapParams.put("Id", id);
        String params = JsonHelper.parserObject2Json(mapParams);
        new OkHttpUtils(this, NetWorkAction.COMMENTLIKE, params).post();
    }

    @Override
    public void onSuccess(NetWorkAction action, String result) {
        super.onSuccess(action, result);
        switch (action) {
            case GETSHOW: {
                // Every details reply replaces the bean, which discards any bitmap or edited
                // counts held by the previous one.
                showDetailsBean = JsonHelper.parserJson2Object(result, BuyerShowDetailsBean.class);
                localMediaList = new ArrayList<>();
                // On page 1 the adapter is dropped, so the next comment page builds a new adapter
                // over the cleared list.
                if (PageIndex == 1) {
                    showBuyerEvaluateListBean.clear();
                    showBuyerEvaluateListAdapter = null;
                }
                // Type "1" is an image show and type "2" a video show; any other type leaves both
                // the pager and the player as they were.
                if (showDetailsBean.getType().equals("1")) {
                    group.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    showVideoPlayer.setVisibility(View.GONE);

                    // Each comma-separated relative path gets the icon address prefix, and the
                    // same full path is used for the original, compressed and cropped fields.
                    String[] localMediaStr = showDetailsBean.getShowImg().split(",");
                    for (String localImage : localMediaStr) {
                        localImage = MainApplication.URL_ICON_ADDRESS + localImage;
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(localImage);
                        localMedia.setCompressPath(localImage);
                        localMedia.setCutPath(localImage);
                        localMediaList.add(localMedia);
                    }

                    // The first image becomes the share picture; this assumes the split yields at
                    // least one entry, which is true even for an empty string.
                    sharePic = localMediaList.get(0).getPath();
                    initViewPager();
                } else if (showDetailsBean.getType().equals("2")) {
                    group.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    showVideoPlayer.setVisibility(View.VISIBLE);
                    // Prefixing here is needed before both BuyeShowTask and initShowVideoPlayer
                    // read the URL.
                    showDetailsBean.setShowMv(MainApplication.URL_ICON_ADDRESS + showDetailsBean.getShowMv());
                    // The frame grab runs in the background while the player is set up
                    // immediately; message 2 fills the thumbnail later.
                    BuyeShowTask task = new BuyeShowTask();
                    task.execute();
                    initShowVideoPlayer();
                    sharePic = "";
                }
                shareContent = showDetailsBean.getDetail();
                shareTitle = showDetailsBean.getTitle();
                // Comments always restart from page 1 after details load, whichever refresh
                // direction triggered it.
                PageIndex = 1;
                showBuyerEvaluateListBean.clear();
                showCommentList();
                // Messages are handled in the order sent, so the text block, counts, comment count
                // and linked goods are updated in that sequence.
                mHandler.sendEmptyMessage(1);
                mHandler.sendEmptyMessage(3);
                mHandler.sendEmptyMessage(4);
                mHandler.sendEmptyMessage(5);
            }
            break;
            case UPDATE_FOCUS:
                // The reply is not read; the label is flipped by comparing it with the two
                // resource strings, and any other text is left as it is.
                if (show_buyer_follow_but.getText().equals(getString(R.string.home_follow))) {//关注点击
                    show_buyer_follow_but.setText(getString(R.string.home_cancel_follow));
                } else if (show_buyer_follow_but.getText().equals(getString(R.string.home_cancel_follow))) {//取消关注点击
                    show_buyer_follow_but.setText(getString(R.string.home_follow));
                }
                break;
            case UPDATE_COLLECT: {
                List<Fav> favs = new ArrayList<>();
                // The reply is a list, and only its first element's count and status are used.
                favs = JsonHelper.parserJson2List(result, new TypeToken<ArrayList<Fav>>() {
                }.getType());

                // Counts are stored as strings in the bean so that message 3 can show them
                // directly.
                showDetailsBean.setFavNum(String.valueOf(favs.get(0).getFavNum()));
                showDetailsBean.setCollected(favs.get(0).getFavStatus());
                mHandler.sendEmptyMessage(3);
            }
            break;
            case LIKEADD: {//点赞
                List<Good> goods = new ArrayList<>();
                goods = JsonHelper.parserJson2List(result, new TypeToken<ArrayList<Good>>() {
                }.getType());

                // Same pattern as collect: the first element gives the new like count and like
                // status.
                showDetailsBean.setGiveNum(String.valueOf(goods.get(0).getGiveNum()));
                showDetailsBean.setIsLike(goods.get(0).getStatus());
                mHandler.sendEmptyMessage(3);
            }
            break;
            case COMMENT:
                // Only the new comment count is read from the reply; the comment itself appears
                // through the page-1 reload below.
                String commentNum = JsonHelper.getJSONValueByKey(result, "CommentNum");
                showDetailsBean.setCommentNum(commentNum);
                // Clears the input after a successful post so the same text is not sent again.
                show_buyer_my_say.setText("");
                PageIndex = 1;
                showBuyerEvaluateListBean.clear();
                showCommentList();
                mHandler.sendEmptyMessage(4);
                break;
            case SHOWCOMMENTLIST:
                List<ShowBuyerEvaluateListBean> showBuyerEvaluates = JsonHelper.parserJson2List(result, new TypeToken<ArrayList<ShowBuyerEvaluateListBean>>() {
                }.getType());
                // A non-empty page is appended and advances PageIndex; an empty page leaves
                // PageIndex unchanged, so the next pull-up asks for the same page.
                if (showBuyerEvaluates.size() > 0) {
                    TimeLabel label = new TimeLabel();
                    for (ShowBuyerEvaluateListBean bean : showBuyerEvaluates) {
                        // Each comment time is replaced in place by TimeLabel's display form
                        // before the rows are shown.
                        bean.setCommentTime(label.getTimeShow(bean.getCommentTime()));
                    }
                    showBuyerEvaluateListBean.addAll(showBuyerEvaluates);
                    // The adapter is created once per page-1 cycle and then only given the grown
                    // list; ListViewHeigh is called on both paths after the rows change.
                    if (showBuyerEvaluateListAdapter == null) {
                        showBuyerEvaluateListAdapter = new ShowBuyerEvaluateListAdapter(BuyerShowActivity.this, showBuyerEvaluateListBean);
                        show_buyer_evaluate_list.setAdapter(showBuyerEvaluateListAdapter);
                        ListViewHeigh.setListViewHeightBasedOnChildren(show_buyer_evaluate_list);
                    } else {
                        showBuyerEvaluateListAdapter.setData(showBuyerEvaluateListBean);
                        ListViewHeigh.setListViewHeightBasedOnChildren(show_buyer_evaluate_list);
                    }
                    if (showBuyerEvaluateListBean.size() == 0) {
                        show_buyer_evaluate_list.setVisibility(View.GONE);
                        whole_evaluate_text.setVisibility(View.VISIBLE);
                    } else {
                        show_buyer_evaluate_list.setVisibility(View.VISIBLE);
                        whole_evaluate_text.setVisibility(View.GONE);
                    }

                    // The row listener is set again after every page; each row's tag is its index
                    // in showBuyerEvaluateListBean.
                    showBuyerEvaluateListAdapter.setItemOnClickerListener(new ShowBuyerEvaluateListAdapter.OnItemOnClickerListener() {
                        @Override
                        public void itemClick(View view) {
                            // Only taps on a row's like text act, and only for logged-in users;
                            // the like reply then reloads the whole show.
                            int id = (Integer) view.getTag();
                            if (view.getId() == R.id.show_buyer_good_text) {
                                if (JumpLogin.getInstance().isLogin(BuyerShowActivity.this.getContext())) {
                                    likeAddEvl(showBuyerEvaluateListBean.get(id).getId());
                                }
                            }
                        }
                    });
                    PageIndex++;
                } else if (showBuyerEvaluates.size() == 0 && showBuyerEvaluateListBean.size() > 0) {
                    MyToast.showText(getResources().getString(R.string.showtext));
                }
                break;
            case COMMENTLIKE://点赞，刷新数据
                // The whole show is reloaded so that the comment like counts are redrawn, which
                // also restarts comment paging at page 1.
                getshow(id);
                break;
        }
        // Runs after every action, so the pull indicator stops whichever request finished.
        home_show_list.onRefreshComplete();
    }

    @Override
    public void onFail(NetWorkAction action, String result) {
        super.onFail(action, result);
        // the NetWorkAction values whose failure message is shown
        switch (action) {
            // A failed comment-list request shows nothing, but the refresh indicator below is
            // still stopped.
            case GETSHOW:
                MyToast.showText(result);
                break;
            case UPDATE_FOCUS:
                MyToast.showText(result);
                break;
            case UPDATE_COLLECT:
                MyToast.showText(result);
                break;
            case LIKEADD:
                MyToast.showText(result);
                break;
            case COMMENTLIKE:
                MyToast.showText(result);
                break;
            case COMMENT:
                MyToast.showText(result);
                break;
        }
        home_show_list.onRefreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so that it can finish a share started from the share
        // popup.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Dismisses the share popup after any returning activity result, not only share results.
        sharePopupWindow.dismiss();

    }
}
