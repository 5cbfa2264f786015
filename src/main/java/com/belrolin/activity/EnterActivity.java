/*
 * Collects a store entry application: a name and phone number always, and when the has-store box
 * is checked, also a store name, a location picked on a map and up to three store pictures. The
 * add tile in the picture grid opens a popup, whose items post to a Handler that starts the camera
 * or gallery picker. Picked media come back through onActivityResult into selectList. The apply
 * button validates the form, and with a store it uploads the pictures through ImageUpdata and
 * posts the JSON form only from that upload's file-name callback; without a store it posts the
 * form at once. The network callbacks then open the success screen or show the error.
 */
package com.belrolin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.adapter.GridImageAdapter;
import com.belrolin.imageupdata.FullyGridLayoutManager;
import com.belrolin.imageupdata.ImageUpdata;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.view.PhotoCameraWindow;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnotro.baselib.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺入驻申请
 */

public class EnterActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private TextView title_right_text = null;
    private RelativeLayout linearPop = null;
    private CheckBox has_shop_ck, no_shop_ck;
    private EditText enter_name;
    private EditText enter_tel;
    private TextView apply_tv;
    private LinearLayout has_shop_layout = null;
    /**
     * Tracks which of the two checkboxes is checked; when true, the store fields are validated and
     * sent and the pictures are uploaded.
     */
    private boolean has_shop_flag = true;
    private EditText shop_name_tv;
    private TextView address_tv;
    private LinearLayout chooseLocation;
    /**
     * Both are filled from the map screen's result; city is shown in address_tv and address seeds
     * the editable detail field.
     */
    private String address = "";
    private String city = "";
    private EditText address_detail_et;
    private RecyclerView recyclerView = null;
    private GridImageAdapter adapter = null;
    private PhotoCameraWindow popupWindow = null;
    /**
     * Backs the grid adapter and is passed to each picker as its current selection;
     * onActivityResult swaps in a new list, so the adapter must be given the new reference every
     * time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int themeId;
    /**
     * Caps both the grid's tiles and the picker's selection at 3.
     */
    private int maxSelectNum = 3;
    private int aspect_ratio_x = 16;
    private int aspect_ratio_y = 9;
    /**
     * "0" is set by the popup's photo item and "1" by its video item. It is reset to "" when the
     * last remaining item is deleted. Only "0" or "1" lets file names into StorePic.
     */
    private String selectType = "";
    /**
     * Local file paths, rebuilt on each apply and handed to ImageUpdata.
     */
    private List<String> qiNiuImageList = null;
    /**
     * Both stay 0.0 until a location result arrives.
     */
    private double longtitude, latitude;
    /**
     * Reused across uploads; emptied before each file-name callback builds the comma-joined
     * StorePic value.
     */
    private StringBuffer backImageName = new StringBuffer();
    /**
     * Set when a store upload starts and cleared only in onFail; while it is set, the back key
     * cancels the upload instead of closing the screen.
     */
    private ImageUpdata imageUpdata = null;
    /**
     * Read from the launching intent; "0" adds the jump link to the title bar.
     */
    private String source = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_activity);
        Utils.addToStack(this);
        // source must be read before initData, which compares it, and initView must run first
        // because initData uses the bound views.
        source = getIntent().getStringExtra("source");
        initView();
        initData();
    }

    private void initData() {
        title_text_name.setText(getString(R.string.my_sqrz));
        title_left_layout.setOnClickListener(this);
        // With source "0" the right title text becomes a jump link to MainActivity; any other
        // value makes it INVISIBLE, so it keeps its space.
        if (source.equals("0")) {
            title_right_text.setVisibility(View.VISIBLE);
            title_right_text.setText(R.string.jump);
            title_right_text.setOnClickListener(EnterActivity.this);
        } else {
            title_right_text.setVisibility(View.INVISIBLE);
        }
        apply_tv.setOnClickListener(this);
        // Each listener sets the other box to the opposite state, and the nested callback fires
        // only when that box really changes, so the pair settles with exactly one box checked.
        // Example: tapping the checked has-store box unchecks it, which checks no-store;
        // no-store's listener then sets has-store to unchecked again (no change, no callback),
        // hides the store fields and clears the flag.
        has_shop_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    no_shop_ck.setChecked(false);
                    has_shop_layout.setVisibility(View.VISIBLE);
                    has_shop_flag = true;
                } else {
                    no_shop_ck.setChecked(true);
                    has_shop_layout.setVisibility(View.GONE);
                    has_shop_flag = false;
                }
            }
        });
        no_shop_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    has_shop_ck.setChecked(false);
                    has_shop_layout.setVisibility(View.GONE);
                    has_shop_flag = false;
                } else {
                    has_shop_ck.setChecked(true);
                    has_shop_layout.setVisibility(View.VISIBLE);
                    has_shop_flag = true;
                }
            }
        });
    }

    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        title_right_text = (TextView) findViewById(R.id.right_text);
        has_shop_layout = (LinearLayout) findViewById(R.id.has_shop_layout);
        has_shop_ck = (CheckBox) findViewById(R.id.check_dd);
        no_shop_ck = (CheckBox) findViewById(R.id.check_kd);
        enter_name = (EditText) findViewById(R.id.enter_name);
        enter_tel = (EditText) findViewById(R.id.enter_tel);
        apply_tv = (TextView) findViewById(R.id.apply_tv);
        shop_name_tv = (EditText) findViewById(R.id.shop_name_tv);
        chooseLocation = (LinearLayout) findViewById(R.id.choose_location);
        address_tv = (TextView) findViewById(R.id.address_tv);
        address_detail_et = (EditText) findViewById(R.id.address_detail_et);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        linearPop = (RelativeLayout) findViewById(R.id.linearPop);
        themeId = R.style.picture_default_style;//系统主题样式
        // Four tiles per row in the picture grid.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The add tile calls onAddPicClickListener, which is a field initializer and so already
        // exists when initView runs.
        adapter = new GridImageAdapter(EnterActivity.this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Only media of type 1 open the full-screen preview, starting at the tapped item;
                // other types do nothing on tap.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(EnterActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                    }
                }
            }

            @Override
            public void deleteFile(int position) {
                // Deleting the first item clears selectType once no picture remains, so later
                // uploads add no names to StorePic until a popup item is picked again.
                if (position == 0 && selectList.isEmpty()) {
                    selectType = "";
                }
            }
        });
        chooseLocation.setOnClickListener(this);
        // Each field goes through hideSoftKey so no keyboard is open when the screen starts.
        hideSoftKey(enter_name);
        hideSoftKey(enter_tel);
        hideSoftKey(shop_name_tv);
        hideSoftKey(address_detail_et);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.right_text:
                // MainActivity is started without finishing this screen, so back from it returns
                // here.
                startActivity(new Intent(EnterActivity.this, MainActivity.class));
                break;
            case R.id.apply_tv:
                applyjoin();
                break;
            case R.id.choose_location:
                Intent intent = new Intent(EnterActivity.this, MapLocationActivity.class);
                // Request code 4 is matched in onActivityResult to read the picked location.
                startActivityForResult(intent, 4);
                break;
        }
    }

    /**
     * Checks run in order and stop at the first empty field with a toast. Name and phone are
     * always required. Store name, city, detail address and a picture are required only when
     * has_shop_flag is set. Checks use untrimmed text, so whitespace passes; store fields are
     * trimmed when sent.
     */
    private void applyjoin() {
        if (TextUtils.isEmpty(enter_name.getText().toString())) {
            MyToast.showText("姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(enter_tel.getText().toString())) {
            MyToast.showText("联系方式不能为空");
            return;
        }
        if (has_shop_flag) {
            if (TextUtils.isEmpty(shop_name_tv.getText().toString())) {
                MyToast.showText("店铺名不能为空");
                return;
            }
            if (TextUtils.isEmpty(address_tv.getText().toString())) {
                MyToast.showText("店铺地址不能为空");
                return;
            }
            if (TextUtils.isEmpty(address_detail_et.getText().toString())) {
                MyToast.showText("店铺详细地址不能为空");
                return;
            }
            if (selectList.isEmpty()) {
                MyToast.showText("请上传店铺照片");
                return;
            }
        }
        // The selected images go up in one upload, then the application is posted once.
        if (has_shop_flag) {
            qiNiuImageList = new ArrayList<>();
            for (LocalMedia media : selectList) {
                String path;
                // Camera picks (selectType "0") use the compressed file when the picker made one;
                // gallery picks and uncompressed items use the original path. Example: a
                // compressed camera photo sends its compress path, while a compressed gallery
                // photo still sends its original path.
                if (selectType.equals("0") && media.isCompressed()
                        && !TextUtils.isEmpty(media.getCompressPath())) {
                    path = media.getCompressPath();
                } else {
                    path = media.getPath();
                }
                qiNiuImageList.add(path);
            }
            // Keeping the uploader in the field lets the back key cancel it while it runs.
            imageUpdata = new ImageUpdata(EnterActivity.this, "0", qiNiuImageList, new ImageUpdata.BackFileNameListener() {
                    @Override
                    public void onBackFileName(List<String> qiNiuImageList) {
                        // Cleared first so a second apply does not append to the last run's names.
                        // Each name gets a trailing comma, so names a and b become "a,b,".
                        backImageName.setLength(0);
                        for (String fileName : qiNiuImageList) {
                            if (selectType.equals("0")) {
                                backImageName.append(fileName + ",");
                            } else if (selectType.equals("1")) {
                                backImageName.append(fileName + ",");
                            }
                        }
                        Map<String, String> map = new HashMap<>();
                        // Token and UserId fall back to empty strings when no token bean is
                        // loaded.
                        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
                        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
                        map.put("ApplyName", enter_name.getText().toString());
                        map.put("Tel", enter_tel.getText().toString());
                        map.put("Store", "1");
                        map.put("StoreName", shop_name_tv.getText().toString().trim());
                        map.put("StoreAddress", address_tv.getText().toString().trim());
                        map.put("DetailAddress", address_detail_et.getText().toString().trim());
                        // The doubles are sent as decimal text, for example "0.0" when no location
                        // was picked.
                        map.put("longitude", longtitude + "");
                        map.put("latitude", latitude + "");
                        map.put("StorePic", backImageName.toString());
                        String json = JsonHelper.parserObject2Json(map);
                        new OkHttpUtils(EnterActivity.this, NetWorkAction.APPLY_JOIN, json).post();
                    }
                });
        }else {
            // With no store, nothing is uploaded and the form is posted at once, with Store "0"
            // and empty store, coordinate and picture fields.
            Map<String, String> map = new HashMap<>();
            map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
            map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
            map.put("ApplyName", enter_name.getText().toString());
            map.put("Tel", enter_tel.getText().toString());
            map.put("Store", "0");
            map.put("StoreName", "");
            map.put("StoreAddress", "");
            map.put("DetailAddress", "");
            map.put("longitude", "");
            map.put("latitude", "");
            map.put("StorePic", "");
            String json = JsonHelper.parserObject2Json(map);
            new OkHttpUtils(EnterActivity.this, NetWorkAction.APPLY_JOIN, json).post();
        }
    }

    @Override
    public void onSuccess(NetWorkAction netWorkAction, String returnMessage) {
        super.onSuccess(netWorkAction, returnMessage);
        startActivity(new Intent(EnterActivity.this, EnterSuccessActivity.class));
        finish();
    }

    @Override
    public void onFail(NetWorkAction netWorkAction, String err) {
        super.onFail(netWorkAction, err);
        imageUpdata = null;
        MyToast.showText(err);
    }

    /**
     * A message with what 0 runs photo, which opens the camera, and what 1 runs photoCamera, which
     * opens the gallery; both then dismiss the popup. Posting means the picker starts after the
     * popup's click callback has returned.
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
            }
        }
    };
    /**
     * A new popup is built on each tap and shown at the bottom of linearPop; each item sets
     * selectType before posting, so applyjoin sees the type of the last picker opened.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            popupWindow = new PhotoCameraWindow(EnterActivity.this, "");
            popupWindow.setOnItemClickListener(new PhotoCameraWindow.OnItemClickListener() {
                @Override
                public void onItemPhotoClick(int position) {
                    selectType = "0";
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onItemVideoClick(int position) {
                    selectType = "1";
                    handler.sendEmptyMessage(1);
                }
            });
            popupWindow.showAtLocation(linearPop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    };

    /**
     * Opens the camera for images. The result arrives under request code PictureConfig.CHOOSE_REQUEST.
     */
    private void photo() {
        // 打开相机拍照
        PictureSelector.create(EnterActivity.this)
                .openCamera(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)// 主题样式设置
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(false)//同步false或异步true 压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(aspect_ratio_x, aspect_ratio_y)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 隐藏uCrop工具栏
                .selectionMedia(selectList)
                .videoMaxSecond(15)// 显示多少秒以内的视频
                .videoMinSecond(10)// 显示多少秒以上的视频
                .cropCompressQuality(80)// 压缩后图片质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * Opens the gallery for images with the in-grid camera button off. The result arrives under
     * the same code as the camera.
     */
    private void photoCamera() {
        // 进入相册
        PictureSelector.create(EnterActivity.this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)// 主题样式设置
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(false)//同步false或异步true 压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(aspect_ratio_x, aspect_ratio_y)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 隐藏uCrop工具栏
                .selectionMedia(selectList)
                .videoMaxSecond(15)// 显示多少秒以内的视频
                .videoMinSecond(10)// 显示多少秒以上的视频
                .cropCompressQuality(80)// 压缩后图片质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing changes unless the result is RESULT_OK, so a cancelled picker or map screen
        // keeps the earlier selection and location.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // The picker returns a new list, so the adapter is handed the new reference
                    // before the refresh; passing selectList to the next picker preselects these
                    // items.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
                case 4:
                    if (data != null) {
                        // Keys are read as spelled, including longtitude. The city fills the store
                        // address field, and the street address prefills the detail field, where
                        // the user can edit it.
                        longtitude = data.getExtras().getDouble("longtitude");
                        latitude = data.getExtras().getDouble("latitude");
                        address = data.getStringExtra("address");
                        city = data.getStringExtra("city");
                        address_tv.setText(city);
                        address_detail_et.setText(address);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: during an upload it calls cancell and leaves the screen open,
        // otherwise it finishes; other keys get the default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(imageUpdata != null){
                imageUpdata.cancell();
            }else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Forces the input method to show for the view, then hides it from the view's window, so the
     * keyboard ends up closed.
     */
    public void hideSoftKey(View mEditText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
