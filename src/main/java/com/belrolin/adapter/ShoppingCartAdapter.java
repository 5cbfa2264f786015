/*
 * Drives the shopping cart list, where each row shows a product's picture, name, price, material
 * and quantity, with a check box and minus and plus buttons. Selection state and quantity live as
 * strings in each ShoppingCartBean: "0" or "1" for unchecked or checked, and a whole number for
 * the quantity. The click handlers edit the bean directly and then redraw. After each change,
 * allNum sums price times quantity over the checked items and passes the total as text to the
 * onBack callback given to the constructor, so the host screen can show it.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.ShoppingCartBean;
import com.belrolin.utils.ImageUtils;
import com.belrolin.utils.MyToast;

import java.math.BigDecimal;
import java.util.List;

/**
 * @explain 购物车Adapter
 */

public class ShoppingCartAdapter extends BaseAdapter {

    private Context mContext = null;
    private List<ShoppingCartBean> shoppingCartBeanList = null;
    private ShoppingCartViewHolder viewHolder = null;
    /**
     * Receives the checked-items total; allNum calls it without a null check, so the constructor
     * must be given a non-null callback.
     */
    private onBack onBacks = null;

    /**
     * Called with the sum of the checked items' prices as text each time a check, minus or plus
     * click changes the cart.
     */
    public interface onBack {
        void getGoodsPrices(String checkOut);
    }

    public ShoppingCartAdapter(Context context, List<ShoppingCartBean> shoppingCartBeanList, onBack onBacks) {
        this.mContext = context;
        this.onBacks = onBacks;
        this.shoppingCartBeanList = shoppingCartBeanList;
    }

    //Update Data
    public void setUpdata(List<ShoppingCartBean> shoppingCartBeanList) {
        this.shoppingCartBeanList = shoppingCartBeanList;
        notifyDataSetChanged();
    }

    /*
    *  大小
    */
    @Override
    public int getCount() {
        return shoppingCartBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return shoppingCartBeanList.get(position);
    }

    /*
    *  下标
    */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
    *  视图
    */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ShoppingCartViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shopping_cart_adapter, null);
            viewHolder.goodCheckBoxLinear = convertView.findViewById(R.id.goodCheckBoxLinear);
            viewHolder.good_check_box_image = convertView.findViewById(R.id.good_check_box_image);
            viewHolder.good_head_image = convertView.findViewById(R.id.good_head_image);
            viewHolder.good_name = convertView.findViewById(R.id.good_name);
            viewHolder.good_price = convertView.findViewById(R.id.good_price);
            viewHolder.good_ml = convertView.findViewById(R.id.good_ml);
            viewHolder.good_minus = convertView.findViewById(R.id.good_minus);
            viewHolder.good_count_num = convertView.findViewById(R.id.good_count_num);
            viewHolder.good_add = convertView.findViewById(R.id.good_add);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShoppingCartViewHolder) convertView.getTag();
        }

        // Only "0" and "1" set the icon; any other value leaves whatever image the reused row
        // already shows.
        if (shoppingCartBeanList.get(position).getSeleceState().equals("0")) {
            viewHolder.good_check_box_image.setImageResource(R.drawable.check_box);
        } else if (shoppingCartBeanList.get(position).getSeleceState().equals("1")) {
            viewHolder.good_check_box_image.setImageResource(R.drawable.check_box_x);
        }

        // A new listener is attached on every bind so it captures this call's position, which is
        // why the parameter is final.
        viewHolder.goodCheckBoxLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shoppingCartBeanList.get(position).getSeleceState().equals("0")) {
                    shoppingCartBeanList.get(position).setSeleceState("1");
                } else if (shoppingCartBeanList.get(position).getSeleceState().equals("1")) {
                    shoppingCartBeanList.get(position).setSeleceState("0");
                }
                // The total is recomputed right after toggling so the callback sees the new
                // selection, then the row icons are redrawn.
                allNum();
                notifyDataSetChanged();
            }
        });

        ImageUtils.setImageView(mContext, MainApplication.URL_ICON_ADDRESS + shoppingCartBeanList.get(position).getPicUrl(), viewHolder.good_head_image, 0);
        viewHolder.good_name.setText(shoppingCartBeanList.get(position).getGoodsName());
        viewHolder.good_price.setText(shoppingCartBeanList.get(position).getGoodsPrice());
        viewHolder.good_ml.setText(shoppingCartBeanList.get(position).getMaterialName());
        viewHolder.good_count_num.setText(shoppingCartBeanList.get(position).getNum());

        viewHolder.good_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity is parsed from the bean's string: 1 is refused with a toast, 2
                // becomes 1, and 0 or below does nothing.
                int num = Integer.valueOf(shoppingCartBeanList.get(position).getNum());
                if (num > 0) {
                    if (num == 1) {
                        MyToast.showText("商品数量不能少于1个");
                    } else {
                        num -= 1;
                        shoppingCartBeanList.get(position).setNum(String.valueOf(num));
                        // The redraw and the recomputed total both follow the change, so the shown
                        // count and the reported price stay in step.
                        notifyDataSetChanged();
                        allNum();
                    }
                }
            }
        });

        viewHolder.good_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int num = Integer.valueOf(shoppingCartBeanList.get(position).getNum());
                // No upper limit is checked, so 3 becomes 4 and the bean stores "4".
                num += 1;
                shoppingCartBeanList.get(position).setNum(String.valueOf(num));
                notifyDataSetChanged();
                allNum();
            }
        });

        return convertView;
    }

    /**
     * Starts at 0.0 and, for each checked bean, adds price times quantity through BigDecimal,
     * turning the running sum back into a double after each step. For example, checked items at
     * 12.5 × 2 and 3.1 × 1 give 25.0 + 3.1 = 28.1, reported as "28.1". Unchecked items are
     * skipped, and a cart with none checked reports "0.0". The price is parsed with Double.valueOf
     * and the quantity with Integer.valueOf, which throw NumberFormatException on non-numeric
     * text.
     */
    private void allNum() {
        double totalPrice = 0.0;
        for (ShoppingCartBean shoppingCartBean : shoppingCartBeanList) {
            if (shoppingCartBean.getSeleceState().equals("1")) {
                totalPrice = BigDecimal.valueOf(totalPrice).add(BigDecimal.valueOf(Double.valueOf(shoppingCartBean.getGoodsPrice())).multiply(BigDecimal.valueOf(Integer.valueOf(shoppingCartBean.getNum())))).doubleValue();
            }
        }
        onBacks.getGoodsPrices(String.valueOf(totalPrice));
    }

    class ShoppingCartViewHolder {
        private LinearLayout goodCheckBoxLinear;
        private ImageView good_check_box_image;
        private ImageView good_head_image;
        private TextView good_name;
        private TextView good_price;
        private TextView good_ml;
        private LinearLayout good_minus;
        private TextView good_count_num;
        private LinearLayout good_add;
    }


}
