/*
 * Collects a user's real-name identity data (name, sex, certificate type and number, up to three
 * certificate photos, an emergency contact and a work category) and submits it through
 * AuthRequestManager. Every request passes this activity as its HttpCallback, so replies come back
 * to onStart, onSuccess, onFailure and onFinish keyed by an integer code. onPostCreate loads saved
 * credentials (filled in by fillCredential) and the industry list. A tapped photo slot goes
 * through the action sheet, a permission check, the photo library, onTakeSuccess, the handler and
 * then an upload whose reply stores the URL. After a successful submission the user info is
 * reloaded, or a Zhima certification is started for card type "10". Much of this relies on shared
 * state: currentPicIndex, picPaths, selectedPicUrls, serverPicUrls, cardType/idType and the
 * authDone/authStatus/loadScope flags that decide whether releaseResources deletes uploaded
 * images.
 */
package com.velvetec.main.mvp.account;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.MaterialDialog;
import com.landatix.lib.permission.request.PermissionListener;
import com.landatix.lib.util.ScreenConfig;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseTakePhotoActivity;
import com.velvetec.main.bean.IndustryDirection;
import com.velvetec.main.bean.RealNameAuthEntity;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.extobj.SerializableMap;
import com.velvetec.main.common.presenter.impl.UserInfoRequester;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.BitmapUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.CommEditText;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.account.bean.CerOtherInfo;
import com.velvetec.main.mvp.account.bean.CredentialEntity;
import com.velvetec.main.mvp.account.bean.ImageSaveEntity;
import com.velvetec.main.mvp.account.identity.AuthRequestManager;
import com.velvetec.main.widget.CommonFragmentViewPagerAdapter;
import com.velvetec.main.widget.BanViewPager;
import com.mylhyl.superdialog.SuperDialog;
import com.orhanobut.logger.Logger;
import com.photo.lib.app.TakePhotoController;
import com.photo.lib.model.TResult;
import com.yangchangfu.pickview_lib.PickView;
import com.zhima.ZMCertification;
import com.zhima.ZMCertificationListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as the click listener for every form control and as the HttpCallback for all
 * AuthRequestManager and UserInfoRequester calls made with this, which is why one onClick and one
 * onSuccess switch dispatch on view ids and reply codes.
 */
public class RealNameAuthActivity extends BaseTakePhotoActivity implements View.OnClickListener, HttpCallback {
    Toolbar toolbar;
    TextView titleText;
    //姓名输入、性别选择、证件类型选择、证件号输入、重复输入证件号
    TextView sexText, certTypeText;
    CommEditText nameEdit, certNoEdit, reCertNoEdit;
    View divider;
    LinearLayout idCardLayout, otherCertLayout;
    ImageView picture1, picture2, picture3;
    //删除图片
    ImageView deletePicture1, deletePicture2, deletePicture3;
    LinearLayout certContentLayout; //证件内容
    Button nextButton; //下一步

    private PickView sexPicker, typePicker;

    private ZMCertification zmCertification;
    private ActivityHandler handler;
    /**
     * Local compressed file path for each of the three photo slots, set only by onTakeSuccess; an
     * empty string means no photo was taken here, which showPicture uses to choose between the
     * action sheet and the picture browser.
     */
    private String[] picPaths = new String[3]; // 图片路径
    /**
     * Either "10" or "unknown"; "10" skips the three-photo requirement on submit and makes a
     * successful submission offer Zhima certification instead of reloading user info.
     */
    private String idType = "10";
    private List<ImageView> pictureViews;
    //服务器图片地址
    Map<Integer, String> serverPicUrls;
    //记录当前选中的图片
    private Map<Integer, String> selectedPicUrls;
    /**
     * Slot being worked on, set by onClick before showing or deleting a picture and read later by
     * onTakeSuccess and by the 705, 708 and failure handlers; stays -1 until the first picture
     * tap, and those readers ignore -1.
     */
    private volatile int currentPicIndex = -1;

    //证件类型
    private volatile String cardType = "10";
    private UserEntity userEntity;
    private MaterialDialog confirmDialog;
    private BanViewPager viewPager;
    private RadioGroup radioGroup;
    private RealNameWorkerFragment workerFragment;
    private RealNameFreeWorkerFragment freeWorkerFragment;
    private RealNameStudantFragment studentFragment;
    private TextView contact_user_reation;
    private PickView relationPicker;
    private CommEditText contact_user_name;
    private CommEditText contact_user_phone;

    /**
     * Filled when the 7078 reply arrives and exposed through getIndustryList; stays null until
     * then.
     */
    private List<IndustryDirection.DataBean.IndustryListBean> industryList;
    private ArrayList<Fragment> fragments = null;

    public void setIndustryList(List<IndustryDirection.DataBean.IndustryListBean> industrys) {
        industryList = industrys;
    }

    //添加 ViewPager 当前页的参数
    private Map<String, String> addFragmentParams(Map<String, String> basicParams) {
        Map<String, String> map = basicParams;
        if (basicParams != null) {
            switch (viewPager.getCurrentItem()) {
                case 0:
                    map = workerFragment.fillParams(basicParams);
                    break;
                case 1:
                    map = freeWorkerFragment.fillParams(basicParams);
                    break;
                case 2:
                    map = studentFragment.fillParams(basicParams);
                    break;
            }
        }
        return map;
    }


