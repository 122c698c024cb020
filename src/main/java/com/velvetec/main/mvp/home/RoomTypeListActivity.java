/*
 * Shows one room style's pictures, minimum price and features, and below them a paged list of
 * rooms of that style, with pull-to-refresh and load-more. Loading starts in onPostCreate with the
 * style request. A style response with data fills the header views and then requests room page 0.
 * The room-list callbacks fill or extend the adapter. The styleLoaded and roomListLoaded flags,
 * together with loadMode, decide in finishLoading when the refresh header stops. Reserving goes
 * from a session check to a user-info request, then a real-name check, then reserveRoom, which
 * stores the apartment, style and room in CitySelectionManager before opening a booking screen
 * chosen by rent type.
 */
package com.velvetec.main.mvp.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.landatix.lib.statelayout.StateLayout;
import com.landatix.lib.widget.ExpandableTextView;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.presenter.impl.UserInfoRequester;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.entity.TabEntity;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.account.AccountManager;
import com.velvetec.main.mvp.account.LoginActivity;
import com.velvetec.main.mvp.account.RealNameAuthActivity;
import com.velvetec.main.mvp.home.adapter.LongShortRentRoomAdapter;
import com.velvetec.main.mvp.home.bean.LongShortRentRoomResponse;
import com.velvetec.main.mvp.home.bean.RoomStyleDetailEntity;
import com.velvetec.main.mvp.home.entity.ApartEntity;
import com.velvetec.main.mvp.home.entity.PicEntity;
import com.velvetec.main.mvp.home.entity.RoomEntity;
import com.velvetec.main.mvp.home.entity.RoomStyleEntity;
import com.velvetec.main.mvp.home.fragments.presenter.LongShortRentPresenter;
import com.velvetec.main.mvp.home.fragments.presenter.impl.LongShortRentPresenterImpl;
import com.velvetec.main.mvp.home.fragments.view.LongShortRentView;
import com.velvetec.main.mvp.home.presenter.ContractPresenter;
import com.velvetec.main.mvp.home.presenter.impl.RoomStylePresenterImpl;
import com.velvetec.main.mvp.home.view.RoomStyleView;
import com.velvetec.main.mvp.home.widget.BottomLineItemDecoration;
import com.velvetec.main.mvp.home.widget.imagebannercontainer.ImageBannerContainerView;
import com.velvetec.main.mvp.hotel.ShortRentalBookActivity;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**房型列表
 */
