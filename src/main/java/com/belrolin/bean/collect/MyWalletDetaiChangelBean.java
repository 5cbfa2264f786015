/*
 * Groups wallet transaction details by month: one month label plus the list of MyWalletDetailBean
 * records filed under it.
 */
package com.belrolin.bean.collect;

import java.util.List;

/**
 * 我的钱包 交易明细
 */
public class MyWalletDetaiChangelBean
{
    private String Month;// 月份
    private List<MyWalletDetailBean> myWalletDetailBeans;

    public String getMonth() {
        return Month;
    }

    /**
     * The parameter has the same name as the field, so this.Month is needed to reach the field;
     * without it the assignment would only change the parameter.
     */
    public void setMonth(String Month) {
        this.Month = Month;
    }

    public List<MyWalletDetailBean> getMyWalletDetailBeans() {
        return myWalletDetailBeans;
    }

    public void setMyWalletDetailBeans(List<MyWalletDetailBean> myWalletDetailBeans) {
        this.myWalletDetailBeans = myWalletDetailBeans;
    }
}
