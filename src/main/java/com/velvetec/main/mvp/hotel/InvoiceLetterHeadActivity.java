/*
 * Shows the user's invoice titles in a paged list where a title can be picked, edited, added or
 * deleted by swiping, and a pick is handed back through EventBus. Every request goes through
 * InvoiceApi with this activity as the HttpCallback, so onSuccess and onFailure get both list
 * responses (2010) and delete responses (2014) and branch on the what code. Paging state lives in
 * loadMode and currentPage. onPostCreate and refreshInvoiceList load page 0 in mode 0, which
 * replaces the adapter contents, while the footer's load-more gesture raises the page in mode 1,
 * which appends. Deletions wait in pendingDeletes so each delete response can find its row by mId.
 */
package com.velvetec.main.mvp.hotel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatix.lib.statelayout.StateLayout;
import com.landatix.lib.swipe.Closeable;
import com.landatix.lib.swipe.OnSwipeMenuItemClickListener;
import com.landatix.lib.swipe.SwipeMenu;
import com.landatix.lib.swipe.SwipeMenuCreator;
import com.landatix.lib.swipe.SwipeMenuItem;
import com.landatix.lib.swipe.SwipeMenuRecyclerView;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.common.widget.RecycleViewDivider;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.hotel.adapter.InvoiceLetterHeadAdapter;
import com.velvetec.main.mvp.hotel.api.InvoiceApi;
import com.velvetec.main.mvp.hotel.bean.InvoiceListBean;
import com.velvetec.main.mvp.hotel.entity.InvoiceEntity;
import com.velvetec.main.widget.CommonAlertDialog;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.LinkedList;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 选择发票抬头页
 *
 */
