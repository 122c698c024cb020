/*
 * Shows a room's payment options month by month: a horizontal month strip sits above a list of pay
 * types, each with rent, deposit, service fee and total for the selected month. Nothing loads
 * until a ContractParams event tagged "eventbus_refresh" arrives. refresh then picks a room id,
 * and dialPhone sends a GET to /room/pay/info on the app-wide request queue under what code 415.
 * onSucceed parses the JSON, picks the content, empty, error or blank view, fills the month
 * adapter and selects month 0. Tapping a month reselects it and swaps the pay-type list to that
 * month's entries, and releaseViews cancels pending requests by their sign.
 */
package com.velvetec.main.mvp.home.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.HTKApplication;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.FragmentUtil;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.listener.Validator;
import com.velvetec.main.mvp.home.bean.RoomPayInfoBean;
import com.velvetec.main.mvp.home.bean.RoomPayInfoEntity;
import com.velvetec.main.mvp.home.fragments.bean.ContractParams;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.widget.MeasureListView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @Description : 入住房间的付款方式详情
 */
public class RoomPayInfoFragment extends BaseFragment implements Validator, OnResponseListener<String> {

    /**
     * Shared queue taken from the application; releaseViews nulls it, and dialPhone fetches it
     * again if a refresh arrives afterwards.
     */
    private RequestQueue requestQueue;
    /**
     * Cancel sign set on every pay-info request, so releaseViews can cancel all of them with one
     * call.
     */
    private String requestTag = "reqPayInfo";

    StateLayout stateLayout;
    RecyclerView recyclerView;
    MeasureListView payTypeListView;

    MonthAdapter monthAdapter;
    PayTypeAdapter payTypeAdapter;

    public static RoomPayInfoFragment newInstance(Bundle bundle) {
        RoomPayInfoFragment fragment = new RoomPayInfoFragment();
        if (null != bundle) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void initListeners(View view) {
        // The queue is taken here as well as in dialPhone, so it is ready before the first refresh
        // event.
        requestQueue = HTKApplication.getInstance().getRequestQueue();

        stateLayout = findView(view, R.id.statelayout);
        TwinklingRefreshLayout refreshLayout = findView(view, R.id.refresh);
        refreshLayout.setHeaderView(new BezierLayout(getActivity()));
        refreshLayout.setBottomView(new BaseFooterView(getActivity()));
        refreshLayout.setBottomHeight(getResources().getDimensionPixelOffset(R.dimen.padding_50dp));
        // No refresh listener is attached here; the layout runs in pure scroll mode with the
        // Bezier header and the footer set above.
        refreshLayout.setPureScrollModeOn(true);

        recyclerView = findView(view, R.id.rv_month_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Auto-measure lets the horizontal RecyclerView size itself to the content of its rows.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        monthAdapter = new MonthAdapter();
        monthAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped month is read before it is reselected, then the pay-type list is
                // replaced with that month's roomPayList, so the lower list follows the
                // highlighted month.
                RoomPayInfoBean.DataBean.InfoList selectedBean = monthAdapter.getMonth(position);
                monthAdapter.selectMonth(position);
                payTypeAdapter.setPayTypes(selectedBean.getRoomPayList());
            }
        });
        recyclerView.setAdapter(monthAdapter);


        payTypeListView = findView(view, R.id.mlv_pay_type_list);
        // The pay-type list is for display only: disabling it and removing focus keeps its rows
        // from taking clicks or focus.
        payTypeListView.setEnabled(false);
        payTypeListView.setFocusable(false);
        payTypeListView.setFocusableInTouchMode(false);
        payTypeAdapter = new PayTypeAdapter(getContext());
        payTypeListView.setAdapter(payTypeAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_pay_info_desc;
    }

