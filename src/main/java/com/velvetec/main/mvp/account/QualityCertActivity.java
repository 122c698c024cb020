/*
 * Collects a user's quality certification details (industry, company or school name and address,
 * and an emergency contact's name, phone and relation) and submits them through a cert presenter.
 * On start it loads the industry list and any saved cert info. Text fields are edited in
 * InputInfoActivity through request codes 110 to 113, while industry and relation are chosen in
 * PickView dialogs. industryIndex and relationIndex hold the chosen rows and can also be restored
 * from saved data. An industry row with mid 14 named "学生" switches the company labels and prompts
 * to school wording, and submitting checks every field in order before anything is sent.
 */
package com.velvetec.main.mvp.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.bean.CertCardInfo;
import com.velvetec.main.bean.IndustryDirection;
import com.velvetec.main.bean.RealNameAuthInfo;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.presenter.UserPresenter;
import com.velvetec.main.common.presenter.impl.CommonPresenter;
import com.velvetec.main.common.util.ACache;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.PhoneUtil;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.view.ContractOtherInfoView;
import com.velvetec.main.mvp.account.bean.CertInfoEntity;
import com.velvetec.main.mvp.account.presenter.ListPresenter;
import com.velvetec.main.mvp.account.identity.CertPresenterImpl;
import com.velvetec.main.mvp.account.callback.CertView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yangchangfu.pickview_lib.PickView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class QualityCertActivity extends BaseActivity implements View.OnClickListener,
        ContractOtherInfoView, CertView {
    Toolbar toolbar;
    /**
     * exitPage checks these so that a back press closes a showing HUD before it closes the page.
     */
    private KProgressHUD requestHud, loadingHud;
    /**
     * Source tag read from the launch bundle. The value "from_page_account_mgr_settings" switches
     * the page title to the info wording and the submit button text to confirm.
     */
    private String fromPage;
    TextView pageTitle;
    LinearLayout industryDirLayout;
    LinearLayout companyNameLayout;
    LinearLayout companyAddrLayout;
    LinearLayout emergencyContactLayout;
    LinearLayout emergencyNameLayout;
    LinearLayout emergencyRelationLayout;

    TextView companyNameLabel;
    TextView companyAddrLabel;

    TextView industryText;
    TextView companyNameText;
    TextView companyAddrText;
    TextView emergencyNameText;
    TextView emergencyPhoneText;
    TextView emergencyRelationText;
    Button nextButton;

    UserPresenter industryPresenter;
    ListPresenter certPresenter;
    /**
     * Rows behind the industry picker. Picker index i maps to industryList.get(i) because
     * buildPickerItems keeps the list order. It starts empty in setListeners and is replaced when
     * the industry load returns.
     */
    private List<IndustryDirection.DataBean.IndustryListBean> industryList;
    ACache loadingHelper;
    PickView industryPicker;
    PickView relationPicker;
    /**
     * -1 means nothing is chosen yet, and submit refuses to send while either index is -1. Each is
     * set by the picker listener or restored from saved cert info.
     */
    private volatile int industryIndex = -1, relationIndex = -1;
    /**
     * Both pickers share this listener, and the view argument tells which one fired. Only the
     * first index is read because both pickers are built in SINGLE style.
     */
    private PickView.OnSelectListener pickListener = new PickView.OnSelectListener() {
        @Override
        public void onSelect(View view, int[] indexes, String textResult) {
            if (view == industryPicker) {
                industryIndex = indexes[0];
                industryText.setText(textResult);
                IndustryDirection.DataBean.IndustryListBean item =
                        industryList.get(industryIndex);
                // For example, picking a row with mid 14 whose text is "学生" shows the school name
                // and school address labels, and any other row puts the company labels back.
                if (item.getMid() == 14 && TextUtils.equals(textResult, "学生")) {
                    companyNameLabel.setText(getResources().getString(R.string.school_name));
                    companyAddrLabel.setText(getResources().getString(R.string.school_address));
                } else {
                    companyNameLabel.setText(getResources().getString(R.string.company_name));
                    companyAddrLabel.setText(getResources().getString(R.string.company_addr));
                }
            } else if (view == relationPicker) {
                relationIndex = indexes[0];
                emergencyRelationText.setText(textResult);
            }
        }
    };

    /**
     * Which text field was last sent to InputInfoActivity, from 0 to 3. It travels as the position
     * that onActivityResult checks in the reply.
     */
    private volatile int itemPosition = -1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Picker items are rebuilt from industryList on each tap, so a list that arrived after
            // the page opened is still shown.
            case R.id.ll_industry_dir:// 选择所属行业
                if (industryPicker != null) {
                    industryPicker.dismiss();
                }
                industryPicker.setPickerView(buildPickerItems(industryList),
                        PickView.Style.SINGLE);
                industryPicker.show();
                break;
            case R.id.ll_company_name:// 选择公司名称
                // Each text row pairs a position with a request code (0/110, 1/111, 2/112, 3/113),
                // and both openInputInfo and onActivityResult act only when the two match.
                itemPosition = 0;
                openInputInfo(itemPosition, 110);
                break;
            case R.id.ll_company_addr:// 选择公司地址
                itemPosition = 1;
                openInputInfo(itemPosition, 111);
                break;
            case R.id.ll_emergency_contact_name:// 紧急联系人姓名
                itemPosition = 2;
                openInputInfo(itemPosition, 112);
                break;
            case R.id.ll_emergency_contact:// 紧急联系人联系方式
                itemPosition = 3;
                openInputInfo(itemPosition, 113);
                break;
            case R.id.ll_emergency_contact_relation:// 紧急联系人与我关系
                if (relationPicker != null) {
                    relationPicker.dismiss();
                }
                relationPicker.setPickerView(relationItems(), PickView.Style.SINGLE);
                relationPicker.show();
                break;
            // Fields are checked top to bottom. The first failure shows its prompt and breaks out,
            // so nothing is sent until every field passes.
            case R.id.btn_next_step:// 提交
                // 所属行业
                String industryDir = industryText.getText().toString();
                // Both the index and the shown text are required. Text restored from saved data
                // that matched no industry row leaves industryIndex at -1 and still fails here.
                if (industryIndex == -1 || TextUtils.isEmpty(industryDir)) {
                    ToastUtil.showSafe(this,
                            getResources().getString(R.string.select_industry_direction));
                    break;
                }
                String companyText = companyNameText.getText().toString();// 学校名称/公司名称
                if (TextUtils.isEmpty(companyText)) {
                    String name_hint = getResources().getString(R.string.input_company_name);
                    // The prompt uses the same mid 14 plus "学生" test, so a student is asked for
                    // the school name instead.
                    if (industryList.get(industryIndex).getMid() == 14
                            && TextUtils.equals(industryDir, "学生")) {
                        name_hint = getResources().getString(R.string.input_school_study);
                    }
                    ToastUtil.showSafe(this, name_hint);
                    break;
                }

                String companyAddress = companyAddrText.getText().toString();// 校址/公司地址
                if (TextUtils.isEmpty(companyAddress)) {
                    String address_hint = getResources().getString(R.string.input_company_address);
                    if (industryList.get(industryIndex).getMid() == 14
                            && TextUtils.equals(industryDir, "学生")) {
                        address_hint = getResources().getString(R.string.input_school_address);
                    }
                    ToastUtil.showSafe(this, address_hint);
                    break;
                }
                // 紧急联系人姓名
                String linkName = emergencyNameText.getText().toString();
                if (TextUtils.isEmpty(linkName)) {
                    ToastUtil.showSafe(this,
                            getResources().getString(R.string.input_emergency_contact_name));
                    break;
                }
                // 紧急联系人手机号码
                String linkMobile = emergencyPhoneText.getText().toString();
                if (TextUtils.isEmpty(linkMobile)) {
                    ToastUtil.showSafe(this,
                            getResources().getString(R.string.input_emergency_contact_phone));
                    break;
                }  if (!PhoneUtil.isPhoneNumber(linkMobile)) {
                    ToastUtil.showShort(this, R.string.input_phone_number_lawful);
                    emergencyPhoneText.requestFocus();
                    break;
                }
                // 紧急联系人与我关系
                String linkRelation = emergencyRelationText.getText().toString();
                // Relation text restored from saved data counts only if fillCertInfo matched it to
                // an entry of relation_items.
                if (relationIndex == -1 || TextUtils.isEmpty(linkRelation)) {
                    ToastUtil.showSafe(this,
                            getResources().getString(R.string.input_emergency_contact_relation));
                    break;
                }
                // Builds the request from fresh base headers plus the six form values and hands it
                // to certPresenter.appendList.
                if (certPresenter != null) {
                    Map<String, String> params = ApiConstants.buildBaseHeaders(this);
                    String indusId = "1";
                    // industryIndex is already known not to be -1 here, so the chosen row's mid is
                    // sent as industryId; for example, mid 14 becomes "14".
                    if (industryIndex != -1) {
                        indusId = industryList.get(industryIndex).getMid() + "";
                    }
                    params.put("industryId", indusId);
                    params.put("companyName", companyText);
                    params.put("companyAddress", companyAddress);
                    params.put("linkName", linkName);
                    params.put("linkMobile", linkMobile);
                    params.put("linkRelation", linkRelation);
                    certPresenter.appendList(params);
                }

                break;
            default:
                break;
        }

    }
    /**
     * Opens InputInfoActivity to edit one text field, passing a title, a hint and the field's
     * current text so editing starts from what is shown. position and requestCode must be one of
     * the matching pairs; any other pair sends an empty title, hint and content.
     */
    private void openInputInfo(int position, int requestCode) {
        if (position == -1) {
            return;
        }
        String hint = "", title = "", content = "";
        // Here the school title and hint use the same mid 14 plus "学生" test as the labels. With no
        // industry picked, company wording is used.
        if (position == 0 && requestCode ==
                110) {

            content = companyNameText.getText().toString();
            if (industryIndex == -1) {
                title = getResources().getString(R.string.company_name);
                hint = getResources().getString(R.string.input_company_name);
            } else if (industryList.get(industryIndex).getMid() == 14
                    && TextUtils.equals(industryText.getText().toString(), "学生")) {
                title = getResources().getString(R.string.school_name);
                hint = getResources().getString(R.string.input_school_study);
            } else {
                title = getResources().getString(R.string.company_name);
                hint = getResources().getString(R.string.input_company_name);
            }
        }
        if (position == 1 && requestCode ==
                111) {
            content = companyAddrText.getText().toString();
            if (industryIndex == -1) {
                title = getResources().getString(R.string.company_addr);
                hint = getResources().getString(R.string.input_company_address);
            } else if (industryList.get(industryIndex).getMid() == 14
                    && TextUtils.equals(industryText.getText().toString(), "学生")) {
                title = getResources().getString(R.string.school_address);
                hint = getResources().getString(R.string.input_school_address);
            } else {
                title = getResources().getString(R.string.company_addr);
                hint = getResources().getString(R.string.input_company_address);
            }
        }
        // The emergency fields use fixed wording with no industry test.
        if (position == 2 && requestCode ==
                112) {
            title = getResources().getString(R.string.emergency_contact_name);
            hint = getResources().getString(R.string.input_emergency_contact_name);
            content = emergencyNameText.getText().toString();
        }
        if (position == 3 && requestCode ==
                113) {
            title = getResources().getString(R.string.emergency_contact);
            hint = getResources().getString(R.string.input_emergency_contact_phone);
            content = emergencyPhoneText.getText().toString();
        }
        // The four values travel inside one bundle under "extra_bundle_key", and onActivityResult
        // reads the reply from that same key and checks the returned position.
        Intent intent = new Intent(this, InputInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("extra_bundle_key_item_position", position);
        bundle.putString("extra_bundle_key_toolbar_title", title);
        bundle.putString("extra_bundle_key_edittext_hint", hint);
        bundle.putString("extra_bundle_key_edittext_content", content);
        intent.putExtra("extra_bundle_key", bundle);
        // swipeBackHelper is inherited, and forward is given the request code that
        // onActivityResult later switches on.
        swipeBackHelper.forward(intent, requestCode);
    }

    /**
     * Copies saved cert info into the form and restores industryIndex and relationIndex, so a user
     * can resubmit without picking again. Each text is set only when its saved value is non-null,
     * so missing parts keep whatever the form already shows.
     */
    private void fillCertInfo(CertInfoEntity certInfoEntity) {
        if (certInfoEntity != null) {
            if (certInfoEntity.getData().getIndustryName() != null) {
                industryText.setText(certInfoEntity.getData()
                        .getIndustryName() + "");
            }
            if (certInfoEntity.getData().getCompanyName() != null) {
                companyNameText.setText(certInfoEntity.getData().getCompanyName() + "");
            }
            if (certInfoEntity.getData().getCompanyAddr() != null) {
                companyAddrText.setText(certInfoEntity.getData().getCompanyAddr() + "");
            }
            if (certInfoEntity.getData().getUrgentContactName() != null) {
                emergencyNameText.setText(certInfoEntity.getData()
                        .getUrgentContactName() + "");
            }
            if (certInfoEntity.getData().getUrgentContactMobile() != null) {
                emergencyPhoneText.setText(certInfoEntity.getData()
                        .getUrgentContactMobile() + "");
            }
            if (certInfoEntity.getData().getUrgentContactRelation() != null) {
                emergencyRelationText.setText(certInfoEntity.getData()
                        .getUrgentContactRelation() + "");
            }
            // The industry index can only be restored once onIndustryLoaded has filled
            // industryList. If this runs first, onIndustryDirectionLoaded restores it from the
            // shown industry name.
            if (industryList != null && industryList.size() > 0) {
                // The loop has no break, so if several rows share the saved name the last matching
                // row wins.
                for (int i = 0; i < industryList.size(); i++) {
                    if (TextUtils.equals(industryList.get(i).getIndustryName(),
                            certInfoEntity.getData()
                            .getIndustryName())) {
                        industryIndex = i;
                    }
                }
                // Labels are set in both directions here because the saved industry may or may not
                // be the student row.
                if (industryIndex != -1
                        && industryList.get(industryIndex).getMid() == 14
                        && TextUtils.equals(industryList.get(industryIndex).getIndustryName(),
                        "学生")) {
                    companyNameLabel.setText(getResources().getString(R.string.school_name));
                    companyAddrLabel.setText(getResources().getString(R.string.school_address));
                } else {
                    companyNameLabel.setText(getResources().getString(R.string.company_name));
                    companyAddrLabel.setText(getResources().getString(R.string.company_addr));
                }
            }
            // relationItems() builds a fresh list from the string array on every call, so each
            // call in this block reads the resources again.
            if (relationItems() != null && relationItems().size() > 0) {
                relationIndex = relationItems().indexOf(
                        certInfoEntity.getData().getUrgentContactRelation());
                // Compares each item's text with the saved relation and stops at the first match.
                // For example, saved text equal to the second entry of relation_items gives
                // relationIndex 1, which overrides the indexOf result.
                for (int j = 0; j < relationItems().size(); j++) {
                    com.yangchangfu.pickview_lib.a entity = relationItems().get(j);
                    if (TextUtils.equals(entity.a,
                            certInfoEntity.getData().getUrgentContactRelation())) {
                        relationIndex = j;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Makes one picker item per industry row, carrying its name and keeping row order. A null or
     * empty list gives an empty picker.
     */
    private List<com.yangchangfu.pickview_lib.a> buildPickerItems(List<IndustryDirection.DataBean.IndustryListBean> items) {
        List<com.yangchangfu.pickview_lib.a> mItems = new ArrayList<com.yangchangfu.pickview_lib.a>();
        if (items != null && items.size() != 0) {
            for (IndustryDirection.DataBean.IndustryListBean directionItem : items) {
                com.yangchangfu.pickview_lib.a item =
                        new com.yangchangfu.pickview_lib.a();
                item.a = directionItem.getIndustryName();
                mItems.add(item);
            }
        }
        return mItems;
    }

    /**
     * Relation options come from the relation_items string array, one picker item per string in
     * array order.
     */
    private List<com.yangchangfu.pickview_lib.a> relationItems() {
        String[] items = getResources().getStringArray(R.array.relation_items);
        List<com.yangchangfu.pickview_lib.a> mItems = new ArrayList<>();
        for (String relation : items) {
            com.yangchangfu.pickview_lib.a item =
                    new com.yangchangfu.pickview_lib.a();
            item.a = relation;
            mItems.add(item);
        }
        return mItems;
    }

    @Override
    public void onRealNameAuthInfoLoaded(RealNameAuthInfo.DataBean dataBean) {
    }

    /**
     * Both generic request callbacks drive the same progress overlay, and the finish, success and
     * error callbacks each hide it.
     */
    @Override
    public void onRequestStart(int requestHelperKey) {
        showLoadingWithStyle(2);
    }

    @Override
    public void onRequestFinish(int requestHelperKey) {
        hideProgress();
    }

    @Override
    public void onCertAuthSuccess(int requestHelperKey, CertInfoEntity data) {
        hideProgress();
        if (data != null) {
            fillCertInfo(data);
        }
    }

    @Override
    public void onRequestError(int requestHelperKey, String certicate) {
        hideProgress();
    }


    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quality_cert;
    }

    /**
     * Binds every view and creates both pickers. The pickers must exist before initViews sets
     * their shared listener.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        industryDirLayout = findView(R.id.ll_industry_dir);
        companyNameLayout = findView(R.id.ll_company_name);
        companyAddrLayout = findView(R.id.ll_company_addr);
        emergencyContactLayout = findView(R.id.ll_emergency_contact);
        emergencyNameLayout = findView(R.id.ll_emergency_contact_name);
        emergencyRelationLayout = findView(R.id.ll_emergency_contact_relation);
        industryText = findView(R.id.tv_industry_direction);
        companyNameLabel = findView(R.id.tv_company_name_left);
        companyAddrLabel = findView(R.id.tv_company_addr_left);
        companyNameText = findView(R.id.tv_company_name);
        companyAddrText = findView(R.id.tv_company_addr);
        emergencyNameText = findView(R.id.tv_emergency_name);
        emergencyPhoneText = findView(R.id.tv_emergency_phone);
        emergencyRelationText = findView(R.id.tv_emergency_people_relation);
        nextButton = findView(R.id.btn_next_step);
        industryPicker = new PickView(this);
        relationPicker = new PickView(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        industryDirLayout.setOnClickListener(this);
        companyNameLayout.setOnClickListener(this);
        companyAddrLayout.setOnClickListener(this);
        emergencyContactLayout.setOnClickListener(this);
        emergencyNameLayout.setOnClickListener(this);
        emergencyRelationLayout.setOnClickListener(this);
        industryPicker.setOnSelectListener(pickListener);
        relationPicker.setOnSelectListener(pickListener);
        nextButton.setOnClickListener(this);
    }

    /**
     * The title depends on fromPage, so it shows the info wording only if initIntentData has
     * already stored the tag.
     */
    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        setTitle("");
        pageTitle = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setTitle("");
        String cerTitle = getResources().getString(R.string
                .quality_cert_auth);
        if (!TextUtils.isEmpty(fromPage)
                && TextUtils.equals(fromPage, "from_page_account_mgr_settings")) {
            cerTitle = getResources().getString(R.string.quality_cert_info);
        }
        pageTitle.setText(cerTitle);
        // Toolbar back goes through exitPage, so any open HUD or picker closes before the page
        // does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    /**
     * Each back press closes only one thing, in priority order: a showing request HUD (also
     * cancelling and destroying certPresenter's requests), then the loading HUD, then the industry
     * picker, then the relation picker. The page itself is left only when none is showing. Both
     * branches keep the same order, and the outer split only handles requestHud being null.
     */
    @Override
    protected void exitPage() {
        if (requestHud != null) {
            if (requestHud.isShowing()) {
                requestHud.dismiss();
                certPresenter.cancelRequests();
                certPresenter.destroy();
            } else if (loadingHud != null && loadingHud.isShowing()) {
                loadingHud.dismiss();
            } else if (industryPicker != null && industryPicker.isShowing) {
                industryPicker.dismiss();
            } else if (relationPicker != null && relationPicker.isShowing) {
                relationPicker.dismiss();
            } else {
                super.exitPage();
            }
        } else if (loadingHud != null && loadingHud.isShowing()) {
            loadingHud.dismiss();
        } else if (industryPicker != null && industryPicker.isShowing) {
            industryPicker.dismiss();
        } else if (relationPicker != null && relationPicker.isShowing) {
            relationPicker.dismiss();
        } else {
            super.exitPage();
        }
    }

    /**
     * Creates the cache, an empty industry list and both presenters, each bound to this activity
     * as its view. onPostCreate needs these presenters to start its loads.
     */
    @Override
    protected void setListeners() {
        loadingHelper = ACache.getInstance(this);
        industryList = new ArrayList<>();
        // init industry presenter
        industryPresenter = new CommonPresenter(getApplicationContext(), this);
        certPresenter = new CertPresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected void initIntentData() {
        // fromPage stays null when no bundle is passed, which keeps the default title and button
        // text.
        Bundle intentBundle = getIntent().getBundleExtra("extra_bundle_key");
        if (intentBundle != null) {
            fromPage = intentBundle.getString("extra_bundle_key_str");
        }
    }

    /**
     * Releases the industry presenter and clears the cert presenter's list, skipping either one if
     * it was never created.
     */
    @Override
    protected void releaseResources() {
        if (industryPresenter != null) {
            industryPresenter.release();
        }
        if (certPresenter != null) {
            certPresenter.clearList();
        }
    }

    @Override
    public void onIndustryDirectionFailed() {

    }

    @Override
    public void onCardListFailed() {

    }

    @Override
    public void onRealNameAuthFailed() {

    }

/**
 * After a successful submit it shows the server message and posts "refresh" and "loadData" on
 * EventBus with the tags "refresh_user_info" and "update_user_info", so subscribers reload user
 * data. It then calls exitPage, which closes a still-showing HUD or picker instead of the page. A
 * null response leaves the page open.
 */
@Override
public void onLoadCertInfoSuccess(BaseResponse response) {
    hideProgress();
    if (response != null) {
        ToastUtil.showSafe(this, response.getResultMessage());
        EventBus.getDefault().post("refresh", "refresh_user_info");
        EventBus.getDefault().post("loadData", "update_user_info");
        exitPage();
    }
}

    /**
     * Only the error text is shown; errorTitle is not used.
     */
    @Override
    public void onResultError(int requestHelperKey, String errorTitle, String error) {
        hideProgress();
        ToastUtil.showSafe(this, error);
    }

    /**
     * Replaces industryList with the loaded rows. If saved info filled the industry text before
     * this list arrived, industryIndex is still -1, so it is recovered by matching that text
     * against row names. The labels then switch to school wording for the mid 14 "学生" row, and an
     * empty shown text matches nothing.
     */
    @Override
    public void onIndustryDirectionLoaded(IndustryDirection quality) {
        if (quality != null && quality.getData() != null) {
            industryList = quality.getData().getIndustryList();
            if (industryIndex == -1 && industryList != null) {
                String savedName = industryText.getText().toString();
                for (int i = 0; i < industryList.size(); i++) {
                    if (!TextUtils.isEmpty(savedName)
                            && TextUtils.equals(industryList.get(i).getIndustryName(), savedName)) {
                        industryIndex = i;
                    }
                }
                if (industryIndex != -1 && industryList.get(industryIndex).getMid() == 14
                        && TextUtils.equals(savedName, "学生")) {
                    companyNameLabel.setText(getResources().getString(R.string.school_name));
                    companyAddrLabel.setText(getResources().getString(R.string.school_address));
                }
            }
            LogUtils.debug("QualityCertActivity loadIndustryDirectionSuccess bean = " + quality.toString());
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * The button stays disabled while a submit runs, so a second tap cannot send the form again
     * until finish or failure enables it.
     */
    @Override
    public void onLoadCertInfoStart() {
        nextButton.setEnabled(false);
        showProgress(getResources().getString(R.string.submit_auth_info), 2);
    }

    @Override
    public void onLoadCertInfoFinish() {
        nextButton.setEnabled(true);
        hideProgress();
    }

    @Override
    public void onLoadCertInfoFailed() {
        nextButton.setEnabled(true);
        hideProgress();
    }

    @Override
    public void onCardListLoaded(List<CertCardInfo.DataBean.CardListBean> data) {
    }

    @Override
    public void onLoadFinished() {
    }

    /**
     * Writes the edited text back into the field named by the request code, but only when the
     * returned position matches that code's field. A null Intent, as when InputInfoActivity closes
     * without setting result data, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle resultData = data.getBundleExtra("extra_bundle_key");
            String alias;
            switch (requestCode) {
                case 110:
                    if (resultData != null && resultData.getInt("extra_bundle_key_item_position") == 0) {
                        alias = resultData.getString("extra_bundle_key_edittext_content");
                        if (companyNameText != null) {
                            companyNameText.setText(alias);
                        }
                    }
                    break;
                case 111:
                    if (resultData != null && resultData.getInt("extra_bundle_key_item_position") == 1) {
                        alias = resultData.getString("extra_bundle_key_edittext_content");
                        if (companyAddrText != null) {
                            companyAddrText.setText(alias);
                        }
                    }
                    break;
                case 112:
                    if (resultData != null && resultData.getInt("extra_bundle_key_item_position") == 2) {
                        alias = resultData.getString("extra_bundle_key_edittext_content");
                        if (emergencyNameText != null) {
                            emergencyNameText.setText(alias);
                        }
                    }
                    break;
                case 113:
                    if (resultData != null && resultData.getInt("extra_bundle_key_item_position") == 3) {
                        alias = resultData.getString("extra_bundle_key_edittext_content");
                        if (emergencyPhoneText != null) {
                            // A null reply is shown as an empty phone, which the submit check then
                            // rejects as missing.
                            emergencyPhoneText.setText(alias != null ? alias : "");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Both loads are started here. Whichever result arrives second restores industryIndex.
        if (industryPresenter != null) {
            Map<String, String> params = ApiConstants.buildBaseHeaders(this);
            industryPresenter.loadIndustryDirections(params);
        }
        // When opened from the settings entry, the submit button reads confirm instead of its
        // layout text.
        if (!TextUtils.isEmpty(fromPage)
                && TextUtils.equals(fromPage, "from_page_account_mgr_settings")) {
            nextButton.setText(R.string.confirm);
        }
        if (certPresenter != null) {
            Map<String, String> params = ApiConstants.buildBaseHeaders(this);
            certPresenter.loadList(params);
        }
    }
}