public class InvoiceLetterHeadActivity extends BaseActivity implements ItemClickListener,HttpCallback {
    Toolbar toolbar;
    TextView pageTitle;
    private StateLayout stateLayout;
    private TwinklingRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView recyclerView;
    private InvoiceLetterHeadAdapter adapter;
    /**
     * 0-首页加载 1-加载更多
     */
    private int loadMode = 0;
    /**
     * Zero-based page index sent as currentPage; it only moves forward on load-more, steps back on
     * a failed load-more, and is reset to 0 by refreshInvoiceList.
     */
    private int currentPage = 0;
    /**
     * Rows asked for per page; a first page shorter than this means nothing more can be loaded,
     * e.g. 7 rows against 10 turns load-more off.
     */
    private int pageSize = 10;
    /**
     * Row on which delete was last confirmed. It is set in deleteInvoiceAt before the request
     * goes out; the row removed on a delete response is taken from pendingDeletes instead.
     */
    private int position;//菜单点击的position
    /**
     * Invoices whose delete request is in flight, oldest first. Each delete success or failure
     * polls exactly one entry, so entries line up with responses only while responses come back in
     * the order the requests were sent.
     */
    private final LinkedList<InvoiceEntity> pendingDeletes = new LinkedList<>();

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
        // Initial load asks for page 0 while loadMode is still 0, so the response replaces the
        // list.
        InvoiceApi.getInstance(this).loadInvoiceList(this, map);
    }

    @Override
    public void onStart(int what) {
        // Runs for every request, list or delete alike.
        showLoading();
    }

    @Override
    public void onFinish(int what) {
        hideProgress();
        // Ends the footer's load-more animation whether the request succeeded or failed.
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        hideProgress();
        // The same callback serves both the list request and the delete request, so the request
        // decides which branch runs.
        switch (what) {
            case 2010://发票列表
                // The response data is written back to JSON and parsed into the bean; a null bean
                // skips every list update.
                InvoiceListBean.DataBean dataBean =
                        JSON.parseObject(JSONObject.toJSONString(data), InvoiceListBean.DataBean.class);
                if (dataBean != null) {
                    if (loadMode == 0) {//首页加载
                        if (dataBean.getInvoiceList() == null || dataBean.getInvoiceList().size() == 0) {
                            // An empty first page shows the empty view and turns off load-more,
                            // since no later page can exist.
                            stateLayout.showEmptyView(getResources().getString(R.string.empty_invoice));
                            refreshLayout.setEnableLoadmore(false);
                        } else {
                            stateLayout.showContentView();
                            adapter.setInvoices(dataBean.getInvoiceList());
                            // Example: with pageSize 10, a first page of 10 rows keeps load-more
                            // on, while 7 rows turns it off.
                            if (dataBean.getInvoiceList().size() < pageSize) {
                                refreshLayout.setEnableLoadmore(false);
                            } else {
                                refreshLayout.setEnableLoadmore(true);
                            }
                        }
                    } else if (loadMode == 1) {//加载更多
                        // In append mode only an empty page ends paging; a short but non-empty
                        // page is appended and load-more stays on until a later request comes back
                        // empty.
                        if (dataBean.getInvoiceList() == null || dataBean.getInvoiceList().size() == 0) {
                            refreshLayout.setEnableLoadmore(false);
                        } else {
                            adapter.addInvoices(dataBean.getInvoiceList());
                        }
                    }
                }
                break;
            case 2014://删除发票抬头
                ToastUtil.showSafe(this, msg);
                //移除条目
                InvoiceEntity deleted = pendingDeletes.poll();
                for (int i = 0; deleted != null && i < adapter.getItemCount(); i++) {
                    InvoiceEntity item = adapter.getItem(i);
                    if (item != null && item.getMId() != null && item.getMId().equals(deleted.getMId())) {
                        adapter.removeItem(i);
                        break;
                    }
                }
                //删完全部发票抬头，刷新列表(展示空view)
                if (adapter.getItemCount() == 0) {
                    // Reloading page 0 in mode 0 lets an empty reply switch stateLayout to the
                    // empty view.
                    refreshInvoiceList(0);
                }
                break;
        }
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        hideProgress();
        if (AppUtil.isDebuggable()) {
            LogUtils.error("onResponseError>>>" + msg);
        }
        // A failed load-more steps currentPage back, e.g. from 1 to 0, so the next gesture asks
        // for the same page again; the check keeps it from dropping below 0.
        if (what == 2010 && loadMode == 1 && currentPage > 0) {
            currentPage--;
        } else if (what == 2014) {
            pendingDeletes.poll();
        }
        ToastUtil.showSafe(this, msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_letter_head;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        adapter = new InvoiceLetterHeadAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // Pull-to-refresh is switched off in initData, so onRefresh stays empty and only load-more
        // does any work.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Append mode is set before the page goes up so the response takes the addInvoices
                // branch.
                loadMode = 1;
                currentPage++;
                Map<String, String> map = ApiConstants.buildBaseHeaders(InvoiceLetterHeadActivity.this);
                map.put("currentPage", currentPage + "");
                map.put("pageSize", pageSize + "");
                InvoiceApi.getInstance(InvoiceLetterHeadActivity.this).loadInvoiceList(InvoiceLetterHeadActivity.this, map);
            }
        });

        recyclerView.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(Closeable closeable, final int adapterPosition, final int menuPosition,int direction) {
                // The menu closes before the dialog opens, so the row is back in place whatever
                // the user answers.
                closeable.smoothCloseMenu();
                switch (direction) {
                    // Only direction -1 is handled; menuCreator builds its delete button in the
                    // right menu only.
                    case -1:
                        String confirm = getResources().getString(R.string.confirm);
                        String cancel = getResources().getString(R.string.cancel);
                        new CommonAlertDialog.CommonAlertDialogBuilder(InvoiceLetterHeadActivity.this)
                                .setStyle(1)
                                .setTitleSize(18.0F)
                                .setContent("是否确认删除该发票抬头？")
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
                                        dialogInterface.dismiss();
                                        // Deletion starts only on confirm; cancel just dismisses
                                        // the dialog.
                                        deleteInvoiceAt(menuPosition,adapterPosition);
                                    }
                                })
                                .build()
                                .show();
                        break;
                }
            }
        });
    }

    /**
     * 删除指定位置的发票抬头
     */
    private void deleteInvoiceAt(int menuPosition,int adapterPosition) {
        // menuPosition 0 is the first and only item menuCreator adds, the delete button; other
        // positions do nothing.
        switch (menuPosition){
            case 0:
                position = adapterPosition;
                // The invoice is queued before the request is sent, so onSuccess and onFailure
                // have an entry to poll; a null item sends no request.
                if (adapter != null && adapter.getItemCount() > 0) {
                    InvoiceEntity invoice = adapter.getItem(adapterPosition);
                    if(invoice != null){
                        pendingDeletes.add(invoice);
                        requestDeleteInvoice(invoice);
                    }
                }
                break;
        }
    }

    /**
     * 请求删除发票抬头
     */
    private void requestDeleteInvoice(InvoiceEntity invoice) {
        Map<String, String> map = ApiConstants.buildBaseHeaders(this);
        // The server is told which invoice to delete by its mId alone.
        map.put("mId", invoice.getMId());
        InvoiceApi.getInstance(this).deleteInvoice(this, map);
    }

    /**
     * 发票刷新
     */
    @Subscriber(tag = "refresh_data")
    private void refreshInvoiceList(int type) {
        // Reached through EventBus posts tagged refresh_data and called directly after the last
        // row is deleted; type is not read. Resetting mode and page makes the response replace the
        // whole list.
        loadMode = 0;
        currentPage = 0;
        Map<String, String> map = ApiConstants.buildBaseHeaders(this);
        map.put("currentPage", currentPage + "");
        map.put("pageSize", pageSize + "");
        InvoiceApi.getInstance(this).loadInvoiceList(this, map);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        stateLayout = findView(R.id.statelayout);
        refreshLayout = findView(R.id.refresh);
        recyclerView = findView(R.id.swipe_recycler_view);
        // Only the bottom load-more is active: pull refresh and overscroll are off, and auto
        // load-more is off, so the user must pull the footer.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setBottomView(new BaseFooterView(this));
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setAutoLoadMore(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // 20 is passed as the divider size, drawn in the page background colour between rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, 20, getResources().getColor(R.color.common_pager_bg_color_01)));
        recyclerView.setSwipeMenuCreator(menuCreator);
    }

    /**
     * 侧滑删除菜单的创建。
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // The button width is the padding_70dp dimension in pixels, and its height fills the
            // row.
            int width = getResources().getDimensionPixelOffset(R.dimen.padding_70dp);
            SwipeMenuItem deleteItem = new SwipeMenuItem(InvoiceLetterHeadActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.btn_red))
                    .setText("删除")
                    .setTextColor(getResources().getColor(R.color.white))
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem); // 添加一个按钮到右侧
        }
    };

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
        pageTitle.setText(getResources().getString(R.string.invoice_title));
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
    public void onItemClick(View v, int i) {
        //获取发票抬头信息
        InvoiceEntity entity = adapter.getItem(i);
        // The adapter reports which child view was tapped; taps on any other view do nothing.
        switch (v.getId()) {
            case R.id.rl_root://点击选择发票抬头
                // Picking a title hands the entity to subscribers of select_invoice and closes
                // this page.
                EventBus.getDefault().post(entity, "select_invoice");
                finish();
                break;
            case R.id.fl_edit_invoice://编辑发票抬头
                Bundle invoiceBundle = new Bundle();
                // The editor gets the entity serialized under extra_serializable_bundle_key.
                invoiceBundle.putSerializable("extra_serializable_bundle_key",entity);
                openActivityWithBundle(AddInvoiceLetterHeadActivity.class,invoiceBundle);
                break;
        }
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
                // The toolbar item opens the editor with no bundle, unlike the edit path, which
                // passes the entity.
                openActivity(AddInvoiceLetterHeadActivity.class);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The item title is restyled each time the menu is prepared: the add string gets the
        // toolbar text colour and a 15sp size over its full length.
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
