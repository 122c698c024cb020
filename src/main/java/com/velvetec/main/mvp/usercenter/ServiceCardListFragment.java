/*
 * Loads the user's service cards into a pull-to-refresh list and shows a detail popup for a tapped
 * card. afterViewCreated sends the list request with this fragment as callback; onSuccess parses
 * the list reply into the adapter or shows the empty view, and pull-down refresh re-sends the same
 * request. onCardClick stores the tapped entity and requests its details; that reply builds the
 * popup using the entity's dialog drawable. initListeners creates the views and adapter that the
 * refresh listener in initData and every callback rely on.
 */
package com.velvetec.main.mvp.usercenter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.mvp.excluservice.redbean.ServiceListRequest;
import com.velvetec.main.mvp.excluservice.bean.CardDetailsResponseBean;
import com.velvetec.main.mvp.excluservice.widget.BottomPopup;
import com.velvetec.main.mvp.usercenter.bean.HomeServiceListBean;
import com.velvetec.main.mvp.usercenter.entity.HomeServiceEntity;
import com.velvetec.main.mvp.usercenter.serviceorder.api.network.ServiceOrderRequest;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceCardListFragment extends BaseFragment implements HttpCallback,ServiceCardListAdapter.OnCardClickListener {
    private StateLayout stateLayout;
    private FamiliarRecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private ServiceCardListAdapter adapter;
    /**
     * Holds the popup from the most recent showCardDialog; each detail reply creates a new one.
     */
    private BottomPopup cardDialog;//卡卷对话框

    /**
     * Set in onCardClick and read in showCardDialog; holds the card tapped most recently.
     */
    private HomeServiceEntity selectedEntity;

    @Override
    public void onSuccess(int what, Object data, String msg) {
        // Request code 314 is the card list and 39489 is the card details. onFailure and onFinish
        // branch on the same codes.
        switch (what) {
            case 314:
                //获取服务列表
                HomeServiceListBean.DataBean dataBean = JSON.parseObject(JSONObject.toJSONString(data), HomeServiceListBean.DataBean.class);

                List<HomeServiceEntity> list = dataBean.getOrderList();
                // A null or empty list shows the empty view and leaves the adapter's current rows
                // as they are.
                if (list != null && list.size() > 0) {
                    stateLayout.showContentView();
                    adapter.setData(list);
                } else {
                    stateLayout.showEmptyView();
                }
                break;

            case 39489:
                //服务详情
                CardDetailsResponseBean bean = JSON.parseObject(JSONObject.toJSONString(data), CardDetailsResponseBean.class);
                if (bean != null) {
                    showCardDialog(bean);
                }
                break;
        }
    }

    private void showCardDialog(CardDetailsResponseBean bean) {
        // Inflated with no parent, so the root's layout params are not applied; the popup supplies
        // the container.
        View view = LayoutInflater.from(context).inflate(R.layout.vip_card_dialog_layout, null);
        TextView cardNameView = (TextView) view.findViewById(R.id.card_name);
        TextView shopNameView = (TextView) view.findViewById(R.id.shop_name);
        View cardNoView = view.findViewById(R.id.card_no_view);
        View timeView = view.findViewById(R.id.time_view);
        // The card number and time rows are made visible for this view, whatever their default
        // visibility in the layout.
        cardNoView.setVisibility(View.VISIBLE);
        timeView.setVisibility(View.VISIBLE);
        TextView cardNo = (TextView) view.findViewById(R.id.card_no);
        TextView note = (TextView) view.findViewById(R.id.desc_note);
        note.setText(bean.getNote());
        cardNo.setText(bean.getOrderNo());
        TextView time = (TextView) view.findViewById(R.id.time);
        time.setText(bean.getStartDate() + "-" + bean.getEndDate());
        TextView desc = (TextView) view.findViewById(R.id.desc);
        cardNameView.setText(bean.getCommName());
        shopNameView.setText(bean.getApartName());

        // The icon comes from the drawable the adapter stored on the tapped entity, placed left of
        // the card name; 0 means no drawable on the other sides.
        cardNameView.setCompoundDrawablesWithIntrinsicBounds(selectedEntity.getDialogDrawable(), 0, 0, 0);
        List<String> types = bean.getTypeList();
        // Each type name is followed by two spaces, so ["A","B"] gives "A  B  ", and a null or
        // empty list gives empty text.
        StringBuffer sb = new StringBuffer();
        if (types != null && types.size() > 0) {
            for (String s : types) {
                sb.append(s + "  ");
            }
        }
        desc.setText(sb.toString());
        // The click listener passed in has an empty body.
        cardDialog = AppUtil.showExcluServicePopupWithListener(context,view,new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            }
        });
        cardDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.servicecard_list_layout;
    }

    @Override
    protected void initData() {
        // Pull-down re-runs the list request; onFinish then calls finishRefreshing to stop the
        // header.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                afterViewCreated();
            }
        });
    }

    @Override
    protected void initViews(View rootView) {

    }

    @Override
    public void onCardClick(HomeServiceEntity entity) {
        // The loading dialog stays up until onFinish or onFailure dismisses it. The entity is
        // stored before the request so the detail response can use its icon.
        showLoadingDialog();
        selectedEntity = entity;
        ServiceListRequest.getInstance(context).loadMyCardDetail(this, entity.getOrderId());
    }

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        // Any request other than detail (39489) is treated as the list request: its error replaces
        // the list in the state layout. A detail failure keeps the list, closes the loading dialog
        // and shows a toast.
        if (what != 39489) {
            //获取服务列表
            stateLayout.showErrorView(msg);
        } else {
            //服务详情
            dismissProgress();
            ToastUtil.showSafe(context, msg);
        }
    }

    @Override
    protected void initListeners(View rootView) {
        recyclerView = (FamiliarRecyclerView) rootView.findViewById(R.id.card_list);

        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.list);
        ProgressLayout headerView = new ProgressLayout(context);
        // The refresh header's progress indicator uses these three colors.
        headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new BaseFooterView(context));
        stateLayout = (StateLayout) rootView.findViewById(R.id.statelayout);
        adapter = new ServiceCardListAdapter(context, this);
        recyclerView.setAdapter(adapter);
        // Only pull-down refresh is enabled; the whole list arrives in one request.
        refreshLayout.setEnableLoadmore(false);
    }

    @Override
    public void onFinish(int what) {
        // The progress dialog is dismissed for every request, and for any non-detail request the
        // refresh header is also stopped.
        dismissProgress();
        if (what != 39489) {
            refreshLayout.finishRefreshing();
        } else {
            dismissProgress();
        }
    }

    @Override
    protected void afterViewCreated() {
        Map<String, String> params = new HashMap<>();
        // The type filter is sent as the string "-1", made by String.valueOf.
        params.put("type", String.valueOf(-1));
        ServiceOrderRequest.getInstance(context).requestOrderList(this, params);
    }

    @Override
    protected void releaseViews() {

    }

}
