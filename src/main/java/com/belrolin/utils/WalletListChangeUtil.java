/*
 * Groups flat lists of reward records or wallet log records into per-month buckets, keyed by the
 * first seven characters of each record's time string. Both methods use the static monthList to
 * track keys already seen during one call, and each clears it before returning, so calls must not
 * overlap across threads or nest. Buckets appear in the order in which their key first appears.
 * Records keep their input order within a bucket.
 */
package com.belrolin.utils;

import com.belrolin.bean.MeritawardBean;
import com.belrolin.bean.MeritawardChangeBean;
import com.belrolin.bean.collect.MyWalletDetaiChangelBean;
import com.belrolin.bean.collect.MyWalletDetailBean;

import java.util.ArrayList;
import java.util.List;

public class WalletListChangeUtil {
    
    
    /**
     * Keys that already have a bucket in the current call; it is empty between calls because each
     * method clears it at the end.
     */
    private static List<String> monthList = new ArrayList<>();
    //将金业奖赏记录的一个集合，转化为按月分组的形式
    public static List<MeritawardChangeBean> changeList(List<MeritawardBean> list) {
        List<MeritawardChangeBean> meritawardChangeBeansList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            List<MeritawardBean> meritawardBeanList = new ArrayList<>();
            MeritawardChangeBean meritawardChangeBean = new MeritawardChangeBean();
            if (list.get(i).getIncomeTime()!=null){
                // The time string must have at least seven characters; this prefix is the grouping
                // key.
                String month = list.get(i).getIncomeTime().substring(0, 7);
                if (!monthList.contains(month)) { //如果不包含，则将该月份存储在集合中，用于判断
                    monthList.add(month);
                    meritawardChangeBean.setMonth(month);
                    meritawardBeanList.add(list.get(i));
                    meritawardChangeBean.setMeritawardBean(meritawardBeanList);
                    meritawardChangeBeansList.add(meritawardChangeBean);
                } else {//如果包含，则需要找到上次添加元素在被改变的list中的位置，将记录放入该集合
    
                    // Keys are unique among buckets, so exactly one bucket matches. Its list is
                    // the same object that was stored, so adding to it updates the bucket in
                    // place.
                    for (int j = 0; j < meritawardChangeBeansList.size(); j++) {
                        if (month.equals(meritawardChangeBeansList.get(j).getMonth())) {
                            List<MeritawardBean> value = meritawardChangeBeansList.get(j).getMeritawardBean();
                            value.add(list.get(i));
                            meritawardChangeBeansList.get(j).setMeritawardBean(value);
                        }
                    }
                }
            }
            
        }
        monthList.clear();
        return meritawardChangeBeansList;
    }
    
    
    //将玉芽钱包记录转化为按月分组的list形式
    public static List<MyWalletDetaiChangelBean> changeDetailList(List<MyWalletDetailBean> list) {
        List<MyWalletDetaiChangelBean> myWalletDetaiChangelBeans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            List<MyWalletDetailBean> walletDetailBeanList = new ArrayList<>();
            MyWalletDetaiChangelBean walletChangeBean = new MyWalletDetaiChangelBean();
            if (list.get(i).getLogTime()!=null){
                String month = list.get(i).getLogTime().substring(0, 7);
                if (!monthList.contains(month)) { //如果不包含，则将该月份存储在集合中，用于判断
                    monthList.add(month);
                    walletChangeBean.setMonth(month);
                    walletDetailBeanList.add(list.get(i));
                    walletChangeBean.setMyWalletDetailBeans(walletDetailBeanList);
                    myWalletDetaiChangelBeans.add(walletChangeBean);
                } else {//如果包含，则需要找到上次添加元素在被改变的list中的位置，将记录放入该集合
                    
                    for (int j = 0; j < myWalletDetaiChangelBeans.size(); j++) {
                        if (month.equals(myWalletDetaiChangelBeans.get(j).getMonth())) {
                            List<MyWalletDetailBean> value = myWalletDetaiChangelBeans.get(j).getMyWalletDetailBeans();
                            value.add(list.get(i));
                            myWalletDetaiChangelBeans.get(j).setMyWalletDetailBeans(value);
                        }
                    }
                }
            }
            
        }
        monthList.clear();
        return myWalletDetaiChangelBeans;
    }
    
    
}
