/*
 * Runs the house repair request page: it shows the order's address and contact, lets the user pick
 * a repair item, type a description and attach photos in three slots, then submits the repair.
 * onPostCreate seeds the empty slots and requests a prepared order, whose response supplies the
 * order number submitRepair needs. Tapping a slot records its index and asks for camera or storage
 * permission. The photo result goes through RepairHandler to uploadPic, and the upload response
 * writes the returned URL into that slot. A successful submission hides the payment menu item and
 * shows the success state.
 */
package com.velvetec.main.mvp.excluservice.repair;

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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.landatix.lib.permission.request.PermissionListener;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseTakePhotoActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.BitmapUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.entity.UploadPicUrlEntity;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.excluservice.bean.PlaceOrderSubmitBean;
import com.velvetec.main.mvp.excluservice.bean.PrepareOrderBean;
import com.velvetec.main.mvp.excluservice.entity.ReserveItem;
import com.velvetec.main.mvp.excluservice.bean.ReportRepairItem;
import com.velvetec.main.mvp.excluservice.redbean.OrderPayRequest;
import com.velvetec.main.mvp.excluservice.redbean.RepairRequest;
import com.velvetec.main.mvp.excluservice.repair.adapter.RepairPicItemAdapter;
import com.velvetec.main.mvp.excluservice.repair.decorations.GridSpacingItemDecoration;
import com.velvetec.main.widget.ScrollEditText;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;
import com.photo.lib.app.TakePhotoController;
import com.photo.lib.model.TResult;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

public class RepairServeActivity extends BaseTakePhotoActivity implements View.OnClickListener, HttpCallback {

