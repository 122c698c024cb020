/*
 * Shows a smart lock's battery level and online or offline state, and lets the user set a new lock
 * password or fetch a temporary one. The presenter is created in setListeners(), and lock info is
 * loaded in onPostCreate() and again whenever the state icon is tapped. Results come back through
 * the GeneralCallback start/success/failed/finish methods, which show or hide progress and restyle
 * the views. The last loaded DataBean decides what the password button does: "1" (online) opens
 * the six-digit dialog, and "2" (offline) requests a temporary password. An update failure is
 * reported to the dialog through the SmartLockCallback it passed in on confirm.
 */
package com.velvetec.main.mvp.usercenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.excluservice.widget.BottomPopup;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.callback.ActionLoader;
import com.velvetec.main.mvp.usercenter.presenter.SmartLockPresenterImpl;
import com.velvetec.main.mvp.usercenter.callback2.GeneralCallback;
import com.velvetec.main.widget.ConfirmDialog;
import com.velvetec.main.widget.SmartLockPasswordDialog;

import java.util.Map;

/**
 * 处理智能门锁的业务逻辑
 */
public class SmartLockActivity extends BaseActivity
        implements View.OnClickListener, GeneralCallback {

    /**
     * Prefix for the debug log lines written from the dialog listeners and the update failure
     * path.
     */
    private static final String TAG = "SmartLockActivity";
    TextView batteryPowerNum;
    TextView customPwdButton;
    Toolbar toolbar;
    LinearLayout topContent;
    LinearLayout powerStateLayout;
    ImageView stateIcon;

    TextView statusText;
    TextView pageTitle;
    TextView stateTip;
    private StateLayout stateLayout;
    TextView callPhoneButton;

    private BottomPopup descDialog;
    private SmartLockPasswordDialog passwordDialog;

    /**
     * Null until setListeners() runs and again after releaseResources(); every request path checks
     * it, so a call made outside that window does nothing.
     */
    ActionLoader presenter;
    /**
     * Taken from the dialog's confirm event so that onUpdatePwdFailed can return the server
     * message to it; it is null if confirm was never pressed.
     */
    private SmartLockCallback passwordCallback;
    /**
     * Holds the latest text reported by the dialog's listener, and confirm sends this value. It
     * starts empty, so confirming before typing only triggers the empty-password toast.
     */
    private String password = "";
    /**
     * Data from the last successful state load; null until then, which makes the password button
     * do nothing.
     */
    private SimpleBaseResponse.DataBean dataBean;

    /**
     * 展示离线状态
     */
    private void showOfflineState(SimpleBaseResponse baseInfo) {

        SimpleBaseResponse.DataBean data = baseInfo.getData();

        if (baseInfo != null && data != null) {
            // Offline styling: the refresh background, the default colour, the exception icon, and
            // the button text switched to the temporary-password label.
            powerStateLayout.setBackgroundResource(R.drawable.shape_smart_lock_refresh_pwd_bg);
            topContent.setBackgroundResource(R.color.bg_defalut_color);
            stateIcon.setImageResource(R.drawable.smartlock_exception_icon);
            customPwdButton.setText(getResources().getString(R.string.get_smartlock_temp_pwd));
            String power = data.getPower();
            // The power string goes between an empty prefix and a "%" suffix in the red 40-size
            // style, so power "35" is rendered as 35 followed by %.
            batteryPowerNum.setText(
                    FormatUtils.buildStyledText(this, "", power, "%", R.style.spannable_40size_red_style));
            statusText.setText(baseInfo.getData().getLockStatusName());
        }
    }

    /**
     * 展示在线状态
     */
    private void showOnlineState(SimpleBaseResponse baseInfo) {

        SimpleBaseResponse.DataBean data = baseInfo.getData();

        if (baseInfo != null && data != null) {
            customPwdButton.setText(getResources().getString(R.string.custom_smart_lock_pwd));
            String power = data.getPower();
            // Power is parsed as an integer, so a null or non-numeric value throws
            // NumberFormatException here. For example, "10" shows the alarm icon and keeps
            // whatever backgrounds are already set, while "11" switches to the normal backgrounds
            // and icon.
            if (Integer.valueOf(power) <= 10) {
                stateIcon.setImageResource(R.drawable.ic_smartlock_alarm);
            } else {
                topContent.setBackgroundResource(R.drawable.smart_defaut_bg);
                powerStateLayout.setBackgroundResource(R.drawable.shape_smart_lock_normal_bg);
                stateIcon.setImageResource(R.drawable.bg_smartlock_normal);
            }
            batteryPowerNum.setText(
                    FormatUtils.buildStyledText(this, "", power, "%", R.style.spannable_40size_red_style));
            statusText.setText(baseInfo.getData().getLockStatusName());
        }
    }

    /**
     * 显示临时密码
     */
    private void showTempPassword(String password, String expireTime) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        // Only the cancel button closes this dialog, because outside touches are ignored.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelListener(new ConfirmDialog.CancelListener() {
            @Override
            public void onCancel(View view) {
                dialog.close();
                dialog.dismiss();
            }
        });
        dialog.show();
        // The password and expiry are filled in after show(), and this order is kept as written.
        dialog.setContent(password, expireTime);
    }

    /**
     * 校验并提交新的门锁密码
     */
    private void callPhone(String password) {
        // Empty input and input shorter than 6 characters each get a toast and stop here; 6 or
        // more characters pass. The dialog enables confirm only at exactly 6, so "12345" cannot
        // reach this point from the button.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showSafe(this, "请先输入密码");
            return;
        } else if (password.length() < 6) {
            ToastUtil.showSafe(this, "锁密码不能少于6位");
            return;
        }
        if (presenter != null) {
            Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
            // The new password travels as an entry in the header map built from the base headers,
            // not in a separate body.
            headers.put("newPassword", password);
            presenter.updateSmartLockPwd(headers);
        }
    }

    /**
     * 加载门锁信息
     */
    private void initSwipeBack() {
        // Requests lock state info; the result arrives in
        // onLoadStateInfoStart/Success/Failed/Finish.
        if (presenter != null) {
            Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
            presenter.loadSmartLockStateInfo(headers);
        }
    }

    /**
     * 显示修改密码对话框
     */
    private void showPasswordDialog() {
        // A new dialog is built on every call and replaces the field, so onUpdatePwdSuccess
        // dismisses only the most recent one.
        passwordDialog = new SmartLockPasswordDialog(this);
        passwordDialog.setCanceledOnTouchOutside(false);

        passwordDialog.setCancelListener(new SmartLockPasswordDialog.CancelListener() {
            @Override
            public void onCancel(View v) {
                LogUtils.debug(SmartLockActivity.TAG + " setOnPositiveClickListener onCancelClick");
            }
        });

        passwordDialog.setConfirmListener(new SmartLockPasswordDialog.ConfirmListener() {
            @Override
            public void onConfirm(View v, SmartLockCallback callback) {
                LogUtils.debug(SmartLockActivity.TAG + " setOnPositiveClickListener onPositiveClick");
                // The callback is stored before the request is sent so that either failure
                // overload can reach it. The value sent is the password field, not something read
                // back from the dialog.
                passwordCallback = callback;
                SmartLockActivity.this.callPhone(password);
            }
        });

        passwordDialog.setPasswordListener(new SmartLockPasswordDialog.PasswordListener() {
            @Override
            public void onPasswordChanged(String psw) {
                password = psw;
                LogUtils.debug(SmartLockActivity.TAG + " setPasswordChangedListener onTextChanged");
                // Confirm is enabled only when exactly six characters are present: 5 leaves it
                // disabled and 6 enables it.
                passwordDialog.setConfirmEnabled(!TextUtils.isEmpty(psw) && psw.length() == 6);
            }

            @Override
            public void onPasswordComplete(String psw) {
                LogUtils.debug(SmartLockActivity.TAG + " setPasswordChangedListener onInputFinish");
                password = psw;
            }
        });

        passwordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing clears the dialog's input, but the password field keeps its last
                // value.
                passwordDialog.clearPassword();
            }
        });

        passwordDialog.show();
        // Confirm starts disabled after show() and stays that way until the password listener sees
        // six characters.
        passwordDialog.setConfirmEnabled(false);
    }

    private void dismissLoading() {
        hideProgress();
    }

    @Override
    public void onLoadStateInfoFinish(int requestCode) {
        dismissLoading();
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the id of the clicked view: the refresh icon, the password button, or the
        // phone button.
        switch (v.getId()) {
            case R.id.iv_center_refresh_smartlock_state:
                initSwipeBack();
                break;
            case R.id.tv_custom_smartlock_pwd:
                // Requires loaded data whose online flag is non-empty and not the literal text
                // "null". "1" opens the password dialog, "2" requests a temporary password, and
                // any other value is ignored.
                if (dataBean != null
                        && !TextUtils.isEmpty(dataBean.getOnOffLine())
                        && !TextUtils.equals("null", dataBean.getOnOffLine())) {

                    if (TextUtils.equals(dataBean.getOnOffLine(), "1")) {
                        showPasswordDialog();
                    } else if (TextUtils.equals(dataBean.getOnOffLine(), "2")) {

                        if (presenter != null) {
                            Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
                            presenter.getTempSmartLockPwd(headers);
                        }
                    }
                }
                break;
            case R.id.call_phone_btn:
                // The number comes from the button's text, which onLoadStateInfoSuccess sets to
                // the lock data's mobile.
                showCallDialog(callPhoneButton.getText().toString());
                break;
        }
    }

    @Override
    public void onLoadStateInfoStart(int requestCode) {
        showLoading();
    }

    @Override
    public void onLoadStateInfoSuccess(int requestCode, SimpleBaseResponse response) {
        // Progress is hidden before checking the response. Data with a flag other than "1" or "2"
        // is still stored and sets the phone text, but leaves the styling unchanged.
        hideProgress();
        if (response != null && response.getData() != null) {
            dataBean = response.getData();
            if (TextUtils.equals(response.getData().getOnOffLine(), "1")) {
                showOnlineState(response);
            } else if (TextUtils.equals(response.getData().getOnOffLine(), "2")) {
                showOfflineState(response);
            }

            callPhoneButton.setText(dataBean.getMobile());
        }
    }

    @Override
    public void onUpdatePwdStart(int requestCode) {
        showLoading();
    }

    @Override
    public void onUpdatePwdFinish(int requestCode) {
        hideProgress();
    }

    @Override
    public void onUpdatePwdSuccess(int requestCode, SimpleBaseResponse response) {
        // On success the password dialog is closed and the state layout shows the success view;
        // its confirm button finishes the activity, as set up in initData().
        dismissLoading();
        if (response != null) {
            if (passwordDialog != null) {
                passwordDialog.dismiss();
            }
            stateLayout.showDataSucessView(R.string.update_sucess_txt, R.string.update_smartlock_sucess_txt);
        }
    }

    @Override
    public void onGetTempPwdStart(int requestCode) {
        showLoading();
    }

    /**
     * The two-argument failure only hides progress, while the three-argument overload below also
     * toasts the message.
     */
    @Override
    public void onLoadStateInfoFailed(int requestCode, String message) {
        hideProgress();
    }

    @Override
    public void onLoadStateInfoFailed(int requestCode, String code, String message) {
        hideProgress();
        ToastUtil.showSafe(this, message);
    }

    @Override
    public void onUpdatePwdFailed(int requestCode, String message) {
        LogUtils.debug(TAG + " updateLockPwdError(2 args) what = " + requestCode + " >>> msg = " + message);
        dismissLoading();
        // Hands the failure message back to the dialog that last pressed confirm, so it can show
        // it.
        if (passwordCallback != null) {
            passwordCallback.onPasswordSet(message);
        }
    }

    @Override
    public void onGetTempPwdFinish(int requestCode) {
        hideProgress();
    }

    @Override
    public void onUpdatePwdFailed(int requestCode, String code, String message) {
        dismissLoading();
        if (passwordCallback != null) {
            passwordCallback.onPasswordSet(message);
        }
    }

    @Override
    public void onGetTempPwdSuccess(int requestCode, SimpleBaseResponse response) {
        hideProgress();
        if (response != null) {
            SimpleBaseResponse.DataBean data = response.getData();
            if (data != null) {
                // Skips the dialog when the activity is already finishing, so no window is shown
                // for a closing screen.
                if (!isFinishing()) {
                    showTempPassword(data.getPassword(), data.getExpireTime());
                }
            }
        }
    }

    @Override
    public void onGetTempPwdFailed(int requestCode, String message) {
        hideProgress();
    }

    @Override
    public void onGetTempPwdFailed(int requestCode, String code, String message) {
        hideProgress();
        // Only this three-argument overload shows the message to the user.
        ToastUtil.showSafe(this, message);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_room_plane_menus, menu);
        // Reuses another screen's menu resource and retitles its first item, so that resource must
        // contain at least one item.
        menu.getItem(0).setTitle(R.string.smart_lock_desc);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // Every selected menu item opens the description popup and returns true; the popup's click
        // listener does nothing.
        descDialog = AppUtil.showExcluServicePopupWithListener(this,
                LayoutInflater.from(this).inflate(R.layout.smart_des_layout, null), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

        descDialog.show();
        return true;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The first state load runs once creation is complete, after the presenter has been
        // created.
        initSwipeBack();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_lock;
    }

    @Override
    protected void initTitleBar() {

        // stateLayout is found here and used in initData(), so this method must run before
        // initData().
        stateLayout = findView(R.id.statelayout);
        toolbar = findView(R.id.toolbar);
        pageTitle = findView(R.id.tv_page_title);
        callPhoneButton = findView(R.id.call_phone_btn);
        callPhoneButton.setOnClickListener(this);

        setSupportActionBar(toolbar); // 设置Toolbar作为标题栏

        if (getSupportActionBar() != null) {

            // 显示返回按钮
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // 使得系统来响应Toolbar中的返回动作
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // 不显示Toolbar原来的Title
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // The action bar title is cleared, and the page name goes into the custom title TextView
        // instead.
        setTitle("");
        pageTitle.setText(R.string.my_smart_lock);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow leaves through exitPage() rather than the menu path.
                exitPage();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        statusText = findView(R.id.tv_smart_lock_status);
        // 顶部内容区域
        topContent = findView(R.id.ll_top_content);
        // 电量状态区域
        powerStateLayout = findView(R.id.power_state_layout);
        // 对于智能门锁，初始化其电量百分比数字
        batteryPowerNum = findView(R.id.tv_battery_power_num_02);
        // 自定义密码按钮
        customPwdButton = findView(R.id.tv_custom_smartlock_pwd);
        customPwdButton.setOnClickListener(this);

        // These are the same backgrounds used for the offline state, shown until the first load
        // restyles the view.
        powerStateLayout.setBackgroundResource(R.drawable.shape_smart_lock_refresh_pwd_bg);
        topContent.setBackgroundResource(R.color.bg_defalut_color);

        // stateIcon is assigned here, so initViews() must run after initData() or its listener
        // call will fail.
        stateIcon = findView(R.id.iv_center_refresh_smartlock_state);

        stateTip = findView(R.id.smart_state_tip);

        // Only the confirm button of the success view acts, by finishing the activity; cancel does
        // nothing.
        stateLayout.setViewClickBtnListener(new StateLayout.OnViewClickBtnListener() {
            @Override
            public void onClickSureButton(View v) {
                finish();
            }

            @Override
            public void onClickCancelButton(View v) {
            }
        });
    }

    @Override
    protected void setListeners() {
        // The presenter gets the application context plus this activity as its GeneralCallback.
        presenter = new SmartLockPresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // 点击状态图标刷新门锁信息
        stateIcon.setOnClickListener(this);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void releaseResources() {

        // After destroy() the field is set to null, so any later click or load request is skipped
        // by the null checks.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    /**
     * Lets the password dialog receive the failure message from a password update.
     */
    public interface SmartLockCallback {
        void onPasswordSet(String msg);
    }
}
