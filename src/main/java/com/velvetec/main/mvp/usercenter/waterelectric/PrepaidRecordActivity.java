/*
 * Shows the paged list of water and electricity payment records, with pull-to-refresh, automatic
 * load-more and a type filter. onPostCreate picks the first filter entry and starts a refresh. The
 * refresh listener resets paging and calls loadRecords, which passes the paging and filter values
 * to the presenter as request headers. The presenter answers through the PrepaidRechargeCallback
 * methods: each one stops the indicator, and the load callback either replaces the adapter's rows
 * for a first page or appends them for load-more. loadMode, pageNumber and selectedState are
 * shared by all these paths and decide which indicator stops and whether results replace the list
 * or extend it.
 */
package com.velvetec.main.mvp.usercenter.waterelectric;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;
import com.velvetec.main.mvp.usercenter.waterelectric.adapter.PrepaidRecordAdapter;
import com.velvetec.main.mvp.usercenter.waterelectric.presenter.PrepaidRecordPresenter;
import com.velvetec.main.mvp.usercenter.waterelectric.presenter.impl.PrepaidRecordPresenterImpl;
import com.velvetec.main.mvp.usercenter.waterelectric.bean.PrepaidRechargeItem;
import com.velvetec.main.mvp.usercenter.waterelectric.bean.PrepaidRechargeItemResponse;
import com.velvetec.main.mvp.usercenter.waterelectric.view.PrepaidRechargeCallback;
import com.velvetec.main.mvp.usercenter.widget.ApartListPopup;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能介绍：缴费记录清单页面
 */
public class PrepaidRecordActivity extends BaseActivity implements PrepaidRechargeCallback {

    Toolbar toolbar;
    TextView pageTitleView;
    TwinklingRefreshLayout refreshLayout;
    FamiliarRecyclerView recyclerView;
    
    PrepaidRecordPresenter presenter;
    PrepaidRecordAdapter adapter;
    /**
     * The current filter entry; its code is sent as billType. It must be set before any refresh
     * fires, because both reload paths call selectedState.getCode().
     */
    private CommonTypeEntity selectedState;
    
    /**
     * 0 while loading the first page, 1 while loading more. It stays 1 after a load-more until the
     * next refresh resets it. It decides which indicator stopRefreshing ends and whether results
     * replace the list or are appended.
     */
    private int loadMode = 0;
    /**
     * Index of the last page appended; the first page is 0.
     */
    private int pageNumber = 0;
	private int pageSize = 10;

    /**
     * Item clicks are received but do nothing.
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			
		}
	};

    /**
     * Without a presenter (before setListeners has run or after releaseResources), this only stops
     * the indicator, so the spinner does not keep running.
     */
    private void loadRecords(String billType,int currentPage,int pageSize){
    	if(presenter == null){
    		stopRefreshing();
    	}else{
    		
    		// A null billType is sent as an empty string, which is the same code as the show-all
    		// entry.
    		String selectType = TextUtils.isEmpty(billType) ? "" : billType;
    		Map<String,String> headers = ApiConstants.buildBaseHeaders(this);
    		headers.put("currentPage", String.valueOf(currentPage));
    		headers.put("pageSize", String.valueOf(pageSize));
    		headers.put("billType", selectType);
    		// billId is always empty here, so the list is not narrowed to one bill.
    		headers.put("billId","");
    		
    		presenter.loadList(headers);
    	}
    }
    
    /**
     * Runs on every pull-down, on the retry tap and after a filter change, so every reload starts
     * again at page 0.
     */
    private void initSwipeBack(){
		//重新加载第一页的数据
    	loadMode = 0;//当前获取的是分页的第一页数据
    	pageNumber = 0;//从第一页开始获取
    	
    	loadRecords(selectedState.getCode(),pageNumber,pageSize);
	}

    private void showFilterMenu(){
    	// The popup receives the list built by getStateList and the current selection, and toggle
    	// shows it anchored to the toolbar.
    	ApartListPopup filterMenu = new ApartListPopup(this,ScreenUtils.getScreenWidth(this), -1, getStateList(),selectedState);
		filterMenu.toggle(toolbar);
		filterMenu.setListener(new ApartListPopup.ApartItemSelectListener(){
			@Override
			public void onItemSelected(View view, int position) {
				// position indexes a new list built in the same order as the list given to the
				// popup, so it maps to the same entry; for example, position 3 gives code "5".
				selectedState = getStateList().get(position);
				//初始化下拉加载
				if(refreshLayout != null){
					// Starting the refresh triggers onRefresh, which reloads page 0 with the new
					// code.
					refreshLayout.startRefresh();
				}
			}
		});
	}
	
	/**
	 * Builds a new list on each call. Entry 0, with the empty code, is the default and applies no
	 * filter.
	 */
	private List<CommonTypeEntity> getStateList(){
		List<CommonTypeEntity> stateList = new ArrayList<CommonTypeEntity>();
		stateList.add(new CommonTypeEntity("",getResources().getString(R.string.show_all)));
		stateList.add(new CommonTypeEntity("7",getResources().getString(R.string.hot_water_prepaid)));
		stateList.add(new CommonTypeEntity("6",getResources().getString(R.string.cold_water_prepaid)));
		stateList.add(new CommonTypeEntity("5",getResources().getString(R.string.electric_prepaid)));
		return stateList;
	}
    
    private void stopRefreshing(){
    	if (refreshLayout != null) {
			 // Only the indicator that matches the current mode is closed.
			 if(loadMode == 0){
				 refreshLayout.finishRefreshing();
			 }else if(loadMode == 1){
				 refreshLayout.finishLoadmore();
			 }
		}
    }
    
