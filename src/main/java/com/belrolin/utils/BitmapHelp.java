package com.belrolin.utils;

import android.graphics.Bitmap;

import com.belrolin.adapter.CollectionShowAdapter;

public class BitmapHelp {
    /**
     * First frame of a video (path or address), or null; CollectionShowAdapter holds the reader.
     * Slow, so callers run it off the UI thread.
     */
    public static Bitmap getLocalVideoBitmap(String url) {
        return CollectionShowAdapter.getLocalVideoBitmap(url);
    }
}
