/*
 * Lists purchasable cards, filtered by a service state and an apartment, and runs a card purchase.
 * Every network result comes back through the HttpCallback methods, where onSuccess switches on
 * the request code: 0 is the card list, 80898 a card's details, 706 the user profile, 314 a
 * prepared order, and 1 or 1002 the apartment list. A purchase goes card tap, detail dialog, buy
 * button, session check, user profile, real-name check, order preparation, then the order screen.
 * selectedState and selectedApart hold the list filters, while pendingCard and selectedCard carry
 * the tapped card between these callback steps.
 */
package com.velvetec.main.mvp.excluservice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.common.presenter.impl.UserInfoRequester;
import com.velvetec.main.mvp.account.AccountManager;
import com.velvetec.main.mvp.account.LoginActivity;
import com.velvetec.main.mvp.account.RealNameAuthActivity;
import com.velvetec.main.mvp.excluservice.redbean.OrderPayRequest;
import com.velvetec.main.mvp.excluservice.redbean.ServiceListRequest;
import com.velvetec.main.mvp.excluservice.adapter.VipCardListAdapter;
import com.velvetec.main.mvp.excluservice.bean.ApartListResponseBean;
import com.velvetec.main.mvp.excluservice.bean.CardDetailsResponseBean;
import com.velvetec.main.mvp.excluservice.bean.PrepareOrderBean;
import com.velvetec.main.mvp.excluservice.bean.VipcardResponseBean;
import com.velvetec.main.mvp.excluservice.orders.PlaceLeisureOrderActivity;
import com.velvetec.main.mvp.excluservice.widget.BottomPopup;
import com.velvetec.main.mvp.home.adapter.PopupApartAdapter;
import com.velvetec.main.mvp.home.widget.DropDownPopupWindow;
import com.velvetec.main.mvp.hotel.api.HotelRoomApi;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;
import com.velvetec.main.mvp.usercenter.widget.TypeListPopup;
import com.velvetec.main.widget.CommonAlertDialog;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyVipCardListActivity extends BaseActivity implements View.OnClickListener, HttpCallback,
        VipCardListAdapter.OnCardActionListener {


    private StateLayout stateLayout;
    private Toolbar toolbar;
    protected ImageButton apartSelectButton;
    protected TextView titleText;
    private FamiliarRecyclerView cardRecyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private VipCardListAdapter cardAdapter;
    private BottomPopup cardDialog;
    /**
     * Card the user chose to buy; set in onBuyClick and read in checkRealNameAndBuy once the user
     * profile arrives as code 706.
     */
    private VipcardResponseBean.VipcardBean pendingCard;
    /**
     * Service states from the latest card list response; null until the first list loads, and
     * showStatePopup does nothing while it is null.
     */
    private List<CommonTypeEntity> stateList;
    /**
     * Current state filter; null means the list is requested with no state code.
     */
    private CommonTypeEntity selectedState;
    private PopupApartAdapter apartAdapter;
    /**
     * Current apartment filter; null means no apartment id is sent with the list request.
     */
    private ApartListResponseBean.ApartListBean selectedApart;
    private DropDownPopupWindow apartPopup;

    /**
     * Card whose details were last requested in onCardClick; the detail dialog takes its icon from
     * it and its buy button passes it to onBuyClick.
     */
    private VipcardResponseBean.VipcardBean selectedCard;

    /**
     * Buys pendingCard at once when the profile passes AccountManager.isNameAuthed. Otherwise it
     * asks for real-name verification and, on confirm, opens RealNameAuthActivity without buying.
     */
    private void checkRealNameAndBuy(UserEntity.DataBean userEntity) {
        if (AccountManager.isNameAuthed(userEntity)) {
            buyCard(pendingCard);
        } else {
            new CommonAlertDialog.CommonAlertDialogBuilder(this)
                    .setStyle(1)
                    .setTitleSize(18f)
                    .setContent("为了给您提供更优质的服务，购买服务需要进行实名认证")
                    .setCancelText("再看看")
                    .setConfirmText("去认证")
                    .setConfirmColor("#ee3e49")
                    .setCancelListener(new CommonAlertDialog.CancelClickListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    })
                    .setConfirmListener(new CommonAlertDialog.ConfirmClickListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();

                            openActivityWithBundle(RealNameAuthActivity.class, null);
                        }
                    })
                    .build()
                    .show();
        }
    }

    /**
     * Fills the detail dialog from the card detail response; the card number and time rows are
     * hidden on this screen and the buy button is made visible.
     */
    private void showCardDialog(CardDetailsResponseBean itemCardResponseBean) {
        View cardDialogView = LayoutInflater.from(this).
                inflate(R.layout.vip_card_dialog_layout, null);
        TextView mCardName = (TextView) cardDialogView.findViewById(R.id.card_name);
        TextView mCardHotel = (TextView) cardDialogView.findViewById(R.id.shop_name);
        TextView mCardDesc = (TextView) cardDialogView.findViewById(R.id.desc_note);
        cardDialogView.findViewById(R.id.card_no_view).setVisibility(View.GONE);
        cardDialogView.findViewById(R.id.time_view).setVisibility(View.GONE);
        TextView tvCardSeunGong = (TextView) cardDialogView.findViewById(R.id.desc);
        int drawable = selectedCard.getDialogDrawable();

        mCardName.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        mCardName.setText(itemCardResponseBean.getCommName());
        mCardHotel.setText(itemCardResponseBean.getApartName());
        mCardDesc.setText(itemCardResponseBean.getNote());
        // Each type name is followed by two spaces, so ["A", "B"] shows as "A  B  "; a null or
        // empty list leaves the row blank.
        List<String> itemCodes = itemCardResponseBean.getTypeList();
        StringBuffer stringBuffer = new StringBuffer();
        if (itemCodes != null && itemCodes.size() > 0) {
            for (String itemCode : itemCodes) {
                stringBuffer.append(itemCode + "  ");
            }
        }
        tvCardSeunGong.setText(stringBuffer.toString());


        Button buyBtn = (Button) cardDialogView.findViewById(R.id.buy_btn);
        buyBtn.setVisibility(View.VISIBLE);
        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buying from the dialog takes the same login and real-name path as the list's buy
                // action.
                onBuyClick(selectedCard);
            }
        });

        cardDialog = AppUtil.showExcluServicePopupWithListener(this, cardDialogView,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        cardDialog.showPopup();
    }

    /**
     * Builds the apartment drop-down from the list returned for codes 1 and 1002; a null list does
     * nothing. The adapter is created once and reused, so the previously selected apartment stays
     * marked.
     */
    private void showApartPopup(final List<ApartListResponseBean.ApartListBean> apartList) {
        if (apartList != null) {
            View apartView = LayoutInflater.from(this).inflate(R.layout.layout_popup_apart_list, null);
            ListView apartListView = (ListView) apartView.findViewById(R.id.apart_list);
            if (apartAdapter == null) {
                apartAdapter = new PopupApartAdapter(BuyVipCardListActivity.this);
            }
            if (selectedApart != null) {
                apartAdapter.setSelectedApart(selectedApart);
            }
            apartListView.setAdapter(apartAdapter);
            apartAdapter.setApartments(apartList);
            apartListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Picking an apartment stores it as the filter, marks it in the adapter,
                    // reloads the card list with it and closes the drop-down.
                    selectedApart = apartList.get(position);
                    apartAdapter.setSelectedApart(selectedApart);
                    initSwipeBack();
                    apartPopup.dismiss();
                }
            });
            // The popup is created only on the first call; it is opened from the options menu, not
            // here.
            if (apartPopup == null) {
                apartPopup = new DropDownPopupWindow(BuyVipCardListActivity.this, apartView);
            }
            apartPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
    }

    /**
     * Sends commodityId and itemId as strings to prepare an order; the prepared order comes back
     * through onSuccess with code 314.
     */
    private void buyCard(VipcardResponseBean.VipcardBean pendingCard) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("commodityId", String.valueOf(pendingCard.getCommodityId()));
        params.put("itemId", String.valueOf(pendingCard.getItemId()));
        OrderPayRequest.getInstance(BuyVipCardListActivity.this).prepareSportOrder(BuyVipCardListActivity.this, params);
    }

    @Override
    protected void initTitleBar() {

    }

    // Reloads the card list for the selected state and apartment
    private void initSwipeBack() {
        String apartId;
        String stateCode;
        // A missing state or apartment is passed as null, so a load with neither chosen requests
        // the unfiltered list; the response arrives as code 0.
        if (selectedState != null) {
            stateCode = selectedState.getCode();
        } else {
            stateCode = null;
        }

        if (selectedApart != null) {
            apartId = selectedApart.getApartId();
        } else {
            apartId = null;
        }
        ServiceListRequest.getInstance(this).loadCardList(this, stateCode, apartId);
    }

    /**
     * Opens the state picker below the toolbar at full screen width; it needs stateList from a
     * card list response, otherwise the click does nothing.
     */
    private void showStatePopup() {
        if (stateList != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_degree_180_anim);
            // fillAfter keeps the button in its rotated position while the picker is open; the
            // dismiss listener starts a second animation on the same button.
            animation.setFillAfter(true);
            apartSelectButton.startAnimation(animation);
            // With no state chosen yet, the first state becomes the selection and the title shows
            // its name.
            if (selectedState == null) {
                selectedState = stateList.get(0);
            }
            titleText.setText(selectedState.getName());
            TypeListPopup typeListPopup = new TypeListPopup(BuyVipCardListActivity.this,
                    ScreenUtils.getScreenWidth(BuyVipCardListActivity.this), -1,
                    stateList, selectedState);
            typeListPopup.toggle(toolbar);
            typeListPopup.setListener(new TypeListPopup.TypeItemSelectListener() {
                @Override
                public void onItemSelected(View view, int position) {
                    // Choosing a state updates the title and reloads the list filtered by that
                    // state's code.
                    selectedState = stateList.get(position);
                    titleText.setText(selectedState.getName());
                    initSwipeBack();
                }
            });
            typeListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Animation titleAnim = AnimationUtils.loadAnimation(BuyVipCardListActivity.this,
                            R.anim.rotate_degree_360_anim);
                    titleAnim.setFillAfter(true);
                    apartSelectButton.startAnimation(titleAnim);
                }
            });

        }
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        // For every request code, data is serialized back to JSON and parsed into the bean for
        // that response.
        switch (what) {
            case 0:
                VipcardResponseBean cardListResponseBeanNew = JSON.parseObject(JSONObject.toJSONString(data),
                        VipcardResponseBean.class);
                List<VipcardResponseBean.VipcardBean> itemListNeW = cardListResponseBeanNew.getItemList();
                stateList = cardListResponseBeanNew.getServiceList();
                // The title falls back to the first state's name only while the user has not
                // picked a state.
                if (selectedState == null && stateList != null && !stateList.isEmpty()) {
                    titleText.setText(stateList.get(0).getName());
                }

                // A null or empty item list shows the empty view instead of the cards.
                if (itemListNeW != null && itemListNeW.size() > 0) {
                    stateLayout.showContentView();
                    cardAdapter.setCards(itemListNeW);
                } else {
                    stateLayout.showEmptyView();
                }
                break;

            // Card detail requested by onCardClick; the loading shown there is hidden in onFinish
            // or onFailure.
            case 80898:
                CardDetailsResponseBean bean = JSON.parseObject(JSONObject.toJSONString(data), CardDetailsResponseBean.class);
                if (bean != null) {
                    showCardDialog(bean);
                }
                break;

            // User profile requested by onBuyClick when a session key exists.
            case 706:
                UserEntity.DataBean userEntity = JSON.parseObject(JSONObject.toJSONString(data), UserEntity.DataBean.class);
                if (userEntity != null) {
                    checkRealNameAndBuy(userEntity);
                }

                break;

            // The prepared order goes to PlaceLeisureOrderActivity as a Serializable under
            // extra_serializable_bundle_key.
            case 314:
                PrepareOrderBean.DataBean prepareOrderBean = JSON.parseObject(JSONObject.toJSONString(data), PrepareOrderBean.DataBean.class);
                Bundle buyBump = new Bundle();
                buyBump.putSerializable("extra_serializable_bundle_key", prepareOrderBean);
                openActivityWithBundle(PlaceLeisureOrderActivity.class, buyBump);
                break;

            // Both codes carry an apartment list and are handled the same way.
            case 1:
            case 1002:
                ApartListResponseBean apartList = JSON.parseObject(JSONObject.toJSONString(data), ApartListResponseBean.class);
                showApartPopup(apartList.getApartList());
                break;
        }

    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onFinish(int what) {
        // Code 80898 only hides the loading shown by onCardClick. Every other code ends the
        // pull-to-refresh animation, including the profile, order and apartment requests.
        if (what == 80898) {
            hideProgress();
        } else {
            refreshLayout.finishRefreshing();
        }
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        // A detail failure shows a toast and keeps the list. A failure of any other request
        // replaces the content with the error view and its message.
        if (what == 80898) {
            hideProgress();
            ToastUtil.showSafe(this, msg);
        } else {
            stateLayout.showErrorView(msg);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses this menu resource and retitles its first item as the apartment selector.
        getMenuInflater().inflate(R.menu.activity_room_plane_menus, menu);
        MenuItem item = menu.getItem(0);
        item.setTitle(R.string.select_apart_txt);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item toggles the apartment drop-down under the toolbar. Nothing opens until the
        // apartment list has arrived and created the popup, and the method returns true in either
        // case.
        super.onOptionsItemSelected(item);
        if (apartPopup != null) {
            apartPopup.toggleDropDown(toolbar);
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vipcard_list_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleText = findView(R.id.tv_page_title);
        stateLayout = findView(R.id.statelayout);
        toolbar = findView(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The default title is cleared because titleText shows the state name instead.
        setTitle("");
        apartSelectButton = findView(R.id.ib_select_apart);
        cardRecyclerView = findView(R.id.card_list);

        cardAdapter = new VipCardListAdapter(this, this);
        cardRecyclerView.setAdapter(cardAdapter);
        refreshLayout = findView(R.id.list);
        ProgressLayout header = new ProgressLayout(this);
        header.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        refreshLayout.setHeaderView(header);

        BaseFooterView footerView = new BaseFooterView(this);
        refreshLayout.setBottomView(footerView);
        // Only pull-down refresh is used; loading more is off.
        refreshLayout.setEnableLoadmore(false);

        // First load, with no state or apartment selected.
        initSwipeBack();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        // Tapping this container opens the state picker through onClick.
        findView(R.id.ll_select_apart_container).setOnClickListener(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The error view's retry and a pull-down both reload the list with the current filters.
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick(View v) {
                initSwipeBack();
            }

            @Override
            public void loginClick(View v) {

            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                initSwipeBack();
            }
        });
    }

    @Override
    protected void setListeners() {
        // Requests the apartment list, which arrives as code 1 or 1002 and builds the drop-down.
        HotelRoomApi.getInstance(this).loadApartList(this, null, null);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select_apart_container:
                showStatePopup();
                break;
        }
    }

    @Override
    public void onBuyClick(VipcardResponseBean.VipcardBean card) {
        // pendingCard is stored first so the purchase can continue when the profile arrives as
        // code 706. Without a session key the login screen opens instead, and this method does not
        // continue the purchase.
        pendingCard = card;
        if (TextUtils.isEmpty(SpUtils.getSessionKey(BuyVipCardListActivity.this))) {
            openSwipeActivity(LoginActivity.class);
        } else {
            UserInfoRequester.getInstance(BuyVipCardListActivity.this).loadUserInfo(
                    BuyVipCardListActivity.this, null);
        }
    }

    @Override
    public void onCardClick(VipcardResponseBean.VipcardBean card) {
        // Shows loading and requests the card detail, which arrives as code 80898; the card is
        // kept in selectedCard for the dialog's icon and buy button.
        showLoading();
        ServiceListRequest.getInstance(BuyVipCardListActivity.this).loadCardDetail(BuyVipCardListActivity.this, card.getItemId());
        selectedCard = card;
    }
}
