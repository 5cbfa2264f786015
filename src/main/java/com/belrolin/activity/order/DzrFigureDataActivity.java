/*
 * Shows one person's body measurements in a scrolling form. onCreate binds the views, then
 * initData reads the "person" and "tel" intent extras, and getData posts them with the stored
 * token and user id under NetWorkAction.SELFSEARCH. The reply reaches onSuccess, which parses it
 * into a FigureDataBean and fills each TextView with the part of its field before the first comma.
 * When parsing yields null, onSuccess hides the form and shows the no_list view instead; onFail
 * only shows the message as a toast.
 */
package com.belrolin.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.FigureDataBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.CommonUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.selnotro.baselib.util.JsonHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 人体数据页面
 */

public class DzrFigureDataActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    /**
     * Set from the intent extras in initData and sent as SelfPerson and SelfTel; both hold ""
     * until then, and getStringExtra gives null when an extra is absent.
     */
    private String person = "";
    private String tel = "";

    /**
     * no_list and scrollView are shown alternately: onSuccess makes one visible and the other
     * gone, depending on whether the reply parsed into a bean.
     */
    private LinearLayout no_list;
    private ScrollView scrollView;
    private TextView realname_tv;
    private TextView id_tv;
    private TextView height_tv;
    private TextView weight_tv;
    private TextView birth_tv;
    private TextView shoulder_tv;
    private TextView outsidesleeve_tv;
    private TextView sleevewidth_tv;
    private TextView cuff_tv;
    private TextView frontwidth_tv;
    private TextView backwidth_tv;
    private TextView frontclose_tv;
    private TextView backclose_tv;
    private TextView neckline_tv;
    private TextView allchest_tv;
    private TextView allwaists_tv;
    private TextView allbell_tv;
    private TextView allwaistx_tv;
    private TextView allhips_tv;
    private TextView allrail_tv;
    private TextView allcalf_tv;
    private TextView allfeet_tv;
    private TextView leglength_tv;
    private TextView fontwave_tv;
    private TextView backwave_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.figuredata_activity);
        // initView must run before initData, which sets text and a click listener on title views
        // that initView looks up; in the other order those fields would still be null.
        initView();
        initData();
    }

    private void initData() {
        title_text_name.setText(R.string.persondata_figuredata);
        title_left_layout.setOnClickListener(this);
        person = getIntent().getStringExtra("person");
        tel = getIntent().getStringExtra("tel");
        // The request is sent as soon as the screen is built; the measurement fields stay at their
        // layout defaults until onSuccess fills them.
        getData(person, tel);
    }

    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        realname_tv = (TextView) findViewById(R.id.figure_realname_tv);
        id_tv = (TextView) findViewById(R.id.figure_id_tv);
        height_tv = (TextView) findViewById(R.id.figure_height_tv);
        weight_tv = (TextView) findViewById(R.id.figure_weight_tv);
        birth_tv = (TextView) findViewById(R.id.figure_birth_tv);
        shoulder_tv = (TextView) findViewById(R.id.figure_shoulder_tv);
        outsidesleeve_tv = (TextView) findViewById(R.id.figure_outsidesleeve_tv);
        sleevewidth_tv = (TextView) findViewById(R.id.figure_sleevewidth_tv);
        cuff_tv = (TextView) findViewById(R.id.figure_cuff_tv);
        frontwidth_tv = (TextView) findViewById(R.id.figure_frontwidth_tv);
        backwidth_tv = (TextView) findViewById(R.id.figure_backwidth_tv);
        frontclose_tv = (TextView) findViewById(R.id.figure_frontclose_tv);
        backclose_tv = (TextView) findViewById(R.id.figure_backclose_tv);
        neckline_tv = (TextView) findViewById(R.id.figure_neckline_tv);
        allchest_tv = (TextView) findViewById(R.id.figure_allchest_tv);
        allwaists_tv = (TextView) findViewById(R.id.figure_allwaists_tv);
        allbell_tv = (TextView) findViewById(R.id.figure_allbelly_tv);
        allwaistx_tv = (TextView) findViewById(R.id.figure_allwaistx_tv);
        allhips_tv = (TextView) findViewById(R.id.figure_allhips_tv);
        allrail_tv = (TextView) findViewById(R.id.figure_allrail_tv);
        allcalf_tv = (TextView) findViewById(R.id.figure_allcalf_tv);
        allfeet_tv = (TextView) findViewById(R.id.figure_allfeet_tv);
        leglength_tv = (TextView) findViewById(R.id.figure_leglength_tv);
        fontwave_tv = (TextView) findViewById(R.id.figure_fontwave_tv);
        backwave_tv = (TextView) findViewById(R.id.figure_backwave_tv);
        no_list = (LinearLayout) findViewById(R.id.no_list);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
    }

    private void getData(String person, String tel) {
        Map<Object, Object> map = new HashMap<>();
        // Without a token bean, Token and UserId are sent as empty strings rather than failing
        // here; the same guard is applied to both fields.
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("SelfPerson", person);
        map.put("SelfTel", tel);
        String json = JsonHelper.parserObject2Json(map);
        // The JSON string is posted under SELFSEARCH, and this activity's onSuccess or onFail
        // handles the outcome with that action.
        OkHttpUtils utils = new OkHttpUtils(this, NetWorkAction.SELFSEARCH, json);
        utils.post();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(NetWorkAction action, String result) {
        // The raw result is handed to CommonUtils.savaJsonData before any check, so it is passed
        // on even when it is empty.
        CommonUtils.savaJsonData(action, result);
        // An empty result changes nothing on screen: neither the form nor the no_list visibility
        // is touched.
        if (!TextUtils.isEmpty(result)) {
            FigureDataBean bean = JsonHelper.parserJson2Object(result, FigureDataBean.class);
            if (bean != null) {
                scrollView.setVisibility(View.VISIBLE);
                no_list.setVisibility(View.GONE);
                // Every value goes through getStrIndex, so a field holding "12,34" is shown as
                // "12" and one with no comma is shown whole.
                realname_tv.setText(getStrIndex(bean.getSelfPerson()));
                id_tv.setText(getStrIndex(bean.getUserId()));
                height_tv.setText(getStrIndex(bean.getHeight()));
                weight_tv.setText(getStrIndex(bean.getWeight()));
                birth_tv.setText(getStrIndex(bean.getBirthday()));
                shoulder_tv.setText(getStrIndex(bean.getShoulder()));
                outsidesleeve_tv.setText(getStrIndex(bean.getOutsideSleeve()));
                sleevewidth_tv.setText(getStrIndex(bean.getSleeveWidth()));
                cuff_tv.setText(getStrIndex(bean.getCuff()));
                frontwidth_tv.setText(getStrIndex(bean.getFrontWidth()));
                backwidth_tv.setText(getStrIndex(bean.getBackWidth()));
                frontclose_tv.setText(getStrIndex(bean.getFrontClose()));
                backclose_tv.setText(getStrIndex(bean.getBackClose()));
                neckline_tv.setText(getStrIndex(bean.getNeckLine()));
                allchest_tv.setText(getStrIndex(bean.getAllChest()));
                allwaists_tv.setText(getStrIndex(bean.getAllWaists()));
                allbell_tv.setText(getStrIndex(bean.getAllBelly()));
                allwaistx_tv.setText(getStrIndex(bean.getAllWaistx()));
                allhips_tv.setText(getStrIndex(bean.getAllHips()));
                allrail_tv.setText(getStrIndex(bean.getAllRail()));
                allcalf_tv.setText(getStrIndex(bean.getAllCalf()));
                allfeet_tv.setText(getStrIndex(bean.getAllFeet()));
                leglength_tv.setText(getStrIndex(bean.getLegLength()));
                fontwave_tv.setText(getStrIndex(bean.getFontWave()));
                backwave_tv.setText(getStrIndex(bean.getBackWave()));
            } else {
                // Parsing yielded no bean, so the form is hidden and the no_list view is shown in
                // its place.
                scrollView.setVisibility(View.GONE);
                no_list.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFail(NetWorkAction action, String msg) {
        MyToast.showText(msg);
    }

    /**
     * Returns the text before the first comma. Java's split drops trailing empty pieces, so
     * "12,34" gives "12", "12" gives "12", "" gives one empty piece and so "", and "," gives an
     * empty array, which the length check turns into "".
     */
    private String getStrIndex(String strValue) {
        String[] cstr = strValue.split(",");
        if (cstr.length > 0) {
            return cstr[0];
        }
        return "";
    }
}
