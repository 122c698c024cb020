/*
 * Lets the user pick one repair item from up to three grids and sends the pick back over the event
 * bus. initData sets up the toolbar and three single-choice grid adapters, and asks the
 * service-list request helper to load the repair item list. A successful reply with result code 2
 * is parsed, and its first three groups fill the grids in order, each with its heading label made
 * visible. Each adapter reports taps through onItemSelected, which remembers the chosen item and
 * clears the previous grid's selection. The confirm menu entry posts that item under the tag
 * update_repair_item and closes the page, or shows a toast while nothing is chosen.
 */
package com.velvetec.main.mvp.excluservice.repair;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.excluservice.adapter.OnItemSelectedListener;
import com.velvetec.main.mvp.excluservice.adapter.SingleChoiceAdapter;
import com.velvetec.main.mvp.excluservice.bean.ReportRepairAllListResponseBean;
import com.velvetec.main.mvp.excluservice.bean.ReportRepairItem;
import com.velvetec.main.mvp.excluservice.redbean.ServiceListRequest;
import com.velvetec.main.widget.MeasureGridView;

import java.util.List;

import org.simple.eventbus.EventBus;

public class ReportRepairItemActivity extends BaseActivity implements HttpCallback ,OnItemSelectedListener {

    private SingleChoiceAdapter homeAdapter;
    private MeasureGridView homeGridView;
    private SingleChoiceAdapter furnitureAdapter;
    private MeasureGridView furnitureGridView;
    private SingleChoiceAdapter pipeAdapter;
    private MeasureGridView pipeGridView;
    /**
     * Adapter of the grid that holds the current selection. It is null until the first tap and is
     * compared with the tapping adapter to decide which grid to clear.
     */
    private BaseAdapter currentAdapter;
    /**
     * Last item picked. It stays null until a tap delivers a non-null item, and the confirm action
     * will not close the page while it is null.
     */
    private ReportRepairItem selectedItem;
    private TextView itemView1Txt,itemView2Txt,itemView3Txt;

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        switch (what) {
            case 2:
                // The untyped callback payload is turned back into JSON text so fastjson can map
                // it onto the response bean. A missing or empty group list leaves the grids and
                // labels untouched.
                ReportRepairAllListResponseBean responseBean = JSON.parseObject(JSONObject.toJSONString(data), ReportRepairAllListResponseBean.class);
                List<ReportRepairAllListResponseBean.RepairItemListBean> itemLists = responseBean.getItemList();
                if (null != itemLists && itemLists.size() > 0) {
                    bindItemLists(itemLists);
                }
                break;
        }
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        // A failure only shows the server message; the grids keep whatever they already showed.
        ToastUtil.showSafe(ReportRepairItemActivity.this, msg);
    }

    @Override
    public void onFinish(int what) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_repair_layout;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TextView titleText = findView(R.id.tv_page_title);
        titleText.setText(R.string.report_repair_txt);
        Toolbar toolbar = findView(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        homeGridView = findView(R.id.home_grid_view);
        furnitureGridView = findView(R.id.furniture_grid_view);
        pipeGridView = findView(R.id.pipe_grid_view);
        // bindItemLists uses the adapters and labels assigned below, so the reply must arrive
        // after initData has finished.
        ServiceListRequest.getInstance(ReportRepairItemActivity.this).loadRepairItemsList(this, 3);
        // Each adapter gets this activity as its selection listener, which is how onItemSelected
        // learns both the item and the grid it came from.
        homeAdapter = new SingleChoiceAdapter(ReportRepairItemActivity.this, this);
        homeGridView.setAdapter(homeAdapter);
        furnitureAdapter = new SingleChoiceAdapter(ReportRepairItemActivity.this, this);
        furnitureGridView.setAdapter(furnitureAdapter);
        pipeAdapter = new SingleChoiceAdapter(ReportRepairItemActivity.this, this);
        pipeGridView.setAdapter(pipeAdapter);

        itemView1Txt = findView(R.id.item_view1_txt);
        itemView2Txt = findView(R.id.item_view2_txt);
        itemView3Txt = findView(R.id.item_view3_txt);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void releaseResources() {

    }


    /**
     * Groups are mapped by position: index 0 goes to the home grid and first label, 1 to furniture
     * and the second label, 2 to pipe and the third. With only two groups, the pipe grid is not
     * filled and the third label keeps its layout visibility. Groups past the third are ignored.
     */
    public void bindItemLists(List<ReportRepairAllListResponseBean.RepairItemListBean> itemLists) {
        if (itemLists.size() > 0) {
            ReportRepairAllListResponseBean.RepairItemListBean listBean = itemLists.get(0);
            homeAdapter.setItems(listBean.getItemList());
            itemView1Txt.setVisibility(View.VISIBLE);
            itemView1Txt.setText(listBean.getSubType());
        }
        if (itemLists.size() > 1) {
            ReportRepairAllListResponseBean.RepairItemListBean listBean = itemLists.get(1);
            furnitureAdapter.setItems(listBean.getItemList());
            itemView2Txt.setVisibility(View.VISIBLE);
            itemView2Txt.setText(listBean.getSubType());
        }
        if (itemLists.size() > 2) {
            ReportRepairAllListResponseBean.RepairItemListBean listBean = itemLists.get(2);
            pipeAdapter.setItems(listBean.getItemList());
            itemView3Txt.setVisibility(View.VISIBLE);
            itemView3Txt.setText(listBean.getSubType());
        }
    }

    @Override
    public void onItemSelected(BaseAdapter adapter, ReportRepairItem item) {
        if (null != item) {
            // The unbraced check guards the whole if/else chain below. Picking in the furniture
            // grid after the home grid clears the home adapter. A second pick in the same grid
            // skips clearing, and a null item changes nothing.
            selectedItem = item;
            // only one item may stay selected across the three grids
            if (null != currentAdapter && !currentAdapter.equals(adapter))
            if (currentAdapter.equals(homeAdapter)) {
                homeAdapter.clearSelection();
            } else if (currentAdapter.equals(furnitureAdapter)) {
                furnitureAdapter.clearSelection();
            } else {
                // Any previous adapter that is neither the home nor the furniture adapter falls
                // through to clearing the pipe grid.
                pipeAdapter.clearSelection();
            }
            // Set on every non-null pick, including repeated picks in the same grid.
            currentAdapter = adapter;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_room_plane_menus,menu);
        // Retitles the first entry of the shared menu resource as confirm.
        menu.getItem(0).setTitle(R.string.confirm);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, whatever its id, is treated as the confirm action and is always
        // reported as handled.
        super.onOptionsItemSelected(item);
        if(null == selectedItem){
            ToastUtil.showSafe(ReportRepairItemActivity.this, "请选择报修项目");
        }else{
            // Subscribers to update_repair_item receive the chosen item before the page exits.
            EventBus.getDefault().post(selectedItem ,"update_repair_item");
            exitPage();
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }
}
