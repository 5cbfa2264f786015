/*
 * Shopping cart screen: loads cart items page by page from CARTLIST, lets the user select items,
 * shows the total of the selection, deletes items through CARTDEL and passes the selected items to
 * order confirmation. shoppingCartBeanList is the single list behind the adapter; PageIndex,
 * goodsPrice, canEdit and cateDeleteId are shared between click handlers and network callbacks.
 * The title's right text switches between "编辑" and "完成" and also serves as the edit-mode flag that
 * onSuccess reads back. Deletion runs confirm dialog, OnDeleteClickListenerImpl, deleteCart, then
 * a CARTDEL success that reloads page 1.
 */
package com.belrolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.order.NewOrderConfirmActivity;
import com.belrolin.adapter.ShoppingCartAdapter;
import com.belrolin.bean.ShoppingCartBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.view.DialogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
*购物车
* */
public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout title_left_layout=null;
    private TextView title_text_name=null;
    private TextView title_right=null;
    private TextView good_close_an_account=null;
    private PullToRefreshListView good_list_listview=null;
    private ShoppingCartAdapter shoppingCartAdapter=null;
    /**
     * The same instance is passed to the adapter and changed in place, so clearing or appending
     * here changes what the adapter holds.
     */
    private List<ShoppingCartBean> shoppingCartBeanList=new ArrayList<>();
    /**
     * Next page to request: advanced only on a successful CARTLIST, reset to 1 on pull-down and
     * after a deletion, so a failed load asks for the same page again.
     */
    private int PageIndex=1;
    private String PageSize="5";
    private ImageView check_box_all=null;
    private TextView good_check_all=null;
    /**
     * State of the select-all toggle; only its click flips it, and per-item changes made in the
     * adapter do not update it.
     */
    private boolean isSeleceState=false;
    /**
     * Text shown as the total; checkout treats "0" as nothing selected. Set by the adapter
     * callback or by allNum.
     */
    private String goodsPrice="0";
    private TextView good_check_price=null;
    /**
     * True only in edit mode; long-press deletion is allowed only then.
     */
    private boolean canEdit=false;//是否可编辑
    private LinearLayout no_list_layout;//无商品时显示
    private RelativeLayout relativeLayoutBottom;
    //删除列表id
    private StringBuilder cateDeleteId = new StringBuilder("");
    private TextView delete_tv;//编辑时的删除
    private TextView all_tip_tv;//合计提示
    private Button go_shop_btn;//购物去显示

    private DialogUtils.OnMyViewClickListener onDeleteClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_cart_activity);
        Utils.addToStack(this);
        initView();
        initData();
        // Called after initView because the response handler touches the list, bottom bar and
        // empty-state views.
        getData();
    }
    private void getData(){
        Map<String,String> map=new HashMap<>();
        map.put("Token", MainApplication.tokenBean==null?"":MainApplication.tokenBean.getToken());
        map.put("UserId",MainApplication.tokenBean==null?"": MainApplication.tokenBean.getUserId());
        map.put("PageIndex",String.valueOf(PageIndex));
        map.put("PageSize", PageSize);
        String data= JsonHelper.parserObject2Json(map);
        new OkHttpUtils(this, NetWorkAction.CARTLIST, data).post();
    }
    private void initView(){
        title_left_layout=(LinearLayout)findViewById(R.id.title_left_layout);
        title_left_layout.setOnClickListener(this);
        title_text_name=(TextView)findViewById(R.id.title_text_name);
        title_right=(TextView)findViewById(R.id.right_text);
        // This text is the edit-mode flag: onClick and onSuccess compare it with "编辑" to decide
        // which controls to show.
        title_right.setText("编辑");
        title_right.setOnClickListener(this);
        title_right.setVisibility(View.VISIBLE);
        delete_tv=(TextView)findViewById(R.id.good_delete);
        delete_tv.setOnClickListener(this);
        all_tip_tv=(TextView)findViewById(R.id.good_check_price_text);
        good_close_an_account=(TextView)findViewById(R.id.good_close_an_account);
        good_close_an_account.setOnClickListener(this);
        relativeLayoutBottom=(RelativeLayout)findViewById(R.id.relative_1);
        no_list_layout=(LinearLayout)findViewById(R.id.no_list);
        go_shop_btn=(Button)findViewById(R.id.goto_shop_btn);
        go_shop_btn.setOnClickListener(this);
        check_box_all=(ImageView)findViewById(R.id.check_box_all);
        good_check_all=(TextView)findViewById(R.id.good_check_all);
        check_box_all.setOnClickListener(this);
        good_check_all.setOnClickListener(this);
        good_check_price=(TextView)findViewById(R.id.good_check_price);
        good_list_listview=(PullToRefreshListView)findViewById(R.id.good_list_list);
        // BOTH: pull down reloads from page 1, pull up appends the next page.
        good_list_listview.setMode(PullToRefreshBase.Mode.BOTH);
        shoppingCartAdapter=new ShoppingCartAdapter(this, shoppingCartBeanList, new ShoppingCartAdapter.onBack() {
            @Override
            public void getGoodsPrices(String nums) {
               // The adapter reports a new total as text after a per-item change; the handler puts
               // it on the label.
               goodsPrice=nums;
                handler.sendEmptyMessage(0);
            }
        });
        good_list_listview.setAdapter(shoppingCartAdapter);
        good_list_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if(canEdit){
                    onDeleteClickListener=new OnDeleteClickListenerImpl();
                    //移除商品操作
                    DialogUtils.getInstance().setMyViewClickListener(onDeleteClickListener).showDialog(getContext(),"提示","是否将此商品从购物车移除");
                    // position - 1 skips the header row PullToRefreshListView adds, so position 3
                    // maps to index 2; the id list then holds exactly one id with a trailing
                    // comma, ready when the user confirms.
                    cateDeleteId = new StringBuilder(shoppingCartBeanList.get(position-1).getId());
                    cateDeleteId=cateDeleteId.append(",");
                    // Returning true consumes the long press; outside edit mode false lets it pass
                    // through.
                    return true;
                }
                return false;
            }
        });
        good_list_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With PageIndex back at 1, onSuccess clears the list before adding the reply.
                PageIndex=1;
                getData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // PageIndex already points past the last loaded page, so this appends the
                // following one.
                getData();
            }
        });
    }
    public Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 0) {
                good_check_price.setText(goodsPrice);
            }
        }
    };
    private void initData(){
        title_text_name.setText("购物车");
    }


    /**
     * Callers only get here with at least one id in cateDeleteId, each followed by a comma; the
     * substring drops the last comma, so "12,15," is sent as "12,15".
     */
    private void deleteCart() {
        Map<String, String> params = new HashMap<>();
        params.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        params.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        params.put("CartId", cateDeleteId.substring(0, cateDeleteId.length() - 1));
        String data = JsonHelper.parserObject2Json(params);
        new OkHttpUtils(this, NetWorkAction.CARTDEL, data).post();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.right_text:
                // Toggles between browse mode (checkout button, total and its label) and edit mode
                // (delete button), keeping canEdit in step.
                if(title_right.getText().toString().equals("编辑")){
                     title_right.setText("完成");
                     delete_tv.setVisibility(View.VISIBLE);
                     good_close_an_account.setVisibility(View.GONE);
                    good_check_price.setVisibility(View.GONE);
                    all_tip_tv.setVisibility(View.GONE);
                     canEdit=true;
                }else{
                    title_right.setText("编辑");
                    delete_tv.setVisibility(View.GONE);
                    good_close_an_account.setVisibility(View.VISIBLE);
                    good_check_price.setVisibility(View.VISIBLE);
                    all_tip_tv.setVisibility(View.VISIBLE);
                    canEdit=false;
                }
                break;
            case R.id.check_box_all:
            case R.id.good_check_all:
                // Select-all clears any pending delete ids, flips the toggle, marks every item "1"
                // or "0", then recomputes the total with allNum.
                cateDeleteId = new StringBuilder("");
                if(isSeleceState){
                    isSeleceState=false;
                    check_box_all.setImageResource(R.drawable.check_box);
                }else{
                    isSeleceState=true;
                    check_box_all.setImageResource(R.drawable.check_box_x);
                }
                for(ShoppingCartBean shoppingCartBean:shoppingCartBeanList){
                    if(isSeleceState){
                        shoppingCartBean.setSeleceState("1");
                    }else{
                        shoppingCartBean.setSeleceState("0");
                    }
                }
                shoppingCartAdapter.setUpdata(shoppingCartBeanList);
                // String.valueOf on a double gives "0.0" when nothing is selected, not "0", so the
                // isEmpty check below is what stops checkout in that case.
                goodsPrice=String.valueOf(allNum());
                handler.sendEmptyMessage(0);
                break;

            case R.id.good_close_an_account://结算
                if (goodsPrice.equals("0")){
                    MyToast.showText("请先选择商品");
                    return;
                }
                //传递选择的商品
                List<ShoppingCartBean> selectBeans = new ArrayList<>();
                for (ShoppingCartBean shoppingCartBean : shoppingCartBeanList) {
                    if (shoppingCartBean.getSeleceState().equals("1")) {
                        selectBeans.add(shoppingCartBean);
                    }
                }
                if (selectBeans.isEmpty()) {
                    MyToast.showText("请先选择商品");
                    return;
                }
                Intent intent = new Intent(this, NewOrderConfirmActivity.class);
                // The selection is an ArrayList, so the cast to Serializable holds; CLEAR_TOP
                // removes any activities above an existing NewOrderConfirmActivity in the task so
                // that one receives the intent.
                intent.putExtra("cartBeans", (Serializable) selectBeans);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.good_delete://删除
                cateDeleteId = new StringBuilder("");
                // Collects every selected id with a trailing comma; with items 12 and 15 selected
                // the builder becomes "12,15,", and if none are selected it stays empty and only a
                // toast is shown.
                for (ShoppingCartBean shoppingCartBean : shoppingCartBeanList) {
                    if (shoppingCartBean.getSeleceState().equals("1")) {
                        cateDeleteId.append(shoppingCartBean.getId() + ",");
                    }
                }
                if (cateDeleteId.length() == 0) {
                    MyToast.showText("请先勾选要移除的商品");
                } else {
                    onDeleteClickListener = new OnDeleteClickListenerImpl();
                    DialogUtils.getInstance().setMyViewClickListener(onDeleteClickListener).showDialog(getContext(), "提示", "是否要移除所选商品");
                }
                break;
            case R.id.goto_shop_btn:
                startActivity(new Intent(ShoppingCartActivity.this,AllGoodsActivity.class));
                // The cart is closed after the catalogue screen is started, so going back from the
                // catalogue does not return here.
                finish();
                break;
        }
    }
    /**
     * Sums price times quantity over selected items, using BigDecimal for each step and converting
     * back to double after each add. Example: price "19.9" quantity "2" plus price "5" quantity
     * "1" gives 39.8 + 5 = 44.8.
     */
    private double allNum(){
        double goodsPrices=0;
        for(ShoppingCartBean shoppingCartBean:shoppingCartBeanList){
            if(shoppingCartBean.getSeleceState().equals("1")){
                goodsPrices=BigDecimal.valueOf(goodsPrices).add(BigDecimal.valueOf(Double.valueOf(shoppingCartBean.getGoodsPrice())).multiply(BigDecimal.valueOf(Integer.valueOf(shoppingCartBean.getNum())))).doubleValue();
            }
        }
        return goodsPrices;
    }
    @Override
    public void onSuccess(NetWorkAction netWorkAction, String obj) {
        super.onSuccess(netWorkAction, obj);
        switch (netWorkAction){
            case CARTLIST:
                // The refresh indicator is stopped first, whatever the reply holds.
                good_list_listview.onRefreshComplete();
                if(PageIndex==1){
                    // A first-page reply replaces the contents; later pages are appended.
                    shoppingCartBeanList.clear();
                }
                PageIndex=PageIndex+1;
                Type type = new TypeToken<ArrayList<ShoppingCartBean>>() {}.getType();
                shoppingCartBeanList.addAll(JsonHelper.parserJson2List(obj, type));
                // An empty cart hides the list, the bottom bar and the edit button and shows the
                // no-items layout instead.
                if(shoppingCartBeanList==null||shoppingCartBeanList.size()<=0){
                    no_list_layout.setVisibility(View.VISIBLE);
                    relativeLayoutBottom.setVisibility(View.GONE);
                    good_list_listview.setVisibility(View.GONE);
                    title_right.setVisibility(View.GONE);
                }else{
                    no_list_layout.setVisibility(View.GONE);
                    relativeLayoutBottom.setVisibility(View.VISIBLE);
                    good_list_listview.setVisibility(View.VISIBLE);
                    shoppingCartAdapter.setUpdata(shoppingCartBeanList);
                }
                // Re-applies the controls for the current mode, read from the title text, so a
                // reload keeps edit or browse mode as it was.
                if(title_right.getText().toString().equals("编辑")){
                    delete_tv.setVisibility(View.GONE);
                    good_close_an_account.setVisibility(View.VISIBLE);
                    good_check_price.setVisibility(View.VISIBLE);
                    all_tip_tv.setVisibility(View.VISIBLE);
                    canEdit=false;
                }else{
                    delete_tv.setVisibility(View.VISIBLE);
                    good_close_an_account.setVisibility(View.GONE);
                    good_check_price.setVisibility(View.GONE);
                    all_tip_tv.setVisibility(View.GONE);
                    canEdit=true;
                }

                break;
            case CARTDEL :
                // After a deletion the cart is reloaded from page 1 so the list matches the
                // server.
                PageIndex = 1;
                shoppingCartBeanList.clear();
                getData();

                break;
        }
    }


    @Override
    public void onFail(NetWorkAction netWorkAction, String obj) {
        super.onFail(netWorkAction, obj);
        // Only CARTLIST started a pull-to-refresh indicator that needs stopping.
        if (netWorkAction == NetWorkAction.CARTLIST) {
            good_list_listview.onRefreshComplete();
        }
        MyToast.showText(obj);
    }
    /**
     * On confirm, deletes whatever ids cateDeleteId holds at that moment, then dismisses the
     * shared dialog.
     */
    class OnDeleteClickListenerImpl implements DialogUtils.OnMyViewClickListener{

        @Override
        public void onConfirmClick() {
            deleteCart();
            DialogUtils.getInstance().getBuilder().dismiss();
        }
    }

}
