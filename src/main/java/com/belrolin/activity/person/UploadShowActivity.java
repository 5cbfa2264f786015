/*
 * Lets the user write a titled post with text, attach either photos or one video, and optionally
 * link a good, then publish it. Picking media runs through a popup that records the chosen kind in
 * selectType, a handler that opens the matching picker, and onActivityResult, which stores the
 * result in selectList for the grid adapter. Publishing validates the text, hands the media paths
 * and kind to ImageUpdata, and only inside its file-name callback posts the UPLOADSHOW request.
 * Linking a good uses a separate screen whose result is shown through the same handler.
 */
package com.belrolin.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.AllGoodsActivity;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.GoodDetailActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.adapter.GridImageAdapter;
import com.belrolin.bean.AllGoodsBean;
import com.belrolin.imageupdata.FullyGridLayoutManager;
import com.belrolin.imageupdata.ImageUpdata;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.ImageUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.view.PhotoPopupWindow;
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
 * 晒单
 */
public class UploadShowActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private TextView title_right_text = null;
    private PhotoPopupWindow popupWindow;
    private LinearLayout linearPop = null;

    private LinearLayout showOrderRelative = null;
    private ImageView order_url = null;
    private TextView order_name = null;
    private TextView order_pirce = null;
    private TextView addAssociatedGoods = null;

    private RecyclerView recyclerView = null;
    private GridImageAdapter adapter = null;
    /**
     * Current picked media, shared with the grid adapter and passed back into the pickers so
     * earlier picks stay selected; onActivityResult replaces it with a new list.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Limits both the grid (setSelectMax) and the photo picker to 9 items.
     */
    private int maxSelectNum = 9;
    private int themeId;
    private int maxSelectVideoNum = 1;
    /**
     * Passed only to the photo picker, which has cropping turned off.
     */
    private int aspect_ratio_x = 16, aspect_ratio_y = 9;

    private AllGoodsBean allGoodsBean = null;
    /**
     * Rebuilt on every publish from the current selection, so it always matches selectList at the
     * moment of sending.
     */
    private List<String> qiNiuImageList = null;
    private StringBuffer backImageName = new StringBuffer();
    private StringBuffer backVideoName = new StringBuffer();
    private ImageUpdata imageUpdata = null;

    private EditText showTitle = null;
    private EditText show_context = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_show_activity);
        Utils.addToStack(this);
        initView();
        initData();
    }

    /**
     * "" means no kind chosen, "0" photos and "1" video; the popup callbacks set it, and sendData
     * reads it to pick compressed paths and the request field that gets the returned names.
     */
    private String selectType = "";

    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        title_right_text = (TextView) findViewById(R.id.right_text);
        showTitle = (EditText) findViewById(R.id.showTitle);
        show_context = (EditText) findViewById(R.id.show_context);

        linearPop = (LinearLayout) findViewById(R.id.linearPop);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        showOrderRelative = (LinearLayout) findViewById(R.id.showOrderRelative);
        order_url = (ImageView) findViewById(R.id.order_url);
        order_name = (TextView) findViewById(R.id.order_name);
        order_pirce = (TextView) findViewById(R.id.order_pirce);
        addAssociatedGoods = (TextView) findViewById(R.id.addAssociatedGoods);
        // Stays hidden until a good is picked and handler message 2 fills it in.
        showOrderRelative.setVisibility(View.GONE);
        showOrderRelative.setOnClickListener(this);
        addAssociatedGoods.setOnClickListener(this);

        themeId = R.style.picture_default_style;
        // Shows the picked media in four columns.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(UploadShowActivity.this,
                4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(UploadShowActivity.this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The size check keeps get() off an empty list. Type 1 opens the full preview over
                // the whole list at this position, 2 plays the item as video and 3 as audio.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    int mediaType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (mediaType) {
                        case 1:
                            PictureSelector.create(UploadShowActivity.this)
                                    .themeStyle(themeId)
                                    .openExternalPreview(position, selectList);
                            break;
                        case 2:
                            PictureSelector.create(UploadShowActivity.this)
                                    .externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            PictureSelector.create(UploadShowActivity.this)
                                    .externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }

            @Override
            public void deleteFile(int position) {
                // Removing the last item clears the type, so the next add starts with no kind
                // chosen. While items remain, they keep it.
                if (selectList.isEmpty()) {
                    selectType = "";
                }
            }
        });
    }

    private void initData() {
        title_text_name.setText(getString(R.string.upload_show));
        title_left_layout.setOnClickListener(this);
        title_right_text.setVisibility(View.VISIBLE);
        title_right_text.setText(R.string.confirm_release);
        title_right_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                // Stops any running upload before the screen closes.
                if (imageUpdata != null) {
                    imageUpdata.cancell();
                }
                finish();
                break;
            case R.id.right_text:
                sendData();
                break;
            case R.id.showOrderRelative:
                Intent intent = new Intent(this, GoodDetailActivity.class);
                // The row only becomes visible after allGoodsBean is set, so clicking it has a
                // good to open.
                intent.putExtra("goodID", allGoodsBean.getId());
                startActivity(intent);
                break;
            case R.id.addAssociatedGoods:
                Intent intent1 = new Intent(this, AllGoodsActivity.class);
                intent1.putExtra("type", "1");
                // The goods screen's answer arrives in onActivityResult and is recognised there by
                // result code 1.
                startActivityForResult(intent1, 1);
                break;
        }
    }

    /**
     * Both text fields must be non-empty, otherwise a toast is shown and nothing is sent. Media
     * paths are gathered first; the network post happens only after ImageUpdata reports the file
     * names back.
     */
    private void sendData() {
        final String showTitleStr = showTitle.getText().toString();
        final String showContextStr = show_context.getText().toString();
        if (TextUtils.isEmpty(showTitleStr)) {
            MyToast.showText("标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(showContextStr)) {
            MyToast.showText("内容不能为空");
            return;
        }

        qiNiuImageList = new ArrayList<>();
        for (LocalMedia media : selectList) {
            // Photos ("0") use the compressed file when one exists, and videos always use the
            // original path. For example, a compressed photo with a compress path sends that path,
            // while an uncompressed one sends getPath().
            String realPath = selectType.equals("0") && media.isCompressed()
                    && !TextUtils.isEmpty(media.getCompressPath())
                    ? media.getCompressPath() : media.getPath();
            qiNiuImageList.add(realPath);
        }
        // Receives the kind and the local paths, and later calls onBackFileName with the names
        // used to build the request.
        imageUpdata = new ImageUpdata(UploadShowActivity.this, selectType, qiNiuImageList,
                new ImageUpdata.BackFileNameListener() {
                    @Override
                    public void onBackFileName(List<String> fileNameList) {
                        // Both buffers are fields, so they are cleared to keep names from an
                        // earlier send out of this request.
                        backImageName.setLength(0);
                        backVideoName.setLength(0);
                        for (String fileName : fileNameList) {
                            if (selectType.equals("0")) {
                                // Each image name is followed by a comma, so "a.png" and "b.png"
                                // give ShowImg "a.png,b.png," and ShowMv "".
                                backImageName.append(fileName + ",");
                            } else if (selectType.equals("1")) {
                                // No separator is added, since the video picker allows only one
                                // file.
                                backVideoName.append(fileName);
                            }
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("Token", MainApplication.tokenBean.getToken());
                        map.put("UserId", MainApplication.tokenBean.getUserId());
                        map.put("Title", showTitleStr);
                        map.put("Content", showContextStr);
                        map.put("ShowImg", backImageName.toString());
                        map.put("ShowMv", backVideoName.toString());
                        // An empty string is sent when no good was linked.
                        if (allGoodsBean == null) {
                            map.put("LinkGoods", "");
                        } else {
                            map.put("LinkGoods", allGoodsBean.getId());
                        }
                        String json = JsonHelper.parserObject2Json(map);
                        // The outcome comes back through onSuccess or onFail under UPLOADSHOW.
                        new OkHttpUtils(UploadShowActivity.this, NetWorkAction.UPLOADSHOW, json).post();
                    }
                });
    }

    @Override
    public void onSuccess(NetWorkAction action, String result) {
        super.onSuccess(action, result);
        switch (action) {
            case UPLOADSHOW:
                // The screen closes only when publishing succeeds; a failure shows the server
                // message and leaves the draft open.
                finish();
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String errMessage) {
        super.onFail(action, errMessage);
        switch (action) {
            case UPLOADSHOW:
                MyToast.showText(errMessage);
                break;
        }
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter
            .onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // With nothing selected, the kind is reset so the popup opens with no kind chosen.
            if (selectList.size() == 0) {
                selectType = "";
            }
            popupWindow = new PhotoPopupWindow(UploadShowActivity.this, selectType);
            popupWindow.setOnItemClickListener(new PhotoPopupWindow.OnItemClickListener() {
                @Override
                public void onItemPhotoClick(int position) {
                    selectType = "0";
                    // The picker is opened through the handler, which then dismisses the popup.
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
     * Message 0 opens the photo picker, 1 the video picker, and each then dismisses the popup; 2
     * shows the linked good.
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
                    video();
                    popupWindow.dismiss();
                    break;
                case 2:
                    // Fills the linked-good row and relabels the button so a different good can be
                    // chosen.
                    if (allGoodsBean != null) {
                        showOrderRelative.setVisibility(View.VISIBLE);
                        ImageUtils.setImageView(UploadShowActivity.this,
                                MainApplication.URL_ICON_ADDRESS + allGoodsBean.getPicUrl(), order_url, 0);
                        order_name.setText(allGoodsBean.getGoodsName());
                        order_pirce.setText(allGoodsBean.getGoodsPrice());
                        addAssociatedGoods.setText("重新选择关联商品");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                //图片，视频，音频选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data);
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
            }
        } else if (resultCode == 1) {
            allGoodsBean = (AllGoodsBean) data.getSerializableExtra("AllGoodsBean");
            // The view update is sent through handler case 2 and not done here directly.
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Opens the image gallery with the camera shown and compression on, for 1 to maxSelectNum
     * images. Because the current selection is passed in, the result is the whole new selection
     * and replaces selectList.
     */
    private void photo() {
        PictureSelector.create(UploadShowActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(themeId)
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .imageFormat(".png") // 拍照保存图片格式后缀
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(false)//同步true或异步false 压缩
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(aspect_ratio_x, aspect_ratio_y)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .videoMaxSecond(15)//显示多少秒以内的视频or音频也可适用 int
                .videoMinSecond(10)//显示多少秒以上的视频 int
                .cropCompressQuality(80)// 裁剪压缩质量 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * Opens the video gallery for exactly one video, since minimum and maximum are both
     * maxSelectVideoNum; recording is capped at 30 seconds.
     */
    private void video() {
        PictureSelector.create(UploadShowActivity.this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(themeId)
                .maxSelectNum(maxSelectVideoNum)// 最大视频选择数量 int
                .minSelectNum(maxSelectVideoNum)// 最小选择数量 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewVideo(true)// 是否可预览视频 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(false)//同步true或异步false 压缩
                .withAspectRatio(3, 4)// 裁剪宽高比 如16:9 3:2 3:4 1:1 可自定义
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .videoMaxSecond(31)//显示多少秒以内的视频or音频也可适用 int
                .cropCompressQuality(30)// 视频裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .videoQuality(0)
                .recordVideoSecond(30)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While an upload object exists, back cancels and clears it and the screen stays open, so
        // the next press finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (imageUpdata != null) {
                imageUpdata.cancell();
                imageUpdata = null;
            } else {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
