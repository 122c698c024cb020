/*
 * Shows the details of one service order of three kinds (moving, cleaning or repair) on a fixed
 * page of eight two-column rows. initIntentData reads the order kind and the matching order bean
 * from the launching intent's bundle. onPostCreate then hides the rows that kind does not use,
 * writes the left-hand labels and fills the right-hand values from that bean. A presenter created
 * in setListeners and cancelled in releaseResources reports back through the HouseDetailCallback
 * methods; the move and clean detail handlers overwrite the same right-hand views with fetched
 * data. Every step keys on the order kind string, and any other value leaves the rows as the
 * layout defines them.
 */
package com.velvetec.main.mvp.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.CleanHouseOrderEntity;
import com.velvetec.main.bean.MoveHouseOrderEntity;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.usercenter.callback.CancelListener;
import com.velvetec.main.mvp.usercenter.callback2.HouseDetailCallback;
import com.velvetec.main.mvp.usercenter.presenter.ServiceOrderDetailPresenterImpl;
import com.velvetec.main.mvp.usercenter.bean.CleanHouseOrderInfo;
import com.velvetec.main.mvp.usercenter.bean.MoveHouseDetailInfo;
import com.velvetec.main.mvp.usercenter.bean.RepairHouseDetailInfo;
import com.velvetec.main.mvp.usercenter.bean.RepairHouseOrderEntity;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;

/**
 *
 *订单详情
 */
