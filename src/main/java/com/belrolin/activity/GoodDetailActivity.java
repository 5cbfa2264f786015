/*
 * Shows one product's detail page and drives every action on it. On each resume it posts a
 * GOODS_INFO request for the intent's goodID, and the reply's first item becomes goodInfoBean.
 * That reply posts message 0 to the handler, which builds the three tabs, chooses a bottom bar
 * from login state, member type and the standard flag, and fills the overflow menu. Clicks mostly
 * fire further requests whose replies come back through onSuccess/onFail keyed by NetWorkAction,
 * so flows run as chains (GOODSSELECTS then the spec popup; ISMEASURESAVE then NEWSELFSEARCH then
 * a dialog or the measuring screen). Fields such as actionType, kefutel, selfId and sharePic are
 * written by one step and read by a later one, and most handlers expect goodInfoBean to be loaded
 * already.
 */
package com.belrolin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.belrolin.R;
import com.belrolin.activity.cdz.AppointRecordActivity;
import com.belrolin.activity.cdz.DzGoodsInfoActivity;
import com.belrolin.activity.cdz.VolumeBodyActivity;
import com.belrolin.activity.custommade.CustomMadeActivity;
import com.belrolin.bean.GoodInfoBean;
import com.belrolin.bean.GoodSselect;
import com.belrolin.bean.home.AboutUsBean;
import com.belrolin.fragment.good_detail.DetailFragment;
import com.belrolin.fragment.good_detail.EvaluateFragment;
import com.belrolin.fragment.good_detail.GoodFragment;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.JumpLogin;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.ShareUtils;
import com.belrolin.utils.Utils;
import com.belrolin.view.ActionItem;
import com.belrolin.view.DialogUtils;
import com.belrolin.view.GoodDetailAllPopView;
import com.belrolin.view.SharePopupWindow;
import com.belrolin.view.TitlePopup;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodDetailActivity extends BaseActivity implements View.OnClickListener, DialogUtils.OnMyViewClickListener {

    /**
     * 可移动的个数
     */
    public static final int MOVABLE_COUNT = 3;
    /**
     * Read only by initTabLayout and compared with MOVABLE_COUNT there; 2 <= 3 selects MODE_FIXED.
     * It is not tied to the size of the fragments list.
     */
    private int tabCount = 2;
    private TabLayout tab_order_title = null;
    /**
     * Static, so setTabView can reach it. It holds the ViewPager of whichever instance ran
     * initView or onResume last.
     */
    private static ViewPager vp = null;
    private List<String> tabs = null;
    private List<Fragment> fragments = null;
    private LinearLayout left_linear = null;
    private LinearLayout more_linear = null;
    private RelativeLayout good_detail_bottom = null;
    private TextView good_detail_custom_service_text = null;
    private LinearLayout good_detail_collect_linear = null;
    private Button good_detail_add_shopping_cart_but = null;
    private Button good_detail_buy_but = null;
    private RelativeLayout dzgood_detail_bottom = null;
    private TextView dzgood_detail_custom_service_text = null;
    private LinearLayout dzgood_detail_collect_linear = null;
    private TextView collect_tv;
    private TextView dzcollect_tv = null;
    private Button good_detail_dz_but = null;
    private LinearLayout xiajia_layout = null;
    private TextView custommade_tv = null;
    /**
     * Comes from the "goodID" extra and may be null; getData and updatecollect replace a null or
     * empty value with "3" before sending it.
     */
    private String goodId = "";
    /**
     * Stays null until the first GOODS_INFO reply. Only the add-to-cart and buy buttons check it
     * for null; the other handlers dereference it directly.
     */
    private GoodInfoBean goodInfoBean = null;
    private List<GoodInfoBean> goodInfoBeanList = null;
    /**
     * Replaced by each GOODSSELECTS reply and handed to GoodDetailAllPopView in showPop.
     */
    private GoodSselect goodSselect = new GoodSselect();
    private RelativeLayout linearPop = null;
    private SharePopupWindow sharePopupWindow = null;
    private DialogUtils.OnMyViewClickListener onCusClickListener;
    private DialogUtils.OnViewClickListener onhasClickListener;
    private TitlePopup titlePopup;
    /**
     * showShareDialog sets shareurl and sharePic just before it opens the share popup, and the
     * popup's item callbacks read them.
     */
    private String shareurl = "";
    private String sharePic = "";
    /**
     * Set from the first ABOUTUS result and dialed by OnCusClickListenerImpl.
     */
    private String kefutel = "";
    /**
     * "0" for add to cart and "1" for buy now, set by those buttons before GOODSSELECTS is sent
     * and read in showPop when the reply arrives. A second tap before the reply overwrites it.
     */
    private String actionType = "0";
    /**
     * Holds the integer id from a non-empty NEWSELFSEARCH reply and is passed to
     * DzGoodsInfoActivity.
     */
    private String selfId = "";
    /**
     * These three stay empty unless the intent carries "source". When source is non-empty, the
     * share button forwards selfPerson and selfTel to CustomMadeActivity.
     */
    private String source="";
    private String selfPerson="";
    private String selfTel="";

    /**
     * The no-argument constructor binds this handler to the looper of the thread that creates the
     * activity, which is the main thread. onSuccess posts here so the page is built on that
     * thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // The order matters: initData must fill tabs and fragments before initViewPager
                // sets the adapter that reads them. initTabLayout then takes the titles from that
                // adapter. A fresh TitlePopup is made on every GOODS_INFO reply, so after a
                // favorite change the menu is rebuilt with the new label.
                case 0:
                    initData();
                    updateViews();
                    initViewPager();
                    initTabLayout();
                    titlePopup = new TitlePopup(getContext(), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    initPopData();
                    break;
                // Sent after a GOODSSELECTS reply; opens the spec popup for the current
                // actionType.
                case 1:
                    showPop();
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.good_detail_activity);
        Utils.addToStack(this);
        // The key is "goodID" with that exact case; other screens must use the same spelling.
        goodId = getIntent().getStringExtra("goodID");
        initView();
        // Used only when an ABOUTUS reply opens the call dialog.
        onCusClickListener = new OnCusClickListenerImpl();
        if(getIntent().hasExtra("source")){
            source=getIntent().getStringExtra("source");
            selfPerson=getIntent().getStringExtra("selfPerson");
            selfTel=getIntent().getStringExtra("selfTel");
        }
    }

    /**
     * Binds the views and click handlers. It must run before any request reply, because the
     * handlers and callbacks use these fields.
     */
    private void initView() {
        tab_order_title = (TabLayout) findViewById(R.id.tab_order_title);
        vp = (ViewPager) findViewById(R.id.vp);
        more_linear = (LinearLayout) findViewById(R.id.more_linear);
        more_linear.setOnClickListener(this);
        linearPop = (RelativeLayout) findViewById(R.id.linearPop);
        left_linear = (LinearLayout) findViewById(R.id.left_linear);
        left_linear.setOnClickListener(this);
        good_detail_bottom = (RelativeLayout) findViewById(R.id.good_detail_bottom);
        dzgood_detail_bottom = (RelativeLayout) findViewById(R.id.dzgood_detail_bottom);
        xiajia_layout = (LinearLayout) findViewById(R.id.xiajia_layout);
        custommade_tv = (TextView) findViewById(R.id.custommade_b);
        custommade_tv.setOnClickListener(this);
        good_detail_custom_service_text = (TextView) findViewById(R.id.good_detail_custom_service_text);
        good_detail_collect_linear = (LinearLayout) findViewById(R.id.good_detail_collect_linear);
        good_detail_add_shopping_cart_but = (Button) findViewById(R.id.good_detail_add_shopping_cart_but);
        good_detail_buy_but = (Button) findViewById(R.id.soon_but);
        collect_tv = (TextView) findViewById(R.id.collect_tv);
        dzcollect_tv = (TextView) findViewById(R.id.dzcollect_tv);
        dzgood_detail_custom_service_text = (TextView) findViewById(R.id.dzgood_detail_custom_service_text);
        dzgood_detail_collect_linear = (LinearLayout) findViewById(R.id.dzgood_detail_collect_linear);
        good_detail_dz_but = (Button) findViewById(R.id.dzgood_detail_dz_but);
        good_detail_collect_linear.setOnClickListener(this);
        good_detail_add_shopping_cart_but.setOnClickListener(this);
        good_detail_custom_service_text.setOnClickListener(this);
        good_detail_buy_but.setOnClickListener(this);
        dzgood_detail_custom_service_text.setOnClickListener(this);
        dzgood_detail_collect_linear.setOnClickListener(this);
        good_detail_dz_but.setOnClickListener(this);
        //初始化默认UI：未登录时显示底部购买栏，隐藏“我要分享”按钮
        if (!MainApplication.isLogin.equals("1")) {
            good_detail_bottom.setVisibility(View.VISIBLE);
            custommade_tv.setVisibility(View.GONE);
        }
        sharePopupWindow = new SharePopupWindow(getContext());
        sharePopupWindow.setOnItemClickListener(new SharePopupWindow.OnItemClickListener() {
            @Override
            public void onItemWechatClick(int position) {//微信好友
                // Each share item reads goodInfoBean, so it relies on showShareDialog having run,
                // and that method already needs the bean loaded.
                ShareUtils.shareWeb(GoodDetailActivity.this, shareurl, goodInfoBean.getGoodsName(), goodInfoBean.getSign(), sharePic, R.mipmap.head, SHARE_MEDIA.WEIXIN);
            }

            @Override
            public void onItemFriendClick(int position) {//微信朋友圈
                ShareUtils.shareWeb(GoodDetailActivity.this, shareurl, goodInfoBean.getGoodsName(), goodInfoBean.getSign(), sharePic, R.mipmap.head, SHARE_MEDIA.WEIXIN_CIRCLE);
            }

            @Override
            public void onItemQQClick(int position) {
                // The QQ item shares to SHARE_MEDIA.QZONE, not to a QQ chat.
                ShareUtils.shareWeb(GoodDetailActivity.this, shareurl, goodInfoBean.getGoodsName(), goodInfoBean.getSign(), sharePic, R.mipmap.head, SHARE_MEDIA.QZONE);
            }

            @Override
            public void onItemWeiboClick(int position) {
                ShareUtils.shareWeb(GoodDetailActivity.this, shareurl, goodInfoBean.getGoodsName(), goodInfoBean.getSign(), sharePic, R.mipmap.head, SHARE_MEDIA.SINA);
            }
        });
    }

    /**
     * Picks one of three layouts. Member types "1"/"2" get only the share button. Other logged-in
     * users get the custom bar or the normal bar. Logged-out users get the normal bar. Example:
     * logged in, member type "3", isStandard "1" gives the normal bar, with the custom bar and
     * share button hidden.
     */
    private void updateViews() {
        if (MainApplication.isLogin.equals("1")) {//如果已登陆，则需要通过账号类型分配UI
            if ("1".equals(MainApplication.userInfo.getMemberType())||"2".equals(MainApplication.userInfo.getMemberType())) {//如果账号为分享者或者合伙人，隐藏底部栏，只显示“我要分享”按钮
                dzgood_detail_bottom.setVisibility(View.GONE);
                good_detail_bottom.setVisibility(View.GONE);
                custommade_tv.setVisibility(View.VISIBLE);
            } else {
                // Only "0" counts as custom; any other value falls through to the normal bar.
                if (goodInfoBean.getIsStandard().equals("0")) {//若为定制品，则显示定制底部栏
                    dzgood_detail_bottom.setVisibility(View.VISIBLE);
                    good_detail_bottom.setVisibility(View.GONE);
                } else {//否则显示普通购买底部栏
                    dzgood_detail_bottom.setVisibility(View.GONE);
                    good_detail_bottom.setVisibility(View.VISIBLE);
                }
                custommade_tv.setVisibility(View.GONE);
            }
        } else {
            dzgood_detail_bottom.setVisibility(View.GONE);
            good_detail_bottom.setVisibility(View.VISIBLE);
            custommade_tv.setVisibility(View.GONE);
        }
    }

    /**
     * The menu's item positions depend on the user. Logged-out users and member types "0"/"3" get
     * home, messages, cart, favorite, share (0–4). Other logged-in types get no cart item, so
     * favorite is 2 and share is 3. The click branches below mirror this layout.
     */
    private void initPopData() {
        titlePopup.addAction(new ActionItem(this, "首页", R.mipmap.home));
        titlePopup.addAction(new ActionItem(this, "消息", R.mipmap.good_new));
        if (MainApplication.isLogin.equals("1")) {
            if ("0".equals(MainApplication.userInfo.getMemberType())||"3".equals(MainApplication.userInfo.getMemberType())) {//仅这两类会员显示购物车
                titlePopup.addAction(new ActionItem(this, "购物车", R.mipmap.good_shopping));
            }
        } else {
            titlePopup.addAction(new ActionItem(this, "购物车", R.mipmap.good_shopping));
        }
        if (goodInfoBean.getIsFavorite().equals("0")) {
            titlePopup.addAction(new ActionItem(this, "收藏", R.mipmap.good_collect));
        } else if (goodInfoBean.getIsFavorite().equals("1")) {
            titlePopup.addAction(new ActionItem(this, "已收藏", R.mipmap.already_collect));
        }
        titlePopup.addAction(new ActionItem(this, "分享", R.mipmap.good_share));
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                // Login state and member type are read again at click time and must match the list
                // built above, otherwise positions point at the wrong actions.
                if (MainApplication.isLogin.equals("1")) {
                    if ("0".equals(MainApplication.userInfo.getMemberType())||"3".equals(MainApplication.userInfo.getMemberType())) {
                        if (position == 0) {
                            Utils.clearHomeStack(getContext());
                        } else if (position == 1) {
                            Intent msgIntent = new Intent(getContext(), MsgActivity.class);
                            startActivity(msgIntent);
                        } else if (position == 2) {
                            Intent shopingIntent = new Intent(getContext(), ShoppingCartActivity.class);
                            // The cart opens from here only while the item is on sale ("1").
                            if (goodInfoBean.getIsSale().equals("1")) {
                                startActivity(shopingIntent);
                            }
                        } else if (position == 3) {
                            updatecollect();
                        } else if (position == 4) {
                            showShareDialog();
                        }
                    } else {
                        if (position == 0) {
                            Utils.clearHomeStack(getContext());
                        } else if (position == 1) {
                            Intent msgIntent = new Intent(getContext(), MsgActivity.class);
                            startActivity(msgIntent);
                        } else if (position == 2) {
                            updatecollect();
                        } else if (position == 3) {
                            showShareDialog();
                        }
                    }
                } else {
                    if (position == 0) {
                        Utils.clearHomeStack(getContext());
                    } else if (position == 1) {
                        if (JumpLogin.getInstance().isLogin(GoodDetailActivity.this)) {
                            Intent msgIntent = new Intent(getContext(), MsgActivity.class);
                            startActivity(msgIntent);
                        }
                    } else if (position == 2) {
                        if (JumpLogin.getInstance().isLogin(GoodDetailActivity.this)) {
                            // Member types "1" and "2" get a toast instead of the cart.
                            if(MainApplication.userInfo.getMemberType().equals("1")||MainApplication.userInfo.getMemberType().equals("2")){
                                MyToast.showText("分享者和合伙人无法进行购物哦");
                            }else {
                                Intent shopingIntent = new Intent(getContext(), ShoppingCartActivity.class);
                                startActivity(shopingIntent);
                            }
                        }
                    } else if (position == 3) {
                        if (JumpLogin.getInstance().isLogin(GoodDetailActivity.this)) {
                            updatecollect();
                        }
                    } else if (position == 4) {
                        if (JumpLogin.getInstance().isLogin(GoodDetailActivity.this)) {
                            showShareDialog();
                        }
                    }
                }
            }
        });
    }

    // 初始化标签页，以及收藏和下架状态
    private void initData() {
        // Runs on every GOODS_INFO reply, so tabs, fragments and the dialog listener are recreated
        // each time the item reloads.
        onhasClickListener = new OnHasCusClickListenerImpl();
        tabs = new ArrayList<>();
        tabs.add("商品");
        tabs.add("详情");
        tabs.add("评价");
        fragments = new ArrayList<>();
        fragments.add(new GoodFragment());
        fragments.add(new DetailFragment());
        fragments.add(new EvaluateFragment());
        // Only the custom bar's favorite label (dzcollect_tv) changes here. Any value other than
        // "0" shows the favorited icon.
        if (goodInfoBean.getIsFavorite().equals("0")) {//未收藏
            Drawable drawable = getResources().getDrawable(R.mipmap.collection_gooddetail);
            // setCompoundDrawables uses the drawable's own bounds, so without this call the icon
            // would have zero size and not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            dzcollect_tv.setCompoundDrawables(null, drawable, null, null);
            dzcollect_tv.setText("收藏");
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.collection_gooddetail_n);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            dzcollect_tv.setCompoundDrawables(null, drawable, null, null);
            dzcollect_tv.setText("已收藏");
        }
        // Only "0" shows the off-shelf layer; any other value hides it.
        if (goodInfoBean.getIsSale().equals("0")) {//下架
            xiajia_layout.setVisibility(View.VISIBLE);
        } else {
            xiajia_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Always sends Status "1". The UPDATE_COLLECT reply calls getData, which reloads the item and
     * rebuilds the labels and menu from the server's state. Without a token, Token and UserId are
     * sent as empty strings.
     */
    private void updatecollect() {
        Map<String, String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        if (TextUtils.isEmpty(goodId)) {
            goodId = "3";
        }
        map.put("CollectId", goodId);
        map.put("Status", "1");
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(this, NetWorkAction.UPDATE_COLLECT, json).post();
    }

    /**
     * The reply is handled under GOODS_INFO in onSuccess, which starts the page build.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        if (TextUtils.isEmpty(goodId)) {
            goodId = "3";
        }
        map.put("GoodsId", goodId);
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(this, NetWorkAction.GOODS_INFO, json).post();
    }

    /**
     * Dereferences goodInfoBean; both callers check it for null first.
     */
    private void getGoodsselcet() {
        Map<String, String> map = new HashMap<>();
        map.put("GoodsNumber", goodInfoBean.getGoodsNumber());
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(GoodDetailActivity.this, NetWorkAction.GOODSSELECTS, json).post();
    }

    /**
     * The reply's first AboutUsBean supplies the service number for the call dialog.
     */
    private void getTel() {
        Map<String, String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(GoodDetailActivity.this, NetWorkAction.ABOUTUS, json).post();
    }

    /**
     * Second step of the customize chain; sent only after ISMEASURESAVE succeeds.
     */
    private void getSelfSearch(){
        Map<String,String> map=new HashMap<>();
        map.put("Token",MainApplication.tokenBean==null?"":MainApplication.tokenBean.getToken());
        map.put("UserId",MainApplication.tokenBean==null?"":MainApplication.tokenBean.getUserId());

        String json=JsonHelper.parserObject2Json(map);
        new OkHttpUtils(GoodDetailActivity.this, NetWorkAction.NEWSELFSEARCH,json).post();
    }

    /**
     * First step of the customize chain. Success continues with getSelfSearch; failure shows the
     * pending-appointment dialog.
     */
    private void getMeasureBefore(){
        Map<String,String> map=new HashMap<>();
        map.put("Token",MainApplication.tokenBean==null?"":MainApplication.tokenBean.getToken());
        map.put("UserId",MainApplication.tokenBean==null?"":MainApplication.tokenBean.getUserId());

        String json=JsonHelper.parserObject2Json(map);
        new OkHttpUtils(GoodDetailActivity.this, NetWorkAction.ISMEASURESAVE,json).post();
    }

    /**
     * 跳转到页面
     *
     * @param index
     */
    public static void setTabView(int index) {
        // Works on whichever instance last assigned the static vp, and throws NullPointerException
        // if no instance has run initView yet.
        vp.setCurrentItem(index);
    }

    private void initViewPager() {
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // initViewPager runs on every GOODS_INFO reply, so old listeners are cleared first;
        // otherwise a copy would be added on each reload.
        vp.clearOnPageChangeListeners();
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stops any playing video when the user changes tabs, so playback does not carry
                // over from the product tab.
                JZVideoPlayerStandard.releaseAllVideos();

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    private void initTabLayout() {
        tab_order_title.setTabMode(tabCount <= MOVABLE_COUNT ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        tab_order_title.setTabGravity(TabLayout.GRAVITY_FILL);
        // setupWithViewPager builds the tabs from the adapter's getPageTitle, so the adapter must
        // already be set.
        tab_order_title.setupWithViewPager(vp);
        tab_order_title.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custommade_b://我要分享
                // Needs login and an on-sale item. The two branches differ only in whether
                // selfPerson and selfTel are forwarded.
                if (JumpLogin.getInstance().isLogin(this) && goodInfoBean.getIsSale().equals("1")) {
                    if(!TextUtils.isEmpty(source)){
                        Intent intent = new Intent(getContext(), CustomMadeActivity.class);
                        intent.putExtra("cateId", goodInfoBean.getCateId());
                        intent.putExtra("goodId", goodInfoBean.getId());
                        intent.putExtra("goodNumber", goodInfoBean.getGoodsNumber());
                        intent.putExtra("selfPerson",selfPerson);
                        intent.putExtra("selfTel",selfTel);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getContext(), CustomMadeActivity.class);
                        intent.putExtra("cateId", goodInfoBean.getCateId());
                        intent.putExtra("goodId", goodInfoBean.getId());
                        intent.putExtra("goodNumber", goodInfoBean.getGoodsNumber());
                        startActivity(intent);
                    }

                }
                break;
            case R.id.dzgood_detail_dz_but://立即定制
                // Starts the chain ISMEASURESAVE → NEWSELFSEARCH → dialog or measuring screen; the
                // rest runs in the network callbacks.
                if (JumpLogin.getInstance().isLogin(this) && goodInfoBean.getIsSale().equals("1")) {
                    getMeasureBefore();
                }
                break;
            case R.id.dzgood_detail_custom_service_text:
            case R.id.good_detail_custom_service_text://客服
                if (JumpLogin.getInstance().isLogin(this)) {
                    getTel();
                }
                break;
            case R.id.dzgood_detail_collect_linear://收藏
                if (JumpLogin.getInstance().isLogin(this)) {
                    updatecollect();
                }
                break;
            // Despite the view name, this button opens the shopping cart.
            case R.id.good_detail_collect_linear://购物车
                if (JumpLogin.getInstance().isLogin(this)) {
                    startActivity(new Intent(getContext(), ShoppingCartActivity.class));
                }
                break;
            case R.id.good_detail_add_shopping_cart_but://加入购物车
                // The null check guards getGoodsselcet, which reads goodInfoBean.getGoodsNumber().
                if (JumpLogin.getInstance().isLogin(this) && goodInfoBean != null && goodInfoBean.getIsSale().equals("1")) {
                    actionType = "0";
                    getGoodsselcet();
                }
                break;
            case R.id.soon_but://立即购买
                if (JumpLogin.getInstance().isLogin(this) && goodInfoBean != null && goodInfoBean.getIsSale().equals("1")) {
                    actionType = "1";
                    getGoodsselcet();
                }
                break;
            case R.id.left_linear:
                finish();
                break;
            case R.id.more_linear:
                // titlePopup is null until the first GOODS_INFO reply, so the menu button does
                // nothing before then.
                if (JumpLogin.getInstance().isLogin(this) && titlePopup != null) {
                    titlePopup.show(v);
                }
                break;
        }
    }

    /**
     * The back key is always consumed (returns true): a press on any tab but the first goes to tab
     * 0, and only a press on tab 0 closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键：不在第一页时回到第一页，否则关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (vp.getCurrentItem() == 0) {
                finish();
            } else {
                vp.setCurrentItem(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the activity's fragments and tabs lists. Both hold three entries, and getPageTitle
     * indexes tabs with positions counted from fragments, so the two lists must stay the same
     * length.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position);
        }

    }

    /**
     * Listener for the dialog shown when NEWSELFSEARCH returns an existing size id. Confirm opens
     * VolumeBodyActivity with hasSelf "1"; cancel opens DzGoodsInfoActivity with selfId. Both
     * dismiss the shared dialog builder afterwards.
     */
    class OnHasCusClickListenerImpl implements DialogUtils.OnViewClickListener {

        @Override
        public void onConfirmClick() {
            Intent intent = new Intent(getContext(), VolumeBodyActivity.class);
            intent.putExtra("hasSelf", "1");
            intent.putExtra("goodBean", goodInfoBean);
            startActivity(intent);
            DialogUtils.getInstance().getBuilder().dismiss();
        }

        @Override
        public void onCancleClick() {
            Intent intent = new Intent(getContext(), DzGoodsInfoActivity.class);
            intent.putExtra("goodBean", goodInfoBean);
            intent.putExtra("selfId", selfId);
            startActivity(intent);
            DialogUtils.getInstance().getBuilder().dismiss();
        }
    }

    /**
     * Set in onCreate and attached to the dialog in the ABOUTUS branch. If Utils.canCall returns
     * false it returns before dismiss, so the dialog stays open.
     */
    class OnCusClickListenerImpl implements DialogUtils.OnMyViewClickListener {

        @SuppressLint("MissingPermission")
        @Override
        public void onConfirmClick() {
            // Dials kefutel as set by the last ABOUTUS reply, once CALL_PHONE is granted.
            if (!Utils.canCall(GoodDetailActivity.this)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + kefutel));
            startActivity(intent);
            DialogUtils.getInstance().getBuilder().dismiss();
        }
    }

    /**
     * Confirm handler for the dialog shown when ISMEASURESAVE fails; it opens the appointment
     * record list.
     */
    @Override
    public void onConfirmClick() {
        Intent intent=new Intent(this, AppointRecordActivity.class);
        startActivity(intent);
        DialogUtils.getInstance().getBuilder().dismiss();
    }

    @Override
    protected Activity getContext() {
        return super.getContext();
    }

    /**
     * The link combines goodId and the current user id, so MainApplication.userInfo must be set.
     * PicUrl is taken as a comma-separated list, and only its first entry is used: "a.jpg,b.jpg"
     * gives URL_ICON_ADDRESS + "a.jpg".
     */
    public void showShareDialog() {
        shareurl = MainApplication.URL_ADDRESS + "/web/goods/detail?id=" + goodId + "&shareuid=" + MainApplication.userInfo.getUserId();
        List<String> picUrls = new ArrayList<>();
        if (goodInfoBean.getPicUrl().contains(",")) {
            picUrls.addAll(Arrays.asList(goodInfoBean.getPicUrl().split(",")));
        } else {
            picUrls.add(goodInfoBean.getPicUrl());
        }
        sharePic = MainApplication.URL_ICON_ADDRESS + picUrls.get(0);
        sharePopupWindow.showAtLocation(linearPop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public String getGoodId() {
        return goodId;
    }

    /**
     * Returns the single loaded bean, which is null before the first GOODS_INFO reply.
     */
    public GoodInfoBean getGoodInfoBeanList() {
        return goodInfoBean;
    }


    /**
     * The reply type chooses the step. Some cases finish a chain (GOODS_INFO, GOODSSELECTS,
     * ABOUTUS, NEWSELFSEARCH), and others start the next request (UPDATE_COLLECT, ISMEASURESAVE).
     */
    @Override
    public void onSuccess(NetWorkAction mStatus, String json) {
        super.onSuccess(mStatus, json);
        switch (mStatus) {
            case GOODS_INFO:
                goodInfoBeanList = JsonHelper.parserJson2List(json, new TypeToken<ArrayList<GoodInfoBean>>() {
                }.getType());
                // Only the first element of the reply list is used as the current goods.
                goodInfoBean = goodInfoBeanList.get(0);
                // Page building is left to the handler's message 0 rather than done inline.
                handler.sendEmptyMessage(0);
                break;
            case GOODSSELECTS:
                goodSselect = JsonHelper.parserJson2Object(json, GoodSselect.class);
                handler.sendEmptyMessage(1);
                break;
            case UPDATE_COLLECT://收藏或取消收藏
                // Reloads the goods so the favorite state shown matches the server after the
                // change.
                getData();
                break;
            case ABOUTUS:
                ArrayList<AboutUsBean> aboutUsList = JsonHelper.parserJson2List(json, new TypeToken<ArrayList<AboutUsBean>>() {
                }.getType());
                // With a null or empty list no dialog opens, and kefutel keeps its previous value.
                if (aboutUsList != null && aboutUsList.size() > 0) {
                    AboutUsBean bean = aboutUsList.get(0);
                    kefutel = bean.getKefuTel();
                    DialogUtils.getInstance().setMyViewClickListener(onCusClickListener).showDialog(getContext(), "提示", "是否确定拨打客服电话" + kefutel);

                }
                break;
            case NEWSELFSEARCH://查询平台是否已有定制尺寸

                // Any non-empty reply other than "[]" must be a plain integer. For example "42"
                // gives selfId "42" and the dialog. Otherwise the user goes straight to measuring
                // with hasSelf "0".
                if(!TextUtils.isEmpty(json)&&!json.equals("[]")) {
                    selfId =""+ Integer.parseInt(json);
                    DialogUtils.getInstance().setOnViewClickListener(onhasClickListener).showTip2Dialog(getContext(), "e定提示", "平台已有您的定制尺寸，若有较大身型变化，建议您再次量体。", "预约量体", "立即下单");
                }else {

                    Intent intent = new Intent(getContext(), VolumeBodyActivity.class);
                    intent.putExtra("hasSelf", "0");
                    intent.putExtra("goodBean",goodInfoBean);
                    startActivity(intent);
                }

                break;
            case ISMEASURESAVE:
                // Success of the pre-check continues the chain to the size lookup.
                getSelfSearch();
                break;
        }
    }

    /**
     * For every type except ISMEASURESAVE, the reply text is shown as a toast. An ISMEASURESAVE
     * failure opens a dialog whose confirm leads to onConfirmClick above.
     */
    @Override
    public void onFail(NetWorkAction mStatus, String json) {
        super.onFail(mStatus, json);
        switch (mStatus) {
            case GOODS_INFO:
                MyToast.showText(json);
                break;
            case GOODSSELECTS:
                MyToast.showText(json);
                break;
            case UPDATE_COLLECT://收藏或取消收藏
                MyToast.showText(json);
                break;
            case ABOUTUS:
                MyToast.showText(json);
                break;
            case NEWSELFSEARCH:
                MyToast.showText(json);
                break;
            case ISMEASURESAVE:
                DialogUtils.getInstance().setMyViewClickListener(this).showTimeOutLoginDialog(this,"e定提示","您的预约还在进行中，请不要重复下单。","查看预约记录");
                break;
        }
    }

    /**
     * The popup is anchored to good_detail_bottom at the bottom centre. The animation slides the
     * add-to-cart button up from one parent height below into place over 200 ms, speeding up as it
     * goes.
     */
    private void showPop() {
        new GoodDetailAllPopView(GoodDetailActivity.this, goodInfoBean, goodSselect, actionType)
                .showAtLocation(good_detail_bottom, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        TranslateAnimation Animation1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        Animation1.setInterpolator(new AccelerateInterpolator());
        Animation1.setDuration(200);
        good_detail_add_shopping_cart_but.startAnimation(Animation1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the share SDK so it can finish its callback; then the share popup
        // is dismissed.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        sharePopupWindow.dismiss();//关闭分享弹窗
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the static vp back at this instance's pager in case another instance replaced it.
        // getData reloads the goods on every resume, so the page reflects changes made on other
        // screens.
        vp = (ViewPager) findViewById(R.id.vp);
        getData();
    }

}
