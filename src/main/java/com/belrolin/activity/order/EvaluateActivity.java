/*
 * Collects star ratings, text and pictures for each good of one order and submits them as a single
 * comment request. onCreate reads the goods from the "goodlist" extra and builds three lists
 * sharing one row index: goodBeanList, one CommentBean per good in the static commentBeanList, and
 * one picked-media list per good in selectAllList. Tapping add-picture in a row records the row in
 * postion and opens a PhotoCameraWindow; its choice goes through handler to the camera or gallery
 * picker. The picker's result lands in onActivityResult, which appends the media to that row,
 * uploads them, and stores the returned file names comma-joined as the row's picUrls. The submit
 * button copies each row's stars and text into the beans and posts them with the order id.
 */
package com.belrolin.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.adapter.GridImageEvlAdapter;
import com.belrolin.adapter.OrderEvaluateAdapter;
import com.belrolin.bean.order.CommentBean;
import com.belrolin.bean.order.OrderGoodBean;
import com.belrolin.imageupdata.ImageUpdata;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.view.PhotoCameraWindow;
import com.belrolin.view.RatingBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;

    private TextView recharge_tv;
    private ListView goodEvlListView;

    private RelativeLayout linearPop = null;

    /**
     * Replaced in onCreate by the "goodlist" extra; its order defines the row index shared with
     * commentBeanList and selectAllList.
     */
    private List<OrderGoodBean> goodBeanList = new ArrayList<>();
    /**
     * Static so code without a reference to this instance can reach the add-picture callback;
     * while set it keeps this activity reachable, which is why onDestroy clears it.
     */
    public static GridImageEvlAdapter.onAddPicClickListener onAddPicClickListener;
    /**
     * The listener this instance put into the static field, so onDestroy clears that field only if
     * no later instance has replaced it.
     */
    private GridImageEvlAdapter.onAddPicClickListener ownAddPicClickListener;
    private PhotoCameraWindow popupWindow;

    /**
     * One media list per good, same index as goodBeanList; picks for a row are appended to its
     * list, not swapped in.
     */
    private List<List<LocalMedia>> selectAllList = new ArrayList<>();

    private List<LocalMedia> selectList = new ArrayList<>();
    private String selectType = "";//0为图片，1为视频
    /**
     * Row index of the good whose add-picture was tapped, set through setPos; onActivityResult
     * appends the picked media to this row.
     */
    private int postion;
    /**
     * Scratch state rebuilt per row in onActivityResult: the local paths handed to one upload, and
     * the buffer the upload callback joins returned names into.
     */
    private List<String> qiNiuImageList = null;
    private StringBuffer backImageName = new StringBuffer();

    /**
     * Static so the static deletePic can edit it; onCreate clears it, so only the beans of the
     * latest created instance remain.
     */
    private static List<CommentBean> commentBeanList = new ArrayList<>();
    /**
     * The most recent uploader started by onActivityResult; onKeyDown cancels this one on back.
     */
    private ImageUpdata imageUpdata = null;
    private String orderId = "";
    private OrderEvaluateAdapter orderEvaluateAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.evaluate_activity);
        initView();
        initData();

        if (getIntent() != null) {
            //订单商品信息
            goodBeanList = (List<OrderGoodBean>) getIntent().getSerializableExtra("goodlist");
            orderId = getIntent().getStringExtra("orderId");
            // 清除上一次评价留下的数据
            commentBeanList.clear();
            // Each good gets a CommentBean seeded with its goods and material ids and an empty
            // picUrls, plus an empty media list, so all three lists keep the same length.
            for (int i = 0; i < goodBeanList.size(); i++) {
                CommentBean commentBean = new CommentBean();
                commentBean.setGoodsId(goodBeanList.get(i).getGoodsId());
                commentBean.setMaterialId(goodBeanList.get(i).getMaterialId());
                commentBean.setMaterialName(goodBeanList.get(i).getMaterialName());
                commentBean.setPicUrls("");
                commentBeanList.add(commentBean);
                List<LocalMedia> mList = new ArrayList<>();
                selectAllList.add(mList);
            }
            // The adapter receives the same selectAllList object, and onActivityResult refreshes
            // it through updatePhotoList after each append.
            orderEvaluateAdapter = new OrderEvaluateAdapter(this, goodBeanList, selectAllList);
            goodEvlListView.setAdapter(orderEvaluateAdapter);
            orderEvaluateAdapter.setItemOnClickerListener(new OrderEvaluateAdapter.OnItemOnClickerListener() {
                @Override
                public void itemClick(View view) {
                    Log.d("TAG", "======item=====");
                }
            });
        }

    }

    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        goodEvlListView = (ListView) findViewById(R.id.good_evl_listview);
        recharge_tv = (TextView) findViewById(R.id.recharge_tv);
        linearPop = (RelativeLayout) findViewById(R.id.linearPop);
    }

    private void initData() {
        title_text_name.setText(getString(R.string.evaluate));
        title_left_layout.setOnClickListener(this);
        recharge_tv.setOnClickListener(this);
        // The same anonymous listener goes into both the static field and ownAddPicClickListener;
        // onDestroy compares the two.
        ownAddPicClickListener = onAddPicClickListener = new GridImageEvlAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // A new window is built on every tap; popupWindow refers to the latest one, which
                // handler dismisses after starting a picker.
                popupWindow = new PhotoCameraWindow(EvaluateActivity.this, "");
                popupWindow.setOnItemClickListener(new PhotoCameraWindow.OnItemClickListener() {
                    @Override
                    public void onItemPhotoClick(int position) {
                        // The photo item posts message 0, which opens the camera; the video item
                        // posts 1, which opens the image gallery.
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

            @Override
            public void setPos(int pos) {
                postion = pos;
                Log.d("TAG", "===========" + postion);
            }

        };
    }

    /**
     * 拍照
     */
    private void photo() {
        // Opens the camera for images only and uses the same CHOOSE_REQUEST code as the gallery
        // picker, so both results take one path through onActivityResult.
        PictureSelector.create(EvaluateActivity.this)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .imageFormat(".png")// 拍照保存图片格式后缀
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(false)// 同步 or 异步压缩
                .glideOverride(160, 160)// glide 加载宽高
                .withAspectRatio(16, 9)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏裁剪工具栏
                .videoMaxSecond(15)
                .videoMinSecond(10)
                .cropCompressQuality(80)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * 选择图片
     */
    private void photoCamera() {
        // Opens the image gallery, up to nine items per pick and without a camera button.
        PictureSelector.create(EvaluateActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(9)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .imageFormat(".png")// 拍照保存图片格式后缀
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(false)// 同步 or 异步压缩
                .glideOverride(160, 160)// glide 加载宽高
                .withAspectRatio(16, 9)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏裁剪工具栏
                .videoMaxSecond(15)
                .videoMinSecond(10)
                .cropCompressQuality(80)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for CHOOSE_REQUEST goes on; cancelling the picker or any other request
        // returns before anything is uploaded.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            // Appends to the row chosen through setPos, so picks accumulate: picking 2 images and
            // then 3 for one row leaves 5 in it.
            selectAllList.get(postion).addAll(list);
            orderEvaluateAdapter.updatePhotoList(selectAllList);

        } else {
            return;
        }


        // Every row is uploaded again, not only the one just changed, and each row starts its own
        // ImageUpdata with that row's local paths.
        for (int j = 0; j < selectAllList.size(); j++) {
            //点击图片集合
            qiNiuImageList = new ArrayList<>();
            backImageName.setLength(0);
            for (LocalMedia localMedia : selectAllList.get(j)) {
                String mImg = localMedia.getPath();
                qiNiuImageList.add(mImg);
            }

            // Copied into a final local because the anonymous callback can only capture
            // effectively final values; it ties each upload's names to its own row.
            int finalJ = j;
            imageUpdata = new ImageUpdata(this, "0", qiNiuImageList, new ImageUpdata.BackFileNameListener() {
                @Override
                public void onBackFileName(List<String> nameList) {
                    // The shared buffer is reset and rebuilt from the returned names with a comma
                    // after each, so names a and b give "a,b,"; a selectType other than "0" or "1"
                    // appends nothing and stores "".
                    backImageName.setLength(0);
                    for (String str : nameList) {
                        if (selectType.equals("0")) {
                            backImageName.append(str + ",");
                        } else if (selectType.equals("1")) {
                            backImageName.append(str + ",");
                        }

                    }
                    commentBeanList.get(finalJ).setPicUrls(backImageName.toString());
                }
            });
        }
    }

    /**
     * Removes the pos-th file name from row posi's picUrls. split drops the trailing empty piece,
     * so "a,b,c," with pos 1 becomes "a,c,"; picUrls "" splits into one empty string, so pos 0
     * leaves "". The rebuilt string keeps a comma after every name, the same form the upload
     * callback writes.
     */
    public static void deletePic(int posi, int pos) {
        Log.d("TAG", "deletePic::" + posi + "index::" + pos);
        String[] picStr = commentBeanList.get(posi).getPicUrls().split(",");
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < picStr.length; i++) {
            stringList.add(picStr[i]);
        }
        stringList.remove(pos);
        StringBuffer stringBuffer = new StringBuffer();
        for (String s : stringList) {
            stringBuffer.append(s + ",");
        }
        commentBeanList.get(posi).setPicUrls(stringBuffer.toString());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                this.finish();
                break;
            case R.id.recharge_tv://提交
                // Good i is read from child view i of the list: the three rating bars and the text
                // box of that row are copied into the matching CommentBean before serializing.
                for (int i = 0; i < goodBeanList.size(); i++) {
                    RelativeLayout linearLayout = (RelativeLayout) goodEvlListView.getChildAt(i);
                    RatingBar evaluaterBar = (RatingBar) linearLayout.findViewById(R.id.evaluater_rating_bar);
                    RatingBar storeRatingBar = (RatingBar) linearLayout.findViewById(R.id.store_rating_bar);
                    RatingBar inRatingBar = (RatingBar) linearLayout.findViewById(R.id.lts_rating_bar);
                    EditText editText = (EditText) linearLayout.findViewById(R.id.content);
                    Log.d("Tag", evaluaterBar.getStarCount() + "");
                    // If a bar reports a fractional count such as 3.5, the int cast sends 3.
                    commentBeanList.get(i).setGoodsLev((int) evaluaterBar.getStarCount());
                    commentBeanList.get(i).setStoreLev((int) storeRatingBar.getStarCount());
                    commentBeanList.get(i).setMeterLev((int) inRatingBar.getStarCount());
                    commentBeanList.get(i).setContent(editText.getText().toString());
                    commentBeanList.get(i).setMaterialId(goodBeanList.get(i).getMaterialId());
                }
                Gson gson = new Gson();

                JsonArray commlistJson = new JsonArray();
                // Gson serializes the whole static list with the CommentBean field names, one
                // array element per good in row order.
                commlistJson = gson.toJsonTree(commentBeanList, new TypeToken<List<CommentBean>>() {
                }.getType()).getAsJsonArray();

                // The body carries Token, UserId, the CommentList array and OrderId; picUrls
                // inside each bean hold whatever upload names have arrived so far.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("Token", MainApplication.tokenBean.getToken());
                jsonObject.addProperty("UserId", MainApplication.tokenBean.getUserId());
                jsonObject.add("CommentList", commlistJson);
                jsonObject.add("OrderId", gson.toJsonTree(orderId));

                new OkHttpUtils(this, NetWorkAction.ORDER_COMMENT, gson.toJson(jsonObject)).post();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. While imageUpdata is set, back calls cancell and
        // clears it, so the next press finishes.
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
     * Created with the activity, so messages run on the looper of the thread that built it; each
     * case starts a picker and then dismisses the latest popup, and any other message is ignored.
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

    @Override
    public void onSuccess(NetWorkAction action, String result) {
        super.onSuccess(action, result);
        // Any successful reply closes the screen; ORDER_COMMENT is the only request this activity
        // sends.
        finish();
    }

    @Override
    public void onFail(NetWorkAction action, String msg) {
        super.onFail(action, msg);
        // On failure the screen stays open with the entered ratings and text, so the user can
        // submit again.
        MyToast.showText(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clear the static callback only while it still holds this instance's listener, leaving a
        // newer instance's callback in place.
        if (onAddPicClickListener == ownAddPicClickListener) {
            onAddPicClickListener = null;
        }
    }
}
