/*
 * Shows a sports-and-fitness service page for one venue: a banner, a venue card, a note, a cover
 * image, and a list of selectable items with a total and a booking button at the bottom. Loading
 * is driven by location. onStart registers a location listener, the first fix starts a
 * pull-to-refresh, and the refresh calls setListeners, which requests the banners and, once a
 * location exists, the venue details. Network results come back through the HttpCallback methods,
 * where onSuccess switches on the request code to fill the views or move the booking flow forward.
 * Booking goes through a login check, user info, a real-name check, order preparation and then the
 * order page. Throughout, selectedCount, fed by the item adapter, gates the pay button and the
 * popup that lists the chosen item.
 */
package com.velvetec.main.mvp.excluservice.sportsfit;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.landatix.lib.statelayout.StateLayout;
import com.landatix.lib.widget.ExpandableTextView;
import com.velvetec.main.HTKApplication;
import com.velvetec.main.R;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.location.LocationHelper;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.common.banner.BannerViewHolder;
import com.velvetec.main.common.presenter.impl.UserInfoRequester;
import com.velvetec.main.widget.CommonAlertDialog.CancelClickListener;
import com.velvetec.main.widget.CommonAlertDialog.CommonAlertDialogBuilder;
import com.velvetec.main.widget.CommonAlertDialog.ConfirmClickListener;
import com.velvetec.main.mvp.account.LoginActivity;
import com.velvetec.main.mvp.account.RealNameAuthActivity;
import com.velvetec.main.mvp.account.AccountManager;
import com.velvetec.main.mvp.excluservice.redbean.OrderPayRequest;
import com.velvetec.main.mvp.excluservice.redbean.ServiceListRequest;
import com.velvetec.main.mvp.excluservice.redbean.SportDetailRequest;
import com.velvetec.main.mvp.excluservice.bean.ApartListResponseBean;
import com.velvetec.main.mvp.excluservice.bean.BannerResponseBean;
import com.velvetec.main.mvp.excluservice.bean.PrepareOrderBean;
import com.velvetec.main.mvp.excluservice.bean.ReportRepairItem;
import com.velvetec.main.mvp.excluservice.bean.SportFitDetailResponseBean;
import com.velvetec.main.mvp.excluservice.clean.adapter.SelectCleanServiceItemsAdapter;
import com.velvetec.main.mvp.excluservice.orders.PlaceLeisureOrderActivity;
import com.velvetec.main.mvp.excluservice.sportsfit.adapter.SportFitMainAdapter;
import com.velvetec.main.mvp.home.entity.BannerListBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * Description :运动健身 首页
 */

public class SportFitMainActivity extends BaseActivity implements View.OnClickListener, HttpCallback {
    StateLayout stateLayout;
    TwinklingRefreshLayout refreshLayout;
    FrameLayout bottomActionsLayout;
    ConvenientBanner banner;
    RoundedImageView apartImage;
    TextView apartNameView;
    TextView apartAddressView;
    TextView moreApartView;
    TextView distanceView;
    ImageView callView;
    ExpandableTextView noteTextView;
    TextView itemsTitleView;
    TextView totalAmountView;
    TextView payButton;
    RecyclerView recyclerView;
    ImageView arrowImage;
    FrameLayout bannerBottomLayout;
    /**
     * Item adapter with a single selected position; its selected price and selected item drive
     * selectedCount, the popup list and the order parameters.
     */
    SportFitMainAdapter adapter;
    /**
     * Both ids come from the launching intent and are sent with every detail request; apartId is
     * replaced when an update_apart_details event arrives.
     */
    private String cityId;
    private String apartId;
    /**
     * Holds the last parsed detail response. It stays null until the detail branch of onSuccess
     * parses one, so the call button does nothing before then.
     */
    private SportFitDetailResponseBean sportFitDetail;
    /**
     * Holds the adapter's selected price, not a count of items. Zero means nothing is chosen,
     * which disables the pay button, hides the arrow and blocks both the popup and submitOrder.
     */
    private int selectedCount = 0;
    private LocationHelper locationService;
    /**
     * Latest fix from the location listener; setListeners skips the detail request while this is
     * null.
     */
    private BDLocation location;
    /**
     * Set on the first fix only and never cleared. Later fixes, even after an onStop and onStart
     * cycle, update location without starting another refresh.
     */
    private boolean hasLocated = false;
    /**
     * Built lazily by showItemsPopup on the first toggle and reused afterwards.
     */
    private PopupWindow itemsPopup;
    private SelectCleanServiceItemsAdapter itemsAdapter;
    private View itemsView;
    private String title;
    ImageView coverImage;

