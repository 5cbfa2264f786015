package com.belrolin.adapter;

import android.content.Context;
import android.view.View;

/**
 * GridImageAdapter for the evaluation form, one grid per goods row (setIndex): the "add" cell
 * first tells the listener the row (setPos), and a delete reports the row and the picture.
 */
public class GridImageEvlAdapter extends GridImageAdapter {
    private onAddPicClickListener listener;
    private OnItemClickListener itemClickListener;
    private int index;

    public interface onAddPicClickListener extends GridImageAdapter.onAddPicClickListener {
        void setPos(int pos);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);

        void deleteFile(int delIndex, int mIndex);
    }

    public GridImageEvlAdapter(Context context, onAddPicClickListener listener) {
        super(context, listener);
        this.listener = listener;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void onAddClick() {
        listener.setPos(index);
        super.onAddClick();
    }

    @Override
    protected void onDeleted(int position) {
        if (itemClickListener != null) {
            itemClickListener.deleteFile(index, position);
        }
    }

    @Override
    protected void onPictureClick(int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, v);
        }
    }
}
