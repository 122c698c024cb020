/*
 * Presents three tag groups (style, orientation, floor) filled from a SearchFilterResponse and
 * lets the user pick any subset before confirming. Each FlowTagLayout reports its checked
 * positions to onTagSelect, which maps them back to beans in the matching source list and rebuilds
 * that group's selected list. The deselect methods remove one bean by its id or code, and
 * clearSelections empties all groups. Pressing the confirm view hands the three selected lists to
 * the FilterConfirmListener. Positions line up because each adapter is filled in the same order as
 * its source list.
 */
package com.velvetec.main.mvp.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.velvetec.main.R;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.mvp.home.adapter.FlowTagAdapter;
import com.velvetec.main.mvp.home.widget.flowtagcontainer.FlowTagLayout;
import com.velvetec.main.mvp.home.widget.flowtagcontainer.OnTagSelectListener;
import com.velvetec.main.mvp.hotel.bean.SearchFilterResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索条件筛选窗口
 */
public class FilterPopupWindow extends PopupWindow implements View.OnClickListener, OnTagSelectListener {

    private Context context;
    private FlowTagLayout styleTagLayout;
    private FlowTagAdapter<String> styleAdapter;
    /**
     * Source list for the style tags: tag position i is styleList.get(i). It is null if the
     * response had no style list.
     */
    private List<SearchFilterResponse.SytleList> styleList;

    private FlowTagLayout towardTagLayout;
    private FlowTagAdapter<String> towardAdapter;
    private List<SearchFilterResponse.Towards> towardList;

    private FlowTagLayout floorTagLayout;
    private FlowTagAdapter<String> floorAdapter;
    private List<SearchFilterResponse.FloorBean> floorList;

    private FilterConfirmListener confirmListener;

    /**
     * Selected beans for each group. onTagSelect rebuilds them and the deselect methods trim them;
     * these same list objects are passed to the listener on confirm.
     */
    private List<SearchFilterResponse.SytleList> selectedStyles = new ArrayList<>();
    private List<SearchFilterResponse.FloorBean> selectedFloors = new ArrayList<>();
    private List<SearchFilterResponse.Towards> selectedTowards = new ArrayList<>();
    private SearchFilterResponse filterData;