    @Override
    protected void initData() {
        // The content layout is shown at once; both lists stay empty until a refresh event
        // supplies a room id and the response arrives.
        stateLayout.showContentView();
    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    protected void releaseViews() {
        if (null != requestQueue) {
            requestQueue.cancelBySign(requestTag);
            requestQueue = null;
        }
    }

    @Override
    public boolean isValid() {
        // 更新主页标题
        EventBus.getDefault().post(R.string.room_reserve_title, "update_title");
        // Posts the reserve title back to the host, pops this fragment off the back stack, then
        // returns whatever FragmentUtil.handleBackPressed reports for this fragment.
        getFragmentManager().popBackStack();
        return FragmentUtil.handleBackPressed(this);
    }

    /**
     * Runs for a ContractParams posted with tag "eventbus_refresh". The sticky copy is removed
     * first, so the same params are not delivered again on a later registration.
     */
    @Subscriber(tag = "eventbus_refresh")
    public void refresh(ContractParams contractParams) {
        // 更新主页标题
        EventBus.getDefault().post(R.string.title_pay_desc, "update_title");
        EventBus.getDefault().removeStickyEvent(ContractParams.class, "eventbus_refresh");
        if (null != contractParams) {
            String roomId = "";
            if (null != contractParams.getRoomEntity()) {
                roomId = contractParams.getRoomEntity().getRoomId();
            }
            // A non-empty room id on the params wins over the one from its room entity. For
            // example, getRoomId() "" with entity id "R1" gives "R1", while "R2" with "R1" gives
            // "R2". With neither, the id stays empty and dialPhone sends nothing.
            roomId = (!TextUtils.isEmpty(contractParams.getRoomId())) ? contractParams.getRoomId() : roomId;

            dialPhone(roomId);
        }
    }

    /**
     * Builds a GET for /room/pay/info: the base header map plus roomId go in as params, and the
     * full header set goes in as headers. Empty ids are ignored. Code 415 tags the request so
     * onSucceed and onFailed can pick out its response.
     */
    private void dialPhone(String roomId) {
        if (!TextUtils.isEmpty(roomId)) {
            String url = ApiConstants.apiBaseUrl + "/room/pay/info";
            Map<String, String> params = ApiConstants.buildBaseHeaders(getContext());
            params.put("roomId", roomId);
            HttpRequest request = new HttpRequest(url, RequestMethod.GET);
            request.addHeaders(ApiConstants.buildHeaders(context));
            request.addParams(params);
            request.setCancelSign(requestTag);
            // Gets the queue again when releaseViews has already cleared it.
            if (null == requestQueue) {
                requestQueue = HTKApplication.getInstance().getRequestQueue();
            }
            requestQueue.add(415, request, this);
        }
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // The HTTP status is checked first: any status other than 200 shows the error view before
        // the body is read.
        int swResponseCode = response.getHeaders().getResponseCode();
        switch (what) {
            case 415:
                if (swResponseCode == 200) {

                    String result = response.get();
                    if (AppUtil.isDebuggable()) LogUtils.debug("pay_detail_desc>>>" + result);

                    if (!TextUtils.isEmpty(result)) {
                        // If fastjson returns null, a blank FrameLayout is shown as a custom view
                        // instead of the empty or error view.
                        RoomPayInfoBean payInfoBean = JSON.parseObject(result, RoomPayInfoBean.class);
                        if (payInfoBean == null) {
                            stateLayout.showCustomView(new FrameLayout(getContext()));
                        } else {
                            String resultCode = payInfoBean.getResultCode();
                            // Content shows only for result code "0000" with a data object and a
                            // non-empty infoList. Any other code, missing data or an empty list
                            // shows the empty view.
                            if (TextUtils.equals("0000", resultCode)) {
                                RoomPayInfoBean.DataBean dataBean = payInfoBean.getData();
                                if (null != dataBean) {
                                    List<RoomPayInfoBean.DataBean.InfoList> infoList = dataBean.getInfoList();
                                    if ((null != infoList) && (infoList.size() != 0)) {
                                        stateLayout.showContentView();
                                        if (null != monthAdapter) {
                                            monthAdapter.setMonths(infoList);
                                        }

                                        // 设置初始值
                                        monthAdapter.selectMonth(0);
                                        List<RoomPayInfoEntity> infoEntityList = infoList.get(0).getRoomPayList();
                                        if (null != infoEntityList && infoEntityList.size() > 0) {
                                            payTypeAdapter.setPayTypes(infoEntityList);
                                        }
                                    } else {
                                        stateLayout.showEmptyView();
                                    }
                                } else {
                                    stateLayout.showEmptyView();
                                }
                            } else {
                                stateLayout.showEmptyView();
                            }
                        }
                    } else {
                        // A 200 response with an empty body counts as an error, not as empty data.
                        stateLayout.showErrorView();
                    }
                } else {
                    stateLayout.showErrorView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish(int what) {

    }

    @Override
    public void onFailed(int what, Response<String> response) {
        switch (what) {
            case 415:
                // A failed pay-info request shows the error view.
                stateLayout.showErrorView();
                break;
            default:
                break;
        }
    }

    /**
     * Horizontal month strip backed by the server's InfoList beans. The selection is stored as a
     * flag on each bean, and selectMonth keeps exactly one flag set.
     */
    private class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<RoomPayInfoBean.DataBean.InfoList> months;

        private ItemClickListener itemClickListener;

        public MonthAdapter() {
            months = new ArrayList<>();
        }

        /**
         * Empty lists and out-of-range positions are ignored. Otherwise the flag is set at
         * position and cleared everywhere else, so position 2 of 4 leaves only index 2 selected,
         * and every row is redrawn.
         */
        public synchronized void selectMonth(int position) {
            if (null != months && months.size() != 0 && position >= 0 && position < months.size()) {
                int size = months.size();
                for (int i = 0; i < size; i++) {
                    RoomPayInfoBean.DataBean.InfoList bean = months.get(i);
                    if (i == position) {
                        bean.setSelected(true);
                    } else {
                        bean.setSelected(false);
                    }
                }
                notifyDataSetChanged();
            }
        }

        public void setItemClickListener(ItemClickListener _mListener) {
            this.itemClickListener = _mListener;
        }


        /**
         * Keeps the given list itself, not a copy, so selectMonth writes its selection flags into
         * the beans that came from the response.
         */
        public void setMonths(List<RoomPayInfoBean.DataBean.InfoList> months) {
            this.months = months;
            notifyDataSetChanged();
        }

        /**
         * Returns null only when the list is empty; a position outside a non-empty list is passed
         * straight to List.get.
         */
        public synchronized RoomPayInfoBean.DataBean.InfoList getMonth(int position) {
            RoomPayInfoBean.DataBean.InfoList bean = null;
            if (null != months && months.size() != 0) {
                bean = months.get(position);
            }
            return bean;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 创建一个View，并进行适当的设置
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.room_pay_desc_item_layout, parent, false);
            final MonthViewHolder holder = new MonthViewHolder(v);
            // One listener is set per holder. The position is read at click time through
            // getLayoutPosition, so a recycled holder reports the row it currently shows.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != itemClickListener) {
                        int position = holder.getLayoutPosition();
                        itemClickListener.onItemClick(holder.rootLayout, position);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RoomPayInfoBean.DataBean.InfoList bean = months.get(position);
            ((MonthViewHolder) holder).bind(bean);
        }

        @Override
        public int getItemCount() {
            return (null != months && months.size() != 0) ? months.size() : 0;
        }

        class MonthViewHolder extends RecyclerView.ViewHolder {
            Context context;
            RelativeLayout rootLayout;
            TextView monthNameView;

            public MonthViewHolder(View itemView) {
                super(itemView);
                this.context = itemView.getContext();
                rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_root);
                monthNameView = (TextView) itemView.findViewById(R.id.tv_month_name);
            }

            /**
             * A selected month gets the red arrow background and an enabled label; the others get
             * the white shadow background and a disabled label.
             */
            public void bind(RoomPayInfoBean.DataBean.InfoList bean) {
                if (null != bean) {
                    monthNameView.setText(bean.getMonthName());
                    Drawable d = bean.isSelected() ? context.getResources().getDrawable(R.drawable.red_white_arrow_bg) :
                            context.getResources().getDrawable(R.drawable.shadow_white_bg);
                    rootLayout.setBackground(d);
                    if (bean.isSelected()) {
                        monthNameView.setEnabled(true);
                    } else {
                        monthNameView.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Lists the pay types of the selected month. Each row shows the type name, then rent, deposit
     * and service fee in the rent style, and the total in the total style.
     */
    private class PayTypeAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<RoomPayInfoEntity> payTypes;

        public PayTypeAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Styles the formatted total: the first character at 10sp, the rest red at 15sp. For a
         * six-character string, index 0 gets the small size and indices 1 to 5 get the colour and
         * size. Empty input returns null, which getView turns into empty text.
         */
        private SpannableString createTotalSpan(String amount) {
            if (TextUtils.isEmpty(amount)) {
                return null;
            }

            SpannableString spannableString = new SpannableString(amount);
            spannableString.setSpan(new AbsoluteSizeSpan(getResources().
                    getDimensionPixelSize(R.dimen.textsize_10sp)), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().
                            getColor(R.color.btn_red)),
                    1, amount.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(getResources().
                    getDimensionPixelSize(R.dimen.textsize_15sp)), 1, amount.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return spannableString;
        }

        /**
         * Uses the same size split as createTotalSpan but without the red colour: the first
         * character at 10sp, the rest at 15sp.
         */
        private SpannableString createRentSpan(String amount) {
            if (TextUtils.isEmpty(amount)) {
                return null;
            }
            SpannableString spannableString = new SpannableString(amount);
            spannableString.setSpan(new AbsoluteSizeSpan(getResources().
                            getDimensionPixelSize(R.dimen.textsize_10sp)), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(getResources().
                            getDimensionPixelSize(R.dimen.textsize_15sp)), 1, amount.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return spannableString;
        }

        /**
         * Stores the list passed in; with a null list, getCount returns 0 and no rows show.
         */
        public void setPayTypes(List<RoomPayInfoEntity> payTypes) {
            if (null == this.payTypes) {
                this.payTypes = new ArrayList<>();
            }
            this.payTypes = payTypes;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return (null == payTypes) ? 0 : payTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return (null != payTypes && position >= 0 && position < payTypes.size()) ? payTypes.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PayTypeViewHolder holder;
            // New rows are inflated once and their views are cached in a holder on the tag.
            // Recycled rows reuse that holder, and every field is set again below so no old values
            // remain.
            if (null == convertView) {
                holder = new PayTypeViewHolder();
                convertView = inflater.inflate(R.layout.item_room_reserve_pay_type_desc_detail_info_layout, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_pay_type_title);
                holder.totalFeeView = (TextView) convertView.findViewById(R.id.tv_total_fee);
                holder.rentView = (TextView) convertView.findViewById(R.id.tv_rent_price);
                holder.depositView = (TextView) convertView.findViewById(R.id.tv_deposit_price);
                holder.serviceFeeView = (TextView) convertView.findViewById(R.id.tv_service_fee);
                convertView.setTag(holder);
            } else {
                holder = (PayTypeViewHolder) convertView.getTag();
            }

            RoomPayInfoEntity entity = payTypes.get(position);
            if (null != entity) {
                holder.titleView.setText(entity.getPayTypeName());
                // Rent, deposit and service fee all fill the room_min_rent_01 template with the
                // thousands-formatted amount and go through createRentSpan.
                String rent_01 = inflater.getContext().getResources().getString(R.string.room_min_rent_01);
                SpannableString span_rent = createRentSpan(String.format(rent_01, FormatUtils.formatThousands(entity.getPayRent())));
                holder.rentView.setText((null == span_rent) ? "" : span_rent);

                span_rent = createRentSpan(String.format(rent_01, FormatUtils.formatThousands(entity.getPayDeposit())));
                holder.depositView.setText((null == span_rent) ? "" : span_rent);

                span_rent = createRentSpan(String.format(rent_01, FormatUtils.formatThousands(entity.getServiceFee())));
                holder.serviceFeeView.setText((null == span_rent) ? "" : span_rent);

                // The total uses the room_pay_amount template and the red styling of
                // createTotalSpan.
                String payAmount = inflater.getContext().getResources().getString(R.string.room_pay_amount);
                SpannableString totalSpan = createTotalSpan(String.format(payAmount, FormatUtils.formatThousands(entity.getTotalAmount())));
                holder.totalFeeView.setText((null == totalSpan) ? "" : totalSpan);

            }
            return convertView;
        }

        class PayTypeViewHolder {
            TextView titleView;
            TextView totalFeeView;
            TextView rentView;
            TextView depositView;
            TextView serviceFeeView;
        }
    }
}
