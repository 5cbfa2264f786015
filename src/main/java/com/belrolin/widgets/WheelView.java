/*
 * Vertical wheel that always shows five rows, rebuilt from the adapter, with the current item in
 * the middle row. Every change of currentItem goes through setCurrentItem, which clamps the index,
 * rebuilds the rows and then tells each listener. setViewAdapter resets to item 0 without telling
 * them. Touch handling takes every event away from the rows, turns vertical drags into whole-row
 * steps, and turns a tap into a jump to the tapped row.
 */
package com.belrolin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.belrolin.widgets.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮。Shows visibleItems rows with the current item in the middle; dragging by one row height
 * moves the current item by one, and tapping a row makes it current.
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /**
     * An odd count, so visibleItems / 2 = 2 rows sit above the current one and 2 below it.
     */
    private final int visibleItems = 5;

    /**
     * Listeners are called in the order they were added; a listener added twice is called twice.
     */
    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private float lastY;
    private boolean isScrolling;

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * A new adapter starts at item 0 without a change event.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        currentItem = 0;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no items nothing changes and no event fires, even for index 0.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Out-of-range targets are clamped. With 10 items, -3 becomes 0 and 12 becomes 9. A target
        // equal to the current item fires nothing.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Rows are rebuilt before the listeners run, so a listener that reads the wheel sees
            // the new rows.
            rebuild();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void rebuild() {
        // Old rows are dropped on every rebuild and new ones are asked for with a null
        // convertView, so no row view is reused.
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // Example: currentItem 1 gives rows for indices -1 to 3. Index -1 has no item and gets the
        // adapter's empty row.
        int first = currentItem - visibleItems / 2;
        for (int i = first; i < first + visibleItems; i++) {
            View item = null;
            if (i >= 0 && i < viewAdapter.getItemsCount()) {
                item = viewAdapter.getItem(i, null, this);
            }
            if (item == null) {
                item = viewAdapter.getEmptyItem(null, this);
            }
            // Rows other than the current one are dimmed.
            item.setAlpha(i == currentItem ? 1f : 0.4f);
            // Height 0 with weight 1 splits the wheel's height evenly over the five rows. The
            // touch math assumes rows of getHeight() / visibleItems.
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true takes every event away from the row views, so they never see taps or
        // drags.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an adapter or a laid-out height there is no row height to work with, so the
        // event goes to LinearLayout.
        if (viewAdapter == null || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        float itemHeight = (float) getHeight() / visibleItems;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps parents such as a scroll view from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Counts whole rows dragged since lastY, truncated toward zero. Example: with row
                // height 40, a drag of 95 px down gives 2 steps. lastY then moves on by 80, not to
                // the finger, so the 15 px left over counts toward the next step.
                int steps = (int) ((event.getY() - lastY) / itemHeight);
                if (steps != 0) {
                    isScrolling = true;
                    lastY += steps * itemHeight;
                    // Dragging down brings the items above into the middle.
                    setCurrentItem(currentItem - steps);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture with no whole-row step is a tap. Example: height 200 gives row height
                // 40, and a tap at y=130 lands in row 3, so the current item moves by 3 - 2 = +1.
                if (!isScrolling && event.getAction() == MotionEvent.ACTION_UP) {
                    setCurrentItem(currentItem - visibleItems / 2 + (int) (event.getY() / itemHeight));
                }
                // Cleared for the next gesture. CANCEL clears it too but never jumps.
                isScrolling = false;
                break;
        }
        return true;
    }
}
