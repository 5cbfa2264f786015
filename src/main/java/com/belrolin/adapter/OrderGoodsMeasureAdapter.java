/*
 * Shows each order good in a list row with its picture, name and material, plus an editable field
 * where a value is typed per good. Typed values are stored in an identity map keyed by the bean
 * object rather than by row position, so they stay with their good when ListView recycles a row
 * for another good. Each row's text watcher saves into the bean bound to that row's holder, and
 * getView rebinds that bean only after refilling the field.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.order.OrderGoodBean;
import com.belrolin.utils.ImageUtils;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class OrderGoodsMeasureAdapter extends BaseAdapter {
    /**
     * Holder of the most recently bound row; every getView call overwrites it, so it only has
     * meaning inside that call.
     */
    private GoodsMeasureHolder holder=null;
    private Context mContext=null;
    private List<OrderGoodBean> mList=null;
    /**
     * Identity lookup keeps separate entries even for two beans that compare equal; a good with no
     * entry shows an empty field.
     */
    private Map<OrderGoodBean,String> measureIds=new IdentityHashMap<OrderGoodBean,String>();
    public OrderGoodsMeasureAdapter(Context mContext, List<OrderGoodBean> mList){
        this.mContext=mContext;
        this.mList=mList;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if(convertView==null){
            holder=new GoodsMeasureHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.order_good_mesure_item,null);
            holder.picUrl_view= (ImageView) convertView.findViewById(R.id.ordergoods_url);
            holder.goodName_view= (TextView) convertView.findViewById(R.id.good_name);
            holder.metrial_view= (TextView) convertView.findViewById(R.id.material_tv);
            holder.measureId_view= (EditText) convertView.findViewById(R.id.edit_measureId);
            // The watcher captures this row's own holder, not the shared field above, because that
            // field is replaced on the next getView call.
            final GoodsMeasureHolder rowHolder=holder;
            holder.measureId_view.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A null bean marks the moment getView is refilling the field, so that
                    // programmatic setText is not stored as user input.
                    if(rowHolder.bean!=null){
                        measureIds.put(rowHolder.bean,s.toString());
                    }
                }
            });
            convertView.setTag(holder);

        }else{
            holder= (GoodsMeasureHolder) convertView.getTag();
        }
        // The image address is the app's icon base address followed by the good's relative picture
        // path.
        ImageUtils.setImageView(mContext, MainApplication.URL_ICON_ADDRESS+mList.get(i).getPicUrl(),holder.picUrl_view,0);
        holder.goodName_view.setText(mList.get(i).getGoodsName());
        holder.metrial_view.setText(mList.get(i).getMaterialName());
        OrderGoodBean bean=mList.get(i);
        // Unbinding before setText stops the watcher from saving the new text under the row's
        // previous bean. Example: a row reused from good A for good B; without this step, B's
        // stored value would be written into A's entry.
        holder.bean=null;
        String measureId=measureIds.get(bean);
        holder.measureId_view.setText(measureId==null?"":measureId);
        // Bound only after the field already holds B's value, so later edits by the user are saved
        // under B.
        holder.bean=bean;
        return convertView;
    }
    class GoodsMeasureHolder{
        ImageView picUrl_view;//商品图片
        TextView goodName_view;//商品title
        TextView metrial_view;//商品面料

        EditText measureId_view;//量体单号
        OrderGoodBean bean;
    }
}
