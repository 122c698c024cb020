/*
 * Shows the rooms of one apartment as a floor plan so the user can pick a single room, then posts
 * that room on the default EventBus under the tag "select_room_entity" and finishes. onPostCreate
 * works out apartId and styleId and asks the style presenter for styles. onStylesLoaded stores the
 * buildings, chooses the current building, fills the style strip and requests floors.
 * showPlaneFloors builds one radio button per floor, and checking a floor or tapping a style
 * requests rooms, which showRoomPlane lays out in a grid. The request paths all read the shared
 * fields selectedBuilding, selectedFloor, styleId and selectedRoom, and the presenters report back
 * through the view callbacks.
 */
package com.velvetec.main.mvp.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.home.adapter.RoomsPlaneAdapter;
import com.velvetec.main.mvp.home.bean.ApartDetailInfo;
import com.velvetec.main.mvp.home.bean.RoomPlaneBean;
import com.velvetec.main.mvp.home.bean.RoomPlaneFloorsResponse;
import com.velvetec.main.mvp.home.bean.StyleReserveResponse;
import com.velvetec.main.mvp.home.entity.ApartEntity;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;
import com.velvetec.main.mvp.home.entity.RoomEntity;
import com.velvetec.main.mvp.home.entity.RoomStyleEntity;
import com.velvetec.main.mvp.home.fragments.adapter.RoomPlaneStylesAdapter;
import com.velvetec.main.mvp.home.fragments.presenter.StyleSelectPresenter;
import com.velvetec.main.mvp.home.fragments.presenter.impl.StyleSelectPresenterImpl;
import com.velvetec.main.mvp.home.fragments.view.StyleListView;
import com.velvetec.main.mvp.home.presenter.CouponPresenter;
import com.velvetec.main.mvp.home.presenter.impl.RoomPlanePresenterImpl;
import com.velvetec.main.mvp.home.view.RoomPlaneView;
import com.velvetec.main.mvp.home.widget.ApartPopupWindow;
import com.velvetec.main.widget.DispatchScrollView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 用户宿舍预订的时候切换到平面图选择宿舍
 */
