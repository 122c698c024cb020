/*
 * Bottom dialog for choosing how a room is paid. onCreateView reads a RentalPayTypeBean and an
 * optional preselected RoomPayEntity from the arguments, marks one entry selected with
 * markSelected and lists the entries with radio buttons. Tapping a row stores it as
 * selectedPayEntity, re-marks the list and puts the type name in the title. Cancel and confirm
 * both dismiss first and then call the PayTypeSelectListener, with confirm passing
 * selectedPayEntity; onDismiss also calls a DismissListener when one is set.
 */
package com.velvetec.main.mvp.home.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.mvp.home.bean.RentalPayTypeBean;
import com.velvetec.main.mvp.home.entity.RoomPayEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 房源付款费用DialogFragment
 */
public class RoomReservePayTypeDialog extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private TextView cancelView;
    private TextView titleView;
    private TextView confirmView;
    private ListView payTypeListView;
    private PayTypeListAdapter adapter;
    private PayTypeSelectListener selectListener;

    private DismissListener dismissListener;

    private RentalPayTypeBean payTypeBean;
    /**
     * Current choice, kept across taps. Null means nothing is chosen yet, which markSelected
     * treats as selecting the first row.
     */
    private RoomPayEntity selectedPayEntity;

    public static RoomReservePayTypeDialog newInstance(Bundle bundle) {
        RoomReservePayTypeDialog dialog = new RoomReservePayTypeDialog();
        if (null != bundle) {
            dialog.setArguments(bundle);
        }
        return dialog;
    }

    /**
     * Sets each entity's selected flag in place and returns a new list holding the same objects.
     * With no current selection only row 0 is flagged. Otherwise rows are matched by payType
     * string: selected type "B" over A, B, C flags only B, and two rows sharing "B" would both be
     * flagged. Null or empty input gives an empty list.
     */
    private List<RoomPayEntity> markSelected(List<RoomPayEntity> stores) {
        List<RoomPayEntity> result = (stores == null || stores.size() == 0) ? new ArrayList<RoomPayEntity>() : new ArrayList<RoomPayEntity>();
        if (stores != null && stores.size() > 0) {
            for (int i = 0; i < stores.size(); i++) {
                RoomPayEntity entity = stores.get(i);
                if (null == selectedPayEntity) {
                    entity.setSelected((i == 0) ? true : false);
                } else {
                    entity.setSelected(TextUtils.equals(selectedPayEntity.getPayType(), entity.getPayType()));
                }
                result.add(entity);
            }
        }
        return result;
    }

    public void setPayTypeSelectListener(PayTypeSelectListener _mListener) {
        this.selectListener = _mListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Cancel dismisses before it notifies, so the listener runs after the dialog has
                // been asked to close.
                dismiss();
                if (null != selectListener) {
                    selectListener.onCancel();
                }
                break;
            case R.id.tv_confirm:
                // Confirm hands over selectedPayEntity. If no row was tapped and none came in the
                // arguments, the first row, which shows as checked, is handed over.
                if (null == selectedPayEntity && null != adapter) {
                    // With an empty list, getItem(0) returns null, so onConfirm then receives
                    // null.
                    selectedPayEntity = (RoomPayEntity) adapter.getItem(0);
                }
                dismiss();
                if (null != selectListener) {
                    selectListener.onConfirm(selectedPayEntity);
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature must be requested before the content view is set, so it comes first
        // in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.layout_pay_list_pop, container, false);

        if (getArguments() != null) {
            // Both arguments are Serializable values under fixed keys. The second, when present,
            // preselects the matching pay type through markSelected.
            payTypeBean = (RentalPayTypeBean) getArguments().getSerializable("extra_serializable_bundle_key");
            selectedPayEntity = (RoomPayEntity) getArguments().getSerializable("extra_serializable_bundle_key_1");
        }

        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        payTypeListView = (ListView) view.findViewById(R.id.lv_types);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        adapter = new PayTypeListAdapter(getContext());
        payTypeListView.setAdapter(adapter);
        payTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != adapter) {
                    selectedPayEntity = (RoomPayEntity) adapter.getItem(position);
                    if (null != selectedPayEntity) {
                        // markSelected copies the current items into a new list before setItems
                        // clears the old one, so this order keeps the entries.
                        adapter.setItems(markSelected(adapter.getItems()));
                        titleView.setText(selectedPayEntity.getPayTypeName());
                    }
                }
            }
        });

        // Rows are filled only when the bean holds a non-empty roomPayList. Otherwise the list
        // stays empty and confirm hands over null.
        if (null != payTypeBean
                && null != payTypeBean.getData()
                && payTypeBean.getData().getRoomPayList() != null
                && payTypeBean.getData().getRoomPayList().size() > 0) {
            adapter.setItems(markSelected(payTypeBean.getData().getRoomPayList()));
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != rootView) {

        }
        if (null != dismissListener) {
            dismissListener.onDismissed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set in onStart, once the dialog window exists: pinned to the
        // bottom, full width, with a transparent background so only the inflated layout shows.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
    }

    private class PayTypeListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<RoomPayEntity> items;

        public PayTypeListAdapter(Context context) {
            items = new ArrayList<>();
            inflater = LayoutInflater.from(context);
        }

        public List<RoomPayEntity> getItems() {
            return items;
        }

        /**
         * Clears the previous list and then replaces it with the given one. Both callers here pass
         * a fresh list from markSelected, never the current one.
         */
        public void setItems(List<RoomPayEntity> payEntityList) {
            if (null == items) {
                items = new ArrayList<>();
            }
            items.clear();
            items = payEntityList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions give null, which the row-click handler checks for.
            return (position >= 0 && position < items.size()) ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PayTypeItemHolder holder;
            if (null == convertView) {
                // Rows are cached through a holder on the tag. Every field, including the radio
                // check, is set on each call so recycled rows show the current entity.
                convertView = inflater.inflate(R.layout.item_room_reserve_pay_type_layout, null);
                holder = new PayTypeItemHolder();
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_check);
                holder.rentView = (TextView) convertView.findViewById(R.id.tv_rent_amount);
                holder.depositView = (TextView) convertView.findViewById(R.id.tv_deposit_amount);
                holder.freeView = (TextView) convertView.findViewById(R.id.tv_free_amount);
                convertView.setTag(holder);
            } else {
                holder = (PayTypeItemHolder) convertView.getTag();
            }
            RoomPayEntity bean = items.get(position);
            if (null != bean) {
                holder.radioButton.setText(bean.getPayTypeName());

                // Rent uses the room_min_rent_01 template, while deposit and service fee both use
                // room_min_rent_04.
                String payRent = String.format(inflater.getContext().getResources().
                        getString(R.string.room_min_rent_01), FormatUtils.formatThousands(bean.getPayRent()));
                holder.rentView.setText(payRent);

                String payDeposit = String.format(inflater.getContext().getResources().
                        getString(R.string.room_min_rent_04), FormatUtils.formatThousands(bean.getPayDeposit()));
                holder.depositView.setText(payDeposit);

                String payFree = String.format(inflater.getContext().getResources().
                        getString(R.string.room_min_rent_04), FormatUtils.formatThousands(bean.getServiceFee()));
                holder.freeView.setText(payFree);

                // The radio button only mirrors the entity's selected flag; the choice itself is
                // made in the list's item click listener.
                holder.radioButton.setChecked(bean.isSelected());
            }

            return convertView;
        }

        class PayTypeItemHolder {
            RadioButton radioButton;
            TextView rentView;
            TextView depositView;
            TextView freeView;
        }
    }

    /**
     * Both callbacks run after dismiss has been called.
     */
    public interface PayTypeSelectListener {
        void onCancel();

        void onConfirm(RoomPayEntity payEntity);
    }

    public interface DismissListener {
        void onDismissed();
    }
}
