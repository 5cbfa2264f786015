/*
 * Shows a web page in a JavaScript-enabled progress web view, with its title and menu set by the
 * "flag" extra of the launching intent. onCreate finds the views. initData then reads the "url"
 * and "flag" extras and sets the title. For flags 2, 4, 5 and 7 it also shows a more icon whose
 * popup offers home or share, and initPopData adds the two popup items in the order the click
 * listener expects. The share fields are read only when a platform is picked, so for flag 2 the
 * news-info reply handled in onSuccess can still fill the title and content first.
 */
package com.belrolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.bean.GoodSayingContextBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.ShareUtils;
import com.belrolin.view.ActionItem;
import com.belrolin.view.ProgressWebView;
import com.belrolin.view.SharePopupWindow;
import com.belrolin.view.TitlePopup;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebviewActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private ProgressWebView progressWebView;//进度条
    private ImageView right_view;//标题右侧图标
    private LinearLayout right_layout;//标题右侧布局
    private TitlePopup titlePopup;//popup弹框

    /**
     * Holds the "flag" extra; onClick reads it again, so back from flag "2" goes to the list
     * screen instead of simply closing.
     */
    private String flag = "";// 标识是哪个按钮点击进来的事件

    /**
     * Set to the launch URL only when the share item is chosen, so every platform shares the page
     * this screen was opened with.
     */
    private String shareurl = "";// 分享链接
    private String shareContent = "";//分享内容
    private String shareTitle = "";	// 分享标题
    private String sharePic = "";//分享网络图片
    /**
     * Passed to ShareUtils next to sharePic; flags 4, 5 and 7 replace it with their own drawable,
     * and all other flags keep this default.
     */
    private int sharePicID = R.mipmap.head;//分享本地图片id
    private LinearLayout linearPop = null;

    private SharePopupWindow sharePopupWindow = null;

    /**
     * Parsed news-info reply; only its first element feeds the share title and content.
     */
    private List<GoodSayingContextBean> goodsList = null;


    /**
     * initView must run first, because initData and initPopData use the views and the popup it
     * creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
        initData();

        initPopData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        progressWebView = (ProgressWebView) findViewById(R.id.base_webview);
        // JavaScript is switched on for every page this screen loads.
        progressWebView.getSettings().setJavaScriptEnabled(true);
        right_view = (ImageView) findViewById(R.id.right_home);
        right_layout = (LinearLayout) findViewById(R.id.home_right_layout);
        // Created here so initData can attach its item listener and initPopData can add its items
        // before the popup is first shown.
        titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearPop = (LinearLayout) findViewById(R.id.linearPop);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        final Intent intent = getIntent();

        // May be null or empty; the check before loadUrl then skips loading any page.
        final String url = intent.getStringExtra("url");

        flag = intent.getStringExtra("flag");

        // Each branch sets a fixed title. Flags 2, 4, 5 and 7 also show the more icon and make its
        // layout clickable, and that is the only way the home/share popup opens. A flag outside
        // these branches leaves the title as the layout has it.
        if (flag.equals("0")) {
            title_text_name.setText("用户协议");
        } else if (flag.equals("1")) {
            title_text_name.setText("关于我们");
        } else if (flag.equals("2")) {
            title_text_name.setText("美好说详情");

            right_view.setVisibility(View.VISIBLE);
            right_view.setImageResource(R.mipmap.more);
            right_layout.setOnClickListener(this);
            // Flag 2 takes its share title and content from the server: the news id is sent now,
            // and onSuccess fills both in when the reply arrives; until then they stay empty.
            String newsId = getIntent().getStringExtra("id");
            // Network image for the share; other flags leave it empty and rely on sharePicID.
            sharePic = getIntent().getStringExtra("sharePic");
            initData(newsId);

        } else if (flag.equals("3")) {
            title_text_name.setText("优势叙述");
        }else if (flag.equals("4")){
            title_text_name.setText("定制流程");

            right_view.setVisibility(View.VISIBLE);
            right_view.setImageResource(R.mipmap.more);
            right_layout.setOnClickListener(this);
            shareTitle = "e定 男士私服高端定制";
            shareContent = "定制专属你的精彩，需要几步？进入了解";
            sharePicID = R.drawable.share_lc;
        } else if (flag.equals("5")){
            title_text_name.setText("合伙人招募");

            right_view.setVisibility(View.VISIBLE);
            right_view.setImageResource(R.mipmap.more);
            right_layout.setOnClickListener(this);
            shareTitle = "e定 私人高级定制创业平台";
            shareContent = "稳定输出优质的供应链、产品链、服务链的闭环生态链，实现线上线下交互";
            sharePicID = R.drawable.share_hh;
        } else if (flag.equals("6")){

            // Flag 6 sets no fixed title. After each page finishes loading, the heading is
            // replaced by the page's document title, and an empty title leaves the previous text.
            progressWebView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    String title = view.getTitle();
                    if(!TextUtils.isEmpty(title)){
                        title_text_name.setText(title);
                    }


                }

            });
        }else if(flag.equals("7")){
            title_text_name.setText("当季最in");

            right_view.setVisibility(View.VISIBLE);
            right_view.setImageResource(R.mipmap.more);
            right_layout.setOnClickListener(this);
            shareTitle = "当季最 in，一定美好";
            shareContent = "e定美好定期推出当季最应季商品及搭配，一起了解一下";
            sharePicID = R.drawable.share_hh;
        }
        // The menu's word shows with its icon.
        findViewById(R.id.right_text).setVisibility(right_view.getVisibility());
        // Back is wired for every flag; onClick handles the flag-2 case.
        title_left_layout.setOnClickListener(this);


        // loadUrl runs after the flag-6 WebViewClient is installed, so the first page also reports
        // its title.
        if (!TextUtils.isEmpty(url))
            progressWebView.loadUrl(url);

        //弹出框
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                // Positions follow the order of addAction in initPopData: 0 is home, 1 is share.
                if (position == 0) {
                    // Home opens MainActivity and closes this screen.
                    Intent intent = new Intent(getContext(),MainActivity.class);
                    startActivity(intent);
                    finish();
                } else if (position == 1) {
                    // Shares the launch URL together with whatever title and content are current
                    // at this moment.
                    shareurl = url;
                    showShareDialog();
                }
            }
        });

        //分享
        sharePopupWindow = new SharePopupWindow(getContext());
        // Each callback shares the same fields to one platform: the friends item to WeChat
        // moments, wechat to a WeChat chat, QQ to Qzone and Weibo to Sina Weibo. The int argument
        // is not used.
        sharePopupWindow.setOnItemClickListener(new SharePopupWindow.OnItemClickListener() {
            @Override
            public void onItemFriendClick(int flag) {
                ShareUtils.shareWeb(WebviewActivity.this, shareurl, shareTitle, shareContent, sharePic, sharePicID, SHARE_MEDIA.WEIXIN_CIRCLE);
            }

            @Override
            public void onItemWechatClick(int flag) {
                ShareUtils.shareWeb(WebviewActivity.this, shareurl, shareTitle, shareContent, sharePic, sharePicID, SHARE_MEDIA.WEIXIN);
            }

            @Override
            public void onItemQQClick(int flag) {
                ShareUtils.shareWeb(WebviewActivity.this, shareurl, shareTitle, shareContent, sharePic, sharePicID, SHARE_MEDIA.QZONE);
            }

            @Override
            public void onItemWeiboClick(int flag) {
                ShareUtils.shareWeb(WebviewActivity.this, shareurl, shareTitle, shareContent, sharePic, sharePicID, SHARE_MEDIA.SINA);
            }
        });
    }

    /**
     * 初始化popup框
     */
    private void initPopData() {
        // Order matters: the popup listener maps position 0 to home and position 1 to share.
        titlePopup.addAction(new ActionItem(this, "首页", R.mipmap.home));
        titlePopup.addAction(new ActionItem(this, "分享", R.mipmap.good_share));
    }

    public void showShareDialog() {
        // Anchored on linearPop at the bottom centre with no offset.
        sharePopupWindow.showAtLocation(linearPop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }



    /**
     * 获取资讯详情，用于分享的标题和内容
     * @param msgId
     */
    private void initData(String msgId){

        Map<String,String> params = new HashMap<>();

        // The request body is a one-field JSON object keyed MsgId.
        params.put("MsgId",msgId);

        String jsons = JsonHelper.parserObject2Json(params);

        // The reply comes back through onSuccess or onFail under GETNEWSINFO.
        new OkHttpUtils(this, NetWorkAction.GETNEWSINFO,jsons).post();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_right_layout:
                titlePopup.show(v);
                break;

            case R.id.title_left_layout:
                // From the good-saying detail (flag 2), back reopens NewGoodSayListActivity before
                // closing; other flags just close.
                if (flag.equals("2")){
                    Intent intent = new Intent(getContext(), NewGoodSayListActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    finish();
                }


                break;


        }
    }


    @Override
    public void onSuccess(NetWorkAction action, String result) {
        super.onSuccess(action, result);
        switch (action){
            case GETNEWSINFO:
                // Parses the reply as a list. A null or empty list, or a null first element, keeps
                // the previous share title and content, which start empty for flag 2.
                goodsList = JsonHelper.parserJson2List(result, new TypeToken<List<GoodSayingContextBean>>() {}.getType());
                if (goodsList != null && !goodsList.isEmpty() && goodsList.get(0) != null) {
                    shareContent = goodsList.get(0).getContent();
                    shareTitle = goodsList.get(0).getTitle();
                }

                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String message) {
        super.onFail(action, message);

        // A failed request, including the news-info fetch, only shows the message; the share
        // fields stay unchanged.
        MyToast.showText(message);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result of a share flow to the Umeng social SDK, then closes the share popup
        // whatever the outcome.
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
        sharePopupWindow.dismiss();


    }



}
