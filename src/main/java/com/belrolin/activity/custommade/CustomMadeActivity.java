/*
 * Builds a multi-row custom-tailoring order form, where each row picks a pattern, a fabric,
 * customization options, a quantity, a memo and photos, and all rows are sent as one order. Row i
 * is the i-th child of the row container, the i-th entry of mStack and the i-th entry of each
 * parallel list; addViewItem and removeView keep these aligned, and sortItem re-binds every row's
 * listeners to its current index. Other screens, debounced server searches and the photo picker
 * answer later, so the shared fields postion and meterPostion record which row a result is written
 * to. Confirming checks the name and phone and then queries body data. A dialog follows, and only
 * its buttons call saveOrder, whose reply opens the order confirmation screen.
 */
package com.belrolin.activity.custommade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.adapter.GridImageDzAdapter;
import com.belrolin.adapter.dz.StyleItemAdapter;
import com.belrolin.bean.FigureDataBean;
import com.belrolin.bean.custom.GoodIdsBean;
import com.belrolin.bean.custom.MeterialItemBean;
import com.belrolin.bean.custom.PattenGoodBean;
import com.belrolin.bean.custom.StyleCategory;
import com.belrolin.imageupdata.FullyGridLayoutManager;
import com.belrolin.imageupdata.ImageUpdata;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.view.DialogUtils;
import com.belrolin.view.MyGridView;
import com.belrolin.view.PhotoCameraWindow;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;


/**
 * Server calls are posted with this activity as the receiver, and their replies come back through
 * onSuccess or onFail under the same NetWorkAction, so every request here is finished in those two
 * methods.
 */
