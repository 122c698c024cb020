/*
 * Fetches a coupon list using the caller's request parameters, reports a default choice to a
 * listener and offers a bottom dialog in which the user can pick another coupon. The constructor
 * starts the request through CouponModel with this presenter as callback. onSuccess, for request
 * code 2202, parses the list, builds the dialog once via showCoupons and reports the first coupon.
 * The coupon list is shared by reference between the presenter and its adapter, and a blank entry
 * appended at its end becomes the no-coupon row. Item clicks update the adapter's
 * selectedPosition, notify the listener and close the dialog.
 */
package com.velvetec.main.mvp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.bean.CouponListResponse;
import com.velvetec.main.bean.CouponResponse;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.mvp.home.widget.BottomDialog;
import com.velvetec.main.mvp.usercenter.callback.CouponModel;
import com.velvetec.main.mvp.usercenter.widget.CommonLinearLayoutManager;

import java.util.List;
import java.util.Map;

public class CouponSelectPresenter implements HttpCallback {

    private Context context;
    private CouponSelectListener listener;
    /**
     * List from the last successful response; showCoupons appends a blank entry to this same list,
     * so once the dialog is built its size is one more than the number of coupons.
     */
    private List<CouponResponse> coupons;
    /**
     * Null until the first response with at least one coupon, so toggleDialog does nothing before
     * then.
     */
    private BottomDialog dialog;
    private CouponAdapter adapter;
    private LayoutInflater inflater;

