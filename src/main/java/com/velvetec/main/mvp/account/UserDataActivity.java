/*
 * Shows the current user's avatar, nickname and ID-verification state, and lets the user edit the
 * first two. onPostCreate fills the nickname and avatar from AccountManager's cached profile and
 * then requests fresh user info; onResume and "refresh_user_info" events request it again, and the
 * 706 success callback redraws the views. A nickname edit starts when the keyboard opens and is
 * sent through presenter.submitWithParams on the IME Done action. An avatar change goes from the
 * action sheet to a permission request, then a camera or gallery crop, then onTakeSuccess,
 * AvatarHandler and uploadAvatar, which calls presenter.refreshWithParams. onSaveSuccess then
 * shows the returned picture and updates the cached profile.
 */
package com.velvetec.main.mvp.account;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.landatix.lib.permission.request.PermissionListener;
import com.velvetec.main.HTKApplication;
import com.velvetec.main.R;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.base.BaseTakePhotoActivity;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.presenter.impl.UserInfoRequester;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.BitmapUtils;
import com.velvetec.main.common.util.KeyboardUtils;
import com.velvetec.main.common.util.SoftKeyboardListener;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.usercenter.callback.StatusLoader;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.bean.UpdateNickNameEntity;
import com.velvetec.main.mvp.usercenter.callback2.UpdateNickNameCallback;
import com.velvetec.main.mvp.usercenter.presenter.PersonalSettingsPresenterImpl;
import com.velvetec.main.widget.ClearEditText;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;
import com.photo.lib.app.TakePhotoController;
import com.photo.lib.model.TResult;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @description: 我的界面
 */

public class UserDataActivity extends BaseTakePhotoActivity implements View.OnClickListener, HttpCallback, UpdateNickNameCallback {
    Toolbar toolbar;
    TextView titleView;
    TwinklingRefreshLayout refreshLayout;

    RelativeLayout avatarLayout;
    RelativeLayout qrCodeLayout;
    RelativeLayout certLayout;
    RoundedImageView avatarView;
    ClearEditText nicknameEdit;
    ImageView arrowView;
    TextView certStateView;

    /**
     * Set in initData and cleared in releaseResources. Every use checks it for null, so presenter
     * calls made after release are skipped.
     */
    StatusLoader presenter;

    /**
     * onTakeSuccess and onTakeFail post to it without a null check, so initData must have run
     * before a photo result arrives.
     */
    AvatarHandler handler;
    /**
     * Static, so it is shared by all instances and outlives this activity. It is set in
     * onTakeSuccess and again in AvatarHandler and is not reset in this class. While it is
     * non-empty, onSaveSuccess treats the response as an avatar upload.
     */
    private static String avatarPath = "";

    /**
     * Last confirmed nickname. onKeyboardHidden writes it back into the field. Only onPostCreate
     * and onUpdateNickNameSuccess change it, so the 706 reply can change the text shown without
     * changing this value.
     */
    String savedNickName = "";
    /**
     * Text sent with the latest nickname request. It becomes savedNickName only when that request
     * succeeds.
     */
    String pendingNickName = "";