public class RoomPlaneActivity extends BaseActivity implements
        View.OnClickListener,
        RoomPlaneView,
        StyleListView {

    Toolbar toolbar;
    TextView titleView;
    LinearLayout apartContainer;
    ImageButton apartButton;
    RecyclerView styleList;
    RoomPlaneStylesAdapter stylesAdapter;
    DispatchScrollView floorsScroll;
    ImageView topArrow;
    ImageView bottomArrow;
    RadioGroup floorsGroup;
    TextView totalAmountView;
    TextView payView;
    TextView priceView;
    ImageView orderArrow;
    StateLayout stateLayout;
    TextView floorNumberView;
    TextView onlyFemaleView;
    RecyclerView roomsList;
    GridLayoutManager roomsLayoutManager;
    LinearLayout noRoomSelectedLayout;
    TextView selectedRoomNoView;
    ImageView cancelIcon;

    /**
     * Minimum height in pixels of the unchecked floor background. It is the unit for the scroll
     * container height, the arrow scroll step and the auto-scroll offset, and it is 0 when the
     * drawable is missing, which makes all three sizes 0.
     */
    private int floorBgHeight = 0;
    /**
     * The room currently picked. It can arrive from the intent. While it is non-null the confirm
     * button is enabled and exitPage only clears the selection instead of leaving.
     */
    private RoomEntity selectedRoom = null;
    /**
     * Empty until onPostCreate fills it; it is sent as the apartId parameter of every styles,
     * floors and rooms request.
     */
    private String apartId = "";
    private String styleId = "";
    Drawable floorBackground;
    /**
     * Null until onStylesLoaded; the building picker opens only when this list has entries.
     */
    List<CommonTypeEntity> buildingList;
    /**
     * Indexed by the checked radio id, because showFloors gives each floor button its list
     * position as its view id.
     */
    List<CommonTypeEntity> floorList;

    // 选中的楼栋的name和code
    private CommonTypeEntity selectedBuilding;
    // 选中楼层的name和code
    private CommonTypeEntity selectedFloor;

    CouponPresenter roomPresenter;
    StyleSelectPresenter stylePresenter;
    RoomsPlaneAdapter roomsAdapter;
    // 风格选中
    private RoomStyleEntity selectedStyle;
    /**
     * Both flags start true so that the first start callback of each kind keeps a room passed in
     * through the intent selected; every later start clears the selection.
     */
    private volatile boolean firstRoomsLoaded = true;
    private volatile boolean firstRoomsRefreshed = true;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initIntentData() {
        // Building and floor are read under the keys ReserveRoomFragment puts them. Without them
        // they stay null, and the first building and first floor become the defaults later.
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            // Stays null when the bundle has no room, which leaves the confirm button disabled in
            // initData.
            selectedRoom = (RoomEntity) bundle.getSerializable("extra_serializable_bundle_key");
            if (bundle.containsKey("extra_serializable_bundle_key_1")) {
                selectedBuilding = (CommonTypeEntity) bundle.getSerializable("extra_serializable_bundle_key_1");
            }
            if (bundle.containsKey("extra_serializable_bundle_key_2")) {
                selectedFloor = (CommonTypeEntity) bundle.getSerializable("extra_serializable_bundle_key_2");
            }
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_reserve_plane_map;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        apartContainer = findView(R.id.ll_select_apart_container);
        apartButton = findView(R.id.ib_select_apart);
        // Hidden until updateBuildingSelection receives a non-empty building list.
        apartButton.setVisibility(View.GONE);
        styleList = findView(R.id.rv_style_list);
        floorsScroll = findView(R.id.dsv_floors_parent);
        topArrow = findView(R.id.iv_top);
        bottomArrow = findView(R.id.iv_bottom);
        floorsGroup = findView(R.id.rg_floors);
        totalAmountView = findView(R.id.tv_room_reserve_total_amount);
        totalAmountView.setHint(R.string.room_select);
        payView = findView(R.id.tv_room_reserve_to_pay);
        payView.setText(R.string.confirm);
        // Depends on initIntentData having already run, since selectedRoom comes from the intent
        // bundle.
        payView.setEnabled((selectedRoom != null));
        priceView = findView(R.id.tv_price);
        orderArrow = findView(R.id.ic_arrow_show_order_detail);
        orderArrow.setVisibility(View.GONE);
        stateLayout = findView(R.id.statelayout);
        floorNumberView = findView(R.id.tv_floor_number);
        onlyFemaleView = findView(R.id.tv_only_female);
        roomsList = findView(R.id.mgv_room);
        noRoomSelectedLayout = findView(R.id.ll_room_no_selected);
        selectedRoomNoView = findView(R.id.tv_selected_room_no);
        cancelIcon = findView(R.id.iv_cancel);
        // 获得楼层的背景图的高度
        floorBackground = this.getResources().getDrawable(R.drawable.ic_bg_floor_checked_false);
        // 楼层背景图的高度
        floorBgHeight = (floorBackground != null ? floorBackground.getMinimumHeight() : 0);
        if (AppUtil.isDebuggable() && floorBackground != null) {
            LogUtils.debug(new StringBuilder("mFloorBg >>>")
                    .append(" width = ").append(floorBackground.getMinimumWidth())
                    .append(" >>> height = ").append(floorBackground.getMinimumHeight())
                    .toString());
        }
        // 动态计算出楼层的滚动布局的高度
        ViewGroup.LayoutParams params = floorsScroll.getLayoutParams();
        // The container is 8.5 backgrounds tall, with integer division dropping the odd half. For
        // example, a height of 60 gives 300 + 180 + 30 = 510 px, and 61 gives 305 + 183 + 30 = 518
        // px.
        params.height = (floorBgHeight * 5) + (floorBgHeight * 3) + (floorBgHeight / 2);
        floorsScroll.setLayoutParams(params);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalLayoutManager.setAutoMeasureEnabled(true);
        styleList.setLayoutManager(horizontalLayoutManager);
        styleList.setHasFixedSize(true);
        stylesAdapter = new RoomPlaneStylesAdapter();
        stylesAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Picking a style stores its id and reloads the rooms for the current building and
                // floor with rentType "1". A building or floor not yet chosen is sent as an empty
                // code.
                selectedStyle = stylesAdapter.getEntity(position);
                if (selectedStyle != null) {
                    styleId = selectedStyle.getStyleId();
                }
                stylesAdapter.setSelectedPosition(position);
                stylesAdapter.setLastSelectedEntity(selectedStyle);
                // 重新加载房间
                String code = selectedBuilding == null ? "" : selectedBuilding.getCode();
                String floorCode = selectedFloor == null ? "" : selectedFloor.getCode();
                loadRooms(apartId, styleId, code, floorCode, "1");
            }
        });
        styleList.setAdapter(stylesAdapter);
        apartContainer.setOnClickListener(this);
        topArrow.setOnClickListener(this);
        bottomArrow.setOnClickListener(this);
        floorsScroll.setOnScrollChangedListener(new DispatchScrollView.ScrollListener() {
            @Override
            public void onScrollTop() {
            }

            @Override
            public void onScrolled(int a, int b) {
            }

            @Override
            public void onScrollBottom() {
            }
        });
        floorsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int index) {
                // Recolors every current child: white when checked, normal black otherwise. A
                // button that is added already checked in showFloors fires this listener before it
                // joins the group, so showFloors sets that button's color itself.
                int childCount = radioGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    RadioButton child = (RadioButton) radioGroup.getChildAt(i);
                    if (child != null) {
                        if (child.isChecked()) {
                            child.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            child.setTextColor(getResources().getColor(R.color.textview_normal_black_color));
                        }
                    }
                }
                // The checked id doubles as the floorList index because of the ids set in
                // showFloors. A cleared check (-1) or an out-of-range id does nothing. A null
                // entry keeps the previous selectedFloor, and that floor is then shown and
                // reloaded.
                if (null != floorList && floorList.size() != 0 && (index >= 0 && index < floorList.size())) {
                    if (floorList.get(index) != null) {
                        selectedFloor = floorList.get(index);
                    }
                    // 更新楼层号
                    floorNumberView.setText(selectedFloor.getName());
                    onFloorSelected(selectedFloor.getCode());
                }
            }
        });
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick(View v) {
            }

            @Override
            public void loginClick(View v) {
            }
        });
        // Seeded with the intent room so showRoomPlane can show it again once the rooms arrive.
        roomsAdapter = new RoomsPlaneAdapter(this);
        roomsAdapter.setSelectedRoom(selectedRoom);
        roomsAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Only taps on the item root select a room; other clickable views in the item are
                // ignored.
                switch (itemView.getId()) {
                    case R.id.rl_item_parent:
                        selectRoom(position);
                        break;
                    default:
                        break;
                }
            }
        });
        roomsList.setAdapter(roomsAdapter);
        cancelIcon.setOnClickListener(this);
        payView.setOnClickListener(this);
    }

    @Override
    protected void setListeners() {
        // onPostCreate calls stylePresenter.loadStyles directly, so these presenters have to exist
        // before onPostCreate runs.
        roomPresenter = new RoomPlanePresenterImpl(getApplicationContext(), this);
        stylePresenter = new StyleSelectPresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        titleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);      // 显示返回按钮
            getSupportActionBar().setDisplayShowHomeEnabled(true);      // 显示应用的logo
            getSupportActionBar().setDisplayShowTitleEnabled(false);    // 不显示toolbar当前界面标题
        }
        setTitle("");
        titleView.setText(getResources().getString(R.string.title_room_selected));
        // clearSelection nulls selectedRoom first, so the exitPage call that follows always
        // reaches super.exitPage and the toolbar arrow always leaves the page.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedRoom != null) {
                    clearSelection();
                }
                exitPage();
            }
        });
    }

    @Override
    protected void exitPage() {
        if (selectedRoom != null) {
            clearSelection();
        } else {
            super.exitPage();
        }
    }

    @Override
    protected void releaseResources() {
        if (roomPresenter != null) {
            roomPresenter.cancelCoupons();
            roomPresenter = null;
        }
        if (stylePresenter != null) {
            stylePresenter.cancel();
            stylePresenter = null;
        }
        if (roomsAdapter != null) {
            roomsAdapter.clearRooms();
            roomsAdapter.releaseRooms();
            roomsAdapter = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The arrow step equals the container height set in initData, so each arrow tap moves the
        // floor list by one visible height.
        int needScrollBy = (floorBgHeight * 5) + (floorBgHeight * 3) + (floorBgHeight / 2);
        switch (v.getId()) {
            case R.id.tv_selected_room_no:
            case R.id.iv_cancel:
                // Clears the adapter's selection and the activity's, and resets the footer.
                roomsAdapter.setSelectedRoom(null);
                clearSelection();
                break;
            case R.id.iv_top:
                floorsScroll.smoothScrollBy(0, -needScrollBy);
                break;
            case R.id.iv_bottom:
                floorsScroll.smoothScrollBy(0, needScrollBy);
                break;
            case R.id.tv_room_reserve_to_pay:
                confirmSelection();
                break;
            // 显示所有的楼栋信息
            case R.id.ll_select_apart_container:
                if (buildingList != null && buildingList.size() != 0) {
                    showBuildingPicker(buildingList);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showPlaneLoadStatus(int requestType, int errorCode, String message) {
        stateLayout.showContentView();
        if (AppUtil.isDebuggable()) {
            LogUtils.error(new StringBuilder("RoomPlaneActivity loadRoomsError(3 args) ")
                    .append(" >>> errorCode = ").append(errorCode).append("  >>> errorMsg = ").append(message)
                    .toString());
        }
    }

    @Override
    public void showPlaneFloors(int requestType, RoomPlaneFloorsResponse floors) {
        hideProgress();
        if (floors != null) {
            RoomPlaneFloorsResponse.DataBean floorsDatas = floors.getData();
            if (floorsDatas != null) {
                if (AppUtil.isDebuggable()) {
                    LogUtils.error("floorsDatas==>" + floorsDatas.toString());
                }
                floorList = floorsDatas.getFloors();
                if (null != floorList && floorList.size() > 0) {
                    floorsGroup.setEnabled(true);
                }
                showFloors(floorsDatas.getFloors());
            }
        }
    }

    @Override
    public void onStylesLoaded(int requestType, StyleReserveResponse styles) {
        hideProgress();
        if (styles != null) {
            StyleReserveResponse.DataBean style = styles.getData();
            if (style != null) {                    //拿到所有的楼栋后再更新界面
                buildingList = style.getBuildingList();
                updateBuildingSelection(buildingList);
                List<RoomStyleEntity> styleEntities = style.getStyleList();
                stylesAdapter.setEntities(styleEntities);
                String code = selectedBuilding != null ? selectedBuilding.getCode() : "";
                loadFloors(apartId, code);
            }
        }
    }

    @Override
    public void showRoomPlane(int requestType, RoomPlaneBean planeBean) {
        stateLayout.showContentView();
        if (planeBean != null) {
            RoomPlaneBean.DataBean planeData = planeBean.getData();
            if (planeData != null) {
                showRoomPlane(planeData);
            }
        }
    }

    @Override
    public void showPlaneError(int requestType, String message) {
        stateLayout.showContentView();
        if (AppUtil.isDebuggable()) {
            LogUtils.error(new StringBuilder("RoomPlaneActivity loadRoomsError(2 args)")
                    .append(" >>> errorMsg = ").append(message)
                    .toString());
        }
    }

    @Override
    public void showPlaneErrorDetail(int requestType, String title, String message) {
        stateLayout.showContentView();
        ToastUtil.showSafe(this, message);
    }

    @Override
    public void showPlaneStatus(int requestType, int errorCode, String message) {
        hideProgress();
        if (AppUtil.isDebuggable()) {
            LogUtils.error(new StringBuilder("RoomPlaneActivity loadFloorsError(3 args) ")
                    .append(" >>> errorCode = ").append(errorCode).append("  >>> errorMsg = ").append(message)
                    .toString());
        }
    }

    @Override
    public void onRequestStart(int requestType) {
        showLoadingWithStyle(2);
    }

    @Override
    public void onRequestFailed(int requestType, int errorCode, String message) {
        hideProgress();
    }

    @Override
    public void onResultError(int requestType, String title, String message) {
        hideProgress();
        ToastUtil.showSafe(this, message);
    }

    @Override
    public void onRequestFinish(int requestType) {
        hideProgress();
    }

    @Override
    public void onPlaneRequestStarted(int requestType) {
        if (roomsAdapter != null && (roomsAdapter.getItemCount() > 0)) {
            roomsList.smoothScrollToPosition(0);
        }
        if (roomsAdapter != null) {
            roomsAdapter.clearRooms();
        }
        if (firstRoomsRefreshed) {
            firstRoomsRefreshed = false;
        } else {
            clearSelection();
        }
    }

    @Override
    public void onPlaneRequestFinished(int requestType) {
        stateLayout.showContentView();
    }

    @Override
    public void showPlaneMessage(int requestType, String message) {
        hideProgress();
        if (AppUtil.isDebuggable()) {
            LogUtils.error("RoomPlaneActivity loadFloorsError(2 args) >>> errorMsg = " + message);
        }
    }

    @Override
    public void onPlaneLoadStarted(int requestType) {
        showLoadingWithStyle(2);
        floorsGroup.setEnabled(false);
        if (roomsAdapter != null && (roomsAdapter.getItemCount() > 0)) {
            roomsList.smoothScrollToPosition(0);
        }
        if (roomsAdapter != null) {
            roomsAdapter.clearRooms();
        }
        if (firstRoomsLoaded) {
            firstRoomsLoaded = false;
        } else {
            clearSelection();
        }
    }

    @Override
    public void onPlaneLoadFinished(int requestType) {
        hideProgress();
    }

    @Override
    public void showPlaneNotice(int requestType, String title, String message) {
        hideProgress();
        ToastUtil.showSafe(this, message);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        ApartEntity apart = CitySelectionManager.getInstance().getApart();
        if (apart != null) {
            apartId = apart.getApartId();
        }
        ApartDetailInfo.DataBean apartDetail = CitySelectionManager.getInstance().getApartDetail();
        if (apartDetail != null) {
            apartId = apartDetail.getApartId();
        }
        selectedStyle = CitySelectionManager.getInstance().getRoomStyle();
        if (selectedStyle != null) {
            styleId = selectedStyle.getStyleId();
        }
        // 显示已经选中的宿舍信息
        if (selectedRoom != null) {
            apartId = selectedRoom.getApartId();
            styleId = selectedRoom.getStyleId();
            // Fills the footer before any request returns, so the confirm button is active
            // straight away.
            showSelectedRoom(selectedRoom);
            if (selectedStyle == null) {
                // A style entity built from the room's title and id, so the style adapter can mark
                // that style as last selected.
                selectedStyle = new RoomStyleEntity();
            }
            selectedStyle.setTitle(selectedRoom.getStyleTitle());
            selectedStyle.setStyleId(selectedRoom.getStyleId());
        }
        if (stylesAdapter != null) {
            stylesAdapter.setLastSelectedEntity(selectedStyle);
        }
        if (TextUtils.isEmpty(apartId)) {
            // With no apartId no request is made and the page stays empty apart from this toast.
            ToastUtil.showSafe(this, "\u516c\u5bd3ID\u4e3a\u7a7a");
        } else {
            // 连接网络获取楼栋信息
            Map<String, String> params = ApiConstants.buildBaseHeaders(RoomPlaneActivity.this);
            params.put("apartId", apartId);
            stylePresenter.loadStyles(params);
        }
    }

    // -------------------------------------------------------以下方法是自定义的------------------------------------------------

    // 显示所有的宿舍信息
    private void showRoomPlane(RoomPlaneBean.DataBean planeData) {
        // Clears the old rooms first, so a response without rooms leaves the grid empty.
        roomsAdapter.clearRooms();
        if (planeData != null) {
            String celNum = planeData.getCelNum();
            // 每一排的床位数目，决定着GridLayoutManager的spanCount
            if (FormatUtils.isIntegerString(celNum) && FormatUtils.isInteger(celNum)) {
                int spanCount = Integer.valueOf(celNum);
                // 重新设置GridLayoutManager
                if (roomsLayoutManager == null) {
                    roomsLayoutManager = new GridLayoutManager(this, spanCount);
                }
                roomsLayoutManager.setSpanCount(spanCount);
                roomsList.setLayoutManager(roomsLayoutManager);
            }
            List<RoomEntity> rooms = planeData.getRoomList();
            if (rooms != null && rooms.size() != 0) {
                roomsAdapter.setRooms(rooms);
                // 重新显示之前选择的房间
                if (roomsAdapter.getSelectedRoom() != null) {
                    showSelectedRoom(roomsAdapter.getSelectedRoom());
                }
            }
        }
    }

    // 显示已经选择的宿舍信息
    private void showSelectedRoom(RoomEntity room) {
        // Null resets the price and room text and disables confirm. Otherwise the door number,
        // style title and price are read from the selectedRoom field, so the argument only chooses
        // between the empty and filled footer.
        if (room == null) {
            priceView.setText("");
            payView.setEnabled(false);
            totalAmountView.setText("");
        } else {
            String roomInfo = String.format(getString(R.string.room_style_placeholder),
                    selectedRoom.getDoorNo(), selectedRoom.getStyleTitle());
            totalAmountView.setText(roomInfo);
            // The sell price is grouped by thousands before it goes into the format string, and
            // the result then gets the two font sizes from buildPriceSpan.
            String priceStr = String.format(getString(R.string.room_min_rent_06), FormatUtils.formatThousands(selectedRoom.getSellPrice()));
            SpannableString ss = buildPriceSpan(priceStr);
            priceView.setText(ss == null ? "" : ss);
            payView.setEnabled(true);
        }
    }

    // 网络请求拿到所有的宿舍的信息
    private void loadRooms(String apartId, String styleId, String building, String floor, String type) {
        // Does nothing once releaseResources has nulled the presenter. Every call shown here
        // passes rentType "1".
        if (roomPresenter != null) {
            Map<String, String> params = ApiConstants.buildBaseHeaders(RoomPlaneActivity.this);
            params.put("apartId", apartId);
            params.put("styleId", styleId);
            params.put("buildId", building);
            params.put("floorNum", floor);
            params.put("rentType", type);
            roomPresenter.loadCouponDetail(params);
        }
    }

    // 一开始拿到所有的楼栋信息后，通过该方法更新当前显示的楼栋
    private void updateBuildingSelection(List<CommonTypeEntity> building) {
        // An empty or null list hides the building arrow and leaves the title unchanged. Otherwise
        // the first building becomes the default when none was passed in.
        if (null == building || building.isEmpty()) {
            apartButton.setVisibility(View.GONE);
        } else {
            apartButton.setVisibility(View.VISIBLE);
            // 从所有的楼栋信息中拿到某一楼栋的信息，并且展示在界面上
            String buildName;
            // 获取当前选中的楼栋名称
            if (selectedBuilding == null) {
                selectedBuilding = buildingList.get(0);
                buildName = selectedBuilding.getName();
            } else {
                // A passed-in building is matched by code against the loaded list; a code that is
                // not in the list gives an empty title.
                buildName = getNameByCode(selectedBuilding, buildingList);
            }
            titleView.setText(buildName);
            // 是否只能女生进入
            updateOnlyFemaleVisibility();
        }
    }

    // 弹出楼栋选择窗口，选中楼栋后加载该楼栋的楼层
    private void showBuildingPicker(final List<CommonTypeEntity> buildingList) {
        if (null == buildingList || buildingList.size() == 0) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_degree_180_anim);
        animation.setFillAfter(true);
        apartButton.startAnimation(animation);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        ApartPopupWindow popup = new ApartPopupWindow(this, screenHeight, ViewGroup.LayoutParams.MATCH_PARENT, buildingList, selectedBuilding);
        popup.toggle(toolbar);
        popup.setListener(new ApartPopupWindow.ItemSelectListener() {
            @Override
            public void onItemSelected(View popupView, int position) {
                selectedBuilding = buildingList.get(position);
                if (selectedBuilding != null) {
                    titleView.setText(selectedBuilding.getName());
                    loadFloors(apartId, selectedBuilding.getCode());
                    // 是否只能女生进入
                    updateOnlyFemaleVisibility();
                }
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation animation = AnimationUtils.loadAnimation(RoomPlaneActivity.this, R.anim.rotate_degree_360_anim);
                animation.setFillAfter(true);
                apartButton.startAnimation(animation);
            }
        });
    }

    // 根据楼栋号，加载楼栋所属的楼层信息
    private void loadFloors(String apartId, String buildingCode) {
        // Uses roomPresenter for the floor request; its result comes back through showPlaneFloors.
        Map<String, String> params = ApiConstants.buildBaseHeaders(RoomPlaneActivity.this);
        params.put("apartId", apartId);
        params.put("buildId", buildingCode);
        roomPresenter.loadCoupons(params);
    }

    // 展示网络请求得来的楼层信息
    private void showFloors(List<CommonTypeEntity> floors) {
        // Posted first, so the list returns to the top even when no floors arrive.
        floorsScroll.post(new Runnable() {
            public void run() {
                floorsScroll.smoothScrollTo(0, 0);
            }
        });
        if (floors == null || floors.size() == 0) {
            return;
        }
        final int floorCount = floors.size();

        // 清空所有加载的楼层
        floorsGroup.removeAllViews();

        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        // 15 px above and below each floor, which is the +30 per floor in the auto-scroll offset
        // below.
        params.setMargins(0, 15, 0, 15);           // 每一个楼层的上下外边框
        for (int i = 0; i < floorCount; i++) {
            RadioButton radioButton = new RadioButton(RoomPlaneActivity.this);
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setPadding(15, 5, 15, 5);
            radioButton.setBackground(getResources().getDrawable(R.drawable.bg_plane_floor_selector));
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            CommonTypeEntity floorBean = floors.get(i);
            radioButton.setText(floorBean.getName());
            // The id equals the list position, which the checked-change listener relies on to
            // index floorList.
            radioButton.setId(i);
            radioButton.setTag(i);

            // 选中之前选中的楼层，若是第一次打开没有选中信息，默认就是选中最上面的楼层
            if (selectedFloor != null) {
                // The floor is matched by code, so a selection survives reloading the same
                // building and also applies across buildings that share a floor code.
                if (TextUtils.equals(floorBean.getCode(), selectedFloor.getCode())) {         // 根据楼层号选中对应的RadioButton
                    radioButton.setChecked(true);
                    radioButton.setTextColor(getResources().getColor(R.color.white));
                } else {
                    radioButton.setChecked(false);
                    radioButton.setTextColor(getResources().getColor(R.color.textview_normal_black_color));
                }
            } else {                    // 如果之前用户没有选中楼层就选中第一层楼层
                // 选中最上层的楼层
                if (i == 0) {
                    // Only when no floor was chosen before: the first floor in the list becomes
                    // selectedFloor and is checked.
                    selectedFloor = floorBean;
                    radioButton.setChecked(true);
                    radioButton.setTextColor(getResources().getColor(R.color.white));
                } else {
                    radioButton.setChecked(false);
                    radioButton.setTextColor(getResources().getColor(R.color.textview_normal_black_color));
                }
            }
            floorsGroup.addView(radioButton, params);
        }

        // For example, with a height of 60 and checked index 4 the offset is 90*4 + (60 - 60) =
        // 360; index 2 gives 180 + (30 - 60) = 150. The scroll is posted so it runs after the new
        // buttons are laid out.
        final int scrollY = (floorBgHeight + 30) * getCheckedFloorIndex() + (getCheckedFloorIndex() * 15 - 60);
        // 自动滚动到选中的楼层位置
        floorsScroll.post(new Runnable() {
            public void run() {
                floorsScroll.smoothScrollTo(0, scrollY);
            }
        });
    }

    // 根据楼栋的code拿到楼栋的名称
    private String getNameByCode(CommonTypeEntity building, List<CommonTypeEntity> buildingList) {
        // Returns an empty string for a null building, an empty list or a code that is not found.
        String name = "";
        if (buildingList == null || buildingList.size() == 0) {
            return name;
        }
        if (building != null) {
            for (CommonTypeEntity item : buildingList) {
                if (TextUtils.equals(item.getCode(), building.getCode())) {
                    name = item.getName();
                    break;
                }
            }
        }
        return name;
    }

    // 用户选中楼层之后，从网络加载该楼层的宿舍信息
    private void onFloorSelected(String floor) {
        // An empty floor code shows a toast instead of requesting rooms.
        if (TextUtils.isEmpty(floor)) {
            ToastUtil.showSafe(this, "\u697c\u5c42\u9519\u8bef");
        } else {
            String building = selectedBuilding != null ? selectedBuilding.getCode() : "";
            loadRooms(apartId, styleId, building, floor, "1");
        }
    }

    // 从网络返回的数据中，对价格字段进行处理，使其的单位和数字的字体大小不同
    private SpannableString buildPriceSpan(String price) {
        // Returns null for empty input, which showSelectedRoom turns into empty text.
        SpannableString span = null;
        if (TextUtils.isEmpty(price)) {
            return span;
        }
        span = new SpannableString(price);
        // The first character is drawn at 10sp and the rest at 15sp. For example, a 6-character
        // string gets 10sp at index 0 and 15sp at indexes 1 to 5.
        span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_10sp)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 其余字符大小为15sp
        span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_15sp)), 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    // 清除已选中的宿舍
    private void clearSelection() {
        // Resets the activity field, the adapter's selected room and position (-1 meaning none)
        // and the footer, which disables confirm.
        selectedRoom = null;
        if (roomsAdapter != null) {
            roomsAdapter.setSelectedRoom((RoomEntity) null);
        }
        showSelectedRoom(null);
        roomsAdapter.selectPosition(-1);
    }

    private void selectRoom(int position) {
        // Ignored while there are no rooms, which includes the time after releaseResources.
        if (roomsAdapter == null || roomsAdapter.getRooms() == null || roomsAdapter.getRooms().size() == 0) {
            return;
        }
        RoomEntity room = (RoomEntity) roomsAdapter.getItem(position);
        if (room == null) {         // 无数据的情况，不用处理
            return;
        }
        if (AppUtil.isDebuggable()) {
            LogUtils.error(new StringBuilder("RoomPlaneActivity >>> selectRoom >>>")
                    .append(" position = ").append(position)
                    .append(" >>> RoomEntity = ").append(room.toString())
                    .toString());
        }
        // Only rooms with type "1" and state "1" can be selected; state "0" and any other value
        // leave the current selection unchanged.
        switch (room.getFactyType()) {
            case "1":
                switch (room.getState()) {
                    case "0":
                        break;
                    case "1":
                        // 首先将该房间之前选择的位置清除
                        roomsAdapter.setSelectedRoom((RoomEntity) null);
                        room.setSelected(true);
                        selectedRoom = room;
                        showSelectedRoom(selectedRoom);
                        roomsAdapter.selectPosition(position);
                        roomsAdapter.setSelectedRoom(room);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private int getCheckedFloorIndex() {
        // Returns 0 when there are no buttons. When buttons exist but none is checked,
        // indexOfChild returns -1.
        if (floorsGroup == null || floorsGroup.getChildCount() == 0) {
            return 0;
        }
        int checkedId = floorsGroup.getCheckedRadioButtonId();
        return floorsGroup.indexOfChild(floorsGroup.findViewById(checkedId));
    }

    // 是否只能女生入住
    private void updateOnlyFemaleVisibility() {
        // Shows the label when the building's month value is "1". selectedBuilding must be set,
        // which both callers do first.
        if (TextUtils.equals(selectedBuilding.getMonth(), "1")) {
            onlyFemaleView.setVisibility(View.VISIBLE);
        } else {
            onlyFemaleView.setVisibility(View.GONE);
        }
    }

    // 用户确定按钮
    private void confirmSelection() {
        // 首先要判断是否有选中的宿舍信息
        if (selectedRoom != null || roomsAdapter.getSelectedRoom() != null) {
            // Falls back to the adapter's remembered room when the field is null. Nothing happens
            // when neither holds a room.
            if (selectedRoom == null) {
                selectedRoom = roomsAdapter.getSelectedRoom();
            }
            // 如果有选中的宿舍信息，在确定后将之前选中的宿舍信息返回给上一个页面，然后退出当前页面
            EventBus.getDefault().post(selectedRoom, "select_room_entity");
            finish();
        }
    }
}
