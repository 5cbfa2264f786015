package com.belrolin.adapter;

import android.content.Context;

/**
 * GridImageAdapter for the made-to-measure form, which has one grid per goods item: the "add"
 * cell first tells the listener which grid it belongs to (setIndex).
 */
public class GridImageDzAdapter extends GridImageAdapter {
    private onAddPicClickListener listener;

    public interface onAddPicClickListener extends GridImageAdapter.onAddPicClickListener {
        void setIndex();
    }

    public GridImageDzAdapter(Context context, onAddPicClickListener listener) {
        super(context, listener);
        this.listener = listener;
    }

    @Override
    protected void onAddClick() {
        listener.setIndex();
        super.onAddClick();
    }
}