public class ServiceOrderDetailActivity extends BaseActivity implements
				HouseDetailCallback
{

	Toolbar toolbar;
	TextView pageTitleView;

    /**
     * With pure-scroll mode turned on in initData, this layout only gives an elastic over-scroll
     * with a Bezier header around the rows.
     */
    TwinklingRefreshLayout refreshLayout;
	
	/**
	 * Each row pairs a left label view with a right value view. Rows 1 and 2 always mean order
	 * number and address, while rows 3 to 8 are relabelled per order kind in onPostCreate.
	 */
	TextView orderNoLeftView;
	TextView orderNoRightView;
	
	TextView addressLeftView;
	TextView addressRightView;
	
	TextView row3LeftView;
	TextView row3RightView;
	
	TextView row4LeftView;
	TextView row4RightView;
	
	TextView row5LeftView;
	TextView row5RightView;
	
	TextView row6LeftView;
	TextView row6RightView;
	
	TextView row7LeftView;
	TextView row7RightView;
	
	TextView row8LeftView;
	TextView row8RightView;
	
	/**
	 * Only these dividers and row containers are toggled. Rows 1 to 4 and row 4's divider keep
	 * whatever visibility the layout gives them.
	 */
	View row4DividerView;
	View row5DividerView;
	View row6DividerView;
	View row7DividerView;
	
	RelativeLayout row5Layout;
	RelativeLayout row6Layout;
	RelativeLayout row7Layout;
	RelativeLayout row8Layout;

	/**
	 * One of move_house, clean_house or repair_house. It is null when the intent carries no
	 * bundle, in which case onPostCreate matches no branch.
	 */
	private String orderType;
	/**
	 * Only the bean matching orderType is filled in initIntentData; the other two stay null.
	 */
	private MoveHouseOrderEntity.DataBean.ListBean moveHouseOrder;//搬家订单
	private CleanHouseOrderEntity.DataBean.ListBean cleanHouseOrder;//保洁订单
	private RepairHouseOrderEntity.DataBean.ListBean repairHouseOrder;//报修订单
	/**
	 * Typed only as a CancelListener so that releaseResources can call cancel(), although the
	 * implementation also receives this activity as its HouseDetailCallback.
	 */
	CancelListener presenter;

	@Override
	protected boolean isFullScreen()
	{
		return false;
	}
	
	@Override
	public boolean isSupportSwipeBack() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_service_order_detail_info;
	}

	@Override
    protected void initData(Bundle savedInstanceState) {
		//初始化拖动控件
        refreshLayout = findView(R.id.refresh);
        BezierLayout headerView=new BezierLayout(this);
        refreshLayout.setHeaderView(headerView);
		refreshLayout.setPureScrollModeOn(true);

		// Views are only bound here. No text is set yet, because the labels depend on orderType
		// and are applied in onPostCreate.
		orderNoLeftView = findView(R.id.tv_row_1_left_content);
		orderNoRightView = findView(R.id.tv_row_1_right_content);

		addressLeftView = findView(R.id.tv_row_2_left_content);
		addressRightView = findView(R.id.tv_row_2_right_content);

		row3LeftView = findView(R.id.tv_row_3_left_content);
		row3RightView = findView(R.id.tv_row_3_right_content);

		row4LeftView = findView(R.id.tv_row_4_left_content);
		row4RightView = findView(R.id.tv_row_4_right_content);

		row5LeftView = findView(R.id.tv_row_5_left_content);
		row5RightView = findView(R.id.tv_row_5_right_content);

		row6LeftView = findView(R.id.tv_row_6_left_content);
		row6RightView = findView(R.id.tv_row_6_right_content);

		row7LeftView = findView(R.id.tv_row_7_left_content);
		row7RightView = findView(R.id.tv_row_7_right_content);

		row8LeftView = findView(R.id.tv_row_8_left_content);
		row8RightView = findView(R.id.tv_row_8_right_content);

		row4DividerView = findView(R.id.view_row_4_dividing_line);
		row5DividerView = findView(R.id.view_row_5_dividing_line);
		row6DividerView = findView(R.id.view_row_6_dividing_line);
		row7DividerView = findView(R.id.view_row_7_dividing_line);

		row5Layout = findView(R.id.rl_row_5);
		row6Layout = findView(R.id.rl_row_6);
		row7Layout = findView(R.id.rl_row_7);
		row8Layout = findView(R.id.rl_row_8);
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState) {

	}

	@Override
	protected void initTitleBar() {
		toolbar = findView(R.id.toolbar);
		// Clearing the window title and hiding the action bar title leaves tv_page_title as the
		// only visible title.
		setTitle("");
		pageTitleView = findView(R.id.tv_page_title);
		setSupportActionBar(toolbar);

		if(getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		pageTitleView.setText(R.string.order_detail_info);

		// The toolbar's back arrow closes the page through exitPage rather than the default up
		// navigation.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitPage();
			}
		});
	}

	@Override
	protected void setListeners() {
		// The presenter gets the application context rather than the activity, while the activity
		// itself is passed as the callback target.
		presenter = new ServiceOrderDetailPresenterImpl(getApplicationContext(), this);
	}

	@Override
	protected void initIntentData()
	{
		Intent intent = getIntent();
		// All three keys must match what the launching screen put in. A missing bundle leaves
		// orderType and all three beans null.
		Bundle bundle = intent.getBundleExtra("extra_bundle_key");
		if(bundle != null){
			orderType = bundle.getString("extra_bundle_key_str");
			// TextUtils.equals treats a null orderType as unequal to every kind, so no cast is
			// attempted then. Otherwise the serializable extra is cast to the bean class of the
			// named kind, and an object of another class under that key would throw
			// ClassCastException.
			if(TextUtils.equals("move_house", orderType)) {
				moveHouseOrder = (MoveHouseOrderEntity.DataBean.ListBean) bundle.getSerializable("extra_serializable_bundle_key");
			}else if(TextUtils.equals("clean_house", orderType)) {
				cleanHouseOrder = (CleanHouseOrderEntity.DataBean.ListBean) bundle.getSerializable("extra_serializable_bundle_key");
			}else if(TextUtils.equals("repair_house", orderType)) {
				repairHouseOrder = (RepairHouseOrderEntity.DataBean.ListBean) bundle.getSerializable("extra_serializable_bundle_key");
				
			}
		}
	}

	@Override
	protected void releaseResources() {
		// The null check plus the reset make a second call do nothing.
		if(presenter != null)
		{
			presenter.cancel();
			presenter = null;
		}
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Reads orderType and the row views, so initIntentData and initData must already have run.
		if(TextUtils.equals("move_house", orderType)){
			// Move orders use rows 1 to 6: order number, move-out address, move-in address, phone,
			// time and note. Rows 7 and 8 and the dividers below rows 6 and 7 are hidden.
			row6DividerView.setVisibility(View.GONE);
			row7DividerView.setVisibility(View.GONE);
			row7Layout.setVisibility(View.GONE);
			row8Layout.setVisibility(View.GONE);

			orderNoLeftView.setText(R.string.order_no_01);
			addressLeftView.setText(R.string.move_out_addr_01);
			row3LeftView.setText(R.string.move_in_addr_01);
			row4LeftView.setText(R.string.touch_phone_number);
			row5LeftView.setText(R.string.subscribe_time_01);
			row6LeftView.setText(R.string.note_info);

			// Labels are written even when the bean is null, so a missing bean leaves the labels
			// showing beside whatever value text the layout holds.
			if(moveHouseOrder != null) {
				orderNoRightView.setText(moveHouseOrder.getApplyOrderNo());
				addressRightView.setText(moveHouseOrder.getMoveOutAddr());
				row3RightView.setText(moveHouseOrder.getMoveInAddr());
				row4RightView.setText(moveHouseOrder.getContactMobile());
				row5RightView.setText(moveHouseOrder.getMovingTimeStr());
				row6RightView.setText(moveHouseOrder.getNote());
			}
			
		} else if(TextUtils.equals("clean_house", orderType)){
			// Clean orders use rows 1 to 5: order number, property address, phone, cleaning type
			// and service time. Rows 6 to 8 and the dividers below rows 5 to 7 are hidden.
			row5DividerView.setVisibility(View.GONE);
			row6DividerView.setVisibility(View.GONE);
			row7DividerView.setVisibility(View.GONE);
			row6Layout.setVisibility(View.GONE);
			row7Layout.setVisibility(View.GONE);
			row8Layout.setVisibility(View.GONE);

			orderNoLeftView.setText(R.string.order_no_01);
			addressLeftView.setText(R.string.property_addr);
			row3LeftView.setText(R.string.touch_phone_number);
			row4LeftView.setText(R.string.cleaning_type);
			row5LeftView.setText(R.string.service_time_01);
			
			if(cleanHouseOrder != null) {
				orderNoRightView.setText(cleanHouseOrder.getApplyOrderNo());
				// The address is the apartment name followed directly by the door number with no
				// separator; for example, "Block A" and "1203" give "Block A1203".
				addressRightView.setText(cleanHouseOrder.getApartName() + cleanHouseOrder.getDoorNo());
				row3RightView.setText(cleanHouseOrder.getContactMobile());
				row4RightView.setText(cleanHouseOrder.getCleanTypeName());
				row5RightView.setText(cleanHouseOrder.getAppointDoorTime());
			}
			
		} else if(TextUtils.equals("repair_house", orderType)) {
			// Repair orders use rows 1 to 7 and set visibility explicitly both ways, rather than
			// relying on the layout defaults the other kinds rely on. Only row 8 and the divider
			// below row 7 are hidden.
			row5DividerView.setVisibility(View.VISIBLE);
			row6DividerView.setVisibility(View.VISIBLE);
			row7DividerView.setVisibility(View.GONE);
			row6Layout.setVisibility(View.VISIBLE);
			row7Layout.setVisibility(View.VISIBLE);
			row8Layout.setVisibility(View.GONE);

			orderNoLeftView.setText(R.string.order_no_01);
			addressLeftView.setText(R.string.property_address);
			row3LeftView.setText(R.string.touch_phone_number);
			row4LeftView.setText(R.string.repair_type);
			row5LeftView.setText(R.string.repair_item);
			row6LeftView.setText(R.string.door_time);
			row7LeftView.setText(R.string.fault_detail_info);
			
			if(repairHouseOrder != null) {
				orderNoRightView.setText(repairHouseOrder.getApplyOrderNo());
				addressRightView.setText(repairHouseOrder.getApartName() + repairHouseOrder.getDoorNo());
				row3RightView.setText(repairHouseOrder.getContactMobile());
				row4RightView.setText(repairHouseOrder.getReapairTypeName());
				row5RightView.setText(repairHouseOrder.getRepairItemName());
				row6RightView.setText(repairHouseOrder.getAppointDoorTimeStr());
				row7RightView.setText(repairHouseOrder.getRepairDetail());
			}
		}
	}

	/**
	 * The start and finish hooks for loading, cancelling and confirming are left empty, so no
	 * progress is shown for any request.
	 */
	@Override
	public void onLoadFinish(int requestCode)
	{

	}

	/**
	 * Cancel errors are only logged, with nothing shown to the user.
	 */
	@Override
	public void onCancelError(int requestCode, String message)
	{
		LogUtils.debug("ServiceOrderDetailActivity onLoadCleanHouseDetailInfoError what = " + requestCode + " >>> msg = " + message);
	}

	/**
	 * Unlike onCancelError, a failure that carries a server result code is also shown to the user
	 * as a toast of the server message.
	 */
	@Override
	public void onCancelFailure(int requestCode, String code, String message)
	{
		LogUtils.debug("ServiceOrderDetailActivity onLoadCleanHouseDetailInfoError what = " + requestCode + " >>> resultCode = " + code + " >>> resultMsg = " + message);
		ToastUtil.showSafe(getApplicationContext(), message);
	}

	/**
	 * Confirm errors are neither logged nor shown.
	 */
	@Override
	public void onConfirmError(int requestCode, String message)
	{

	}

	@Override
	public void onConfirmFailure(int requestCode, String code, String message)
	{
		LogUtils.debug("ServiceOrderDetailActivity onLoadRepairHouseDetailInfoError what = " + requestCode + " >>> resultCode = " + code + " >>> resultMsg = " + message);
		ToastUtil.showSafe(getApplicationContext(), message);
	}

	@Override
	public void onLoadStart(int requestCode)
	{

	}

	/**
	 * Replaces the row values set in onPostCreate with the fetched move detail and keeps the row
	 * layout. The order number is still read from the bean passed in the intent, so moveHouseOrder
	 * must be non-null when this runs.
	 */
	@Override
	public void onLoadMoveDetail(int requestCode, MoveHouseDetailInfo.DataBean entity)
	{
		if(entity != null){
			orderNoRightView.setText(moveHouseOrder.getApplyOrderNo());
			addressRightView.setText(entity.getMoveOutAddr());
			row3RightView.setText(entity.getMoveInAddr());
			row4RightView.setText(entity.getContactMobile());
			row5RightView.setText(entity.getMoveTimeStr());
			row6RightView.setText(entity.getNote());
		}
	}

	/**
	 * Works like the move handler for cleaning orders, with two differences. The address is still
	 * built from the intent's cleanHouseOrder, and row 5 shows the service date-time period
	 * instead of the appointment time.
	 */
	@Override
	public void onLoadCleanDetail(int requestCode, CleanHouseOrderInfo.DataBean entity)
	{
		if(entity != null) {
			orderNoRightView.setText(entity.getApplyOrderNo());
			addressRightView.setText(cleanHouseOrder.getApartName() + cleanHouseOrder.getDoorNo());
			row3RightView.setText(entity.getContactMobile());
			row4RightView.setText(entity.getCleanTypeName());
			row5RightView.setText(entity.getServiceDateTimePeriod());
		}
	}

	/**
	 * Repair rows keep the values taken from the intent bean, because the fetched detail is not
	 * applied.
	 */
	@Override
	public void onLoadRepairDetail(int requestCode, RepairHouseDetailInfo.DataBean entity)
	{

	}

	/**
	 * Load errors are only logged; load failures in the next method are logged and shown as a
	 * toast.
	 */
	@Override
	public void onLoadError(int requestCode, String message)
	{
		LogUtils.debug("ServiceOrderDetailActivity onLoadMoveHouseDetailInfoError what = " + requestCode + " >>> msg = " + message);
	}

	@Override
	public void onLoadFailure(int requestCode, String code, String message)
	{
		LogUtils.debug("ServiceOrderDetailActivity onLoadMoveHouseDetailInfoError what = " + requestCode + " >>> resultCode = " + code + " >>> resultMsg = " + message);
		ToastUtil.showSafe(getApplicationContext(), message);
	}

	@Override
	public void onCancelStart(int requestCode) {}

	@Override
	public void onCancelFinish(int requestCode) {}

	@Override
	public void onConfirmStart(int requestCode) {}

	@Override
	public void onConfirmFinish(int requestCode) {}

}