public class CustomMadeActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private TextView title_right = null;

    /**
     * Holds one inflated row view per goods item. Child index and list index must match, because
     * every handler looks rows up with getChildAt(index).
     */
    private LinearLayout addGoodView = null;
    private LinearLayout continue_add_layout = null;
    /**
     * Mirrors the number of rows. It is raised in addViewItem and lowered in removeView, and
     * saveOrder walks indices 0 to total-1 of the lists and of the row container.
     */
    private int total = 0;
    /**
     * Each list in this block gets one entry per row, starting as an empty string, and rows are
     * removed at the same index in every list. A value set at a wrong index would be sent in
     * another row's order item.
     */
    private List<String> cateIdList = new ArrayList<>();//版型ID
    private List<String> goodIdList = new ArrayList<>();//商品Id
    private List<String> materIdList = new ArrayList<>();//面料ID
    private List<String> materNameList = new ArrayList<>();//面料名称
    private List<String> partIdList = new ArrayList<>();//定制Id
    private List<String> partName = new ArrayList<>();//定制名称
    private List<String> contentList = new ArrayList<>();//绣字内容
    /**
     * Holds the uploaded file names of a row, joined with commas. The upload callback in
     * onActivityResult writes it and deletePic edits it.
     */
    private List<String> picUrllist = new ArrayList<>();//图片回调返回的name
    /**
     * Holds the media picked for each row. Its entry is given to the picker as the preselection
     * and to the row's photo grid as its list.
     */
    private ArrayList<List<LocalMedia>> allPicList = new ArrayList<>();//记录上传的图片和视频

    private DialogUtils.OnViewClickListener onhasClickListener;
    private DialogUtils.OnViewClickListener onnohasClickListener;
    /**
     * Holds the row views in the order they were added. removeView looks up the view to detach by
     * list index here, so it must stay in step with the row container.
     */
    private Stack<View> mStack;
    /**
     * The row that later results are written to. Every click handler sets it before starting
     * another screen or a model search, and onNewIntent, onSuccess, onFail and onActivityResult
     * write to this index; fabric search results use meterPostion instead.
     */
    private int postion = 0;//记录当前正在操作的结点
    /**
     * The row that a fabric-name search belongs to. It is kept apart from postion so that other
     * clicks made before the 2-second delay ends do not move the fabric result to another row.
     */
    private int meterPostion = 0;
    /**
     * The body-data id sent with the order. It is empty when the customer has no body data or
     * chose to be measured again.
     */
    private String selfId = "";
    private EditText self_name_et;
    private EditText self_tel_et;
    private PhotoCameraWindow popupWindow;
    private LinearLayout linearPop = null;
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * The picker's selection limit for each row's photos, and also the grid adapter's maximum.
     */
    private int maxSelectNum = 3;
    // 裁剪框比例
    private int aspect_ratio_x = 16, aspect_ratio_y = 9;
    /**
     * Set to "0" or "1" by the popup's two buttons, and reset to empty when the first photo is
     * deleted. The upload callback appends names only when it holds one of these two values.
     */
    private String selectType = "";

    private List<String> qiNiuImageList = null;
    private StringBuffer backImageName = new StringBuffer();
    private ImageUpdata imageUpdata = null;

    /**
     * Static, so it is shared by every instance of this screen. It is true while an upload
     * callback has reported fewer names than paths, and saveOrder and deletePic refuse to run
     * while it is set.
     */
    public static boolean isUploading = false;
    private List<GoodIdsBean> goodIdsBeanList = new ArrayList<>();


    /**
     * There is one handler and one runnable for fabric searches, and a second pair for
     * pattern-number searches. Each keystroke cancels the pending run and posts it again, so a
     * search only fires once typing has paused for 2000 ms.
     */
    private Handler delayhandler = new Handler();
    private Handler delayhandler2 = new Handler();
    private String cateid = "";
    private String meterNumber = "";
    private String goodNumber = "";
    private String selfPerson = "";
    private String selfTel = "";
    /**
     * Holds the last pattern-search result, whose cate id and goods id are copied into the active
     * row.
     */
    private PattenGoodBean goodBean;
    /**
     * Holds the customer's existing body data. Only the id is read, when the customer keeps the
     * existing measurements.
     */
    private FigureDataBean dataBean;


    /**
     * Reads meterNumber and cateid when it runs, not when it is posted, so it searches with the
     * latest typed text and that row's cate id. For example, typing "F1" and then "F12" within 2
     * seconds searches only "F12".
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            regexMaterial(meterNumber, cateid);
        }
    };


    /**
     * Uses goodNumber as it stands when the delay ends. Since one runnable serves every row,
     * typing in a second row before the delay ends cancels the first row's search.
     */
    private Runnable delayRun2 = new Runnable() {
        @Override
        public void run() {
            regexSearch(goodNumber);
        }
    };

    /**
     * Receives the popup's choice on the main thread. Message 0 opens the camera through photo()
     * and message 1 opens the gallery through photoCamera(), and the popup is dismissed after the
     * picker is started.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    photo();
                    popupWindow.dismiss();
                    break;
                case 1:
                    photoCamera();
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.custommade_activity);
        initViews();
        initData();
        mStack = new Stack<>();
        // Creates row 0 before the extras are read, because the set(0, ...) calls below need that
        // index to exist in every list.
        addViewItem();//初始化页面时添加一项
        //设置返回值
        if (getIntent().hasExtra("cateId")) {
            String cateId = getIntent().getStringExtra("cateId");
            String goodIds = getIntent().getStringExtra("goodId");
            String goodNumber = getIntent().getStringExtra("goodNumber");
            cateIdList.set(0, cateId);//版型id
            goodIdList.set(0, goodIds);//商品id
            ((EditText) addGoodView.getChildAt(0).findViewById(R.id.goodcate_et)).setText(goodNumber);
        }
        if (getIntent().hasExtra("selfPerson")) {
            String selfPerson = getIntent().getStringExtra("selfPerson");
            self_name_et.setText(selfPerson);
        }
        if (getIntent().hasExtra("selfTel")) {
            String selfTel = getIntent().getStringExtra("selfTel");
            self_tel_et.setText(selfTel);
        }
    }

    /**
     * Binds the title bar, the row container, the customer fields and the anchor used for the
     * photo popup. The title bar, right-hand text and add-row button are sent to onClick.
     */
    private void initViews() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        addGoodView = (LinearLayout) findViewById(R.id.ll_addview);
        title_right = (TextView) findViewById(R.id.right_text);
        title_right.setVisibility(View.VISIBLE);

        continue_add_layout = (LinearLayout) findViewById(R.id.continue_add_layout);
        self_name_et = (EditText) findViewById(R.id.self_name);
        self_tel_et = (EditText) findViewById(R.id.self_tel);
        linearPop = (LinearLayout) findViewById(R.id.linearPop);

        title_left_layout.setOnClickListener(this);
        title_right.setOnClickListener(this);
        continue_add_layout.setOnClickListener(this);

    }

    /**
     * Creates the two dialog listeners once. onSuccess later attaches one of them, depending on
     * whether body data exists.
     */
    private void initData() {
        title_text_name.setText(getString(R.string.custom_made));
        title_right.setText("确定");
        onhasClickListener = new OnCusClickListenerImpl();
        onnohasClickListener = new OnNoCusClickListenerImpl();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //设置返回值
        if (intent.hasExtra("cateId")) {
            String cateId = intent.getStringExtra("cateId");
            String goodIds = intent.getStringExtra("goodId");
            String goodNumber = intent.getStringExtra("goodNumber");
            cateIdList.set(postion, cateId);
            goodIdList.set(postion, goodIds);
            ((EditText) addGoodView.getChildAt(postion).findViewById(R.id.goodcate_et)).setText(goodNumber);
        }
        //设置布料选择
        if (intent.hasExtra("MaterialId")) {
            String meterId = intent.getStringExtra("MaterialId");
            materIdList.set(postion, meterId);
            String meterName = intent.getStringExtra("MaterialName");
            materNameList.set(postion, meterName);
            ((EditText) addGoodView.getChildAt(postion).findViewById(R.id.material_name_et)).setText(meterName);
        }
        if (intent.hasExtra("chooseList")) {
            // Shows the chosen styles in the row's grid, then sorts each style into one of three
            // fields for the row.
            List<StyleCategory> styleList = (List<StyleCategory>) intent.getSerializableExtra("chooseList");
            styleItemAdapter = new StyleItemAdapter(getContext(), styleList);
            MyGridView styleGv = (MyGridView) addGoodView.getChildAt(postion).findViewById(R.id.style_gv);
            styleGv.setVisibility(View.VISIBLE);
            styleGv.setAdapter(styleItemAdapter);

            StringBuffer stringBuffer = new StringBuffer();
            // Items with content put their name, with the label text and all spaces removed, into
            // contentList. Items with one of three named parts put their name into partName, and
            // the last one wins. Every other item's id joins a comma list, so ids 5 and 8 give "5"
            // and then "5,8". If no item falls in this last group, the row's part ids are left as
            // they were.
            for (int i = 0; i < styleList.size(); i++) {
                if (!TextUtils.isEmpty(styleList.get(i).getContent())) {
                    contentList.set(postion, styleList.get(i).getName().replace("绣字内容", "").replace(" ", ""));
                } else {
                    if (styleList.get(i).getName().equals("左袖头面") || styleList.get(i).getName().equals("右袖头面") || styleList.get(i).getName().equals("内口袋")) {
                        partName.set(postion, styleList.get(i).getName());
                    } else {
                        stringBuffer.append(styleList.get(i).getId() + ",");
                        partIdList.set(postion, stringBuffer.toString().substring(0, stringBuffer.length() - 1));
                    }
                }
            }
        }
    }

    /**
     * Holds the adapter for the most recent style choice only; each row's grid keeps its own
     * adapter reference.
     */
    private StyleItemAdapter styleItemAdapter;

    /**
     * Adds a row view and one empty entry to every parallel list, so the new row's index equals
     * the old row count. sortItem then rebinds all rows, and total and mStack grow by one.
     */
    private void addViewItem() {
        View view = View.inflate(this, R.layout.custommade_add_item, null);
        addGoodView.addView(view);
        //每次新增一条，对应的数据源新增一条
        goodIdList.add("");//商品id
        cateIdList.add("");//版形id
        materIdList.add("");//面料id
        materNameList.add("");//面料名称
        partIdList.add("");//定制ID
        partName.add("");//定制名称
        picUrllist.add("");//图片地址
        contentList.add("");//绣字内容
        List<LocalMedia> item = new ArrayList<>();
        allPicList.add(item);
        sortItem();
        if (total == 0) {
            total = 1;
        } else {
            total++;
        }
        mStack.push(view);
    }

    /**
     * Removes the row at this index from the container, from mStack and from every parallel list,
     * so later rows move down by one. The caller must run sortItem afterwards, or the moved rows
     * would keep listeners bound to their old indices.
     */
    private void removeView(int position) {//删除
        if (mStack.size() > 0) {
            addGoodView.removeView(mStack.get(position));
            mStack.remove(position);
            goodIdList.remove(position);
            cateIdList.remove(position);
            materIdList.remove(position);
            materNameList.remove(position);
            partIdList.remove(position);
            partName.remove(position);
            contentList.remove(position);
            picUrllist.remove(position);
            allPicList.remove(position);
            if (total == 1) {
                total = 0;
            } else {
                total--;
            }
        }
    }


    //给item增加定制方案。面料选择
    private void sortItem() {
        for (int i = 0; i < addGoodView.getChildCount(); i++) {
            View itemView = addGoodView.getChildAt(i);
            final int finalI = i;
            RelativeLayout versionLayout = (RelativeLayout) itemView.findViewById(R.id.good_style_layout);//版型
            versionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postion = finalI;
                    Intent intent = new Intent(getContext(), GoodClassActivity.class);
                    intent.putExtra("source", "1");
                    startActivity(intent);
                }
            });
            RelativeLayout rl_choosefabric = (RelativeLayout) itemView.findViewById(R.id.choose_fabric_layout);
            rl_choosefabric.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postion = finalI;
                    // Choosing a fabric needs the row's cate id, so a row without a pattern only
                    // shows a toast.
                    if (TextUtils.isEmpty(cateIdList.get(postion))) {
                        MyToast.showText("请先选择商品版型或输入版型号");
                        return;
                    } else {
                        Intent intent = new Intent(getContext(), FabricChooseActivity.class);
                        intent.putExtra("cateId", cateIdList.get(postion));
                        intent.putExtra("source", "1");
                        startActivity(intent);
                    }
                }
            });
            RelativeLayout styleChoose = (RelativeLayout) itemView.findViewById(R.id.style_layout);
            styleChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postion = finalI;
                    // Style choices also depend on the pattern, so the same cate id check comes
                    // first.
                    if (TextUtils.isEmpty(cateIdList.get(postion))) {
                        MyToast.showText("请先选择商品版型或输入版型号");
                        return;
                    }
                    Intent intent = new Intent(getContext(), GustomizedStyleActivity.class);
                    intent.putExtra("source", "1");
                    intent.putExtra("cateId", cateIdList.get(postion));
                    startActivity(intent);
                }
            });

            final EditText editText = (EditText) itemView.findViewById(R.id.goodcate_et);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // postion is set and a search is scheduled only for non-empty text. Clearing the
                // field cancels any pending search and changes no row.
                @Override
                public void afterTextChanged(Editable s) {
                    if (null != delayRun2) {
                        //每次edittext有变化的时候，则移除上次发出的延迟线程
                        delayhandler2.removeCallbacks(delayRun2);
                    }
                    goodNumber = s.toString(); //获取文字重新赋值
                    if (!TextUtils.isEmpty(goodNumber)) {
                        postion = finalI;
                        delayhandler2.postDelayed(delayRun2, 2000); //延迟2000毫秒，重新执行线程
                    }
                }
            });

            final EditText materialNameEt = (EditText) itemView.findViewById(R.id.material_name_et);
            // The fabric watcher is stored in a tag on the field, so each sortItem call can remove
            // the previous watcher before adding a new one. Otherwise watchers for old indices
            // would pile up.
            Object oldWatcher = materialNameEt.getTag(R.id.material_name_et);
            if (oldWatcher instanceof TextWatcher) {
                materialNameEt.removeTextChangedListener((TextWatcher) oldWatcher);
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
                    if (null != delayRun) {
                        //每次edittext有变化的时候，则移除上次发出的延迟线程
                        delayhandler.removeCallbacks(delayRun);
                    }
                    meterNumber = s.toString(); //获取文字重新赋值
                    // The cate id is captured now, so a pattern chosen after typing does not
                    // change the fabric search that is already pending.
                    cateid = cateIdList.get(finalI);
                    if (!TextUtils.isEmpty(meterNumber)) {
                        meterPostion = finalI;
                        delayhandler.postDelayed(delayRun, 2000); //延迟2000毫秒，重新执行线程
                    }
                }
            };
            materialNameEt.setTag(R.id.material_name_et, materialWatcher);
            materialNameEt.addTextChangedListener(materialWatcher);

            LinearLayout good_minus = (LinearLayout) itemView.findViewById(R.id.good_minus);
            LinearLayout good_add = (LinearLayout) itemView.findViewById(R.id.good_add);
            final TextView nums_tv = (TextView) itemView.findViewById(R.id.good_count_num);
            // The quantity never drops below what it shows when that is 1 or less, so "1" stays
            // "1" and "3" becomes "2". The text must hold an integer, because parseInt reads it.
            good_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nums = nums_tv.getText().toString().trim();
                    if (Integer.parseInt(nums) <= 1) {
                        nums_tv.setText(Integer.parseInt(nums) + "");
                    } else {
                        int num = 0;
                        num = Integer.parseInt(nums) - 1;
                        nums_tv.setText(num + "");
                    }
                }
            });
            // Adds one to the shown quantity, so "2" becomes "3". saveOrder later sends this text
            // as the row's number.
            good_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nums2 = nums_tv.getText().toString().trim();
                    int num2 = 0;
                    num2 = Integer.parseInt(nums2) + 1;
                    nums_tv.setText(num2 + "");
                }
            });
            new ArrayList<>();
            RecyclerView goodPhoto = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            goodPhoto.setLayoutManager(new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
            // Both the popup buttons and setIndex set postion to this row before the picker
            // starts, so that the picker result updates this row.
            GridImageDzAdapter gridImageAdapter = new GridImageDzAdapter(this, new GridImageDzAdapter.onAddPicClickListener() {
                @Override
                public void onAddPicClick() {
                    popupWindow = new PhotoCameraWindow(getContext(), "");
                    popupWindow.setOnItemClickListener(new PhotoCameraWindow.OnItemClickListener() {
                        @Override
                        public void onItemPhotoClick(int position) {
                            selectType = "0";
                            postion = finalI;
                            handler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onItemVideoClick(int position) {
                            selectType = "1";
                            postion = finalI;
                            handler.sendEmptyMessage(1);
                        }
                    });
                    popupWindow.showAtLocation(linearPop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                @Override
                public void setIndex() {
                    postion = finalI;
                }
            });

            // The grid is given the row's own media list, the same list object that is passed to
            // the picker as its preselection.
            gridImageAdapter.setList(allPicList.get(i));
            gridImageAdapter.setSelectMax(maxSelectNum);

            goodPhoto.setAdapter(gridImageAdapter);
            gridImageAdapter.setOnItemClickListener(new GridImageDzAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(int position, View v) {
                    // Only a tap on an entry whose mime type maps to 1 opens the preview. The list
                    // is read at postion, the row set by the last click that recorded one.
                    if (allPicList.get(postion).size() > 0) {
                        int mimeType = PictureMimeType.pictureToVideo(allPicList.get(postion).get(position).getPictureType());
                        if (mimeType == 1) {
                            PictureSelector.create(CustomMadeActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, allPicList.get(postion));
                        }
                    }
                }

                @Override
                public void deleteFile(int position) {
                    // Deleting the first photo resets selectType, so a later upload callback
                    // appends no names until a popup button is pressed again.
                    if (position == 0) {
                        selectType = "";
                    }
                    deletePic(position);
                }
            });
            TextView delete_item = (TextView) itemView.findViewById(R.id.delete_item);
            // Row 0 cannot be deleted, so there is always at least one row to order.
            if (i == 0) {
                delete_item.setVisibility(View.GONE);
            } else {
                delete_item.setVisibility(View.VISIBLE);
            }
            final int finalI1 = i;
            delete_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeView(finalI1);
                    sortItem();
                }
            });
        }
    }

    //判断版型号，商品所属变化后得到商品id传给后台
    private void regexSearch(String goodNumber) {
        // Sends the typed pattern number. A match sets the row's cate id and goods id in
        // onSuccess, and a failure clears the field in onFail.
        Map<String, Object> params = new HashMap<>();
        params.put("GoodsNumber", goodNumber);
        String regexCity = JsonHelper.parserObject2Json(params);
        new OkHttpUtils(this, NetWorkAction.PATTENSEARCH, regexCity).post();
    }

    //根据面料搜索面料ID返回
    private void regexMaterial(String MaterialName, String CateId) {
        // The fabric name is searched within the row's cate id. onSuccess stores the first match's
        // id for row meterPostion.
        Map<String, Object> params = new HashMap<>();
        params.put("MaterialName", MaterialName);
        params.put("CateId", CateId);
        String regexCity = JsonHelper.parserObject2Json(params);
        new OkHttpUtils(this, NetWorkAction.FINDMATERIAL, regexCity).post();
    }

    @Override
    public void onClick(View v) {
        // The title button hides the keyboard and closes the screen, the add button appends a row,
        // and the right-hand text checks the customer fields before querying body data.
        switch (v.getId()) {
            case R.id.title_left_layout:
                hideSoftKey(title_left_layout);
                finish();
                break;
            case R.id.right_text:
                String mSelfPerson = "";
                String mSelfTel = "";
                mSelfPerson = self_name_et.getText().toString().trim();
                // The name must be non-empty, the phone non-empty, and the phone must pass the
                // library's exact mobile-number check, in that order. The first failure shows a
                // toast and stops.
                if (TextUtils.isEmpty(mSelfPerson)) {
                    MyToast.showText("请输入定制人姓名");
                    return;
                }
                mSelfTel = self_tel_et.getText().toString().trim();
                if (TextUtils.isEmpty(mSelfTel)) {
                    MyToast.showText("请输入定制人手机号");
                    return;
                }
                if (!RegexUtils.isMobileExact(mSelfTel)) {
                    MyToast.showText("请输入正确的手机号");
                    return;
                }
                regexBodyData(mSelfPerson, mSelfTel);
                break;
            case R.id.continue_add_layout:
                addViewItem();
                break;
        }
    }


    /**
     * Asks the server for the customer's body data by name and phone. The token and user id are
     * sent as empty strings when no login bean exists. The reply opens the dialog in onSuccess.
     */
    private void regexBodyData(String selfPerson, String selftel) {
        Map<String, Object> params = new HashMap<>();
        params.put("SelfPerson", selfPerson);
        params.put("SelfTel", selftel);
        params.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        params.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        String bodyData = JsonHelper.parserObject2Json(params);
        new OkHttpUtils(this, NetWorkAction.QRSELFSEARCH, bodyData).post();
    }


    /**
     * 保存订单
     */
    private void saveOrder() {
        // Rebuilds the order list from scratch each time, so a save that stopped at an invalid row
        // leaves no partial items behind.
        Log.d("tag", ":::::::::" + total);
        goodIdsBeanList.clear();
        if (total == 0) {
            MyToast.showText("请先添加商品");
            return;
        }
        if (isUploading) {
            MyToast.showText("图片还在上传中。。。");
            return;
        }
        // Each row must have a cate id, a material id and part ids, and the first row missing one
        // stops the save with a toast. The goods id, part name, content and photo names are sent
        // as they are, even when empty.
        for (int i = 0; i < total; i++) {
            GoodIdsBean goodIdsBean = new GoodIdsBean();
            if (TextUtils.isEmpty(cateIdList.get(i))) {
                MyToast.showText("请选择商品版型");
                return;
            }
            goodIdsBean.setCateId(cateIdList.get(i));

            goodIdsBean.setGoodsId(goodIdList.get(i));
            if (TextUtils.isEmpty(materIdList.get(i))) {
                MyToast.showText("请选择面料");
                return;
            }
            goodIdsBean.setMaterialId(materIdList.get(i));
            if (TextUtils.isEmpty(partIdList.get(i))) {
                MyToast.showText("请选择定制类型");
                return;
            }
            goodIdsBean.setPartId(partIdList.get(i));
            goodIdsBean.setPartName(partName.get(i));
            goodIdsBean.setContent(contentList.get(i));
            goodIdsBean.setPicUrl(picUrllist.get(i));

            // Quantity and memo are read from the row's views rather than from lists, so row index
            // and child index must match here.
            View view = addGoodView.getChildAt(i);
            TextView nums_tv = (TextView) view.findViewById(R.id.good_count_num);//商品数量
            String goodPidStr = nums_tv.getText().toString();
            goodIdsBean.setNum(goodPidStr);//商品数量

            EditText memoEt = view.findViewById(R.id.memos_et);
            goodIdsBean.setMemos(memoEt.getText().toString());
            goodIdsBeanList.add(goodIdsBean);
        }
        // The body holds the login values, the GoodsIds array built from the rows, and the
        // customer's id, name and phone. The server answers with a list of order ids.
        Gson gson = new Gson();
        JsonArray jsonArray = new JsonArray();
        jsonArray = gson.toJsonTree(goodIdsBeanList, new TypeToken<List<GoodIdsBean>>() {
        }.getType()).getAsJsonArray();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Token", MainApplication.tokenBean.getToken());
        jsonObject.addProperty("UserId", MainApplication.tokenBean.getUserId());
        jsonObject.add("GoodsIds", jsonArray);
        jsonObject.add("SelfId", gson.toJsonTree(selfId));
        jsonObject.add("SelfPerson", gson.toJsonTree(self_name_et.getText().toString().trim()));
        jsonObject.add("SelfTel", gson.toJsonTree(self_tel_et.getText().toString().trim()));
        new OkHttpUtils(this, NetWorkAction.QRORDERSAVE, gson.toJson(jsonObject)).post();
    }


    @Override
    public void onSuccess(NetWorkAction action, String model) {
        super.onSuccess(action, model);
        switch (action) {
            case PATTENSEARCH://根据商品编号搜索商品id和cateId
                // The reply sets row postion's cate id and goods id, and the text field keeps what
                // the user typed.
                goodBean = new Gson().fromJson(model, PattenGoodBean.class);
                cateIdList.set(postion, goodBean.getCateId() + "");
                goodIdList.set(postion, goodBean.getId());
                break;
            case FINDMATERIAL://输入面料编号后
                // The typed name is stored, with the id of the fabric the server found for it.
                EditText editText = (EditText) addGoodView.getChildAt(meterPostion).findViewById(R.id.material_name_et);
                materNameList.set(meterPostion, editText.getText().toString().trim());
                List<MeterialItemBean> materials = JsonHelper.parserJson2List(model, new TypeToken<ArrayList<MeterialItemBean>>() {
                }.getType());
                // An empty or missing result list stores an empty id, which makes saveOrder stop
                // at this row.
                materIdList.set(meterPostion, materials == null || materials.isEmpty() ? "" : materials.get(0).getId());
                break;
            case QRSELFSEARCH:
                // An empty reply or an empty JSON array means no body data. That dialog saves only
                // on confirm.
                if(TextUtils.isEmpty(model) || model.equals("[]")){
                    DialogUtils.getInstance().setOnViewClickListener(onnohasClickListener)
                            .showTipDialog(getContext(), "e定提示", "定制人还未量体，请在订单中心及时提交量体时间。", "确定", "取消");
                }else{
                    // When body data exists, the confirm button keeps the existing data id and the
                    // cancel button asks for new measuring. Both buttons save the order.
                    dataBean = new Gson().fromJson(model, FigureDataBean.class);
                    DialogUtils.getInstance().setOnViewClickListener(onhasClickListener)
                            .showTipDialog(getContext(), "e定提示", "定制人已存在身型数据，是否需要重新量体？如需量体，请在订单中心及时提交量体时间。", "不需要", "重新量体");
                }
                break;
            case QRORDERSAVE:
                List<String> orderIds = JsonHelper.parserJson2List(model, new TypeToken<ArrayList<String>>() {
                }.getType());
                Intent intent = new Intent(getContext(), BConfirmOrderActivity.class);
                // Opens the confirmation screen with the first order id returned, even when
                // several rows were saved.
                intent.putExtra("orderId", orderIds.get(0));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String error) {
        super.onFail(action, error);
        // Every failure shows its message. Pattern and fabric search failures also clear the row's
        // field, which fires the watcher with empty text, so no new search is scheduled.
        MyToast.showText(error);
        switch (action) {
            case PATTENSEARCH:
                EditText goodcateEt = (EditText) addGoodView.getChildAt(postion).findViewById(R.id.goodcate_et);
                goodcateEt.setText("");
                break;
            case FINDMATERIAL:
                EditText materialNameEt = (EditText) addGoodView.getChildAt(meterPostion).findViewById(R.id.material_name_et);
                materialNameEt.setText("");
                break;
        }
    }


    /**
     * Opens the camera for images, starting from the row's current media, with up to maxSelectNum
     * items. The result returns to onActivityResult under CHOOSE_REQUEST.
     */
    private void photo() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)
                .isZoomAnim(true)
                .imageFormat(".png")// 拍照保存图片格式后缀
                .enableCrop(false)
                .compress(true)
                .synOrAsy(false)
                .glideOverride(160, 160)
                .withAspectRatio(aspect_ratio_x, aspect_ratio_y)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)
                .selectionMedia(allPicList.get(postion))
                .videoMaxSecond(15)
                .videoMinSecond(10)
                .cropCompressQuality(80)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Opens the gallery with the same settings as photo(), but with the camera entry turned off in
     * the picker.
     */
    private void photoCamera() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)
                .isZoomAnim(true)
                .imageFormat(".png")// 拍照保存图片格式后缀
                .enableCrop(false)
                .compress(true)
                .synOrAsy(false)
                .glideOverride(160, 160)
                .withAspectRatio(aspect_ratio_x, aspect_ratio_y)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)
                .selectionMedia(allPicList.get(postion))
                .videoMaxSecond(15)
                .videoMinSecond(10)
                .cropCompressQuality(80)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the row's media with the picker result and builds a new grid adapter for that
        // row. It then uploads every picked path and stores the returned names.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            Log.d("tag", "" + allPicList.size());
            final List<LocalMedia> getselectList = PictureSelector.obtainMultipleResult(data);

            selectList.clear();
            selectList.addAll(getselectList);

            Log.d("tag", "" + allPicList.size());
            allPicList.set(postion, getselectList);
            // The row is copied into a final local so that the new adapter's callbacks, which run
            // later, point postion back at this row.
            final int row = postion;
            RecyclerView goodPhoto = (RecyclerView) addGoodView.getChildAt(postion).findViewById(R.id.recyclerView);
            goodPhoto.setLayoutManager(new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
            // The callbacks in this adapter set postion back to this row.
            final GridImageDzAdapter gridImageAdapter = new GridImageDzAdapter(this, new GridImageDzAdapter.onAddPicClickListener() {
                @Override
                public void onAddPicClick() {
                    popupWindow = new PhotoCameraWindow(getContext(), "");
                    popupWindow.setOnItemClickListener(new PhotoCameraWindow.OnItemClickListener() {
                        @Override
                        public void onItemPhotoClick(int position) {
                            selectType = "0";
                            postion = row;
                            handler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onItemVideoClick(int position) {
                            selectType = "1";
                            postion = row;
                            handler.sendEmptyMessage(1);
                        }
                    });
                    popupWindow.showAtLocation(linearPop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                @Override
                public void setIndex() {
                    postion = row;
                }
            });

            gridImageAdapter.setList(allPicList.get(postion));
            gridImageAdapter.setSelectMax(maxSelectNum);
            goodPhoto.setAdapter(gridImageAdapter);
            gridImageAdapter.setOnItemClickListener(new GridImageDzAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // Previews use this result's own list, captured when the adapter was built,
                    // rather than the row's list looked up at tap time.
                    if (getselectList.size() > 0) {
                        int mimeType = PictureMimeType.pictureToVideo(getselectList.get(position).getPictureType());
                        if (mimeType == 1) {
                            PictureSelector.create(CustomMadeActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, getselectList);
                        }
                    }
                }

                @Override
                public void deleteFile(int position) {
                    if (position == 0) {
                        selectType = "";
                    }
                    deletePic(position);
                }
            });

            // Every picked path is uploaded again, including photos kept from the earlier
            // selection, because the stored names are replaced as a whole.
            qiNiuImageList = new ArrayList<>();
            backImageName.setLength(0);
            for (LocalMedia localMedia : selectList) {
                String filePath = localMedia.getPath();
                qiNiuImageList.add(filePath);
            }
            imageUpdata = new ImageUpdata(this, "0", qiNiuImageList, new ImageUpdata.BackFileNameListener() {
                @Override
                public void onBackFileName(List<String> list) {
                    // The upload counts as unfinished while fewer names than paths have come back,
                    // and the row's names are rewritten on every callback. For example, names
                    // a.png and b.png become "a.png,b.png" with the last comma cut off.
                    if (list.size() != qiNiuImageList.size()) {
                        isUploading = true;
                    } else {
                        isUploading = false;
                    }
                    backImageName.setLength(0);
                    for (String s : list) {
                        if (selectType.equals("0")) {
                            backImageName.append(s + ",");
                        } else if (selectType.equals("1")) {
                            backImageName.append(s + ",");
                        }
                    }
                    picUrllist.set(postion, backImageName.toString().substring(0, backImageName.toString().length() - 1));
                }
            });
        }
    }

    /**
     * Removes the name at index from the comma list of row postion and joins the rest with a comma
     * after each one. For example, "a,b,c" with index 1 gives "a,c,". Splitting that again drops
     * the trailing empty part, so the next delete still sees two names.
     */
    public void deletePic(int index) {
        if (isUploading) {
            MyToast.showText("图片还在上传。。。");
            return;
        }
        Log.d("TAG", "deletePic::" + postion + "index::" + index);
        String[] urlArr = picUrllist.get(postion).split(",");
        List<String> urlList = new ArrayList<>();
        for (int i = 0; i < urlArr.length; i++) {
            urlList.add(urlArr[i]);
        }
        urlList.remove(index);
        StringBuffer stringBuffer = new StringBuffer();
        Iterator<String> iterator = urlList.iterator();
        while (iterator.hasNext()) {
            stringBuffer.append(iterator.next() + ",");
        }
        picUrllist.set(postion, stringBuffer.toString());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels the upload helper and stays on this screen. The screen only closes when no
        // upload helper is held; the helper is cleared after it is cancelled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (imageUpdata != null) {
                imageUpdata.cancell();
                imageUpdata = null;
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the keyboard for the given view's window, which is done before the screen closes from
     * the title button.
     */
    public void hideSoftKey(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 2);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Used when body data exists. Confirm sends the existing body-data id and cancel sends an
     * empty id, and both save the order before closing the dialog.
     */
    class OnCusClickListenerImpl implements DialogUtils.OnViewClickListener {
        @Override
        public void onConfirmClick() {
            selfId = "" + dataBean.getId();
            saveOrder();
            DialogUtils.getInstance().getBuilder().dismiss();
        }

        @Override
        public void onCancleClick() {
            selfId = "";
            saveOrder();
            DialogUtils.getInstance().getBuilder().dismiss();
        }
    }

    /**
     * Used when no body data exists. Only onConfirmClick saves the order, with an empty
     * selfId.
     */
    class OnNoCusClickListenerImpl implements DialogUtils.OnViewClickListener {

        @Override
        public void onConfirmClick() {
            // An empty selfId means the order is sent with no body data.
            selfId = "";
            saveOrder();
            DialogUtils.getInstance().getBuilder().dismiss();
        }

        @Override
        public void onCancleClick() {
            // Cancel only closes the dialog, so no order is saved and the form stays as it was.
            DialogUtils.getInstance().getBuilder().dismiss();
        }
    }

}
