/*
 * Shows the signed-in user's own profile: nickname, signature and avatar from the cached user
 * info, a follower count, and a paged list of that user's shows loaded over the network. onResume
 * resets the page counter and the shared list, then getData posts a PERSONSHOW request. onSuccess
 * appends the returned shows to alllist, builds each show's image list and starts frame extraction
 * for videos, then signals the handler, which builds the adapter (what 1) or refreshes it (what 0)
 * on the main thread. Pulling up at the end of the scroll view loads the next page, and deleting a
 * show clears the list and reloads from page 1.
 */
package com.belrolin.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.person.FunsActivity;
import com.belrolin.activity.person.UploadShowActivity;
import com.belrolin.adapter.OtherShowAdapter;
import com.belrolin.bean.PersonShowBean;
import com.belrolin.bean.ShowlistBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.BitmapHelp;
import com.belrolin.utils.ImageUtils;
import com.belrolin.utils.ListViewHeigh;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.ShareUtils;
import com.belrolin.utils.Utils;
import com.belrolin.view.ActionItem;
import com.belrolin.view.SharePopupWindow;
import com.belrolin.view.TitlePopup;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 操作类型:个人主页
 */

public class HomePageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Every show loaded so far, across pages. The handler, the row listeners (which index into it
     * by position) and DownloadTask on a background thread all read it. A copy-on-write list lets
     * DownloadTask iterate a snapshot without a concurrent-modification error while the main
     * thread clears or appends.
     */
    private CopyOnWriteArrayList<ShowlistBean> alllist = new CopyOnWriteArrayList<>();
    private TextView nickName_tv, sign_tv, uploadshow_tv, funs_tv, fun_number_tv;
    private ImageView head_url_iv, left_title_iv, right_title_iv;
    private Button follow_btn;
    private ListView listView;
    /**
     * Next page index to request. It is reset to 1 in onResume and after a delete, and incremented
     * only when a response contains at least one result.
     */
    private int page = 1;
    private LinearLayout no_list, linearPop = null;
    private OtherShowAdapter otherShowAdapter;
    private TitlePopup titlePopup;
    private SharePopupWindow sharePopupWindow = null;
    private PullToRefreshScrollView home_show_list = null;
    /**
     * Built only when the share item of the title popup is chosen; shareContent and sharePic are
     * filled in initData.
     */
    private String shareUrl = "";
    private String shareContent = "";
    private String sharePic ="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_homepage_activity);
        Utils.addToStack(this);
        // initView must run first, because initData writes to the views and sets a listener on
        // titlePopup, and initPopData adds items to that same popup.
        initView();
        initData();
        initPopData();
    }


    /**
     * Created during construction on the main thread, so messages sent from onSuccess or from
     * DownloadTask's background thread are handled on the main looper, where adapter and view
     * changes are allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by DownloadTask once for each video frame it sets; this pushes the list
                // into the existing adapter so the new bitmaps appear.
                case 0:
                    if (otherShowAdapter != null) {
                        otherShowAdapter.setUpdata(alllist);
                    }
                    break;
                // Sent after every non-empty page. It builds a fresh adapter over the whole list
                // each time, then calls ListViewHeigh.setListViewHeightBasedOnChildren on the
                // list, which sits inside the pull-to-refresh scroll view.
                case 1:
                    if (alllist != null && alllist.size() > 0) {
                        no_list.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        otherShowAdapter = new OtherShowAdapter(getContext(), alllist, true);
                        listView.setAdapter(otherShowAdapter);
                        ListViewHeigh.setListViewHeightBasedOnChildren(listView);
                        otherShowAdapter.setItemOnClickerListener(new OtherShowAdapter.OnItemOnClickerListener() {
                            @Override
                            public void itemClick(View v) {
                                // The adapter stores the row position as the clicked view's tag. A
                                // click on the status_pass view deletes the show at that position
                                // by its id.
                                int postion = (int) v.getTag();
                                switch (v.getId()) {
                                    case R.id.status_pass:
                                        deleteShow(alllist.get(postion).getId());
                                        break;
                                }
                            }
                        });
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(HomePageActivity.this, BuyerShowActivity.class);
                                // Opens the show detail screen, passing the id of the tapped row
                                // taken from alllist.
                                intent.putExtra("id", alllist.get(position).getId());
                                startActivity(intent);

                            }
                        });
                    } else {
                        // An empty list hides the ListView and shows the no_list placeholder
                        // instead.
                        no_list.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Requests one page of 5 shows for the current page. UserId and Token fall back to empty
     * strings when no token is cached, and the reply comes back through onSuccess or onFail under
     * PERSONSHOW.
     */
    private void getData() {
        Map<String, String> requestparam = new HashMap<>();
        requestparam.put("PageIndex", page + "");
        requestparam.put("PageSize", "5");
        requestparam.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        requestparam.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        String params = JsonHelper.parserObject2Json(requestparam);
        new OkHttpUtils(this, NetWorkAction.PERSONSHOW, params).post();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // userInfo is read without a null check, so it must already be set (LoginActivity sets it
        // after USERINFO) before this screen opens.
        nickName_tv.setText(MainApplication.userInfo.getNickName());
        // An empty signature displays placeholder text but leaves the shared description empty.
        if (TextUtils.isEmpty(MainApplication.userInfo.getPersonSign())) {
            sign_tv.setText("暂无签名");
            shareContent = "";
        } else {
            sign_tv.setText(MainApplication.userInfo.getPersonSign());
            shareContent = MainApplication.userInfo.getPersonSign();
        }
        // sharePic gets the icon base address only when a head picture exists. The avatar load
        // below always prefixes the base address, even when the picture path is empty.
        if (TextUtils.isEmpty(MainApplication.userInfo.getHeadPicUrl())) {
            sharePic = "";
        } else {
            sharePic = MainApplication.URL_ICON_ADDRESS + MainApplication.userInfo.getHeadPicUrl() ;
        }
        ImageUtils.setHeadImageView(this, MainApplication.URL_ICON_ADDRESS + MainApplication.userInfo.getHeadPicUrl(), head_url_iv, 360);
        // Only pull-from-end is enabled, so the pull-down callback stays empty and the gesture can
        // only page forward.
        home_show_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//目前底部小箭头向上
        home_show_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // page was already advanced by the last successful load, so this fetches the
                // following page. onSuccess and onFail both stop the refresh indicator afterwards.
                getData();
            }
        });
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                // Positions follow the order of items added in initPopData: 0 goes to MainActivity
                // and closes this screen, and 1 builds the share URL and opens the share window.
                if (position == 0) {
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                } else if (position == 1) {
                    String user_id = MainApplication.tokenBean == null? "" : MainApplication.tokenBean.getUserId();
                    // For example, user id 42 gives URL_ADDRESS followed by
                    // "/web/home/buyshowindex?uid=42"; without a token the uid parameter is empty.
                    shareUrl = MainApplication.URL_ADDRESS + "/web/home/buyshowindex?uid=" + user_id;
                    showShareDialog();
                }
            }
        });
    }

    /**
     * The order of these two calls fixes the positions checked in the popup listener.
     */
    private void initPopData() {
        titlePopup.addAction(new ActionItem(this, "首页", R.mipmap.home));
        titlePopup.addAction(new ActionItem(this, "分享", R.mipmap.good_share));
    }


    private void initView() {
        titlePopup = new TitlePopup(this, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        nickName_tv = (TextView) findViewById(R.id.personal_name_tv);
        sign_tv = (TextView) findViewById(R.id.personal_sign_tv);
        fun_number_tv = (TextView) findViewById(R.id.funs_number_tv);
        left_title_iv = (ImageView) findViewById(R.id.title_left_iv);
        left_title_iv.setImageResource(R.mipmap.icon_back);
        right_title_iv = (ImageView) findViewById(R.id.title_right_iv);
        right_title_iv.setImageResource(R.mipmap.icon_more);
        head_url_iv = (ImageView) findViewById(R.id.personal_head_iv);
        follow_btn = (Button) findViewById(R.id.follow_btn);
        listView = (ListView) findViewById(R.id.person_show_list);
        uploadshow_tv = (TextView) findViewById(R.id.uploadshow_tv);
        funs_tv = (TextView) findViewById(R.id.funs);
        no_list = (LinearLayout) findViewById(R.id.no_list);
        home_show_list = (PullToRefreshScrollView) findViewById(R.id.home_show_list);
        left_title_iv.setOnClickListener(this);
        right_title_iv.setOnClickListener(this);
        // On the user's own page the follow button is hidden and the upload entry is shown.
        follow_btn.setVisibility(View.GONE);
        uploadshow_tv.setVisibility(View.VISIBLE);
        uploadshow_tv.setOnClickListener(this);
        funs_tv.setOnClickListener(this);
        fun_number_tv.setOnClickListener(this);
        linearPop = (LinearLayout) findViewById(R.id.linearPop);
        sharePopupWindow = new SharePopupWindow(getContext());
        // All four targets pass the same URL, title, content, picture and R.mipmap.head resource
        // to ShareUtils.shareWeb; only the SHARE_MEDIA constant differs.
        sharePopupWindow.setOnItemClickListener(new SharePopupWindow.OnItemClickListener() {
            @Override
            public void onItemFriendClick(int position) {
                ShareUtils.shareWeb(HomePageActivity.this,shareUrl ,
                        MainApplication.userInfo.getNickName() + "的e定空间",
                        shareContent,sharePic,
                        R.mipmap.head, SHARE_MEDIA.WEIXIN_CIRCLE);
            }

            @Override
            public void onItemWechatClick(int position) {
                ShareUtils.shareWeb(HomePageActivity.this,shareUrl,
                        MainApplication.userInfo.getNickName() + "的e定空间",
                        shareContent,sharePic,
                        R.mipmap.head, SHARE_MEDIA.WEIXIN);
            }

            @Override
            public void onItemQQClick(int position) {
                ShareUtils.shareWeb(HomePageActivity.this,shareUrl,
                        MainApplication.userInfo.getNickName() + "的e定空间",
                        shareContent,sharePic,
                        R.mipmap.head, SHARE_MEDIA.QZONE);
            }

            @Override
            public void onItemWeiboClick(int position) {
                ShareUtils.shareWeb(HomePageActivity.this,shareUrl,
                        MainApplication.userInfo.getNickName() + "的e定空间",
                        shareContent,sharePic,
                        R.mipmap.head, SHARE_MEDIA.SINA);
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.funs:
            case R.id.funs_number_tv:
                // Both the follower label and the count open FunsActivity for the current user's
                // id with flag "0".
                Intent intent = new Intent(this, FunsActivity.class);
                intent.putExtra("followId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
                intent.putExtra("flag", "0");
                startActivity(intent);
                break;
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.title_right_iv:
                titlePopup.show(v);
                break;
            case R.id.uploadshow_tv:
                Intent uploadIntent = new Intent(this, UploadShowActivity.class);
                startActivity(uploadIntent);
                break;
        }
    }


    /**
     * Posts SHOWDEL with the token, user id and show id. On success, onSuccess clears the list and
     * reloads from page 1.
     */
    private void deleteShow(String id) {
        Map<String, String> requestparam = new HashMap<>();
        requestparam.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        requestparam.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        requestparam.put("Id", id);
        String params = JsonHelper.parserObject2Json(requestparam);
        new OkHttpUtils(this, NetWorkAction.SHOWDEL, params).post();
    }

    @Override
    public void onSuccess(NetWorkAction netWorkAction, String response) {
        switch (netWorkAction) {
            case PERSONSHOW:
                // The response is parsed as a list of PersonShowBean, and only its first element
                // is used.
                Type type = new TypeToken<ArrayList<PersonShowBean>>() {
                }.getType();
                final List<PersonShowBean> list = new Gson().fromJson(response, type);
                List<PersonShowBean> OtherDetailList = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    // The follower count is set through runOnUiThread, so the view is touched on
                    // the main thread whatever thread delivers onSuccess.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fun_number_tv.setText(list.get(0).getFollows());
                        }
                    });

                    List<ShowlistBean> showlist = list.get(0).getShowlist();
                    // The same bean objects are appended first, so the image lists and bitmaps set
                    // on them afterwards are visible through alllist.
                    alllist.addAll(showlist);
                    for (ShowlistBean showlistBean : showlist) {
                        List<LocalMedia> selectList = new ArrayList<>();
                        // ShowImg holds comma-separated relative paths. For example, "a.jpg,b.jpg"
                        // yields two LocalMedia whose paths are URL_ICON_ADDRESS plus each name.
                        // An empty ShowImg still yields one entry holding only the base address.
                        for (String url : showlistBean.getShowImg().split(",")) {
                            String imageUrl = MainApplication.URL_ICON_ADDRESS + url;
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(imageUrl);
                            localMedia.setCompressPath(imageUrl);
                            localMedia.setCutPath(imageUrl);
                            localMedia.setCutPath(imageUrl);
                            selectList.add(localMedia);
                        }
                        showlistBean.setShowImgList(selectList);
                        // getShowMv must be non-null here. Each show that has a video starts its
                        // own DownloadTask, and each task walks the whole list.
                        if (!showlistBean.getShowMv().equals("")) {
                            String videoUrl = showlistBean.getShowMv() ;
                            showlistBean.setShowMv(videoUrl);
                            //异步加载视频第一帧的bitmap
                            DownloadTask downloadTask = new DownloadTask();
                            downloadTask.execute();
                        }
                    }

                    // The handler processes this later on the main loop, so page is already
                    // incremented when the adapter is rebuilt.
                    handler.sendEmptyMessage(1);
                    page++;
                }
                break;
            case SHOWDEL:
                // After a delete, the list and adapter are emptied and reloaded from page 1, so
                // positions stay consistent with the server.
                alllist.clear();
                if (otherShowAdapter != null) {
                    otherShowAdapter.setUpdata(alllist);
                }
                page = 1;
                getData();
                break;
        }
        // Runs for every action, stopping the pull-to-refresh indicator even for responses with no
        // rows.
        home_show_list.onRefreshComplete();
    }

    @Override
    public void onFail(NetWorkAction netWorkAction, String msg) {
        switch (netWorkAction) {
            case SHOWDEL:
                MyToast.showText(msg);
                break;
            case OTHERSHOW:
                MyToast.showText(msg);
                break;
        }
        home_show_list.onRefreshComplete();
    }


    /**
     * Runs off the main thread. For every show with a video URL it stores a frame from
     * BitmapHelp.getLocalVideoBitmap on the bean and signals what 0. The Integer parameters are
     * ignored.
     */
    public class DownloadTask extends AsyncTask<Integer, Integer, String> {
        @Override
        protected String doInBackground(Integer... params) {
            for (ShowlistBean showlistBean : alllist) {
                String mediaUrl = showlistBean.getShowMv();
                if (!mediaUrl.equals("")) {
                    Bitmap bitmap = BitmapHelp.getLocalVideoBitmap(mediaUrl);
                    showlistBean.setBitmap(bitmap);
                    handler.sendEmptyMessage(0);
                }
            }
            cancel(true);
            return null;
        }
    }

    public void showShareDialog() {
        // Anchored to linearPop and shown at the bottom, centred horizontally.
        sharePopupWindow.showAtLocation(linearPop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK receives the activity result so it can finish its share flow; the share
        // window is then closed.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        sharePopupWindow.dismiss();
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, including the first after onCreate, so the list is
        // reloaded from page 1 each time. The adapter is given the emptied list before the request
        // goes out.
        super.onResume();
        page = 1 ;
        alllist.clear();
        if (otherShowAdapter != null) {
            otherShowAdapter.setUpdata(alllist);
        }
        getData();
    }


}