    @Override protected boolean isFullScreen() {
        return false;
    }

    /**
     * Called as each request starts, so every request shows the loading style before its result
     * arrives.
     */
    @Override public void onStart(int what) {
        showLoadingWithStyle(2);
    }

    /**
     * A failed request must still stop the loading indicator and the pull-to-refresh header, or
     * the header would keep spinning.
     */
    @Override public void onFailure(int what, String code, String msg) {
        hideProgress();
        refreshLayout.finishRefreshing();
    }

    @Override protected int getLayoutId() {
        return R.layout.layout_landatix_serve_common_index_page;
    }

    /**
     * Relies on initData having already assigned moreApartView, callView, payButton, recyclerView
     * and adapter; these fields are set only there, so they would be null otherwise.
     */
    @Override protected void initViews(Bundle savedInstanceState) {
        moreApartView.setOnClickListener(this);
        callView.setOnClickListener(this);
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override public void loginClick(View view) {

            }

            // Retrying from the error state shows the content again and reruns the load through
            // the refresh header rather than calling setListeners directly.
            @Override public void refreshClick(View view) {
                stateLayout.showContentView();
                if (refreshLayout != null) {
                    refreshLayout.startRefresh();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            // Every pull-to-refresh, including the one started by the first location fix, reloads
            // the banner and details through setListeners.
            @Override public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                stateLayout.showContentView();
                setListeners();
            }

        });
        payButton.setOnClickListener(this);
        adapter.setOnItemClickListener(new SportFitMainAdapter.OnItemClickListener() {
            // Selecting an item replaces the adapter's single selection. The selected price then
            // becomes selectedCount, and updateTotal redraws the total and the pay button.
            @Override public void onItemClick(View view, int itemPosition, int itemType) {
                adapter.setSelectedPosition(itemPosition);
                selectedCount = adapter.getSelectedPrice();
                updateTotal();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Mirrors onFailure, so the progress and refresh header are cleared whichever way a request
     * ends.
     */
    @Override public void onFinish(int what) {
        hideProgress();
        refreshLayout.finishRefreshing();
    }

    @Override protected void initTitleBar() {
        Toolbar toolbar = findView(R.id.title_bar);
        // The toolbar's own title is emptied and hidden; the visible page title is written into
        // tv_page_title instead.
        setTitle("");
        TextView titleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // A null title means no intent bundle was passed. A bundle without the title key yields an
        // empty string, which is shown as an empty title rather than the default sport_fitness
        // text.
        if (title == null) {
            titleView.setText(R.string.sport_fitness);
        } else {
            titleView.setText(title);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                exitPage();
            }
        });
    }

    /**
     * Finds and configures every view and creates the item adapter. Load-more is switched off, so
     * only the header refresh ever triggers loading.
     */
    @Override protected void initData(Bundle savedInstanceState) {
        stateLayout = findView(R.id.statelayout);
        refreshLayout = findView(R.id.refresh);
        bottomActionsLayout = findView(R.id.fl_bottom_actions);
        final ProgressLayout header = new ProgressLayout(this);
        header.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19,
                R.color.btn_red);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderView(header);
        refreshLayout.setBottomView(new BaseFooterView(this));
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setAutoLoadMore(false);
        itemsView = findView(R.id.items_view);
        banner = findView(R.id.banner_top);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        //得到控件的宽高比
        int width = ScreenUtils.getScreenWidth(this);
        // Keeps a 375:160 width-to-height ratio. A screen 1080 pixels wide gives 1080 * 160 / 375
        // = 460 after integer division.
        int height = width * 160 / 375;
        params.width = width;
        params.height = height;
        params.setMargins(0, 0, 0, 0);
        banner.setLayoutParams(params);
        banner.setPageIndicator(new int[] { R.drawable.banner_dot_normal, R.drawable.banner_dot_fouces });
        banner.a(false);

        //banner下方子View item
        final View bannerView = LayoutInflater.from(this)
                .inflate(R.layout.layout_topbanner_inner_item, null);
        // The venue card is inflated separately and added under the banner, so its views are
        // looked up from bannerView rather than from the activity.
        bannerBottomLayout = (FrameLayout) findViewById(R.id.fl_banner_bottom_view_layout);
        bannerBottomLayout.addView(bannerView);
        apartImage = (RoundedImageView) bannerView.findViewById(R.id.riv_apart_img);
        apartNameView = (TextView) bannerView.findViewById(R.id.tv_apart_name);
        apartAddressView = (TextView) bannerView.findViewById(R.id.tv_apart_address);
        moreApartView = (TextView) bannerView.findViewById(R.id.tv_more_apart);
        distanceView = (TextView) bannerView.findViewById(R.id.tv_distance);
        moreApartView = (TextView) bannerView.findViewById(R.id.tv_more_apart);
        callView = (ImageView) bannerView.findViewById(R.id.iv_call);
        noteTextView = findView(R.id.etv_textview);
        final Animation animationUp =
                AnimationUtils.loadAnimation(SportFitMainActivity.this, R.anim.rotate_degree_180_anim);
        final Animation animationDown =
                AnimationUtils.loadAnimation(SportFitMainActivity.this, R.anim.rotate_degree_360_anim);
        animationUp.setFillAfter(true);
        noteTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                // Walks the ExpandableTextView's children by index: child 1 holds a row whose
                // children are the hint text and the arrow. If any level is missing, the method
                // returns early and nothing changes.
                LinearLayout layout = (LinearLayout) noteTextView.getChildAt(1);
                if (layout == null) return;
                LinearLayout layout2 = (LinearLayout) layout.getChildAt(1);
                if (layout2 == null) return;
                TextView hintView = (TextView) layout2.getChildAt(0);
                ImageView arrow = (ImageView) layout2.getChildAt(1);
                if (arrow == null) return;
                // The expanded state shows the collapse hint and plays animationUp; the collapsed
                // state shows the expand hint and plays animationDown on the same arrow.
                if (isExpanded) {
                    hintView.setText(getResources().getString(R.string.collapse));
                    arrow.startAnimation(animationUp);
                } else {
                    hintView.setText(getResources().getString(R.string.expand));
                    arrow.startAnimation(animationDown);
                }
            }
        });
        itemsTitleView = findView(R.id.tv_items_title);
        itemsTitleView.setText(getResources().getString(R.string.buy_items_intro));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView = findView(R.id.rv_list);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new SportFitMainAdapter();
        final View expandCollapseView =
                LayoutInflater.from(getApplicationContext()).inflate(R.layout.comm_expand_collapse_layout, recyclerView, false);
        adapter.setExpandView(expandCollapseView);
        arrowImage = findView(R.id.ic_arrow_show_order_detail);
        totalAmountView = findView(R.id.tv_room_reserve_total_amount);
        payButton = findView(R.id.tv_room_reserve_to_pay);
        // The pay button starts disabled because nothing is selected yet; updateTotal later
        // re-evaluates it from selectedCount.
        setPayButtonEnabled(false);
        payButton.setText(R.string.predetermine);
        findView(R.id.ll_show_info).setOnClickListener(this);
        coverImage = findView(R.id.iv_01);
    }

    /**
     * Serves as the page's load routine and is called from refresh, the refresh_data event and
     * venue changes. The banner request always runs for cityId, while the detail request waits for
     * a location because it sends latitude and longitude as strings.
     */
    @Override protected void setListeners() {
        ServiceListRequest.getInstance(this).loadServiceBanner(this, cityId);
        if (location != null) {
            SportDetailRequest.getInstance(this)
                    .loadSportDetails(this, cityId, apartId, String.valueOf(location.getLatitude()),
                            String.valueOf(location.getLongitude()));
        }
    }

    @Override protected void initIntentData() {
        Intent intent = getIntent();
        // All extras live in one nested bundle; without it, cityId, apartId and title stay null.
        Bundle bundle = intent.getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            cityId = bundle.getString("extra_bundle_key_str", "");
            apartId = bundle.getString("extra_bundle_key_str_1", "");
            title = bundle.getString("extra_bundle_key_str_2", "");
        }
    }

    /**
     * Cancels pending banner and detail requests so their callbacks do not arrive after the page
     * is released.
     */
    @Override protected void releaseResources() {
        ServiceListRequest.getInstance(this).cancelAll();
        SportDetailRequest.getInstance(this).cancelAll();
    }

    @Override public boolean isSupportSwipeBack() {
        return true;
    }

    @Override public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            // Opens the venue list, passing only the current cityId.
            case R.id.tv_more_apart:
                bundle = new Bundle();
                bundle.putString("extra_bundle_key_str", cityId);
                openActivityWithBundle(SelectApartListActivity.class, bundle);
                break;
            case R.id.iv_call:
                if (sportFitDetail != null) {
                    // Does nothing until details have loaded, because the phone number comes from
                    // sportFitDetail.
                    AppUtil.dialPhone(this, sportFitDetail.getApart().getMobile());
                }
                break;
            // Without a session key the user is sent to login. Otherwise user info is requested,
            // and a user parsed in the 706 branch of onSuccess continues to checkRealName.
            case R.id.tv_room_reserve_to_pay:
                if (TextUtils.isEmpty(SpUtils.getSessionKey(this))) {
                    openSwipeActivity(LoginActivity.class);
                } else {
                    UserInfoRequester.getInstance(this).loadUserInfo(this, null);
                }
                break;
            // The detail popup opens only when something is selected; a selectedCount of zero
            // shows a toast instead.
            case R.id.ll_show_info:
                if ((selectedCount == 0)) {
                    ToastUtil.showSafe(this, "未预订项目哦");
                } else {
                    toggleItemsPopup();
                }
                break;
        }
    }

    /**
     * Handles the refresh_data event. It clears the selection and the total before reloading, so a
     * previous selection is not kept against a freshly loaded item list.
     */
    @Subscriber(tag = "refresh_data") public void resetData(String index) {
        if (adapter != null) {
            adapter.clearSelection();
        }
        selectedCount = 0;
        updateTotal();
        setListeners();
    }

    /**
     * Dispatches on the request code. Each branch converts data to JSON text with
     * JSONObject.toJSONString and parses it back into the target bean class.
     */
    @Override public void onSuccess(int what, Object data, String msg) {
        hideProgress();
        switch (what) {
            // Banner result: a null response or a null list leaves the current banner pages
            // unchanged.
            case 4:
                BannerResponseBean bannerResponse =
                        JSON.parseObject(JSONObject.toJSONString(data), BannerResponseBean.class);
                if (bannerResponse == null) {
                    break;
                }
                List<BannerListBean> bannerList = bannerResponse.getBannerList();
                if (bannerList != null) {
                    setBannerData(bannerList);
                }
                break;
            case 200:
                // Skips all view updates when the activity is finishing, since the response can
                // arrive after the user has left the page.
                if (!isFinishing()) {
                    sportFitDetail =
                            JSON.parseObject(JSONObject.toJSONString(data), SportFitDetailResponseBean.class);
                    if (sportFitDetail != null) {
                        List<ReportRepairItem> list = sportFitDetail.getItemList();
                        // An empty or missing item list hides both the item section and the bottom
                        // booking bar; otherwise the adapter receives the items and both are
                        // shown.
                        if (list != null && list.size() != 0) {
                            itemsView.setVisibility(View.VISIBLE);
                            bottomActionsLayout.setVisibility(View.VISIBLE);
                            adapter.setItems(sportFitDetail.getItemList());
                        } else {
                            itemsView.setVisibility(View.GONE);
                            bottomActionsLayout.setVisibility(View.GONE);
                        }
                        noteTextView.setText(sportFitDetail.getNote());
                        Glide.with(this)
                                .load(sportFitDetail.getCoverUrl())
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        // The cover keeps full width and takes the height
                                        // AppUtil.calcScaledHeight computes from the loaded
                                        // bitmap. That is why the layout params can only be set
                                        // once the bitmap is ready.
                                        coverImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AppUtil.calcScaledHeight(SportFitMainActivity.this, resource)));
                                        coverImage.setImageBitmap(resource);
                                    }
                                });
                        SportFitDetailResponseBean.ApartDetails apart = sportFitDetail.getApart();
                        apartNameView.setText(apart.getApartName());
                        apartAddressView.setText(apart.getAddress());
                        // The distance is turned into a string by concatenation and inserted into
                        // the distance_in format resource; the distance view is then made visible.
                        String distance = String.format(getResources().getString(R.string.distance_in),
                                "" + apart.getDistance());
                        distanceView.setText(distance);
                        distanceView.setVisibility(View.VISIBLE);
                        Glide.with(this)
                                .load(apart.getCoverUrl())
                                .into(apartImage);
                    }
                }
                break;
            // Order preparation result: the parsed order bean is passed as a Serializable extra to
            // PlaceLeisureOrderActivity.
            case 314:
                PrepareOrderBean.DataBean bean =
                        JSON.parseObject(JSONObject.toJSONString(data), PrepareOrderBean.DataBean.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_serializable_bundle_key", bean);
                openActivityWithBundle(PlaceLeisureOrderActivity.class, bundle);
                break;
            // User info result: a parsed user goes on to the real-name check, while a null parse
            // ends the booking flow with no message.
            case 706:
                UserEntity.DataBean userInfo =
                        JSON.parseObject(JSONObject.toJSONString(data), UserEntity.DataBean.class);
                if (userInfo != null) {
                    checkRealName(userInfo);
                }
                break;
        }
    }

    /**
     * Builds the popup on the first call and always refreshes its list with the one selected item;
     * toggleItemsPopup is what actually shows it. The height is the screen height minus the status
     * bar and the parent's measured height, so the popup fills the space above the bottom bar.
     */
    private void showItemsPopup(View parent) {
        if (itemsPopup == null) {
            View contentView =
                    LayoutInflater.from(this).inflate(R.layout.layout_clean_service_detail_dialog, null);
            itemsPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusBarHeight(this) - parent.getMeasuredHeight());
            // Setting a background drawable together with focusable and outside-touchable lets a
            // touch outside the popup or the back key dismiss it.
            itemsPopup.setBackgroundDrawable(new BitmapDrawable());
            itemsPopup.setFocusable(true);
            itemsPopup.setOutsideTouchable(true);

            View alphaView = contentView.findViewById(R.id.view_alpha);
            TextView tvClear = (TextView) contentView.findViewById(R.id.tv_clear_all);
            // Clear-all empties the popup list, the adapter selection and the total, then closes
            // the popup so the bar shows the zero state.
            tvClear.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (itemsAdapter != null) {
                        itemsAdapter.clearItems();
                    }
                    if (adapter != null) {
                        adapter.clearSelection();
                    }
                    selectedCount = 0;
                    updateTotal();
                    itemsPopup.dismiss();
                }
            });

            // Tapping the translucent area closes the popup without changing the selection.
            alphaView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    itemsPopup.dismiss();
                }
            });
            if (itemsAdapter == null) {
                itemsAdapter = new SelectCleanServiceItemsAdapter();
                // Deleting the listed item clears the whole adapter selection, because the popup
                // only ever lists the single selected item.
                itemsAdapter.setOnItemDeleteListener(new ItemClickListener() {
                    @Override public void onItemClick(View view, int itemPosition) {
                        if (adapter != null) {
                            adapter.clearSelection();
                        }
                        selectedCount = 0;
                        updateTotal();
                        itemsPopup.dismiss();
                    }
                });
            }
            RecyclerView rvRoomReserveOrderInfo = (RecyclerView) contentView.findViewById(R.id.rv_info_list);
            rvRoomReserveOrderInfo.addItemDecoration(new DividerItemDecoration(this,
                    DividerItemDecoration.VERTICAL));
            rvRoomReserveOrderInfo.setLayoutManager(new LinearLayoutManager(this));
            rvRoomReserveOrderInfo.setAdapter(itemsAdapter);
        }
        // The dismiss listener is reassigned on every call; it plays rotate_degree_360_anim on the
        // bottom-bar arrow with fill-after so the arrow keeps its end position.
        itemsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                Animation animation2 =
                        AnimationUtils.loadAnimation(SportFitMainActivity.this, R.anim.rotate_degree_360_anim);
                animation2.setFillAfter(true);
                arrowImage.startAnimation(animation2);
            }
        });
        // The list always holds exactly one entry, the adapter's current selected item.
        List<ReportRepairItem> totalList = new ArrayList<>();
        totalList.add(adapter.getSelectedItem());
        itemsAdapter.setItems(totalList);
    }

    /**
     * Users who fail AccountManager.isNameAuthed get a dialog whose confirm button opens
     * RealNameAuthActivity and whose cancel button just closes it. Only users who pass the check
     * reach submitOrder.
     */
    private void checkRealName(UserEntity.DataBean userInfo) {
        boolean isRealName = AccountManager.isNameAuthed(userInfo);
        if (!isRealName) {
            new CommonAlertDialogBuilder(this).setStyle(1)
                    .setTitleSize(18.0F)
                    .setContent("为了给您提供更优质的服务，购买服务需要进行实名认证")
                    .setCancelText("再看看")
                    .setConfirmText("去认证")
                    .setConfirmColor("#ee3e49")
                    .setCancelListener(new CancelClickListener() {
                        @Override public void onCancel(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setConfirmListener(new ConfirmClickListener() {
                        @Override public void onCancel(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                            openActivityWithBundle(RealNameAuthActivity.class, null);
                        }
                    })
                    .build()
                    .show();
        } else {
            submitOrder();
        }
    }

    /**
     * Stops any turning first so the banner is idle while pages change; an empty list returns at
     * that point and leaves the old pages in place. With several pages the banner turns every 4000
     * ms and loops, while a single page neither turns nor loops.
     */
    private void setBannerData(List<BannerListBean> bannerData) {
        if (banner == null) {
            return;
        }
        banner.stopTurning();
        banner.setCanLoop(false);
        banner.a(false);
        if (bannerData == null || bannerData.size() == 0) {
            return;
        }
        //设置数据
        banner.setPages(new CBViewHolderCreator() {
            @Override public Object createHolder() {
                return new BannerViewHolder();
            }
        }, bannerData).setPageIndicator(new int[] { R.drawable.banner_dot_normal, R.drawable.banner_dot_fouces });
        if (bannerData.size() > 1) {
            banner.startTurning(4000L);
            banner.setCanLoop(true);
            banner.a(true);
        } else {
            banner.stopTurning();
            banner.setCanLoop(false);
            banner.a(false);
        }
    }

    /**
     * Disabling only swaps the background to btn_red_alpha and turns clickability off; the click
     * listener stays attached.
     */
    private void setPayButtonEnabled(boolean enable) {
        if (enable) {
            payButton.setBackgroundResource(R.color.btn_red);
            payButton.setClickable(true);
        } else {
            payButton.setBackgroundResource(R.color.btn_red_alpha);
            payButton.setClickable(false);
        }
    }

    /**
     * Registers locationListener on the helper held by the application and starts location
     * updates. onStop unregisters and stops it, so the pair runs once for each visible period of
     * the page.
     */
    private void initSwipeBack() {
        // -----------location config ------------
        locationService = ((HTKApplication) getApplication()).mAppHelper;
        locationService.registerListener(locationListener);
        locationService.start();
    }

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override public void onConnectHotSpotMessage(String message, int type) {}

        // Ignores null fixes and stores the latest one. On the first fix it posts startRefresh to
        // the refresh layout, so the refresh runs on the UI thread after this callback returns.
        @Override public void onReceiveLocation(BDLocation locationInfo) {
            if (AppUtil.isDebuggable()) {
                LogUtils.debug(SportFitMainActivity.class.getSimpleName() + " >>> mBDLocationListener " +
                        "onReceiveLocation....");
            }
            if (locationInfo == null) {
                return;
            }
            SportFitMainActivity.this.location = locationInfo;
            if (AppUtil.isDebuggable()) {
                LogUtils.debug(
                        SportFitMainActivity.class.getSimpleName() + " >>> mBDLocationListener " + "onReceiveLocation " +
                                " BDLocation.lag = " + locationInfo.getLatitude() + "   lng = " +
                                locationInfo.getLongitude() + " >>>> altitude = " +
                                locationInfo.getAltitude() + " >> gps accuracy = "
                                + locationInfo.getGpsAccuracyStatus());
            }
            if (!hasLocated) {
                hasLocated = true;
                if (refreshLayout != null) {
                    refreshLayout.post(new Runnable() {
                        @Override public void run() {
                            refreshLayout.startRefresh();
                        }
                    });
                }
            }
        }
    };

    /**
     * A zero selectedCount only shows a toast. Otherwise it sends the commodity id from the loaded
     * details and the selected item's id, converted to a string, to prepareSportOrder; a prepared
     * order bean is handled in the 314 branch of onSuccess.
     */
    private void submitOrder() {
        if (selectedCount == 0) {
            ToastUtil.showSafe(this, "未预订项目哦");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("commodityId", sportFitDetail.getCommodityId());
            map.put("itemId", String.valueOf(adapter.getSelectedItem().getItemId()));
            OrderPayRequest.getInstance(this).prepareSportOrder(SportFitMainActivity.this, map);
        }
    }

    /**
     * Switches to the venue from the event and reloads with the same cityId; the previous
     * selection is not cleared here.
     */
    @Subscriber(tag = "update_apart_details") public void updateApartDetails(ApartListResponseBean.ApartListBean bean) {
        apartId = String.valueOf(bean.getApartId());
        setListeners();
    }

    /**
     * Re-evaluates the total and the pay button each time the page returns to the foreground.
     */
    @Override protected void onResume() {
        super.onResume();
        updateTotal();
    }

    /**
     * Formats selectedCount into sugar_bean_num_01, then styles the characters from index 5 up to,
     * but not including, the last one in red, bold and 18sp. For a formatted text of 12
     * characters, that covers indices 5 to 10. The formatted text must be at least six characters
     * long for this range to be valid.
     */
    private void updateTotal() {
        if (selectedCount > 0) {
            setPayButtonEnabled(true);
        } else {
            setPayButtonEnabled(false);
        }
        arrowImage.setVisibility(selectedCount > 0 ? View.VISIBLE : View.INVISIBLE);
        String totalText = String.format(getResources().getString(R.string.sugar_bean_num_01), String.valueOf(selectedCount));
        SpannableString ssb = new SpannableString(totalText);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_red)), 5, totalText.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 5, totalText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_18sp)),
                5, totalText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalAmountView.setText(ssb);
    }

    @Override protected void onStart() {
        super.onStart();
        initSwipeBack();
    }

    @Override protected void onStop() {
        // Pairs with initSwipeBack in onStart, so location updates run only while the page is
        // visible.
        locationService.unregisterListener(locationListener);
        locationService.stop();
        super.onStop();
    }

    /**
     * Builds the popup on first use, then shows or hides it. When showing, it refreshes the list
     * with the selected item and places the popup horizontally centered over bottomActionsLayout
     * with its bottom edge at the bar's top. For a bar at x 0 that is 1080 wide and a full-width
     * popup, x is 0 + 540 - 540 = 0 and y is the bar's top minus the popup height.
     */
    private void toggleItemsPopup() {
        if (itemsPopup == null) {
            showItemsPopup(bottomActionsLayout);
        }
        if (itemsPopup.isShowing()) {
            itemsPopup.dismiss();
        } else {
            if (itemsAdapter != null) {
                List<ReportRepairItem> list = new ArrayList<>();
                list.add(adapter.getSelectedItem());
                itemsAdapter.setItems(list);
            }
            int[] location = new int[2];
            bottomActionsLayout.getLocationOnScreen(location);
            int offset = itemsPopup.getHeight();
            // A popup created with MATCH_PARENT reports that constant as its width, so the screen
            // width is used in its place for the centering math.
            int width = itemsPopup.getWidth() == ViewGroup.LayoutParams.MATCH_PARENT ? ScreenUtils.getScreenWidth(this) : itemsPopup.getWidth();
            itemsPopup.showAtLocation(bottomActionsLayout, Gravity.NO_GRAVITY,
                    location[0] + bottomActionsLayout.getWidth() / 2 - (width / 2), location[1] - offset);
            Animation animation =
                    AnimationUtils.loadAnimation(SportFitMainActivity.this, R.anim.rotate_degree_180_anim);
            animation.setFillAfter(true);
            // Rotates the arrow with rotate_degree_180_anim and keeps its end position; the
            // dismiss listener later plays the other animation.
            arrowImage.startAnimation(animation);
        }
    }
}
