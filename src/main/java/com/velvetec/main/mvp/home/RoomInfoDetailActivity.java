/*
 * Shows one rental room's details and lets the user pick dates and reserve it. onPostCreate
 * requests the room detail through the track presenter. showRoomDetail stores the result in
 * roomDetail, and bindRoomDetail fills the views, sets single-day or range calendar mode by rent
 * type ("1" long, "2" short) and asks the rent presenter for prices. showRentalPayType takes those
 * prices, fills the calendar and decides whether the reserve area is enabled. Calendar callbacks
 * keep checkInDate and checkOutDate and sum the daily prices into the pay amount. The reserve
 * button loads user info first; onSuccess passes it to openBooking, which checks login and
 * real-name status before opening a booking page.
 */
package com.velvetec.main.mvp.home;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.presenter.impl.UserInfoRequester;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.DateUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.entity.TabEntity;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.account.AccountManager;
import com.velvetec.main.mvp.account.LoginActivity;
import com.velvetec.main.mvp.account.RealNameAuthActivity;
import com.velvetec.main.mvp.home.adapter.FacilityAdapter;
import com.velvetec.main.mvp.home.bean.FacilityListBean;
import com.velvetec.main.mvp.home.bean.RentalPayTypeBean;
import com.velvetec.main.mvp.home.bean.RoomDetailBean;
import com.velvetec.main.mvp.home.bean.RoomPrepareBean;
import com.velvetec.main.mvp.home.bean.TrackBean;
import com.velvetec.main.mvp.home.calendar.RentPriceConverter;
import com.velvetec.main.mvp.home.entity.ConvertData;
import com.velvetec.main.mvp.home.entity.FacilityEntity;
import com.velvetec.main.mvp.home.entity.PicEntity;
import com.velvetec.main.mvp.home.entity.RentPriceEntity;
import com.velvetec.main.mvp.home.entity.RoomEntity;
import com.velvetec.main.mvp.home.presenter.RentPresenter;
import com.velvetec.main.mvp.home.presenter.TrackPresenter;
import com.velvetec.main.mvp.home.presenter.impl.RentPresenterImpl;
import com.velvetec.main.mvp.home.presenter.impl.RoomDetailPresenterImpl;
import com.velvetec.main.mvp.home.view.RentalTypeView;
import com.velvetec.main.mvp.home.view.RoomDetailView;
import com.velvetec.main.mvp.home.widget.ShowMoreFacililiesDialogFragment;
import com.velvetec.main.mvp.home.widget.imagebannercontainer.ImageBannerContainerView;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.SelectionState;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.SimpleDate;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui.DayView;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui.SlideCalendarView;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.util.ScheduleMode;
import com.velvetec.main.mvp.hotel.RoomRuleDescActivity;
import com.velvetec.main.mvp.hotel.ShortRentalBookActivity;
import com.velvetec.main.widget.MeasureGridView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/***
 * 房间详情页面
 */
