/*
 * Shows a search box and a set of tappable hot-search words fetched from the server. initData
 * posts an empty KEYWORDS request. onSuccess replaces hotWords and sends handler message 0, which
 * builds one TextView per word in the flow layout. Both typed text and tapped words go through
 * juptActivity, which opens AllGoodsActivity with type "2" and the text as KeyWords.
 */
package com.belrolin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.CommonUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.view.XCFlowLayout;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout search_left_linear = null;
    private EditText search_edit = null;
    private TextView search_but = null;
//    热搜词列表控件
    private XCFlowLayout search_history_xcflow_layout = null;

    /**
     * Starts empty and is replaced, not appended to, by each KEYWORDS reply.
     */
    private List<String> hotWords = new ArrayList<String>();
 /**
  * Created on the main thread, so building the word views in response to message 0 happens there.
  */
 public Handler handler = new Handler()
    {
        public void dispatchMessage(Message msg)
        {
            super.dispatchMessage(msg);
            switch (msg.what)
            {
                case 0:
                    initHotWordViews();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        initView();
        initData();
    }

    private void initView() {
       
        search_but = (TextView) findViewById(R.id.search_but);
        search_but.setOnClickListener(this);

        search_edit = (EditText) findViewById(R.id.search_edit);
        search_left_linear = (LinearLayout) findViewById(R.id.search_left_linear);
        search_left_linear.setOnClickListener(this);
        
        search_history_xcflow_layout=(XCFlowLayout) findViewById(R.id.search_history_xcflow_layout);
    }

    private void initData() {
    	// No fields are added, so the KEYWORDS request body is the JSON of an empty map.
    	Map<String, String> map = new HashMap<String, String>();
		
		String json = JsonHelper.parserObject2Json(map);
		OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.KEYWORDS, json);
		okHttpUtils.post();
    }
    @SuppressLint("NewApi")
	private void  initHotWordViews()
    {
    	
    	// One params object is shared by every word view. Its margins are raw pixel values, while
    	// the padding below is converted from dip.
    	ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
    	params.leftMargin=20;
    	params.rightMargin=20;
    	params.topMargin=8;
    	params.bottomMargin=8;
           for(int i=0;i<hotWords.size();i++)
        {
            final String keyword=hotWords.get(i);
            final TextView tv = new TextView(this);
             // Each view's id is its index in hotWords, starting at 0.
             tv.setId(i);
             tv.setGravity(Gravity.CENTER); //设置文字居中
             tv.setPadding(CommonUtils.dip2px(this,10), CommonUtils.dip2px(this,4), CommonUtils.dip2px(this,10), CommonUtils.dip2px(this,4));
             tv.setText(hotWords.get(i));
            tv.setTextColor(Color.parseColor("#989898"));
            tv.setBackground(getResources().getDrawable(R.drawable.hot_search_history_but));
             search_history_xcflow_layout.addView(tv, params);
             tv.setOnClickListener(new View.OnClickListener()
             {
				@Override
				public void onClick(View view) {
					// The keyword is read back from the tapped view's text rather than from the
					// captured variable.
					TextView tv=(TextView)view;
					juptActivity(tv.getText().toString());
				}
             });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_left_linear:
                finish();
                break;
            case R.id.search_but:
                // The typed text is passed as entered, untrimmed and possibly empty.
                juptActivity(search_edit.getText().toString());
                break;
        }
    }
    
    private void juptActivity(String keyWords)
    {
    	  Intent intent = new Intent(this, AllGoodsActivity.class);
          intent.putExtra("type", "2");
          intent.putExtra("KeyWords", keyWords);
          startActivity(intent);
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        super.onSuccess(action, json);
        switch (action) {
        
        case KEYWORDS://热搜列表
        	hotWords = JsonHelper.parserJson2List(json, new TypeToken<List<String>>(){}.getType());
        	handler.sendEmptyMessage(0);
        	break;
        	
            default:
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        super.onFail(action, json);
        // Every failure shows the server's text as a toast.
        MyToast.showText(json);
    }

}
