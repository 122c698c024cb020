/*
 * Shows the payment details for a room rental and hands off to the contract and share screens.
 * onViewCreated reads a bill id, a TrackBean and an optional ContractEntity from the arguments,
 * and bindRoomInfo fills the room, lease, contact and fee views. Those views are assigned in
 * initListeners, which must run first. The next-step button starts disabled and is enabled only
 * after binding succeeds. A click on row four opens the share screen and sends it any tenant info
 * already received. The next button opens the contract screen and posts a sticky ContractParams
 * holding the bill id, track data and contract. Tenant info arrives through the
 * update_contenantinfo event, is stored here and is also copied into the track data.
 */
package com.velvetec.main.mvp.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvetec.main.R;
import com.velvetec.main.listener.Validator;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.common.util.DateUtils;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.mvp.home.bean.TrackBean;
import com.velvetec.main.mvp.home.fragments.bean.ContractParams;
import com.velvetec.main.mvp.usercenter.bean.ContenantInfo;
import com.velvetec.main.mvp.usercenter.entity.ContractEntity;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Description  租房-支付-我看房-租房支付详情
 */
public class RentalPayDetailFragment extends BaseFragment implements View.OnClickListener, Validator {
    ImageView roomImage;
    TextView apartName;
    TextView doorNum;
    TextView floorTowardArea;
    TextView rentTimeSlot;
    TextView renterName;
    TextView mobileNo;
    TextView tenantName;
    LinearLayout rowFourLayout;
    TextView rentAmountText;
    TextView depositText;
    TextView serviceFeeText;
    TextView duePayAmountText;
    TextView payTypeText;
    Button nextStepButton;

    /**
     * Stays empty unless the arguments carry the bill-id key, because getString returns this value
     * as its default.
     */
    private String billId = "";
    /**
     * Created on first use and then reused, so repeated clicks show the same instance instead of
     * adding a new one.
     */
    private BaseFragment shareFragment;
    private BaseFragment clauseFragment;
    private TrackBean trackBean;
    private ContractEntity contractEntity;

    /**
     * Set only by updateContenantInfo and forwarded to the share screen when row four is clicked.
     */
    private ContenantInfo.DataBean contenantInfo;


    /**
     * With null args no arguments are set, so onViewCreated binds nothing and the next-step button
     * stays disabled.
     */
    public static RentalPayDetailFragment newInstance(Bundle args) {
        RentalPayDetailFragment fragment = new RentalPayDetailFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected void initViews(View parent) {

    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    protected void initListeners(View root) {
        TwinklingRefreshLayout refreshLayout = findView(root, R.id.refresh);
        BezierLayout headerView = new BezierLayout(getContext());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new BaseFooterView(getContext()));
        refreshLayout.setBottomHeight(getResources().getDimensionPixelOffset(R.dimen.padding_30dp));
        // Pure scroll mode gives the bezier header and footer an over-scroll effect without
        // triggering refresh or load-more.
        refreshLayout.setPureScrollModeOn(true);

        roomImage = findView(root, R.id.iv_room_img);
        apartName = findView(root, R.id.tv_apart_name);
        doorNum = findView(root, R.id.tv_room_door_num);
        floorTowardArea = findView(root, R.id.tv_room_floor_toward_area);

        rentTimeSlot = findView(root, R.id.tv_4_item_row_1_right_value);
        renterName = findView(root, R.id.tv_4_item_row_2_right_value);
        mobileNo = findView(root, R.id.tv_4_item_row_3_right_value);
        tenantName = findView(root, R.id.tv_4_item_row_4_right_value);
        int textPadding = getResources().getDimensionPixelOffset(R.dimen.padding_5dp);
        tenantName.setCompoundDrawablePadding(textPadding);
        // The hint stays visible until updateContenantInfo sets a tenant name.
        tenantName.setHint(R.string.share_book_person_text_empty);

        rowFourLayout = findView(root, R.id.ll_row4);

        rentAmountText = findView(root, R.id.tv_5_item_row_1_right_value);
        depositText = findView(root, R.id.tv_5_item_row_2_right_value);
        serviceFeeText = findView(root, R.id.tv_5_item_row_3_right_value);
        // The fourth fee row is hidden; the rows shown are rent, deposit, service fee and amount
        // due.
        findView(root, R.id.ll_5_layout_row4).setVisibility(View.GONE);
        duePayAmountText = findView(root, R.id.tv_5_item_row_5_right_value);

        payTypeText = findView(root, R.id.tv_6_item_row_1_right_value);

        nextStepButton = findView(root, R.id.btn_next_step);
        //默认enable false
        nextStepButton.setEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rental_pay_detail;
    }

    @Override
    protected void initData() {
        // Listeners are attached here, after initListeners has assigned both views.
        rowFourLayout.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    protected void releaseViews() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_row4:
                //带人看房
                showShareFragment();
                break;
            case R.id.btn_next_step:
                // A null trackBean makes showClauseAgreement return without opening anything.
                showClauseAgreement(trackBean);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // The bill id keeps its previous value when the key is absent.
            billId = getArguments().getString("extra_bundle_key_str_3", billId);
            trackBean = (TrackBean) getArguments().getSerializable("extra_serializable_bundle_key");
            if (trackBean != null) {
                // Binding happens only when a TrackBean was passed; otherwise the views stay empty
                // and the button stays disabled.
                bindRoomInfo(trackBean.getData());
            }
            // contractEntity stays null when no contract was passed, and that null goes into
            // ContractParams.
            if (getArguments().containsKey("extra_serializable_bundle_key_1")) {
                contractEntity = (ContractEntity) getArguments().getSerializable("extra_serializable_bundle_key_1");
            }
        }
    }