public class RoomInfoDetailActivity extends BaseActivity implements View.OnClickListener
        , HttpCallback,RentalTypeView, RoomDetailView,ImageBannerContainerView.OnClickImgBannerListener
        , SlideCalendarView.OnDayItemClickListener,SlideCalendarView.OnDayScheduleChangeListener{

    /**
     * Switches the page between the content view, the general error view and the no-network view.
     */
    private StateLayout stateLayout;
    TwinklingRefreshLayout refreshLayout;
    Toolbar titleBar;
    TextView pageTitleText;//页面标题
    TextView roomStyleDoorText;//房型-门牌
    TextView rentPriceText;//租房价格区域
    TextView roomDescText;//房间描述
    ImageBannerContainerView imageBannerContainer;//轮播图
    TextView minPriceText;
    TextView checkInTimeText;//选择入住时间
    LinearLayout shortRentTimeArea;
    TextView checkInSelectedText;//入住日期
    TextView checkOutSelectedText;//退房日期
    TextView totalNightsText;//总晚数
    MeasureGridView facilityGridView;
    TextView checkInTitleText;//入住时间
    SlideCalendarView calendarView;//日历控件
    TextView subscribeSeeRoomText;//预约相看
    TextView payAmountText;//价格
    TextView appointAtOnceText;//预定

    LinearLayout reserveAtOnceLayout;
    TextView ruleText;
    TextView onlyFemaleText;

    private TrackPresenter roomDetailPresenter;
    private String roomId;
    private RoomEntity roomEntity;

    /**
     * Picks which finish call stopRefreshing makes: 0 ends a pull-to-refresh and 1 ends a
     * load-more. The shown code only ever sets 0, because load-more is turned off in initViews.
     */
    private int refreshMode = 0;

    /**
     * Stays null until showRoomDetail receives non-null data. Many handlers check it and do
     * nothing while it is null.
     */
    private RoomDetailBean.DataBean roomDetail;

    ArrayList<CustomTabEntity> tabEntities;
    /**
     * All image URLs of every picture category, flattened in category order. A position in this
     * list is a key in picIndexMap.
     */
    List<String> picUrls;
    /**
     * Maps each flat image position to the index of its category. For example, categories with 2
     * and 3 URLs give {0:0, 1:0, 2:1, 3:1, 4:1}.
     */
    LinkedHashMap<Integer, Integer> picIndexMap;
    private MenuItem viewApartMenuItem;

    private FacilityAdapter facilityAdapter;
    /**
     * Full facility list from showRoomFacilities. It is handed whole to the more-facilities
     * dialog, while the grid shows only up to the adapter's max count.
     */
    private List<FacilityEntity> facilityList=new ArrayList<>();
    private RentPresenter roomPreparePresenter;
    private RentalPayTypeBean.DataBean rentalPayType;
    /**
     * Per-day price entries from showRentalPayType. They are used to sum the pay amount and to
     * check for an available day in hasAvailableScope.
     */
    private List<RentPriceEntity> rentPriceList;
    private List<ConvertData> convertDataList;
    /**
     * Taken from the intent's RoomEntity first so onPostCreate can set up the calendar early.
     * bindRoomDetail then overwrites it with the loaded detail's type.
     */
    private String rentType;
    /**
     * Dates are stored as yyyy-MM-dd strings by the calendar callbacks and passed to the booking
     * page. An empty or null checkOutDate means the short-rent range is not finished yet.
     */
    private String checkInDate;
    private String checkOutDate;

    /**
     * Builds one tab per picture category, labelled with its getMsg text. It also assigns the
     * tabEntities field, so the field and the return value are the same list.
     */
    private ArrayList<CustomTabEntity> buildTabEntities(List<PicEntity> picList) {
        tabEntities = new ArrayList<CustomTabEntity>();
        for (PicEntity entity : picList) {
            tabEntities.add(new TabEntity(entity.getMsg()));
        }
        return tabEntities;
    }

    /**
     * 打开预约页面
     */
    private void openBooking(UserEntity.DataBean userEntity) {
        // A null user after parsing is treated as logged out: a toast is shown and the login page
        // opens.
        if(userEntity==null){
            ToastUtil.showShort(this, R.string.no_login);
            openActivityWithBundle(LoginActivity.class, null);
        }else{
            // A logged-in user without real-name authentication is sent to authentication instead
            // of booking.
            if(!AccountManager.isNameAuthed(userEntity)){
                openActivityWithBundle(RealNameAuthActivity.class, null);
            }else{
                Bundle bundle = new Bundle();
                // roomEntity is null when the page was opened with only a room id, so a new one is
                // created so the bundle always carries an entity.
                if (roomEntity == null) {
                    roomEntity = new RoomEntity();
                }
                // Loaded detail values overwrite whatever the intent's entity held, so the booking
                // page gets the server's ids and rent type.
                if (roomDetail != null) {
                    roomEntity.setApartId(roomDetail.getApartId());
                    roomEntity.setRoomId(roomDetail.getRoomId());
                    roomEntity.setStyleId(roomDetail.getStyleId());
                    roomEntity.setDoorNo(roomDetail.getDoorNo());
                    roomEntity.setRentType(roomDetail.getRentType());//1为长租，2为短租
                    roomEntity.setStyleTitle(roomDetail.getStyleTitle());
                }
                bundle.putSerializable("extra_serializable_bundle_key",roomEntity);
                bundle.putString("check_in_time",checkInDate);
                bundle.putString("check_out_time",checkOutDate);
                // Nothing opens until roomDetail has loaded, since the switch needs its rent type.
                // Long rent goes to RoomReserveActivity. Short rent goes to
                // ShortRentalBookActivity.
                if (roomDetail == null) {
                    return;
                }
                switch (roomDetail.getRentType()){
                    case "1":
                        openSwipeActivityWithBundle(RoomReserveActivity.class, bundle);
                        break;
                    case "2":
                        // Short rent needs both dates. A range with only a start day leaves
                        // checkOutDate empty, so the toast is shown and nothing opens.
                        if(TextUtils.equals(roomDetail.getRentType(), "2")){
                            //短租
                            if(TextUtils.isEmpty(checkInDate)||TextUtils.isEmpty(checkOutDate)){
                                ToastUtil.showShort(this,R.string.select_start_and_end_time_tip);
                                return;
                            }
                        }
                        CitySelectionManager.getInstance().setRoom(roomEntity);//记录短租选中房源信息
                        //跳转短租预定页面
                        openActivityWithBundle(ShortRentalBookActivity.class,bundle);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 显示入住时间
     */
    private void showCheckInDate(Date date) {
        // Returns quietly when the check-in text view has not been looked up yet.
        if(checkInTimeText==null){
            return;
        }
        String formatters = getResources().getString(R.string.room_check_in_time_text_01);
        // With no date, only the first five characters of the format resource are shown, which
        // requires the resource to be at least five characters long. With a date, the month-day
        // text fills the placeholder.
        String checkInDateText=date==null?formatters.substring(0,5):String.format(formatters,DateUtils.formatMonthDay(this,date));
        checkInTimeText.setText(checkInDateText);
    }

    /**
     * Formats a price string with thousands separators into the pay-amount resource. It is called
     * with "0" to reset and with the summed price from onScheduleChanged.
     */
    private void updatePayAmount(String price) {
        String formatters = getResources().getString(R.string.room_pay_amount);
        String amount= String.format(formatters,FormatUtils.formatThousands(price));
        payAmountText.setText(amount);
    }

    /**
     * A null or empty type hides both the single check-in text and the short-rent range area. Type
     * "1" shows only the single text, type "2" shows only the range area, and any other value
     * leaves visibility unchanged.
     */
    private void updateRentTypeViews(String rentType) {
        if(TextUtils.isEmpty(rentType)){
            checkInTimeText.setVisibility(View.GONE);
            shortRentTimeArea.setVisibility(View.GONE);
            return;
        }
        switch (rentType){
            case "1"://长租
                checkInTimeText.setVisibility(View.VISIBLE);
                shortRentTimeArea.setVisibility(View.GONE);
                checkInTitleText.setText(getResources().getString(R.string.check_in_time));
                break;
            case "2"://短租
                checkInTimeText.setVisibility(View.GONE);
                shortRentTimeArea.setVisibility(View.VISIBLE);
                checkInTitleText.setText(getResources().getString(R.string.check_in_time));
                break;
            default:
                break;
        }

    }

    /**
     * Any event bus post on this tag closes the page. The posted int is ignored.
     */
    @Subscriber(tag = "event_bus_tag_finish_self_room_detail")
    private void finishSelf(int eventPos) {
        finish();
    }

    /**
     * Every room-loading callback shows or hides the shared progress indicator. The error variants
     * also stop the refresh animation and swap in the error or no-network view.
     */
    @Override
    public void onRoomLoadStarted(int formerStatus) {
        showLoading();
    }

    /**
     * A room id from the intent takes precedence and is sent with an empty rentType. Otherwise the
     * intent entity's id and type are used. With neither, no request is made. Nothing is sent once
     * releaseResources has cleared the presenter.
     */
    private void loadRoomDetail() {
        if (null!=roomDetailPresenter) {
            Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
            if (!TextUtils.isEmpty(roomId)) {
                headers.put("roomId", roomId);
                headers.put("rentType", "");
                roomDetailPresenter.loadTrack(headers);
            } else {
                if (null != roomEntity) {
                    headers.put("roomId", roomEntity.getRoomId());
                    headers.put("rentType", roomEntity.getRentType());
                    roomDetailPresenter.loadTrack(headers);
                }
            }
        }
    }
    /**
     * Needs roomDetail, because the price request uses the loaded rent type and room id. It is
     * therefore only called from bindRoomDetail.
     */
    private void loadRoomPrepare() {
    	if (null!=roomDetail) {
			Map<String, String> headers = ApiConstants.buildBaseHeaders(
					this);
    	    headers.put("rentType",roomDetail.getRentType());
            headers.put("roomId", roomDetail.getRoomId());
            roomPreparePresenter.loadRentPrices(headers);
        }
    }

    /**
     * 绑定数据
     */
    private void bindRoomDetail() {
        // Does nothing until a detail has been loaded. When it runs, it sets rentType from the
        // detail, so later calendar and click handling follow the server's type.
        if (null == roomDetail) {
            return;
        }
        // The title joins the style title and the door number through a two-placeholder resource.
        String roomTitle=String.format(getString(R.string.place_holder_2_values),roomDetail.getStyleTitle(),roomDetail.getDoorNo());
        roomStyleDoorText.setText(roomTitle);
        rentType=roomDetail.getRentType();
        if(TextUtils.equals(rentType,"1")){
            ruleText.setText(getResources().getString(R.string._long_room_rule_title));
        }else if(TextUtils.equals(rentType,"2")){
            ruleText.setText(getResources().getString(R.string._short_room_rule_title));
        }
        // Stays empty for a rent type other than "1" or "2", which leaves no price format to fill.
        String priceFormat="";
        if(TextUtils.equals("1",rentType)){
            priceFormat = getResources().getString(R.string.room_min_rent_month);
        }else  if(TextUtils.equals("2",rentType)){
            priceFormat = getResources().getString(R.string.room_min_rent_day);
        }
        String priceText = String.format(priceFormat, FormatUtils.formatThousands(roomDetail.getSellPrice()));
        SpannableString spannableString =new SpannableString(priceText);
        // Gives the smaller size to the characters from index 1 up to three before the end. For
        // example, a 12-character price text is resized on indices 1 to 8. Text shorter than four
        // characters makes the end fall before the start.
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                R.dimen.textsize_10sp)), 1, priceText.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        minPriceText.setText(spannableString);
        // The description is filled from floor number, orientation and room area, in that order.
        String roomDesc = String.format(getResources().getString(R.string.tv_room_desc_str), roomDetail.getFloorNum(), roomDetail.getToward(), roomDetail.getRoomArea());
        roomDescText.setText(roomDesc);
        updateRentTypeViews(rentType);
        // Long rent picks a single day, hides the pay amount and shows a monthly price. Short rent
        // picks a range and shows the pay amount and a daily price. Both request prices, while any
        // other type requests none, so the calendar gets no price data.
        if(TextUtils.equals("1",rentType)){
            payAmountText.setVisibility(View.GONE);
            calendarView.setMode(ScheduleMode.SINGLE);
            checkInTitleText.setText(getResources().getString(R.string.check_in_time));
            String price = String.format(getResources().getString(R.string.hot_search_room_month_price), FormatUtils.formatThousands(roomDetail.getSellPrice()));
            rentPriceText.setText(price);
            loadRoomPrepare();
        }else  if(TextUtils.equals("2",rentType)){
            //短租
            payAmountText.setVisibility(View.VISIBLE);
            calendarView.setMode(ScheduleMode.RANGE);
            checkInTitleText.setText(getResources().getString(R.string.appint_time));
            String price = String.format(getResources().getString(R.string.room_min_rent_05), FormatUtils.formatThousands(roomDetail.getSellPrice()));
            rentPriceText.setText(price);
            loadRoomPrepare();
        }
        // For a room with sex type "1", a logged-in user whose sex is not "1" has the reserve area
        // disabled. A user who is not logged in keeps it enabled. showRentalPayType also sets the
        // enabled state, but keeps it disabled for such a user.
        if(TextUtils.equals(roomDetail.getSexType(),"1")){//女生房源
            onlyFemaleText.setVisibility(View.VISIBLE);
            UserEntity userEntity = AccountManager.getInstance().getUserEntity();
            if(userEntity!=null&&userEntity.getData()!=null){
                if(TextUtils.equals(userEntity.getData().getSex(),"1")){
                    //女士登录
                }else{
                    reserveAtOnceLayout.setEnabled(false);
                    appointAtOnceText.setEnabled(false);
                    onlyFemaleText.setEnabled(true);
                }
            }
        }else{
            onlyFemaleText.setVisibility(View.GONE);
        }
        // The banner is bound last, after all the text views and the reserve state.
        bindPicBanner();
    }

    /**
     * Rebuilds the banner from the detail's picture categories. An empty or missing list hides the
     * banner.
     */
    private void bindPicBanner() {
        if(null==roomDetail){
            return;
        }
        List<PicEntity> picList = roomDetail.getPicList();
        if (picList == null || picList.size() == 0) {
            imageBannerContainer.setVisibility(View.GONE);
            return;
        } else {
            imageBannerContainer.setVisibility(View.VISIBLE);
        }
        // Gives each URL the next flat index, starting at 0, and maps it to its category position.
        // A category with a null URL list adds no entries, but it still gets a tab below.
        picIndexMap = new LinkedHashMap<>();
        int count = -1;
        int selectTotal = picList.size();
        for (int categoryPos = 0; categoryPos < selectTotal; categoryPos++) {
            PicEntity picEntity = picList.get(categoryPos);
            List<String> picUrlList = picEntity.getPicUrls();
            if (picUrlList != null) {
                for (String url : picUrlList) {
                    count = count + 1;
                    picIndexMap.put(count, categoryPos);
                }
            }
        }
        // Flattens the URLs in the same order as the index map, so map keys and list positions
        // line up.
        picUrls = new ArrayList<>();
        for (PicEntity entity : picList) {
            List<String> picUrlList = entity.getPicUrls();
            if (picUrlList != null) {
                picUrls.addAll(picUrlList);
            }
        }
        tabEntities = buildTabEntities(picList);
        imageBannerContainer.setImageBannerData(picUrls, tabEntities, picIndexMap);
    }

    /**
     * 结束刷新
     */
    private void stopRefreshing() {
        // Does nothing if the refresh layout was never found. Otherwise it ends whichever
        // animation refreshMode says is running.
        if (refreshLayout != null) {
            switch (refreshMode) {
                case 0:
                    refreshLayout.finishRefreshing();
                    break;
                case 1:
                    refreshLayout.finishLoadmore();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Shows the no-network view when the connectivity info reports unavailable, disconnecting or
     * disconnected. Otherwise, including when there is no connectivity info, it shows the general
     * error view.
     */
    private void showLoadError() {
        if (connectivity != null) {
            if (!connectivity.isAvailable()) {
                //无网络
                stateLayout.showNoNetworkView(R.string.no_network);
                return;
            } else {
                if (connectivity.getState() == NetworkInfo.State.DISCONNECTING
                        || connectivity.getState() == NetworkInfo.State.DISCONNECTED) {
                    //无网络
                    stateLayout.showNoNetworkView(R.string.no_network);
                    return;
                }
            }
        }
        stateLayout.showErrorView();
    }

    /**
     * The user-info request started by the reserve button reports through these HttpCallback
     * methods.
     */
    @Override
    public void onStart(int what) {
        showLoading();
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        switch (what) {
            case 706:
                String jsonStr = JSONObject.toJSONString(data);
                UserEntity.DataBean userEntity = JSON.parseObject(jsonStr, UserEntity.DataBean.class);
                hideProgress();
                openBooking(userEntity);
                break;
        }
    }

    @Override
    public void showRentalError(int formerStatus, String errorCode) {
        hideProgress();
        if (AppUtil.isDebuggable()) {
            LogUtils.error("loadPayModeListDataError==>" + errorCode);
        }
        showLoadError();
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        hideProgress();
        ToastUtil.showSafe(this, msg);
        showLoadError();
    }

    /**
     * Banner auto-play runs only while the page is in the foreground. onPause stops it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (imageBannerContainer != null) {
            imageBannerContainer.startAutoPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (imageBannerContainer != null) {
            imageBannerContainer.stopAutoPlay();
        }
    }

    @Override
    public void onImageClick(View view, int position) {
        Bundle bundle=new Bundle();
        bundle.putInt("extra_bundle_key_str",position);
        bundle.putParcelableArrayList("extra_bundle_key_parcelable_arraylist", (ArrayList<? extends Parcelable>) roomDetail.getPicList());
        openSwipeActivityWithBundle(PicDetailBrowseActivity.class,bundle);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        stateLayout=findView(R.id.statelayout);
        refreshLayout= findView(R.id.refresh);
        roomStyleDoorText=findView(R.id.tv_room_style_and_door_num);
        rentPriceText=findView(R.id.tv_room_rent_price);
        roomDescText=findView(R.id.tv_room_description_info);
        TextView equipmentText= findView(R.id.board_equipment).findViewById(R.id.tv_board_title);
        equipmentText.setText(getResources().getString(R.string.equipment));
        checkInTitleText= findView(R.id.board_check_in_time).findViewById(R.id.tv_board_title);
        checkInTitleText.setText(getResources().getString(R.string.check_in_time));
        imageBannerContainer=findView(R.id.image_banner_container);
        minPriceText=findView(R.id.tv_min_price);
        checkInTimeText=findView(R.id.tv_select_checkInTime);
        // Starts with the placeholder label until a day is picked.
        showCheckInDate((Date) null);
        shortRentTimeArea=findView(R.id.ll_short_rent_time_area);
        checkInSelectedText=findView(R.id.tv_check_in_time_selected);
        checkOutSelectedText=findView(R.id.tv_check_out_time_selected);
        totalNightsText=findView(R.id.tv_total_night);

        facilityGridView = findView(R.id.facility_recycler_view);

        calendarView=findView(R.id.day_rent_calendar);
        subscribeSeeRoomText=findView(R.id.tv_subcribe_see_room);
        payAmountText=findView(R.id.tv_room_pay_amount);
        appointAtOnceText=findView(R.id.tv_appoint_room_at_once);
        reserveAtOnceLayout=findView(R.id.ll_reserve_at_once);
        ruleText=findView(R.id.tv_rule);
        onlyFemaleText=findView(R.id.tv_only_female);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // The adapter starts empty. showRoomFacilities fills it later.
        facilityAdapter = new FacilityAdapter(this);
        facilityGridView.setAdapter(facilityAdapter);
        // Single-day mode is the default. Short rent switches to range mode in onPostCreate and
        // again in bindRoomDetail.
        calendarView.setMode(ScheduleMode.SINGLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_info_detail;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        final ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19,R.color.btn_red);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new BaseFooterView(this));
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setBottomHeight(0);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshMode = 0;
                loadRoomDetail();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }
        });
        //错误态界面重试回调
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            // A retry goes through the refresh layout with refreshMode 0 rather than calling
            // loadRoomDetail directly, so the same finish call ends it.
            @Override
            public void refreshClick(View view) {//重试点击
                refreshMode = 0;
                if (refreshLayout != null) {
                    refreshLayout.startRefresh();
                }
            }

            @Override
            public void loginClick(View view) {

            }
        });
        imageBannerContainer.setOnClickImgBannerListener(this);
        subscribeSeeRoomText.setOnClickListener(this);
        appointAtOnceText.setOnClickListener(this);
        ruleText.setOnClickListener(this);
        calendarView.setOnDayItemClick(this);
        calendarView.setOnDayScheduleChangeListener(this);
        // Only the last visible cell opens the dialog, and only when the adapter reports more
        // items than it shows. For example, with a max count of 8, position 7 opens a dialog
        // listing the full facilityList.
        facilityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (facilityAdapter != null && facilityAdapter.getCount() != 0 && facilityAdapter.isHasMore()) {
                    if(facilityAdapter.isHasMore()&&position == facilityAdapter.getMaxCount() - 1){
                        Bundle bundle = new Bundle();
                        FacilityListBean facilityListBean = new FacilityListBean();
                        facilityListBean.setFacilityList(facilityList);
                        bundle.putSerializable("extra_serializable_bundle_key",facilityListBean);
                        ShowMoreFacililiesDialogFragment dialogFragment = ShowMoreFacililiesDialogFragment.newInstance(bundle);
                        dialogFragment.show(getSupportFragmentManager(),ShowMoreFacililiesDialogFragment.class.getSimpleName());
                    }
                }
            }
        });
    }

    @Override
    protected void initTitleBar() {
        titleBar=findView(R.id.title_bar);
        pageTitleText=findView(R.id.tv_page_title);
        setSupportActionBar(titleBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("");
        pageTitleText.setText(R.string.room_detail_info);
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void setListeners() {
        roomDetailPresenter = new RoomDetailPresenterImpl(getApplicationContext(), this);
        roomPreparePresenter=new RentPresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected void initIntentData() {
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (null != bundle) {
            roomId = bundle.getString("extra_bundle_key_str");
            roomEntity = (RoomEntity) bundle.getSerializable("extra_serializable_bundle_key");
        }
        if(roomEntity!=null){
            rentType=roomEntity.getRentType();
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void releaseResources() {
        // Both presenters cancel their pending requests. Nulling both makes later load
        // calls do nothing.
        if (null != roomDetailPresenter) {
            roomDetailPresenter.stopTracking();
            roomDetailPresenter = null;
        }
        if (null != roomPreparePresenter) {
            roomPreparePresenter.cancelRent();
            roomPreparePresenter = null;
        }
    }

    @Override
    public void onRoomRequestStarted(int formerStatus) {
        showLoading();
    }

    @Override
    public void onRoomRequestFinished(int formerStatus) {
        hideProgress();
    }

    @Override
    public void showRoomError(int formerStatus, String errorMsg) {
        hideProgress();
        stopRefreshing();
        if (AppUtil.isDebuggable()) {
            LogUtils.error(errorMsg);
        }
        showLoadError();
    }

    @Override
    public void onRoomLoadFinished(int formerStatus) {
        hideProgress();
        stopRefreshing();
    }

    @Override
    public void showRoomMessage(int formerStatus, String errorMsg) {
        hideProgress();
        if (AppUtil.isDebuggable()) {
            LogUtils.error("loadRoomPrepareDataError==>" + errorMsg);
        }
    }

    @Override
    public void onRentalCancelled(int formerStatus) {
    }

    @Override
    public void onRentalFailed(int formerStatus) {
    }

    @Override
    public void showRentalMessage(int formerStatus, String errorMsg) {
    }

    @Override
    public void showRoomErrorDetail(int formerStatus, String errorCode, String errorMsg) {
        hideProgress();
        stopRefreshing();
        ToastUtil.showSafe(this, errorMsg);
        showLoadError();
    }

    @Override
    public void showRentalStatus(int formerStatus, String errorCode, String errorMsg) {

    }

    @Override
    public void onRentalFinished(int formerStatus) {
        hideProgress();
    }

    @Override
    public void onRentalStarted(int formerStatus) {
        showLoading();
    }

    @Override
    public void onFinish(int what) {
        hideProgress();
    }

    @Override
    public void showRoomNotice(int formerStatus, String errorCode, String errorMsg) {
        hideProgress();
        ToastUtil.showSafe(this, errorMsg);
    }

    @Override
    public void onDayItemClick(SelectionState selectionState, DayView selectedView, SimpleDate selectedDate) {
        if(TextUtils.equals(rentType,"1")){//长租
            Calendar calendar = SimpleDate.toCalendar(selectedDate);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            checkInDate=format.format(calendar.getTime());
            showCheckInDate(calendar.getTime());
        }else if(TextUtils.equals(rentType,"2")){//短租
            if(null!=selectionState.getStartDate()&&selectionState.getEndDate()==null){
                checkOutDate="";
                Calendar startCalendar = SimpleDate.toCalendar(selectionState.getStartDate());
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                checkInDate=format.format(startCalendar.getTime());
                checkInSelectedText.setText(DateUtils.formatMonthDayShort(startCalendar.getTime())+" "+roomDetail.getStartHour());
                checkOutSelectedText.setText("");
                totalNightsText.setText("0");
                updatePayAmount("0");
            }else if(null!=selectionState.getStartDate()&&selectionState.getEndDate()!=null){//选择好了时间
                SimpleDate startDate = selectionState.getStartDate();
                SimpleDate endDate = selectionState.getEndDate();
                Calendar startCalendar = SimpleDate.toCalendar(startDate);
                Calendar endCalendar = SimpleDate.toCalendar(endDate);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                checkInDate=format.format(startCalendar.getTime());
                checkOutDate=format.format(endCalendar.getTime());
                checkInSelectedText.setText(DateUtils.formatMonthDayShort(startCalendar.getTime())+" "+roomDetail.getStartHour());
                checkOutSelectedText.setText(DateUtils.formatMonthDayShort(endCalendar.getTime())+" "+roomDetail.getEndHour());
                // The end date is passed first and the start date second. The price is not
                // computed here; onScheduleChanged computes it.
                int daysBetween = DateUtils.daysBetween(endCalendar.getTime(), startCalendar.getTime());
                totalNightsText.setText(""+daysBetween);
            }
        }
    }

    @Override
    public void onScheduleChanged(SelectionState selectionState, List<Calendar> normalScheduledDays, List<Calendar> selectedScheduledDays) {
    // Does nothing when the calendar passes no scheduled days.
    if(null!=normalScheduledDays) {
        List<String> selectedDayStrings = new ArrayList<>();
        for (Calendar calendar : normalScheduledDays) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            selectedDayStrings.add(format.format(calendar.getTime()));
        }
        List<String> totalDayStrings = new ArrayList<>();
        for (Calendar calendar : selectedScheduledDays) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            totalDayStrings.add(format.format(calendar.getTime()));
        }
        // The last scheduled day is taken to be the end date. If the end date is missing from the
        // selected list, that day is not charged. For example, scheduled [d1,d2,d3], end d3, d3
        // not selected: only d1 and d2 are summed.
        if (selectedDayStrings.size() > 1) {
            Calendar calendar = SimpleDate.toCalendar(selectionState.getEndDate());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String endTime = format.format(calendar.getTime());
            if (!totalDayStrings.contains(endTime)) {
                selectedDayStrings.remove(selectedDayStrings.size() - 1);
            }
        }
        // Adds, with BigDecimal, the price of every entry whose date is a charged day. For
        // example, 100.00 and 120.50 give "220.50". Without a price list the pay amount is left
        // unchanged.
        if (rentPriceList != null) {
            BigDecimal targetPrice = new BigDecimal(0);
            for (RentPriceEntity rentPriceEntity : rentPriceList) {
                if (selectedDayStrings.contains(rentPriceEntity.getDate())) {
                    String price = rentPriceEntity.getPrice();
                    BigDecimal tempPrice = new BigDecimal(price);
                    targetPrice = targetPrice.add(tempPrice);
                }
            }
            updatePayAmount(targetPrice.toString());
        }
    }
    }

    @Override
    public void showRoomFacilities(int formerStatus, List<FacilityEntity> facilityEntityList) {
        hideProgress();
        stopRefreshing();
        if (facilityEntityList.size() > 0) {
            facilityGridView.setVisibility(View.VISIBLE);
            facilityList = facilityEntityList;
            facilityAdapter.setFacilities(facilityList);
        } else {
            facilityGridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRentalNotice(int formerStatus, String errorCode, String errorMsg) {
        hideProgress();
        ToastUtil.showSafe(this, errorMsg);
        showLoadError();
    }

    @Override
    public void showTrack(int formerStatus, TrackBean track) {

    }

    /**
     * 出租方式选择数据
     * @param formerStatus
     */
    @Override
    public void showRentalPayType(int formerStatus, RentalPayTypeBean rentalPayTypeBean) {
        hideProgress();
        // Missing data shows the error view and returns before the reserve area's enabled state is
        // touched.
        if(rentalPayTypeBean==null||rentalPayTypeBean.getData()==null){
            stateLayout.showErrorView();
            return;
        }
        stateLayout.showContentView();
        rentalPayType=rentalPayTypeBean.getData();
        if (rentalPayType!=null) {
            // The server's current date and sign scope limit the days the calendar offers.
            calendarView.setNowDateAndSignScope(rentalPayType.getNowDate(),rentalPayType.getSignScope());
            rentPriceList = rentalPayType.getRentList();
            if(rentPriceList!=null){
                // Day prices are converted into the calendar's data form. The raw list is kept for
                // summing and for the scope check.
                convertDataList=RentPriceConverter.convertRentPrices(rentPriceList);
                calendarView.setData(convertDataList);
            }
        }
        // The reserve area is enabled only if a day within the scope is available and the
        // female-only rule does not block this user. This re-checks the rule that bindRoomDetail
        // applied earlier.
        if(hasAvailableScope()&&!isFemaleOnlyBlocked()){
            reserveAtOnceLayout.setEnabled(true);
            appointAtOnceText.setEnabled(true);
        }else{
            reserveAtOnceLayout.setEnabled(false);
            appointAtOnceText.setEnabled(false);
        }
    }

    @Override
    public void showRoomDetail(int formerStatus, RoomDetailBean.DataBean dataDTO) {
        hideProgress();
        stopRefreshing();
        if(dataDTO==null){
            stateLayout.showErrorView();
        }else{
            stateLayout.showContentView();
            roomDetail=dataDTO;
            bindRoomDetail();
        }
    }

    @Override
    public void showRoomPrepare(int formerStatus, RoomPrepareBean.DataBean rentList) {
        hideProgress();
    }
    /**
     * 是否有可选范围
     * @return
     */
    public boolean hasAvailableScope(){
        boolean avaliable=false;
        if(rentPriceList!=null){
            String signScope = rentalPayType.getSignScope();
            signScope=TextUtils.isEmpty(signScope)?"7":signScope;
            int signScopeNum= Integer.parseInt(signScope);
            for(int i=0;i<signScopeNum;i++){
                RentPriceEntity rentPriceEntity = rentPriceList.get(i);
                String state = rentPriceEntity.getState();
                if(TextUtils.equals(state,"1")){
                    avaliable=true;
                    break;
                }
            }
        }else{
            avaliable=true;
        }
        return avaliable;
    }

    /**
     * True only for a room with sex type "1" when a logged-in user with data has a sex other than
     * "1". A logged-out user is never blocked here.
     */
    private boolean isFemaleOnlyBlocked() {
        if (roomDetail == null || !TextUtils.equals(roomDetail.getSexType(), "1")) {
            return false;
        }
        UserEntity userEntity = AccountManager.getInstance().getUserEntity();
        return userEntity != null && userEntity.getData() != null
                && !TextUtils.equals(userEntity.getData().getSex(), "1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rule:
                if(null != roomDetail){
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_bundle_key_str",roomDetail.getRentType());
                    bundle.putString("extra_bundle_key_str_1",roomDetail.getApartId());
                    openActivityWithBundle(RoomRuleDescActivity.class,bundle);
                }
                break;
            case R.id.tv_subcribe_see_room://预约相看
                if (TextUtils.isEmpty(SpUtils.getSessionKey(this))) {
                    openSwipeActivity(LoginActivity.class);
                } else {
                    // For long rent, this opens the viewing schedule with the apartment id. For
                    // short rent, it offers to call the room's phone number.
                    if(TextUtils.equals("1",rentType)){
                        if(roomDetail!=null){
                            Bundle bundle=new Bundle();
                            bundle.putString("extra_bundle_key_str",roomDetail.getApartId());
                            openSwipeActivityWithBundle(OrderTableActivity.class,bundle);
                        }
                    }else if(TextUtils.equals("2",rentType)){//拨打电话
                        // Like the long-rent branch, nothing happens until roomDetail has loaded.
                        if(roomDetail!=null){
                            showCallDialogWithTitle(roomDetail.getMobile(), getResources().getString(R.string.subscribe_phone));
                        }
                    }
                }
                break;
            case R.id.tv_appoint_room_at_once://立即预定
                if (TextUtils.isEmpty(SpUtils.getSessionKey(this))) {
                    openSwipeActivity(LoginActivity.class);
                } else {
                    // The user info arrives in onSuccess, which calls openBooking with it.
                    UserInfoRequester.getInstance(this).loadUserInfo(this, null);
                }
                break;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_room_plane_menus, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_confirm:
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_serializable_bundle_key_1",roomDetail);
                openActivityWithBundle(ApartDetailActivity.class,bundle);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        String menuTitle = getResources().getString(R.string.view_apartment);
        SpannableString styledTitle = new SpannableString(menuTitle);
        styledTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tolbar_right_textcolor_01)), 0,
                menuTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledTitle.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                R.dimen.textsize_15sp)), 0, menuTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewApartMenuItem = menu.findItem(R.id.menu_confirm);
        viewApartMenuItem.setTitle(styledTitle);
        if(rentType!=null&&TextUtils.equals(rentType,"1")){//长租时，屏蔽查看公寓
            viewApartMenuItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if(rentType!=null&&TextUtils.equals(rentType,"2")){//初始化短租日历控件
            calendarView.setMode(ScheduleMode.RANGE);
            updatePayAmount("0");
            subscribeSeeRoomText.setText(R.string.service_phone);
        }
        updateRentTypeViews(rentType);
        loadRoomDetail();
    }
}
