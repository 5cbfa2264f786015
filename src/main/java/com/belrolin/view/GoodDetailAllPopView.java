/*
 * Popup for picking a product size and quantity, then either adding the item to the cart or going
 * straight to order confirmation. The constructor inflates the layout, binds the views, fills them
 * from goodSselect and sizes the window. Size tags and the plus/minus buttons write AttrId,
 * AttrName and goodCountNumInt, and onClick reads these when the confirm button is pressed. With
 * type "0" the choice is posted to the server and the popup closes in onSuccess; any other type
 * builds one cart entry from goodInfoBean and opens NewOrderConfirmActivity.
 */
package com.belrolin.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.order.NewOrderConfirmActivity;
import com.belrolin.bean.GoodInfoBean;
import com.belrolin.bean.GoodSselect;
import com.belrolin.bean.ShoppingCartBean;
import com.belrolin.net.AsyncHttpCallBack;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.CommonUtils;
import com.belrolin.utils.ImageUtils;
import com.belrolin.utils.MyToast;
import com.selnotro.baselib.util.JsonHelper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoodDetailAllPopView extends PopupWindow implements View.OnClickListener, AsyncHttpCallBack {

    private View view;
    private Context mContext;
    private LayoutInflater mInflater = null;

    private TextView good_choice_ml;
    private LinearLayout good_delete_linear = null;

    private LinearLayout good_minus = null;
    private TextView good_count_num = null;
    /**
     * Quantity starts at 1. The minus button can take it down to 0 but never below, and confirm
     * refuses 0.
     */
    private int goodCountNumInt = 1;
    private LinearLayout good_add = null;

    private TagFlowLayout good_xcflow_layout = null;

    private GoodSselect goodSselect = null;
    private GoodInfoBean goodInfoBean = null;
    private Button good_detail_insure = null;
    private ImageView goods_image;
    private TextView good_price, good_produce_time;
    /**
     * AttrId and AttrName stay empty until a size tag is tapped, and confirm checks AttrId to
     * require a size; type "0" selects the add-to-cart path in onClick.
     */
    private String AttrId = "", AttrName = "", type = "";

    public GoodDetailAllPopView(Context context, GoodInfoBean goodInfoBean, GoodSselect goodSselect, String type) {
        this.goodSselect = goodSselect;
        this.goodInfoBean = goodInfoBean;
        this.type = type;
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.good_detail_all_pop_view, null);
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView();
        // Assigned before initData because the tag adapter built there inflates each tag with
        // mInflater.
        mInflater = LayoutInflater.from(mContext);
        setContentView(view);
        initData();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is CommonUtils.getHeight(context) less 200 dp converted to pixels by dip2px.
        setHeight(CommonUtils.getHeight(context) - CommonUtils.dip2px(context, 200));
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background drawable is set because on older platform versions a
        // PopupWindow without one ignores outside touches and the back key for dismissal.
        ColorDrawable colorDrawable = new ColorDrawable(0);
        setBackgroundDrawable(colorDrawable);
    }

    private void initView() {
        good_xcflow_layout = (TagFlowLayout) view.findViewById(R.id.good_xcflow_layout);
        good_detail_insure = (Button) view.findViewById(R.id.good_detail_insure);
        good_detail_insure.setOnClickListener(this);
        good_delete_linear = (LinearLayout) view.findViewById(R.id.good_delete_linear);
        good_delete_linear.setOnClickListener(this);
        good_minus = (LinearLayout) view.findViewById(R.id.good_minus);
        good_minus.setOnClickListener(this);
        good_count_num = (TextView) view.findViewById(R.id.good_count_num);
        good_add = (LinearLayout) view.findViewById(R.id.good_add);
        good_add.setOnClickListener(this);
        goods_image = (ImageView) view.findViewById(R.id.goods_image);
        good_price = (TextView) view.findViewById(R.id.good_price);
        good_produce_time = (TextView) view.findViewById(R.id.good_produce_time);
        good_choice_ml = (TextView) view.findViewById(R.id.good_choice_ml);
    }

    private void initData() {
        ImageUtils.setImageView(mContext, MainApplication.URL_ICON_ADDRESS + goodSselect.getGoods().getPicUrl(), goods_image, 0);
        good_price.setText("￥" + goodSselect.getGoods().getGoodsPrice());
        // A "." after the first character marks a decimal time, and every ".0" is then removed, so
        // "12.0" is shown as "12".
        if (goodSselect.getGoods().getProTime().indexOf(".") > 0) {
            goodSselect.getGoods().setProTime(goodSselect.getGoods().getProTime().replace(".0", ""));
        }
        good_produce_time.setText(goodSselect.getGoods().getProTime());
        // Each size entry is an "id,name" string, and the tag shows only the part after the last
        // comma, so "7,XL" displays "XL".
        good_xcflow_layout.setAdapter(new TagAdapter<String>(goodSselect.getSize()) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv, good_xcflow_layout, false);
                tv.setText(goodSselect.getSize().get(position).substring(goodSselect.getSize().get(position).lastIndexOf(",") + 1));
                return tv;
            }
        });
        good_xcflow_layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping a tag splits that same entry. AttrName takes the text after the last
                // comma and AttrId the text before the first, so "7,XL" gives AttrId "7" and
                // AttrName "XL". Entries therefore need a comma for the AttrId cut.
                AttrName = goodSselect.getSize().get(position).substring(goodSselect.getSize().get(position).lastIndexOf(",") + 1);
                good_choice_ml.setText("已选择:" + AttrName);
                AttrId = goodSselect.getSize().get(position).substring(0, goodSselect.getSize().get(position).indexOf(","));
                return true;
            }
        });
        good_xcflow_layout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the buy-now branch sets intent. The check after the switch then starts the activity
        // and dismisses, so the other buttons leave the popup open.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.good_add:
                goodCountNumInt++;
                good_count_num.setText(String.valueOf(goodCountNumInt));
                break;
            case R.id.good_delete_linear:
                dismiss();
                break;
            case R.id.good_detail_insure:

                // A size must be chosen before the quantity is checked, and either failure returns
                // without closing the popup.
                if (TextUtils.isEmpty(AttrId)) {
                    MyToast.showText("请选择任一尺码");
                    return;
                }
                if (goodCountNumInt == 0) {
                    MyToast.showText("数量不能为空");
                    return;
                }
                // Any type other than "0" skips the server and hands a single-item list straight
                // to the order screen.
                if (!type.equals("0")) {
                    List<ShoppingCartBean> list = new ArrayList<>();
                    ShoppingCartBean cartBean = new ShoppingCartBean();
                    cartBean.setId("0");
                    cartBean.setGoodsId(goodInfoBean.getId());
                    cartBean.setSizeName(AttrName);
                    cartBean.setGoodsName(goodInfoBean.getGoodsName());
                    cartBean.setNum(String.valueOf(goodCountNumInt));
                    cartBean.setGoodsPrice(goodInfoBean.getGoodsPrice());
                    cartBean.setGoodsName(goodInfoBean.getGoodsName());
                    list.add(cartBean);
                    intent = new Intent(mContext, NewOrderConfirmActivity.class);
                    // The list goes under the key "cartBeans". ArrayList is Serializable, so the
                    // cast holds as long as ShoppingCartBean is too.
                    intent.putExtra("cartBeans", (Serializable) list);
                    // With FLAG_ACTIVITY_CLEAR_TOP, if the order screen is already in the task,
                    // the activities above it are cleared instead of a second copy being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    // The cart path does not dismiss here; the popup stays open until onSuccess.
                    getAddCart();
                }
                break;
            case R.id.good_minus:
                // Clamps the count at 0: from 1, one tap gives 0, and further taps keep it at 0.
                if (goodCountNumInt > 0) {
                    goodCountNumInt--;
                }
                good_count_num.setText(String.valueOf(goodCountNumInt));
                break;
        }
        if (intent != null) {
            mContext.startActivity(intent);
            dismiss();
        }
    }

    private void getAddCart() {
        Map<String, Object> params = new HashMap<>();
        // With no login bean, Token and UserId are sent as empty strings rather than left out.
        params.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        params.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        // GoodsId comes from goodSselect here, while the order path takes the id from
        // goodInfoBean.
        params.put("GoodsId", goodSselect.getGoods().getId());
        params.put("AttrId", AttrId);
        params.put("Num", String.valueOf(goodCountNumInt));
        // The params are serialized into a JSON body and posted with action NEWADDCART. This popup
        // receives the result through onSuccess or onFail.
        String json = JsonHelper.parserObject2Json(params);
        new OkHttpUtils(this, NetWorkAction.NEWADDCART, json).post();
    }

    @Override
    public void onSuccess(NetWorkAction action, String msg) {
        switch (action) {
            case NEWADDCART:
                // Only NEWADDCART is handled: a toast confirms the add and the popup closes.
                MyToast.showText("加入购物车成功");
                dismiss();
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String msg) {
        // On failure the returned message is shown and the popup stays open.
        MyToast.showText(msg);
    }
}