    public FilterPopupWindow(Activity activity, SearchFilterResponse data, FilterConfirmListener confirmListener) {
        super(activity);

        context = activity;
        filterData = data;
        this.confirmListener = confirmListener;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popwindow_filter_layout, null);
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);

        styleTagLayout = (FlowTagLayout) contentView.findViewById(R.id.fl_room_style);
        towardTagLayout = (FlowTagLayout) contentView.findViewById(R.id.fl_room_toward);
        floorTagLayout = (FlowTagLayout) contentView.findViewById(R.id.fl_room_floor);

        styleTagLayout.setOnTagSelectListener(this);
        styleAdapter = new FlowTagAdapter<>(activity);
        styleTagLayout.setTagCheckedMode(2);
        styleTagLayout.setDefaultSelectFirst(false);
        styleTagLayout.setAdapter(styleAdapter);
        List<String> styleNames = new ArrayList<>();
        // data is dereferenced here, so the constructor needs a non-null SearchFilterResponse.
        styleList = filterData.getStyleList();
        if (styleList != null) {
            for (SearchFilterResponse.SytleList bean : styleList) {
                styleNames.add(bean.getTitle());
            }
            // Titles are added in list order so that a tag's position matches its index in
            // styleList; onTagSelect and deselectStyle both rely on this.
            styleAdapter.addItems(styleNames);
        }

        towardTagLayout.setOnTagSelectListener(this);
        towardAdapter = new FlowTagAdapter<>(activity);
        towardTagLayout.setTagCheckedMode(2);
        towardTagLayout.setDefaultSelectFirst(false);
        towardTagLayout.setAdapter(towardAdapter);
        List<String> towards = new ArrayList<>();
        towardList = filterData.getTowardList();
        if (towardList != null) {
            for (SearchFilterResponse.Towards toward : towardList) {
                towards.add(toward.getName());
            }
            towardAdapter.addItems(towards);
        }

        floorTagLayout.setOnTagSelectListener(this);
        floorAdapter = new FlowTagAdapter<>(activity);
        floorTagLayout.setTagCheckedMode(2);
        floorTagLayout.setDefaultSelectFirst(false);
        floorTagLayout.setAdapter(floorAdapter);
        List<String> floors = new ArrayList<>();
        floorList = filterData.getFloorList();
        if (floorList != null) {
            for (SearchFilterResponse.FloorBean bean : floorList) {
                floors.add(bean.getName());
            }
            floorAdapter.addItems(floors);
        }

        setContentView(contentView);

        setWidth(ScreenUtils.getScreenWidth(activity));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        initDismissListener();
    }

    private void initDismissListener() {
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * 清空选中
     */
    public void clearSelections() {
        // The checks are nested: the selected lists are emptied only when all three tag layouts
        // are non-null, after each layout has cleared its own tags.
        if (floorTagLayout != null) {
            floorTagLayout.clearSelection(floorAdapter);
            if (towardTagLayout != null) {
                towardTagLayout.clearSelection(towardAdapter);
                if (styleTagLayout != null) {
                    styleTagLayout.clearSelection(styleAdapter);
                    selectedStyles.clear();
                    selectedFloors.clear();
                    selectedTowards.clear();
                }
            }
        }
    }

    public void toggleDropDown(View anchorView) {
        if (!this.isShowing()) {
            // Shows the popup under the anchor when it is hidden, otherwise dismisses it; update()
            // afterwards applies the configured attributes to the shown window.
            this.showAsDropDown(anchorView, 0, 0);
            this.update();
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {
        // A null list leaves the previous selection untouched. Otherwise the group's list is
        // replaced, not merged: e.g. positions [0, 2] from the style layout leave selectedStyles
        // holding styleList.get(0) and styleList.get(2), whatever was selected before.
        if (selectedList != null) {
            // The group is chosen by the reporting layout's view id, because all three layouts
            // share this one listener.
            switch (parent.getId()) {
                case R.id.fl_room_style:
                    selectedStyles.clear();
                    for (int index : selectedList) {
                        SearchFilterResponse.SytleList bean = styleList.get(index);
                        if (bean != null) {
                            selectedStyles.add(bean);
                        }
                    }
                    break;
                case R.id.fl_room_floor:
                    selectedFloors.clear();
                    for (int index : selectedList) {
                        SearchFilterResponse.FloorBean bean = floorList.get(index);
                        if (bean != null) {
                            selectedFloors.add(bean);
                        }
                    }
                    break;
                case R.id.fl_room_toward:
                    selectedTowards.clear();
                    for (int index : selectedList) {
                        SearchFilterResponse.Towards bean = towardList.get(index);
                        if (bean != null) {
                            selectedTowards.add(bean);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 取消选中风格
     */
    public void deselectStyle(String styleId) {
        if (styleAdapter != null && styleList != null) {
            // Edits the layout's own checked-state array so that its internal state matches the
            // view once unselectTag has redrawn the tag.
            SparseBooleanArray checkedArray = styleTagLayout.getmCheckedTagArray();
            for (int i = 0; i < styleList.size(); i++) {
                SearchFilterResponse.SytleList bean = styleList.get(i);
                if (bean.getStyleId().equals(styleId)) {
                    // Calling delete and then put leaves an explicit false entry at position i
                    // rather than no entry.
                    checkedArray.delete(i);
                    checkedArray.put(i, false);
                    styleTagLayout.unselectTag(i, styleAdapter);
                    // Removal uses the bean's equals, so if the bean was not selected the list is
                    // unchanged. The loop does not stop at a match, so every entry with this id is
                    // deselected.
                    selectedStyles.remove(bean);
                }
            }
        }
    }

    /**
     * 取消选中朝向
     */
    public void deselectToward(String towardCode) {
        if (towardAdapter != null && towardList != null) {
            SparseBooleanArray checkedArray = towardTagLayout.getmCheckedTagArray();
            for (int i = 0; i < towardList.size(); i++) {
                SearchFilterResponse.Towards bean = towardList.get(i);
                if (bean.getCode().equals(towardCode)) {
                    checkedArray.delete(i);
                    checkedArray.put(i, false);
                    towardTagLayout.unselectTag(i, towardAdapter);
                    selectedTowards.remove(bean);
                }
            }
        }
    }

    /**
     * 取消选中楼层
     */
    public void deselectFloor(String floorCode) {
        if (floorAdapter != null && floorList != null) {
            SparseBooleanArray checkedArray = floorTagLayout.getmCheckedTagArray();
            for (int i = 0; i < floorList.size(); i++) {
                SearchFilterResponse.FloorBean bean = floorList.get(i);
                if (bean.getCode().equals(floorCode)) {
                    checkedArray.delete(i);
                    checkedArray.put(i, false);
                    floorTagLayout.unselectTag(i, floorAdapter);
                    selectedFloors.remove(bean);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // Passes the popup's own selected lists rather than copies, so the listener sees
                // later changes unless it copies them. The popup stays open after confirming.
                confirmListener.onConfirm(selectedStyles, selectedTowards, selectedFloors);
                break;
            default:
                break;
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // 在 API 25 上将高度限制为锚点下方的剩余空间
            if (Build.VERSION.SDK_INT == 25) {
                WindowManager wm = (WindowManager) getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
                int height = wm.getDefaultDisplay().getHeight() - location[1] - anchor.getHeight() - yoff;
                this.setHeight(height);
            }

            // Top edge goes at the anchor's bottom on screen plus yoff, and x is taken from the
            // screen's left edge.
            super.showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, location[1] + anchor.getHeight() + yoff);
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * 筛选完成回调
     */
    public interface FilterConfirmListener {
        /**
         * Receives the three selected lists in style, orientation, floor order; any of them may be
         * empty.
         */
        void onConfirm(List<SearchFilterResponse.SytleList> styles, List<SearchFilterResponse.Towards> towards, List<SearchFilterResponse.FloorBean> floor);
    }
}
