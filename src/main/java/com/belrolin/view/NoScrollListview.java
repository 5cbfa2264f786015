/*
 * ListView that measures itself to its full content height instead of scrolling on its own.
 */
package com.belrolin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 处理该listView嵌套在ScrollView里面不显示的问题
 */

public class NoScrollListview extends ListView {
    public NoScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    //重写onMeasure方法
    public void onMeasure(int widthMeadureSpec,int heightMeasureSpec){
        // The shift keeps the size within the 30 bits a MeasureSpec allows. AT_MOST with that
        // bound makes the list measure every row.
        int expandSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeadureSpec,expandSpec);
    }
}
