/*
 * Edits one profile field, chosen by the integer extra fromSource: 0 nickname, 1 real name, 2
 * phone, 3 signature, 4 sex. initData sets the title and hint for that field, and the save button
 * runs the matching setter, which validates the text and posts it tagged with its own
 * NetWorkAction. On success the shared MainApplication.userInfo is updated in place, written out
 * as a one-element JSON array under USERINFO, and the screen closes. On failure the server message
 * is shown and the screen stays open. Any other fromSource value leaves the layout's title and
 * hint, and save then does nothing.
 */
package com.belrolin.activity.person;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.User.UserInfo;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.CommonUtils;
import com.belrolin.utils.FormatTools;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyActivity extends BaseActivity implements View.OnClickListener{
    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private EditText content_et;
    private Button save_btn;
    private String tmpText;
    /**
     * Stays -1 when the extra is missing, which matches none of the branches that set the title or
     * save.
     */
    private int flag = -1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.activity_modify);

        flag = getIntent().getIntExtra("fromSource",-1);
        initView();
        initData();
        // Applied after initData, so the phone field accepts digits only, at most 11 of them.
        if (flag == 2){
            content_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            content_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
    }
    private void initData() {

		// Each branch sets only the title and hint; the input type stays the layout's except for
		// the phone case handled in onCreate.
		if (flag == 0) {
			title_text_name.setText("修改昵称");
			content_et.setHint("请输入新昵称");
		} else if (flag == 1) {
			title_text_name.setText("修改真实姓名");
			content_et.setHint("请输入真实姓名");
		} else if (flag == 2) {
			title_text_name.setText("修改联系方式");
			content_et.setHint("请输入新联系方式");
		} else if (flag == 3) {
			title_text_name.setText("修改个性签名");
			content_et.setHint("请输入新个性签名");
		} else if (flag == 4) {
			title_text_name.setText("修改性别");
			content_et.setHint("请输入性别");
		}
        title_left_layout.setOnClickListener(this);
        save_btn.setOnClickListener(this);
    }

    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        content_et = (EditText) findViewById(R.id.content_edit);
        save_btn = (Button) findViewById(R.id.confrim_btn);
    }
    private void setNickName (){
        String name_tmp = content_et.getText().toString();
        // Matches any character that is not an ASCII letter, a CJK ideograph in U+4E00 to U+9FA5,
        // an underscore or a hyphen.
        String reg ="[^a-zA-Z\u4E00-\u9FA5_-]"; //过滤除中英文和下划线—

        // Stripping disallowed characters and comparing with the input detects them: "ab c"
        // becomes "abc", which differs, so the name is rejected.
        tmpText = name_tmp.replaceAll(reg, "");
        // Checks run as length, then characters, then emptiness; empty text passes the first two,
        // since stripping "" gives "", and is caught by the third.
        if (FormatTools.getStringLength(name_tmp) > 20){
            MyToast.showText("昵称在20个字符以内");
            return;
        }
        if (!tmpText.equals(name_tmp)){
            MyToast.showText("昵称名只支持中英文、下划线");
            return;
        }
        if (TextUtils.isEmpty(name_tmp)){
            MyToast.showText("请输入昵称");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        // The raw, untrimmed text is sent, the same text that was validated.
        map.put("NickName",content_et.getText().toString());
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(ModifyActivity.this, NetWorkAction.SAVE_NICKNAME, json).post();

    }
    private void setRealName (){
        String name_tmp = content_et.getText().toString();
        // Same strip-and-compare test as the nickname, but underscores and hyphens are also
        // rejected, as is any space.
        String reg ="[^a-zA-Z\u4E00-\u9FA5]";
        tmpText = name_tmp.replaceAll(reg, "");
        if (FormatTools.getStringLength(name_tmp) > 20){
            MyToast.showText("真实姓名在20个字符以内");
            return;
        }
        if (!tmpText.equals(name_tmp)){
            MyToast.showText("真实姓名只支持中英文");
            return;
        }
        if (TextUtils.isEmpty(name_tmp)){
            MyToast.showText("请输入真实姓名");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("RealName",content_et.getText().toString());
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(ModifyActivity.this, NetWorkAction.SAVE_REALNAME, json).post();

    }
    private void setUserTel(){
        // The trimmed text is validated here, and the same trimmed text is sent below and stored
        // on success.
        boolean mobileExact = RegexUtils.isMobileExact(content_et.getText().toString().trim());
        if (!mobileExact){
            MyToast.showText("请输入手机号");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("Tel",content_et.getText().toString().trim());
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(ModifyActivity.this, NetWorkAction.SAVE_USERTEL, json).post();
    }
    /**
     * No check is made, so an empty signature is sent as an empty string.
     */
    private void setUserSign(){
        String userSign = content_et.getText().toString().trim();
        Map<String, String> map = new HashMap<String, String>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("PersonSign",userSign);
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(ModifyActivity.this, NetWorkAction.SAVE_USERSIGN, json).post();

    }
    private void setSexType(){
        String dataText = content_et.getText().toString();
       // Compared exactly, without trimming, so a leading or trailing space makes the input fail.
       if (!dataText.equals("男") && !dataText.equals("女")){
           MyToast.showText("请输入您的性别：男或女");
           return;
       }
        Map<String, String> map = new HashMap<String, String>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("SexType",content_et.getText().toString());
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(ModifyActivity.this, NetWorkAction.SAVE_SEX, json).post();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            // Dispatches on the same flag that chose the title, so each screen saves only its own
            // field.
            case R.id.confrim_btn:
				if (flag == 0) {
					setNickName();
				} else if (flag == 1) {
					setRealName();
				} else if (flag == 2) {
					setUserTel();
				} else if (flag == 3) {
					setUserSign();
				} else if (flag == 4) {
					setSexType();
				}
				break;
        }
    }

	@Override
	public void onSuccess(NetWorkAction action,String json) {
		switch (action) {
		case SAVE_NICKNAME:
			// Reads the text again from the field and writes it into the object held by
			// MainApplication.userInfo, so the change is visible through that shared field.
			UserInfo nickName = MainApplication.userInfo;
			nickName.setNickName(content_et.getText().toString());
			MainApplication.userInfo = nickName;
			List<UserInfo> list  = new ArrayList<>();
			list.add(nickName);
			// The cached copy is stored as a one-element JSON array, such as [{...}], under the
			// USERINFO key.
			String s = new Gson().toJson(list);
			CommonUtils.savaJsonData(NetWorkAction.USERINFO, s);
			finish();
			break;

		case SAVE_REALNAME:
			UserInfo realName = MainApplication.userInfo;
			realName.setRealName(content_et.getText().toString());
			MainApplication.userInfo = realName;
			List<UserInfo> listReal = new ArrayList<>();
			listReal.add(realName);
			String sReal = new Gson().toJson(listReal);
			CommonUtils.savaJsonData(NetWorkAction.USERINFO, sReal);

			finish();
			break;

		case SAVE_USERTEL:
			UserInfo userTel = MainApplication.userInfo;
			// Stores the trimmed number, matching what was validated and sent.
			userTel.setTel(content_et.getText().toString().trim());
			MainApplication.userInfo = userTel;
			List<UserInfo> listTel = new ArrayList<>();
			listTel.add(userTel);
			String sTel = new Gson().toJson(listTel);
			CommonUtils.savaJsonData(NetWorkAction.USERINFO, sTel);

			finish();
			break;

		case SAVE_USERSIGN:
			UserInfo personSign = MainApplication.userInfo;
			// Trimmed here as in the request, so stored and sent values agree.
			personSign.setPersonSign(content_et.getText().toString().trim());
			MainApplication.userInfo = personSign;
			List<UserInfo> listSign = new ArrayList<>();
			listSign.add(personSign);
			String sSign = new Gson().toJson(listSign);
			CommonUtils.savaJsonData(NetWorkAction.USERINFO, sSign);

			finish();
			break;

		case SAVE_SEX:
			UserInfo sexUser = MainApplication.userInfo;
			// Stored exactly as typed, which the check in setSexType limited to the two accepted
			// values.
			sexUser.setSexType(content_et.getText().toString());
			MainApplication.userInfo = sexUser;
			List<UserInfo> listSex = new ArrayList<>();
			listSex.add(sexUser);
			String sSex = new Gson().toJson(listSex);
			CommonUtils.savaJsonData(NetWorkAction.USERINFO, sSex);

			finish();
			break;
		}
	}
	
	@Override
	public void onFail(NetWorkAction action, String msg) {
		// The base class handling runs first, then each save action shows the server message and
		// leaves the screen open for another try.
		super.onFail(action, msg);
			switch (action) {
			case SAVE_NICKNAME:
				MyToast.showText(msg);
				break;
			
			case SAVE_REALNAME:
				MyToast.showText(msg);
				break;
			
			case SAVE_USERTEL:
				MyToast.showText(msg);
				break;
				
			case SAVE_USERSIGN:
				MyToast.showText(msg);
				break;
				
			case SAVE_SEX:
				MyToast.showText(msg);
				break;
			}
	}
}
