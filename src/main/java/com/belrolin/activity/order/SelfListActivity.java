/*
 * Lists the user's saved people, fetched from the server each time the screen resumes. Tapping a
 * row passes that DzrBean to NewOrderConfirmActivity and closes the list. A long press asks for
 * confirmation, then deletes that entry and fetches the list again. The header's right button
 * opens SelfAddActivity, and returning from it triggers a reload through onResume. Network results
 * arrive in onSuccess and onFail, keyed by action.
 */
package com.belrolin.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.adapter.DzrAdapter;
import com.belrolin.bean.order.DzrBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.view.DialogUtils;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功 能： 定制人列表
 */

public class SelfListActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private TextView right_tv = null;
    private LinearLayout title_right_layout = null;
    private ListView self_lv;
    /**
     * Replaced by each SELFLIST response; ListView positions index into it because the adapter is
     * built from the same list.
     */
    private List<DzrBean> mList = new ArrayList<>();
    private LinearLayout no_list;
    private DzrAdapter mAdapter;
    /**
     * Set by a long press and read when deletion is confirmed, so it always refers to the row
     * pressed last.
     */
    private String currentID="";//当前操作对象的ID
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.self_list_activity);
        initView();
        initData();
    }


    private void initData() {
        title_text_name.setText("定制人");
        title_left_layout.setOnClickListener(this);
        // Must be assigned before any long press, because the long-click handler passes it to the
        // dialog.
        onDeleteClickListener=new OnDeleteClickListenerImpl();

        self_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DzrBean dzrBean=mList.get(position);
                Intent intent=new Intent(getContext(), NewOrderConfirmActivity.class);
                // putExtra here takes a Serializable or Parcelable, so DzrBean must be one of
                // those.
                intent.putExtra("dzrBean",dzrBean);
                // Brings an existing NewOrderConfirmActivity instance to the front instead of
                // stacking a new one; finish() then removes this list from the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
            }
        });
        self_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The dialog is shown before currentID is stored, but confirmation needs a later
                // tap, so the ID is in place by then.
                DialogUtils.getInstance().setMyViewClickListener(onDeleteClickListener).showDialog(getContext(), "提示", "是否删除这个定制人");
                currentID = mList.get(position).getId()+"";
                // Returning true consumes the long press, so the item-click handler does not also
                // fire.
                return true;
            }
        });
    }

    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        title_left_layout.setOnClickListener(this);
        title_right_layout = (LinearLayout) findViewById(R.id.home_right_layout);
        title_right_layout.setOnClickListener(this);
        right_tv = (TextView) findViewById(R.id.right_text);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("添加定制人");
        self_lv = (ListView) findViewById(R.id.selflist_view);
        no_list = (LinearLayout) findViewById(R.id.no_list);

    }
    /**
     * Sends only the session token and user ID; the reply is handled under SELFLIST.
     */
    private void getSelfList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Token", (MainApplication.tokenBean == null?"":MainApplication.tokenBean.getToken()));
        map.put("UserId", (MainApplication.tokenBean == null?"":MainApplication.tokenBean.getUserId()));
        String json = JsonHelper.parserObject2Json(map);
        OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.SELFLIST, json);
        okHttpUtils.post();
    }
    /**
     * Adds the chosen entry's ID to the same token and user fields; the reply is handled under
     * SELFDEL.
     */
    private void deleteSelf(String selfID) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Token", (MainApplication.tokenBean == null?"":MainApplication.tokenBean.getToken()));
        map.put("UserId", (MainApplication.tokenBean == null?"":MainApplication.tokenBean.getUserId()));
        map.put("SelfId",selfID);//定制人ID
        String json = JsonHelper.parserObject2Json(map);
        OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.SELFDEL, json);
        okHttpUtils.post();
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        switch (action) {
            case SELFLIST://获取定制人列表
                // The TypeToken keeps the List<DzrBean> element type, so Gson builds DzrBean
                // objects rather than maps.
                Type type = new TypeToken<List<DzrBean>>() {}.getType();
                // Gson returns null for an empty response body, which the check below treats the
                // same as an empty list.
                mList = new Gson().fromJson(json, type);
                if (mList != null && mList.size() > 0) {
                    self_lv.setVisibility(View.VISIBLE);
                    no_list.setVisibility(View.GONE);
                    // A new adapter is built for each response, so the rows always match the
                    // current mList.
                    mAdapter = new DzrAdapter(getContext(), mList);
                    self_lv.setAdapter(mAdapter);
                }else{
                    self_lv.setVisibility(View.GONE);
                    no_list.setVisibility(View.VISIBLE);
                }
                break;
            case SELFDEL://删除定制人信息
                // After a delete, the dialog is closed and the list is fetched again rather than
                // edited in place.
                DialogUtils.getInstance().getBuilder().dismiss();
                getSelfList();
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String msg) {
        switch (action) {
            case SELFLIST://获取定制人列表
                MyToast.showText(msg);
                break;
            case SELFDEL://删除定制人信息
                // On failure the dialog still closes, and the server message is shown.
                DialogUtils.getInstance().getBuilder().dismiss();
                MyToast.showText(msg);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.home_right_layout:
                // Returning from the add screen runs onResume, which reloads the list.
                startActivity(new Intent(this,SelfAddActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSelfList();
    }
    /**
     * Built in initData and shared by every long press.
     */
    private DialogUtils.OnMyViewClickListener onDeleteClickListener;
    class OnDeleteClickListenerImpl implements DialogUtils.OnMyViewClickListener {
        @Override
        public void onConfirmClick() {
            // Uses the ID stored by the most recent long press.
            deleteSelf(currentID);
        }
    }


}
