/*
 * Adapter for a picture-picking grid. getItemCount adds one extra last position, the add cell,
 * while fewer than selectMax pictures are held. onBindViewHolder draws either that cell or a
 * picture with a delete button. A delete removes the entry from the caller's list, refreshes the
 * grid, then reports the index through onDeleted. onAddClick, onDeleted and onPictureClick are
 * protected hooks that subclasses override to add their own context. setList must hand over the
 * real list before pictures appear; until then only the add cell shows.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrolin.R;
import com.belrolin.utils.ImageUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the pictures picked for an upload, each with a delete button, followed by an "add"
 * cell while fewer than selectMax are picked. The list is the caller's: a delete removes the
 * entry from it.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    protected Context mContext;
    /**
     * Starts empty, so before setList the grid has one cell, the add cell.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * With the default 9, eight pictures give nine cells (the add cell last), and nine pictures
     * give nine cells with no add cell.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);

        void deleteFile(int position);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mContext = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * The "add" cell was tapped.
     */
    protected void onAddClick() {
        // Not null-checked, so the constructor's listener must be non-null by the time the add
        // cell is tapped.
        mOnAddPicClickListener.onAddPicClick();
    }

    /**
     * The picture at position was removed from the list.
     */
    protected void onDeleted(int position) {
        if (mItemClickListener != null) {
            mItemClickListener.deleteFile(position);
        }
    }

    protected void onPictureClick(int position, View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(position, v);
        }
    }

    @Override
    public int getItemCount() {
        // Example: selectMax 3 and 2 pictures give 3 cells, the last being add; 3 pictures give 3
        // cells with no add.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.gv_filter_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // This position exists only when getItemCount added the extra cell, so it is the add cell.
        if (position == list.size()) {
            holder.mImg.setImageResource(R.mipmap.add);
            // INVISIBLE rather than GONE keeps the cell's layout the same size as picture cells.
            holder.mDel.setVisibility(View.INVISIBLE);
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddClick();
                }
            });
            return;
        }
        // Loads the picture from its local path into the cell.
        ImageUtils.setImageView(mContext, list.get(position).getPath(), holder.mImg, 0);
        holder.mDel.setVisibility(View.VISIBLE);
        holder.mDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, because
                // earlier deletes shift the cells; the check skips NO_POSITION and indexes already
                // past the list's end.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    // A full refresh is needed: every later cell moves up one, and the add cell
                    // may come back.
                    notifyDataSetChanged();
                    // The listener gets the index the picture had, after it is already gone from
                    // the list.
                    onDeleted(index);
                }
            }
        });
        holder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the position reflects any deletes since binding.
                onPictureClick(holder.getAdapterPosition(), v);
            }
        });
    }

    /**
     * Holds one cell's image, used for either a picture or the add icon, and its delete button.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        View mDel;

        ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            mDel = view.findViewById(R.id.iv_del);
        }
    }
}
