/*
 * Shows the result of one prepaid recharge: the account balance for the recharged type and the
 * details of the matching bill. initIntentData reads the category item and the bill id from the
 * launching bundle. initData uses the category type to choose the icons and the balance title, so
 * it depends on that data being read first. Each onResume starts a refresh; its listener asks the
 * balance presenter for the balances and the bill presenter for the first record of this bill. The
 * answers arrive through the WaterElectricView and PrepaidRechargeCallback methods, which end the
 * refresh indicator and fill the views.
 */
package com.velvetec.main.mvp.usercenter.waterelectric;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.PayOrderInfo;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.mvp.usercenter.waterelectric.bean.PrepaidCategoryItem;
import com.velvetec.main.mvp.usercenter.waterelectric.bean.PrepaidRechargeItem;
import com.velvetec.main.mvp.usercenter.waterelectric.bean.PrepaidRechargeItemResponse;
import com.velvetec.main.mvp.usercenter.waterelectric.bean.WaterElectricResponse;
import com.velvetec.main.mvp.usercenter.waterelectric.presenter.PrepaidRecordPresenter;
import com.velvetec.main.mvp.usercenter.waterelectric.presenter.WaterElectricPresenter;
import com.velvetec.main.mvp.usercenter.waterelectric.presenter.impl.PrepaidRecordPresenterImpl;
import com.velvetec.main.mvp.usercenter.waterelectric.presenter.impl.WaterElectricPresenterImpl;
import com.velvetec.main.mvp.usercenter.waterelectric.view.PrepaidRechargeCallback;
import com.velvetec.main.mvp.usercenter.waterelectric.view.WaterElectricView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 功能介绍：缴费成功后的详情页面
 */
public class RechargePayResultActivity extends BaseActivity implements View.OnClickListener, PrepaidRechargeCallback,WaterElectricView {

    /**
     * The recharged category, taken from the intent bundle. Its type chooses the icons, the
     * matching balance entry and the bill type requested. It stays null when the bundle is
     * missing, and every step that needs it is then skipped.
     */
    PrepaidCategoryItem prepaidItem;
    /**
     * The bill id from the bundle. While it is empty, loadBillRecords sends no request.
     */
    String billId = "";

	Toolbar toolbar;
	TextView titleView;
	TextView balanceView;
	ImageView iconView;
	TextView itemTypeView;
	TextView amountView;
	TextView dateView;
	TextView stateView;

	TwinklingRefreshLayout refreshLayout;

	/**
	 * Both presenters report back to this activity, which implements both of their callback
	 * interfaces.
	 */
	WaterElectricPresenter balancePresenter;
	PrepaidRecordPresenter billPresenter;

	@Override
	public void onRechargeResult(int requestCode, int resultCode, String message) {

		// Ends both the header and the footer indicator. The same pair of calls appears in most
		// callbacks, so whichever answer arrives closes the refresh.
		refreshLayout.finishRefreshing();
		refreshLayout.finishLoadmore();
	}

	@Override
	public void showPayOrder(int requestCode, PayOrderInfo orderId) {
	}

	@Override
	public void onPrepaidItemLoaded(int requestCode, PrepaidRechargeItemResponse response) {

		refreshLayout.finishRefreshing();
		refreshLayout.finishLoadmore();

		if (response != null) {

			PrepaidRechargeItemResponse.DataBean data = response.getData();

			if (data != null) {

				List<PrepaidRechargeItem> prepaidItemList = data.getList();

				// data.getList() may return null; showRechargeDetail checks for that before
				// reading.
				showRechargeDetail(prepaidItemList);
			}
		}
	}

