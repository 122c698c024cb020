/*
 * Runs the help and feedback screen: the user picks one of six feedback types, writes a message,
 * confirms a phone number prefilled from the logged-in account, and may attach pictures in three
 * slots. Tapping an empty slot records its index, shows a source sheet, requests camera or storage
 * permission, and on grant captures or picks an image. onTakeSuccess caches the compressed path
 * and posts it to MessageHandler, which uploads it; the upload reply (code 7001) fills the same
 * slot in the adapter and in picUrls. Submitting validates the fields, sends them with the picture
 * URLs, and a 5000 reply switches the state layout to a success view.
 */
package com.velvetec.main.mvp.usercenter;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.landatix.lib.permission.request.PermissionListener;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseTakePhotoActivity;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.BitmapUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.entity.UploadPicUrlEntity;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.account.AccountManager;
import com.velvetec.main.mvp.excluservice.redbean.RepairRequest;
import com.velvetec.main.mvp.excluservice.repair.adapter.RepairPicItemAdapter;
import com.velvetec.main.mvp.excluservice.repair.decorations.GridSpacingItemDecoration;
import com.velvetec.main.mvp.home.adapter.FlowTagAdapter;
import com.velvetec.main.mvp.home.widget.flowtagcontainer.FlowTagLayout;
import com.velvetec.main.mvp.home.widget.flowtagcontainer.OnTagSelectListener;
import com.velvetec.main.mvp.usercenter.presenter.FeedbackRequester;
import com.velvetec.main.widget.ClearEditText;
import com.velvetec.main.widget.ScrollEditText;
import com.photo.lib.app.TakePhotoController;
import com.photo.lib.model.TResult;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类描述:帮助页面
 */
public class HelpAndFeedBackActivity extends BaseTakePhotoActivity implements View.OnClickListener, HttpCallback, OnTagSelectListener {

    /**
     * Message codes that onTakeSuccess and onTakeFail post and MessageHandler switches on.
     */
    private static final int HANDLER_TAKE_SUCCESS = 0x01;
    private static final int HANDLER_TAKE_FAIL = 0x02;

    Toolbar toolbar;
    TextView titleView;

    StateLayout stateLayout;
    FlowTagLayout tagLayout;
    RecyclerView picsRecycler;
    Button submitButton;

    ScrollEditText contentEdit;
    ClearEditText phoneEdit;

    TextView countView;

    private FlowTagAdapter<String> tagAdapter;
    private RepairPicItemAdapter picAdapter;
    /**
     * Created in onPostCreate; onTakeSuccess and onTakeFail post through it, so they rely on it
     * having been created there.
     */
    private MessageHandler handler;
    /**
     * Three entries kept parallel to the adapter slots, holding the uploaded URL for each slot or
     * "" when the slot is empty; submitFeedback reads it.
     */
    private List<String> picUrls;

