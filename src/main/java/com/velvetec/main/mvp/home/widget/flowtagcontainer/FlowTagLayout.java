/*
 * Lays out tag views from a ListAdapter left to right, starting a new row when the next tag would
 * pass the width, and tracks selected tags in a SparseBooleanArray keyed by adapter position.
 * Views are built only through the registered DataSetObserver: after setAdapter nothing appears
 * until the adapter calls notifyDataSetChanged, which runs populateTags. Each tag's click handler
 * branches on tagCheckMode: plain click reporting, one-of-many selection, or multi-selection that
 * may treat position 0 as an exclusive default. Selection changes reach OnTagSelectListener as
 * lists of positions. onMeasure and onLayout apply the same wrap test.
 */
package com.velvetec.main.mvp.home.widget.flowtagcontainer;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.velvetec.main.mvp.home.adapter.FlowTagAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every child must carry MarginLayoutParams, because onMeasure and onLayout cast to that type;
 * populateTags and generateLayoutParams supply them.
 */
public class FlowTagLayout extends ViewGroup {
    // 点击监听器
    OnTagClickListener tagClickListener;
    // 选择监听器
    OnTagSelectListener tagSelectListener;
    /**
     * Click handlers index child views by adapter position, so the child count must match
     * adapter.getCount() when a tag is tapped.
     */
    ListAdapter adapter;
    private static final String TAG = FlowTagLayout.class.getSimpleName();
    // 单选模式
    private static final int FLOWTAG_SELECT_MODE_SINGLE = 1;
    // 多选模式
    private static final int FLOWTAG_SELECT_MODE_MUTIL = 2;
    // 被选中的tag的位置集合
    private SparseBooleanArray checkedTagArray = new SparseBooleanArray();
    // 重绘内容的时候使用
    AdapterObserver adapterObserver;
    // 默认为0, 不能被选择
    private int tagCheckMode = 0;
    // 是否默认选择第一个
    private boolean defaultSelectFirst = true;
    ;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 反选点击的tag
    private void toggleSelection(final int position, View v) {
        // Missing keys read as false, so a position with no entry becomes selected on its first
        // tap.
        if (checkedTagArray.get(position)) {
            checkedTagArray.put(position, false);
            v.setSelected(false);

        } else {
            checkedTagArray.put(position, true);
            v.setSelected(true);
        }

        if (tagSelectListener != null) {
            // Rebuilds the whole selection by scanning 0 to count-1, so the listener gets
            // positions in ascending order. getItem must return a String or null at each selected
            // position, or the cast throws ClassCastException.
            List<Integer> selectedPositions = new ArrayList<>();
            List<String> selectedSexs = new ArrayList<>();
            selectedSexs.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (checkedTagArray.get(i)) {
                    selectedPositions.add(i);
                    String selectStr = (String) adapter.getItem(i);
                    selectedSexs.add(selectStr);
                }
            }
            tagSelectListener.onTagSelect(this, selectedPositions);
        }
    }

    /**
     * Multi-select in which position 0 is a default tag exclusive of the others. Tapping 0 clears
     * the rest. Tapping another tag deselects 0 and toggles itself. The selection falls back to 0
     * when it becomes empty or when every other tag is selected. With tags 0 to 3 and {1,2}
     * selected, tapping 3 gives {1,2,3}, which collapses to {0}. Tapping 1 when only {1} is
     * selected leaves nothing, so 0 is reselected.
     */
    private void updateSingleSelection(int position, View v) {
        if (position == 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                checkedTagArray.put(i, false);
                getChildAt(i).setSelected(false);
            }
            checkedTagArray.put(position, true);
            v.setSelected(true);
        } else {
            if (checkedTagArray.get(0)) {
                checkedTagArray.put(0, false);
                getChildAt(0).setSelected(false);
            }
            if (checkedTagArray.get(position)) {
                checkedTagArray.put(position, false);
                v.setSelected(false);
                if (isNoneSelected()) {
                    checkedTagArray.put(0, true);
                    getChildAt(0).setSelected(true);
                }
            } else {
                checkedTagArray.put(position, true);
                v.setSelected(true);
            }
        }

        // isAllSelected ignores position 0, so with one or two tags any selection collapses back
        // to {0}.
        if (isAllSelected()) {
            for (int i = 0; i < adapter.getCount(); i++) {
                checkedTagArray.put(i, false);
                getChildAt(i).setSelected(false);
            }
            checkedTagArray.put(0, true);
            getChildAt(0).setSelected(true);
        }

        if (tagSelectListener != null) {
            List<Integer> selectedPositions = new ArrayList<>();
            List<String> selectedSexs = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (checkedTagArray.get(i)) {
                    selectedPositions.add(i);
                    String selectStr = (String) adapter.getItem(i);
                    selectedSexs.add(selectStr);
                }
            }
            tagSelectListener.onTagSelect(this, selectedPositions);
        }
    }

    /**
     * Rebuilds every tag view from scratch, because getView always gets a null convertView. Each
     * view gets a click handler that captures its position. Only an empty array is seeded, and
     * only at position 0; other positions need no entry because missing keys read as false.
     */
    private void populateTags() {
        removeAllViews();
        for (int i = 0; i < this.adapter.getCount(); i++) {
            if (checkedTagArray.size() == 0) {
                checkedTagArray.put(i, false);
            }
            final int position = i;
            final View tagView = this.adapter.getView(i, null, this);
            LayoutParams tagLayoutParams = new MarginLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(tagView, tagLayoutParams);
            // Position 0 is marked selected again on every rebuild, so clearSelection or
            // unselectTag(0) followed by a notify cannot leave it unselected.
            if (defaultSelectFirst) {
                if (position == 0) {
                    checkedTagArray.put(position, true);
                    tagView.setSelected(true);
                }
            } else {
                boolean isChecked = checkedTagArray.get(position);
                tagView.setSelected(isChecked);
            }
            // Mode 0 (FLOWTAG_SELECT_MODE_SINGLE - 1) only forwards the click. Mode 1 clears every
            // tag, selects this one and reports a one-element list. Mode 2 delegates to
            // toggleSelection or updateSingleSelection depending on defaultSelectFirst. Any other
            // mode value makes the tap do nothing.
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // tag不可被选择
                    if (tagCheckMode == FLOWTAG_SELECT_MODE_SINGLE - 1) {
                        if (tagClickListener != null) {
                            tagClickListener.onTagClick(FlowTagLayout.this, tagView, position);
                        }
                        // tag可被选择
                    } else if (tagCheckMode == FLOWTAG_SELECT_MODE_SINGLE) {
                        // 取消所有其他选中状态
                        for (int i = 0; i < adapter.getCount(); i++) {
                            checkedTagArray.put(i, false);
                            getChildAt(i).setSelected(false);
                        }
                        checkedTagArray.put(position, true);
                        tagView.setSelected(true);
                        // 回调tag选择监听
                        if (tagSelectListener != null) {
                            tagSelectListener.onTagSelect(FlowTagLayout.this, Arrays.asList(position));
                        }
                        // 支持多选
                    } else if (tagCheckMode == FLOWTAG_SELECT_MODE_MUTIL) {
                        // 默认为不选
                        if (!isDefaultSelectFirst()) {
                            toggleSelection(position, tagView);
                            // 默认为第一个选中
                        } else {
                            updateSingleSelection(position, tagView);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only edits the array. The views refresh only if flowTagAdapter is the adapter registered
     * through setAdapter, because populateTags runs from that adapter's observer.
     */
    public void unselectTag(int index, FlowTagAdapter flowTagAdapter) {
        checkedTagArray.put(index, false);
        flowTagAdapter.notifyDataSetChanged();
    }

    /**
     * Writes explicit false entries for every position after clearing, which keeps the array
     * non-empty so populateTags skips its seeding. Needs an adapter already set, since
     * adapter.getCount() is read directly.
     */
    public void clearSelection(FlowTagAdapter flowTagAdapter) {
        checkedTagArray.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            checkedTagArray.put(i, false);
        }
        flowTagAdapter.notifyDataSetChanged();
    }

    /**
     * 判断是否全部选中
     */
    public boolean isAllSelected() {
        // Skips position 0, so true means every tag after the default one is selected; an adapter
        // with zero or one item also yields true.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i > 0 && !checkedTagArray.get(i)) {
                return false;
            }
        }
        return true;
    }

    public boolean isNoneSelected() {
        // An empty adapter also yields true.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (checkedTagArray.get(i)) {
                return false;
            }
        }
        return true;
    }

    public boolean isDefaultSelectFirst() {
        return defaultSelectFirst;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns the live array, not a copy, so changes made by the caller alter this layout's
     * selection.
     */
    public SparseBooleanArray getmCheckedTagArray() {
        return checkedTagArray;
    }

    public int getmTagCheckMode() {
        return tagCheckMode;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses getWidth() as the row limit and does not apply padding. On a wrap, x restarts at 0
        // and y grows by the wrapping child's own height plus margins, so rows line up only when
        // tags share a height. With width 300 and 120-wide tags without margins, the lefts are 0
        // and 120; the third tag would reach 360 > 300, so it starts a new row at x 0. GONE
        // children take no space.
        int parentWidth = getWidth();
        // 实际的子view的宽度 = 子view的宽度+子View的左右边距
        int childRight = 0;
        // 实际的子view的高度 = 子view的高度+子View的上下边距
        int childBottom = 0;
        //当前child的宽度
        int cWidth;
        //当前child的高度
        int cHeight;
        View childView;
        MarginLayoutParams marginLayoutParams;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            childView = getChildAt(i);
            if (childView.getVisibility() != GONE) {
                cWidth = childView.getMeasuredWidth();
                cHeight = childView.getMeasuredHeight();
                marginLayoutParams = (MarginLayoutParams) childView.getLayoutParams();
                // 换行
                if (childRight + marginLayoutParams.leftMargin + cWidth + marginLayoutParams.rightMargin > parentWidth) {
                    childRight = 0;
                    childBottom = childBottom + marginLayoutParams.topMargin + cHeight + marginLayoutParams.bottomMargin;
                }
                childView.layout(
                        childRight + marginLayoutParams.leftMargin,
                        childBottom + marginLayoutParams.topMargin,
                        marginLayoutParams.leftMargin + childRight + cWidth,
                        marginLayoutParams.topMargin + childBottom + cHeight);
                childRight = childRight + marginLayoutParams.leftMargin + cWidth + marginLayoutParams.rightMargin;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wraps against the spec width after measuring each child with measureChild. Each wrap
        // adds the new row's first child height, and the last child adds the current row's tallest
        // height, so two rows of equal height h give 2h. EXACTLY specs use the spec size, while
        // AT_MOST and UNSPECIFIED use the computed size without clamping. With no children the
        // loop never runs and the size from super.onMeasure stands.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 父控件测量的宽高
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // 自身的测量模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // 判断是否换行
        int lineWidth = 0;
        int lineHeight = 0;
        // 记录自身测量的宽高
        int selfWidth = 0;
        int selfHeight = 0;

        // 实际的子view的宽度 = 子view的宽度+子View的左右边距
        int childWidth = 0;
        // 实际的子view的高度 = 子view的高度+子View的上下边距
        int childHeight = 0;
        //当前child的宽度
        int cWidth;
        //当前child的高度
        int cHeight;
        View childView;
        MarginLayoutParams marginLayoutParams;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            cWidth = childView.getMeasuredWidth();
            cHeight = childView.getMeasuredHeight();
            marginLayoutParams = (MarginLayoutParams) childView.getLayoutParams();
            childWidth = cWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            childHeight = marginLayoutParams.topMargin + cHeight + marginLayoutParams.bottomMargin;
            // 判断如果换行则lineHeight和lineWidth重新开始计数
            if (lineWidth + childWidth > parentWidth) {
                //记录换行之前最宽的行
                selfWidth = Math.max(selfWidth, Math.max(lineWidth, childWidth));
                // 换行
                lineWidth = childWidth;
                lineHeight = childHeight;
                // 自身的实际高度
                selfHeight += childHeight;
            } else {
                // 不换行
                // 1.总宽度增加
                lineWidth = lineWidth + childWidth;
                // 2.行高与统计
                lineHeight = Math.max(lineHeight, childHeight);

            }
            // 判断是否是最后一个
            if (i == childCount - 1) {
                selfWidth = Math.max(lineWidth, selfWidth);
                selfHeight += lineHeight;
            }
            int finalWidth = widthMode == MeasureSpec.EXACTLY ? parentWidth : selfWidth;
            int finalHeight = heightMode == MeasureSpec.EXACTLY ? parentHeight : selfHeight;
            setMeasuredDimension(finalWidth, finalHeight);
        }
    }

    /**
     * Unregisters the old observer before swapping so the previous adapter can no longer trigger
     * rebuilds, and clears the current views. The new adapter's tags appear only after its next
     * notifyDataSetChanged.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null && adapterObserver != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }
        removeAllViews();
        this.adapter = adapter;
        if (this.adapter != null) {
            adapterObserver = new AdapterObserver();
            this.adapter.registerDataSetObserver(adapterObserver);
        }
    }

    public void setDefaultSelectFirst(boolean defaultSelectFirst) {
        this.defaultSelectFirst = defaultSelectFirst;
    }

    class AdapterObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            populateTags();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.tagSelectListener = listener;
    }

    /**
     * Stores the caller's instance by reference, so both sides see later changes. The views
     * reflect it on the next rebuild.
     */
    public void setSparsBoleanArray(SparseBooleanArray array){
        checkedTagArray = array;
    }

    /**
     * Accepts 0 (clicks only), 1 (single) or 2 (multi); the constants for 1 and 2 are private, so
     * callers pass plain ints.
     */
    public void setTagCheckedMode(int flowtagSelectMode){
        tagCheckMode = flowtagSelectMode;
    }
}