    /**
     * Request code 200 starts the camera crop flow and 100 the gallery crop flow. Any other code
     * does nothing.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> deniedPermissions) {
            switch (requestCode) {
                case 200:
                    startCameraCrop(getTakePhoto());
                    break;
                case 100:
                    startGalleryCrop(getTakePhoto());
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
        }
    };

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_data_layout;
    }

    @Override
    protected void initToolbar() {
        toolbar = findView(R.id.toolbar);
        titleView = findView(R.id.tv_page_title);
        //基本功能
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The action bar title is cleared and hidden, so the page title comes only from titleView.
        setTitle("");
        titleView.setText(R.string.my_data);

        //点击返回图标事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before finishing, so a half-finished nickname edit does not
                // leave it open.
                KeyboardUtils.hideKeyboard(v.getWindowToken(), UserDataActivity.this);
                finishPage();
            }
        });
    }

    @Override
    protected void initViews(Bundle bundle) {
        refreshLayout = findView(R.id.refresh);
        BezierLayout headerView = new BezierLayout(this);
        refreshLayout.setHeaderView(headerView);
        // Pure scroll mode leaves only the overscroll bounce, with no pull-to-refresh action.
        refreshLayout.setPureScrollModeOn(true);

        avatarLayout = findView(R.id.rl_avatar);
        qrCodeLayout = findView(R.id.rl_qrcode_card);
        certLayout = findView(R.id.rl_cert_info);
        avatarView = findView(R.id.riv_avatar);
        arrowView = findView(R.id.iv_detail_05);
        nicknameEdit = findView(R.id.et_nickname);
        certStateView = findView(R.id.tv_cert_info_state);

        nicknameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nicknameEdit.setImeActionLabel(getResources().getString(R.string.confirm), EditorInfo.IME_ACTION_DONE);
        // The field starts with its cursor hidden. The later setFocusableInTouchMode(true) lets a
        // tap focus it, and the keyboard listener then shows the cursor.
        nicknameEdit.setCursorVisible(false);
        nicknameEdit.setFocusable(false);
        nicknameEdit.setFocusableInTouchMode(true);

        nicknameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        nicknameEdit.setClearDrawableVisiable(false);

        new SoftKeyboardListener(findView(R.id.ll_parent)).addListener(new SoftKeyboardListener.KeyboardListener() {
            /**
             * 键盘隐藏
             */
            @Override
            public void onKeyboardHidden() {
                // Putting savedNickName back discards anything typed but not confirmed with Done.
                // The 13dp right padding leaves room for the arrow, which is shown again.
                nicknameEdit.setCursorVisible(false);
                nicknameEdit.setText(savedNickName);
                arrowView.setVisibility(View.VISIBLE);
                int top = UserDataActivity.this.getResources().getDimensionPixelOffset(R.dimen.padding_5dp);
                int right = UserDataActivity.this.getResources().getDimensionPixelOffset(R.dimen.padding_13dp);
                nicknameEdit.setPadding(0, top, right, top);
                nicknameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                nicknameEdit.setCursorVisible(true);
                // The field is emptied so the user types a new name under the hint. The right
                // padding drops to 0 because the arrow is hidden.
                nicknameEdit.setText("");
                nicknameEdit.setHint(UserDataActivity.this.getResources().getString(R.string.please_input_nickname));
                arrowView.setVisibility(View.GONE);
                int top = UserDataActivity.this.getResources().getDimensionPixelOffset(R.dimen.padding_5dp);
                nicknameEdit.setPadding(0, top, 0, top);
                nicknameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        });
    }

    @Override
    protected void initListeners(Bundle bundle) {
        avatarLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);
        certLayout.setOnClickListener(this);
        nicknameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // pendingNickName is what keeps the typed value, because onKeyboardHidden replaces
                // the field's text with savedNickName. Returning true consumes Done; other actions
                // return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    //实例化 软键盘监听类, 隐藏输入法面板
                    SoftKeyboardListener softKeyboardListener = new SoftKeyboardListener(findView(R.id.ll_parent));
                    softKeyboardListener.hideKeyboard(UserDataActivity.this, (View) refreshLayout.getParent());
                    pendingNickName = nicknameEdit.getText().toString();
                    updateNickname(pendingNickName);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        handler = new AvatarHandler(this);
        // The activity is passed as the presenter's callback, so its onSave*, onSubmit* and
        // onUpdateNickName* methods receive the results.
        presenter = new PersonalSettingsPresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    protected boolean isDataLoadRequired() {
        return false;
    }

    @Override
    public void onSuccess(int what, Object result, String msg) {
        switch (what) {
            case 706:
                // The result is turned back into a JSON string and parsed as a DataBean, so any
                // JSON-compatible object the requester returns becomes the bean.
                UserEntity.DataBean data = JSON.parseObject(JSONObject.toJSONString(result), UserEntity.DataBean.class);
                // Inputs are enabled before the null check, so they come back even when parsing
                // yields null.
                setInputsEnabled(true);
                if (data != null) {
                    if (nicknameEdit != null) {
                        String nickName = data.getNickName();
                        // An empty nickname falls back to the user name. For example, nickName ""
                        // with userName "u123" shows "u123".
                        if (TextUtils.isEmpty(nickName)) {
                            nickName = "" + data.getUserName();
                        }
                        nicknameEdit.setText(nickName);
                        nicknameEdit.setClearDrawableVisiable(false);
                        nicknameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                    getGlideRequestManager()
                            .load(data.getPicUrl())
                            .error(R.drawable.ic_avatar_default)
                            .into(avatarView);
                    // The prompt text shows unless isNameAuthed passes. For example, status "2"
                    // shows the prompt, and "1" or "3" leaves the label blank.
                    String stateTxt = "";
                    stateTxt = getResources().getString(R.string.to_input);
                    if (AccountManager.isNameAuthed(data)) {
                        stateTxt = "";
                    }
                    certStateView.setText(stateTxt);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void releaseResources() {
        if (presenter != null) {
            // After the field is nulled, every later presenter call in this class becomes a no-op.
            presenter.submit();
            presenter = null;
        }
    }

    @Override
    public void onSubmitStart(int requestCode) {
        showLoadingWithStyle(2);
        if (progressHud != null) {
            progressHud.setCancellable(true);
        }
    }

    @Override
    public void onStart(int what) {
        // Inputs stay disabled while a request runs. onFinish, onFailure and the 706 success
        // enable them again.
        showLoadingWithStyle(2);
        setInputsEnabled(false);
    }

    @Override
    public void onFinish(int what) {
        // Also re-enables the inputs that onStart disabled.
        hideProgress();
        setInputsEnabled(true);
    }

    @Override
    public void onSaveError(int requestCode, String message) {
        // An error only dismisses the dialog, with no message to the user. The failure callbacks
        // below also toast the server's message.
        hideProgress();
    }

    @Override
    public void onUpdateNickNameError(int requestCode, String message) {
        hideProgress();
    }

    @Override
    public void onUpdateNickNameStart(int requestCode) {

    }

    @Override
    public void onSaveSuccess(int requestCode, SimpleBaseResponse response) {
        hideProgress();
        ToastUtil.showSafe(UserDataActivity.this, "" + response.getResultMessage());
        // A non-empty avatarPath marks this save as an avatar upload. The new URL is shown,
        // written into the cached profile so later readers of AccountManager see it, and announced
        // with an "update_user_info" event.
        if (!TextUtils.isEmpty(avatarPath)) {
            loadAvatar(response.getData().getPicUrl());
            if (AccountManager.getInstance().getUserEntity() != null && AccountManager.getInstance().getUserEntity().getData() != null) {
                AccountManager.getInstance().getUserEntity().getData().setPicUrl(response.getData().getPicUrl());
            }
            EventBus.getDefault().post("loadData", "update_user_info");
        }
    }

    @Override
    public void onUpdateNickNameSuccess(int requestCode, UpdateNickNameEntity updateNickNameEntity) {
        hideProgress();
        if (updateNickNameEntity != null) {
            ToastUtil.showSafe(UserDataActivity.this, updateNickNameEntity.getResultMessage());
            // This is the only place a nickname becomes confirmed. After a failed or errored
            // update, the old savedNickName is what keyboard-hide restores.
            savedNickName = pendingNickName;
            nicknameEdit.setText(pendingNickName);
            nicknameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            nicknameEdit.setClearDrawableVisiable(false);
            // Posts the event "loadData" under the tag "update_user_info", the same event an
            // avatar save posts.
            EventBus.getDefault().post("loadData", "update_user_info");
        }
    }

    @Override
    public void onSaveStart(int requestCode) {
        // Unlike onStart, the dialog can be dismissed by the user here.
        showLoadingWithStyle(2);
        if (progressHud != null) {
            progressHud.setCancellable(true);
        }
    }

    @Override
    public void onSaveFinish(int requestCode) {
        hideProgress();
    }

    @Override
    public void onUpdateNickNameFinish(int requestCode) {

    }

    @Override
    public void onSubmitFinish(int requestCode) {
        hideProgress();
    }

    @Override
    public void onSaveFailure(int requestCode, String code, String message) {
        ToastUtil.showSafe(UserDataActivity.this, message);
        hideProgress();
    }

    @Override
    public void onUpdateNickNameFailure(int requestCode, String code, String message) {
        // Dismisses the dialog and toasts the failure message from the callback.
        hideProgress();
        ToastUtil.showSafe(UserDataActivity.this, message);
    }

    @Override
    public void onSubmitSuccess(int requestCode, SimpleBaseResponse response) {

    }

    @Override
    public void onFailure(int what, String code, String msg) {
        hideProgress();
        setInputsEnabled(true);
    }

    @Override
    public void onSubmitError(int requestCode, String message) {

    }

    @Override
    public void onSubmitFailure(int requestCode, String code, String message) {

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //加载缓存数据
        UserEntity infoEntity = AccountManager.getInstance().getUserEntity();
        if (infoEntity != null && infoEntity.getData() != null) {
            //设置昵称，为空时使用用户名
            savedNickName = infoEntity.getData().getNickName();
            if (TextUtils.isEmpty(savedNickName)) {
                savedNickName = "" + infoEntity.getData().getUserName();
            }

            //加载头像
            Glide.with(this).load(infoEntity.getData().getPicUrl())
                    .error(R.drawable.ic_avatar_default)
                    .into(avatarView);
        }
        // With no cached profile, savedNickName stays "" and the field stays empty until the 706
        // reply fills it.
        pendingNickName = savedNickName;
        nicknameEdit.setText(savedNickName);

        Map<String, String> baseHeaders = ApiConstants.buildBaseHeaders(this);
        // onResume also calls refreshUserInfo, and it runs right after onPostCreate, so opening
        // the page sends two user-info requests.
        UserInfoRequester.getInstance(this).loadUserInfo(this, baseHeaders);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the user info each time the page comes back to the foreground.
        refreshUserInfo("refresh");
    }

    /**
     * 刷新用户信息
     */
    @Subscriber(tag = "refresh_user_info")
    public void refreshUserInfo(String info) {
        // Runs for EventBus events tagged "refresh_user_info" and directly from onResume. The info
        // argument is ignored.
        Map<String, String> baseHeaders = ApiConstants.buildBaseHeaders(this);
        UserInfoRequester.getInstance(this).loadUserInfo(this, baseHeaders);
    }

    /**
     * 关闭界面
     */
    @Subscriber(tag = "finish_self")
    public void finishSelf(int pos) {
        // Runs for events tagged "finish_self". The pos argument is ignored.
        finishPage();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.rl_avatar://修改头像
                String title = getResources().getString(R.string.title_set_avatar);
                final String[] stringItems = getResources().getStringArray(R.array.change_avatar_menu);
                // Action sheet with the change_avatar_menu items. The tapped position goes to
                // requestAvatarPermission: 0 is the camera and 1 is the album.
                final com.flyco.dialog.widget.ActionSheetDialog dialog = new com.flyco.dialog.widget.ActionSheetDialog(this, stringItems, null);
                dialog.title("" + title)
                        .titleTextSize_SP(14.5f)
                        .a(getResources().getColor(R.color.white))
                        .b(getResources().getColor(R.color.white))
                        .layoutAnimation((LayoutAnimationController) null)
                        .show();
                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The sheet is dismissed before the permission request starts.
                        dialog.dismiss();
                        requestAvatarPermission(position);
                    }
                });
                break;
            case R.id.rl_qrcode_card://我的二维码名片
                openActivity(MyQRCodeCardActivity.class);
                break;
            case R.id.rl_cert_info://证件信息
                // Opens the verification page only when a cached profile with data exists. It
                // passes an empty extra string and clears HTKApplication.sTag first.
                UserEntity userEntity = AccountManager.getInstance().getUserEntity();
                if (userEntity != null && userEntity.getData() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_bundle_key_str", "");
                    HTKApplication.sTag = "";
                    openActivityWithBundle(RealNameAuthActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTakeSuccess(TResult result) {
        super.onTakeSuccess(result);
        String compressPath = result.getImage().getCompressPath();
        // Only a compressed file that exists on disk is accepted. Its path goes through the
        // handler, so the upload runs in handleMessage on the looper of the thread that ran
        // initData.
        if (new File(compressPath).exists()) {
            avatarPath = compressPath;
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = compressPath;
            msg.sendToTarget();
        }
    }

    @Override
    public void onTakeFail(TResult result, String msg) {
        super.onTakeFail(result, msg);
        // The failure text goes into the message, but AvatarHandler ignores it and shows a fixed
        // toast.
        Message message = handler.obtainMessage();
        message.what = 2;
        message.obj = msg;
        message.sendToTarget();
    }

    @Override
    public void onTakeCancel() {
        super.onTakeCancel();
    }

    /**
     * Static, with a weak reference, so pending messages do not keep a finished activity alive. If
     * the activity is gone, message 1 still stores the path in avatarPath but no upload runs.
     */
    private static class AvatarHandler extends Handler {
        WeakReference<UserDataActivity> activityRef;

        public AvatarHandler(UserDataActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserDataActivity activity = activityRef.get();
            String path = "";
            switch (msg.what) {
                case 1://获取路径成功
                    path = (String) msg.obj;
                    avatarPath = path;
                    if (activity != null) {
                        activity.uploadAvatar(path);
                    }
                    break;
                case 2:
                    if (activity != null) {
                        ToastUtil.showSafe(activity, "获取图片失败");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 拍照裁剪照片
     */
    private void startCameraCrop(TakePhotoController helper) {
        startCrop(helper, false);
    }

    /**
     * 照片裁剪流程
     *
     * @param usePicker 为 true 时选图裁剪，否则拍照裁剪
     */
    private void startCrop(TakePhotoController helper, boolean usePicker) {
        // 输出文件夹准备完毕
        File dir = new File(getExternalCacheDir(), "/temp/");
        // Each run writes to a new temp file in the external cache's temp folder, named from the
        // current time in milliseconds plus "avatar_temp.jpg". Missing folders are created first.
        File file = new File(dir, System.currentTimeMillis() + "avatar_temp.jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        BitmapUtils.configureCompress(helper,
                false,
                false, true,
                500,
                480,
                800);
        BitmapUtils.configureTakePhoto(helper, true);//从拍照中获取图片
        // 调用拍照并裁剪
        if (usePicker) {
            helper.onPickFromGalleryWithCrop(imageUri, BitmapUtils.createCropOptions(
                    200,
                    200));
        } else {
            helper.pickFromCaptureWithCrop(imageUri, BitmapUtils.createCropOptions(
                    200,
                    200));
        }
    }

    private void setInputsEnabled(boolean enabled) {
        // onStart calls this with false; onFinish, onFailure and the 706 success call it with
        // true.
        avatarLayout.setEnabled(enabled);
        avatarLayout.setClickable(enabled);
        qrCodeLayout.setEnabled(enabled);
        qrCodeLayout.setClickable(enabled);
        certLayout.setEnabled(enabled);
        nicknameEdit.setEnabled(enabled);
    }

    /**
     * 从相册中选取裁剪照片
     */
    private void startGalleryCrop(TakePhotoController helper) {
        // 输出文件夹准备完毕
        File dir = new File(getExternalCacheDir(), "/temp/");
        // Same temp-file setup as startCrop, so the two must be changed together.
        File file = new File(dir, System.currentTimeMillis() + "avatar_temp.jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        BitmapUtils.configureCompress(helper,
                false,
                false, true,
                500,
                480,
                800);
        BitmapUtils.configureTakePhoto(helper, false);//从相册中获取
        // 调用相册并裁剪
        helper.onPickFromGalleryWithCrop(imageUri, BitmapUtils.createCropOptions(
                200,
                200));
    }

    /**
     * 修改用户昵称
     */
    private void updateNickname(String nickName) {
        // An empty name shows a toast and sends nothing, so clearing the field and pressing Done
        // leaves savedNickName unchanged.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.showShort(this, R.string.please_input_nickname);
        } else {
            if (presenter != null) {
                Map<String, String> baseHeaders = ApiConstants.buildBaseHeaders(getApplicationContext());
                // The nickname is added to a fresh map from buildBaseHeaders, and that map is sent
                // as the request parameters.
                baseHeaders.put("nickName", nickName);
                presenter.submitWithParams(baseHeaders);
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadAvatar(String path) {
        // Two checks run before the upload: an empty path and a failed base64 encoding each show
        // an error toast and send nothing.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showSafe(this, "图片地址有误");
        } else {
            String base64ImgStr = BitmapUtils.bitmapToBase64(path);
            if (TextUtils.isEmpty(base64ImgStr)) {
                ToastUtil.showSafe(this, "图片转码错误");
            } else {
                if (presenter != null) {
                    Map<String, String> baseHeaders = ApiConstants.buildBaseHeaders(this);
                    // The base64 image goes into the same map as the base headers, under the key
                    // "image".
                    baseHeaders.put("image", base64ImgStr);
                    presenter.refreshWithParams(baseHeaders);
                }
            }
        }
    }

    /**
     * 加载头像
     */
    private void loadAvatar(String avatarUrl) {
        // Shows the default avatar if the URL fails to load.
        Glide.with(this)
                .load(avatarUrl)
                .error(R.drawable.ic_avatar_default)
                .into(avatarView);
    }

    /**
     * 申请权限
     */
    private void requestAvatarPermission(int postion) {
        // Only positions 0 and 1 request a permission; any other position does nothing. Case 1
        // falls into default, which only breaks, so it has no further effect.
        switch (postion) {
            case 0://拍照
                AppUtil.requestCameraPermission(this, permissionListener);
                break;
            case 1://相册
                AppUtil.requestStoragePermission(this, permissionListener);
            default:
                break;
        }
    }
}