	/**
	 * 显示缴费成功的结果
	 */
	private void showRechargeDetail(List<PrepaidRechargeItem> prepaidList) {

		// Only the first record is shown, which matches the page size of 1 requested in onRefresh.
		if (prepaidList != null && prepaidList.size() != 0) {

			PrepaidRechargeItem prepaidItem = prepaidList.get(0);

			if (prepaidItem != null) {

				itemTypeView.setText(prepaidItem.getItemTypeDesc());
				amountView.setTextColor(getResources().getColor(R.color.textview_normal_black_color));
				String prepaidAmount = String.format(getResources().getString(R.string.prepaid_amount_yuan), prepaidItem.getPayAmountYuan());
				SpannableString prepaidAmountStr = new SpannableString(prepaidAmount);
				// Colors from index 2 up to one before the end, leaving the first two characters
				// and the last one in the default color; for example, in a 9-character text,
				// indices 2 to 7 turn red.
				prepaidAmountStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_red)), 2, prepaidAmount.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				amountView.setText(prepaidAmountStr);
				dateView.setText(prepaidItem.getPayDate());
			}
		}
	}

	@Override
	public void showWaterElectricInfo(int requestCode, WaterElectricResponse response) {

		refreshLayout.finishRefreshing();
		refreshLayout.finishLoadmore();

		if (response != null) {

			WaterElectricResponse.DataBean data = response.getData();

			if (data != null) {

				showBalance(data);
			}
		}
	}

	/**
	 * 显示账户余额
	 */
	private void showBalance(WaterElectricResponse.DataBean data) {

		if (data != null) {

			List<PrepaidCategoryItem> balanceList = data.getBalanceList();

			if (balanceList != null && balanceList.size() != 0) {

				// Without a category item no balance can be matched, so the balance view keeps its
				// layout text.
				if (prepaidItem != null) {

					for (PrepaidCategoryItem balanceItem : balanceList) {

						// Balance entries are matched to the recharged type by string equality. If
						// several entries match, the last one's text stays, because each match
						// overwrites the view.
						if (TextUtils.equals(balanceItem.getType(), prepaidItem.getType())) {

							// Appending "" turns the balance into text, whatever type getBalance
							// returns.
							String accountBalance = String.format(getResources().getString(R.string.room_min_rent_02), balanceItem.getBalance() + "");
							SpannableString accountBalanceSpan = new SpannableString(accountBalance);
							// Enlarges everything after the first character; for example, in a
							// 6-character text, indices 1 to 5 get the larger size.
							accountBalanceSpan.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_33sp)), 1, accountBalance.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							balanceView.setText(accountBalanceSpan);
						}
					}
				}
			}
		}
	}

	/**
	 * 为单个类别加载流水记录
	 */
	private void loadBillRecords(String billType,int currentPage,int pageSize){
		// Without the bill presenter, this only ends both indicators.
		if(billPresenter == null){
			refreshLayout.finishRefreshing();
			refreshLayout.finishLoadmore();
		}else if(!TextUtils.isEmpty(billType) && !TextUtils.isEmpty(billId)){
			
			// Reached only when both the type and the bill id are non-empty; otherwise nothing is
			// sent from here. billId narrows the list to this bill.
			Map<String,String> headers = ApiConstants.buildBaseHeaders(this);
			headers.put("currentPage", String.valueOf(currentPage));
			headers.put("pageSize", String.valueOf(pageSize));
			headers.put("billType", billType);
			headers.put("billId",billId);
			
			billPresenter.loadList(headers);
		}
	}

	private void initSwipeBack() {
		//刷新账户余额
		if (balancePresenter != null) {

			// Asks for the balances only; the bill detail is requested separately in onRefresh.
			Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
			balancePresenter.loadBalance(headers);
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		refreshLayout = findView(R.id.refresh);
		ProgressLayout headerView = new ProgressLayout(this);
		headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
		refreshLayout.setHeaderView(headerView);
		refreshLayout.setBottomView(new BaseFooterView(this));
		// Load-more is off, so only the pull-down refresh can start a request.
		refreshLayout.setEnableLoadmore(false);
		refreshLayout.setAutoLoadMore(false);

		ImageView iconView1 = findView(R.id.iv_type_icon);//显示类别的标志
		TextView iconTextView = findView(R.id.tv_type_text);//显示类别文字

		// type_balance is a format string that receives the label of the recharged type below. For
		// a type other than "7", "6" or "5", it is shown unformatted and the icons stay as the
		// layout sets them.
		String balanceTitle = getResources().getString(R.string.type_balance);

		iconView = findView(R.id.iv_item_type_icon);
		itemTypeView = findView(R.id.tv_item_type);
		amountView = findView(R.id.tv_item_amount);
		dateView = findView(R.id.tv_item_date);
		stateView = findView(R.id.tv_item_state);
		// This page hides the state line of the bill row.
		stateView.setVisibility(View.GONE);

		//设置显示图标
		if (prepaidItem != null) {

			//根据充值类别显示不同的信息
			switch (prepaidItem.getType()) {
				case "7"://热水充值
					iconView1.setImageResource(R.drawable.ic_chongzhichenggong_hotwater_big);
					iconView.setImageResource(R.drawable.ic_chongzhichenggong_hotwater_small);
					balanceTitle = String.format(balanceTitle, getResources().getString(R.string.hot_water_free));
					break;
				case "6"://冷水充值
					iconView1.setImageResource(R.drawable.ic_chongzhichenggong_coldwater_big);
					iconView.setImageResource(R.drawable.ic_chongzhichenggong_coldwater_small);
					balanceTitle = String.format(balanceTitle, getResources().getString(R.string.ice_water_free));
					break;
				case "5"://电费充值
					iconView1.setImageResource(R.drawable.ic_chongzhichenggong_electro_big);
					iconView.setImageResource(R.drawable.ic_chongzhichenggong_electro_small);
					balanceTitle = String.format(balanceTitle, getResources().getString(R.string.electric_free));
					break;
			}

			iconTextView.setText(balanceTitle);
		}

		balanceView = findView(R.id.tv_total_money);
	}

	@Override
	public void showPayResult(int requestCode, int resultCode, String message) {
		refreshLayout.finishRefreshing();
		refreshLayout.finishLoadmore();
	}

	@Override
	protected boolean isFullScreen() {
		return false;
	}

	@Override
	public void showRechargeResult(int requestCode, int resultCode, String message) {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_rechargepay_result;
	}

	@Override
	public void onPayInfoLoaded(int requestCode, String orderId) {
		refreshLayout.finishRefreshing();
		refreshLayout.finishLoadmore();
	}

	@Override
	public void onPaySuccess(int requestCode, String orderId, String message) {

		refreshLayout.finishRefreshing();
		refreshLayout.finishLoadmore();

		ToastUtil.showSafe(this, message);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout) {

				initSwipeBack();

				//刷新缴费详情的数据
				if (prepaidItem != null) {

					// Page 0 with size 1 asks for only the first record of this bill.
					loadBillRecords(prepaidItem.getType(), 0, 1);
				}
			}
		});

		findView(R.id.tv_prepaid_record).setOnClickListener(this);
		findView(R.id.btn_continue_prepaid).setOnClickListener(this);
	}

	@Override
	protected void initTitleBar() {
		toolbar = findView(R.id.toolbar);
		setTitle("");
		titleView = findView(R.id.tv_page_title);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		titleView.setText(R.string.prepaid_success);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitPage();
			}
		});
	}

	@Override
	protected void setListeners() {
		balancePresenter = new WaterElectricPresenterImpl(getApplicationContext(), this);
		billPresenter = new PrepaidRecordPresenterImpl(getApplicationContext(), this);
	}

	@Override
	public void onLoadStarted(int requestCode) {
		
	}

	@Override
	public void showLoading(int requestCode) {
		
	}

	@Override
	public void showMessage(int requestCode, String message) {
		
	}

	@Override
	public void showDialog(int requestCode, String title, String message) {
		
	}

	@Override
	protected void initIntentData() {
		
		// Must run before initData, which reads prepaidItem. A missing bundle leaves prepaidItem
		// null and billId empty.
		Bundle data = getIntent().getBundleExtra("extra_bundle_key");
    	
    	if(data !=null){
    		prepaidItem = (PrepaidCategoryItem) data.getSerializable("extra_serializable_bundle_key");
    		billId = data.getString("extra_bundle_key_str","");
    	}
	}

	@Override
	public void hideLoading(int requestCode) {

		refreshLayout.finishRefreshing();
		refreshLayout.finishLoadmore();
	}

	@Override
	public void showToast(int requestCode, String message) {
		// Ends the indicators but does not display the message.
		refreshLayout.finishRefreshing();
		refreshLayout.finishLoadmore();
	}

	@Override
	public void showConfirmDialog(int requestCode, String title, String message) {

		refreshLayout.finishRefreshing();
		refreshLayout.finishLoadmore();

		// Unlike showToast, this also displays the message as a toast.
		ToastUtil.showSafe(this, message);
	}

	@Override
	public void onLoadFinished(int requestCode) {
		refreshLayout.finishRefreshing();
		refreshLayout.finishLoadmore();
	}

	@Override
	public boolean isSupportSwipeBack() {

		// Swipe-back is off, so this page is left only through the toolbar, the menu or the
		// buttons.
		return false;
	}

	@Override
	public void onSubmitted(int requestCode) {
	}

	@Override
	public void onComplete(int requestCode) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_prepaid_record://查看缴费记录
				// Both buttons open another page with no bundle through the base-class helper.
				openSwipeActivityWithBundleAndFinish(PrepaidRecordActivity.class, null, true);
				break;
			case R.id.btn_continue_prepaid://继续充值
				openSwipeActivityWithBundleAndFinish(WaterElectricMainActivity.class, null, true);
				break;
			default:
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
			case R.id.menu_confirm://确定
				// exitPage runs first; then the event is posted with the tag "finish_self", and
				// only subscribers registered for that tag receive it.
				exitPage();
				//发送事件，通知相关页面关闭
				EventBus.getDefault().post("finish_self", "finish_self");
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Rebuilt each time the menu is prepared. The confirm item's title is colored red and
		// sized by textsize_15sp over its whole length, so activity_room_plane_menus must contain
		// menu_confirm, because the result of findItem is used without a null check.
		String confirmText = getResources().getString(R.string.select_check_out_time_finish);
		SpannableString colorConfirmTextStr = new SpannableString(confirmText);
		colorConfirmTextStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_red)), 0, confirmText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		colorConfirmTextStr.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_15sp)), 0, confirmText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		menu.findItem(R.id.menu_confirm).setTitle(colorConfirmTextStr);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void releaseResources() {
		// Detaches the balance presenter; the bill presenter only loses its reference.
		if (balancePresenter != null) {
			balancePresenter.detach();
			balancePresenter = null;
		}

		if (billPresenter != null) {
			billPresenter = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(refreshLayout != null){
			// Starting a refresh on every resume reloads the balance and the bill detail whenever
			// the page comes back to the front, including the first time it is shown.
			refreshLayout.startRefresh();
		}

		//发送页面刷新通知
		EventBus.getDefault().post("refresh","page_refresh");
	}
}