    /**
     * The map is passed unchanged as request parameters; results arrive later through the
     * HttpCallback methods, so no coupon data exists when the constructor returns.
     */
    public CouponSelectPresenter(Context context, Map<String, String> map, CouponSelectListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.context = context;
        CouponModel.getInstance(context).selectCoupon(this, map);
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        // Only request code 2202 is handled; any other code delivered to this callback is ignored.
        switch (what) {
            case 2202:
                // The data object is serialised back to JSON and parsed again to get a typed
                // CouponListResponse.
                CouponListResponse response = JSON.parseObject(JSONObject.toJSONString(data), CouponListResponse.class);
                if (response != null && response.getCouponList() != null) {
                    coupons = response.getCouponList();
                    // The count is taken before showCoupons appends the blank entry, so three
                    // coupons are reported as 3, not 4.
                    int size = coupons.size();
                    // With no listener the dialog is never built, because showCoupons is only
                    // called inside this branch.
                    if (listener != null) {
                        if (size > 0) {
                            showCoupons(coupons);
                            // The first coupon is reported as the default choice, matching the
                            // adapter's starting selectedPosition of 0 unless some entry arrives
                            // already flagged as selected.
                            listener.onCouponSelected(size, coupons.get(0));
                        } else {
                            listener.onCouponSelected(size, null);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int what, String code, String msg) {

    }

    @Override
    public void onFinish(int what) {

    }

    /**
     * Shows the dialog if hidden and hides it if shown; does nothing while no dialog has been
     * built.
     */
    public void toggleDialog() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            } else {
                dialog.dismiss();
            }
        }
    }

    /**
     * Builds the dialog only on the first call; later calls return without reading the argument.
     */
    public void showCoupons(List<CouponResponse> coupons) {
        if (dialog == null) {
            View view = inflater.inflate(R.layout.select_coupon_bottom_layout, null);
            TextView closeButton = (TextView) view.findViewById(R.id.close_dialog);
            RecyclerView listView = (RecyclerView) view.findViewById(R.id.list_view);
            CommonLinearLayoutManager manager = new CommonLinearLayoutManager(context);
            manager.setOrientation(RecyclerView.VERTICAL);
            listView.setLayoutManager(manager);
            // The dialog is created around the inflated view first, and the same RecyclerView
            // instance is given its adapter and data afterwards.
            dialog = AppUtil.showHomePopup(context, view);
            if (adapter == null) {
                adapter = new CouponAdapter(listView);
                listView.setAdapter(adapter);
                // the trailing empty entry is shown as the "no coupon" item
                coupons.add(new CouponResponse());
                adapter.setCoupons(coupons);
            }
            // The size includes the blank entry, so three coupons give 4 and turn auto-measure
            // off, while two coupons give 3 and leave it on.
            if (coupons.size() > 3) {
                manager.setAutoMeasureEnabled(false);
            }
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.getDialog().dismiss();
                }
            });
        }
    }

    public interface CouponSelectListener {
        /**
         * count is the list size when reported after loading (0, with a null response, when the
         * list is empty) and 1 after a click in the dialog; a click on the last row passes the
         * blank entry.
         */
        void onCouponSelected(int count, CouponResponse response);
    }

    static class CouponViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        RadioButton checkBox;
        TextView priceText;
        TextView descText;
        TextView couponNameText;
        TextView timeText;
        TextView limitText;

        /**
         * For view type 0, the no-coupon row, only item_view and the radio button are looked up;
         * the text fields stay null, so binding must not touch them for that row.
         */
        public CouponViewHolder(View itemView, int viewType) {
            super(itemView);
            this.itemView = itemView.findViewById(R.id.item_view);
            checkBox = (RadioButton) itemView.findViewById(R.id.check_btn);
            if (viewType != 0) {
                priceText = (TextView) itemView.findViewById(R.id.price);
                descText = (TextView) itemView.findViewById(R.id.des);
                couponNameText = (TextView) itemView.findViewById(R.id.coupon_name);
                timeText = (TextView) itemView.findViewById(R.id.time);
                limitText = (TextView) itemView.findViewById(R.id.limt_des);
            }
        }

    }

    private class CouponAdapter extends RecyclerView.Adapter {

        private List<CouponResponse> coupons;
        /**
         * Index of the checked row; starts at the first coupon.
         */
        private int selectedPosition = 0;
        /**
         * Kept so a click can find the holder of the previously checked row.
         */
        private RecyclerView recyclerView;

        public CouponAdapter(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public CouponViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View itemView;
            if (viewType == 0) {
                itemView = inflater.inflate(R.layout.select_no_coupon_item_layout, parent, false);
            } else {
                itemView = inflater.inflate(R.layout.select_coupon_item_layout, parent, false);
            }
            return new CouponViewHolder(itemView, viewType);
        }

        public void bindCoupon(final CouponViewHolder holder, final int position) {
            final CouponResponse response = coupons.get(position);
            if (response != null) {
                // The last position is the blank entry with view type 0, whose holder has no text
                // views, so only the radio state is bound for it.
                if (position != coupons.size() - 1) {
                    holder.couponNameText.setText(response.getCouponName());
                    holder.timeText.setText(response.getStartDate() + "至" + response.getEndDate());
                    holder.limitText.setText(response.getRuleMsg());
                    String disAmount = response.getDisAmount();
                    // Type 2 shows disAmount multiplied by 10 with a 折 suffix, so a disAmount of
                    // 0.8 becomes the string 8.0 before thousands formatting.
                    if (response.getCouponType().equals("2")) {
                        holder.descText.setText("满" + FormatUtils.formatThousands(response.getStartAmount()) + "元可用");
                        holder.priceText.setText(FormatUtils.buildStyledText(context, "", FormatUtils.formatThousands(String.valueOf(Double.valueOf(disAmount) * 10)), "折", R.style.spannable_string_bold_style2));
                    } else if (response.getCouponType().equals("1")) {
                        // Within type 1, range type 3 shows yuan amounts with a ¥ prefix; every
                        // other range type shows rounded-up amounts with a 糖块 suffix.
                        if (response.getRangeType().equals("3")) {
                            holder.descText.setText("满" + FormatUtils.formatThousands(response.getStartAmount()) + "元可用");
                            holder.priceText.setText(FormatUtils.buildStyledText(context, "¥", FormatUtils.formatThousands(disAmount), "", R.style.spannable_string_bold_style2));
                        } else {
                            holder.descText.setText("满" + AppUtil.formatCeilNumber(response.getStartAmount()) + "糖块可用");
                            holder.priceText.setText(FormatUtils.buildStyledText(context, "", AppUtil.formatCeilNumber(disAmount), "糖块", R.style.spannable_string_bold_style2));
                        }
                    }
                }
                // Holders are recycled, so the checked state of every bound holder is set from
                // selectedPosition.
                boolean checked = position == selectedPosition;
                holder.checkBox.setChecked(checked);
                holder.itemView.setSelected(checked);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks up the holder at the old selectedPosition; it is null when that
                        // row is off screen or not laid out.
                        CouponViewHolder previousHolder = (CouponViewHolder) recyclerView.findViewHolderForLayoutPosition(selectedPosition);
                        if (previousHolder != null) {
                            previousHolder.checkBox.setChecked(false);
                            previousHolder.itemView.setSelected(false);
                        } else {
                            //如果上一个选中item已不再当前可见区内，但是既然点击了其他则再次调用onBindViewHolder
                            notifyItemChanged(selectedPosition);
                        }
                        if (selectedPosition != -1) {
                            coupons.get(selectedPosition).setSelected(false);
                        }
                        // Changed before the rebind requested above runs, so that rebind binds the
                        // old row as unchecked; the selected flags on the entries are kept in step
                        // for setCoupons.
                        selectedPosition = position;
                        coupons.get(selectedPosition).setSelected(true);
                        holder.checkBox.setChecked(true);
                        holder.itemView.setSelected(true);
                        if (listener != null) {
                            // Always reports a count of 1, whichever row was clicked.
                            listener.onCouponSelected(1, coupons.get(position));
                        }
                        dialog.dismiss();
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return inflateHolder(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            CouponViewHolder holder = (CouponViewHolder) viewHolder;
            bindCoupon(holder, position);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is always the blank entry appended in showCoupons, giving it type
            // 0 and the no-coupon layout.
            if (position == coupons.size() - 1) {
                return 0;
            }
            return 1;
        }

        /**
         * selectedPosition becomes the index of the first entry flagged as selected, and stays 0
         * when none is flagged.
         */
        public void setCoupons(List<CouponResponse> coupons) {
            this.coupons = coupons;
            for (int i = 0; i < this.coupons.size(); i++) {
                if (this.coupons.get(i).isSelected()) {
                    selectedPosition = i;
                    return;
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Returns 0 until setCoupons has run.
            return coupons == null ? 0 : coupons.size();
        }

    }

}