    @Subscriber(tag = "update_contenantinfo")
    public void updateContenantInfo(ContenantInfo.DataBean contenantInfo) {
        // A null event is ignored, so earlier tenant info is kept.
        if (contenantInfo == null) return;
        // The null check covers an event that arrives before initListeners has assigned the view.
        if (tenantName != null) {
            tenantName.setText(contenantInfo.getRealName());
        }
        this.contenantInfo = contenantInfo;
        //更新track 信息
        if (this.trackBean != null && this.trackBean.getData() != null) {
            // Storing the tenant on the track data carries it into the ContractParams posted by
            // showClauseAgreement.
            this.trackBean.getData().setmContenantInfoDataBean(this.contenantInfo);
        }
    }

    /**
     * 添加房间信息
     */
    private void bindRoomInfo(TrackBean.DataBean dataBean) {
        // A null dataBean leaves every view unset and the next-step button disabled.
        if (dataBean != null) {
            int width = getResources().getDimensionPixelOffset(R.dimen.padding_120dp);
            int height = ScreenUtils.dpToPx(getContext(), 100f);
            Glide.with(this).load(dataBean.getCoverUrl()).override(width, height).into(roomImage);
            //公寓名称
            apartName.setText(dataBean.getApartName());
            //房间编号
            if (doorNum != null) {
                StringBuffer doorNumBuffer = new StringBuffer();
                if (!TextUtils.isEmpty(dataBean.getStyleTitle())) {
                    // Parts are joined only when non-empty. For example, style "A", building "3"
                    // and door "101" give "A  3-101"; with no building the dash is left out too.
                    doorNumBuffer.append(dataBean.getStyleTitle() + "  ");
                }
                if (!TextUtils.isEmpty(dataBean.getBuildingName())) {
                    doorNumBuffer.append(dataBean.getBuildingName());
                    doorNumBuffer.append("-");
                }
                if (!TextUtils.isEmpty(dataBean.getDoorNo())) {
                    doorNumBuffer.append(dataBean.getDoorNo());
                }
                doorNum.setText(doorNumBuffer.toString());
            }
            //室-朝向-面积
            String doorNumStr = String.format(getString(R.string.tv_room_short_desc_str), dataBean.getFloorNum(), dataBean.getToward(), dataBean.getRoomArea() == null ? " " : dataBean.getRoomArea());
            floorTowardArea.setText(doorNumStr);
            //合同时间段
            String timeSlot = String.format(getString(R.string.room_rent_time_slot), DateUtils.dashToDot(dataBean.getStartDate()), DateUtils.dashToDot(dataBean.getEndDate()));
            rentTimeSlot.setText(timeSlot);
            //租客姓名
            renterName.setText(TextUtils.isEmpty(dataBean.getRealName()) ? dataBean.getUserName() : dataBean.getRealName());
            //租客电话
            mobileNo.setText(dataBean.getMobileNo());
            //租金 x 月数
            String rent = String.format(getString(R.string.room_min_rent_03), FormatUtils.formatThousands(dataBean.getRent()), dataBean.getPayMonth());
            // The formatted rent is split on "x" into an amount part and a month part. Pieces
            // after the second are dropped, and with no "x" the rent view is left unset.
            String[] arr = rent.split("x");
            if (arr != null && arr.length >= 2) {
                //租金数字部分
                SpannableString spannableString1 = new SpannableString(arr[0]);
                spannableString1.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_10sp)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // For an 8-character amount part, character 0 is 10sp, characters 1 to 5 are 14sp,
                // and the last two (6 and 7) are 10sp again.
                spannableString1.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_14sp)), 1, arr[0].length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString1.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_10sp)), arr[0].length() - 2, arr[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //月份部分
                SpannableString spannableString2 = new SpannableString(arr[1]);
                // Only the last character of the month part gets 14sp; the rest keeps the view's
                // own size.
                spannableString2.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_14sp)), arr[1].length() - 1, arr[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableStringBuilder spBuilder = new SpannableStringBuilder();
                spBuilder.append(spannableString1);
                String xStr = "x";
                SpannableString spannableStringX = new SpannableString(xStr);
                // The "x" removed by split is added back at 10sp between the two parts.
                spannableStringX.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_10sp)), 0, xStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spBuilder.append(spannableStringX);
                spBuilder.append(spannableString2);
                rentAmountText.setText(spBuilder);
            }
            //押金
            String formatStr = getString(R.string.room_min_rent_06);
            // Deposit, service fee and amount due share one format string and the same styling
            // from buildStyledAmount.
            CharSequence deposit = buildStyledAmount(String.format(formatStr, FormatUtils.formatThousands(dataBean.getDeposit())));
            depositText.setText(deposit == null ? "" : deposit);
            //服务费
            CharSequence deposit2 = buildStyledAmount(String.format(formatStr, FormatUtils.formatThousands(dataBean.getServiceFee())));
            serviceFeeText.setText(deposit2 == null ? "" : deposit2);
            //结果未使用
            buildStyledAmount(String.format(formatStr, "0"));
            //待支付金额
            CharSequence deposit3 = buildStyledAmount(String.format(formatStr, FormatUtils.formatThousands(dataBean.getDuePayAmount())));
            //设置待支付金额红色
            if (deposit3 != null) {
                ((SpannableString) deposit3).setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_red)), 0, deposit3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The cast above is valid because buildStyledAmount returns a SpannableString. The red
            // span covers the whole amount-due text.
            duePayAmountText.setText(deposit3 == null ? "" : deposit3);
            //支付方式
            payTypeText.setText(dataBean.getPayTypeMsg());
            //启用下一步按钮
            nextStepButton.setEnabled(true);
        }
    }

    /**
     * 显示合同阅览界面
     */
    private void showClauseAgreement(TrackBean trackBean) {
        // Needs track data because it is sent to the contract screen inside ContractParams.
        if (trackBean == null || trackBean.getData() == null) return;
        if (clauseFragment == null) {
            clauseFragment = ClauseAgreePDFShowFragment.newInstance(new Bundle());
        }
        // An instance already added is only shown again. A new one is added to fl_container and
        // put on the back stack so Back removes it.
        if (clauseFragment.isAdded()) {
            getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .show(clauseFragment)
                    .commit();
        } else {
            getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .add(R.id.fl_container, clauseFragment)
                    .show(clauseFragment)
                    .addToBackStack(null)
                    .commit();
        }
        //发送参数
        ContractParams contractParams = new ContractParams();
        contractParams.setBillId(billId);
        contractParams.setTrackBean(trackBean);
        contractParams.setContractEntity(contractEntity);
        // Posted as sticky so a subscriber that registers after this post can still get the bill
        // id, track data and contract.
        EventBus.getDefault().postSticky(contractParams, "update_args_contractbean");
    }

    /**
     * 构建金额样式 spannableString
     */
    private SpannableString buildStyledAmount(String srcString) {
        // Returns null for a null or empty string, which is why callers swap null for "".
        SpannableString spannableString = null;
        if (!TextUtils.isEmpty(srcString)) {
            spannableString = new SpannableString(srcString);
            //首字符
            spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_10sp)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //金额
            spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_15sp)), 1, srcString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 显示带人看房
     */
    private void showShareFragment() {
        // Same lazy create-and-reuse and show-or-add pattern as showClauseAgreement, but with its
        // own fragment field.
        if (shareFragment == null) {
            shareFragment = addrRentalSharetFrament.newInstance(new Bundle());
        }
        if (shareFragment.isAdded()) {
            getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .show(shareFragment)
                    .commit();
        } else {
            getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .add(R.id.fl_container, shareFragment)
                    .show(shareFragment)
                    .addToBackStack(null)
                    .commit();
        }
        // Tenant info is sent only after one has been received; otherwise the share screen opens
        // with nothing posted.
        if (contenantInfo != null) {
            EventBus.getDefault().postSticky(contenantInfo, "update_args_contenantinfo");
        }
    }

}
