/*
 * Loads the user's saved buyer shows from the server and lists them in a pull-to-refresh list,
 * showing an empty-state layout when there are none. The first view creation and each pull-down
 * post a MY_COLLECT request. onSuccess parses the reply, turns each show's comma-separated image
 * names into LocalMedia entries with full URLs, then posts handler messages that build the adapter
 * and feed it the list. Tapping a row opens BuyerShowActivity for that show, while the adapter's
 * own click callback sends UPDATE_COLLECT, whose success clears the list and reloads it. Video
 * thumbnails are built on a worker thread by DownloadTask, which messages the handler after each
 * bitmap so the rows refresh.
 */
package com.belrolin.fragment.collection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrolin.R;
import com.belrolin.activity.BuyerShowActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.adapter.CollectionShowAdapter;
import com.belrolin.bean.CollectBean;
import com.belrolin.bean.ShowlistBean;
import com.belrolin.net.AsyncHttpCallBack;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.BitmapHelp;
import com.belrolin.utils.MyToast;
import com.belrolin.view.DialogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionShowFragment extends Fragment implements AsyncHttpCallBack {

    private PullToRefreshListView mListView = null;

    private CollectionShowAdapter collectionShowAdapter = null;
    /**
     * Shows taken from the first CollectBean of the latest MY_COLLECT reply. The row click
     * listeners, the handler and DownloadTask all read it. It stays null until a reply with at
     * least one CollectBean arrives.
     */
    private List<ShowlistBean> showlistBeanList = null;
    private List<CollectBean> collectBeanList = null;
    private String showId = "";

    private LinearLayout no_list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.collection_show_fragment, container, false);

        mListView = (PullToRefreshListView) view.findViewById(R.id.showListView);
        no_list = (LinearLayout) view.findViewById(R.id.no_list);
        // Only pull-down does anything: it repeats the initial request, and onSuccess replaces the
        // list as a whole rather than paging it.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(),BuyerShowActivity.class);
                // The clicked position is one more than the list index, so position 1 opens the
                // first show; its id goes to BuyerShowActivity under the "id" extra.
                intent.putExtra("id", showlistBeanList.get(position-1).getId());
                startActivity(intent);
            }
        });

        initData();
        return view;
    }

    private void initData() {
        Map<String,String> params = new HashMap<>();
        // When no token is held, both Token and UserId are sent as empty strings and the request
        // still goes out.
        params.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        params.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        params.put("Type", "0");

        String json = JsonHelper.parserObject2Json(params);
        // The fragment is passed as the callback, so the reply comes back to onSuccess or onFail
        // tagged MY_COLLECT.
        OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.MY_COLLECT, json);
        okHttpUtils.post();
    }

    private void updateCollect(String CollectId) {
        Map<String,String> params = new HashMap<>();
        params.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        params.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        params.put("CollectId", CollectId);
        // The reply to this request is handled under UPDATE_COLLECT in onSuccess and onFail.
        params.put("Status", "0");

        String json = JsonHelper.parserObject2Json(params);
        OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.UPDATE_COLLECT, json);
        okHttpUtils.post();
    }

    @Override
    public void onSuccess(NetWorkAction action, String responseMessage) {
        switch (action) {

            case MY_COLLECT:
                Type collectBeanListType = new TypeToken<ArrayList<CollectBean>>(){}.getType();
                // The reply is parsed as a JSON array of CollectBean, and only the first element's
                // Usershow list is used.
                collectBeanList = new Gson().fromJson(responseMessage, collectBeanListType);

                // A null or empty array leaves showlistBeanList unchanged: null on the first load,
                // and the earlier list otherwise.
                if(collectBeanList != null && collectBeanList.size() > 0) {
                    showlistBeanList = collectBeanList.get(0).getUsershow();
                }
                //图片的处理
                if(showlistBeanList != null) {
                    for (ShowlistBean showlistBean : showlistBeanList) {
                        String images = showlistBean.getShowImg();
                        // For example, "a.jpg,b.jpg" becomes two LocalMedia entries whose paths
                        // are URL_ICON_ADDRESS followed by each name. An empty string still yields
                        // one entry that holds only the prefix.
                        String[] allImages = images.split(",");
                        List<LocalMedia> localMediaList = new ArrayList<>();
                        for (String showImageUrl : allImages) {
                            String showImageUrlAll = MainApplication.URL_ICON_ADDRESS+showImageUrl;
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(showImageUrlAll);
                            localMedia.setCompressPath(showImageUrlAll);
                            localMedia.setCutPath(showImageUrlAll);
                            localMedia.setCutPath(showImageUrlAll);
                            localMediaList.add(localMedia);
                        }
                        showlistBean.setShowImgList(localMediaList);

                        // Each show with a non-empty video path starts its own DownloadTask.
                        if(!showlistBean.getShowMv().equals("")){
                            showlistBean.setShowMv(showlistBean.getShowMv());
                            new DownloadTask().execute();
                        }
                    }
                }

                // Message 1 builds a new adapter and message 0 pushes the list into it. Both go to
                // the same handler queue in this order, so the adapter exists by the time message
                // 0 is handled.
                handler.sendEmptyMessage(1);
                handler.sendEmptyMessage(0);

                // Switches between the list and the no_list layout depending on whether any shows
                // came back.
                if(showlistBeanList == null || showlistBeanList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    no_list.setVisibility(View.VISIBLE);
                }else{
                    mListView.setVisibility(View.VISIBLE);
                    no_list.setVisibility(View.GONE);
                }
                mListView.onRefreshComplete();
                break;
            case UPDATE_COLLECT:
                // After a change the whole collection is fetched again, so the local list is
                // emptied first; an empty reply then shows the no_list layout.
                showlistBeanList.clear();
                initData();
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String responseMessage) {
        switch (action) {
            case MY_COLLECT:
                // Failures show the server message; for MY_COLLECT the refresh indicator is also
                // stopped.
                MyToast.showText(responseMessage);
                mListView.onRefreshComplete();
                break;
            case UPDATE_COLLECT:
                MyToast.showText(responseMessage);
                break;
        }
    }

    /**
     * Applies list updates posted by onSuccess and DownloadTask. Case 1 replaces the adapter on
     * every load, and case 0 relies on case 1 having run first.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    collectionShowAdapter.setData(showlistBeanList);
                    break;
                case 1:
                    collectionShowAdapter = new CollectionShowAdapter(getContext(), showlistBeanList);
                    mListView.setAdapter(collectionShowAdapter);
                    collectionShowAdapter.setItemOnClickerListener(new CollectionShowAdapter.OnItemOnClickerListener() {
                        @Override
                        public void itemClick(View view) {

                            // The adapter stores the row index as the clicked view's tag, and that
                            // index picks the show whose id is sent to updateCollect.
                            int index = (Integer)view.getTag();
                            updateCollect(showlistBeanList.get(index).getId());
                        }
                    });
                    break;
            }
        }
    };

    private DialogUtils.OnMyViewClickListener onDeleteClickListener;

    /**
     * Loads a thumbnail bitmap for each show that has a video path and stores it on that bean,
     * working off the UI thread.
     */
    public class DownloadTask extends AsyncTask<Integer, Integer, String> {

        /**
         * Copies the list when the task is constructed, so later clearing or reassigning of
         * showlistBeanList does not change what this task walks.
         */
        private final List<ShowlistBean> taskBeanList = new ArrayList<>(showlistBeanList);

        @Override
        protected String doInBackground(Integer... params) {
            for (ShowlistBean showlistBean: taskBeanList) {
                String mvPath = showlistBean.getShowMv();
                if(!mvPath.equals("")){
                    Bitmap bitmap = BitmapHelp.getLocalVideoBitmap(mvPath);
                    showlistBean.setBitmap(bitmap);
                    // After each bitmap, message 0 hands the list to the adapter again so the new
                    // thumbnail can appear.
                    handler.sendEmptyMessage(0);
                }
            }
            cancel(true);
            return null;
        }
    }

}
