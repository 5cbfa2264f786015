/*
 * GridView that measures itself to the full height of all its rows.
 */
package com.belrolin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView{

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void onMeasure(int widthMeadureSpec,int heightMeasureSpec){
        // MAX_VALUE is shifted by two because a MeasureSpec keeps its mode in the top two bits.
        // AT_MOST with that bound lets every row be laid out.
        int expandSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeadureSpec,expandSpec);
    }
}
