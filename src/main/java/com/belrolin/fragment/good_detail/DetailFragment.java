/*
 * Shows a product's HTML description in a WebView, taking the product from the hosting
 * GoodDetailActivity when the fragment attaches. The view is inflated and filled once and then
 * kept, so later onCreateView calls return it without reloading.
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
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belrolin.R;
import com.belrolin.activity.GoodDetailActivity;
import com.belrolin.bean.GoodInfoBean;

public class DetailFragment extends Fragment {

    private View view = null;
    private WebView webViewDetail = null;
    private GoodInfoBean goodInfoBean = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if(view == null) {

            view = inflater.inflate(R.layout.detail_fragment, container, false);

            initView();
            initData();
        }
        return view;
    }

    private void initView() {

        webViewDetail = (WebView) view.findViewById(R.id.webViewDetail);
        // JavaScript is enabled, and the page is laid out in a single column fitted to the
        // overview width.
        webViewDetail.getSettings().setJavaScriptEnabled(true);
        webViewDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webViewDetail.getSettings().setLoadWithOverviewMode(true);
    }

    private void initData() {

        // Nothing is loaded when the detail is empty or null, which leaves the WebView blank.
        // Otherwise the detail is wrapped in a full page whose style removes default margins, pads
        // the body by 15px and scales images down to the screen width.
        if(!TextUtils.isEmpty(goodInfoBean.getDetail())) {
            String html_data = "<!DOCTYPE html>" +
                    "<html lang='en'>" +
                    "<head>" +
                    "<meta charset='UTF-8'>" +
                    "<meta name='viewport' content='width=device-width, initial-scale=1.0'>" +
                    "<meta http-equiv='X-UA-Compatible' content='ie=edge'>" +
                    "<style>*{margin: 0;padding: 0;}img {height:auto;max-width:100%;}body {padding: 15px 15px;}</style>" +
                    "</head>" +
                    "<body> " + goodInfoBean.getDetail() + "</body>" +
                    "</html>";

            webViewDetail.loadData(html_data, "text/html", "");
        }
    }

    /**
     * 重写onAttach方法，在此方法中接收activity对象
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a GoodDetailActivity or this cast throws. onAttach runs before
        // onCreateView, so goodInfoBean is set before initData reads it.
        goodInfoBean = ((GoodDetailActivity) context).getGoodInfoBeanList();
    }
}
