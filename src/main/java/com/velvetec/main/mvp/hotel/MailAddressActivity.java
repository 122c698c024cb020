/*
 * Shows the user's mail addresses in a paged list where a row can be picked, edited or deleted,
 * and a new address added from the toolbar. Every request goes through AddressApi with this
 * activity as callback, so onSuccess and onFailure get list responses (2020) and delete responses
 * (2024) and branch on what. Page 0 loads in onPostCreate and refreshAddressList with loadMode 0,
 * replacing the adapter contents; the footer's load-more gesture raises currentPage and appends in
 * mode 1. After a delete, the row removed is the position stored by the last edit or delete tap.
 */
package com.velvetec.main.mvp.hotel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.hotel.adapter.MailAddressAdapter;
import com.velvetec.main.mvp.hotel.api.AddressApi;
import com.velvetec.main.mvp.hotel.bean.MailAddressListBean;
import com.velvetec.main.mvp.hotel.entity.MailAddressEntity;
import com.velvetec.main.widget.CommonAlertDialog;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 邮寄地址列表页
 *
 */
public class MailAddressActivity extends BaseActivity implements FamiliarRecyclerView.OnItemClickListener, ItemClickListener,HttpCallback {
    Toolbar toolbar;
    TextView pageTitle;
    private StateLayout stateLayout;
    private TwinklingRefreshLayout refreshLayout;
    private FamiliarRecyclerView recyclerView;

