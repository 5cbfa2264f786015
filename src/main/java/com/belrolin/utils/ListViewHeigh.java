/*
 * Sizes a ListView so that all of its rows show at once. It measures each adapter row, sums their
 * heights, adds the dividers between rows and writes the total into the view's layout height.
 */
package com.belrolin.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView高度
 */

public class ListViewHeigh {
    /**
     * Does nothing when the list has no adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;

        int count = listAdapter.getCount() ;

        // listAdapter.getCount()返回数据项的数目

        for (int i = 0; i < count; i++) {

            // Passing null as the reused view makes the adapter create a fresh view for every row.
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height.
            View listItem = listAdapter.getView(i, null, listView);

            // 计算子项View 的宽高

            listItem.measure(0, 0);

            // 统计所有子项的总高度

            totalHeight += listItem.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304. With no rows,
        // Math.max keeps the divider term at 0 instead of negative.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(count - 1, 0));   // listView.getDividerHeight()获取子项间分隔符占用的高度

        // params.height最后得到整个ListView完整显示需要的高度

        listView.setLayoutParams(params);

    }
}
