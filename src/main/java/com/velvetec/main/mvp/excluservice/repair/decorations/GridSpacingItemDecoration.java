/*
 * Spaces items in a grid list by giving each one left, right, top and bottom offsets based on its
 * column index. With includeEdge the outer border also gets the full spacing; without it, only the
 * inner gaps are spaced.
 */
package com.velvetec.main.mvp.excluservice.repair.decorations;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); //item position
        int column = position % spanCount; //item column

        if (includeEdge) {
            // Example with 3 columns and spacing 30: the columns get left/right offsets of 30/10,
            // 20/20 and 10/30, so each gap between neighbours adds up to 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) { //top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; //item bottom
        } else {
            // The same setup without edges gives 0/20, 10/10 and 20/0, leaving the outer sides
            // flush. Only rows after the first get a top offset.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing; //item top
            }
        }
    }
}
