/*
 * Camera QR scanner screen: once camera permission is confirmed it builds a CaptureManager over a
 * centred square viewfinder, and each decoded string goes to DoorRequester, which answers through
 * this activity's HttpCallback methods. onStart pauses scanning and shows a spinner. onSuccess
 * opens a matching screen for recognised codes and finishes, while failures and unrecognised codes
 * resume scanning after a toast or once a confirm dialog closes. captureHelper stays null until
 * startScanner runs, so lifecycle and scan-control calls check it first, and request codes 200 and
 * 300 tie the permission callbacks to onActivityResult.
 */
package com.velvetec.main.common.zxing;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.dialog.widget.MaterialDialog;
import com.landatix.lib.permission.PermissionManager;
import com.landatix.lib.permission.request.PermissionListener;
import com.landatix.lib.permission.request.RationaleListener;
import com.landatix.lib.permission.setting.Rationale;
import com.velvetec.main.R;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.bean.ParseQRCodeEntity;
import com.velvetec.main.common.presenter.impl.DoorRequester;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.account.RealNameAuthActivity;
import com.velvetec.main.mvp.excluservice.OfflineCountDownActivity;
import com.velvetec.main.mvp.excluservice.OfflineOrderInfoActivity;
import com.velvetec.main.mvp.home.RoomInfoDetailActivity;
import com.velvetec.main.mvp.usercenter.serviceorder.LeisureAndRecreationListActivity;
import com.velvetec.main.mvp.usercenter.sugarbean.SugarBeanAccountActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zxing.support.library.CaptureManager;
import com.zxing.support.library.view.FinderViewStyle2;

import java.util.List;

/**
 * 二维码扫描界面.
 * <p>
 * 1.在{@link #onCreate(Bundle)}初始化一些默认信息.
 * 2.在{@link #onPause}清楚一些信息.
 * 3.在{@link #onResume}继续扫描.
 */

@Route(path = "/landatix/qrscan")
public class ZxingActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, HttpCallback, CaptureManager.ResultCallback {

