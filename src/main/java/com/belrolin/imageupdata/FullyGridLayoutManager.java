package com.belrolin.imageupdata;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid for picture lists inside scrolling pages: the RecyclerView takes the height of all its
 * rows (wrap_content is measured over every item) and leaves scrolling to the page.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