public class RoomTypeListActivity extends BaseActivity implements View.OnClickListener,
        HttpCallback,RoomStyleView,LongShortRentView {
    Toolbar toolbar;
    TextView titleView;
    TextView orderTableView;//表单
    TextView reservationView;//预定

    TwinklingRefreshLayout refreshLayout;//上拉下拉刷新控件

    ImageBannerContainerView imageBannerContainer;
    /**
     * Pictures from the last style response, set in showPics and handed to PicDetailBrowseActivity
     * when a banner image is clicked.
     */
    private List<PicEntity> picList;
    //banner图片
    List<String> picUrls;
    /**
     * One tab per PicEntity, titled with its getMsg(), rebuilt on every showPics call.
     */
    ArrayList<CustomTabEntity> tabEntities;
    /**
     * Maps each flattened banner image index to the index of the PicEntity it came from.
     */
    LinkedHashMap<Integer,Integer> picIndexMap;
    //房型价格
    TextView minPriceView;
    //房型简介
    View introDescBoard;
    ExpandableTextView featureTextView;//房型简介内容
    //房型列表
    View roomInfoBoard;
    StateLayout stateLayout;
    RecyclerView roomListView;
    LongShortRentRoomAdapter roomAdapter;

    //房型信息
    RoomStyleEntity roomStyle;//传递过来的房型
    //公寓信息
    ApartEntity apart;
    //房型信息请求presenter
    ContractPresenter roomStylePresenter;
    //房型列表请求的presenter
    LongShortRentPresenter roomListPresenter;

    //房型详情数据实体
    RoomStyleDetailEntity styleDetail;
    //当前选择的房间
    RoomEntity selectedRoom;
    //0-下拉刷新  1-上拉加载
    private int loadMode = 0;
    //表当前页码
    private int currentPage = 0;
    //每页数量
    private int pageSize = 10;

    /**
     * Both flags must be true before a pull-to-refresh is finished, because a refresh needs the
     * style response and then the room list that follows it.
     */
    private volatile boolean styleLoaded = false;
    private volatile boolean roomListLoaded = false;

    private int[] styleTabIcons = {R.drawable.style_tab_01_icons_selector, R.drawable.style_tab_02_icons_selector};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_style_info;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * roomStyle is only non-null here if initIntentData has already run; otherwise the title stays
     * the generic style intro string until showStyleDetail sets the loaded title.
     */
    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        titleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        titleView.setText(getResources().getString(R.string.style_intro));
        if(roomStyle != null){
            titleView.setText(roomStyle.getTitle());
        }
    }

    @Override
    protected void exitPage(){
        super.exitPage();
    }

    /**
     * When the bundle is missing, apart and roomStyle stay null, and loadStyleInfo and
     * loadRoomList then send nothing.
     */
    @Override
    protected void initIntentData() {
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if(bundle != null){
            apart = (ApartEntity) bundle.getSerializable("extra_serializable_bundle_key");
            roomStyle = (RoomStyleEntity) bundle.getSerializable("extra_serializable_bundle_key_1");
        }
    }


    /**
     * Both presenters must exist before onPostCreate calls loadStyleInfo, which skips the request
     * when its presenter is null.
     */
    @Override
    protected void setListeners() {
        roomStylePresenter = new RoomStylePresenterImpl(getApplicationContext(),this);
        roomListPresenter = new LongShortRentPresenterImpl(getApplicationContext(),this);
    }

    @Override
    protected void initData(Bundle bundle) {
        orderTableView = findView(R.id.tv_order_table);
        reservationView = findView(R.id.tv_room_reservation);
        refreshLayout = findView(R.id.refresh);
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        // Over-scroll refresh is turned off, so a refresh only starts from an explicit pull; auto
        // load-more requests the next page when the bottom is reached.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new BaseFooterView(this));
        refreshLayout.setBottomHeight(0.2f);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setAutoLoadMore(true);


        //图片介绍模块
        imageBannerContainer = findView(R.id.image_banner_container);
        //房型价格
        minPriceView = findView(R.id.tv_min_price);

        //房型简介
        introDescBoard = findView(R.id.board_intro_desc);
        ((TextView)introDescBoard.findViewById(R.id.tv_board_title)).setText(R.string.style_features);
        featureTextView = findView(R.id.etv_textview);

        //房型详情
        roomInfoBoard = findView(R.id.board_room_info);
        ((TextView)roomInfoBoard.findViewById(R.id.tv_board_title)).setText(R.string.room_info);
        stateLayout = findView(R.id.sl_room_lists);
        roomListView = findView(R.id.rv_room_list);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        lm.setAutoMeasureEnabled(true);
        lm.setSmoothScrollbarEnabled(true);
        BottomLineItemDecoration itemDecoration = new BottomLineItemDecoration(this);
        roomListView.addItemDecoration(itemDecoration);
        roomListView.setLayoutManager(lm);
        // Nested scrolling is disabled, so the list does not take scroll events for itself and its
        // parent does the scrolling.
        roomListView.setHasFixedSize(true);
        roomListView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh reloads only the style; the room list is reloaded from showStyleDetail
                // once the style arrives.
                loadMode = 0;
                reloadStyleInfo();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The page number is raised before the request; onResultError and onRequestFailed
                // lower it again, so after a failed page 2 the next load-more asks for page 2
                // again.
                stateLayout.showContentView();
                loadMode = 1;
                currentPage = currentPage + 1;
                loadRoomList(currentPage,pageSize);
            }
        });
        imageBannerContainer.setOnClickImgBannerListener(new ImageBannerContainerView.OnClickImgBannerListener() {
            @Override
            public void onImageClick(View view, int position) {
                // Nothing opens until a style response has supplied pictures; the clicked banner
                // position is passed as the starting index.
                if(picList != null && picList.size() != 0){
                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_bundle_key_str",position);
                    bundle.putParcelableArrayList("extra_bundle_key_parcelable_arraylist", (ArrayList) picList);
                    openSwipeActivityWithBundle(PicDetailBrowseActivity.class,bundle);
                }
            }
        });
        //动画
        final Animation rotateAnim180 = AnimationUtils.loadAnimation(this, R.anim.rotate_degree_180_anim);
        final Animation rotateAnim360 = AnimationUtils.loadAnimation(this, R.anim.rotate_degree_360_anim);
        // fillAfter keeps the arrow in its rotated state after the 180-degree animation ends, and
        // the 360-degree animation brings it back.
        rotateAnim180.setFillAfter(true);
        //监听事件
        featureTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                // Walks the expandable view's children by position (child 1, then its child 1
                // holding a label at 0 and an arrow at 1) to swap the label and rotate the arrow;
                // this depends on that widget's child layout.
                LinearLayout descLayout = (LinearLayout) featureTextView.getChildAt(1);
                if(descLayout != null){
                    LinearLayout expandBtn = (LinearLayout) descLayout.getChildAt(1);
                    if(expandBtn != null){
                        TextView textView1 = (TextView) expandBtn.getChildAt(0);
                        ImageView imgView = (ImageView) expandBtn.getChildAt(1);
                        if(imgView != null){
                            if(isExpanded){
                                textView1.setText(getResources().getString(R.string.collapse));
                                imgView.startAnimation(rotateAnim180);
                            }else{
                                textView1.setText(getResources().getString(R.string.expand));
                                imgView.startAnimation(rotateAnim360);
                            }
                        }
                    }
                }
            }
        });

        roomAdapter = new LongShortRentRoomAdapter(this,0);
        roomAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()){
                    case R.id.tv_reserve:
                        // The session check is repeated here so that a row's reserve button sends
                        // a logged-out user to login without changing selectedRoom.
                        if(TextUtils.isEmpty(SpUtils.getSessionKey(RoomTypeListActivity.this))){
                            openActivity(LoginActivity.class);
                        }else{
                            if(roomAdapter == null || roomAdapter.getItemCount() == 0){
                                return;
                            }
                            // The tapped room is remembered so that reserveRoom can put it in the
                            // bundle and choose the booking screen by its rent type.
                            selectedRoom = (RoomEntity) roomAdapter.getEntity(position);
                            startLoginFlow();
                        }
                        break;
                }
            }
        });

        roomAdapter.setClickListener(new LongShortRentRoomAdapter.OnRoomClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Tapping the row itself, rather than its reserve button, opens the room detail
                // page.
                RoomEntity roomEntity = (RoomEntity) roomAdapter.getEntity(position);
                openRoomDetail(roomEntity);
            }
        });
        roomListView.setAdapter(roomAdapter);
        orderTableView.setOnClickListener(this);
        reservationView.setOnClickListener(this);
    }

    /**
     * The first style request is sent here, after the views, adapter and presenters have been set
     * up.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loadStyleInfo();
    }

    /**
     * 加载房型信息
     */
    private void reloadStyleInfo(){
        loadStyleInfo();
    }

    //加载房型
    private void loadStyleInfo(){
        // apartId and styleId from the style passed in the intent are sent in the header map that
        // ApiConstants builds.
        if(roomStylePresenter != null && roomStyle != null){
            Map<String,String> headers = ApiConstants.buildBaseHeaders(this);
            headers.put("apartId",roomStyle.getApartId());
            headers.put("styleId",roomStyle.getStyleId());
            roomStylePresenter.loadContract(headers);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_order_table:
                // Opening the order table requires a session; without one the login screen opens
                // instead.
                if(TextUtils.isEmpty(SpUtils.getSessionKey(this))){
                    openSwipeActivity(LoginActivity.class);
                }else{
                    Bundle bundle = new Bundle();
                    if(roomStyle != null){
                        // Both ids use the same key, so when apart and roomStyle are both present,
                        // apart's id replaces the style's.
                        bundle.putString("extra_bundle_key_str",roomStyle.getApartId());
                    }
                    if(apart != null){
                        bundle.putString("extra_bundle_key_str",apart.getApartId());
                    }
                    openSwipeActivityWithBundle(OrderTableActivity.class,bundle);
                }
                break;
            case R.id.tv_room_reservation:
                //预定
                selectedRoom = null;
                CitySelectionManager.getInstance().setRoom((RoomEntity) null);
                startLoginFlow();
                break;
        }
    }

    /**
     * With a session, user info is fetched with this activity as the callback; onSuccess handles
     * code 706 and continues to checkLoginAndAuth.
     */
    private void startLoginFlow(){
        if(TextUtils.isEmpty(SpUtils.getSessionKey(this))){
            openActivity(LoginActivity.class);
        }else{
            UserInfoRequester.getInstance(this).loadUserInfo(this,null);
        }
    }

    /**
     * Stops the banner while the page is hidden; onResume restarts it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(imageBannerContainer != null){
            imageBannerContainer.stopAutoPlay();
        }
        if(styleDetail != null){
            // Copies the loaded title back into the style object that was passed in the intent.
            roomStyle.setTitle(styleDetail.getData().getTitle());
        }
    }

    /**
     * Cancels pending requests and nulls both presenters, so later loadStyleInfo or loadRoomList
     * calls send nothing.
     */
    @Override
    protected void releaseResources() {
        if(roomStylePresenter != null){
            roomStylePresenter.cancelContract();
            roomStylePresenter = null;
        }
        if(roomListPresenter != null){
            roomListPresenter.cancel();
            roomListPresenter.onDestroy();
            roomListPresenter = null;
        }
        if(imageBannerContainer != null){
            imageBannerContainer.stopAutoPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared UserInfoRequester that startLoginFlow used.
        UserInfoRequester.getInstance(this).release();
    }

    @Override
    public void onRequestStart(int actionCode) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_style_info_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_vr).setTitle("vr 看房");
        // The VR item is given a title and kept hidden.
        menu.findItem(R.id.menu_vr).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_main_search:
                openSwipeActivity(RoomSearchActivity.class);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(imageBannerContainer != null){
            imageBannerContainer.startAutoPlay();
        }
        // Clears the style and room selected in CitySelectionManager each time the page returns;
        // reserveRoom and openRoomDetail set them again just before leaving.
        CitySelectionManager.getInstance().setRoomStyle((RoomStyleEntity)null);
        CitySelectionManager.getInstance().setRoom((RoomEntity)null);
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        switch (what){
            case 706:
                // The response object is serialized to JSON and parsed back to get a typed user
                // bean.
                UserEntity.DataBean dataBean = JSON.parseObject(JSONObject.toJSONString(data),UserEntity.DataBean.class);
                hideProgress();
                checkLoginAndAuth(dataBean);
                break;
        }
    }

    @Override
    public void onStart(int what) {
        // Any user-info request shows style-2 loading; onFailure and onFinish hide it.
        showLoadingWithStyle(2);
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        hideProgress();
        ToastUtil.showSafe(this,msg);
    }

    @Override
    public void onFinish(int what) {
        hideProgress();
    }

    /**
     * 检查登录状态和实名认证状态
     * @param dataBean
     */
    private void checkLoginAndAuth(UserEntity.DataBean dataBean){
        if(dataBean == null){
            ToastUtil.showShort(this,R.string.no_login);
            openActivityWithBundle(LoginActivity.class,null);
        }else{
            Bundle bundle = new Bundle();
            boolean idCardAuth = AccountManager.isNameAuthed(dataBean);
            if(!idCardAuth){
                openActivityWithBundle(RealNameAuthActivity.class,bundle);
            }else{
                reserveRoom();
            }
        }
    }

    //预定房间
    private void reserveRoom(){
        // Stores the apartment and style for the booking screens and clears any second room.
        CitySelectionManager.getInstance().setApart(apart);
        CitySelectionManager.getInstance().setRoomStyle(roomStyle);
        CitySelectionManager.getInstance().setSecondRoom((RoomEntity) null);
        if(CitySelectionManager.getInstance().getSecondRoom() != null && styleDetail != null){
            CitySelectionManager.getInstance().getSecondRoom().setStyleTitle(styleDetail.getData().getTitle());
        }
        if(CitySelectionManager.getInstance().getSecondRoomStyle() != null && styleDetail != null){
            CitySelectionManager.getInstance().getSecondRoomStyle().setTitle(styleDetail.getData().getTitle());
        }
        Bundle bundle = new Bundle();
        // The bundle carries selectedRoom even when it is null, which happens when the bottom
        // reserve button was used.
        bundle.putSerializable("extra_serializable_bundle_key",selectedRoom);
        if(selectedRoom != null){
            CitySelectionManager.getInstance().setRoom(selectedRoom);
            // An empty rent type or "1" opens the long-term RoomReserveActivity, "2" opens
            // ShortRentalBookActivity, and any other value opens nothing.
            if(TextUtils.isEmpty(selectedRoom.getRentType())){
                //默认为长租
                openSwipeActivityWithBundle(RoomReserveActivity.class,bundle);
            }else{
                switch (selectedRoom.getRentType()){
                    case "1"://长租
                        openSwipeActivityWithBundle(RoomReserveActivity.class,bundle);
                        break;
                    case "2"://短租
                        openActivityWithBundle(ShortRentalBookActivity.class,bundle);
                        break;
                }
            }
        }else{
            openActivityWithBundle(RoomReserveActivity.class,bundle);
        }
    }

    //显示房型详情
    private void showStyleDetail(RoomStyleDetailEntity styleInfoEntity){
        // Responses that arrive after the activity has started finishing are dropped.
        if(!isFinishing()){
            if(styleInfoEntity == null || styleInfoEntity.getData() == null){
                // Without style data only the banner is hidden; the price and feature views keep
                // whatever they showed before, and no room list is requested.
                imageBannerContainer.setVisibility(View.GONE);
            }else{
                styleDetail = styleInfoEntity;
                titleView.setText(styleInfoEntity.getData().getTitle());
                //显示图片介绍
                showPics(styleInfoEntity.getData().getPicList());
                String str = String.format(getResources().getString(R.string.room_min_rent_month),FormatUtils.formatThousands(styleInfoEntity.getData().getMinPrice()));
                SpannableString spannableString = new SpannableString(str);
                // The smaller size runs from the second character to three characters before the
                // end; for a 10-character string that is indices 1 to 6, since the end index 7 is
                // exclusive.
                spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_10sp)),
                        1,str.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if(minPriceView.getVisibility() != View.VISIBLE){
                    minPriceView.setVisibility(View.VISIBLE);
                }
                minPriceView.setText(spannableString);
                featureTextView.setText(styleInfoEntity.getData().getFeature());

                //显示房型列表
                loadMode = 0;
                currentPage = 0;
                loadRoomList(currentPage,pageSize);
            }
        }
    }

    private void openRoomDetail(RoomEntity room){
        if(room != null){
            // The style and room are stored globally before RoomInfoDetailActivity opens; a null
            // room opens nothing.
            CitySelectionManager.getInstance().setRoomStyle(roomStyle);
            CitySelectionManager.getInstance().setRoom(room);
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_serializable_bundle_key",room);
            openActivityWithBundle(RoomInfoDetailActivity.class,bundle);
        }
    }

    /**
     * Finishes this page when an event is posted with this tag, whatever the event code.
     */
    @Subscriber(tag = "event_bus_tag_finish_self_room_type_list")
    private void finishSelf(int eventCode){
        finish();
    }

    private void showPics(List<PicEntity> picList){
        // An empty or null list hides the banner and leaves picList, picUrls and picIndexMap as
        // they were.
        if(picList == null || picList.size() == 0){
            imageBannerContainer.setVisibility(View.GONE);
        }else{
            imageBannerContainer.setVisibility(View.VISIBLE);
            this.picList = picList;
            picIndexMap = new LinkedHashMap<>();
            // Starting at -1 makes the first URL index 0. With entity A holding 2 URLs and entity
            // B holding 3, the map is {0:0, 1:0, 2:1, 3:1, 4:1}, picUrls has 5 entries and there
            // are 2 tabs.
            int oFfset = -1;
            int size = picList.size();
            for(int i = 0;i < size;i++){
                PicEntity picEntity = picList.get(i);
                List<String> picUrlList = picEntity.getPicUrls();
                // An entity with null URLs adds no images but still gets a tab in buildTabs.
                if(picUrlList != null){
                    for(String url : picUrlList){
                        oFfset = oFfset + 1;
                        picIndexMap.put(oFfset,i);
                    }
                }
            }

            picUrls = new ArrayList<>();
            for(PicEntity entity : picList){
                List<String> picUrlList = entity.getPicUrls();
                if(picUrlList != null){
                    picUrls.addAll(picUrlList);
                }
            }
            tabEntities = buildTabs(picList);
            imageBannerContainer.setImageBannerData(picUrls,tabEntities,picIndexMap);
        }
    }

    /**
     * 构造房型介绍的Tab
     * @param picList
     * @return
     */
    private ArrayList<CustomTabEntity> buildTabs(List<PicEntity> picList){
        tabEntities = new ArrayList<>();
        for(PicEntity picEntity : picList){
            tabEntities.add(new TabEntity(picEntity.getMsg()));
        }
        return tabEntities;
    }


    /**
     * 房型信息获取成功
     */
    @Override
    public void showRoomStyleDetail(int actionCode, RoomStyleDetailEntity roomStyleDetailEntity) {
        // The reserve button is enabled again whether or not the response carries data.
        reservationView.setEnabled(true);
        styleLoaded = true;
        // Without data showStyleDetail will not request rooms, so the room list is marked loaded
        // to let finishLoading end the refresh.
        if(roomStyleDetailEntity == null || roomStyleDetailEntity.getData() == null){
            roomListLoaded = true;
        }
        finishLoading();
        showStyleDetail(roomStyleDetailEntity);
    }

    @Override
    public void showRoomStyleMessage(int actionCode, String errorMsg) {
        hideProgress();
        styleLoaded = true;
        roomListLoaded = true;
        finishLoading();
    }

    @Override
    public void showRoomStyleNotice(int actionCode, String errorNo, String noticeMsg) {
        hideProgress();
        styleLoaded = true;
        roomListLoaded = true;
        finishLoading();
        ToastUtil.showSafe(this,noticeMsg);
    }

    @Override
    public void onRoomStyleRequestStarted(int actionCode) {
        // Reserving stays disabled and styleLoaded is reset until a style callback arrives.
        reservationView.setEnabled(false);
        styleLoaded = false;
        showLoadingWithStyle(2);
    }

    @Override
    public void onRoomStyleRequestFinished(int actionCode) {
        hideProgress();
        styleLoaded = true;
        finishLoading();
    }

    //加载房型列表
    private void loadRoomList(int currentPage,int pageSize){
        if(roomStyle != null && roomListPresenter != null){
            Map<String,String> headers = ApiConstants.buildBaseHeaders(this);
            headers.put("apartId",roomStyle.getApartId());
            headers.put("styleId",roomStyle.getStyleId());
            headers.put("rentType","1");
            headers.put("currentPage",String.valueOf(currentPage));
            headers.put("pageSize",String.valueOf(pageSize));
            roomListPresenter.loadRooms(headers);
        }
    }

    @Override
    public void onRoomListLoaded(int actionCode, LongShortRentRoomResponse roomList) {
        roomListLoaded = true;
        finishLoading();
        // A missing response body shows the empty view, which also turns off auto load-more.
        if(roomList == null || roomList.getData() == null){
            showEmptyRooms();
        }else{
            List<RoomEntity> list = roomList.getData().getRoomList();
            // Mode 0 replaces the adapter contents and turns auto load-more back on. Mode 1
            // appends the page.
            if(loadMode == 0){
                //下拉刷新
                if(list == null || list.isEmpty()){
                    showEmptyRooms();
                }else{
                    stateLayout.showContentView();
                    refreshLayout.setAutoLoadMore(true);
                    roomAdapter.setEntities(list);
                }
            }else if(loadMode == 1){
                //加载更多
                if(roomAdapter == null || roomAdapter.getItemCount() <= 0){
                    if(list == null || list.isEmpty()){
                        showEmptyRooms();
                    }else{
                        stateLayout.showContentView();
                        roomAdapter.addEntities(list);
                    }
                }else{
                    stateLayout.showContentView();
                    if(list != null && list.size() > 0){
                        roomAdapter.addEntities(list);
                    }
                }
            }
        }
    }

    @Override
    public void onResultError(int actionCode, String errorNo, String strMsg) {
        // A business error shows the error view, rolls back the page raised by load-more and shows
        // the server message.
        stateLayout.showErrorView();
        if(loadMode == 1){
            currentPage = currentPage - 1;
        }
        roomListLoaded = true;
        finishLoading();
        ToastUtil.showSafe(this,strMsg);
    }

    @Override
    public void onRequestFailed(int actionCode, int errorType, String errorMsg) {
        // A request failure does the same as onResultError but shows no toast.
        stateLayout.showErrorView();
        if(loadMode == 1){
            currentPage = currentPage - 1;
        }
        roomListLoaded = true;
        finishLoading();
    }

    private void showEmptyRooms(){
        stateLayout.showEmptyView(R.string.tip_room_empty,R.drawable.ic_state_empty);
        // Auto load-more is turned off whenever the empty view is shown. A refresh that returns
        // rooms turns it back on.
        refreshLayout.setAutoLoadMore(false);
    }

    private void finishLoading(){
        if(refreshLayout != null){
            // A refresh ends only when both the style and the room list have reported, for example
            // a style success followed by the room page. A load-more ends on its single room-list
            // response.
            switch (loadMode){
                case 0:
                    if(styleLoaded && roomListLoaded){
                        refreshLayout.finishRefreshing();
                    }
                    break;
                case 1:
                    refreshLayout.finishLoadmore();
                    break;
            }
        }
    }
}
