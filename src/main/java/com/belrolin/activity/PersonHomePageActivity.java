/*
 * Shows another user's home page. The nickname and head image come from the launching intent. The
 * follower count, follow state, signature and a paged list of that user's shows come from
 * OTHERSHOW requests, whose results return in onSuccess or onFail. A good page is appended to
 * alllist, and the handler then rebuilds or refreshes the list adapter on the UI thread. Follow
 * and collect requests clear the list on success and reload from page one, as onResume does. Video
 * thumbnails are filled in by a background DownloadTask that shares alllist with the UI thread.
 */
package com.belrolin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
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

public class PersonHomePageActivity extends BaseActivity implements View.OnClickListener {

    private TextView nickName_tv, sign_tv, fun_number_tv;
    private ImageView head_url_iv, left_title_iv, right_title_iv;
    /**
     * Every loaded show across all fetched pages, in fetch order. It is copy-on-write because
     * DownloadTask iterates it off the UI thread while onResume or a reload may clear it, and each
     * iteration works on a snapshot instead of throwing.
     */
    private CopyOnWriteArrayList<ShowlistBean> alllist = new CopyOnWriteArrayList<>();
    private ListView listView;
    private OtherShowAdapter otherShowAdapter;
    private String nickName = "";
    private String userId = "";
    private String headUrl = "";
    /**
     * Index of the next page getData requests; it is reset to 1 before each full reload and
     * advanced only after a non-empty page arrives.
     */
    private int page = 1;
    private PullToRefreshScrollView home_show_list = null;
    private LinearLayout no_list;
    private TitlePopup titlePopup;
    private Button follow_btn;
    private TextView funs_tv;
    private LinearLayout linearPop = null;

    private SharePopupWindow sharePopupWindow = null;
    /**
     * Stays empty until the popup's share item sets it; the share callbacks read it at click time.
     */
    private String shareUrl = "";

