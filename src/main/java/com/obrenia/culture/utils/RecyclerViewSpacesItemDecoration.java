/*
 * Gives every item the same fixed offsets; adjacent items' gaps add up, e.g. top 10 and bottom 10
 * leave 20 px between rows of a vertical list.
 */
package com.obrenia.culture.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same margins (left, top, right, bottom, in px) around every item.
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int left, top, right, bottom;

    public RecyclerViewSpacesItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // set overwrites all four sides, including any value already in outRect.
        outRect.set(left, top, right, bottom);
    }
}
