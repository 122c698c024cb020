/*
 * Shows a paged, filterable list of contracts requested with rentType "1", and turns taps on each
 * row's buttons into dialogs, screen launches or server requests. loadContracts adds the page
 * parameters to the base headers and sends them through the contract presenter, whose callbacks
 * end in onLoad, so loadMode must be set before every request to say whether the result replaces
 * the list (0) or is appended (1). currentPage only advances after an append that returns rows.
 * stateFilter falls back to "-1" on resume, on pull-to-refresh and on the refresh_data event, and
 * takes a posted code on contract_filter. The success callbacks either restart a full refresh or
 * remove the row at the position tapped last.
 */
package com.velvetec.main.mvp.usercenter.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.home.RoomReserveActivity;
import com.velvetec.main.mvp.usercenter.adapter.ContractAdapter;
import com.velvetec.main.mvp.usercenter.bean.ContractListBean;
import com.velvetec.main.mvp.usercenter.bean.RescindMoneyDetailBean;
import com.velvetec.main.mvp.usercenter.bean.RescindReasonBean;
import com.velvetec.main.mvp.usercenter.contractbill.ContractDetailActivity;
import com.velvetec.main.mvp.usercenter.contractbill.TerminateContractOrCheckOutActivity;
import com.velvetec.main.mvp.usercenter.entity.ContractEntity;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;
import com.velvetec.main.mvp.usercenter.callback.PagedLoader;
import com.velvetec.main.mvp.usercenter.callback.TabLoader;
import com.velvetec.main.mvp.usercenter.presenter.ContractPresenter;
import com.velvetec.main.mvp.usercenter.presenter.RescindPresenter;
import com.velvetec.main.mvp.usercenter.callback2.ContractListCallback;
import com.velvetec.main.mvp.usercenter.callback2.RescindCallback;
import com.velvetec.main.widget.CommonAlertDialog.CancelClickListener;
import com.velvetec.main.widget.CommonAlertDialog.CommonAlertDialogBuilder;
import com.velvetec.main.widget.CommonAlertDialog.ConfirmClickListener;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LongRentContractFragment extends BaseFragment implements CountdownView.OnCountdownEndListener, FamiliarRecyclerView.OnItemClickListener, ItemClickListener, ContractListCallback, RescindCallback {

  StateLayout stateLayout;
  TwinklingRefreshLayout refreshLayout;
  FamiliarRecyclerView recyclerView;
  /**
   * Read by onLoad to choose between replacing and appending, and by finishRefresh to choose which
   * spinner to stop.
   */
  private int loadMode = 0; //0:下拉 1：上拉
  /**
   * Index of the last page actually shown: load-more asks for currentPage + 1, and only onLoad
   * moves it forward, so an empty or failed load-more leaves it where it was.
   */
  private int currentPage = 0;
  /**
   * Also the full-page threshold in onLoad: a refresh that returns fewer rows than this turns
   * load-more off.
   */
  private int pageSize = 10;
  /**
   * Sent as the "state" parameter with every page request, so a load-more keeps using whatever
   * filter the first page was loaded with.
   */
  private String stateFilter = "-1";  //合同状态，默认 -1
  ContractAdapter contractAdapter;
  TabLoader contractPresenter;
  /**
   * Set on every row-button tap; onRefreshSuccess removes the adapter row at this index, so it
   * always points at the most recently tapped row.
   */
  private int clickedPosition;
  PagedLoader rescindPresenter;
  /**
   * Filter choices from the latest non-null response; null until the first one arrives.
   */
  private List<CommonTypeEntity> stateList;

  /**
   * 请求合同列表
   */
  private void loadContracts(int page) {
    // Does nothing before afterViewCreated has created the presenter or after releaseViews has
    // cleared it.
    if (contractPresenter != null) {
      Map<String, String> headerData = ApiConstants.buildBaseHeaders(getContext());
      headerData.put("state", stateFilter);
      headerData.put("currentPage", page + "");
      headerData.put("pageSize", pageSize + "");
      // rentType is the same for every request from this fragment; state, page and size are put on
      // a fresh header map each call.
      headerData.put("rentType", "1");
      contractPresenter.loadWithParams(headerData);
    }
  }

  /**
   * 处理状态
   */
  private void handleStateAction(final ContractEntity entity) {
    // Only the state codes listed below react; any other state makes the right-hand button do
    // nothing.
    switch (entity.getState()) {
      case "20":
        //操作是预订房间
        openRoomReserve(entity);
        break;
      case "30":
        //弹出提示对话框，是否确定取消申请撤租
        showCancelRescindDialog(entity);
        break;
      case "40":
      case "50":
      case "60":
      case "70":
      case "42":
        // These five codes share one confirmation dialog, and the delete request is sent only from
        // its confirm listener, after the dialog is dismissed.
        String contentText = getResources().getString(R.string.confirm_delete_tip);
        String confirmText = getResources().getString(R.string.confirm);
        String cancelText = getResources().getString(R.string.cancel);
        new CommonAlertDialogBuilder(getActivity())
            .setStyle(1)
            .setTitleSize(18f)
            .setContent(contentText)
            .setCancelText(cancelText)
            .setConfirmText(confirmText)
            .setConfirmColor("#ee3e49")
            .setCancelListener(new CancelClickListener() {
              @Override
              public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
              }
            })
            .setConfirmListener(new ConfirmClickListener() {
              @Override
              public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                requestDelete(entity);
              }
            })
            .build().show();
        break;
      default:
        break;
    }
  }

  /**
   * 弹出对话框，是否取消撤租
   */
  private void showCancelRescindDialog(final ContractEntity entity) {
    String contentText = getResources().getString(R.string.cancel_rescind_confimed_content);
    String confirmText = getResources().getString(R.string.confirm);
    String cancelText = getResources().getString(R.string.cancel);
    new CommonAlertDialogBuilder(getActivity())
        .setStyle(1)
        .setTitleSize(18f)
        .setContent(contentText)
        .setCancelText(cancelText)
        .setConfirmText(confirmText)
        .setConfirmColor("#ee3e49")
        .setCancelListener(new CancelClickListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            dialog.dismiss();
          }
        })
        .setConfirmListener(new ConfirmClickListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            dialog.dismiss();
            requestRescind(entity);
          }
        })
        .build().show();
  }

  /**
   * 请求取消申请撤租
   */
  private void requestRescind(ContractEntity entity) {
    // Only the contract id is added to the base headers; the rescind presenter sends the request
    // and reports back through this fragment's callbacks.
    if (rescindPresenter != null) {
      Map<String, String> headerData = ApiConstants.buildBaseHeaders(getActivity());
      headerData.put("contractId", entity.getContractId());
      rescindPresenter.refreshWithParams(headerData);
    }
  }

  /**
   * 打开预定房间页面
   */
  private void openRoomReserve(ContractEntity entity) {
    Bundle bundle = new Bundle();
    // This key differs from "extra_serializable_bundle_key" used for the detail and terminate
    // screens, so it has to match the key RoomReserveActivity reads.
    bundle.putSerializable("extra_serializable_bundle_key_1", entity);
    // 跳转到房间预定页面
    openActivityWithBundle(RoomReserveActivity.class, bundle);
  }

  /**
   * 处理按钮相关事件
   */
  private void handleLeftAction(final ContractEntity entity) {
    // States "0" and "10" ask for confirmation before requestConfirm runs, "20" opens the
    // terminate or check-out screen straight away, and every other state is ignored.
    switch (entity.getState()) {
      case "0":
      case "10":
        //弹出提示对话框
        String contentText = getResources().getString(R.string.confirm_do);
        String confirmText = getResources().getString(R.string.confirm);
        String cancelText = getResources().getString(R.string.cancel);
        new CommonAlertDialogBuilder(getActivity())
            .setStyle(1)
            .setTitleSize(18f)
            .setContent(contentText)
            .setCancelText(cancelText)
            .setConfirmText(confirmText)
            .setConfirmColor("#ee3e49")
            .setCancelListener(new CancelClickListener() {
              @Override
              public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
              }
            })
            .setConfirmListener(new ConfirmClickListener() {
              @Override
              public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                requestConfirm(entity);
              }
            })
            .build().show();
        break;
      case "20":
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_serializable_bundle_key", entity);
        openActivityWithBundle(TerminateContractOrCheckOutActivity.class, bundle);
        break;
      default:
        break;
    }
  }

  /**
   * 请求确认合同
   */
  private void requestConfirm(ContractEntity entity) {
    // The request is skipped when the presenter has been released or the contract id is empty, in
    // which case the dialog just closes.
    if (contractPresenter != null && !TextUtils.isEmpty(entity.getContractId())) {
      Map<String, String> headerData = ApiConstants.buildBaseHeaders(getContext());
      headerData.put("contractId", entity.getContractId());
      contractPresenter.refreshWithParams(headerData);
    }
  }

  /**
   * 请求删除合同
   */
  private void requestDelete(ContractEntity entity) {
    if (contractPresenter != null && !TextUtils.isEmpty(entity.getContractId())) {
      Map<String, String> headerData = ApiConstants.buildBaseHeaders(getContext());
      headerData.put("contractId", entity.getContractId());
      // Takes the same parameters as requestConfirm; only the presenter method used
      // (submitWithParams instead of refreshWithParams) tells the two requests apart.
      contractPresenter.submitWithParams(headerData);
    }
  }

  /**
   * 结束下拉刷新或上拉加载
   */
  private void finishRefresh() {
    // Called from onLoad and every failure path so the spinner started for the last request is
    // stopped whichever way it ended.
    if (loadMode == 0) {
      refreshLayout.finishRefreshing();
    } else if (loadMode == 1) {
      refreshLayout.finishLoadmore();
    }
  }

  /*********************************************************IMPL体***************************************************************/
  @Override
  protected int getLayoutId() {
    return R.layout.fragment_bill_or_contract;
  }

  @Override
  protected void initViews(View view) {

  }

  @Override
  protected void initListeners(View view) {
    stateLayout = findView(view, R.id.statelayout);
    refreshLayout = findView(view, R.id.refresh);
    ProgressLayout header = new ProgressLayout(getActivity());
    header.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
    // Refresh and load-more start enabled with auto load-more off, so the user has to pull up past
    // the end; onLoad switches load-more on or off after each refresh.
    refreshLayout.setOverScrollRefreshShow(false);
    refreshLayout.setHeaderView(header);
    refreshLayout.setBottomView(new BaseFooterView(getActivity()));
    refreshLayout.setEnableRefresh(true);
    refreshLayout.setEnableLoadmore(true);
    refreshLayout.setAutoLoadMore(false);
    recyclerView = findView(view, R.id.recycler_view);
  }

  @Override
  protected void initData() {
    // Uses stateLayout, refreshLayout and recyclerView, which are found in initListeners, so that
    // method has to have run first.
    stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
      @Override
      public void refreshClick(View view) {
        // Retry from the empty or error view shows the content and starts the refresh spinner,
        // which runs onRefresh below.
        stateLayout.showContentView();
        if (refreshLayout != null) {
          refreshLayout.startRefresh();
        }
      }
      @Override
      public void loginClick(View view) {
      }
    });
    // 下拉刷新与加载更多监听
    refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
      @Override
      public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        loadMode = 0;
        currentPage = 0;
        // A pull refresh drops any filter chosen through contract_filter and goes back to "-1".
        stateFilter = "-1";
        loadContracts(currentPage);
      }
      @Override
      public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        loadMode = 1;
        // currentPage itself is not changed here. Example: after page 0 is shown, load-more asks
        // for page 1; if 10 rows come back, onLoad sets currentPage to 1 and the next load-more
        // asks for 2.
        loadContracts(currentPage + 1);
      }
    });
    recyclerView.setOnItemClickListener(this);
    contractAdapter = new ContractAdapter(getContext());
    contractAdapter.setOnItemClickListener(this);
    // When a row's countdown finishes, onEnd restarts the refresh so that row is reloaded.
    contractAdapter.setCountdownEndListener(this);
    recyclerView.setAdapter(contractAdapter);
  }

  @Override
  protected void afterViewCreated() {
    // Until this runs, loadContracts, requestConfirm, requestDelete and requestRescind do nothing.
    contractPresenter = new ContractPresenter(getContext(), this);
    rescindPresenter = new RescindPresenter(getActivity(), this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Each resume reloads page 0 with the default filter, so coming back from the detail, reserve
    // or terminate screens shows fresh rows and clears any filter.
    currentPage = 0;
    loadMode = 0;
    stateFilter = "-1";
    loadContracts(currentPage);
  }

  @Override
  public void onEnd(CountdownView cv) {
    if (refreshLayout != null) {
      refreshLayout.startRefresh();
    }
  }

  @Subscriber(tag = "refresh_data")
  public void refreshData(String tag) {
    // Only a payload equal to "refresh_data" acts: the list scrolls to the top and the filter is
    // cleared before the refresh reloads page 0.
    switch (tag) {
      //刷新数据
      case "refresh_data":
        recyclerView.scrollToPosition(0);
        stateFilter = "-1";
        if (refreshLayout != null) {
          refreshLayout.startRefresh();
        }
        break;
      default:break;
    }
  }

  @Override
  public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
    // A tap on the row body opens the detail screen; taps on the row's buttons are handled by the
    // other onItemClick.
    ContractEntity entity = contractAdapter.getEntity(position);
    if (entity != null) {
      Bundle bundle = new Bundle();
      bundle.putSerializable("extra_serializable_bundle_key", entity);
      openActivityWithBundle(ContractDetailActivity.class, bundle);
    }
  }

  @Override
  public void onItemClick(View view, int position) {
    // Recorded before the entity lookup, so it changes even when no entity is found at that
    // position.
    this.clickedPosition = position;
    final ContractEntity entity = contractAdapter.getEntity(position);
    if (entity != null) {
      switch (view.getId()) {
        case R.id.tv_btn_left:
          handleLeftAction(entity);
          break;
        case R.id.ll_btn_right_container:
          handleStateAction(entity);
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void onLoad(int requestCode, ContractListBean dataBean) {
    dismissProgress();
    finishRefresh();
    // With a null response only the dialog and spinner are stopped and the list stays as it was.
    if (dataBean != null) {
      //筛选条件
      stateList  = dataBean.getData().getStateList();
      //合同列表
      List<ContractEntity> entities = dataBean.getData().getList();
      if (loadMode == 0) {
        if (entities != null && entities.size() != 0) {
          stateLayout.showContentView();
          contractAdapter.setEntities(entities);
          // Example with pageSize 10: a refresh returning 7 rows turns load-more off; exactly 10
          // keeps it on, and if the next page then comes back empty the else branch below turns it
          // off.
          if (entities.size() < pageSize) {
            refreshLayout.setEnableLoadmore(false);
          } else {
            refreshLayout.setEnableLoadmore(true);
          }
        } else {
          stateLayout.showEmptyView(getResources().getString(R.string.empty_contract_signed));
          refreshLayout.setEnableLoadmore(false);
        }
      } else if (loadMode == 1) {
        if (entities != null && entities.size() != 0) {
          // The only place currentPage moves forward, and only when the appended page had rows.
          currentPage++;
          contractAdapter.addEntities(entities);
        } else {
          refreshLayout.setEnableLoadmore(false);
        }
      }
    }
  }

  @Override
  public void onRequestFinish(int requestCode) {
    dismissProgress();
    finishRefresh();
  }

  @Override
  public void onRequestStart(int requestCode) {
    showLoadingDialog();
  }

  @Override
  public void onConfirmSuccess(int requestCode, BaseResponse bean) {
    dismissProgress();
    // Shows the server message, then restarts a full refresh so the changed state is reloaded.
    ToastUtil.showSafe(getActivity(), bean.getResultMessage());
    if (refreshLayout != null) {
      refreshLayout.startRefresh();
    }
  }

  @Override
  public void onRefreshSuccess(int requestCode, BaseResponse response) {
    dismissProgress();
    ToastUtil.showSafe(getActivity(), response.getResultMessage());
    // Removes just the row at clickedPosition locally instead of reloading the list.
    contractAdapter.removeEntity(clickedPosition);
  }

  @Override
  public void onSubmitSuccess(int requestCode, BaseResponse bean) {
  }

  @Override
  public void onUpdateSuccess(int requestCode, BaseResponse response) {
    dismissProgress();
    ToastUtil.showSafe(getActivity(), response.getResultMessage());
    // Posts "cancel_success" under tag "update_user_info" on the default EventBus for other
    // subscribers, then reloads from the top.
    EventBus.getDefault().post("cancel_success", "update_user_info");
    recyclerView.scrollToPosition(0);
    if (refreshLayout != null) {
      refreshLayout.startRefresh();
    }
  }

  @Override
  public void onRequestError(int requestCode, String message) {
    dismissProgress();
    finishRefresh();
    // Errors are only logged, and only in debuggable builds; unlike onRequestFailure no toast is
    // shown.
    if (AppUtil.isDebuggable()) {
      LogUtils.error("loadDataError==>what==>" + requestCode + "==>" + message);
    }
  }

  @Override
  public void onRequestFailure(int requestCode, String code, String message) {
    dismissProgress();
    finishRefresh();
    ToastUtil.showSafe(getActivity(), message);
  }

  @Override
  public void onLoadMoneyDetail(int requestCode, RescindMoneyDetailBean bean) {
  }

  @Override
  public void onLoadReasons(int requestCode, RescindReasonBean bean) {
  }

  @Subscriber(tag = "contract_filter")
  private void selectState(CommonTypeEntity stateEntity) {
    loadMode = 0;
    currentPage = 0;
    // Switches to the posted entity's code and reloads page 0 in replace mode; the filter then
    // stays until a refresh, resume or refresh_data event resets it.
    stateFilter = stateEntity.getCode();
    loadContracts(currentPage);
  }

  @Override
  protected void releaseViews() {
    // The contract presenter gets load, refresh, submit and cancel calls and is then nulled, so
    // later request methods become no-ops; the rescind presenter is released inside this same
    // branch.
    if (contractPresenter != null) {
      contractPresenter.load();
      contractPresenter.refresh();
      contractPresenter.submit();
      contractPresenter.cancel();
      contractPresenter = null;
      if (rescindPresenter != null) {
        rescindPresenter.load();
        rescindPresenter.refresh();
        rescindPresenter.cancel();
        rescindPresenter = null;
      }
    }
  }

  @Override
  protected void onFragmentVisible() {
    super.onFragmentVisible();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  //筛选框选中项
  public String getStateFilter() {
    return stateFilter;
  }

  //筛选框状态数据列表。
  public List<CommonTypeEntity> getStateList() {
    return stateList;
  }
}
