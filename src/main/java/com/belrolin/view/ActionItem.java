/*
 * Plain holder pairing a drawable resource id with a title, built either from text directly or
 * from a string resource.
 */
package com.belrolin.view;

import android.content.Context;

public class ActionItem {
    /** 图标 */
    public int mDrawableId;
    /** 标题 */
    public CharSequence mTitle;

    public ActionItem(int drawableId, CharSequence text){
        this.mDrawableId = drawableId;
        this.mTitle =text ;
    }
    
    /**
     * Resolves titleId through the context's resources once, at construction.
     */
    public ActionItem(Context context, int titleId,int drawableId){
        this.mTitle = context.getResources().getText(titleId);
        this.mDrawableId = drawableId;
    }
    
    public ActionItem(Context context, CharSequence title,int drawableId){
        this.mTitle = title;
        this.mDrawableId = drawableId;
    }
}