    private void loadPicture(int requestCode, String picUrl) {
        // Ignores an empty URL or the unset slot -1; any slot other than 0, 1 or 2 also falls
        // through without loading.
        if (TextUtils.isEmpty(picUrl) || requestCode == -1) return;
        switch (requestCode) {
            case 0:
                getGlideRequestManager().load(picUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(picture1);
                break;
            case 1:
                getGlideRequestManager().load(picUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(picture2);
                break;
            case 2:
                getGlideRequestManager().load(picUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(picture3);
                break;
        }
    }

    /**
     * Starts certification with the business number and merchant id from the 704 reply; its
     * outcome arrives in the ZMCertificationListener registered in initListeners.
     */
    private void startZhimaAuth(RealNameAuthEntity.DataBean auth) {
        if (auth != null) {
            zmCertification.startCertification(this, auth.getBizNo(), auth.getMerchantId(), null);
        }
    }


    /**
     * 申请用户类型
     */
    private void applyUserType(CerOtherInfo other) {
        // User type "1", "2" or "3" checks the matching radio button, whose change listener moves
        // the pager to page 0, 1 or 2, and passes the saved details to that page's fragment; any
        // other value leaves the selection alone.
        String user_type = other.getUserType();
        if (user_type == null) return;
        if (user_type.equals("1")) {
            radioGroup.check(R.id.worker);
            if (workerFragment != null)
                workerFragment.setOtherInfo(other);
        } else if (user_type.equals("2")) {
            radioGroup.check(R.id.free_worker);
            if (freeWorkerFragment != null)
                freeWorkerFragment.setOtherInfo(other);
        } else if (user_type.equals("3")) {
            radioGroup.check(R.id.studant);
            if (studentFragment != null)
                studentFragment.setOtherInfo(other);
        }

    }

    /**
     * Copies saved credentials into the form: name, sex, certificate number twice, type-dependent
     * layout and pictures, then emergency contact and work category.
     */
    private void fillCredential(CredentialEntity.DataBean credentials) {
        if (credentials == null) return;
        nameEdit.setText(credentials.getRealName());
        // An empty name leaves the field blank, so the input hint is restored.
        if (TextUtils.isEmpty(credentials.getRealName())) {
            nameEdit.getHinView().setText(R.string.auth_input_user_name);
        }
        String manStr = getResources().getString(R.string.man);
        String womanStr = getResources().getString(R.string.woman);
        // "0" shows the man label and "1" the woman label; empty or any other value shows the
        // selector placeholder, which onClick treats as "no sex chosen" and rejects.
        if (TextUtils.isEmpty(credentials.getSex())) {
            sexText.setText(getResources().getString(R.string.auth_user_sex_selector));
        } else if (TextUtils.equals(credentials.getSex(), "0")) { // 男
            sexText.setText(manStr);
        } else if (TextUtils.equals(credentials.getSex(), "1")) { // 女
            sexText.setText(womanStr);
        } else {
            sexText.setText(getResources().getString(R.string.auth_user_sex_selector));
        }
        // The same number goes into both fields so the re-entry field starts out matching.
        certNoEdit.setText(credentials.getCardNo());
        reCertNoEdit.setText(credentials.getCardNo());
        if (TextUtils.isEmpty(credentials.getCardNo())) {
            certNoEdit.getHinView().setText(R.string.auth_input_cert_no);
            reCertNoEdit.getHinView().setText(R.string.auth_cert_no_tips_ok);
        }
        // Hidden first; applyCardType shows it again for non-"10" types of a user who is not yet
        // authenticated.
        certContentLayout.setVisibility(View.GONE);
        //加载图片
        applyCardType(credentials);
        //读取添加的其他信息
        CerOtherInfo other = credentials.getInfo();
        // Only non-empty contact values overwrite the fields, so the hints set in initViews stay
        // for missing ones.
        if (other != null) {
            String contact_name = other.getEmergName();
            if (!TextUtils.isEmpty(contact_name))
                contact_user_name.setText(contact_name);
            String contact_phone = other.getEmergPhone();
            if (!TextUtils.isEmpty(contact_phone))
                contact_user_phone.setText(contact_phone);
            String contact_relation = other.getEmergRelation();
            if (!TextUtils.isEmpty(contact_relation))
                contact_user_reation.setText(contact_relation);
            //1,工薪2,自由,3学生
            applyUserType(other);
        }
    }

    /**
     * Camera path, reached when permission request code 200 is granted: captures into a
     * timestamped file under the external cache "temp" folder with capture-specific compression
     * settings and no crop options.
     */
    private void startCropPhoto(TakePhotoController takePhoto) {
        File file = new File(getExternalCacheDir(), "/temp/" + System.currentTimeMillis()
                + ".jpg");
        // Creates the temp folder on first use so the capture target can be written.
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        Uri cropUri = Uri.fromFile(file);
        BitmapUtils.configureCompress(takePhoto, false, false, true, 500, 800, 800);
        BitmapUtils.configureTakePhoto(takePhoto, false);
        takePhoto.onPickFromCapture(cropUri);
    }

    /**
     * Always picks from the gallery, never from the documents provider.
     */
    private void startPhotoPick(TakePhotoController takePhoto, boolean needCrop) {
        startPhotoAction(takePhoto, false, needCrop);
    }

    /**
     * Shared by gallery and documents picking; needCrop selects the crop variant, which writes
     * into a new timestamped temp file using 480 by 800 crop options, while the plain variants
     * ignore imageUri.
     */
    private void startPhotoAction(TakePhotoController takePhoto, boolean fromDocuments, boolean needCrop) {
        File file = new File(getExternalCacheDir(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        // Differs from the camera path only in the second size argument (480 here, 800 there) and
        // in the flag passed to configureTakePhoto.
        BitmapUtils.configureCompress(takePhoto, false, false, true, 500, 480, 800);
        BitmapUtils.configureTakePhoto(takePhoto, true);
        if (fromDocuments) {
            if (needCrop) {
                takePhoto.onPickFromDocumentsWithCrop(imageUri, BitmapUtils.createCropOptions(480, 800));
            } else {
                takePhoto.onPickFromDocuments();
            }
        } else {
            if (needCrop) {
                takePhoto.onPickFromGalleryWithCrop(imageUri, BitmapUtils.createCropOptions(480, 800));
            } else {
                takePhoto.onPickFromGallery();
            }
        }
    }

    // 根据返回证件类型填充控件
    private void applyCardType(final CredentialEntity.DataBean credentials) {
        // Applies the saved card type only when it is a numeric string; a value that maps to no
        // label resource (0 or -1) updates cardType but leaves the layout and pictures untouched.
        int _cardTypeValue;
        String cardTypeValue = "";
        if (credentials.getCardType() != null && FormatUtils.isIntegerString(credentials.getCardType()) && FormatUtils.isInteger(credentials.getCardType())) {
            _cardTypeValue = ApiConstants.getCardTypeRes(Integer.valueOf(credentials.getCardType()).intValue());
            // Recorded before the label check, so a submit after an unknown saved type still sends
            // that code.
            cardType = credentials.getCardType();
            if (_cardTypeValue != 0 && _cardTypeValue != -1) {
                cardTypeValue = getResources().getString(_cardTypeValue);
                certTypeText.setText(cardTypeValue);
            }
            if (!TextUtils.isEmpty(cardTypeValue)) {
                // Type "10" shows the ID-card section and hides the certificate photo area,
                // matching what pickListener does for the same choice.
                if (TextUtils.equals("10", credentials.getCardType())) {
                    idCardLayout.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    certContentLayout.setVisibility(View.GONE);
                    idType = "10";
                } else {
                    idType = "unknown";
                    // Reads the current account from AccountManager rather than the userEntity
                    // field cached in onPostCreate; without any account the photo area is shown.
                    UserEntity userEntity = AccountManager.getInstance().getUserEntity();
                    if (userEntity != null) {
                        if (AppUtil.isNameAuthenticated(userEntity.getData())) {
                            // 已认证，隐藏证件图片区域
                            otherCertLayout.setVisibility(View.GONE);
                            certContentLayout.setVisibility(View.GONE);
                        } else {
                            certContentLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        certContentLayout.setVisibility(View.VISIBLE);
                    }

                    // Re-enables the picture slots in case disableEditing turned them off earlier.
                    picture1.setClickable(true);
                    picture1.setEnabled(true);
                    picture2.setClickable(true);
                    picture2.setEnabled(true);
                    picture3.setClickable(true);
                    picture3.setEnabled(true);
                    // A fresh map replaces the previous server URLs, while selectedPicUrls is only
                    // overwritten slot by slot, so a slot beyond the new list keeps its old entry.
                    serverPicUrls = new HashMap<Integer, String>();
                    List<String> credentialPics = credentials.getPictureUrl();
                    int credentialPicsSize = 0;
                    if (credentialPics != null && credentialPics.size() > 0) {
                        credentialPicsSize = credentialPics.size();
                        int padding = getResources().getDimensionPixelSize(R.dimen.padding_8dp);
                        int contentW = (ScreenUtils.getScreenWidth(this) - padding) / 3;
                        // Thumbnails keep a 216:140 ratio of a third of the screen width minus
                        // padding; for example a 1080 px screen with 24 px padding gives
                        // (1080-24)/3 = 352 px wide and 352*140/216 = 228 px high after integer
                        // division.
                        int contentH = contentW * 140 / 216;
                        if (pictureViews != null && pictureViews.size() != 0) {
                            // The position in the server list decides the slot: URL i goes into
                            // both maps under key i and into pictureViews.get(i).
                            for (int i = 0; i < credentialPicsSize; i++) {
                                serverPicUrls.put(Integer.valueOf(i), credentialPics.get(i));
                                selectedPicUrls.put(Integer.valueOf(i), credentialPics.get(i));
                                getGlideRequestManager().load(credentialPics.get(i)).diskCacheStrategy(DiskCacheStrategy.ALL).override(contentW, contentH).into(pictureViews.get(i));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the handler's thread for message 1; converts the compressed file to Base64, adds it
     * as "image" to the base request headers and uploads it, doing nothing when the path or the
     * encoded string is empty.
     */
    private void uploadCompressedPhoto(Bundle bundle) {
        if (bundle != null) {
            String filePath = bundle.getString("compressPath");
            if (!TextUtils.isEmpty(filePath)) {
                String base64Str = BitmapUtils.bitmapToBase64(filePath);
                if (!TextUtils.isEmpty(base64Str)) {
                    Map<String, String> map = ApiConstants.buildBaseHeaders(this);
                    map.put("image", base64Str);
                    AuthRequestManager.getInstance(this).submitAuthImage(this, map);
                }
            }
        }
    }

    /**
     * Tapping a slot without a locally taken photo opens the add-photo sheet; otherwise every
     * selected URL is sent to the picture browser with the certificate-info title. Pictures that
     * came only from saved credentials never set picPaths, so tapping them still opens the sheet.
     */
    private void showPicture(int requestCode) {
        if (TextUtils.isEmpty(picPaths[requestCode])) {
            // 未添加照片
            showPictureDialog();
        } else {
            if (serverPicUrls != null && serverPicUrls.size() == 0) {
            }
            if (selectedPicUrls != null && selectedPicUrls.size() != 0) {
                Bundle bundle = new Bundle();
                String title = getResources().getString(R.string.cert_card_info);
                SerializableMap map = new SerializableMap();
                map.setMap(selectedPicUrls);
                // These two extra keys are how the picture browser receives its title and the
                // serialized slot map.
                bundle.putString("extra_bundle_key_str", title);
                //传递序列化对象
                bundle.putSerializable("extra_serializable_bundle_key", map);
                openActivityWithBundle(PicBrowserActivity.class, bundle);
            }
        }
    }

    /**
     * Deletes one uploaded picture on the server. Once authDone is true the URL comes from
     * serverPicUrls, otherwise from selectedPicUrls; an empty map prompts the user to upload and a
     * missing slot shows the no-picture toast. The code 708 success handler later clears the slot
     * at currentPicIndex.
     */
    private void requestDeletePicture(int requestCode) {
        Map<String, String> map = ApiConstants.buildBaseHeaders(this);
        if (authDone) {
            if (serverPicUrls == null || serverPicUrls.size() == 0) {
                ToastUtil.showShort(this, R.string.title_upload_cert_pic);
                return;
            }
            if (!serverPicUrls.containsKey(requestCode)) {
                ToastUtil.showShort(this, R.string.item_no_pic);
                return;
            } else {
                map.put("picUrl", serverPicUrls.get(requestCode));
            }
        } else {
            if (selectedPicUrls == null || selectedPicUrls.size() == 0) {
                ToastUtil.showShort(this, R.string.title_upload_cert_pic);
                return;
            }
            if (!selectedPicUrls.containsKey(requestCode)) {
                ToastUtil.showShort(this, R.string.item_no_pic);
                return;
            } else {
                map.put("picUrl", selectedPicUrls.get(requestCode));
            }
        }
        if (!TextUtils.isEmpty(map.get("picUrl")))
            AuthRequestManager.getInstance(this).removeAuthImage(this, map);
    }

    /**
     * Maps the action-sheet row to a permission request: row 0 asks for the camera, row 1 for
     * storage, other rows do nothing; the request code of the granted permission then picks camera
     * or gallery in permissionListener.
     */
    private void checkPhotoPermission(int opIndex) {
        switch (opIndex) {
            case 0:
                AppUtil.requestCameraPermission(this, permissionListener);
                break;
            case 1:
                AppUtil.requestStoragePermission(this, permissionListener);
                break;
        }
    }

    /**
     * Forgets only the local file path of a slot; the server URL and the displayed image are left
     * as they are. -1 and slots outside 0..2 are ignored.
     */
    private void clearPicPath(int requestCode) {
        if (requestCode != -1) {
            switch (requestCode) {
                case 0:
                    picPaths[0] = "";
                    break;
                case 1:
                    picPaths[1] = "";
                    break;

                case 2:
                    picPaths[2] = "";
                    break;
            }
        }
    }

    /**
     * Bottom action sheet built from the change_avatar_menu array with white title and background
     * colours and no layout animation.
     */
    private void showPictureDialog() {
        String title = getResources().getString(R.string.title_upload_cert_pic);
        final String[] menuItems = getResources().getStringArray(R.array.change_avatar_menu);
        final ActionSheetDialog dialog = new ActionSheetDialog(this, menuItems, null);
        dialog.title(title + "").titleTextSize_SP(14.5f).a(getResources().getColor(R.color.white)).b(getResources().getColor(R.color.white))
                .layoutAnimation((LayoutAnimationController) null).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Dismissed before the permission request starts so the system permission prompt
                // is not shown behind it.
                dialog.dismiss();
                LogUtils.debug("RealNameAuthActivity showBottomPictureDialog onOperItemClick position = " + position + " >>> menu content = " + menuItems[position]);
                checkPhotoPermission(position);
            }
        });
    }

    /**
     * Locks the form once the user is already authenticated: every input becomes disabled, picker
     * arrows are removed and delete icons are hidden, leaving the saved data read-only.
     */
    private void disableEditing() {
        nameEdit.getEditText().setEnabled(false);
        //设置不可点
        nameEdit.getEditText().setClickable(false);
        sexText.setEnabled(false);
        sexText.setClickable(false);
        sexText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        certTypeText.setEnabled(false);
        certTypeText.setClickable(false);
        certNoEdit.setEnabled(false);
        certTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        certNoEdit.getEditText().setEnabled(false);
        //设置不可点
        certNoEdit.getEditText().setClickable(false);
        reCertNoEdit.getEditText().setEnabled(false);
        //设置不可点
        reCertNoEdit.getEditText().setClickable(false);
        picture1.setClickable(false);
        picture1.setEnabled(false);
        picture2.setClickable(false);
        picture2.setEnabled(false);
        picture3.setClickable(false);
        picture3.setEnabled(false);
        deletePicture1.setClickable(false);
        deletePicture1.setEnabled(false);
        deletePicture1.setVisibility(View.GONE);
        deletePicture2.setClickable(false);
        deletePicture2.setEnabled(false);
        deletePicture2.setVisibility(View.GONE);
        deletePicture3.setClickable(false);
        deletePicture3.setEnabled(false);
        deletePicture3.setVisibility(View.GONE);
        //紧急联系人
        contact_user_name.getEditText().setEnabled(false);
        //设置不可点
        contact_user_name.getEditText().setClickable(false);
        contact_user_phone.getEditText().setEnabled(false);
        //设置不可点
        contact_user_phone.getEditText().setClickable(false);
        contact_user_reation.setEnabled(false);
        contact_user_reation.setClickable(false);
        contact_user_reation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        //设置不可点
        for (int i = 0; i < 5; i++) {
            View v = radioGroup.getChildAt(i);
            if (v instanceof RadioButton) {
                v.setEnabled(false);
                v.setClickable(false);
            }
        }

    }

    /**
     * Request code 100 opens the gallery without cropping and 200 opens the camera; a denied
     * request is silently ignored, so the user just returns to the form.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            switch (requestCode) {
                case 100:
                    startPhotoPick(getTakePhoto(), false);
                    break;
                case 200:
                    startCropPhoto(getTakePhoto());
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
        }
    };

    /**
     * One listener serves all three pickers, told apart by comparing the reporting view with each
     * picker field.
     */
    private PickView.OnSelectListener pickListener = new PickView.OnSelectListener() {
        @Override
        public void onSelect(View v, int[] selectInedes, String selectItemsValue) {
            if (v == sexPicker) {
                sexText.setText(selectItemsValue);
            } else if (v == typePicker) {
                // Choosing a different certificate type invalidates what was uploaded for the old
                // one: server images are removed with null parameters, every slot shows the
                // default image and loses its local path, selected URLs are cleared and both
                // number fields are emptied. serverPicUrls is left untouched.
                if (!selectItemsValue.equals(certTypeText.getText().toString())) {
                    AuthRequestManager.getInstance(RealNameAuthActivity.this).removeAuthImage(RealNameAuthActivity.this, null);
                    for (int i = 0; i < pictureViews.size(); i++) {
                        pictureViews.get(i).setImageResource(R.drawable.ic_take_cert_pic_default);
                        clearPicPath(i);
                    }

                    selectedPicUrls.clear();
                    //清空证件号
                    certNoEdit.setText("");
                    reCertNoEdit.setText("");
                }
                // The label is shown even if the code lookup below cannot run.
                certTypeText.setText(selectItemsValue);
                Map<String, String> map = FormatUtils.getCertCardTypeMap();
                // Without a type map the method stops here, so cardType and the layout keep their
                // previous values.
                if (map == null || map.size() <= 0)
                    return;
                // Reverse lookup from the displayed label back to its code, the form in which the
                // type is submitted.
                cardType = FormatUtils.findKeyByValueText(map, selectItemsValue);
                // The label of code "10" brings back the ID-card layout; any other label switches
                // to the three-photo certificate area.
                if (TextUtils.equals(selectItemsValue, map.get("10"))) {
                    idCardLayout.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    certContentLayout.setVisibility(View.GONE);
                    idType = "10";
                } else {
                    idType = "unknown";
                    certContentLayout.setVisibility(View.VISIBLE);
                }
            } else if (v == relationPicker) {
                //紧急联系人 关系
                contact_user_reation.setText(selectItemsValue);
            }
        }
    };

    /**
     * Page order must stay worker, free worker, student, because addFragmentParams,
     * validateCurrentPage, hasCurrentPageData and the radio listener all address pages as 0, 1 and
     * 2.
     */
    private void initViewPager() {
        fragments = new ArrayList<>();
        workerFragment = new RealNameWorkerFragment();
        freeWorkerFragment = new RealNameFreeWorkerFragment();
        studentFragment = new RealNameStudantFragment();
        fragments.add(workerFragment);
        fragments.add(freeWorkerFragment);
        fragments.add(studentFragment);

        viewPager.setAdapter(new CommonFragmentViewPagerAdapter(getSupportFragmentManager(), fragments));
        // With three pages, an offscreen limit of 2 keeps all fragments alive, so the current one
        // can be asked for its parameters or validation at any time.
        viewPager.setOffscreenPageLimit(2);

        //设置单选点击事件
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.worker:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.free_worker:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.studant:
                        viewPager.setCurrentItem(2);
                        break;
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // 校验当前页面的输入
    private boolean validateCurrentPage() {
        boolean ok = true;
        switch (viewPager.getCurrentItem()) {
            case 0:
                ok = workerFragment.validateInput();
                break;
            case 1:
                ok = freeWorkerFragment.validateInput();
                break;
            case 2:
                ok = studentFragment.validateInput();
                break;
        }
        return ok;
    }

    /**
     * Returns the visible fragment's dismissPicker result; true means the fragment handled the
     * back press, so handleBackPress stops there.
     */
    private boolean hasCurrentPageData() {
        boolean ok = false;
        switch (viewPager.getCurrentItem()) {
            case 0:
                ok = workerFragment.dismissPicker();
                break;
            case 1:
                ok = freeWorkerFragment.dismissPicker();
                break;
            case 2:
                ok = studentFragment.dismissPicker();
                break;
        }
        return ok;
    }

    /**
     * An account that exists but is not authenticated gets a confirmation dialog before leaving,
     * whose confirm button finishes; otherwise the screen closes at once. userEntity is the value
     * cached in onPostCreate.
     */
    private void handleBack() {
        if (userEntity != null) {
            if (!AppUtil.isNameAuthenticated(userEntity.getData())) {
                confirmDialog = AppUtil.showConfirmDialog(this, R.string.sure_back,
                        R.string.cancel, R.string.confirm, new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                confirmDialog.dismiss();
                                finish();
                            }
                        });
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Static with only a weak reference so queued messages do not hold the activity; message 1
     * uploads the compressed photo in its Bundle and message 2 toasts the String in obj. Messages
     * arriving after the activity is gone are dropped.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<RealNameAuthActivity> activityRef;

        public ActivityHandler(RealNameAuthActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RealNameAuthActivity activity = activityRef.get();
            switch (msg.what) {
                case 1:
                    if (activity != null) {
                        Bundle bundle = msg.getData();
                        if (bundle != null)
                            activity.uploadCompressedPhoto(bundle);
                    }
                    break;
                case 2:
                    if (activity != null) {
                        ToastUtil.showShort(activity, (String) msg.obj);
                    }
                    break;
            }
        }
    }


    /**
     * Binds views and sizes the picture slots; initViewPager must come after viewPager and
     * radioGroup are found.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        viewPager = findView(R.id.viewpager);
        radioGroup = findView(R.id.work_radiogroup);

        contact_user_reation = findView(R.id.contact_user_reation);
        contact_user_name = findView(R.id.contact_user_name);
        contact_user_name.getHinView().setText(R.string.emergency_contact_name_hint);
        contact_user_phone = findView(R.id.contact_user_phone);
        contact_user_phone.getHinView().setText(R.string.emergency_contact_phone_hint);

        nameEdit = findView(R.id.cet_auth_user_name);
        nameEdit.getHinView().setText(R.string.auth_input_user_name);
        sexText = findView(R.id.cet_auth_user_sex);
        certTypeText = findView(R.id.tv_cet_auth_type_selector);
        certNoEdit = findView(R.id.cet_input_auth_cert_no);
        certNoEdit.getHinView().setText(R.string.auth_input_cert_no);
        reCertNoEdit = findView(R.id.cet_re_input_auth_cert_no);
        reCertNoEdit.getHinView().setText(R.string.auth_cert_no_tips_ok);
        certContentLayout = findView(R.id.ll_cert_content);
        divider = findView(R.id.line_5);
        idCardLayout = findView(R.id.ll_06);
        otherCertLayout = findView(R.id.ll_07);
        deletePicture1 = findView(R.id.iv_del_picture_01);
        deletePicture2 = findView(R.id.iv_del_picture_02);
        deletePicture3 = findView(R.id.iv_del_picture_03);
        pictureViews = new ArrayList<>();
        picture1 = findView(R.id.iv_cert_picture_01);
        // A single LayoutParams object is shared by all three pictures: width a third of the
        // screen and height 80dp plus 15dp, so a 1080 px wide screen gives 360 px per slot.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) picture1
                .getLayoutParams();
        int layoutHeight = getResources().getDimensionPixelSize(
                R.dimen.padding_80dp)
                + getResources().getDimensionPixelOffset(
                R.dimen.padding_15dp);
        params.width = ScreenConfig.getScreenWidth(this) / 3;
        params.height = layoutHeight;
        picture1.setLayoutParams(params);
        picture2 = findView(R.id.iv_cert_picture_02);
        picture3 = findView(R.id.iv_cert_picture_03);
        picture2.setLayoutParams(params);
        picture3.setLayoutParams(params);
        pictureViews.add(picture1);
        pictureViews.add(picture2);
        pictureViews.add(picture3);
        nextButton = findView(R.id.btn_next_step);
        initViewPager();
        // Phone keyboard for the emergency contact number.
        contact_user_phone.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
    }

    /**
     * Stores the compressed photo path in the current slot and posts message 1 so the upload runs
     * through the handler; a result with no slot selected or no compressed path is ignored.
     */
    @Override
    public void onTakeSuccess(TResult result) {
        super.onTakeSuccess(result);
        if (currentPicIndex != -1) {
            String filePath = result.getImage().getCompressPath();
            if (!TextUtils.isEmpty(filePath)) {
                picPaths[currentPicIndex] = filePath;
                Bundle bundle = new Bundle();
                bundle.putString("compressPath", filePath);
                bundle.putInt("position", currentPicIndex);
                Message message = handler.obtainMessage();
                message.what = 1;
                message.setData(bundle);
                message.sendToTarget();
            }
        }
    }

    @Override
    public void onTakeFail(TResult result, String msg) {
        super.onTakeFail(result, msg);
        if (AppUtil.isDebuggable()) {
            Logger.d((Object) ("RealNameAuthActivity >>> takeFail msg = " + msg));
        }
    }


    @Override
    protected boolean isDataLoadRequired() {
        return false;
    }

    /**
     * Start hooks: 705 shows the certificate-upload loading dialog, 706 disables the next button
     * until its success re-enables it, 707 shows loading style 2.
     */
    @Override
    public void onStart(int what) {
        switch (what) {
            case 705:
                showLoadingDialog(getResources().getString(R.string.upload_cert_pic_ing));
                break;
            case 706:
                if (nextButton != null)
                    nextButton.setEnabled(false);
                break;

            case 707:
                showLoadingWithStyle(2);
                break;
        }
    }

    /**
     * Each reply converts data by serializing it to JSON and parsing it back into the bean type
     * expected for that code.
     */
    @Override
    public void onSuccess(int what, Object data, String msg) {
        switch (what) {
            case 7078:
                IndustryDirection.DataBean bean = JSON.parseObject(JSONObject.toJSONString(data), IndustryDirection.DataBean.class);
                if (bean != null)
                    setIndustryList(bean.getIndustryList());
                break;

            case 701:
                // Setting authStatus here keeps releaseResources from removing the uploaded images once
                // a submission has succeeded.
                authStatus = "name_auth_success";
                // Posts to "refresh_user_info" so subscribers holding user data reload it after a
                // submission.
                EventBus.getDefault().post("refresh", "refresh_user_info");
                // For card types other than "10" the user info is reloaded at once. For "10" a
                // dialog is shown whose SuperDialog.OnClickPositiveListener listener requests getZhimaAuth, answered as
                // 704.
                if (!TextUtils.equals(idType, "10")) {
                    UserInfoRequester.getInstance(this).loadUserInfo(this, null);
                    break;
                }
                String tips = getResources().getString(R.string.dialog_tips_01);
                String dialogMsg = getResources().getString(R.string.dialog_msg_01);
                String negativeText = getResources().getString(R.string.dialog_negative_btn_01);
                showSuperDialog(tips, dialogMsg, true, true, true,
                        getResources().getString(R.string.dialog_positive_btn_01), negativeText,
                        new SuperDialog.OnClickNegativeListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        }, new SuperDialog.OnClickPositiveListener() {
                            @Override
                            public void onClick(View view) {
                                AuthRequestManager.getInstance(RealNameAuthActivity.this).getZhimaAuth(RealNameAuthActivity.this, null);
                            }
                        }, true, true);
                break;
            // Reply to getZhimaAuth: starts Zhima certification with the returned business number
            // and merchant id.
            case 704:
                RealNameAuthEntity.DataBean auth = JSON.parseObject(JSONObject.toJSONString(data), RealNameAuthEntity.DataBean.class);
                if (auth != null) {
                    startZhimaAuth(auth);
                }
                break;
            // Upload reply: the returned URL goes into the slot still held in currentPicIndex, so
            // tapping another slot before the reply arrives would store it there instead.
            case 705:
                ImageSaveEntity.DataBean pic = JSON.parseObject(JSONObject.toJSONString(data), ImageSaveEntity.DataBean.class);
                if (pic != null) {
                    if (currentPicIndex != -1) {
                        selectedPicUrls.put(currentPicIndex, pic.getPicUrl());
                        loadPicture(currentPicIndex, pic.getPicUrl());
                    }
                }
                break;
            // Delete reply: clears the slot at currentPicIndex through updateImgs.
            case 708:
                updateImgs(currentPicIndex);
                break;
            // User-info reply: re-enables the next button, stores the data in AccountManager
            // wrapped in a UserEntity with result code "000", and closes the screen once the
            // account counts as name-authenticated.
            case 706:
                UserEntity.DataBean ai = JSON.parseObject(JSONObject.toJSONString(data), UserEntity.DataBean.class);

                if (nextButton != null) {
                    nextButton.setEnabled(true);
                }

                if (ai != null) {
                    EventBus.getDefault().post("refresh", "refresh_user_info");

                    if (AppUtil.isDebuggable()) {
                        LogUtils.debug(" RealNameAuthActivity >>> loadUserSuccess dataBean = " + ai.toString());
                    }
                    UserEntity _userEntity = new UserEntity();
                    _userEntity.setData(ai);
                    _userEntity.setResultCode("000");
                    _userEntity.setResultMessage("成功");
                    AccountManager.getInstance().setUserEntity(_userEntity);
                    if (AccountManager.isNameAuthed(ai)) {
                        nextButton.setVisibility(View.GONE);
                        finish();
                    }
                }

                break;
            // Reply to a 707 request: reloads user info, which is answered as 706.
            case 707:
                UserInfoRequester.getInstance(this).loadUserInfo(this, null);
                break;

            // Saved-credential reply: caches it in AccountManager and fills the form.
            case 703:
                CredentialEntity.DataBean credential = JSON.parseObject(JSONObject.toJSONString(data), CredentialEntity.DataBean.class);
                if (credential != null) {
                    AccountManager.getInstance().setCredential(credential);
                    fillCredential(credential);
                }
                break;
        }
    }

    /**
     * Every failure hides progress and toasts the server message; a failed upload (705) also
     * clears the slot's local path so tapping it again reopens the add-photo sheet.
     */
    @Override
    public void onFailure(int what, String code, String msg) {
        hideProgress();
        ToastUtil.showShort(this, msg);
        switch (what) {
            case 705:
                clearPicPath(currentPicIndex);
                break;
        }
    }

    /**
     * True only when onPostCreate finds the account already authenticated; it decides which map
     * requestDeletePicture reads and, together with authStatus, stops releaseResources from
     * deleting images.
     */
    private boolean authDone = false;
    /**
     * Set to "name_auth_success" by a successful submission (701) or by onPostCreate for an
     * authenticated account; while empty, releaseResources removes uploaded images.
     */
    private String authStatus;

    /**
     * Called directly for the 708 reply and also as an EventBus subscriber on "update_img_tag";
     * clears the slot's local path and, when a URL is held for it, drops that URL and restores the
     * default image.
     */
    @Subscriber(tag = "update_img_tag")
    private void updateImgs(int postion) {
        // Acts only while loadScope is still empty, that is before releaseResources has run.
        if (TextUtils.isEmpty(loadScope)) {
            if (postion == -1)
                return;
            clearPicPath(postion);
            if (selectedPicUrls != null && selectedPicUrls.containsKey(postion)) {
                selectedPicUrls.remove(Integer.valueOf(postion));
                if (pictureViews != null && pictureViews.size() > 0) {
                    pictureViews.get(postion).setImageResource(R.drawable.ic_take_cert_pic_default);
                }
            }
        }

    }

    /**
     * Runs for every code, so any loading dialog from onStart is closed whatever the outcome.
     */
    @Override
    public void onFinish(int what) {
        hideProgress();
    }

    /**
     * "" until releaseResources sets it to "all"; updateImgs acts only while it is empty.
     */
    private String loadScope = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_realname_auth;
    }

    /**
     * Creates the three pickers here, so the picker cases in onClick rely on this running before
     * any click.
     */
    @Override
    protected void initListeners(Bundle savedInstanceState) {
        sexText.setOnClickListener(this);
        certTypeText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        sexPicker = new PickView(this);
        sexPicker.setOnSelectListener(pickListener);
        typePicker = new PickView(this);
        typePicker.setOnSelectListener(pickListener);
        //联系人关系选择
        relationPicker = new PickView(this);
        relationPicker.setOnSelectListener(pickListener);
        picture1.setOnClickListener(this);
        picture2.setOnClickListener(this);
        picture3.setOnClickListener(this);
        deletePicture1.setOnClickListener(this);
        deletePicture2.setOnClickListener(this);
        deletePicture3.setOnClickListener(this);
        contact_user_reation.setOnClickListener(this);

        zmCertification = ZMCertification.getInstance();
        // Whether the user cancelled, passed or failed, user info is refreshed and
        // getZhimaAuthCallback is requested; cancelling only adds a toast.
        zmCertification.setZMCertificationListener(new ZMCertificationListener() {
            @Override
            public void onFinish(boolean canceled, boolean passed, int errorCode) {
                if (AppUtil.isDebuggable())
                    LogUtils.debug("RealNameAuthActivity ZMCertificationListener onFinish ...");
                if (canceled) {
                    ToastUtil.showShort(RealNameAuthActivity.this, R.string.canceled_zhima_auth);
                }
                EventBus.getDefault().post("refresh", "refresh_user_info");
                AuthRequestManager.getInstance(RealNameAuthActivity.this).getZhimaAuthCallback(RealNameAuthActivity.this, null);
            }
        });

    }

    /**
     * The toolbar's up arrow goes through handleBackPress, so it closes open pickers first just
     * like the back key.
     */
    @Override
    protected void initToolbar() {
        toolbar = findView(R.id.toolbar);
        titleText = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("");
        String title = getResources().getString(R.string.title_realname_auth);
        titleText.setText(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });
    }

    /**
     * Back closes at most one thing per press: an open sex, type or relation picker, then the
     * fragment's own picker; only when none was open does handleBack decide whether to leave.
     */
    @Override
    protected void handleBackPress() {
        if (sexPicker != null && sexPicker.isShowing) {
            sexPicker.dismiss();
        } else if (typePicker != null && typePicker.isShowing) {
            typePicker.dismiss();
        } else if (relationPicker != null && relationPicker.isShowing) {
            relationPicker.dismiss();
        } else if (!hasCurrentPageData()) {
            handleBack();
        }
    }

    /**
     * Creates the handler and slot state that onTakeSuccess, pickListener and the upload reply
     * use; picPaths start as empty strings so showPicture can test them with isEmpty.
     */
    @Override
    protected void initData() {
        handler = new ActivityHandler(this);
        picPaths[0] = "";
        picPaths[1] = "";
        picPaths[2] = "";
        selectedPicUrls = new HashMap<>();
    }

    @Override
    protected void onPrepare() {
    }

    /**
     * Sets loadScope first so later "update_img_tag" events are ignored, removes uploaded images
     * when the user is not authenticated and no submission succeeded, and detaches the Zhima
     * listener.
     */
    @Override
    protected void releaseResources() {
        this.loadScope = "all";
        // 未认证时删除认证图片
        if (TextUtils.isEmpty(authStatus) && !authDone) {
            AuthRequestManager.getInstance(this).removeAuthImage(this, null);
        }
        if (zmCertification != null) {
            zmCertification.setZMCertificationListener(null);
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void onPostLoad() {
        super.onPostLoad();
    }

    public List<IndustryDirection.DataBean.IndustryListBean> getIndustryList() {
        return industryList;
    }

    /**
     * The next button checks the fields in order and stops at the first problem with a toast:
     * name, sex, certificate number, three photos for non-"10" types, contact name, contact phone,
     * contact phone differing from the registered mobile, relation chosen, then the current
     * fragment's own checks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_step:
                String name = nameEdit.getText().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showShort(this, getResources().getString(R.string.name_is_empty));
                    nameEdit.requestFocus();
                    return;
                }
                String sex = sexText.getText().toString();
                String msg = getResources().getString(R.string.auth_user_sex_selector);
                // The sex text still showing the placeholder means nothing was picked.
                if (TextUtils.equals(sex, msg)) {
                    ToastUtil.showShort(this, msg);
                    return;
                }
                String certNo = certNoEdit.getText().trim();
                if (TextUtils.isEmpty(certNo)) {
                    ToastUtil.showShort(this, getResources().getString(R.string.auth_input_cert_no));
                    certNoEdit.setFocusable(true);
                    certNoEdit.requestFocus();
                    return;
                }
                // For non-"10" types, three slots must hold a URL; a slot counts once a URL is
                // stored in selectedPicUrls, from saved credentials or from an upload reply.
                if (!TextUtils.equals(idType, "10")) {
                    // 非 "10" 类型的证件需上传3张照片
                    if (selectedPicUrls == null || selectedPicUrls.size() < 3) {
                        ToastUtil.showLong(RealNameAuthActivity.this, "请上传证件照3张");
                        return;
                    }
                }
                //紧急联系人
                String contact_name = contact_user_name.getText().trim();
                if (TextUtils.isEmpty(contact_name)) {
                    ToastUtil.showShort(this, getResources().getString(R.string.emergency_contact_name_hint));
                    contact_user_name.requestFocus();
                    return;
                }

                String contact_phone = contact_user_phone.getText().trim();
                if (TextUtils.isEmpty(contact_phone)) {
                    ToastUtil.showShort(this, getResources().getString(R.string.emergency_contact_phone_hint));
                    contact_user_phone.requestFocus();
                    return;
                }

                // Compared with the trimmed registered mobile number of the account cached in
                // onPostCreate; skipped when that account or number is missing.
                if (userEntity != null && userEntity.getData() != null && userEntity.getData().getMobileNo() != null
                        && TextUtils.equals(contact_phone, userEntity.getData().getMobileNo().trim())) {
                    //不能和注册手机号一致
                    ToastUtil.showShort(this, getResources().getString(R.string.emergency_contact_phone_nohint));
                    contact_user_phone.requestFocus();
                    return;
                }

                String contact_relation = contact_user_reation.getText().toString().trim();
                String contact_hint = getResources().getString(R.string.emergency_contact_hint_relation);
                // The relation text still equal to its hint means no relation was chosen.
                if (TextUtils.equals(contact_relation, contact_hint)) {
                    ToastUtil.showShort(this, contact_hint);
                    return;
                }

                //需要每个item页面校验
                if (!validateCurrentPage())
                    return;

                Map<String, String> addCredentialMap = new HashMap<String, String>();
                addCredentialMap.put("realName", name);
                // Only an exact "男" label is sent as "0"; any other label is sent as "1".
                addCredentialMap.put("sex", TextUtils.equals(sex.trim(), "男") ? "0" : "1");
                addCredentialMap.put("cardType", "" + cardType);
                addCredentialMap.put("cardNo", certNo);
                //添加紧急联系人信息
                addCredentialMap.put("emergName", contact_name);
                addCredentialMap.put("emergPhone", contact_phone);
                addCredentialMap.put("emergRelation", contact_relation);

                LogUtils.error("hf search_params==>" + addFragmentParams(addCredentialMap));
                // The visible fragment adds its fields to the same map before submission; the
                // reply is handled as 701.
                AuthRequestManager.getInstance(this).submitRealNameAuth(this, addFragmentParams(addCredentialMap));
                break;
            case R.id.cet_auth_user_sex:
                // Each time the picker is opened it is dismissed first and refilled with fresh
                // items before showing.
                if (sexPicker != null) {
                    sexPicker.dismiss();
                }
                sexPicker.setPickerView(FormatUtils.getGenderItems(this), PickView.Style.SINGLE);
                sexPicker.show();
                break;
            case R.id.tv_cet_auth_type_selector:
                if (typePicker != null) {
                    typePicker.dismiss();
                }
                typePicker.setPickerView(FormatUtils.getCertCardTypes(), PickView.Style.SINGLE);
                typePicker.show();
                break;
            // The slot index is recorded before acting because the photo, upload and delete
            // callbacks read it later.
            case R.id.iv_cert_picture_01:
                currentPicIndex = 0;
                showPicture(currentPicIndex);
                break;
            case R.id.iv_del_picture_01:
                currentPicIndex = 0;
                requestDeletePicture(currentPicIndex);
                break;
            case R.id.iv_cert_picture_02:
                currentPicIndex = 1;
                showPicture(currentPicIndex);
                break;
            case R.id.iv_del_picture_02:
                currentPicIndex = 1;
                requestDeletePicture(currentPicIndex);
                break;
            case R.id.iv_cert_picture_03:
                currentPicIndex = 2;
                showPicture(currentPicIndex);
                break;
            case R.id.iv_del_picture_03:
                currentPicIndex = 2;
                requestDeletePicture(currentPicIndex);
                break;
            case R.id.contact_user_reation:
                //联系人关系
                if (relationPicker != null) {
                    relationPicker.dismiss();
                }
                relationPicker.setPickerView(FormatUtils.getRelationItems(this), PickView.Style.SINGLE);
                relationPicker.show();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs after views and listeners exist: caches the account, locks the form and sets both auth
     * flags for an authenticated user, otherwise shows the next button, then requests the saved
     * credentials and the industry list.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        userEntity = AccountManager.getInstance().getUserEntity();
        if (userEntity != null) {
            if (userEntity.getData() != null) {
                if (AppUtil.isNameAuthenticated(userEntity.getData())) {
                    authDone = true;
                    authStatus = "name_auth_success";
                    // 已认证，禁止编辑
                    disableEditing();
                    nextButton.setVisibility(View.GONE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                }
            } else {
                nextButton.setVisibility(View.VISIBLE);
            }
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
        AuthRequestManager.getInstance(this).loadCredentials(this, null);
        AuthRequestManager.getInstance(this).getIndustryList(this, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
