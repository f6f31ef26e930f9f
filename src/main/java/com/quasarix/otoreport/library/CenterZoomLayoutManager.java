/*
 * Recomputes the scale of every attached child after each layout pass and each scroll step,
 * measured from the centre of the list along its orientation. The scale falls linearly from 1 at
 * the centre to 1 - SHRINK_AMOUNT at SHRINK_DISTANCE of half the length, and stays there beyond.
 * Only the drawn scale changes; positions and sizes from LinearLayoutManager stay as they are, so
 * item spacing is kept.
 */
package com.quasarix.otoreport.library;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that scales each child by its distance from the centre of the list: the
 * item in the middle is full size, items towards the edges shrink, and the scale follows scrolling.
 */
public class CenterZoomLayoutManager extends LinearLayoutManager {
    /** How much an item at the edge shrinks (0.15 = to 85%). */
    private static final float SHRINK_AMOUNT = 0.15f;
    /** Beyond this share of half the list's length an item keeps the smallest scale. */
    private static final float SHRINK_DISTANCE = 0.9f;

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The scale needs positions after the scroll, so the super call has to come first.
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        boolean horizontal = getOrientation() == HORIZONTAL;
        float midpoint = (horizontal ? getWidth() : getHeight()) / 2f;
        float maxDistance = SHRINK_DISTANCE * midpoint;
        // Before the list is measured its size is 0, which would divide by zero below, so scaling
        // waits for a real size.
        if (maxDistance <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMidpoint = horizontal
                    ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            // Worked example: width 1000 gives midpoint 500 and maxDistance 450. A child centred
            // at 725 is 225 away, so its scale is 1 - 0.15 * 225 / 450 = 0.925.
            float distance = Math.min(maxDistance, Math.abs(midpoint - childMidpoint));
            float scale = 1f - SHRINK_AMOUNT * distance / maxDistance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
