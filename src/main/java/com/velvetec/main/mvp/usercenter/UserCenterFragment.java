/*
 * Runs the signed-in user's profile screen. It shows the avatar and name, point and coupon counts,
 * the account balance, and per-category icons for unpaid items, and it routes taps to the matching
 * screens. afterViewCreated builds three presenters that report back to this fragment. Each time
 * the fragment becomes visible with a stored session key, loadUserData asks for user info and a
 * bill summary, and the success callbacks fill the views. initListeners binds the view fields and
 * builds the menu list, and initData then attaches listeners to those same fields, so binding must
 * happen first. EventBus subscribers reset the views on session expiry or logout, and reload data
 * after profile updates or a successful pay status.
 */
package com.velvetec.main.mvp.usercenter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.bean.ExcluServiceMenuEntity;
import com.velvetec.main.bean.PayOrderInfo;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.bean.VerifySignEntify;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.glidehelper.AvatarTransformation;
import com.velvetec.main.common.util.ACache;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.account.AccountWalletMgrActivity;
import com.velvetec.main.mvp.account.GeneralSettingsActivity;
import com.velvetec.main.mvp.account.LoginActivity;
import com.velvetec.main.mvp.account.UserDataActivity;
import com.velvetec.main.mvp.account.bankcard.presenter.BankCardDataSource;
import com.velvetec.main.mvp.account.bankcard.presenter.impl.WithdrawalPresenterImpl;
import com.velvetec.main.mvp.account.bankcard.view.WithdrawalView;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.callback.SaveLoader;
import com.velvetec.main.mvp.usercenter.callback2.UserInfoCallback;
import com.velvetec.main.mvp.usercenter.contractbill.LongRentContractActivity;
import com.velvetec.main.mvp.usercenter.contractbill.ShortRentOrderActivity;
import com.velvetec.main.mvp.usercenter.msg.MessageTypesActivity;
import com.velvetec.main.mvp.usercenter.presenter.UserCenterPresenterImpl;
import com.velvetec.main.mvp.usercenter.serviceorder.DomesticServiceListActivity;
import com.velvetec.main.mvp.usercenter.serviceorder.LeisureAndRecreationListActivity;
import com.velvetec.main.mvp.usercenter.sugarbean.SugarBeanAccountActivity;
import com.velvetec.main.mvp.usercenter.waterelectric.WaterElectricMainActivity;
import com.velvetec.main.mvp.usercenter.waterelectric.bean.WaterElectricResponse;
import com.velvetec.main.mvp.usercenter.waterelectric.view.WaterElectricView;
import com.velvetec.main.mvp.usercenter.waterelectric.presenter.WaterElectricPresenter;
import com.velvetec.main.mvp.usercenter.waterelectric.presenter.impl.WaterElectricPresenterImpl;
import com.velvetec.main.widget.DisInterceptNestedScrollView;
import com.velvetec.main.widget.RoundProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的界面
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener, WithdrawalView,
    UserInfoCallback, WaterElectricView {
    ImageView zoomBgIcon;
    /** 头像相关 */
    RoundedImageView avatarView;
    /**
     * Shows the nickname, or the user name when the nickname is empty; showUserInfo writes it
     * together with titleUsernameView so the large header and the collapsed title bar show the
     * same text.
     */
    TextView usernameView;
    /**
     * Bound in initViews, while every other view field here is bound in initListeners.
     */
    Toolbar toolbar;
    /** TitleLayout */
    ViewGroup titleLayout;
    /**
     * Made visible and enabled only when a bill summary carries a non-empty mobile number, and
     * nothing in this class hides it again; a tap passes the stored number to showCallDialog.
     */
    ImageView customerServiceIcon;
    RoundProgressBar progressBar;
    /**
     * Swapped to the highlighted drawable when the bill summary reports more than zero messages,
     * and back to the plain drawable at zero.
     */
    ImageView notificationsIcon;
    /**
     * Tapping it behaves like tapping the avatar: guests go to login, signed-in users go to their
     * profile data.
     */
    LinearLayout titleCenterLayout;
    /**
     * Its height is recomputed on every bill summary so that the card-coupon block sits near the
     * middle of the pad area.
     */
    LinearLayout emptyPadLayout;
    /**
     * Smaller 38dp copy of the avatar shown in the title layout, whose alpha follows the app bar
     * collapse offset.
     */
    RoundedImageView titleAvatarView;
    TextView titleUsernameView;

    /*-----------------------------------------------------首页布局---------------------------------------------------*/
    /** 背景布局 */
    DisInterceptNestedScrollView bgLayout;
    /** 白色中间布局 */
    DisInterceptNestedScrollView middleLayout;
    /** AppBarLayout */
    AppBarLayout appBarLayout;
    /** 生活服务 */
    TextView lifeServiceView;
    /** 娱乐活动 */
    TextView entertainmentView;
    /** 长租合同 */
    TextView longRentContractView;
    /** 短租订单 */
    TextView shortRentOrderView;
    /** 账户布局 */
    RelativeLayout accountLayout;
    /** 账户金额 */
    TextView accountMoneyView;
    /** 水电费充值 */
    TextView waterElectricRechargeView;
    /** 智能门锁 */
    TextView smartDoorLockView;
    /** 常规设置 */
    TextView generalSettingsView;
    /** 帮助反馈 */
    TextView helpFeedbackView;
    /** 卡券布局 */
    LinearLayout cardCouponsContentLayout;
    /** 红豆信息 */
    LinearLayout redBeanInfoLayout;
    /** 红豆数量 */
    TextView redBeanNumView;
    /** 卡券信息 */
    LinearLayout cardCouponsInfoLayout;
    /** 卡券数量 */
    TextView cardCouponsNumView;
    private int pageIndex = 1;
    /**
     * Customer-service number taken from the latest bill summary; it stays empty until one
     * arrives, so a tap before that passes an empty string to showCallDialog.
     */
    private String mobile = "";
    /** Pad height from the first measure pass that gave a non-zero value, before any resizing. */
    private int emptyPadBaseHeight;

    /**
     * Created in afterViewCreated and cancelled, destroyed and set to null in releaseViews; every
     * caller checks for null, so requests after release are skipped rather than crashing.
     */
    SaveLoader userCenterPresenter;
    /**
     * Detached and nulled in releaseViews; the water-electric click checks it for null before
     * loading the balance.
     */
    WaterElectricPresenter waterElectricPresenter;
    /**
     * Built with this fragment as its WithdrawalView, so its results come back through the view
     * callbacks implemented here.
     */
    BankCardDataSource bankCardPresenter;
    /** 用户相关 */
    UserEntity.DataBean userData;

    /**
     * Fills the resource's format argument with the number ("0" when it is null or empty), then
     * applies a normal-weight style and a 20sp size to every character except the last, and a 14sp
     * size to the final lastIdxTextSize characters. For example, a 4-character result with
     * lastIdxTextSize 2 gets 20sp on characters 0 to 2 and 14sp on characters 2 to 3, so both size
     * spans cover character 2. A null view or a zero resource id leaves the text unchanged.
     */
    private void setUnitSpannableText(TextView view, int strRes, String numStr, int lastIdxTextSize) {
        if (view != null && strRes != 0) {
            //取数据
            String showDataAll = TextUtils.isEmpty(numStr) ? "0" : numStr;
            String valueTxt = String.format(getResources().getString(strRes), showDataAll);
            SpannableString spannableString = new SpannableString(valueTxt);
            StyleSpan span = new StyleSpan(Typeface.NORMAL);
            spannableString.setSpan(span, 0, valueTxt.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan numSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_20sp));
            AbsoluteSizeSpan unitSizeSpan =
                new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_14sp));
            spannableString.setSpan(numSizeSpan, 0, valueTxt.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(unitSizeSpan, valueTxt.length() - lastIdxTextSize, valueTxt.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannableString);
        }
    }

    /**
     * Keeps the entity in userData, writes the display name, and loads the same picture URL twice:
     * 50dp for the header avatar and 38dp for the title avatar. Both loads fall back to the
     * default avatar on error. A null entity changes nothing, so the previous user's data stays on
     * screen.
     */
    private void showUserInfo(UserEntity.DataBean userData) {
        if (userData != null) {
            this.userData = userData;
            if (usernameView != null) {
                if (TextUtils.isEmpty(userData.getNickName())) {
                    usernameView.setText(userData.getUserName());
                    titleUsernameView.setText(userData.getUserName());
                } else {
                    usernameView.setText(userData.getNickName());
                    titleUsernameView.setText(userData.getNickName());
                }
            }
            Glide.with(getActivity())
                .load(userData.getPicUrl())
                .error(R.drawable.ic_avatar_default)
                .override(ScreenUtils.dpToPx(getActivity(), 50.0f), ScreenUtils.dpToPx(getActivity(), 50.0f))
                .transform(new AvatarTransformation(getActivity()))
                .into(avatarView);
            Glide.with(getActivity())
                .load(userData.getPicUrl())
                .error(R.drawable.ic_avatar_default)
                .override(ScreenUtils.dpToPx(getActivity(), 38.0f), ScreenUtils.dpToPx(getActivity(), 38.0f))
                .transform(new AvatarTransformation(getActivity()))
                .into(titleAvatarView);
        }
    }

    /*----------------------------------------------------------- 菜单相关 ---------------------------------------------------*/
    private List<ExcluServiceMenuEntity> menuItems;

    /**
     * Pairs titles and class names by index from two string arrays. The loop runs over the
     * class-name array and indexes the title array with the same index, so the title array needs
     * at least as many entries. An empty or missing title array gives an empty list, and
     * openMenuItem then ignores every position.
     */
    private List<ExcluServiceMenuEntity> buildMenuList() {
        List<ExcluServiceMenuEntity> menuEntities = new ArrayList<>();
        String[] titleArray = getResources().getStringArray(R.array.my_center_main_menus_title);
        String[] classNameArray = getResources().getStringArray(R.array.my_center_main_menus_classname);
        if (titleArray != null && titleArray.length != 0) {
            for (int i = 0; i < classNameArray.length; i++) {
                ExcluServiceMenuEntity itemEntity = new ExcluServiceMenuEntity();
                itemEntity.setTitle(titleArray[i]);
                itemEntity.setClassName(classNameArray[i]);
                menuEntities.add(itemEntity);
            }
        }
        return menuEntities;
    }

    /*-----------------------------------------------------------  权限控制 ---------------------------------------------------*/
    private boolean isLoggedIn() {
        String sessionKey = SpUtils.getSessionKey(getActivity());
        if (!TextUtils.isEmpty(sessionKey)) {
            return true;
        } else {
            return false;
        }
    }

    /*-----------------------------------------------------------  智能门锁等相关 ---------------------------------------------------*/
    private volatile String pendingClassName = "";

    /** 打开相对应的 Activity */
    private void openMenuItem(int position) {
        if (menuItems == null || menuItems.size() == 0 || position < 0 || position >= menuItems.size()) {
            return;
        }
        String clsName = menuItems.get(position).getClassName();
        if (!TextUtils.isEmpty(clsName)) {
            pendingClassName = clsName;
            // The class name from the menu array is compared with string resources, so these
            // resource values must match the menu array entries character for character, or the
            // entry falls through to the reflection branch.
            if (TextUtils.equals(clsName, getContext().getResources().getString(R.string.gesture_pwd_smart_lock))
                || TextUtils.equals(clsName, getContext().getResources().getString(R.string.my_broadband_activity))) {
                if (userCenterPresenter != null) {
                    Map<String, String> params = ApiConstants.buildBaseHeaders(getActivity());
                    userCenterPresenter.loadVerifyInfo(params);
                }
            } else {
                if (!TextUtils.isEmpty(clsName)) {
                    try {
                        Bundle bundle = new Bundle();
                        Class<?> clazz = Class.forName(clsName);
                        // When Class.forName fails, the stack trace is printed and no screen
                        // opens.
                        openActivityWithBundle(clazz, bundle);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onBalanceStart(int i) {
        // Shows the progress indicator; the finish, success and error callbacks dismiss it.
        showProgress(2);
    }

    @Override
    public void showPayOrder(int i, PayOrderInfo payOrderInfo) {

    }

    @Override
    public void onLoadUserInfoSuccess(int requestCode, UserEntity.DataBean entity) {
        showUserInfo(entity);
    }

    /**
     * Always dismisses the progress indicator. If the entity is non-null and a pending entry
     * exists, the smart-lock entry opens the gesture check screen only when SpUtils reports a
     * created gesture password and ACache also holds bytes under the gesture key; otherwise it
     * opens the create-gesture screen. The broadband entry opens the activity named by the same
     * resource it was matched against. An empty or unloadable class name opens nothing.
     */
    @Override
    public void onLoadVerifyInfoSuccess(int requestCode, VerifySignEntify entity) {
        dismissProgress();
        if (entity != null && !TextUtils.isEmpty(pendingClassName)) {
            String clsName = "";
            if (TextUtils.equals(pendingClassName,
                getContext().getResources().getString(R.string.gesture_pwd_smart_lock))) {
                byte[] asBinary = ACache.getInstance(getContext())
                    .getAsBinary(getResources().getString(R.string.pre_create_gesture_password_key));
                if (SpUtils.hasCreateGesturePassword(getContext()) && asBinary != null) {
                    clsName = getResources().getString(R.string.check_gesture_pwd_activity);
                } else {
                    clsName = getResources().getString(R.string.create_gesture_verfy_activity);
                }
            }
            if (TextUtils.equals(pendingClassName,
                getContext().getResources().getString(R.string.my_broadband_activity))) {
                clsName = getResources().getString(R.string.my_broadband_activity);
            }
            if (!TextUtils.isEmpty(clsName)) {
                try {
                    Bundle bundle = new Bundle();
                    Class<?> clazz = Class.forName(clsName);
                    openActivityWithBundle(clazz, bundle);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBalanceSuccess(int i, SimpleBaseResponse simpleBaseResponse) {
        dismissProgress();
        if (simpleBaseResponse == null || simpleBaseResponse.getData() != null) {
        }
    }

    @Override
    public void showWaterElectricInfo(int i, WaterElectricResponse waterElectricResponse) {
        dismissProgress();
        // Opens the water and electricity screen whatever the response holds, including null.
        openActivity(WaterElectricMainActivity.class);
    }

    @Override
    public void onBalanceError(int i, String msg) {
        dismissProgress();
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("UserCenterFragment >> withDrawalError(3 args) what = " + i + "  >>> error = " + msg);
        }
    }

    @Override
    public void onBalanceFailed(int i, String respCode, String msg) {
        dismissProgress();
        if (AppUtil.isDebuggable()) {
            LogUtils.debug(
                "UserCenterFragment >> withDrawalError(3 args) what = " + i + "  >>> resultCode = " + respCode
                    + "  >>> resultMsg = " + msg);
        }
    }

    @Override
    protected void initViews(View rootView) {
        /*--------------------------------------------------- Toolbar ---------------------------------------------*/
        toolbar = findView(rootView, R.id.toolbar);
    }

    @Override
    public void showPayResult(int i, int i1, String s) {
        dismissProgress();
    }

    @Override
    public void showRechargeResult(int i, int resultCode, String msg) {
        dismissProgress();
    }

    /**
     * Fills the main page from one bill summary. A null response or null data changes nothing.
     * Each count is parsed only when both FormatUtils checks accept it, so a missing or
     * non-numeric count leaves its view as it was.
     */
    @Override
    public void onLoadBillTotalSuccess(int requestCode, SimpleBaseResponse response) {
        if (response != null) {
            SimpleBaseResponse.DataBean dataBean = response.getData();
            if (dataBean != null) {
                // Stored even when null; it is the number the customer-service tap dials.
                mobile = dataBean.getMobile();
                /*--------------------------------------------------- 设置红豆数量 ---------------------------------------------*/
                String tdBalance = dataBean.getTdBalance();
                // An empty balance becomes "0" before thousands formatting. The points text then
                // treats its last 2 characters as the unit, while the coupon text treats only its
                // last 1.
                String showDataAll = TextUtils.isEmpty(tdBalance) ? "0" : tdBalance;
                showDataAll = FormatUtils.formatThousands(showDataAll);
                setUnitSpannableText(redBeanNumView, R.string.unit_redbean_num, showDataAll, 2);
                /*--------------------------------------------------- 设置优惠券卡券数量 ---------------------------------------------*/
                setUnitSpannableText(cardCouponsNumView, R.string.unit_card_coupons_num, dataBean.getCardNum(), 1);
                /*---------------------------------------------------  设置客服显示 ---------------------------------------------------*/
                if (!TextUtils.isEmpty(dataBean.getMobile())) {
                    // Enabled as well as shown, because the icon is clickable through onClick.
                    customerServiceIcon.setVisibility(View.VISIBLE);
                    customerServiceIcon.setEnabled(true);
                }
                /*--------------------------------------------------- 消息通知相关 ---------------------------------------------*/
                if (FormatUtils.isIntegerString(dataBean.getMessageCount()) && FormatUtils.isInteger(
                    dataBean.getMessageCount())) {
                    // The parsed count both switches the icon and is posted on EventBus under the
                    // message-count tag as a boxed Integer, so other subscribers receive the same
                    // value.
                    int messageCount = Integer.valueOf(dataBean.getMessageCount());
                    if (messageCount > 0) {
                        notificationsIcon.setImageResource(R.drawable.ic_notification_clicked);
                    } else {
                        notificationsIcon.setImageResource(R.drawable.ic_notification);
                    }
                    EventBus.getDefault().post(messageCount, "eventbus_tag_message_count");
                }
                /*---------------------------------------------------  设置上下布局滑动偏移量 ---------------------------------------------------*/
                // 设置上下布局滑动偏移量
                if (emptyPadLayout != null && cardCouponsContentLayout != null) {
                    LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) emptyPadLayout.getLayoutParams();
                    if (emptyPadBaseHeight == 0) {
                        emptyPadBaseHeight = emptyPadLayout.getMeasuredHeight();
                    }
                    int emptyLayoutHeight = emptyPadBaseHeight;
                    int cardCouponsContentLayoutHeight = cardCouponsContentLayout.getMeasuredHeight();
                    // Puts the top of the card-coupon block roughly at the middle of the pad area.
                    // Example: a pad of 400 px and a card block of 120 px give 200 - 50 + 60 = 210
                    // px. Integer division truncates each term. The pad height is kept from the
                    // first non-zero measure pass and the card height comes from the last one, so
                    // they read 0 until the views have been laid out, and the pad then collapses
                    // to 0.
                    lps.height = emptyLayoutHeight / 2 - emptyLayoutHeight / 8 + cardCouponsContentLayoutHeight / 2;
                    emptyPadLayout.setLayoutParams(lps);
                }
                /*--------------------------------------------------- 设置订单类型显示 ---------------------------------------------*/
                //生活服务
                if (FormatUtils.isIntegerString(dataBean.getUnpaidHomeServiceCount()) && FormatUtils.isInteger(
                    dataBean.getUnpaidHomeServiceCount())) {
                    // The same rule holds for each of the four order categories: a count above
                    // zero shows the highlighted drawable on top of the text, and zero or a
                    // negative count shows the plain one.
                    int lifeServiceOrderCount = Integer.valueOf(dataBean.getUnpaidHomeServiceCount());
                    if (lifeServiceOrderCount > 0) {
                        lifeServiceView.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.ic_life_clicked), null, null);
                    } else {
                        lifeServiceView.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.ic_life), null, null);
                    }
                }
                //休闲娱乐
                if (FormatUtils.isIntegerString(dataBean.getUnpaidSportServiceCount()) && FormatUtils.isInteger(
                    dataBean.getUnpaidSportServiceCount())) {
                    int leisureAndRecreationOrderCount = Integer.valueOf(dataBean.getUnpaidSportServiceCount());
                    if (leisureAndRecreationOrderCount > 0) {
                        entertainmentView.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.ic_wine_clicked), null, null);
                    } else {
                        entertainmentView.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.ic_wine), null, null);
                    }
                }
                //长租合同
                if (FormatUtils.isIntegerString(dataBean.getUnpaidContractCount()) &&
                    FormatUtils.isInteger(dataBean.getUnpaidContractCount())) {
                    int longRentContractCount = Integer.valueOf(dataBean.getUnpaidContractCount());
                    if (longRentContractCount > 0) {
                        longRentContractView.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.ic_oderlong_clicked), null, null);
                    } else {
                        longRentContractView.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.ic_orderlong), null, null);
                    }
                }
                //短租订单
                if (FormatUtils.isIntegerString(dataBean.getUnpaidBillCount()) && FormatUtils.isInteger(
                    dataBean.getUnpaidBillCount())) {
                    int shortRentOrderCount = Integer.valueOf(dataBean.getUnpaidBillCount());
                    if (shortRentOrderCount > 0) {
                        shortRentOrderView.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.ic_order_clicked), null, null);
                    } else {
                        shortRentOrderView.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.ic_ordershort), null, null);
                    }
                }
                /*--------------------------------------------------- 设置账户金额 ---------------------------------------------*/
                if (!TextUtils.isEmpty(dataBean.getUseBalance())) {
                    // The balance is formatted with thousands separators into the price string
                    // resource; an empty balance leaves the previous text in place.
                    String priceTxt = String.format(getActivity().getResources()
                        .getString(R.string.price_range_single), FormatUtils.formatThousands("" + dataBean.getUseBalance()));
                    accountMoneyView.setText(priceTxt);
                }
                /*---------------------------------------------------  未出账单提示 ---------------------------------------------------*/
                if (FormatUtils.isIntegerString(dataBean.getNoPayBillCount()) && FormatUtils.isInteger(
                    dataBean.getNoPayBillCount())) {
                    Integer.valueOf(response.getData().getNoPayBillCount()).intValue();
                }
            }
        }
    }

    @Override
    protected void onFragmentInvisible() {
        super.onFragmentInvisible();
    }

    @Override
    public void onBalanceFinish(int i) {
        dismissProgress();
    }

    @Override
    public void onWithdrawSuccess(int i, BaseResponse response) {

    }

    /**
     * Binds the view fields despite the method name and then builds the menu list, so initData,
     * which attaches listeners to these fields, depends on this running first.
     */
    @Override
    protected void initListeners(View rootView) {
        /*--------------------------------------------------- Toolbar ---------------------------------------------*/
        // 无
        /*--------------------------------------------------- TitleLayout ---------------------------------------------*/
        zoomBgIcon = findView(rootView, R.id.iv_zoom_bg_icon);
        avatarView = findView(rootView, R.id.riv_avatar);
        usernameView = findView(rootView, R.id.tv_username);
        titleLayout = findView(rootView, R.id.title_layout);
        customerServiceIcon = findView(rootView, R.id.iv_customer_service_title_layout);
        progressBar = findView(rootView, R.id.rpb_progress);
        notificationsIcon = findView(rootView, R.id.iv_notifications_icon_title_layout);
        titleCenterLayout = findView(rootView, R.id.ll_title_center_layout);
        emptyPadLayout = findView(rootView, R.id.ll_empty_pad);
        titleAvatarView = findView(rootView, R.id.riv_avatar_title_layout);
        titleUsernameView = findView(rootView, R.id.tv_username_title_layout);
        /*--------------------------------------------------- 首页布局 ---------------------------------------------*/
        bgLayout = findView(rootView, R.id.bg_layout);
        middleLayout = findView(rootView, R.id.middle_layout);
        appBarLayout = findView(rootView, R.id.appbar_layout);
        lifeServiceView = findView(rootView, R.id.tv_life_service);
        entertainmentView = findView(rootView, R.id.tv_entertainment);
        longRentContractView = findView(rootView, R.id.tv_long_rent_contract);
        shortRentOrderView = findView(rootView, R.id.tv_short_rent_order);
        accountLayout = findView(rootView, R.id.rl_account);
        accountMoneyView = findView(rootView, R.id.tv_account_money);
        waterElectricRechargeView = findView(rootView, R.id.tv_water_electric_recharge);
        smartDoorLockView = findView(rootView, R.id.tv_smart_door_lock);
        generalSettingsView = findView(rootView, R.id.tv_general_settings);
        helpFeedbackView = findView(rootView, R.id.tv_help_feedback);
        cardCouponsContentLayout = findView(rootView, R.id.ll_card_coupons_content_layout);
        redBeanInfoLayout = findView(rootView, R.id.ll_red_bean_info);
        redBeanNumView = findView(rootView, R.id.tv_red_bean_num);
        cardCouponsInfoLayout = findView(rootView, R.id.ll_card_coupons_info);
        cardCouponsNumView = findView(rootView, R.id.tv_card_coupons_num);
        // Built here so that openMenuItem has entries by the time any click arrives.
        menuItems = buildMenuList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_layout_mycenter_main;
    }

    @Override
    public void onLoadUserInfoFailed(int requestCode, String message) {
    }

    @Override
    public void onLoadUserInfoFailed(int requestCode, String code, String message) {
        ToastUtil.showSafe(getActivity(), message);
    }

    @Override
    public void onLoadBillTotalFailed(int requestCode, String message) {
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("UserCenterFragment >> loadBillTotalError(2 args) msg = " + message);
        }
    }

    /**
     * Registers this fragment as the click listener for every tappable view, so all taps go
     * through the single switch in onClick.
     */
    @Override
    protected void initData() {
        /*--------------------------------------------------- Toolbar ---------------------------------------------*/
        // 无
        /*--------------------------------------------------- TitleLayout ---------------------------------------------*/
        avatarView.setOnClickListener(this);
        usernameView.setOnClickListener(this);
        customerServiceIcon.setOnClickListener(this);
        notificationsIcon.setOnClickListener(this);
        titleCenterLayout.setOnClickListener(this);
        titleAvatarView.setOnClickListener(this);
        titleUsernameView.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Alpha falls linearly from 1 with the app bar expanded to 0 when fully collapsed.
                // For example, a scroll range of 300 px and an offset of -150 px give 1 - 150/300
                // = 0.5.
                float alpha =
                    1 - Float.valueOf(Math.abs(verticalOffset)) / Float.valueOf(appBarLayout.getTotalScrollRange());
                if (titleLayout != null) {
                    titleLayout.setAlpha(alpha);
                }
            }
        });
        /*--------------------------------------------------- 首页布局 ---------------------------------------------*/
        redBeanInfoLayout.setOnClickListener(this);
        cardCouponsInfoLayout.setOnClickListener(this);
        lifeServiceView.setOnClickListener(this);
        entertainmentView.setOnClickListener(this);
        longRentContractView.setOnClickListener(this);
        shortRentOrderView.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        waterElectricRechargeView.setOnClickListener(this);
        smartDoorLockView.setOnClickListener(this);
        generalSettingsView.setOnClickListener(this);
        helpFeedbackView.setOnClickListener(this);
    }

    @Override
    public void onLoadVerifyInfoFailed(int requestCode, String message) {
        dismissProgress();
    }

    @Override
    public void onLoadVerifyInfoFailed(int requestCode, String code, String message) {
        dismissProgress();
        ToastUtil.showSafe(getActivity(), message);
    }

    @Override
    public void onWithdrawError(int i, String msg) {
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("UserCenterFragment >> withDrawalError(3 args) what = " + i + "  >>> error = " + msg);
        }
    }

    @Override
    public void onLoadBillTotalFailed(int requestCode, String code, String message) {
        if (AppUtil.isDebuggable()) {
            LogUtils.debug(
                "UserCenterFragment >> loadBillTotalError(3 args) what = " + requestCode + "  >>> resultCode = " + code
                    + "  >>> resultMsg = " + message);
        }
        ToastUtil.showSafe(getActivity(), message);
    }

    @Override
    protected void afterViewCreated() {
        // All three presenters get this fragment as their callback target, so their results arrive
        // in the view methods implemented in this class.
        userCenterPresenter = new UserCenterPresenterImpl(getActivity(), this);
        waterElectricPresenter = new WaterElectricPresenterImpl(getActivity(), this);
        bankCardPresenter = new WithdrawalPresenterImpl(getActivity(), this);
    }

    @Override
    public void showLoading(int i) {
        showProgress(2);
    }

    @Override
    public void showMessage(int code, String msg) {

    }

    @Override
    public void showDialog(int code, String title, String msg) {

    }

    @Override
    public void onWithdrawFailed(int i, String respCode, String msg) {
        if (AppUtil.isDebuggable()) {
            LogUtils.debug(
                "UserCenterFragment >> withDrawalError(3 args) what = " + i + "  >>> resultCode = " + respCode
                    + "  >>> resultMsg = " + msg);
        }
    }

    /**
     * Cancels the user-info and bill-summary requests before destroying the presenter, then clears
     * the fields so that later clicks or visibility changes skip their presenter calls.
     */
    @Override
    protected void releaseViews() {
        if (userCenterPresenter != null) {
            userCenterPresenter.cancelLoadUserInfo();
            userCenterPresenter.cancelLoadBillTotal();
            userCenterPresenter.destroy();
            userCenterPresenter = null;
        }
        if (waterElectricPresenter != null) {
            waterElectricPresenter.detach();
            waterElectricPresenter = null;
        }
    }

    @Override
    public void hideLoading(int i) {
        dismissProgress();
    }

    @Override
    public void onBalanceResponseError(int i, int code, String msg) {
        dismissProgress();
        if (AppUtil.isDebuggable()) {
            LogUtils.debug(
                "UserCenterFragment >> withDrawalError(3 args) what = " + i + "  >>> respCode = " + code
                    + "  >>> error = " + msg);
        }
    }

    @Override
    public void showToast(int i, String s) {
        dismissProgress();
    }

    @Override
    public void onWithdrawResponseError(int i, int respCode, String msg) {
        if (AppUtil.isDebuggable()) {
            LogUtils.debug(
                "UserCenterFragment >> withDrawalError(3 args) what = " + i + "  >>> respCode = " + respCode
                    + "  >>> error = " + msg);
        }
    }

    @Override
    public void onLoadBillTotalStart(int requestCode) {
    }

    /**
     * Shows the message as a toast after dismissing the progress indicator, instead of opening a
     * dialog.
     */
    @Override
    public void showConfirmDialog(int i, String param2String, String message) {
        dismissProgress();
        ToastUtil.showSafe(getActivity(), message);
    }

    @Override
    public void onLoadBillTotalFinish(int requestCode) {
    }

    /**
     * Sends the same map of base headers plus the session key to both the user-info and the
     * bill-summary request. The verification and water-electric requests elsewhere send the base
     * headers without adding the session key.
     */
    public void loadUserData() {
        if (userCenterPresenter != null) {
            Map<String, String> params = ApiConstants.buildBaseHeaders(getActivity());
            params.put("sessionKey", SpUtils.getSessionKey(getActivity()));
            userCenterPresenter.loadUserInfo(params);
            userCenterPresenter.loadBillTotal(params);
        }
    }

    @Override
    public void onLoadUserInfoStart(int requestCode) {
    }

    @Override
    public void onWithdrawStart(int i) {
    }

    @Override
    public void onLoadUserInfoFinish(int requestCode) {
    }

    /**
     * Reloads the user info and bill summary on every visibility change that has a session key;
     * guests keep the default name, avatar and zero counts.
     */
    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        String sessionKey = SpUtils.getSessionKey(getActivity());
        if (!TextUtils.isEmpty(sessionKey)) {
            loadUserData();
        }
    }

    @Override
    public void onWithdrawFinish(int i) {

    }

    @Override
    public void onLoadVerifyInfoStart(int requestCode) {
        showProgress(2);
    }

    @Override
    public void onLoadVerifyInfoFinish(int requestCode) {
        dismissProgress();
    }

    @Override
    public void onSubmitted(int type) {
    }

    @Override
    public void onComplete(int i) {
    }

    /**
     * Every case checks the session first and sends guests to LoginActivity. Water-electric
     * recharge sends a balance request instead of opening a screen, and the smart-lock button goes
     * through openMenuItem so that verification runs before the target is chosen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.riv_avatar:
            case R.id.tv_username:
            case R.id.ll_title_center_layout:
            case R.id.riv_avatar_title_layout:
            case R.id.tv_username_title_layout:
                if (!isLoggedIn()) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(UserDataActivity.class);
                }
                break;
            case R.id.tv_life_service://  生活服务
                if (!isLoggedIn()) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(DomesticServiceListActivity.class);
                }
                break;
            case R.id.tv_entertainment://  娱乐活动
                if (!isLoggedIn()) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(LeisureAndRecreationListActivity.class);
                }
                break;
            case R.id.tv_long_rent_contract://  长租合同
                if (!isLoggedIn()) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(LongRentContractActivity.class);
                }
                break;
            case R.id.tv_short_rent_order://  短租订单
                if (!isLoggedIn()) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(ShortRentOrderActivity.class);
                }
                break;
            case R.id.rl_account:
                if (!isLoggedIn()) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(AccountWalletMgrActivity.class);
                }
                break;
            case R.id.tv_water_electric_recharge://  水电费充值
                if (!isLoggedIn()) {
                    openActivity(LoginActivity.class);
                } else {
                    if (waterElectricPresenter != null) {
                        Map<String, String> params = ApiConstants.buildBaseHeaders(getActivity());
                        waterElectricPresenter.loadBalance(params);
                    }
                }
                break;
            case R.id.tv_smart_door_lock://  智能门锁
                if (!isLoggedIn()) {
                    openActivity(LoginActivity.class);
                } else {
                    openMenuItem(1);
                }
                break;
            case R.id.tv_general_settings://  常规设置
                if (!isLoggedIn()) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(GeneralSettingsActivity.class);
                }
                break;
            case R.id.tv_help_feedback://  帮助反馈
                if (!isLoggedIn()) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(HelpAndFeedBackActivity.class);
                }
                break;
            case R.id.ll_red_bean_info://  红豆信息
                if (!isLoggedIn()) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(SugarBeanAccountActivity.class);
                }
                break;
            case R.id.ll_card_coupons_info://  卡券信息
                if (!isLoggedIn()) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(CardHolderMainActivity.class);
                }
                break;
            case R.id.iv_customer_service_title_layout:
                if (!isLoggedIn()) {
                    openActivity(LoginActivity.class);
                } else {
                    showCallDialog(mobile);
                }
                break;
            case R.id.iv_notifications_icon_title_layout:
                if (!isLoggedIn()) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(MessageTypesActivity.class);
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.debug("UserCenterFragment onHiddenChanged hidden = " + hidden);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Seeds both counts with "0" after the base call, so the styled number and unit text shows
        // before any bill summary arrives.
        setUnitSpannableText(redBeanNumView, R.string.unit_redbean_num, "0", 2);
        setUnitSpannableText(cardCouponsNumView, R.string.unit_card_coupons_num, "0", 1);
    }

    /*--------------------------------------------- 事件相关 ---------------------------------------------*/
    @Subscriber(tag = "user_login_success")
    public void showContentView(String tag) {
    }

    /**
     * Clears the stored session key, so isLoggedIn returns false from then on, and resets both
     * names and both avatars to the defaults. Counts, balance and order icons are left as they
     * are; showLogout resets those.
     */
    @Subscriber(tag = "login_session_invalid")
    public void showLoginView(String tag) {
        SpUtils.setSessionKey(getActivity(), "");
        if (usernameView != null) {
            usernameView.setText(R.string.default_username_text);
        }
        if (titleUsernameView != null) {
            titleUsernameView.setText(R.string.default_username_text);
        }
        // 设置头像显示
        Glide.with(getActivity())
            .load(R.drawable.ic_avatar_default)
            .error(R.drawable.ic_avatar_default)
            .override(ScreenUtils.dpToPx(getActivity(), 50.0f), ScreenUtils.dpToPx(getActivity(), 50.0f))
            .transform(new AvatarTransformation(getActivity()))
            .into(avatarView);
        Glide.with(getActivity())
            .load(R.drawable.ic_avatar_default)
            .error(R.drawable.ic_avatar_default)
            .override(ScreenUtils.dpToPx(getActivity(), 38.0f), ScreenUtils.dpToPx(getActivity(), 38.0f))
            .transform(new AvatarTransformation(getActivity()))
            .into(titleAvatarView);
    }

    /**
     * Builds on showLoginView and also blanks the balance, zeroes both counts and puts the plain
     * drawable back on the four order categories. The notification and customer-service icons keep
     * their current state.
     */
    @Subscriber(tag = "user_logout")
    public void showLogout(String tag) {
        showLoginView(tag);
        accountMoneyView.setText("");
        setUnitSpannableText(redBeanNumView, R.string.unit_redbean_num, "0", 2);
        setUnitSpannableText(cardCouponsNumView, R.string.unit_card_coupons_num, "0", 1);
        lifeServiceView.setCompoundDrawablesWithIntrinsicBounds(null,
            getResources().getDrawable(R.drawable.ic_life), null, null);
        entertainmentView.setCompoundDrawablesWithIntrinsicBounds(null,
            getResources().getDrawable(R.drawable.ic_wine), null, null);
        longRentContractView.setCompoundDrawablesWithIntrinsicBounds(null,
            getResources().getDrawable(R.drawable.ic_orderlong), null, null);
        shortRentOrderView.setCompoundDrawablesWithIntrinsicBounds(null,
            getResources().getDrawable(R.drawable.ic_ordershort), null, null);
    }

    /**
     * Only status 0 triggers a reload, which then follows the same session check as a profile
     * update; every other status is ignored.
     */
    @Subscriber(tag = "pay_from_online_by_wx")
    public void updateInfo(int status) {
        switch (status) {
            case 0:
                updateUserInfo("update_info");
                break;
            default:
                break;
        }
    }

    /**
     * With a session key the data is reloaded; without one the screen gets the full logout reset.
     * The tag argument is not used in either branch.
     */
    @Subscriber(tag = "update_user_info")
    public void updateUserInfo(String tag) {
        String sessionKey = SpUtils.getSessionKey(getActivity());
        // 用户信息变化，更新用户信息
        if (!TextUtils.isEmpty(sessionKey)) {
            loadUserData();
        } else {
            showLogout("show_login");
        }
    }
}