    private MailAddressAdapter adapter;
    /**
     * 0-首页加载 1-加载更多
     */
    private int loadMode = 0;
    /**
     * Zero-based page index sent as currentPage; load-more raises it, a failed load-more lowers
     * it, and refreshAddressList resets it to 0.
     */
    private int currentPage = 0;
    private int pageSize = 10;
    /**
     * Row index from the latest edit or delete tap; the delete response removes the row at this
     * index as it stands when the response arrives.
     */
    private int position;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //加载列表
        Map<String, String> map = ApiConstants.buildBaseHeaders(this);
        map.put("currentPage", currentPage + "");
        map.put("pageSize", pageSize + "");
        // First load asks for page 0 in mode 0, so the response replaces the list.
        AddressApi.getInstance(this).loadAddressList(this, map);
    }

    @Override
    public void onStart(int what) {
        showLoading();
    }

    @Override
    public void onFinish(int what) {
        hideProgress();
        // Stops the footer's loading animation after every request, list or delete.
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        hideProgress();
        // List and delete responses share this callback, and what selects the branch.
        switch (what) {
            case 2020://邮寄地址列表
                MailAddressListBean.DataBean dataBean =
                        JSON.parseObject(JSONObject.toJSONString(data), MailAddressListBean.DataBean.class);
                if (dataBean != null) {
                    if (loadMode == 0) {//首页加载
                        if (dataBean.getAddressList() == null || dataBean.getAddressList().size() == 0) {
                            // An empty first page shows the empty view and turns off load-more.
                            stateLayout.showEmptyView(getResources().getString(R.string.empty_mail_address));
                            refreshLayout.setEnableLoadmore(false);
                        } else {
                            stateLayout.showContentView();
                            adapter.setAddresses(dataBean.getAddressList());
                            // Example: with pageSize 10, a first page of 10 addresses keeps
                            // load-more on, while 4 turns it off.
                            if (dataBean.getAddressList().size() < pageSize) {
                                refreshLayout.setEnableLoadmore(false);
                            } else {
                                refreshLayout.setEnableLoadmore(true);
                            }
                        }
                    } else if (loadMode == 1) {//加载更多
                        // In append mode only an empty page ends paging; a short page is appended
                        // and load-more stays on.
                        if (dataBean.getAddressList() == null || dataBean.getAddressList().size() == 0) {
                            refreshLayout.setEnableLoadmore(false);
                        } else {
                            adapter.addAddresses(dataBean.getAddressList());
                        }
                    }
                }
                break;
            case 2024://删除邮寄地址
                // The row removed next is the one at position, which onItemClick(View, int) set on
                // the latest edit or delete tap.
                ToastUtil.showSafe(this, msg);
                //移除条目
                adapter.removeItem(position);
                //删完全部邮寄地址，刷新列表(展示空view)
                if (adapter.getItemCount() == 0) {
                    // Reloading page 0 in mode 0 lets an empty reply switch to the empty view.
                    refreshAddressList(0);
                }
                break;
        }
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        hideProgress();
        // A failed load-more steps currentPage back, e.g. from 2 to 1, so the next gesture asks
        // for the same page; a failed delete leaves all state as it was.
        if (what == 2020 && loadMode == 1) {
            currentPage--;
        }
        if (AppUtil.isDebuggable()) {
            LogUtils.error("onResponseError>>>" + msg);
        }
        ToastUtil.showSafe(this, msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mail_address;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        adapter = new MailAddressAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Two click paths: the adapter reports taps on a row's edit and delete views, while the
        // recycler view reports taps on the whole row.
        recyclerView.setOnItemClickListener(this);
        // Pull refresh is switched off in initData, so only onLoadMore does any work.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Append mode is set before the page goes up so the response goes to addAddresses.
                loadMode = 1;
                currentPage++;
                Map<String, String> map = ApiConstants.buildBaseHeaders(MailAddressActivity.this);
                map.put("currentPage", currentPage + "");
                map.put("pageSize", pageSize + "");
                AddressApi.getInstance(MailAddressActivity.this).loadAddressList(MailAddressActivity.this, map);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        stateLayout = findView(R.id.statelayout);
        refreshLayout = findView(R.id.refresh);
        recyclerView = findView(R.id.recycler_view);
        // Only manual footer load-more is enabled; pull refresh, overscroll and auto load-more are
        // all off.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setBottomView(new BaseFooterView(this));
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setAutoLoadMore(false);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        pageTitle = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);   //设置不显示标题
        }
        setTitle("");
        pageTitle.setText(getResources().getString(R.string.mail_address));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onItemClick(FamiliarRecyclerView familiarRecyclerView, View view, int position) {
        // A whole-row tap picks the address: it is posted under select_address and the page
        // closes.
        MailAddressEntity entity = adapter.getItem(position);
        EventBus.getDefault().post(entity, "select_address");
        finish();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Stored on every child tap, edit or delete, and read later by the delete response.
        this.position = position;
        // Final so the confirm listener can send this exact entity.
        final MailAddressEntity entity = adapter.getItem(position);
        switch (view.getId()) {
            case R.id.tv_edit://编辑地址
                Bundle editBundle = new Bundle();
                editBundle.putSerializable("extra_serializable_bundle_key",entity);
                openActivityWithBundle(AddMailAddressActivity.class,editBundle);
                break;
            case R.id.tv_delete://删除邮寄地址
                String confirm = getResources().getString(R.string.confirm);
                String cancel = getResources().getString(R.string.cancel);
                new CommonAlertDialog.CommonAlertDialogBuilder(MailAddressActivity.this)
                        .setStyle(1)
                        .setTitleSize(18.0F)
                        .setContent("是否确认删除该邮寄地址？")
                        .setCancelText(cancel)
                        .setConfirmText(confirm)
                        .setConfirmColor("#ee3e49")
                        .setCancelListener(new CommonAlertDialog.CancelClickListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setConfirmListener(new CommonAlertDialog.ConfirmClickListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                // Only confirm sends the delete request; cancel only dismisses the
                                // dialog.
                                dialogInterface.dismiss();
                                //删除邮寄地址
                                requestDeleteAddress(entity);
                            }
                        })
                        .build()
                        .show();
                break;
        }
    }

    /**
     * 请求删除邮寄地址
     */
    private void requestDeleteAddress(MailAddressEntity entity) {
        Map<String, String> map = ApiConstants.buildBaseHeaders(this);
        // The server is told which address to delete by its mId alone.
        map.put("mId", entity.getmId());
        AddressApi.getInstance(this).deleteAddress(this, map);
    }

    /**
     * 邮寄地址刷新
     */
    @Subscriber(tag = "refresh_data")
    private void refreshAddressList(int type) {
        // Reached through EventBus posts tagged refresh_data and called directly once the last row
        // is deleted; type is not read. Resetting mode and page makes the reply replace the whole
        // list.
        loadMode = 0;
        currentPage = 0;
        Map<String, String> map = ApiConstants.buildBaseHeaders(this);
        map.put("currentPage", currentPage + "");
        map.put("pageSize", pageSize + "");
        AddressApi.getInstance(this).loadAddressList(this, map);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_room_plane_menus,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_confirm:
                // The add button opens the editor with no bundle, unlike the edit path, which
                // passes the entity.
                openActivity(AddMailAddressActivity.class);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The add title is restyled each time the menu is prepared, with the toolbar text colour
        // and a 15sp size over the whole string.
        String confirmStr = getResources().getString(R.string.add);
        SpannableString confirmSpan = new SpannableString(confirmStr);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.tolbar_right_textcolor_01));
        confirmSpan.setSpan(span, 0, confirmStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_15sp));
        confirmSpan.setSpan(sizeSpan, 0, confirmStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        menu.findItem(R.id.menu_confirm).setTitle(confirmSpan);
        return super.onPrepareOptionsMenu(menu);
    }
}