    StateLayout stateLayout;
    //标题
    TextView titleText;
    TextView addressText;
    TextView contactText;
    TextView phoneText;
    LinearLayout repairItemsLayout;
    //报修项目
    TextView repairItemText;
    //描述
    ScrollEditText descEdit;
    //字数统计
    TextView charCountText;
    RecyclerView picsRecycler;
    //房管电话
    TextView mgrPhoneText;
    //报修按钮
    Button repairButton;
    //选中的报修项目
    ReportRepairItem selectedItem;
    //图片集适配器
    RepairPicItemAdapter picAdapter;
    //上一张照片本地或者线上路径
    private static String lastPicPath = "";
    //句柄
    RepairHandler handler;
    /**
     * Filled from the intent in initIntentData; when either it or type is empty, submitRepair
     * returns without sending anything.
     */
    String homeId = "";
    String type = "";
    //订单号
    String orderNo = "";
    /**
     * Index of the slot whose picture is being replaced. It is -1 until the user first taps a
     * slot, and an upload result that arrives while it is -1 is dropped.
     */
    private volatile int pendingPicIndex = -1;
    /**
     * Read by onPrepareOptionsMenu for the payment-description item. It is cleared after a
     * successful submission and set again when the success view's confirm button leaves the page.
     */
    private boolean paymentVisible = true;
    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Relies on initViews having already created picAdapter. Each of the three empty strings
        // gives one grid column a blank slot.
        List<String> list = createEmptyPicList();
        picAdapter.setPicPaths(list);
        PlaceOrderSubmitBean bean = new PlaceOrderSubmitBean();
        bean.setHomeId(homeId);
        bean.setType(type);
        bean.setItemList(new ArrayList<ReserveItem>());
        // The request carries the home id, the type and an empty item list. Its response comes
        // back as code 313 and supplies the order number.
        Map<String, String> params = ApiConstants.buildBaseHeaders(this);
        params.put("homeId", homeId);
        params.put("type", type);
        params.put("itemList","");
        //request sever to get order no
        OrderPayRequest.getInstance(this)
                .prepareHomeOrder(this, params);
    }

    @Override
    public void onTakeCancel() {
        super.onTakeCancel();
    }

    @Override
    public void onStart(int what) {
        // Code 7001 (photo upload) shows a progress dialog with the upload text, and 7002
        // (submission) shows a loading view. Other codes show nothing.
        switch (what) {
            case 7001:
                showProgress(getResources().getString(R.string.upload_pic),2);
                break;
            case 7002:
                showLoadingWithStyle(2);
                break;
        }

    }


    @Override
    public void onFailure(int what, String code, String msg) {
        // Both failure and finish hide whatever onStart showed, so no progress dialog is left up
        // after an error.
        hideProgress();
        ToastUtil.showSafe(this,msg);
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        hideProgress();
        switch (what){
            // Prepare-order result: it fills the address, contact, phone and orderNo; until it
            // arrives, submitRepair returns without sending.
            case 313:
                PrepareOrderBean.DataBean prepareOrderBean = JSON.
                        parseObject(JSONObject.toJSONString(data),PrepareOrderBean.DataBean.class);
                if (prepareOrderBean != null){
                    fillOrderInfo(prepareOrderBean);
                }
                break;
            case 7001:
                // Uses the slot index recorded when the user tapped a slot. The returned URL
                // replaces that slot's path; a missing or empty URL leaves the slot as it was.
                if(pendingPicIndex != -1){
                    UploadPicUrlEntity.DataBean dataBean = JSON.
                            parseObject(JSONObject.toJSONString(data), UploadPicUrlEntity.DataBean.class);
                    if (dataBean != null && !TextUtils.isEmpty(dataBean.getPicUrl())) {
                        lastPicPath = dataBean.getPicUrl();
                        picAdapter.replacePath(pendingPicIndex,lastPicPath);
                    }
                }
                break;
            case 7002:
                // Submission succeeded: the page hides the payment item, changes the title, and
                // redraws the menu so onPrepareOptionsMenu applies the flag. It then shows the
                // success view, whose confirm button exits.
                paymentVisible = false;
                titleText.setText(R.string.title_repair_submit_result);
                supportInvalidateOptionsMenu();
                stateLayout.showDataSucessView();
                break;
        }

    }

    @Override
    public void onFinish(int what) {
        hideProgress();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repair_serve;
    }

    @Override
    protected void initTitleBar() {
        Toolbar toolbar = findView(R.id.toolbar);
        setTitle("");
        titleText = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        titleText.setText(R.string.repair_house_service);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        stateLayout = findView(R.id.statelayout);
        stateLayout.showContentView();
        TwinklingRefreshLayout refreshLayout = findView(R.id.refresh);
        refreshLayout.setHeaderView(new BezierLayout(this));
        refreshLayout.setPureScrollModeOn(true);
        addressText = findView(R.id.tv_apart_address);
        contactText = findView(R.id.tv_contact_person);
        phoneText = findView(R.id.tv_touch_phone_number);
        repairItemsLayout = findView(R.id.ll_repair_items);
        repairItemText = findView(R.id.tv_report_repair_txt);
        descEdit = findView(R.id.et_repair_desc_content);
        charCountText = findView(R.id.tv_char_statistics);
        picsRecycler = findView(R.id.rv_pics);
        mgrPhoneText = findView(R.id.tv_call_mgr_phone);
        repairButton = findView(R.id.btn_repair);
        // Three columns, matching the three slots from createEmptyPicList; the spacing decoration
        // is given the same column count.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3,
                LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        picsRecycler.setLayoutManager(layoutManager);

        picsRecycler.setHasFixedSize(true);
        // With nested scrolling off, the grid does not scroll on its own; the surrounding layout
        // moves it.
        picsRecycler.setNestedScrollingEnabled(false);
        picsRecycler.addItemDecoration(new GridSpacingItemDecoration(3,
                getResources().getDimensionPixelOffset(R.dimen.padding_10dp), true));
        //初始化字数统计
        updateCharCount("");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Uses stateLayout, so initData must have run first. The success view's confirm button
        // sets paymentVisible back to true before leaving the page.
        stateLayout.setViewClickBtnListener(new StateLayout.OnViewClickBtnListener() {
            @Override
            public void onClickSureButton(View view) {
                paymentVisible = true;
                exitPage();
            }

            @Override
            public void onClickCancelButton(View view) {

            }
        });
        repairItemsLayout.setOnClickListener(this);
        mgrPhoneText.setOnClickListener(this);
        repairButton.setOnClickListener(this);
        //描述栏输入监听
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateCharCount(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //图片适配器
        picAdapter = new RepairPicItemAdapter();
        picAdapter.setOnItemClickListener(new RepairPicItemAdapter.OnPicClickListener() {
            @Override
            public void onItemClick(View itemView, int pos, int action) {
                // Action 0 is a tap on a slot: the index is saved for the later upload result, and
                // the source menu opens. Action 1 from the delete icon resets the slot to an empty
                // string.
                switch (action) {
                    case 0:
                        pendingPicIndex = pos;
                        showPicSourceMenu();
                        break;
                    case 1:
                        switch (itemView.getId()) {
                            case R.id.iv_del:
                                picAdapter.replacePath(pos, "");
                                break;
                        }
                        break;
                }
            }
        });
        picsRecycler.setAdapter(picAdapter);

    }

    @Override
    protected void setListeners() {
        // The handler must exist before any photo result arrives, because onTakeSuccess and
        // onTakeFail both post to it.
        handler = new RepairHandler(this);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initIntentData() {
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            // A missing bundle or key leaves both values empty, which makes submitRepair return
            // early.
            homeId = bundle.getString("extra_bundle_key_str_1", "");
            type = bundle.getString("extra_bundle_key_str", "");
        }
    }

    @Override
    protected void releaseResources() {
        // Cancels outstanding order and repair requests when the page releases its resources.
        OrderPayRequest.getInstance(this).cancelAll();
        RepairRequest.getInstance(getApplicationContext()).cancelRequests();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the item picker with the home id under "_str" and the type under "_str_1". The
            // chosen item comes back through updateRepairItem.
            case R.id.ll_repair_items:
                //跳转到选择报修项目页
                Bundle bundle = new Bundle();
                bundle.putString("extra_bundle_key_str", homeId);
                bundle.putString("extra_bundle_key_str_1", type);
                openSwipeActivityWithBundle(ReportRepairItemActivity.class, bundle);
                break;
            case R.id.tv_call_mgr_phone:
                // Dials the number shown in the manager phone field, and only when that field is
                // not empty.
                String callStr = mgrPhoneText.getText().toString();
                if (!TextUtils.isEmpty(callStr)) {
                    showCallDialog(callStr);
                }
                break;
            case R.id.btn_repair:
                submitRepair();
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
            // Passes the home id and type under the keys PaymentDescActivity reads.
            case R.id.menu_confirm:
                Bundle bundle = new Bundle();
                bundle.putString("extra_bundle_key_str", homeId);
                bundle.putString("extra_bundle_key_str_1", type);
                openSwipeActivityWithBundle(PaymentDescActivity.class, bundle);
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Rebuilds the item title on each menu refresh. Two spans colour and size the whole text,
        // and the item is hidden once paymentVisible is false.
        String text = getResources().getString(R.string.payment_desc);
        SpannableString confirmString = new SpannableString(text);
        confirmString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tolbar_right_textcolor_01)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        confirmString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_15sp)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        menu.findItem(R.id.menu_confirm).setTitle(confirmString);
        menu.findItem(R.id.menu_confirm).setVisible(paymentVisible);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onTakeSuccess(TResult result) {
        super.onTakeSuccess(result);
        // The compressed copy is what gets uploaded. If that file is missing on disk, a toast
        // appears and nothing is posted.
        String originPath = result.getImage().getCompressPath();
        final File originFile = new File(originPath);
        if (!originFile.exists()) {
            ToastUtil.showSafe(this, "获取图片失败");
            return;
        }
        lastPicPath = originPath;
        // The path goes to RepairHandler as message 1 rather than being uploaded here; the handler
        // then calls uploadPic.
        Message message = handler.obtainMessage();
        message.what = 1;
        message.obj = originPath;
        message.sendToTarget();
    }


    @Override
    public void onTakeFail(TResult result, String msg) {
        super.onTakeFail(result, msg);
        // A failed pick goes through the handler as message 2, which shows a toast.
        Message message = handler.obtainMessage();
        message.what = 2;
        message.obj = msg;
        message.sendToTarget();
    }

    /**
     * 填充工单信息
     *
     * @param bean
     */
    private void fillOrderInfo(PrepareOrderBean.DataBean bean) {
        if (bean != null) {
            addressText.setText(bean.getAddress());
            contactText.setText(bean.getContacter());
            phoneText.setText(bean.getMobile());
            // orderNo is the value submitRepair later sends as repairNo.
            orderNo = bean.getOrderNo();
        }
    }

    /**
     * 更新字数统计
     *
     * @param charSequence
     */
    private void updateCharCount(CharSequence charSequence) {
        String charStatis = getResources().getString(R.string.text_char_num_statistics);
        String maxCount = String.valueOf(getResources().getInteger(R.integer.repair_max_length));
        // Fills the resource format with the current length and the configured maximum, both as
        // strings; for 12 typed characters, the first argument is "12".
        String countStr = String.format(charStatis, charSequence.length() + "", maxCount);
        charCountText.setText(countStr);
    }

    /**
     * 上传图片
     *
     * @param path
     */
    private void uploadPic(String path) {
        // An empty path or an empty encoding result stops here with a toast, before any request is
        // made.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showSafe(this, "图片地址有误");
            return;
        }
        String encode = BitmapUtils.bitmapToBase64(path);
        if (TextUtils.isEmpty(encode)) {
            ToastUtil.showSafe(this, "图片转码错误");
            return;
        }
        // The Base64 image goes in the same map as the base headers, under "image", with picType
        // "1". The response returns as code 7001.
        Map<String, String> header = ApiConstants.buildBaseHeaders(this);
        header.put("image", encode);
        header.put("picType", "1");
        RepairRequest.getInstance(getApplicationContext()).uploadImg(this, header);
    }

    private void openCameraCrop(TakePhotoController takePhoto) {
        cropPhoto(takePhoto, false);
    }

    private void cropPhoto(TakePhotoController takePhoto, boolean isCrop) {
        File file = new File(getExternalCacheDir(), "/temp/" + System.currentTimeMillis() + "repair_item_temp.jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        // Both routes use the same compression settings. The configureTakePhoto flag is true on
        // this camera route and false in openGalleryCrop.
        BitmapUtils.configureCompress(takePhoto, false, false, true,
                500, 800, 800);
        BitmapUtils.configureTakePhoto(takePhoto, true);
        // openCameraCrop passes false, so the camera route takes the picture without cropping.
        if (isCrop) {
            //带裁剪
            takePhoto.pickWithCrop();
        } else {
            //不带裁剪
            takePhoto.pickWithoutCrop();
        }
    }

    private void openGalleryCrop(TakePhotoController takePhoto) {
        File file = new File(getExternalCacheDir(), "/temp/" + System.currentTimeMillis() + "repair_item_temp.jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        BitmapUtils.configureCompress(takePhoto, false, false, true,
                500, 800, 800);
        BitmapUtils.configureTakePhoto(takePhoto, false);
        // The gallery route hands the picker the uri of a timestamped file in the external cache's
        // temp folder, which was created above if missing.
        takePhoto.pickToUri(imageUri);
    }


    private void showPicSourceMenu() {
        String hintTxt = getResources().getString(R.string.upload_pic);
        final String[] menus = getResources().getStringArray(R.array.change_avatar_menu);
        final ActionSheetDialog dialog = new ActionSheetDialog(this, menus, null);

        dialog.title(hintTxt + "").titleTextSize_SP(14.5f).a(getResources().getColor(R.color.white)).b(getResources().getColor(R.color.white)).layoutAnimation((LayoutAnimationController) null).
                show();
        // The listener is attached after show(). Choosing an entry dismisses the sheet and
        // forwards its position: 0 leads to the camera, 1 to the gallery.
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                onPicSourceChosen(position);
            }
        });
    }

    /**
     * 图片来源选择
     *
     * @param position
     */
    private void onPicSourceChosen(int position) {

        // AppUtil reports the camera as request code 200 and storage (the gallery) as 100. If
        // permission is denied, nothing happens.
        if (position == 0) {
            //拍照
            AppUtil.requestCameraPermission(this, permissionListener);
        } else if (position == 1) {
            //从相册
            AppUtil.requestStoragePermission(this, permissionListener);
        }

    }

    /**
     * 创建空的图片集合
     *
     * @return
     */
    private List<String> createEmptyPicList() {

        // One empty string per grid slot. An empty string is how a slot without a picture is
        // stored, and the delete action writes it back.
        List<String> list = new ArrayList<>(3);
        for (int i = 0; i < 3; i++) {
            list.add("");
        }
        return list;
    }

    private void submitRepair() {
        // These two checks return silently: no home id or type, or no order number yet because the
        // prepare-order response has not arrived or failed.
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(type)) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        String note = descEdit.getText().toString();
        // Only a missing repair item is reported to the user.
        if (selectedItem == null) {
            ToastUtil.showSafe(this, "请选择报修项目");
            return;
        }
        Map<String, String> params = ApiConstants.buildBaseHeaders(this);
        params.put("homeId", homeId);
        params.put("repairNo", orderNo);
        params.put("type", type);
        params.put("note", note);
        params.put("itemId", String.valueOf(selectedItem.getItemId()));
        // picUrls is the adapter's joined slot paths. The response comes back as code 7002.
        params.put("picUrls", picAdapter.joinPaths());
        RepairRequest.getInstance(getApplicationContext()).submitRepair(this, params);
    }

    @Subscriber(tag = "update_repair_item")
    public void updateRepairItem(ReportRepairItem item) {
        selectedItem = item;
        if (item == null) {
            repairItemText.setText("");
        } else {
            repairItemText.setText(item.getName());
        }
    }

    /**
     * 权限授权结果回调
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            // Both routes get the photo controller from the base activity at the moment permission
            // is granted.
            switch (requestCode) {
                case 200:
                    //拍照
                    openCameraCrop(getTakePhoto());
                    break;
                case 100:
                    //从相册
                    openGalleryCrop(getTakePhoto());
                    break;
            }

        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

        }
    };

    private static class RepairHandler extends Handler {
        /**
         * Holds the activity through a weak reference so a pending message does not keep it alive.
         * Each message reads the reference back before use.
         */
        WeakReference<RepairServeActivity> activityRef;

        public RepairHandler(RepairServeActivity activity) {
            activityRef = new WeakReference<RepairServeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RepairServeActivity activity = activityRef.get();
            switch (msg.what) {
                // Message 1 carries the compressed path from onTakeSuccess and starts the upload.
                case 1:
                    String compressPath = (String) msg.obj;
                    lastPicPath = compressPath;
                    activity.uploadPic(compressPath);
                    break;
                // Message 2 comes from onTakeFail; its message text is not shown, only a fixed
                // toast.
                case 2:
                    ToastUtil.showSafe(activity, "获取图片失败");
                    break;
            }
        }
    }


}