	@Override
	public void onRechargeResult(int requestCode, int resultCode,String message) {

		 stopRefreshing();
		 
		 // A failed answer changes the page state only for first-page loads; during load-more the
		 // rows already shown stay visible.
		 if(loadMode == 0){
			 showState(2);
		 }
	}

	@Override
	public void onPrepaidItemLoaded(int requestCode, PrepaidRechargeItemResponse response) {

		stopRefreshing();
		
		if(response != null){
    		PrepaidRechargeItemResponse.DataBean data = response.getData();
    		
    		if(data != null){
    			
    			List<PrepaidRechargeItem> prepaidItemList = data.getList();
    			
    			if(loadMode == 0){
    				// An empty first page clears the old rows, so a filter change does not leave
    				// the previous results on screen.
    				if(prepaidItemList == null || prepaidItemList.size()==0){
    					//显示空布局
    					adapter.clearItems();
    					switchState(3,R.string.empty_prepaid_record,0);
    				}else{

    					showState(1);
        				adapter.setItems(prepaidItemList);
    				}
    				
    			}else if(loadMode == 1){
    				//加载更多时追加数据
    				if(prepaidItemList != null && prepaidItemList.size()!=0){
    					// pageNumber advances only when a page brings rows. For example, after a
    					// refresh it is 0; load-more requests page 1, 10 rows arrive and it
    					// becomes 1, so the next request is page 2. An empty page appends nothing
    					// and leaves pageNumber unchanged, so the same page is requested again.
    					pageNumber ++;
    					adapter.addItems(prepaidItemList);
    				}
    			}
    		}
    	}

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		refreshLayout = findView(R.id.refresh);
		ProgressLayout headerView = new ProgressLayout(this);
		headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
		refreshLayout.setHeaderView(headerView);
		refreshLayout.setBottomView(new BaseFooterView(this));
		// With auto load-more on, reaching the end of the list calls onLoadMore without a pull-up.
		refreshLayout.setEnableLoadmore(true);
		refreshLayout.setAutoLoadMore(true);
		
		stateLayout = findView(R.id.statelayout);
		stateLayout.setPadding(0,0,0,0);//清除内边距
		
		recyclerView = findView(R.id.frv_message_list);
	}

	@Override
	protected boolean isFullScreen() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.comm_list_layout;
	}

	@Override
	public void onPayInfoLoaded(int requestCode, String orderId) {

		stopRefreshing();
		
		if(loadMode == 0){
			showState(2);
		}
	}

	@Override
	public void onPaySuccess(int requestCode, String orderId,String message) {

		 stopRefreshing();
		 
		 ToastUtil.showSafe(this, message);
		 
		 if(loadMode == 0){
			//显示空布局
			 switchState(3,R.string.empty_prepaid_record,0);
		 }
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		
		// Depends on stateLayout and refreshLayout, which initData assigns, so initData must run
		// first.
		stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener(){
			@Override
			public void refreshClick(View view) {
				// The retry tap reloads from page 0, just like a pull-down.
				initSwipeBack();
			}

			/**
			 * 点击页面的登录按钮事件
			 */
			@Override
			public void loginClick(View view) {}
		});
		
		// Listener a() reloads from page 0. b() switches to append mode and requests pageNumber + 1,
		// so the first load-more asks for page 1. pageNumber advances only when that page returns records.
		refreshLayout.setOnRefreshListener(new RefreshListenerAdapter(){
			
			 @Override
			 public void onRefresh(TwinklingRefreshLayout refreshLayout) {
				 initSwipeBack();
			 }
			 
			 @Override
			 public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
					//上拉加载更多
					loadMode = 1;

					//加载的是下一页的数据
					loadRecords(selectedState.getCode(),pageNumber + 1,pageSize);
			 }
        });
		
		// onPrepaidItemLoaded fills this adapter, so it must exist before the first answer
		// arrives.
		adapter = new PrepaidRecordAdapter();
	    adapter.setOnItemClickListener(itemClickListener);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void initTitleBar() {
		toolbar = findView(R.id.toolbar);
        setTitle("");		
        pageTitleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		pageTitleView.setText(R.string.prepaid_record);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				exitPage();
			}
		});
	}

	@Override
	protected void setListeners() {
		// The presenter is created here; until then, loadRecords only stops the indicator.
		presenter = new PrepaidRecordPresenterImpl(getApplicationContext(), this);
	}

	@Override
	public void onLoadStarted(int requestCode) {
		
	}

	@Override
	public void onLoadFinished(int requestCode) {
		// Stops the indicator for the active mode even when no data callback arrives.
		stopRefreshing();
	}

	@Override
	protected void initIntentData() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_prepaid_record_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_filter:
			showFilterMenu();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The first entry must be selected before startRefresh, because the refresh listener reads
		// selectedState straight away.
		showState(5);
		if(getStateList() != null && getStateList().size()>0){
			selectedState = getStateList().get(0);
		}
        if (refreshLayout != null) {
			refreshLayout.startRefresh();
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean isSupportSwipeBack() {
		return true;
	}

	@Override
	protected void releaseResources() {
		// Stops any running indicator, then releases the adapter and detaches the presenter. The
		// fields are set to null, so any later call to loadRecords takes its no-presenter branch.
		stopRefreshing();
		if(adapter != null){
			adapter.release();
			adapter = null;
		}
		if(presenter != null){
			presenter.detach();
			presenter = null;
		}
		
	}
}
