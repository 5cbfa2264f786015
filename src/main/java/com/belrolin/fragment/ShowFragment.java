/*
 * Shows a paged feed of buyer-show posts in a pull-to-refresh list. The list data lives in
 * homeShowBeansListData, which the adapter, the parser and the response handlers all share. On
 * first view creation it shows the last cached first page from local storage, then asks the server
 * for page PageIndex. Each SHOWLIST reply goes through analysisJsonShow, which appends the posts,
 * formats them and starts background thumbnail threads that post to the handler. Follow buttons
 * send requests whose replies toggle each row's focus flag, and taps open the post or the poster's
 * home page.
 */
package com.belrolin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.jzvd.JZVideoPlayerStandard;

import com.belrolin.R;
import com.belrolin.activity.BuyerShowActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.PersonHomePageActivity;
import com.belrolin.activity.person.UploadShowActivity;
import com.belrolin.adapter.FragmentShowAdapter;
import com.belrolin.bean.HomeShowBean;
import com.belrolin.net.AsyncHttpCallBack;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.BitmapHelp;
import com.belrolin.utils.CommonUtils;
import com.belrolin.utils.JumpLogin;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.StringUtils;
import com.belrolin.utils.TimeLabel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowFragment extends Fragment implements AsyncHttpCallBack{
    private ImageView upload_tv;
    private View view = null;
    private PullToRefreshListView home_show_list = null;
    private FragmentShowAdapter homeShowAdapter = null;
    private List<HomeShowBean> homeShowBeansListData = new ArrayList<>();
    /**
     * User id used by the UPDATE_FOCUS branch of onSuccess to pick which rows to toggle.
     */
    private String focusId = "";
    /**
     * Next page to request, starting at 1. It grows by one after every SHOWLIST success, so once
     * page 1 arrives it is 2 and a pull-up asks for page 2; pull-down resets it to 1.
     */
    private int PageIndex = 1;
    private String PageSize = "10";

    /**
     * The view is inflated once and kept in a field, so a later call returns the same view and
     * skips initView and getData; listeners are not attached twice and the feed is not fetched
     * again.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null==view){
            view = inflater.inflate(R.layout.show_fragment,container,false);
            initView();
            getData();
        }
        return view;
    }
    private void initView(){
        upload_tv = (ImageView) view.findViewById(R.id.uploadshow_tv);
        upload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLogin gates the upload screen; when it returns false nothing opens from here.
                if (JumpLogin.getInstance().isLogin(getActivity())){
                    Intent intent = new Intent(getActivity(), UploadShowActivity.class);
                    startActivity(intent);
                }
            }
        });
        home_show_list = (PullToRefreshListView) view.findViewById(R.id.show_list);
        home_show_list.setMode(PullToRefreshBase.Mode.BOTH);
        homeShowAdapter = new FragmentShowAdapter(getActivity(),homeShowBeansListData);
        home_show_list.setAdapter(homeShowAdapter);
        homeShowAdapter.setItemOnClickerListener(new FragmentShowAdapter.OnItemOnClickerListener() {
            @Override
            public void itemClick(View v) {
                // The adapter must tag each clickable child with its Integer row position. focusId
                // is set when each follow request's own reply arrives, because the UPDATE_FOCUS
                // response uses it to find the rows to update.
                int position= (int)v.getTag();
                String userId = homeShowBeansListData.get(position).getUserId();
                switch (v.getId()){
                    case R.id.home_image_follow_but:
                        updateFocus(userId);
                        break;
                    case R.id.home_video_follow_but:
                        updateFocus(userId);
                        break;
                    case R.id.home_image_head_image:
                        Intent intent = new Intent(getActivity(), PersonHomePageActivity.class);
                        intent.putExtra("nickName",homeShowBeansListData.get(position).getNickName());
                        intent.putExtra("headUrl",homeShowBeansListData.get(position).getHeadPicUrl());
                        intent.putExtra("userId",homeShowBeansListData.get(position).getUserId());
                        startActivity(intent);
                        break;
                    case R.id.home_video_head_image:
                        Intent intent2 = new Intent(getActivity(), PersonHomePageActivity.class);
                        intent2.putExtra("nickName",homeShowBeansListData.get(position).getNickName());
                        intent2.putExtra("headUrl",homeShowBeansListData.get(position).getHeadPicUrl());
                        intent2.putExtra("userId",homeShowBeansListData.get(position).getUserId());
                        startActivity(intent2);
                        break;
                }

            }
        });

        // Uses the row id l, not the position, as the list index, so this depends on the adapter
        // reporting each item's index as its id.
        home_show_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), BuyerShowActivity.class);
                intent.putExtra("id",homeShowBeansListData.get(Integer.valueOf((int) l)).getId());
                startActivity(intent);
            }
        });
        home_show_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before the request so onSuccess treats the reply as page 1, clearing the
                // list and rewriting the cache.
                PageIndex = 1;
                homeShowBeansListData.clear();
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for whatever page PageIndex now holds; the reply is appended to the
                // existing rows.
                initData();
            }
        });
    }
    /**
     * The cached copy is shown first so the feed is not blank while waiting; when the page-1 reply
     * arrives onSuccess clears the list, so cached rows are replaced rather than duplicated.
     */
    private void getData(){
        String showString = CommonUtils.getJsonData(NetWorkAction.SHOWLIST);
        if (!TextUtils.isEmpty(showString)){
            analysisJsonShow(showString);
        }
        initData();
    }
    /**
     * Without a login token, Token and UserId go out as empty strings, so the feed can still be
     * requested by a visitor.
     */
    private void initData(){
        Map<String,String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null?"":MainApplication.tokenBean.getToken());
        map.put("UserId",MainApplication.tokenBean == null?"":MainApplication.tokenBean.getUserId());
        map.put("PageIndex", String.valueOf(PageIndex));
        map.put("PageSize",PageSize);
        String jsonStr = JsonHelper.parserObject2Json(map);
        OkHttpUtils okHttpUtils = new OkHttpUtils(this,NetWorkAction.SHOWLIST,jsonStr);
        okHttpUtils.post();
    }

    //关注/取消关注
    private void updateFocus(final String focusId){
        // The request carries only FocusId and no follow state, so one call serves both follow and
        // unfollow; the local flag is flipped once the reply arrives.
        if (JumpLogin.getInstance().isLogin(getActivity())){
            Map<String,String> map = new HashMap<>();
            map.put("Token", MainApplication.tokenBean == null?"":MainApplication.tokenBean.getToken());
            map.put("UserId",MainApplication.tokenBean == null?"":MainApplication.tokenBean.getUserId());
            map.put("FocusId",focusId);
            String jsonStr = JsonHelper.parserObject2Json(map);
            OkHttpUtils okHttpUtils = new OkHttpUtils(new AsyncHttpCallBack() {
                @Override
                public void onSuccess(NetWorkAction netWorkAction, String response) {
                    ShowFragment.this.focusId = focusId;
                    ShowFragment.this.onSuccess(netWorkAction, response);
                }

                @Override
                public void onFail(NetWorkAction netWorkAction, String msg) {
                    ShowFragment.this.onFail(netWorkAction, msg);
                }
            },NetWorkAction.UPDATE_FOCUS,jsonStr);
            okHttpUtils.post();
        }
    }
    @Override
    public void onSuccess(NetWorkAction netWorkAction, String response) {
        switch (netWorkAction){
            case SHOWLIST:
                // A page-1 reply replaces everything, including cached rows and earlier pages, and
                // only page 1 is saved as the offline copy that getData reads.
                if (PageIndex == 1){
                    homeShowBeansListData.clear();
                    CommonUtils.savaJsonData(NetWorkAction.SHOWLIST,response);
                }
                home_show_list.onRefreshComplete();
                // Incremented before parsing, so even an empty page moves the counter forward.
                PageIndex++;
                analysisJsonShow(response);
                break;
            case UPDATE_FOCUS:
                // Every post by the followed user flips, not just the tapped one: "0" becomes "1"
                // and "1" becomes "0"; any other value is left as it is.
                for (HomeShowBean homeShowBean:homeShowBeansListData){
                    if (homeShowBean.getUserId().equals(focusId)){
                        if (homeShowBean.getFocus().equals("0")){
                            homeShowBean.setFocus("1");
                        }else if (homeShowBean.getFocus().equals("1")){
                            homeShowBean.setFocus("0");
                        }
                    }
                }
                homeShowAdapter.notifyDataSetChanged();
                break;

        }
    }

    @Override
    public void onFail(NetWorkAction netWorkAction, String msg) {
        // A failure leaves PageIndex unchanged, so the next pull-up retries the same page.
        switch (netWorkAction){
            case SHOWLIST:
                home_show_list.onRefreshComplete();
                MyToast.showText(msg);
                break;
            case UPDATE_FOCUS:
                MyToast.showText(msg);
                break;
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; thumbnail threads post to it
     * instead of touching the adapter themselves.
     */
    public Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Message 1 pushes the shared list into the adapter again so new rows or freshly set
            // thumbnails get drawn.
            switch (msg.what){
                case 1:
                    if (null!=homeShowAdapter){
                        homeShowAdapter.setData(homeShowBeansListData);
                    }
                    break;
            }
        }
    };
    @Override
    public void onPause() {
        super.onPause();
        // Stops and releases every video player when the fragment pauses, so feed videos don't
        // keep playing behind another screen.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    /**
     * Parses both the cached JSON and each network reply.
     */
    private void analysisJsonShow(String showString) {
        List<HomeShowBean> tempList = JsonHelper.parserJson2List(showString, new TypeToken<ArrayList<HomeShowBean>>() {
        }.getType());
        // An empty result, whether from the cache, page 1 or a pull-up past the end, shows the
        // showtext toast and adds nothing.
        if (tempList.size()>0){
            // Items are appended before they are formatted; the list holds the same objects, so
            // the changes made below still show up in it.
            homeShowBeansListData.addAll(tempList);
            final TimeLabel label = new TimeLabel();
            // This loop walks only tempList. Every new item with a video starts its own thumbnail
            // thread.
            for (final HomeShowBean homeShowBean: tempList) {
                // Replaces the raw add time in place with the display form from TimeLabel.
                homeShowBean.setAddTime(label.getTimeShow(homeShowBean.getAddTime()));
                if (!homeShowBean.getShowImg().equals("")) {
                    homeShowBean.setShowImgList(StringUtils.getStrList(homeShowBean.getShowImg()) );
                }
                if (!homeShowBean.getShowMv().equals("")){
                    homeShowBean.setShowMv(homeShowBean.getShowMv());
                    // 在子线程中生成视频缩略图
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String video = homeShowBean.getShowMv();
                            if (video.equals("")){
                                return;
                            }

                            // The thumbnail is built off the UI thread, then message 1 asks the
                            // handler to redraw with the new bitmap.
                            homeShowBean.setBitmap(BitmapHelp.getLocalVideoBitmap(video));
                            handler.sendEmptyMessage(1);
                        }
                    }).start();
                }
            }

            handler.sendEmptyMessage(0);
            // Redraws once for the text and image data, before any thumbnail thread has finished.
            handler.sendEmptyMessage(1);

        }else {
            MyToast.showText(R.string.showtext);
        }
    }
}
