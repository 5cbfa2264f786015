/*
 * Lists a product's comments in a paged pull-to-refresh list, with two filter tags above it: one
 * for all comments and one for comments with pictures. The product id and info come from the
 * hosting GoodDetailActivity in onAttach. Each request posts PageIndex, PageSize and the current
 * Type, and onSuccess either replaces or extends the single EvaluateBean that backs the adapter.
 * Pulling down or tapping a tag restarts at page 1, pulling up asks for the next page, and a
 * failed page request steps PageIndex back.
 */
package com.belrolin.fragment.good_detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.GoodDetailActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.adapter.EvaluateCommentAdapter;
import com.belrolin.bean.EvaluateBean;
import com.belrolin.bean.GoodInfoBean;
import com.belrolin.net.AsyncHttpCallBack;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnotro.baselib.util.JsonHelper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EvaluateFragment extends Fragment implements AsyncHttpCallBack {

    private View view = null;
    private TagFlowLayout search_history_xcflow_layout = null;
    private TagAdapter tagAdapter = null;
    private List<String> hotWords = null;
    /**
     * Set by the first tag click and never cleared. Once it is true, the tag labels stop picking
     * up the counts from later replies.
     */
    private boolean isHot = false;

    private PullToRefreshListView comment_list = null;
    private EvaluateCommentAdapter evaluateCommentAdapter = null;
    /**
     * Single accumulator for all pages: its comment list is the one shown by the adapter, and its
     * counts feed the tag labels.
     */
    private EvaluateBean evaluateBeanList = new EvaluateBean();

    private String goodId = "";
    private GoodInfoBean goodInfoBean = null;

    /**
     * One-based page of the latest request. With PageSize "5", page 2 asks for comments 6 to 10.
     */
    private int PageIndex = 1;
    private String PageSize = "5";
    /**
     * Empty for all comments and "1" for comments with pictures. It is kept so that paging stays
     * within the chosen filter.
     */
    private String Type = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is built and the first request sent only on the first call; later calls return
        // the cached view.
        if(view == null) {

            view = inflater.inflate(R.layout.evaluate_fragment, container, false);

            initView();
            initData(Type);
        }

        return view;
    }

    /**
     * 重写onAttach方法，在此方法中接收activity对象
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        goodId = ((GoodDetailActivity) context).getGoodId();
        goodInfoBean = ((GoodDetailActivity) context).getGoodInfoBeanList();
    }

    private void initView() {

        search_history_xcflow_layout = (TagFlowLayout) view.findViewById(R.id.evaluate_xcflow_layout);
        initHotWordViews();

        comment_list = (PullToRefreshListView) view.findViewById(R.id.comment_list);
        // BOTH turns on pull-down and pull-up, so the list can be either reset or extended.
        comment_list.setMode(PullToRefreshBase.Mode.BOTH);

        comment_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                PageIndex = 1;
                initData(Type);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                PageIndex++;
                initData(Type);
            }
        });

        // The adapter starts with the accumulator's list, and later changes reach it through
        // setUpdata.
        evaluateCommentAdapter = new EvaluateCommentAdapter(getActivity(), evaluateBeanList.getGoodscommentlist());
        comment_list.setAdapter(evaluateCommentAdapter);
    }

    private void initData(String ImageType) {

        Map<String,String> params = new HashMap<>();
        params.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        params.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        // An empty goodId is replaced by "3", and that value is also stored in goodId so later
        // requests reuse it.
        params.put("GoodsId", TextUtils.isEmpty(goodId) ? goodId = "3" : goodId);
        params.put("PageIndex", String.valueOf(PageIndex));
        params.put("PageSize", PageSize);
        params.put("Type", ImageType);

        String json = JsonHelper.parserObject2Json(params);
        OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.GOODSCOMMENTLIS, json);
        okHttpUtils.post();
    }

    /**
     * 创建热词视图
     */
    private void initHotWordViews() {

        hotWords = new ArrayList<>();
        // The labels start at 0 because no reply has arrived yet; onSuccess rewrites them in place
        // at indexes 0 and 1.
        hotWords.add("全部(" + (TextUtils.isEmpty(evaluateBeanList.getCountAll()) ? "0" : evaluateBeanList.getCountAll()) + ")");
        hotWords.add("有图(" + (TextUtils.isEmpty(evaluateBeanList.getCountPic()) ? "0" : evaluateBeanList.getCountPic()) + ")");

        // The adapter and listeners are set up only once, which lets onSuccess change hotWords in
        // place and call notifyDataChanged.
        if(tagAdapter == null) {
            tagAdapter = new TagAdapter<String>(hotWords) {
                @Override
                public View getView(FlowLayout parent, int position, String text) {

                    TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tv, parent, false);
                    tv.setText(text);
                    return tv;
                }
            };
            search_history_xcflow_layout.setAdapter(tagAdapter);

            //点击事件
            search_history_xcflow_layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {

                    // Position 0 selects all comments, and any other position selects the picture
                    // filter.
                    if(position == 0) {
                        Type = "";
                    } else {
                        Type = "1";
                    }

                    PageIndex = 1;
                    isHot = true;
                    initData(Type);
                    return true;
                }
            });

            search_history_xcflow_layout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                }
            });
        }
    }

    @Override
    public void onSuccess(NetWorkAction action, String responseMessage) {
        switch (action) {

            case GOODSCOMMENTLIS:
                // The refresh indicator is stopped first, so it ends even when the reply does not
                // parse.
                comment_list.onRefreshComplete();
                EvaluateBean evaluateBean = JsonHelper.parserJson2Object(responseMessage, EvaluateBean.class);

                if(evaluateBean != null) {
                    // Page 1 replaces the list and any later page appends to it; for example, two
                    // pages of 5 leave 10 comments.
                    if(PageIndex == 1 ){
                        evaluateBeanList.getGoodscommentlist().clear();
                    }

                    // The counts are overwritten from every reply, whatever page it is.
                    evaluateBeanList.setCountAll(evaluateBean.getCountAll());
                    evaluateBeanList.setCountPic(evaluateBean.getCountPic());
                    evaluateBeanList.getGoodscommentlist().addAll(evaluateBean.getGoodscommentlist());

                    if(!isHot) {
                        hotWords.set(0, "全部(" + (TextUtils.isEmpty(evaluateBeanList.getCountAll()) ? "0" : evaluateBeanList.getCountAll()) + ")");
                        hotWords.set(1,  "有图(" + (TextUtils.isEmpty(evaluateBeanList.getCountPic()) ? "0" : evaluateBeanList.getCountPic()) + ")");
                        tagAdapter.notifyDataChanged();
                    }
                    evaluateCommentAdapter.setUpdata(evaluateBeanList.getGoodscommentlist());
                }
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String responseMessage) {

        // Only comment requests roll back the page number, so the next pull-up retries the same
        // page; page 1 is never lowered. The toast is shown for any failed action.
        if(action == NetWorkAction.GOODSCOMMENTLIS) {
            comment_list.onRefreshComplete();
            if(PageIndex > 1) {
                PageIndex--;
            }
        }
        MyToast.showText(responseMessage);
    }


}
