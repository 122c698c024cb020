package com.velvetec.main.mvp.home.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Offsets are in pixels. Left and right are added to every item, so side-by-side items would be 2
 * × space apart.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

	private int space;

	public SpacesItemDecoration(int space) {
		this.space = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.left = space;
		outRect.right = space;
		outRect.bottom = space;

		// Add top margin only for the first item to avoid double space between items
		if (parent.getChildLayoutPosition(view) == 0) {
			outRect.top = space;
		} else {
			outRect.top = 0;
		}
	}
}