    /**
     * Set from the user's signature when a page loads, and empty when there is none.
     */
    private String shareContent = "";
    private String sharePic = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.personal_homepage_activity);
        // Views must be found first because initData and initPopData use them; the first page
        // request is left to onResume, which runs after onCreate.
        initView();
        initData();
        initPopData();
    }

    /**
     * Requests one page of five shows of the viewed user at the current page index, so page 2 asks
     * for the sixth to tenth shows. When nobody is logged in, UserId and Token go out as empty
     * strings. The reply arrives in onSuccess or onFail under OTHERSHOW.
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("OthersId", userId);
        map.put("PageIndex", page + "");
        map.put("PageSize", "5");
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        String str = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(this, NetWorkAction.OTHERSHOW, str).post();
    }

    /**
     * Toggles following the viewed user on the server. The button text follows the IsFollow value
     * from the reload that onSuccess starts, not this call.
     */
    private void updateFocus(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("FocusId", id);
        String str = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(this, NetWorkAction.UPDATE_FOCUS, str).post();
    }

    private void initData() {
        // userId read here is what every later request and the share link are built from.
        nickName = getIntent().getStringExtra("nickName");
        headUrl = getIntent().getStringExtra("headUrl");
        userId = getIntent().getStringExtra("userId");
        nickName_tv.setText(nickName);

        // The share picture stays empty when there is no head path, so a share never gets a bare
        // base address; the head view below still loads with the prefix.
        if (TextUtils.isEmpty(headUrl)) {
            sharePic = "";
        }else{
            sharePic=MainApplication.URL_ICON_ADDRESS + headUrl;
        }

        ImageUtils.setHeadImageView(getContext(), MainApplication.URL_ICON_ADDRESS + headUrl, head_url_iv, 0);
        // Only pulling up at the end loads more, so each pull appends the next page; the pull-down
        // callback does nothing.
        home_show_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        home_show_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 下拉刷新
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }
        });
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

            @Override
            public void onItemClick(ActionItem item, int position) {
                // Positions follow the order initPopData adds items: 0 is home, 1 is share.
                if (position == 0) {
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                } else if (position == 1) {

                    // The link is built from the viewed user's id before the dialog opens, so the
                    // platform callbacks pick it up.
                    shareUrl = MainApplication.URL_ADDRESS + "/web/home/buyshowindex?uid=" + userId;
                    showShareDialog();

                }
            }
        });
    }

    /**
     * Adds the two popup items in order; their positions are what the item listener in initData
     * branches on.
     */
    private void initPopData() {
        titlePopup.addAction(new ActionItem(this, "首页", R.mipmap.home));
        titlePopup.addAction(new ActionItem(this, "分享", R.mipmap.good_share));
    }

    private void initView() {
        titlePopup = new TitlePopup(this, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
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
        funs_tv = (TextView) findViewById(R.id.funs);
        no_list = (LinearLayout) findViewById(R.id.no_list);
        home_show_list = (PullToRefreshScrollView) findViewById(R.id.home_show_list);

        left_title_iv.setOnClickListener(this);
        right_title_iv.setOnClickListener(this);
        follow_btn.setOnClickListener(this);
        funs_tv.setOnClickListener(this);
        fun_number_tv.setOnClickListener(this);

        linearPop = (LinearLayout) findViewById(R.id.linearPop);
        sharePopupWindow = new SharePopupWindow(getContext());
        // Each platform shares the same page link, a title built from the nickname, the signature
        // text, the head picture and the bundled head icon; only the target platform differs.
        sharePopupWindow.setOnItemClickListener(new SharePopupWindow.OnItemClickListener() {
            @Override
            public void onItemFriendClick(int id) {
                ShareUtils.shareWeb(PersonHomePageActivity.this, shareUrl, nickName + "的e定空间", shareContent, sharePic, R.mipmap.head, SHARE_MEDIA.WEIXIN_CIRCLE);
            }

            @Override
            public void onItemWechatClick(int id) {
                ShareUtils.shareWeb(PersonHomePageActivity.this, shareUrl, nickName + "的e定空间", shareContent, sharePic, R.mipmap.head, SHARE_MEDIA.WEIXIN);
            }

            @Override
            public void onItemQQClick(int id) {
                ShareUtils.shareWeb(PersonHomePageActivity.this, shareUrl, nickName + "的e定空间", shareContent, sharePic, R.mipmap.head, SHARE_MEDIA.QZONE);
            }

            @Override
            public void onItemWeiboClick(int id) {
                ShareUtils.shareWeb(PersonHomePageActivity.this, shareUrl, nickName + "的e定空间", shareContent, sharePic, R.mipmap.head, SHARE_MEDIA.SINA);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.title_right_iv:
                titlePopup.show(v);
                break;
            case R.id.follow_btn:
                updateFocus(userId);
                break;
            case R.id.funs:
            // Both the label and the number open the follower list of the viewed user, with flag
            // "1".
            case R.id.funs_number_tv:
                Intent intent = new Intent(PersonHomePageActivity.this, FunsActivity.class);
                intent.putExtra("followId", userId);
                intent.putExtra("flag", "1");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //分享弹窗
    public void showShareDialog() {

        // Anchors the share popup to the bottom center of linearPop.
        sharePopupWindow.showAtLocation(linearPop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Asks the server to change the collect state of one show with Status "0". The id comes from
     * the row tapped in the adapter, and success reloads the list from page one.
     */
    private void updateCollect(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("CollectId", id);
        map.put("Status", 0 + "");
        String str = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(this, NetWorkAction.UPDATE_COLLECT, str).post();
    }

    @Override
    public void onSuccess(NetWorkAction netWorkAction, String str) {
        switch (netWorkAction) {
            case OTHERSHOW:
                // The body is parsed as a JSON array, but only its first element is used; it
                // carries the viewed user's profile and this page's shows. A null or empty array
                // changes nothing and leaves page as is, so the next pull asks for the same page
                // again.
                Type type = new TypeToken<ArrayList<PersonShowBean>>() {
                }.getType();
                Gson gson = new Gson();
                List<PersonShowBean> personShowBeenTmp = gson.fromJson(str, type);
                List<PersonShowBean> personShowBeen = new ArrayList<>();
                if (personShowBeenTmp != null && personShowBeenTmp.size()>0) {
                    personShowBeen.addAll(personShowBeenTmp);
                    PersonShowBean.User user = personShowBeen.get(0).getUser();
                    // runOnUiThread runs the profile updates at once when already on the UI thread
                    // and posts them otherwise; shareContent is set in the same block.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fun_number_tv.setText(user.getFollows());
                            // IsFollow "1" means the current user already follows, so the button
                            // offers to unfollow.
                            if (user.getIsFollow().equals("1")) {
                                follow_btn.setText("取消关注");
                            } else {
                                follow_btn.setText("关注Ta");
                            }

                            if (TextUtils.isEmpty(user.getPersonSign())){
                                sign_tv.setText("暂无签名");
                                shareContent= "";
                            }else{
                                sign_tv.setText(user.getPersonSign());
                                shareContent= user.getPersonSign();
                            }

                        }
                    });
                    List<ShowlistBean> showlist = personShowBeen.get(0).getShowlist();
                    ShowlistBean showlistBean;
                    boolean hasMv = false;
                    for (int i = 0; i < showlist.size(); i++) {
                        showlistBean = showlist.get(i);
                        List<LocalMedia> listTmp = new ArrayList<>();
                        // ShowImg is a comma-separated list of relative image paths. Each becomes
                        // a LocalMedia whose path, compressed path and cut path all hold the full
                        // address, so "a.jpg,b.jpg" gives two entries, each prefixed by
                        // URL_ICON_ADDRESS.
                        String[] strArr = showlistBean.getShowImg().split(",");

                        for (String aStrArr : strArr) {
                            String path = MainApplication.URL_ICON_ADDRESS + aStrArr;
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(path);
                            localMedia.setCompressPath(path);
                            localMedia.setCutPath(path);
                            localMedia.setCutPath(path);
                            listTmp.add(localMedia);
                        }
                        showlistBean.setShowImgList(listTmp);
                        // ShowMv must not be null; an empty string means the show has no video.
                        // A page with any video starts one DownloadTask once the page is appended,
                        // and it walks the whole alllist.
                        if (!showlistBean.getShowMv().equals("")) {
                            showlistBean.setShowMv(showlistBean.getShowMv());
                            hasMv = true;
                        }
                    }
                    // Message 1 is queued before 0, so the handler builds the adapter before the
                    // refresh for it arrives.
                    alllist.addAll(showlist);
                    handler.sendEmptyMessage(1);
                    handler.sendEmptyMessage(0);
                    if (hasMv) {
                        // The thumbnail task starts only after the page is in alllist, since it
                        // reads alllist rather than this page.
                        new DownloadTask().execute();
                    }
                    page++;
                }
                break;
            // A follow change alters the follower count and button text, so the whole list is
            // reloaded from page one instead of patched.
            case UPDATE_FOCUS:
                alllist.clear();
                page = 1;
                getData();
                break;
            case UPDATE_COLLECT:
                alllist.clear();
                page = 1;
                getData();
                break;
        }
        // Runs for every action, so a pull-up spinner stops even when the reply is for a follow or
        // collect request.
        home_show_list.onRefreshComplete();
    }

    @Override
    public void onFail(NetWorkAction netWorkAction, String str) {
        // Every failure only shows the returned message; the list and page index stay as they
        // were.
        switch (netWorkAction) {
            case OTHERSHOW:
                MyToast.showText(str);
                break;
            case UPDATE_FOCUS:
                MyToast.showText(str);
                break;
            case UPDATE_COLLECT:
                MyToast.showText(str);
                break;
        }
        home_show_list.onRefreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result of a platform share screen to the UMeng share API so the share can
        // finish, then closes the share popup.
        UMShareAPI.get(PersonHomePageActivity.this).onActivityResult(requestCode, resultCode, data);
        sharePopupWindow.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen drops all loaded shows, shows the empty list in any existing
        // adapter and requests page one again. This is also the first load after onCreate.
        alllist.clear();
        if (otherShowAdapter != null) {
            otherShowAdapter.setUpdata(alllist);
        }
        page = 1;
        getData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, closes the screen and is reported as handled.
        finish();
        return true;
    }

    /**
     * Built without a looper argument, so it uses the looper of the thread creating the activity,
     * the main thread; DownloadTask reaches the views through it from the background. Message 0
     * refreshes the adapter's data and message 1 rebuilds the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (otherShowAdapter != null) {
                        otherShowAdapter.setUpdata(alllist);
                    }
                    break;
                case 1:
                    if (alllist != null && alllist.size() > 0) {
                        no_list.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                        // A new adapter is made for every page. The list height is recomputed from
                        // its rows because the list sits inside a scroll view.
                        otherShowAdapter = new OtherShowAdapter(getContext(), alllist, false);
                        listView.setAdapter(otherShowAdapter);
                        ListViewHeigh.setListViewHeightBasedOnChildren(listView);
                        otherShowAdapter.setItemOnClickerListener(new OtherShowAdapter.OnItemOnClickerListener() {
                            @Override
                            public void itemClick(View v) {
                                // The adapter tags each clickable view with its row index, which
                                // indexes alllist directly.
                                int listId = (int) v.getTag(); // 得到listView的每行索引
                                int viewId = v.getId();
                                switch (viewId) {
                                    case R.id.collect_tv:
                                        updateCollect(alllist.get(listId).getId());
                                        break;
                                    case R.id.image_collect_tv:
                                        updateCollect(alllist.get(listId).getId());
                                        break;
                                }
                            }
                        });

                        listView.setOnItemClickListener(
                            new AdapterView.OnItemClickListener(){
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(PersonHomePageActivity.this, BuyerShowActivity.class);
                                // The tapped position indexes alllist to pick the show to open.
                                intent.putExtra("id", alllist.get(position).getId());
                                startActivity(intent);
                            }
                        });
                    } else {
                        // With no shows, the list is hidden and the empty placeholder is shown.
                        no_list.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Fills video thumbnails for the shows in alllist in the background.
     */
    public class DownloadTask extends AsyncTask<Integer, Integer, String> {
        @Override
        protected String doInBackground(Integer... params) {
            // Walks every show loaded so far, not only the latest page, so earlier thumbnails are
            // fetched again on each run. Each bitmap it sets queues a message 0 so the adapter
            // redraws.
            for (ShowlistBean bean : alllist) {
                String fileUrl = bean.getShowMv();
                if (fileUrl.equals(""))
                    continue;
                else {
                    Bitmap bitmap = BitmapHelp.getLocalVideoBitmap(fileUrl);
                    bean.setBitmap(bitmap);
                    handler.sendEmptyMessage(0);
                }
            }
            // Marks the task cancelled, so onCancelled follows instead of onPostExecute; the null
            // result is not used.
            this.cancel(true);
            return null;
        }
    }
}
