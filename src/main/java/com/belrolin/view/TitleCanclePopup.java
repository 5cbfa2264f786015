package com.belrolin.view;

import android.content.Context;

/**
 * The order detail's title menu (its one item cancels the order); works as TitlePopup.
 */
public class TitleCanclePopup extends TitlePopup {
    public TitleCanclePopup(Context context, int width, int height) {
        super(context, width, height);
    }
}
