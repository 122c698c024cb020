/*
 * Supplies banner pages to a ViewPager. Each page view is built by a Holder from the
 * CBViewHolderCreator, tagged onto the view so the holder can be found again, and updated with its
 * item. instantiateItem maps the pager index to a real index, builds the view, adds it to the
 * container and returns the view itself as the page key. isViewFromObject matches that key by
 * identity, and destroyItem removes the view again.
 */
package com.velvetec.main.mvp.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.velvetec.main.R;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;

import java.util.List;

public class BannerPageAdapter<T> extends PagerAdapter {

	/** 轮播图条目数据 */
	protected List<T> items;

	/** 条目视图的创建器 */
	protected CBViewHolderCreator viewHolderCreator;

	/** 是否循环 */
	private boolean loop;

	/** viewpager 对象 */
	private ViewPager viewPager;

	public int getRealCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * Wraps a pager index onto the item list; for example, index 7 with 3 items maps to 1. With no
	 * items it returns 0, which avoids the modulo by zero.
	 */
	public int getRealPosition(int position) {
		int realCount = getRealCount();
		if (realCount == 0)
			return 0;
		return position % realCount;
	}

	/**
	 * A null view gets a fresh holder and view, and a non-null view reuses the holder stored under
	 * R.id.cb_item_tag. UpdateUI is skipped while there are no items.
	 */
	public View getItemView(int position, View view, ViewGroup container) {
		Holder holder;
		if(view == null){
			holder = (Holder) viewHolderCreator.createHolder();
			view = holder.createView(container.getContext());
			view.setTag(R.id.cb_item_tag,holder);
		}else{
			holder = (Holder) view.getTag(R.id.cb_item_tag);
		}
        if (this.items != null && !this.items.isEmpty())
        	holder.UpdateUI(container.getContext(), position, this.items.get(position));
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	/**
	 * After each update pass, the current page is re-selected without animation. An
	 * IllegalStateException from setCurrentItem is swallowed.
	 */
	@Override
	public void finishUpdate(ViewGroup container) {
		viewPager = (ViewPager) container;
		int position = viewPager.getCurrentItem();
		try {
			viewPager.setCurrentItem(position, false);
		} catch (IllegalStateException e) {
			// ignore
		}
	}

	@Override
	public int getCount() {
		return loop ? getRealCount() * 1 : getRealCount();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final int realPosition = getRealPosition(position);
		View view = getItemView(realPosition,null, container);
		// The page click only logs the real position, and only in debuggable builds.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (AppUtil.isDebuggable()) {
					LogUtils.debug("BannerPageAdapter >>> instantiateItem position = " + realPosition);
				}
			}
		});
		container.addView(view);
		return view;
	}
}