    /**
     * Created on the first showProgress call and reused after that; dismissProgress hides it only
     * while it is showing.
     */
    protected KProgressHUD progressHud;
    private Toolbar toolbar;
    private TextView pageTitle;
    private SurfaceView surfaceView;
    private FinderViewStyle2 finderView;
    private CheckBox flashLampBox;
    /**
     * Stays null until startScanner runs, which needs both the camera permission and
     * AppUtil.canUseCamera to pass.
     */
    private CaptureManager captureHelper;
    /**
     * Keeps the latest confirm dialog so its button handler can dismiss it; each new failure
     * dialog replaces the previous reference.
     */
    private MaterialDialog dialog;
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
            // Shows the library's rationale dialog with the app's dialog style when the camera
            // request needs an explanation first.
            PermissionManager.rationaleDialog(ZxingActivity.this, rationale, R.style.style_dialog_Self).setTitle("温馨提示").show();
        }
    };

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            // Code 100 opens a picker for any image type with request code 112. Code 200 is the
            // camera request from onCreate and starts the scanner only if AppUtil.canUseCamera
            // also passes.
            switch (requestCode) {
                case 100:
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(intent, 112);
                    break;
                case 200:
                    if (AppUtil.canUseCamera()) {
                        startScanner();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            switch (requestCode) {
                case 100:
                    ToastUtil.showSafe(ZxingActivity.this, "获取存储读写权限失败");
                    break;
                case 200:
                    ToastUtil.showSafe(ZxingActivity.this, "获取相机权限失败");
                    break;
            }
            // For a permanent denial, the settings dialog is opened with code 300, and
            // onActivityResult uses that code to recheck the camera permission on return.
            if (PermissionManager.hasAlwaysDeniedPermissions(ZxingActivity.this, deniedPermissions)) {
                PermissionManager.defaultSettingDialog(ZxingActivity.this, 300, R.style.style_dialog_Self)
                        .show();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing_qr);
        toolbar = findView(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        toolbar.setNavigationIcon(R.drawable.ic_back_white_arrow);
        if (toolbar != null) {
            setTitle("");
            pageTitle = findView(R.id.tv_page_title);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            pageTitle.setText("");
            // The back arrow closes the scanner screen.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        surfaceView = findView(R.id.surfaceView);
        finderView = findView(R.id.finder_view_style_2);
        flashLampBox = findView(R.id.linear_flash_lamp);
        // Starts at once when permission is already held. Otherwise the code-200 request ends in
        // permissionListener, which calls startScanner on success.
        if (PermissionManager.hasPermission(this, Manifest.permission.CAMERA) && AppUtil.canUseCamera()) {
            startScanner();
        } else {
            PermissionManager.with(this)
                    .requestCode(200)
                    .permision(Manifest.permission.CAMERA)
                    .callback(permissionListener)
                    .rationale(rationaleListener)
                    .start();
        }
        // The torch box is wired even when the scanner does not exist yet; onCheckedChanged does
        // nothing to the torch until captureHelper is set.
        flashLampBox.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped when the scanner was never started, for example while the permission request is
        // still open.
        if (captureHelper != null) {
            captureHelper.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (captureHelper != null) {
            captureHelper.onPause();
        }
        // Stops any feedback vibration still running when the screen leaves the foreground.
        VibratorManager.getInstance().cancelVibrate();
    }

    @Override
    public void onResult(String result, byte[] rawResult) {
        // init is called here because the shared instance may not hold a vibrator yet. Cancelling
        // first lets the new 100 ms pulse replace one still running, and then the text goes to the
        // server.
        VibratorManager manager = VibratorManager.getInstance();
        manager.init(this);
        manager.cancelVibrate();
        manager.vibrateBriefly();
        parseQrCode(result);
    }

    /**
     * 解析二维码.
     */
    private void parseQrCode(final String qrCode) {
        // The answer comes back through onStart, onSuccess or onFailure, and onFinish of this
        // activity. onStart pauses scanning while the request runs.
        DoorRequester.getInstance(this).scanCode(this, qrCode);
    }

    /**
     * 重启扫描
     */
    private void restartScan() {
        // Does nothing until the scanner exists, so it is safe to call from callbacks that arrive
        // before startScanner.
        if (captureHelper != null) {
            captureHelper.resume();
        }
    }

    private void stopScan() {
        if (captureHelper != null) {
            captureHelper.pause();
        }
    }

    /**
     * Scanning restarts whenever the dialog closes, whether by a button or by cancelling. A null
     * dialog leaves scanning paused.
     */
    private void restartScanOnDismiss(MaterialDialog d) {
        if (d != null) {
            d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface di) {
                    restartScan();
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.linear_flash_lamp:
                // Without a scanner, the box still changes its checked state, but the torch and
                // its label stay as they were.
                if (captureHelper != null) {
                    captureHelper.toggleTorch();
                    // The label follows captureHelper.isTorchOn() rather than isChecked.
                    if (captureHelper.isTorchOn()) {
                        flashLampBox.setText(R.string.close_lamp_txt);
                    } else {
                        flashLampBox.setText(R.string.open_lamp_txt);
                    }
                }
                break;
        }
    }

    private void startScanner() {
        // The square side is width/2 + width/5 in integer steps, and the square is centred across
        // the screen and raised by a third of its side. For a 1080x1920 screen, size = 540 + 216 =
        // 756, left = (1080 - 756) / 2 = 162, and top = (1920 - 756) / 2 - 252 = 330, giving
        // bounds 162, 330, 918, 1086.
        int size = ScreenUtils.getScreenWidth(this) / 2 + ScreenUtils.getScreenWidth(this) / 5;
        CaptureManager.ViewfinderBounds bounds = new CaptureManager.ViewfinderBounds();
        int left = (ScreenUtils.getScreenWidth(this) - size) / 2;
        int top = (ScreenUtils.getScreenHeight(this) - size) / 2 - size / 3;
        bounds.setBounds(left, top, left + size, top + size);
        captureHelper = new CaptureManager(bounds, surfaceView, finderView);
        // Each decoded text is delivered to onResult.
        captureHelper.setResultListener(this);
    }

    /**
     * 隐藏进度条对话框
     */
    protected void dismissProgress() {
        // Checks isFinishing and isShowing, so calling this several times in one request cycle is
        // harmless.
        if (!isFinishing() && progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }

    @Override
    public void onStart(int what) {
        // The 2 becomes the HUD's max progress. Scanning stays paused until onSuccess or onFailure
        // decides whether to resume it.
        showLoading(2);
        stopScan();
    }

    @Override
    public void onFailure(int what, final String code, final String msg) {
        dismissProgress();
        // Only what value 183 is handled; any other value just hides the spinner.
        switch (what) {
            case 183:
                stopScan();
                // Two server codes get a confirm dialog whose button opens
                // SugarBeanAccountActivity or RealNameAuthActivity, and scanning resumes when that
                // dialog closes. Any other code resumes scanning at once and shows the server
                // message, or a generic tip when the message is null or empty.
                if (TextUtils.equals("10035", code)) {
                    dialog = AppUtil.showConfirmDialog(this, msg, R.string.continue_txt, R.string.to_rechange_txt, new com.flyco.dialog.listener.OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            openActivity(SugarBeanAccountActivity.class);
                            dialog.dismiss();
                        }
                    });
                    restartScanOnDismiss(dialog);
                } else if (TextUtils.equals("10006", code)) {
                    dialog = AppUtil.showConfirmDialog(this, msg, R.string.continue_txt, R.string.dialog_negative_btn_01, new com.flyco.dialog.listener.OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            openActivity(RealNameAuthActivity.class, null);
                            dialog.dismiss();
                        }
                    });
                    restartScanOnDismiss(dialog);
                } else {
                    // Runs on the UI thread whatever thread delivered the callback, because it
                    // touches the capture session and shows a toast.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            restartScan();
                            if (msg == null || msg.equals("")) {
                                ToastUtil.showShort(ZxingActivity.this, R.string.not_landatix_qrcode_tip);
                            } else {
                                ToastUtil.showSafe(ZxingActivity.this, msg);
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onSuccess(final int what, Object data, String msg) {
        dismissProgress();
        switch (what) {
            case 183:
                // data is written back to JSON and read into ParseQRCodeEntity, so any response
                // object whose fields match will map. A null entity only resumes scanning.
                ParseQRCodeEntity parseEntity = JSON.parseObject(JSONObject.toJSONString(data), ParseQRCodeEntity.class);
                if (parseEntity == null) {
                    restartScan();
                    return;
                }
                String type = parseEntity.getType();
                if (AppUtil.isDebuggable()) {
                    LogUtils.debug("parse===>" + parseEntity.toString());
                }
                String orderState = parseEntity.getOrderState();
                // "room" opens the room detail with the entity's id. "smart" picks by orderState:
                // null or empty goes to OfflineOrderInfoActivity, "1" to OfflineCountDownActivity,
                // and "10" to the list screen. Every smart case finishes the scanner, even when no
                // state matched. Any other type resumes scanning with a tip.
                if (TextUtils.equals(type, "room")) {
                    Bundle bundle = new Bundle();
                    // This key sits inside the bundle; openActivity then wraps the whole bundle
                    // under extra_bundle_key.
                    bundle.putString("extra_bundle_key_str", parseEntity.getmId());
                    openActivity(RoomInfoDetailActivity.class, bundle);
                    finish();
                } else if (TextUtils.equals(type, "smart")) {
                    if (orderState == null || orderState.equals("")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("extra_bundle_key_str", parseEntity);
                        openActivity(OfflineOrderInfoActivity.class, bundle);
                    } else if (orderState.equals("1")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("extra_bundle_key_str", parseEntity);
                        openActivity(OfflineCountDownActivity.class, bundle);
                    } else if (orderState.equals("10")) {
                        openActivity(LeisureAndRecreationListActivity.class);
                    }
                    finish();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            restartScan();
                            ToastUtil.showShort(ZxingActivity.this, R.string.not_landatix_qrcode_tip);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onFinish(int what) {
        // Hides the spinner again, which does nothing if onSuccess or onFailure already hid it.
        dismissProgress();
    }

    /**
     * 处理意图回调.
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 300:
                // Code 300 returns from the settings screen. The scanner starts only if the
                // permission was granted there. Without it nothing happens, and with it but an
                // unusable camera a toast is shown.
                if (PermissionManager.hasPermission(this, Manifest.permission.CAMERA)) {
                    if (AppUtil.canUseCamera()) {
                        startScanner();
                    } else {
                        ToastUtil.showSafe(this, "相机打开失败");
                    }
                }
                break;
        }
    }

    protected <VT extends View> VT findView(@IdRes int id) {
        // The cast is unchecked, so the caller's target type must match the layout's view or a
        // ClassCastException follows at the assignment.
        return (VT) findViewById(id);
    }

    /**
     * 显示进度条
     */
    protected void showLoading(int duration) {
        // Durations of zero or less fall back to 2; for example, showLoading(0) shows a HUD with
        // max progress 2.
        if (duration <= 0) {
            duration = 2;
        }
        showProgress("", duration);
    }

    protected void showProgress(String info, int duration) {
        if (!isFinishing()) {
            if (progressHud == null) {
                progressHud = KProgressHUD.create(this);
            }
            progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressHud.setCancellable(true);
            // An empty info keeps the label set by an earlier call, because the HUD is reused.
            if (!TextUtils.isEmpty(info)) {
                progressHud.setLabel(info);
            }
            progressHud.setMaxProgress(duration);
            progressHud.show();
        }
    }

    protected void openActivity(Class<?> target) {
        openActivity(target, null);
    }

    /**
     * Target screens must read the bundle from the extra_bundle_key extra, not from top-level
     * extras.
     */
    protected void openActivity(Class<?> target, Bundle bundle) {
        Intent intent = new Intent(this, target);
        if (bundle != null) {
            intent.putExtra("extra_bundle_key", bundle);
        }
        startActivity(intent);
    }
}
