/*
 * Shows the signed-in user's profile (head image, nickname, real name, phone, signature, sex) from
 * MainApplication.userInfo and lets the user change the head image. A tap on the head row opens
 * PhotoCameraWindow, whose two items post a message to the handler, which starts PictureSelector
 * for the camera or the gallery. The picked path goes through onActivityResult to changeHead,
 * which passes it to ImageUpdata and, once file names come back, posts them as SAVE_HEAD.
 * onSuccess then shows the new image and stores it in userInfo and the USERINFO cache. The other
 * rows open ModifyActivity with a fromSource code.
 */
package com.belrolin.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.User.UserInfo;
import com.belrolin.imageupdata.ImageUpdata;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.CommonUtils;
import com.belrolin.utils.ImageUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.view.PhotoCameraWindow;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives its own network replies through the onSuccess and onFail overrides of BaseActivity,
 * keyed by NetWorkAction.
 */
public class PersonDataActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_text_name=null;
	private LinearLayout title_left_layout=null;
	private RelativeLayout figure_layout=null;
	private RelativeLayout head_layout;
	private RelativeLayout nickname_layout;
	private RelativeLayout realname_layout;
	private RelativeLayout tel_layout;
	private RelativeLayout sex_layout;
	private RelativeLayout sign_layout;
	private LinearLayout linearPop;
	private PhotoCameraWindow popupWindow;
	private ImageView head_iv;
	/**
	 * Overwritten with each picker result; only the first entry's path is used.
	 */
	private List<LocalMedia> selectList = new ArrayList<>();
	private String selectType="";
	private ImageUpdata imageUpdata=null;
	/**
	 * Shared by the upload callback and onSuccess: it holds the returned file names joined with a
	 * trailing comma until the SAVE_HEAD reply arrives.
	 */
	private StringBuffer backImageName=new StringBuffer();
	private String imgPath;
	private TextView nickname_tv;
	private TextView realname_tv;
	private TextView tel_tv;
	private TextView sign_tv;
	private TextView sex_tv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.addToStack(this);
		setContentView(R.layout.persondata_activity);
		// initView must run first, because initData calls methods on the views it looks up.
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The text rows are refilled on every resume, so values changed in userInfo while another
		// screen was in front show on return.
		initPersonData();
	}

	private void initPersonData() {
		UserInfo userInfo= MainApplication.userInfo;
		nickname_tv.setText(userInfo.getNickName());
		realname_tv.setText(userInfo.getRealName());
		tel_tv.setText(userInfo.getTel());
		sign_tv.setText(userInfo.getPersonSign());
		sex_tv.setText(userInfo.getSexType());
	}

	private void initData() {
		title_text_name.setText(getString(R.string.perosndata_title));
		title_left_layout.setOnClickListener(this);
		figure_layout.setOnClickListener(this);
		nickname_layout.setOnClickListener(this);
		realname_layout.setOnClickListener(this);
		tel_layout.setOnClickListener(this);
		sign_layout.setOnClickListener(this);
		sex_layout.setOnClickListener(this);
		// The head image URL is the icon base address followed by the stored HeadPicUrl value.
		ImageUtils.setHeadImageView(this, MainApplication.URL_ICON_ADDRESS + MainApplication.userInfo.getHeadPicUrl(),head_iv,360);
		head_layout.setOnClickListener(this);
	}

	private void initView() {
		title_text_name=(TextView)findViewById(R.id.title_text_name);
		title_left_layout=(LinearLayout)findViewById(R.id.title_left_layout);
		figure_layout=(RelativeLayout)findViewById(R.id.persondata_figure_layout);
		head_layout=(RelativeLayout)findViewById(R.id.head_layout);
		nickname_layout=(RelativeLayout)findViewById(R.id.nickname_layout);
		realname_layout=(RelativeLayout)findViewById(R.id.realname_layout);
		sex_layout=(RelativeLayout)findViewById(R.id.sex_layout);
		tel_layout=(RelativeLayout)findViewById(R.id.tel_layout);
		sign_layout=(RelativeLayout)findViewById(R.id.sign_layout);
		head_iv=(ImageView)findViewById(R.id.persondata_head);
		nickname_tv=(TextView)findViewById(R.id.nickname_tv);
		realname_tv=(TextView)findViewById(R.id.realname_tv);
		sex_tv=(TextView)findViewById(R.id.sex_tv);
		tel_tv=(TextView)findViewById(R.id.tel_tv);
		sign_tv=(TextView)findViewById(R.id.sign_tv);
		linearPop=(LinearLayout)findViewById(R.id.linearPop);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.title_left_layout:
			finish();
			break;
		case R.id.persondata_figure_layout:
			startActivity(new Intent(getContext(), FigureDataActivity.class));
			break;
			case R.id.head_layout:
				// A new popup is built on every tap and replaces the field, so the handler always
				// dismisses the most recent one.
				popupWindow = new PhotoCameraWindow(this,"");
				popupWindow.setOnItemClickListener(new PhotoCameraWindow.OnItemClickListener() {
					@Override
					public void onItemPhotoClick(int position) {
						// The photo item posts message 0, which the handler turns into a camera
						// capture.
						selectType="0";
						handler.sendEmptyMessage(0);
					}
					@Override
					public void onItemVideoClick(int position) {
						// The video item posts message 1, which the handler turns into a gallery
						// pick for images, not video.
						selectType="1";
						handler.sendEmptyMessage(1);
					}
				});
				popupWindow.showAtLocation(linearPop,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.nickname_layout:
				intent=new Intent(getContext(), ModifyActivity.class);
				// fromSource tells ModifyActivity which field to edit: 0 nickname, 1 real name, 2
				// phone, 3 signature, 4 sex.
				intent.putExtra("fromSource",0);
				startActivity(intent);
				break;
			case R.id.realname_layout:
				intent=new Intent(getContext(), ModifyActivity.class);
				intent.putExtra("fromSource",1);
				startActivity(intent);
				break;
			case R.id.tel_layout:
				intent=new Intent(getContext(), ModifyActivity.class);
				intent.putExtra("fromSource",2);
				startActivity(intent);
				break;
			case R.id.sign_layout:
				intent=new Intent(getContext(), ModifyActivity.class);
				intent.putExtra("fromSource",3);
				startActivity(intent);
				break;
			case R.id.sex_layout:
				intent=new Intent(getContext(), ModifyActivity.class);
				intent.putExtra("fromSource",4);
				startActivity(intent);
				break;
		default:
			break;
		}
	}

	/**
	 * Message 0 opens the camera through photo() and message 1 opens the gallery through
	 * photoCamera(). Both then close the popup that posted the message.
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

	private void photo() {
		// Takes one picture with the camera. The request code must match the check in
		// onActivityResult.
		PictureSelector.create(PersonDataActivity.this)
				.openCamera(PictureMimeType.ofImage())
				.theme(R.style.picture_default_style)
				.maxSelectNum(1)
				.minSelectNum(1)    // 最小选择数量
				.imageSpanCount(4)// 每行显示个数
				.selectionMode(PictureConfig.MULTIPLE)
				.previewImage(true)// 是否可预览图片
				.enablePreviewAudio(true) // 是否可播放音频
				.isCamera(true)// 是否显示拍照按钮
				.isZoomAnim(true)// 图片列表点击 缩放效果
				.imageFormat(".png")// 拍照保存图片格式后缀
				.enableCrop(false)// 是否裁剪
				.compress(true)// 是否压缩
				.synOrAsy(false)// 同步true或异步false 压缩
				.glideOverride(160, 160)// 长，宽度
				.withAspectRatio(16, 9)// 裁剪比例
				.hideBottomControls(true)// 是否隐藏uCrop工具栏
				.videoMaxSecond(15)
				.videoMinSecond(10)
				.cropCompressQuality(80)// 裁剪压缩质量
				.minimumCompressSize(100)// 小于100kb的图片不压缩
				.forResult(PictureConfig.CHOOSE_REQUEST);
	}

	private void photoCamera() {
		// Picks one image from the gallery with the camera button hidden. It uses the same request
		// code.
		PictureSelector.create(PersonDataActivity.this)
				.openGallery(PictureMimeType.ofImage())
				.theme(R.style.picture_default_style)
				.maxSelectNum(1)
				.minSelectNum(1)    // 最小选择数量
				.imageSpanCount(4)// 每行显示个数
				.selectionMode(PictureConfig.MULTIPLE)
				.previewImage(true)// 是否可预览图片
				.enablePreviewAudio(true) // 是否可播放音频
				.isCamera(false)// 是否显示拍照按钮
				.isZoomAnim(true)// 图片列表点击 缩放效果
				.imageFormat(".png")// 拍照保存图片格式后缀
				.enableCrop(false)// 是否裁剪
				.compress(true)// 是否压缩
				.synOrAsy(false)// 同步true或异步false 压缩
				.glideOverride(160, 160)// 长，宽度
				.withAspectRatio(16, 9)// 裁剪比例
				.hideBottomControls(true)// 是否隐藏uCrop工具栏
				.videoMaxSecond(15)
				.videoMinSecond(10)
				.cropCompressQuality(80)// 裁剪压缩质量
				.minimumCompressSize(100)// 小于100kb的图片不压缩
				.forResult(PictureConfig.CHOOSE_REQUEST);
	}

	/**
	 * 修改头像
	 */
	private void changeHead(String path) {
		List<String> list = new ArrayList<>();
		list.add(path);
		// The list passed to ImageUpdata holds only the one picked path. The save request is sent
		// from the callback, only after file names have come back.
		imageUpdata = new ImageUpdata(PersonDataActivity.this, "0", list, new ImageUpdata.BackFileNameListener() {
			@Override
			public void onBackFileName(List<String> listFileName) {
				// Cleared first so names from an earlier upload are not sent again.
				backImageName.setLength(0);
				for (String file : listFileName) {
					// Each name gets a comma after it. For names "a.png" and "b.png" the buffer
					// becomes "a.png,b.png,".
					backImageName.append(file+",");
				}
				Map<String, String> map=new HashMap<>();
				map.put("Token", MainApplication.tokenBean.getToken());
				map.put("UserId", MainApplication.tokenBean.getUserId());
				// Dropping the last character removes the trailing comma, so the example above is
				// sent as "a.png,b.png".
				map.put("HeadPicUrl", backImageName.toString().substring(0, backImageName.toString().length() - 1));
				String json= JsonHelper.parserObject2Json(map);
				// The reply comes back to onSuccess or onFail with the SAVE_HEAD action.
				new OkHttpUtils(PersonDataActivity.this,NetWorkAction.SAVE_HEAD,json).post();
			}
		});

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for the picker's request code are handled, and only when the user did not cancel.
		if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
			selectList = PictureSelector.obtainMultipleResult(data);
			// Only the first selected item is used as the new head image.
			changeHead(selectList.get(0).getPath());
		}
	}

	@Override
	public void onSuccess(NetWorkAction action, String response) {
		switch (action){
			case SAVE_HEAD:
				// backImageName still holds the names from the upload here. It is cleared at the
				// end of this case.
				ImageUtils.setImageView(this,MainApplication.URL_ICON_ADDRESS+backImageName.toString().substring(0,backImageName.toString().length()-1),head_iv,360);
				// The new name is written into the shared userInfo, so initData and other screens
				// read the new head image from there.
				UserInfo userInfo=MainApplication.userInfo;
				userInfo.setHeadPicUrl(backImageName.toString().substring(0,backImageName.toString().length()-1));
				MainApplication.userInfo=userInfo;
				// The user info is cached as a JSON array with one element under the USERINFO
				// action.
				List<UserInfo> list=new ArrayList<>();
				list.add(userInfo);
				String json=new Gson().toJson(list);
				CommonUtils.savaJsonData(NetWorkAction.USERINFO,json);
				// The upload callback also clears it before appending, so a failed save leaves no
				// old name behind.
				backImageName.setLength(0);
				break;

		}
	}

	@Override
	public void onFail(NetWorkAction action, String msg) {
		super.onFail(action, msg);
		// Every failed request, the head save included, shows the server's message as a toast
		// after the base handling.
		MyToast.showText(msg);
	}



}
