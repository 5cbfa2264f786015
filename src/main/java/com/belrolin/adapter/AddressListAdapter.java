/*
 * List adapter for saved delivery addresses. Each row shows the receiver, the phone number, a full
 * address and a default marker. The address is built by turning the stored province, city and
 * district codes into names through CityDataHelper. The city database is opened once in the
 * constructor and reused for every row. Row views are recycled through a holder kept in each
 * view's tag.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.bean.AddressBean;
import com.belrolin.db.CityDataHelper;

import java.util.List;

/**
 * @desc 收获地址列表
 */

public class AddressListAdapter extends BaseAdapter {
    /**
     * Reassigned on every getView call, so it only means something within one call.
     */
    private AddressViewHolder viewHolder = null;
    private Context mContext = null;
    private List<AddressBean> mList = null;

    private CityDataHelper dataHelper;
    /**
     * Opened once and kept for the adapter's lifetime. Each row uses it for up to three
     * code-to-name lookups.
     */
    private SQLiteDatabase db;


    public AddressListAdapter(Context mContext, List<AddressBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        dataHelper = CityDataHelper.getInstance(mContext);//获取地址数据库实例
        db = dataHelper.openDataBase();//打开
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated only when there is no view to recycle. Otherwise the cached holder
        // is taken from the tag.
        if (view == null) {
            viewHolder = new AddressViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.address_list_item, null);
            viewHolder.name = (TextView) view.findViewById(R.id.name_tv);
            viewHolder.phoneText = (TextView) view.findViewById(R.id.phone_tv);
            viewHolder.addressText = (TextView) view.findViewById(R.id.detail_tv);
            viewHolder.isdefaultText = (TextView) view.findViewById(R.id.address_default);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AddressViewHolder) view.getTag();
        }
        viewHolder.name.setText(mList.get(i).getReceivingName());
        viewHolder.phoneText.setText(mList.get(i).getMobileNo());
        String province = "";
        String city = "";
        String area = "";

        // Empty codes are skipped and leave "" behind. For example, an empty province with a
        // filled city and district gives city + district + street.
        if (!TextUtils.isEmpty(mList.get(i).getProvince())) {
            province = CityDataHelper.getInstance(mContext).getNameByCode(db, mList.get(i).getProvince());
        }

        if (!TextUtils.isEmpty(mList.get(i).getCity())) {
            city = CityDataHelper.getInstance(mContext).getNameByCode(db, mList.get(i).getCity());
        }

        if (!TextUtils.isEmpty(mList.get(i).getDistrict())) {
            area = CityDataHelper.getInstance(mContext).getNameByCode(db, mList.get(i).getDistrict());
        }

        // The parts are joined with no separators.
        viewHolder.addressText.setText(province + city + area + mList.get(i).getCAddress());//详细地址
        // Only exactly "1" shows the marker. Both branches are needed because a recycled row keeps
        // its previous visibility.
        if (mList.get(i).getIsDefault().equals("1")) {
            viewHolder.isdefaultText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isdefaultText.setVisibility(View.GONE);
        }
        return view;
    }

    class AddressViewHolder {
        TextView name, phoneText, addressText, isdefaultText;
    }
}
