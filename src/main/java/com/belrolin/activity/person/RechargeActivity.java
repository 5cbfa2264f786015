/*
 * Shows a grid of recharge options and hands the chosen one to RechargePayActivity. The integer
 * "flag" extra picks the mode: 1 requests account top-up options via USER_RECHARGE, 0 requests
 * goods-money options via GOODS_MONEY and also shows the passed-in balance and tips. The reply is
 * dispatched by action in onSuccess, which parses the first inner list of the JSON, fills the grid
 * and installs an item listener that records the selected id (and, in goods mode, the amount). The
 * recharge button starts payment only after an id has been recorded, tagging the intent "user" or
 * "goods".
 */
package com.belrolin.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.RechargePayActivity;
import com.belrolin.adapter.RechargeAdapter;
import com.belrolin.adapter.RechargeGoodAdapter;
import com.belrolin.bean.RechargeBean;
import com.belrolin.bean.RechargeGoodBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {


    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private GridView gridView;
    private RechargeAdapter rechargeAdapter;
    private RechargeGoodAdapter rechargeGoodAdapter;
    private List<RechargeBean> rechargeBeanList;
    private List<RechargeGoodBean> rechargeGoodBeanList;
    /**
     * Mode read from the launching intent; -1 when absent, in which case no request is sent and
     * initView still shows the balance area with an empty balance.
     */
    private int flag = -1;
    private TextView balance_tv, tips_tv;
    private LinearLayout balance_layout;
    private TextView recharge_tv;
    private String balance = "";
    /**
     * Empty until a grid item is tapped; onClick treats empty as "nothing selected yet".
     */
    private String rechargeId = "";
    /**
     * Only filled in goods mode, from the tapped item's charge money.
     */
    private String rechargeNum = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.recharge_activity);
        // Read before initView because initView uses it to choose which views are visible.
        flag = getIntent().getIntExtra("flag", -1);
        if (flag == 1) {
            getData();
        } else if (flag == 0) {
            // Balance is only passed in goods mode; initView copies it into balance_tv.
            balance = getIntent().getStringExtra("balance");
            getGoodsData();
        }
        initView();
        initData();
    }

    private void initData() {
        title_text_name.setText(getString(R.string.recharge));
        title_left_layout.setOnClickListener(this);
        recharge_tv.setOnClickListener(this);
    }

    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        gridView = (GridView) findViewById(R.id.recharge_num_gridview);
        balance_tv = (TextView) findViewById(R.id.balance_tv);
        balance_layout = (LinearLayout) findViewById(R.id.balance_layout);
        tips_tv = (TextView) findViewById(R.id.tips_tv);
        // Mode 1 hides balance and tips; any other value, including -1, shows them.
        if (flag == 1) {
            balance_layout.setVisibility(View.GONE);
            tips_tv.setVisibility(View.GONE);
        } else {
            balance_layout.setVisibility(View.VISIBLE);
            balance_tv.setText(balance);
            tips_tv.setVisibility(View.VISIBLE);
        }
        recharge_tv = (TextView) findViewById(R.id.recharge_tv);
    }


    /**
     * Token and UserId come from MainApplication.tokenBean, falling back to empty strings when
     * there is none; the JSON body is posted under USER_RECHARGE and the reply is handled by
     * onSuccess or onFail below.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        String jsonMap = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(this, NetWorkAction.USER_RECHARGE, jsonMap).post();
    }

    /**
     * Same body as getData; only the action differs, so the reply takes the GOODS_MONEY branch in
     * onSuccess.
     */
    private void getGoodsData() {
        Map<String, String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        String jsonMap = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(this, NetWorkAction.GOODS_MONEY, jsonMap).post();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.recharge_tv:
                // No item tapped yet, so a toast asks the user to pick an amount and nothing is
                // launched.
                if (TextUtils.isEmpty(rechargeId)) {
                    MyToast.showText("请先选择充值金额");
                } else {
                    // Mode 1 sends only the id with flag "user"; any other mode also sends
                    // rechargeNum with flag "goods". The flag passed on is a String, unlike this
                    // activity's integer flag.
                    if (flag == 1) {
                        Intent intent = new Intent(getContext(), RechargePayActivity.class);
                        intent.putExtra("rechargeId", rechargeId);
                        intent.putExtra("flag", "user");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), RechargePayActivity.class);
                        intent.putExtra("rechargeId", rechargeId);
                        intent.putExtra("rechargeNum", rechargeNum);
                        intent.putExtra("flag", "goods");
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(NetWorkAction action, String result) {
        super.onSuccess(action, result);
        switch (action) {
            case USER_RECHARGE:
                {
                    // The response is a JSON array of arrays and only the first inner list is
                    // used; for example [[{...},{...}]] yields two grid options.
                    Type type = new TypeToken<ArrayList<List<RechargeBean>>>() {
                    }.getType();
                    List<List<RechargeBean>> lists = new Gson().fromJson(result, type);
                    // Gson returns null for an empty body, in which case the grid stays empty and
                    // no listener is installed.
                    if (lists != null) {
                        rechargeBeanList = lists.get(0);
                        rechargeAdapter = new RechargeAdapter(this, rechargeBeanList);
                        gridView.setAdapter(rechargeAdapter);
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The adapter marks the tapped position; the id is turned into a
                                // string by concatenation, so id 12 becomes "12".
                                rechargeAdapter.setClickItem(position);
                                rechargeId = "" + rechargeBeanList.get(position).getId() + "";
                            }
                        });
                    }
                }
                break;
            case GOODS_MONEY:
                {
                    Type type = new TypeToken<ArrayList<List<RechargeGoodBean>>>() {
                    }.getType();
                    List<List<RechargeGoodBean>> lists = new Gson().fromJson(result, type);
                    if (lists != null) {
                        // Same parsing as the top-up branch, but each item also carries a charge
                        // amount.
                        rechargeGoodBeanList = lists.get(0);
                        rechargeGoodAdapter = new RechargeGoodAdapter(this, rechargeGoodBeanList);
                        gridView.setAdapter(rechargeGoodAdapter);
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                rechargeGoodAdapter.setClickItem(position);
                                rechargeId = "" + rechargeGoodBeanList.get(position).getId() + "";
                                // Amount is stored alongside the id because goods-mode payment
                                // needs both.
                                rechargeNum = "" + rechargeGoodBeanList.get(position).getChargeMoney() + "";
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String jsonError) {
        super.onFail(action, jsonError);
        // Every failed request shows the raw error text as a toast, whichever action it was.
        MyToast.showText(jsonError);
    }
}
