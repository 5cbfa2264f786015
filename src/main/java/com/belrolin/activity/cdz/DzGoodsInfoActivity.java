/*
 * Collects one or more custom-made goods as rows of inflated item views and passes them on to the
 * order confirmation screen. Each row index refers to the same slot in every per-row list, in
 * mStack and among the children of addGoodView. addViewItem adds rows and removeView removes them.
 * Pickers started from a row return through onNewIntent, which writes into the row held in
 * postion, so each click that starts a picker sets postion first. Typing a material name schedules
 * a server lookup two seconds later, and its result is stored for the row at postion.
 */
package com.belrolin.activity.cdz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.custommade.FabricChooseActivity;
import com.belrolin.activity.custommade.GoodClassActivity;
import com.belrolin.activity.custommade.GustomizedStyleActivity;
import com.belrolin.adapter.dz.StyleItemAdapter;
import com.belrolin.bean.GoodInfoBean;
import com.belrolin.bean.SeleceShopBean;
import com.belrolin.bean.custom.GoodIdsBean;
import com.belrolin.bean.custom.MeterialItemBean;
import com.belrolin.bean.custom.PattenGoodBean;
import com.belrolin.bean.custom.StyleCategory;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.view.MyGridView;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 商品信息填写
 */
public class DzGoodsInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * views define
     */
    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private TextView title_right = null;
    private LinearLayout addGoodView = null;
    private LinearLayout continue_add_layout = null;


    /**
     * Row counter that saveOrder loops over. addViewItem raises it by one and removeView lowers it
     * by one, so it tracks the number of rows.
     */
    private int total = 0;

    /**
     * These per-row lists run in parallel. Each gets a "" slot when a row is added and loses the
     * slot at the same index when a row is removed, so index i in every list belongs to the i-th
     * child of addGoodView.
     */
    private List<String> cateIdList = new ArrayList<>();
    private List<String> goodIdList = new ArrayList<>();
    private List<String> materIdList = new ArrayList<>();
    private List<String> materNameList = new ArrayList<>();
    private List<String> partIdList = new ArrayList<>();
    private List<String> partName = new ArrayList<>();
    private List<String> contentList = new ArrayList<>();
    private List<String> picUrllist = new ArrayList<>();
    /**
     * Index of the row whose picker result or material lookup is pending. Row listeners set it,
     * and removeView shifts it down or sets it to -1.
     */
    private int postion = 0;

    private GoodInfoBean goodInfoBean;

    /**
     * Holds the row views in display order. removeView reads and removes them by index rather than
     * by popping.
     */
    private Stack<View> mStack;

    /**
     * Goods chosen for each row, forwarded to the confirmation screen as "showGoods".
     */
    private List<GoodInfoBean> showGoodList = new ArrayList<>();

    private String selfId = "";

    private PattenGoodBean goodBean;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.dzgoodsinfo_activity);
        initViews();
        initData();

        // mStack must exist before addViewItem pushes onto it. The first row is also created
        // before the extras are read, because the goodBean branch overwrites slot 0 and child 0.
        mStack = new Stack<>();
        addViewItem();

        // A good passed in replaces row 0's blank slots with set rather than add, so the lists
        // keep one entry per row.
        if (getIntent().hasExtra("goodBean")) {
            goodInfoBean = (GoodInfoBean) getIntent().getSerializableExtra("goodBean");
            cateIdList.set(0, goodInfoBean.getCateId());
            goodIdList.set(0, goodInfoBean.getId());
            showGoodList.set(0, goodInfoBean);
            View itemView = addGoodView.getChildAt(0);
            TextView good_style_name_tv = itemView.findViewById(R.id.good_style_name_tv);
            good_style_name_tv.setText(goodInfoBean.getGoodsNumber());
        }

        if (getIntent().hasExtra("selfId")) {
            selfId = getIntent().getStringExtra("selfId");
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The goods picker returns "cateId" together with "goodBean". Both go into row postion,
        // and the good's number is shown in that row.
        if (intent.hasExtra("cateId")) {
            String cateId = intent.getStringExtra("cateId");
            GoodInfoBean goodinfo = (GoodInfoBean) intent.getSerializableExtra("goodBean");
            cateIdList.set(postion, cateId);
            goodIdList.set(postion, goodinfo.getId());
            showGoodList.set(postion, goodinfo);

            View itemView = addGoodView.getChildAt(postion);
            TextView good_style_name_tv = itemView.findViewById(R.id.good_style_name_tv);
            good_style_name_tv.setText(goodinfo.getGoodsNumber());
        }

        /**
         * 面料返值
         */
        if (intent.hasExtra("MaterialId")) {
            // The "MaterialId" extra holds the fabric id, whatever the local name says. Calling
            // setText below also fires the row's TextWatcher, which schedules a lookup for the new
            // name two seconds later.
            String materName = intent.getStringExtra("MaterialId");
            materIdList.set(postion, materName);

            String materialName = intent.getStringExtra("MaterialName");
            materNameList.set(postion, materialName);
            EditText material_name_et = (EditText) addGoodView.getChildAt(postion).findViewById(R.id.material_name_et);
            material_name_et.setText(materialName);
        }

        /**
         * 款式返回
         */
        if (intent.hasExtra("chooseList")) {
            // The returned style choices are shown in the row's grid, which is made visible.
            List<StyleCategory> styleList = (List<StyleCategory>) intent.getSerializableExtra("chooseList");

            styleItemAdapter = new StyleItemAdapter(getContext(), styleList);
            MyGridView styleGv = addGoodView.getChildAt(postion).findViewById(R.id.style_gv);
            styleGv.setVisibility(View.VISIBLE);
            styleGv.setAdapter(styleItemAdapter);

            StringBuffer stringBuffer = new StringBuffer();

            // Each chosen style fills one of three slots. An entry with content goes to
            // contentList, with a fixed label and the spaces removed from its name. One of the
            // three named parts goes to partName. Any other entry adds its id to a comma list in
            // partIdList. Later entries overwrite earlier ones in the first two slots, and if no
            // entry reaches the last branch the partIdList slot is left as it was.
            for (int i = 0; i < styleList.size(); i++) {
                if (!TextUtils.isEmpty(styleList.get(i).getContent())) {
                    contentList.set(postion, styleList.get(i).getName().replace("绣字内容", "").replace(" ", ""));
                } else if (styleList.get(i).getName().equals("左袖头面") || styleList.get(i).getName().equals("右袖头面") ||
                        styleList.get(i).getName().equals("内口袋")) {
                    partName.set(postion, styleList.get(i).getName());
                } else {
                    stringBuffer.append(styleList.get(i).getId() + ",");
                    // Drops the trailing comma. After ids 5 and 9 the buffer holds "5,9," and the
                    // slot becomes "5,9".
                    partIdList.set(postion, stringBuffer.toString().substring(0, stringBuffer.length() - 1));
                }
            }


        }


    }

    /**
     * Replaced each time styles come back. It only holds the adapter built most recently.
     */
    StyleItemAdapter styleItemAdapter;

    private void initViews() {
        title_text_name = findViewById(R.id.title_text_name);
        title_left_layout = findViewById(R.id.title_left_layout);
        addGoodView = findViewById(R.id.ll_addview);
        title_right = findViewById(R.id.right_text);
        title_right.setVisibility(View.VISIBLE);
        continue_add_layout = findViewById(R.id.continue_add_layout);


        title_left_layout.setOnClickListener(this);
        title_right.setOnClickListener(this);
        continue_add_layout.setOnClickListener(this);
    }

    private void initData() {
        title_text_name.setText("商品信息");
        title_right.setText("确定");
        if (getIntent().hasExtra("shopBean")) {
            shopBean = (SeleceShopBean) getIntent().getSerializableExtra("shopBean");
        }
    }

    private SeleceShopBean shopBean;


    /**
     * Appends a row view, gives every per-row list a blank slot, then rebinds all row listeners
     * before counting and recording the view.
     */
    private void addViewItem() {

        final View itemView = View.inflate(this, R.layout.dzgoodsinfo_add_item, null);
        addGoodView.addView(itemView);

        goodIdList.add("");
        cateIdList.add("");
        materIdList.add("");
        materNameList.add("");
        partIdList.add("");
        partName.add("");
        contentList.add("");
        picUrllist.add("");
        showGoodList.add(new GoodInfoBean());

        List<StyleCategory> styleList = new ArrayList<>();

        // Must run after the view is added, so that the new child also receives listeners that
        // capture its index.
        sortItem();

        // Both branches give total + 1.
        if (total == 0) {
            total = 1;
        } else {
            total = total + 1;
        }
        mStack.push(itemView);


    }

    /**
     * The parameter shadows the postion field, so this.postion refers to the field. If the pending
     * row is removed, its lookup is cancelled and the field becomes -1, which makes onSuccess and
     * onFail skip it. With rows 0 to 3, postion 3 and row 1 removed, postion becomes 2.
     */
    private void removeView(int postion) {
        if (mStack.size() > 0) {
            if (this.postion == postion) {
                delayhandler.removeCallbacks(delayRun);
                this.postion = -1;
            } else if (this.postion > postion) {
                this.postion--;
            }
            // Removing the same index from the views, mStack and every list keeps them aligned.
            addGoodView.removeView(mStack.get(postion));
            mStack.remove(postion);
            goodIdList.remove(postion);
            cateIdList.remove(postion);
            materIdList.remove(postion);
            materNameList.remove(postion);
            partIdList.remove(postion);
            partName.remove(postion);
            contentList.remove(postion);
            picUrllist.remove(postion);
            showGoodList.remove(postion);


            if (total == 1) {
                total = 0;
            } else {
                total = total - 1;
            }


        }
    }


    private Handler delayhandler = new Handler();
    /**
     * Snapshot read by delayRun when it fires. Each later edit overwrites it.
     */
    private String cateid = "";
    private String meterNumber = "";

    /**
     * Rebinds every row's listeners so that each captures the row's current index. It runs after
     * each add and each delete, because indices shift when a row is removed.
     */
    private void sortItem() {
        for (int i = 0; i < addGoodView.getChildCount(); i++) {
            View itemView = addGoodView.getChildAt(i);
            RelativeLayout good_style_layout = itemView.findViewById(R.id.good_style_layout);
            final int finalI = i;
            good_style_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the row before launching, so the result delivered to onNewIntent
                    // lands in this row.
                    postion = finalI;
                    Intent chooseGoodIntent = new Intent(getContext(), GoodClassActivity.class);
                    chooseGoodIntent.putExtra("source", "2");
                    startActivity(chooseGoodIntent);
                }
            });


            RelativeLayout choose_fabric_layout = itemView.findViewById(R.id.choose_fabric_layout);
            choose_fabric_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postion = finalI;
                    // The fabric and style pickers both need the row's category, so they refuse to
                    // open until one is set.
                    if (TextUtils.isEmpty(cateIdList.get(postion))) {
                        MyToast.showText("请先选择商品版型或输入版型号");
                    } else {
                        Intent fabricIntent = new Intent(getContext(), FabricChooseActivity.class);
                        fabricIntent.putExtra("source", "2");
                        fabricIntent.putExtra("cateId", cateIdList.get(postion));
                        startActivity(fabricIntent);
                    }

                }
            });

            RelativeLayout style_layout = itemView.findViewById(R.id.style_layout);
            style_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postion = finalI;
                    if (TextUtils.isEmpty(cateIdList.get(postion))) {
                        MyToast.showText("请先选择商品版型或输入版型号");
                    } else {
                        Intent styleIntent = new Intent(getContext(), GustomizedStyleActivity.class);
                        styleIntent.putExtra("cateId", cateIdList.get(postion));
                        styleIntent.putExtra("source", "2");
                        startActivity(styleIntent);
                    }
                }
            });

            EditText material_name_et = itemView.findViewById(R.id.material_name_et);
            // The previous watcher is kept in the field's tag and removed here. Without this, each
            // call to sortItem would stack another watcher on the same field, and every edit would
            // fire all of them.
            if (material_name_et.getTag() instanceof TextWatcher) {
                material_name_et.removeTextChangedListener((TextWatcher) material_name_et.getTag());
            }
            TextWatcher materialWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (delayRun != null) {
                        //每次editText有变化的时候，则移除上次发出的延迟线程
                        delayhandler.removeCallbacks(delayRun);
                    }
                    // Debounces the lookup. Each edit cancels the pending request and schedules a
                    // new one after 2000 ms, so only text left unchanged for two seconds is sent.
                    // Empty text cancels without rescheduling.
                    meterNumber = s.toString();
                    postion = finalI;
                    if (TextUtils.isEmpty(cateIdList.get(postion))) {
                        MyToast.showText("请先选择商品版型或输入版型号");
                    } else {
                        cateid = cateIdList.get(postion);
                        if (!TextUtils.isEmpty(meterNumber)) {
                            delayhandler.postDelayed(delayRun, 2000);//延迟2秒发送
                        }
                    }
                }
            };
            material_name_et.addTextChangedListener(materialWatcher);
            material_name_et.setTag(materialWatcher);

            LinearLayout good_minus = itemView.findViewById(R.id.good_minus);
            LinearLayout good_add = itemView.findViewById(R.id.good_add);
            TextView good_count_num = itemView.findViewById(R.id.good_count_num);
            final TextView nums_tv = good_count_num;
            good_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentNum = Integer.parseInt(nums_tv.getText().toString().trim());
                    // Keeps the count at 1 or more. At 1, a tap rewrites the same value.
                    if (currentNum <= 1) {
                        nums_tv.setText(currentNum + "");
                    } else {
                        nums_tv.setText((currentNum - 1) + "");
                    }
                }
            });
            good_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentNum = Integer.parseInt(nums_tv.getText().toString().trim());
                    currentNum++;
                    nums_tv.setText(currentNum + "");
                }
            });

            TextView delete_tv = itemView.findViewById(R.id.delete_item);

            // Row 0 gets no delete button, so the screen always keeps at least one row.
            if (i == 0) {
                delete_tv.setVisibility(View.GONE);
            } else {
                delete_tv.setVisibility(View.VISIBLE);
            }

            final int i2 = i;
            delete_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After removal the rows are rebound so that the surviving rows capture their
                    // new indices.
                    removeView(i2);
                    sortItem();
                }
            });


        }
    }

    /**
     * Reads meterNumber and cateid when it runs, not when it is posted.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            //在这里调用服务器的接口，获取数据
            regexMaterial(meterNumber, cateid);
        }
    };

    /**
     * Sends the name and category as JSON. The reply comes back to onSuccess or onFail under
     * FINDMATERIAL.
     */
    private void regexMaterial(String materialName, String cateid) {
        Map<String, String> params = new HashMap<>();
        params.put("MaterialName", materialName);
        params.put("CateId", cateid);
        String json = JsonHelper.parserObject2Json(params);
        new OkHttpUtils(this, NetWorkAction.FINDMATERIAL, json).post();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.right_text:
                saveOrder();
                break;
            case R.id.continue_add_layout:
                addViewItem();
                break;
            default:
                break;
        }
    }

    private List<GoodIdsBean> goodIdsBeanList = new ArrayList<>();

    /**
     * Builds one GoodIdsBean per row and starts the confirmation screen. The list is cleared first
     * so that repeated taps do not append. The loop stops with a toast at the first row without
     * part ids, and no screen opens. The count and memo are read from the row's views.
     */
    private void saveOrder() {

        Log.d("tag", ":::::::::" + total);
        goodIdsBeanList.clear();
        if (total == 0) {
            MyToast.showText("请先添加商品");
            return;
        }
        for (int i = 0; i < total; i++) {
            GoodIdsBean goodBean = new GoodIdsBean();
            goodBean.setGoodsId(goodIdList.get(i));
            goodBean.setCateId(cateIdList.get(i));
            goodBean.setMaterialId(materIdList.get(i));
            if (TextUtils.isEmpty(partIdList.get(i))) {
                MyToast.showText("请选择定制类型");
                return;
            }
            goodBean.setPartId(partIdList.get(i));
            goodBean.setPartName(partName.get(i));
            goodBean.setContent(contentList.get(i));
            goodBean.setPicUrl("");

            View itemView = addGoodView.getChildAt(i);
            TextView good_count_num = itemView.findViewById(R.id.good_count_num);
            goodBean.setNum(good_count_num.getText().toString());
            EditText memos_et = itemView.findViewById(R.id.memos_et);
            goodBean.setMemos(memos_et.getText().toString());
            goodIdsBeanList.add(goodBean);
        }

        Intent orderConfirmIntent = new Intent(this, DzOrderConfirmActivity.class);
        orderConfirmIntent.putExtra("goodInfo", (Serializable) goodIdsBeanList);
        orderConfirmIntent.putExtra("showGoods", (Serializable) showGoodList);
        orderConfirmIntent.putExtra("selfId", selfId);
        startActivity(orderConfirmIntent);
    }

    @Override
    public void onSuccess(NetWorkAction requestCode, String value) {
        super.onSuccess(requestCode, value);
        switch (requestCode) {
            case FINDMATERIAL:
                // A successful lookup stores the typed name, and the id of the fabric it names ("" for
                // none), for the row at postion as it stands when the response arrives.
                if (postion < 0) {
                    break;
                }
                EditText material_name_et = addGoodView.getChildAt(postion).findViewById(R.id.material_name_et);
                materNameList.set(postion, material_name_et.getText().toString().trim());
                // The response body is parsed as a list of materials.
                List<MeterialItemBean> found = JsonHelper.parserJson2List(value, new TypeToken<ArrayList<MeterialItemBean>>() {
                }.getType());
                // With two entries the id of the first is kept. An empty or null list gives "".
                materIdList.set(postion, found != null && found.size() > 0 ? found.get(0).getId() : "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction requestCode, String error) {
        super.onFail(requestCode, error);
        // The error is shown for every request. For a material lookup whose row still exists, the
        // typed text is cleared, which also fires the watcher, and the watcher schedules nothing
        // for empty text.
        MyToast.showText(error);
        switch (requestCode) {
            case FINDMATERIAL:
                if (postion < 0) {
                    break;
                }
                EditText material_name_et = addGoodView.getChildAt(postion).findViewById(R.id.material_name_et);
                material_name_et.setText("");
                break;
            default:
                break;
        }
    }
}
