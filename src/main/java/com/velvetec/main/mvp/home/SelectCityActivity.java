/*
 * Loads the city list from the server and reports the tapped city to other screens through
 * EventBus. setListeners creates the presenter and sends the first request, and the StateLayout
 * retry button sends it again. The result callbacks choose the content, empty, error or no-network
 * view, and a tap on a row other than the last posts the city and closes the page.
 */
package com.velvetec.main.mvp.home;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.home.adapter.SelectCityAdapter;
import com.velvetec.main.mvp.home.bean.SelectCityEntity;
import com.velvetec.main.mvp.home.presenter.ApartStylePresenter;
import com.velvetec.main.mvp.home.presenter.impl.SelectCityPresenterImpl;
import com.velvetec.main.mvp.home.view.SelectCityView;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 选择城市
 */
public class SelectCityActivity extends BaseActivity implements FamiliarRecyclerView.OnItemClickListener,
        SelectCityView {
    private Toolbar toolbar;
    private TextView titleView;

    private StateLayout stateLayout;
    private FamiliarRecyclerView recyclerView;
    private SelectCityAdapter adapter;
    private ApartStylePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_city;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        setTitle("");
        titleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        titleView.setText(R.string.select_city_page_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
            }
        });
    }

    @Override
    protected void initData(Bundle savedState) {
        stateLayout = findView(R.id.statelayout);
        recyclerView = findView(R.id.recycler_view);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Only the retry button is handled; the login action does nothing here.
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void loginClick(View v) {

            }

            @Override
            public void refreshClick(View v) {
                loadCities();
            }
        });
        recyclerView.setOnItemClickListener(this);
        adapter = new SelectCityAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        // The presenter is created here before the first loadCities call, which sends nothing
        // while the presenter is null.
        presenter = new SelectCityPresenterImpl(getApplicationContext(), this);
        loadCities();
    }

    @Override
    protected void releaseResources() {
        if(presenter != null){
            // Cancels and stops the presenter, then clears it so later retries send nothing.
            presenter.cancelApartStyles();
            presenter.stopApartStyles();
            presenter = null;
        }
    }

    @Override
    protected void initIntentData() {
        
    }


    /**
     * 加载城市数据
     */
    private void loadCities(){
        if(presenter != null){
            Map<String,String> headers = ApiConstants.buildBaseHeaders(this);
            presenter.loadApartStyles(headers);
        }
    }

    @Override
    public void onCityLoadStarted(int actionCode) {
        showLoading();
    }

    @Override
    public void onCityLoadFinished(int actionCode) {
        hideProgress();
    }

    @Override
    public void showCities(int actionCode, SelectCityEntity entity) {
        // A missing body shows the error view, an empty city list shows the empty view, and only a
        // non-empty list reaches the adapter.
        if(entity == null || entity.getData() == null){
            stateLayout.showErrorView();
        }else{
            List<SelectCityEntity.DataBean.CityListBean> cityList = entity.getData().getCityList();
            if(cityList == null || cityList.size() == 0){
                stateLayout.showEmptyView();
            }else{
                stateLayout.showContentView();
                adapter.setCities(cityList);
            }
        }
    }

    @Override
    public void showCityMessage(int actionCode, String errorMsg) {
        hideProgress();
        showNetworkError();
    }

    @Override
    public void showCityNotice(int actionCode, String noticeNo, String errorMsg) {
        hideProgress();
        showNetworkError();
    }

    /**
     * The no-network view is shown when connectivity reports the network as unavailable or as
     * disconnecting or disconnected. When it is available and connected, or when there is no
     * connectivity info, the generic error view is shown.
     */
    private void showNetworkError(){
        if(connectivity != null){
            if(!connectivity.isAvailable()){
                stateLayout.showNoNetworkView(R.string.no_network);
            }else if( connectivity.getState()== NetworkInfo.State.DISCONNECTING ||
                    connectivity.getState()== NetworkInfo.State.DISCONNECTED){
                stateLayout.showNoNetworkView(R.string.no_network);
            }else{
                stateLayout.showErrorView();
            }
        }else{
            stateLayout.showErrorView();
        }
    }

    @Override
    public void onItemClick(FamiliarRecyclerView parent, View itemView, int position) {
        // The last position is never selectable; with 5 items, a tap at position 4 does nothing.
        int count = adapter.getItemCount();
        SelectCityEntity.DataBean.CityListBean cityListBean = adapter.getItem(position);
        if(position != count - 1){
            // The same city is posted under two tags, "city_selected" and "city_change", before
            // the page closes.
            EventBus.getDefault().post(cityListBean,"city_selected");
            EventBus.getDefault().post(cityListBean,"city_change");
            finish();
        }
    }
}