    /**
     * 当前操作的图片照片
     */
    private volatile int currentPicIndex = -1;
    /**
     * Path of the last captured picture, set in onTakeSuccess and again by MessageHandler;
     * onSuccess needs it non-empty before filling a slot. Being static, it keeps its value across
     * instances of this activity.
     */
    private static String cachedPicPath = "";
    /**
     * One-based position of the selected tag as a string, set by onTagSelect; while empty,
     * submitFeedback refuses to send.
     */
    private String feedbackType;
    /**
     * Passed to both permission requests in requestPicPermission. onFailed is empty, so a denial
     * leaves the chosen slot unchanged and shows nothing.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            // Code 200 (camera permission) leads to a camera capture and 100 (storage permission)
            // to picking into a new file via pickToUri. Other codes do nothing.
            switch (requestCode) {
                case 200:
                    takePicture(getTakePhoto());
                    break;
                case 100:
                    cropPicture(getTakePhoto());
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {}
    };

    /**
     * 光标定位到最后
     *
     * @param et EditText
     */
    private void moveCursorToEnd(EditText et) {
        // Only Spannable text can take a selection; placing it at the length puts the cursor after
        // the prefilled phone number.
        CharSequence text = et.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    private void takePicture(TakePhotoController takePhoto) {
        takePictureWithMode(takePhoto, false);

    }

    /**
     * 拍照
     *
     * @param takePhoto
     * @param original
     */
    private void takePictureWithMode(TakePhotoController takePhoto, boolean original) {
        // Each capture gets a fresh timestamped file under temp in the external cache, and the
        // folder is created on first use.
        File file = new File(getExternalCacheDir(), "/temp/" + System.currentTimeMillis() + "repair_item_temp.jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        /** 压缩配置 **/
        BitmapUtils.configureCompress(takePhoto, false, false, true, 500, 800, 800);
        /** 拍照配置 **/
        BitmapUtils.configureTakePhoto(takePhoto, true);
        // takePicture always passes false, so captures go through pickWithoutCrop.
        if (original) {
            takePhoto.pickOriginal();
        } else {
            takePhoto.pickWithoutCrop();
        }
    }

    private void updateCharCount(CharSequence sequence) {
        // Fills the resource format with the current length and the fixed 500, e.g. 12 typed
        // characters give "12" and "500". The limit is only shown here, not enforced.
        String desc = String.format(getResources().getString(R.string.text_char_num_statistics), "" + sequence.length(), String.valueOf(500));
        countView.setText(desc);
    }

    /**
     * Builds a timestamped file the same way as takePictureWithMode, applies the same compression
     * settings with the take-photo flag set to false, and passes the file's URI to pickToUri.
     */
    private void cropPicture(TakePhotoController takePhoto) {
        File file = new File(getExternalCacheDir(), "/temp/" + System.currentTimeMillis() + "repair_item_temp.jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        /** 压缩配置 **/
        BitmapUtils.configureCompress(takePhoto, false, false, true, 500, 800, 800);
        /** 拍照配置 **/
        BitmapUtils.configureTakePhoto(takePhoto, false);
        takePhoto.pickToUri(imageUri);

    }

    // ---------- 上传结果图片 --------------------------
    private void uploadPicture(String path) {
        // Each failed check shows a toast and returns before any request: first an empty path,
        // then an empty Base64 encoding of the image.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showSafe(this, "图片地址有误");
            return;
        }
        String base64 = BitmapUtils.bitmapToBase64(path);
        if (TextUtils.isEmpty(base64)) {
            ToastUtil.showSafe(this, "图片转码错误");
            return;
        }
        Map<String, String> base = ApiConstants.buildBaseHeaders(this);
        base.put("image", base64);
        base.put("picType", "2");
        // The reply comes back through the HttpCallback methods, where onStart and onSuccess
        // treat request code 7001 as this upload.
        RepairRequest.getInstance(getApplicationContext()).uploadImg(this, base);
    }

    /**
     * Position 0 of the source sheet asks for camera permission and position 1 for storage; any
     * other position does nothing. The grant then reaches permissionListener, which starts the
     * matching action.
     */
    private void requestPicPermission(int clickIndex) {
        switch (clickIndex) {
            case 0:
                AppUtil.requestCameraPermission(this, permissionListener);
                break;
            case 1:
                AppUtil.requestStoragePermission(this, permissionListener);
                break;
        }
    }

    /**
     * 显示图片来源选择对话框
     */
    private void showPicSourceDialog() {
        // The menu items come from the avatar menu array, and the tapped position is passed on as
        // the source choice after the sheet is dismissed.
        final String title = getResources().getString(R.string.upload_pic);
        final String[] stringItems = getResources().getStringArray(R.array.change_avatar_menu);
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
        dialog.title(title + "")
                .titleTextSize_SP(14.5f)
                .a(getResources().getColor(R.color.white))
                .b(getResources().getColor(R.color.white))
                .layoutAnimation((LayoutAnimationController) null)
                .show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                dialog.dismiss();
                requestPicPermission(position);
            }
        });
    }

    /**
     * Returns three "" entries. It is called once for the adapter and once for picUrls, giving two
     * separate lists of equal length so a slot index means the same in both.
     */
    private List<String> createEmptyPicList() {
        int mArraySize = 3;
        List<String> emptyList = new ArrayList<>(mArraySize);
        for (int i = 0; i < mArraySize; i++) {
            emptyList.add("");
        }
        return emptyList;
    }

    private void submitFeedback() {
        // Checks run in order (type, content, phone) and the first missing one shows its toast and
        // stops. Values are trimmed, so whitespace-only input counts as empty and the trimmed text
        // is what gets sent.
        if (TextUtils.isEmpty(feedbackType)) {
            ToastUtil.showSafe(this, "请选择反馈类型");
            return;
        }
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastUtil.showSafe(this, "请输入意见内容");
            return;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            ToastUtil.showSafe(this, "请输入手机号码");
            return;
        }
        Map<String, String> base = ApiConstants.buildBaseHeaders(this);
        base.put("type", feedbackType);
        base.put("message", contentEdit.getText().toString().trim());
        base.put("mobileNo", phoneEdit.getText().toString().trim());
        // Keys are numbered from 1 in slot order, skipping empty slots. For example, pictures in
        // slots 1 and 3 give picUrl1 and picUrl2, and with none no picUrl key is sent.
        int index = 1;
        for (String s : picUrls) {
            if (!TextUtils.isEmpty(s)) {
                base.put("picUrl" + index, s);
                index++;
            }
        }
        // In debuggable builds the whole request map, including phone and message, is written to
        // the error log.
        if (AppUtil.isDebuggable()) {
            LogUtils.error("feedback>>>" + base.toString());
        }
        // The reply arrives through the HttpCallback methods of this activity.
        FeedbackRequester.getInstance(this).submitFeedback(this, base);
    }

    @Override
    public void onSuccess(int what, Object result, String msg) {
        // Progress is hidden first for every request code, before the code is examined.
        hideProgress();
        switch (what) {
            case 5000:
                // Replaces the form with the success view and retitles the page; the view's
                // confirm button then finishes the activity (see initListeners).
                stateLayout.showDataSucessView(R.string.operate_success_tip, R.string.feedback_success_desc);
                titleView.setText("提交结果");
                break;
            case 7001:
                // The slot is filled only when a slot was chosen and a capture path is cached. The
                // returned URL is kept in picUrls at the same slot index.
                if (currentPicIndex != -1 && !TextUtils.isEmpty(cachedPicPath)) {
                    picAdapter.replacePath(currentPicIndex, cachedPicPath);
                    // The result is serialized back to JSON and parsed as DataBean. If no URL
                    // comes back, the adapter still shows the local picture but the picUrls slot
                    // keeps its old value, so nothing new is sent for it.
                    UploadPicUrlEntity.DataBean data = JSON.parseObject(JSONObject.toJSONString(result), UploadPicUrlEntity.DataBean.class);
                    if (data != null && !TextUtils.isEmpty(data.getPicUrl())) {
                        picUrls.set(currentPicIndex, data.getPicUrl());
                    }
                }
                break;
            default:
                break;
        }
    }

    // --------- 上传结果图片结束 ----------

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Binds the form views; initToolbar binds the toolbar and title separately.
        stateLayout = findView(R.id.statelayout);
        tagLayout = findView(R.id.fl_type_container);
        contentEdit = findView(R.id.et_feedback_content);
        countView = findView(R.id.tv_char_statistics);
        picsRecycler = findView(R.id.rv_pics);
        phoneEdit = findView(R.id.et_phone);
        submitButton = findView(R.id.btn_submit);

        // Three columns with 10dp spacing match the three picture slots. Nested scrolling is off
        // so the grid scrolls with the page.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        picsRecycler.setLayoutManager(layoutManager);
        picsRecycler.setHasFixedSize(true);
        picsRecycler.setNestedScrollingEnabled(false);
        picsRecycler.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelOffset(R.dimen.padding_10dp), true));
    }

    /**
     * 标签选择事件
     *
     * @param parent
     * @param selectedList
     */
    @Override
    public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {
        // The loop keeps the last selected index, offset by one; e.g. picking the third tag gives
        // "3". A null or empty list leaves the previous type in place.
        if (selectedList != null && selectedList.size() > 0) {
            for (Integer index : selectedList) {
                feedbackType = String.valueOf(index + 1);
            }
        }
    }

    @Override
    public void onTakeSuccess(TResult result) {
        super.onTakeSuccess(result);
        // The compressed path is used; if that file is missing only a toast is shown, otherwise
        // the path is cached and handed to MessageHandler, which starts the upload.
        String path = result.getImage().getCompressPath();
        File targetFile = new File(path);
        if (!targetFile.exists()) {
            ToastUtil.showSafe(this, "获取图片失败");
        } else {
            cachedPicPath = path;
            Message msg = handler.obtainMessage();
            msg.what = HANDLER_TAKE_SUCCESS;
            msg.obj = path;
            msg.sendToTarget();
        }
    }

    @Override
    public void onTakeFail(TResult result, String msg) {
        super.onTakeFail(result, msg);
        // The library's failure text is posted along, but MessageHandler shows its own fixed toast
        // instead.
        Message message = handler.obtainMessage();
        message.what = HANDLER_TAKE_FAIL;
        message.obj = msg;
        message.sendToTarget();
    }

    @Override
    public void onStart(int what) {
        // The picture upload shows a titled progress dialog; every other request uses the generic
        // loading style.
        switch (what) {
            case 7001:
                showProgress(getResources().getString(R.string.upload_pic), 2);
                break;
            default:
                showLoadingWithStyle(2);
                break;
        }
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        // Failures of request code 5000 hide progress silently; any other code shows the server
        // message as a toast.
        hideProgress();
        switch (what) {
            case 5000:
                break;
            default:
                ToastUtil.showSafe(this, msg);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_and_feedback;
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        // The picture adapter is created here empty; onPostCreate gives it its three slots.
        submitButton.setOnClickListener(this);
        tagLayout.setOnTagSelectListener(this);
        picAdapter = new RepairPicItemAdapter();
        picsRecycler.setAdapter(picAdapter);

        stateLayout.setViewClickBtnListener(new StateLayout.OnViewClickBtnListener() {
            @Override
            public void onClickCancelButton(View view) {
            }

            @Override
            public void onClickSureButton(View view) {
                // Confirm on the success view closes the page; cancel does nothing.
                finish();
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recounts on every change, so pasting or deleting also updates the counter.
                updateCharCount(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        picAdapter.setOnItemClickListener(new RepairPicItemAdapter.OnPicClickListener() {
            @Override
            public void onItemClick(View view, int position, int itemType) {
                // Type 0 starts adding a picture at this position. Type 1 reacts only to the
                // iv_del view, which blanks that slot in the adapter and its uploaded URL.
                switch (itemType) {
                    case 0:
                        currentPicIndex = position;
                        showPicSourceDialog();
                        break;
                    case 1:
                        switch (view.getId()) {
                            case R.id.iv_del:
                                picAdapter.replacePath(position, "");
                                picUrls.set(position, "");
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onFinish(int what) {
        // Hides progress again after every request, whatever the outcome.
        hideProgress();
    }

    @Override
    protected void initToolbar() {
        // The page title is shown in titleView, so the action bar's own title is cleared and
        // hidden; the navigation arrow calls exitPage.
        toolbar = findView(R.id.toolbar);
        setTitle("");
        titleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        titleView.setText(R.string.suggestion_feedback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        // Lets the user leave the page with a swipe-back gesture.
        return true;
    }

    @Override
    public void onTakeCancel() {
        super.onTakeCancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submitFeedback();
                break;
        }
    }

    // ------------- handler主线程 ----------
    private static class MessageHandler extends Handler {
        /**
         * Holds the activity weakly, so queued messages do not keep a destroyed activity in
         * memory.
         */
        WeakReference<HelpAndFeedBackActivity> activityRef;

        public MessageHandler(HelpAndFeedBackActivity act) {
            activityRef = new WeakReference<HelpAndFeedBackActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HelpAndFeedBackActivity activity = activityRef.get();
            switch (msg.what) {
                case HANDLER_TAKE_SUCCESS:
                    // Re-stores the path carried by the message, then uploads it on the main
                    // thread.
                    cachedPicPath = (String) msg.obj;
                    activity.uploadPicture(cachedPicPath);
                    break;
                case HANDLER_TAKE_FAIL:
                    ToastUtil.showSafe(activity, "获取图片失败");
                    break;
            }
        }
    }

    // ----------handler主线程结束 ------

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Tags use checked mode 1 with no default selection, so feedbackType stays empty until the
        // user taps a tag. The six labels, at indexes 0 to 5, map to types "1" to "6".
        tagAdapter = new FlowTagAdapter<String>(this);

        tagLayout.setTagCheckedMode(1);
        tagLayout.setDefaultSelectFirst(false);
        tagLayout.setAdapter(tagAdapter);
        List<String> addList = new ArrayList<String>();
        addList.add("APP");
        addList.add("公寓");
        addList.add("酒店");
        addList.add("家政服务");
        addList.add("娱乐服务");
        addList.add("其他");
        tagAdapter.addItems(addList);
        // The adapter and picUrls start with three empty slots; a successful upload fills its slot.
        picAdapter.setPicPaths(createEmptyPicList());
        // Starts the counter at zero of 500 before any text is typed.
        updateCharCount("");
        handler = new MessageHandler(this);
        // When a logged-in user with data exists, the phone field is prefilled with their number
        // and the cursor is put after it.
        UserEntity user = AccountManager.getInstance().getUserEntity();
        if (user != null && user.getData() != null) {
            phoneEdit.setText(user.getData().getMobileNo());
            moveCursorToEnd(phoneEdit);
        }
        // Created after the adapter's list so each slot starts with an empty URL.
        picUrls = createEmptyPicList();
    }
}
