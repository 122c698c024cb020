/*
 * Shows a map centred on a home point passed in through the intent, marks nearby places of a
 * chosen category around it, and plans bus, driving or walking routes between that home point and
 * a second point, which is the device's live location or a place picked on a suggestion screen.
 * Location fixes, suggestion events and taps write shared fields (currentLatLng, placePicked,
 * swapped, checkedTabId, checkedPoiType) that searchRoute and the navigation dialog read later.
 * initIntentData must have run before initData, because the end field, the map-load callback and
 * the nearby search all use homeAddress and hometownLatLng. Search callbacks draw markers or route
 * overlays, and onDestroy stops location, both searches and the marker thread.
 */
package com.velvetec.main.mvp.hotel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.velvetec.main.HTKApplication;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.DateUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.location.LocationHelper;
import com.velvetec.main.widget.overlay.DrivingRouteOverlay;
import com.velvetec.main.widget.overlay.TransitRouteOverlay;
import com.velvetec.main.widget.overlay.WalkingRouteOverlay;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * @desc 地图定位
 */
public class MapMainActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnGetPoiSearchResultListener {
    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationHelper locationHelper;
    /**
     * Only the first location fix may relabel the start field, and only if no place was picked
     * before it. Later fixes only move currentLatLng.
     */
    private boolean firstLocate = true;
    /**
     * This is the non-home end of a route. It is written by location fixes until a place is
     * picked from the suggestion list, and then holds that place. It stays null until one of those
     * arrives.
     */
    private LatLng currentLatLng;
    /**
     * Set to true only when a suggestion event arrives, and nothing here sets it back. From then
     * on, location fixes stop overwriting currentLatLng and the first-fix relabel is skipped.
     */
    private boolean placePicked = false;
    private RadioGroup tabLayout;
    /**
     * Travel mode, as a radio id in tabLayout. It starts as bus, searchRoute switches on it, and
     * it is passed to the external navigation call.
     */
    private int checkedTabId = R.id.check_bus_btn;
    private RoutePlanSearch routePlanSearch;
    private TransitRouteOverlay transitOverlay;
    private DrivingRouteOverlay drivingOverlay;
    private WalkingRouteOverlay walkingOverlay;
    private TextView startPlaceEdit;
    private TextView endPlaceEdit;
    /**
     * Text for the home end. It goes in the end field, or in the start field while swapped.
     */
    private String homeAddress;
    /**
     * Fixed end of every route, centre of the nearby search and target of every camera move. It is
     * built from the intent in initIntentData.
     */
    private LatLng hometownLatLng;
    private PoiSearch poiSearch;
    /**
     * Category radio id. addPoiMarker reads it to choose a marker icon. Its initial bus value
     * matches the first search for "公交站", which runs on map load.
     */
    private int checkedPoiType=R.id.check_bus;
    /**
     * When false, the start field is the editable one and routes run from currentLatLng to
     * hometownLatLng. When true, both are reversed.
     */
    private boolean swapped = false;
    private TextView timesText;
    private TextView distanceText;
    private View addressDetails;
    private View startButton;
    /**
     * The default is replaced from the intent. It is the city for transit and driving searches and
     * is handed to the suggestion screen.
     */
    private String city = "上海";
    /**
     * Created with the no-argument Handler constructor in initData, so its messages run on the
     * thread that called initData. The location callback relabels the start field through it.
     */
    class LocationHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the only one sent. It comes from the first location fix that carries a
            // non-empty city code.
            if (msg.what == 1) {
                startPlaceEdit.setText("我的位置");
            }
        }
    }
    private LocationHandler locationHandler;

    @Override
    protected void initIntentData() {
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            homeAddress = bundle.getString("extra_serializable_bundle_key_1");
        }
        String lat = bundle.getString("extra_serializable_bundle_key_2");
        String lng = bundle.getString("extra_serializable_bundle_key_3");
        city = bundle.getString("extra_bundle_key_str_3");
        hometownLatLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.map_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Toolbar toolbar = findView(R.id.toolbar);
        toolbar.setBackgroundResource(R.color.white);
        setSupportActionBar(toolbar);
        setTitle("");
        // Created before initLocation starts fixes, so the handler exists when the first fix sends
        // its message.
        locationHandler = new LocationHandler();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
            }
        });
        TextView pageTitle = findView(R.id.tv_page_title);
        pageTitle.setText("公寓位置");
        poiSearch = PoiSearch.newInstance();
        timesText = findView(R.id.times);
        distanceText = findView(R.id.distance);
        poiSearch.setOnGetPoiSearchResultListener(this);
        tabLayout = findView(R.id.tab_layout);
        startPlaceEdit = findView(R.id.start_place_edit);
        addressDetails = findView(R.id.address_details);
        addressDetails.setOnClickListener(this);
        startButton = findView(R.id.start_button);
        findView(R.id.place_view).setOnClickListener(this);
        startButton.setOnClickListener(this);
        endPlaceEdit = findView(R.id.end_place_edit);
        // The end field starts as home. The start field keeps its layout text until a fix or a
        // pick replaces it.
        endPlaceEdit.setText(homeAddress);

        // The start field becomes the tappable one that opens the suggestion screen. The end field
        // is greyed out and made unfocusable.
        enableEditing(startPlaceEdit, endPlaceEdit);
        findView(R.id.search_btn).setOnClickListener(this);
        findView(R.id.change_icon).setOnClickListener(this);

        mapView = findView(R.id.map_view);
        baiduMap = mapView.getMap();
        // Runs once the map has loaded, so the markers and the camera animation have a map to act
        // on. It searches bus stops, adds the home marker and centres on home.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                searchNearby("公交站");
                addHometownMarker();
                moveMapTo(hometownLatLng);
            }
        });
        initLocation();
        RadioGroup radioGroup = findView(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(this);
        // Changing the travel mode hides the distance and time panel and removes every route
        // overlay, so an old route doesn't stay on the map under the new mode. It does not search;
        // the search button does that with the stored mode.
        tabLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                //地图界面复原
                addressDetails.setVisibility(View.GONE);
                if (transitOverlay != null) {
                    transitOverlay.removeFromMap();
                }
                if (drivingOverlay != null) {
                    drivingOverlay.removeFromMap();
                }
                if (walkingOverlay != null) {
                    walkingOverlay.removeFromMap();
                }
                checkedTabId = checkedId;
            }
        });
        // Started last, after every view and search object is in place.
        startPoiThread();
    }

    //交换起点终点
    private void swapPlaces() {
        if (!swapped) {
            enableEditing(endPlaceEdit, startPlaceEdit);
            endPlaceEdit.setText(startPlaceEdit.getText().toString());
            startPlaceEdit.setText(homeAddress);
        } else {
            enableEditing(startPlaceEdit, endPlaceEdit);
            startPlaceEdit.setText(endPlaceEdit.getText().toString());
            endPlaceEdit.setText(homeAddress);
        }
        swapped = !swapped;
    }


    /**
     * Queue read by poiThread, first in, first out. enqueuePoi skips a PoiInfo that contains()
     * already finds in it.
     */
    public ArrayList<PoiInfo> pendingPois;
    public Thread poiThread;

    /**
     * Adds a place to the queue and wakes the marker thread so it drains the queue.
     */
    public void enqueuePoi(PoiInfo poi) {
        if (!pendingPois.contains(poi)) {
            pendingPois.add(poi);
            // notify needs the monitor of poiThread. run() waits on this, which is that same
            // Thread object, so the two meet on one monitor.
            synchronized (poiThread) {
                poiThread.notify();
            }
        }
    }

    /**
     * Set in onDestroy, which then interrupts the thread, so a waiting thread wakes and ends.
     */
    private volatile boolean stopped = false;

    /**
     * The list is created before the thread exists, so enqueuePoi and run() both find it in place.
     */
    private void startPoiThread() {
        pendingPois = new ArrayList<PoiInfo>();
        poiThread = new Thread() {

            @Override
            public void run() {
                // Each pass drains the queue, then sleeps until a notify or an interrupt. After
                // waking, it checks stopped again before the next pass.
                while (!stopped) {
                    while (pendingPois.size() > 0) {
                        // Taking index 0 keeps the order in which places were queued.
                        PoiInfo nextInfo = pendingPois.remove(0);
                        addPoiMarker(nextInfo);
                    }
                    // The interrupt from onDestroy lands here and is printed. The loop then sees
                    // stopped as true and the thread ends.
                    try {
                        synchronized (this) {
                            this.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        poiThread.start();
    }

    /**
     * Receives the place picked on the suggestion screen under tag "event_bus_refresh_address".
     * Its location becomes the non-home end, and placePicked blocks later fixes from overwriting
     * it. The name goes into whichever field swapped makes editable. A null event changes nothing.
     */
    @Subscriber(tag = "event_bus_refresh_address")
    private void refreshRedBeanBalance(PoiInfo poiInfo) {
        if (poiInfo != null) {
            currentLatLng = poiInfo.location;
            placePicked = true;
            if (swapped) {
                endPlaceEdit.setText(poiInfo.name);
            } else {
                startPlaceEdit.setText(poiInfo.name);
            }
        }
    }

    /**
     * Uses the same zIndex 5 as the place markers. It is called again after each map clear in
     * onGetPoiResult, so the home marker comes back.
     */
    private void addHometownMarker() {
        //构建Marker图标
        BitmapDescriptor bitmap = null;
        bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_hometownlocation);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().position(hometownLatLng).icon(bitmap)
                .zIndex(5).animateType(MarkerOptions.MarkerAnimateType.grow);

        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    /**
     * The icon follows checkedPoiType as it is when this runs. onCheckedChanged sets that type
     * before starting the search, so results of a new search get the new category's icon.
     */
    public void addPoiMarker(PoiInfo poi) {
        //构建Marker图标
        BitmapDescriptor bitmap = null;
        switch (checkedPoiType){
            case R.id.check_bus:
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.marker_bus);
                break;
            case R.id.check_shoping:
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.marker_shoping);
                break;
            case R.id.check_bank:
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.marker_bank);
                break;
            case R.id.check_hospital:
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.marker_hospital);
                break;
        }

        LatLng latLng = poi.location;
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().position(latLng).icon(bitmap)
                .zIndex(5).animateType(MarkerOptions.MarkerAnimateType.grow);
        //在地图上添加Marker，并显示
        Marker marker = (Marker) baiduMap.addOverlay(option);
    }

    public void moveMapTo(LatLng latLng) {
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom 15 on the given point, applied as an animation rather than a jump.
        builder.target(latLng).zoom(15);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Searches within radius 5000 of the home point, not around the device, and asks for a page of
     * at most 5 places. Results arrive in onGetPoiResult, because this activity is the PoiSearch
     * listener.
     */
    public void searchNearby(String keyword) {
        PoiNearbySearchOption option = new PoiNearbySearchOption();
        option.location(hometownLatLng);
        option.keyword(keyword);
        option.radius(5000);
        option.pageCapacity(5);
        poiSearch.searchNearby(option);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * 定位初始化
     */
    private void initLocation() {
        baiduMap.setMyLocationEnabled(true); //设置定位图层可用
        // Uses the location helper held by the application. The listener registered here is
        // removed again in onDestroy.
        locationHelper=((HTKApplication) getApplication()).mAppHelper;
        locationHelper.registerListener(locationListener);
        locationHelper.setCurrentOption(locationHelper.getDefaultOption());
        locationHelper.start(); //调用开始定位
    }

    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location == null) {
                return;
            }
            //构造定位数据
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // A picked place wins over live fixes. Before a pick, every fix moves the non-home
            // route end.
            if (!placePicked) {
                currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
            //获取当前所在的城市id
            String cityCode = location.getCityCode();
            //设置定位数据
            baiduMap.setMyLocationData(locationData);
            // firstLocate is cleared even when the city code is empty. In that case no relabel is
            // sent, and none will be sent later. The label change goes through locationHandler
            // rather than a direct setText.
            if (firstLocate && !placePicked) { //首次定位时把起点显示为我的位置
                firstLocate = false;
                if (cityCode != null && !cityCode.equals("")) {
                    locationHandler.sendEmptyMessage(1);
                }
            }

        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    /**
     * 设置起始位置和目的位置
     */
    private void enableEditing(TextView textView, TextView disabledText) {
        disabledText.setFocusable(false);
        disabledText.setFocusableInTouchMode(false);
        disabledText.setClickable(false);
        disabledText.setTextColor(getResources().getColor(R.color.input_edittext_hint_color));
        textView.setClickable(true);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_bundle_key_str", city);
                openActivityWithBundle(MapSuggestListActivity.class, bundle);
            }
        });
        textView.setTextColor(getResources().getColor(R.color.textview_normal_black_color));
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        checkedPoiType=checkedId;
        switch (checkedId) {
            case R.id.check_bus:
                searchNearby("公交站");
                break;
            case R.id.check_shoping:
                searchNearby("购物");
                break;
            case R.id.check_bank:
                searchNearby("银行");
                break;
            case R.id.check_hospital:
                searchNearby("医院");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_btn:
                searchRoute(checkedTabId);
                break;
            case R.id.start_button:
                // If no map apps are listed, a toast is shown and no dialog opens.
                String[] apps = AppUtil.getInstalledMapApps();
                if (apps.length == 0) {
                    ToastUtil.showSafe(this, "您未安装地图类应用，请前往应用市场下载");
                } else {
                    final ActionSheetDialog dialog = new ActionSheetDialog(this, apps, null);
                    dialog.titleTextSize_SP(14.5f)
                            .a(getResources().getColor(R.color.white))
                            .b(getResources().getColor(R.color.white))
                            .layoutAnimation((LayoutAnimationController) null)
                            .show();
                    dialog.setOnOperItemClickL(new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                            dialog.dismiss();
                            // The app name is read from the second child of the tapped row, so
                            // this depends on the dialog's row layout being a LinearLayout with a
                            // TextView at index 1.
                            String appName = ((TextView) ((LinearLayout) view).getChildAt(1)).getText()
                                    .toString();
                            String origin = startPlaceEdit.getText().toString();
                            String destination = endPlaceEdit.getText().toString();
                            LatLng originLatLng;
                            LatLng destinationLatLng;
                            // The same ordering as searchRoute: swapped means the route runs from
                            // home to the other point.
                            if (swapped) {
                                originLatLng = hometownLatLng;
                                destinationLatLng = currentLatLng;
                            } else {
                                originLatLng = currentLatLng;
                                destinationLatLng = hometownLatLng;
                            }
                            AppUtil.startNavigation(appName, MapMainActivity.this, origin, destination, originLatLng,
                                    destinationLatLng, checkedTabId);
                        }
                    });
                }
                break;
            case R.id.change_icon:
                swapPlaces();
                break;
        }
    }

    /**
     * 根据出行方式搜索路线
     */
    private void searchRoute(int id) {
        if (routePlanSearch == null) {
            routePlanSearch = RoutePlanSearch.newInstance();
        }
        routePlanSearch.setOnGetRoutePlanResultListener(routeListener);
        String origin = startPlaceEdit.getText().toString();
        String destination = endPlaceEdit.getText().toString();
        if (origin == null || origin.equals("") || destination == null ||
                destination.equals("")) {
            ToastUtil.showSafe(this, "请输入正确的地址信息");
        } else {
            PlanNode stNode;
            PlanNode enNode;
            if (swapped) {
                stNode = PlanNode.withLocation(hometownLatLng);
                enNode = PlanNode.withLocation(currentLatLng);
            } else {
                stNode = PlanNode.withLocation(currentLatLng);
                enNode = PlanNode.withLocation(hometownLatLng);
            }
            switch (id) {
                case R.id.check_bus_btn:
                    if (transitOverlay == null) {
                        transitOverlay = new TransitRouteOverlay(baiduMap);
                    }
                    // Transit searches need a city, so city is passed here and also to driving.
                    // Walking takes only the two nodes.
                    routePlanSearch.transitSearch(new TransitRoutePlanOption().from(stNode).city(city).to(enNode));
                    break;
                case R.id.check_drive:
                    if (drivingOverlay == null) {
                        drivingOverlay = new DrivingRouteOverlay(baiduMap);
                    }
                    routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                            .currentCity(city)
                            .from(stNode).to(enNode));
                    break;
                case R.id.check_walking:
                    if (walkingOverlay == null) {
                        walkingOverlay = new WalkingRouteOverlay(baiduMap);
                    }
                    routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
                            .from(stNode).to(enNode));
                    break;
            }
        }
    }

    /**
     * Each result handler shows a toast when there is no usable result and returns early when the
     * address is ambiguous. On success, it takes the first route line, fills the summary panel,
     * and draws the line on that mode's overlay, zoomed to fit.
     */
    OnGetRoutePlanResultListener routeListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
            if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtil.showSafe(MapMainActivity.this, "抱歉，未找到结果");
            }
            if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                return;
            }
            if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                // An empty list of walking lines is only logged, and nothing is drawn.
                if (walkingRouteResult.getRouteLines().size() > 0) {
                    WalkingRouteLine walkingRouteLine=walkingRouteResult.getRouteLines().get(0);
                    showRouteSummary(walkingRouteLine.getDistance(),walkingRouteLine.getDuration());
                    walkingOverlay.setData(walkingRouteLine);
                    walkingOverlay.addToMap(); //将路线添加到路线图层
                    walkingOverlay.zoomToSpan();
                } else {
                    Log.d("route result", "结果数<0");
                    return;
                }

            } else {
                ToastUtil.showSafe(MapMainActivity.this, "抱歉，未找到结果");
            }
        }

        @Override
        public void onGetTransitRouteResult(final TransitRouteResult transitRouteResult) {
            if (transitRouteResult == null || transitRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtil.showSafe(MapMainActivity.this, "抱歉，未找到结果");
            }
            if (transitRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                return;
            }
            if (transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                TransitRouteLine transitRouteLine=transitRouteResult.getRouteLines().get(0);
                showRouteSummary(transitRouteLine.getDistance(),transitRouteLine.getDuration());
                transitOverlay.setData(transitRouteLine);
                transitOverlay.addToMap(); //将路线添加到路线图层
                transitOverlay.zoomToSpan();
            } else {
                ToastUtil.showSafe(MapMainActivity.this, "抱歉，未找到结果");
            }
        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        @Override
        public void onGetDrivingRouteResult(final DrivingRouteResult drivingRouteResult) {
            if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtil.showSafe(MapMainActivity.this, "抱歉，未找到结果");
            }
            if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                return;
            }
            if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) { //找到线路
                DrivingRouteLine drivingRouteLine=drivingRouteResult.getRouteLines().get(0);
                showRouteSummary(drivingRouteLine.getDistance(),drivingRouteLine.getDuration());
                drivingOverlay.setData(drivingRouteLine);
                drivingOverlay.addToMap(); //将路线添加到路线图层
                drivingOverlay.zoomToSpan();
            } else {
                ToastUtil.showSafe(MapMainActivity.this, "抱歉，未找到结果");
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    };


    /**
     * Formats duration with DateUtils and distance with FormatUtils, with "距离" before the
     * distance, then shows the details panel that a mode change hides.
     */
    public void showRouteSummary(int distance,int duration){
        String timeStr= DateUtils.formatDurationChinese(Long.valueOf(duration));
        timesText.setText(timeStr);
        String distanceStr= FormatUtils.formatDistance(distance);
        distanceText.setText("距离"+distanceStr);
        addressDetails.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationHelper!= null) {
            locationHelper.unregisterListener(locationListener);
            locationHelper.stop();
        }
        if (poiSearch!=null){
            poiSearch.destroy();
        }
        if (routePlanSearch!=null){
            routePlanSearch.destroy();
        }
        // stopped is set before the interrupt, so when the woken thread returns to its loop test
        // it sees true and ends instead of waiting again.
        stopped=true;
        poiThread.interrupt();
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        if (poiResult == null || poiResult .error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            baiduMap.clear();
            ToastUtil.showSafe(this, "未找到结果");
            return;
        }
        List<PoiInfo> poiinfo=poiResult.getAllPoi();
        if (poiinfo!=null&&poiinfo.size()>0){
            baiduMap.clear();
            for (PoiInfo pi:poiinfo) {
                addPoiMarker(pi);
            }
            addHometownMarker();
            moveMapTo(hometownLatLng);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }
}
