/*
 * Lets the user pick one option for each style part of a category, plus an embroidery position and
 * text, then passes every chosen option on to the ordering screen. getList posts the category to
 * FINDPART. onSuccess parses a PartBean, preselects the first child of each part and hands the
 * parts to CustomizedStyleAdapter. It then builds the embroidery options from the same PartBean.
 * XiuziContentActivity fills in the embroidery text through onActivityResult. On confirm, the
 * adapter's chosen parts and, while embroidery is on, the embroidery entries are gathered into one
 * list. That list goes to CustomMadeActivity when source is "1" and to DzGoodsInfoActivity
 * otherwise.
 */
package com.belrolin.activity.custommade;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.cdz.DzGoodsInfoActivity;
import com.belrolin.adapter.dz.CustomizedStyleAdapter;
import com.belrolin.adapter.dz.StyleItemAdapter;
import com.belrolin.bean.custom.PartBean;
import com.belrolin.bean.custom.StyleBean;
import com.belrolin.bean.custom.StyleCategory;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.view.MyGridView;
import com.selnotro.baselib.util.JsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个性化设定
 */

public class GustomizedStyleActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private TextView title_right = null;
    private RecyclerView goodRecyView;
    private RelativeLayout xiuzi_top_layout;
    /**
     * Replaced wholesale by the parts list of each FINDPART reply.
     */
    private List<StyleBean> styleBeanList = new ArrayList<>();
    private CustomizedStyleAdapter customizedStyleAdapter;
    /**
     * Both come from intent extras; source picks the screen that receives the confirmed choices.
     */
    private String cateId = "", source = "";
    private MyGridView itemGridView;
    public LinearLayout xiuzi_layout;
    private StyleItemAdapter styleItemAdapter;
    /**
     * Embroidery position options shown in itemGridView, filled by setXiuziView, with exactly one
     * option checked at a time.
     */
    private List<StyleCategory> xiuzilist = new ArrayList<>();
    /**
     * Set by the first successful FINDPART reply. Its type picks the embroidery options and is
     * passed to XiuziPartActivity, so both stay unavailable until the reply arrives.
     */
    private PartBean partBean;
    /**
     * True while a position other than "不绣" is selected. It starts true because the first option
     * is checked by default. Embroidery entries are added on confirm only while it is true.
     */
    private boolean xiuziFlag = true;
    private TextView xiuzi_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.customizedstyle_activity);
        initView();
        initData();
    }

    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        title_right = (TextView) findViewById(R.id.right_text);
        title_right.setVisibility(View.VISIBLE);
        xiuzi_top_layout = (RelativeLayout) findViewById(R.id.xiuzi_top_layout);
        itemGridView = (MyGridView) findViewById(R.id.style_item_grid);
        xiuzi_layout = (LinearLayout) findViewById(R.id.xiuzi_bottom_layout);
        xiuzi_content = (TextView) findViewById(R.id.xizi_content_tv);
        xiuzi_layout.setOnClickListener(this);
        title_left_layout.setOnClickListener(this);
        xiuzi_top_layout.setOnClickListener(this);

        goodRecyView = (RecyclerView) findViewById(R.id.style_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        goodRecyView.setLayoutManager(layoutManager);
    }

    private void initData() {
        title_text_name.setText(getString(R.string.custom_style));
        title_right.setText("确定");
        title_right.setOnClickListener(this);
        cateId = getIntent().getStringExtra("cateId");
        source = getIntent().getStringExtra("source");
        getList();
    }

    //套装款式中添加修子个性化选择设置
    private void setXiuziView() {
        // Must run after partBean is set. Type 1 gets three options and any other type gets two.
        // In each case the first is checked and the last is "不绣".
        if (partBean.getType() == 1) {
            //左袖头面、右袖头面、不绣
            StyleCategory category = new StyleCategory();
            category.setId("001");
            category.setName("左袖头面");
            category.setChecked(true);
            xiuzilist.add(category);

            StyleCategory category1 = new StyleCategory();
            category1.setId("002");
            category1.setName("右袖头面");
            category1.setChecked(false);
            xiuzilist.add(category1);

            StyleCategory category2 = new StyleCategory();
            category2.setId("003");
            category2.setName("不绣");
            category2.setChecked(false);
            xiuzilist.add(category2);

        } else {
            //内口袋一定绣，不绣
            StyleCategory category = new StyleCategory();
            category.setId("001");
            category.setName("内口袋");
            category.setChecked(true);
            xiuzilist.add(category);

            StyleCategory category1 = new StyleCategory();
            category1.setId("002");
            category1.setName("不绣");
            category1.setChecked(false);
            xiuzilist.add(category1);
        }

        styleItemAdapter = new StyleItemAdapter(getContext(), xiuzilist);
        itemGridView.setAdapter(styleItemAdapter);
        itemGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps a single choice: clear every option, then check only the tapped one.
                for (StyleCategory item : xiuzilist) {
                    item.setChecked(false);
                }
                xiuzilist.get(i).setChecked(true);

                // Choosing "不绣" hides the embroidery text row and turns off xiuziFlag, so neither
                // the position nor the text is sent on confirm. Any other option shows the row
                // again and turns the flag back on.
                if (xiuzilist.get(i).getName().equals("不绣")) {
                    xiuzi_layout.setVisibility(View.GONE);
                    xiuziFlag = false;
                } else {
                    xiuzi_layout.setVisibility(View.VISIBLE);
                    xiuziFlag = true;
                }
                styleItemAdapter.notifyDataSetChanged();
            }
        });

    }

    private void getList() {
        Map<String, String> param = new HashMap<>();
        // Only the category is sent, and the reply is handled in onSuccess.
        param.put("CateId", cateId);
        String json = JsonHelper.parserObject2Json(param);
        //查询款式部位接口
        new OkHttpUtils(this, NetWorkAction.FINDPART, json).post();
    }

    @Override
    public void onSuccess(NetWorkAction action, String result) {
        super.onSuccess(action, result);

        // There is no switch on action here because FINDPART is the only request this screen
        // sends.
        partBean = JsonHelper.parserJson2Object(result, PartBean.class);
        styleBeanList = partBean.getParts();
        // Gives each part a default: the first child is checked and the rest are cleared. A part
        // with three options therefore starts as checked, unchecked, unchecked.
        for (int j = 0; j < styleBeanList.size(); j++) {

            List<StyleCategory> categorys = styleBeanList.get(j).getChildren();
            for (int i = 0; i < categorys.size(); i++) {
                if (i == 0) {
                    categorys.get(i).setChecked(true);
                } else {
                    categorys.get(i).setChecked(false);
                }

            }


        }
        customizedStyleAdapter = new CustomizedStyleAdapter(getContext(), styleBeanList);
        goodRecyView.setAdapter(customizedStyleAdapter);

        // Built after the parts, once partBean is in place, since the option set depends on its
        // type.
        setXiuziView();

    }

    @Override
    public void onFail(NetWorkAction action, String result) {
        super.onFail(action, result);
        MyToast.showText(result);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.title_left_layout:
                finish();
                break;

            case R.id.right_text:

                // Confirm does nothing until the parts have loaded and the adapter exists.
                if (customizedStyleAdapter == null) break;
                List<StyleBean> chooseList = customizedStyleAdapter.getChooseList();
                List<StyleCategory> newList = new ArrayList<>();

                // Keeps every checked child of every chosen part, in part order.
                for (int i = 0; i < chooseList.size(); i++) {
                    for (int j = 0; j < chooseList.get(i).getChildren().size(); j++) {
                        if (chooseList.get(i).getChildren().get(j).isChecked()) {
                            newList.add(chooseList.get(i).getChildren().get(j));
                        }
                    }
                }
                // The embroidery position and text go along in the form the receiving screens
                // read: the position by its name, the text as an item that has Content.
                if (xiuziFlag) {
                    for (StyleCategory item : xiuzilist) {
                        if (item.isChecked()) {
                            newList.add(item);
                        }
                    }
                    // With the text "AB" the added entry is named "绣字内容 AB" and its content is
                    // "AB". An empty text view adds no entry.
                    if (!TextUtils.isEmpty(xiuzi_content.getText())) {
                        StyleCategory content = new StyleCategory();
                        content.setName("绣字内容 " + xiuzi_content.getText());
                        content.setContent(xiuzi_content.getText().toString());
                        content.setChecked(true);
                        newList.add(content);
                    }
                }

                // newList is an ArrayList, which is Serializable, so it fits in the extra. This
                // screen stays open underneath the one started.
                if (source.equals("1")) {
                    Intent intent = new Intent(this, CustomMadeActivity.class);
                    intent.putExtra("chooseList", (Serializable) newList);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, DzGoodsInfoActivity.class);
                    intent.putExtra("chooseList", (Serializable) newList);
                    startActivity(intent);
                }
                break;

            case R.id.xiuzi_top_layout:
                if (partBean == null) break;
                // The part type goes as a string, so type 1 arrives as "1".
                Intent intent = new Intent(this, XiuziPartActivity.class);
                intent.putExtra("type", "" + partBean.getType());
                startActivity(intent);
                break;

            case R.id.xiuzi_bottom_layout:

                // Uses request code 1; the reply is read in onActivityResult.
                startActivityForResult(new Intent(this, XiuziContentActivity.class), 1);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returning intent with a "content" extra replaces the embroidery text, whatever the
        // request or result code. A missing intent or extra leaves the text as it was.
        if (data != null && data.hasExtra("content")) {
            String content = data.getStringExtra("content");
            xiuzi_content.setText(content);
        }


    }
}
