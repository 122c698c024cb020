/*
 * Backs a RecyclerView list of apartments in which one row at a time can be picked. The pick is
 * kept in three linked places: selectedPosition, the selected flag on each bean, and
 * selectedApartId. onCreateViewHolder and onBindViewHolder hand off to createApartViewHolder and
 * bindApart. bindApart fills a row from its bean, loads the cover with Glide, and wires two
 * clicks: a row click that moves the pick and a call button that dials the bean's mobile number.
 * setApartList takes the first pick from the bean flags, while setSelectedApartId forces the pick
 * by id at the next rebind.
 */
package com.velvetec.main.mvp.excluservice.sportsfit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvetec.main.R;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.mvp.excluservice.bean.ApartListResponseBean;

import java.util.ArrayList;
import java.util.List;

public class SelectApartAdapter extends RecyclerView.Adapter{
    private LayoutInflater inflater;
    private List<ApartListResponseBean.ApartListBean> apartList;
    /**
     * Kept so a row click can reach the holder of the previously picked row and uncheck it
     * directly.
     */
    private RecyclerView recyclerView;
    /**
     * -1 means nothing is picked; any other value is an index into apartList.
     */
    private int selectedPosition = -1;
    /**
     * While null, each row shows its bean's own flag; once set, a row is checked only when its
     * apart id, turned into a string, equals this value.
     */
    private String selectedApartId;
    private Context context;

    public SelectApartAdapter(RecyclerView recyclerView, Context context) {
        inflater = LayoutInflater.from(context);
        apartList = new ArrayList<>();

        this.recyclerView = recyclerView;
        this.context = context;
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }


    /**
     * The null check only covers a missing list; positions come from the RecyclerView, which keeps
     * them below getItemCount.
     */
    public ApartListResponseBean.ApartListBean getApartAt(int position) {
        return apartList == null? null: apartList.get(position);
    }

    public ApartViewHolder createApartViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        View itemView = inflater.inflate(R.layout.select_shop_item_layout,
                parent, false);

        return new ApartViewHolder(itemView);
    }

    public void bindApart(ApartViewHolder apartViewHolder, int position) {
        final ApartListResponseBean.ApartListBean bean = getApartAt(position);
        if (bean == null) {
            return;
        }

        // This checked state holds unless a selectedApartId is set, in which case the branch below
        // sets the final state.
        apartViewHolder.checkBox.setChecked(apartList.get(position).isSelected());
        apartViewHolder.shopNameText.setText(bean.getApartName());
        apartViewHolder.addressText.setText(bean.getAddress());
        String distance = bean.getDistance();
        // Null or empty distance falls back to placeholder text; both branches set the text so a
        // recycled holder never keeps the previous row's distance.
        if (distance != null && !distance.equals("")) {
            apartViewHolder.distanceText.setText(distance);
        }else {
            apartViewHolder.distanceText.setText("未知");
        }

        Glide.with(context).load(bean.getCoverUrl()).into(apartViewHolder.iconImage);
        // Example: selectedApartId "12" and bean id 12 give String.valueOf "12", a match, so
        // selectedPosition moves to this row only once it is bound.
        if (selectedApartId != null && String.valueOf(bean.getApartId()).equals(selectedApartId)) {
            selectedPosition = position;
            apartList.get(selectedPosition).setSelected(true);
            apartViewHolder.checkBox.setChecked(true);
        } else if (selectedApartId != null) {
            apartViewHolder.checkBox.setChecked(false);
        }

        apartViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns null when the old row is not laid out on screen; notifyItemChanged then
                // lets that row rebind later from its cleared flag.
                ApartViewHolder oldHolder = (ApartViewHolder) recyclerView.findViewHolderForLayoutPosition
                        (selectedPosition);
                //更新单选按钮状态
                if (oldHolder != null) {
                    oldHolder.checkBox.setChecked(false);
                }else {
                    notifyItemChanged(selectedPosition);
                }

                //清除保存的选中状态
                if (selectedPosition != -1) {
                    // Clears the old bean's flag only when an earlier pick exists.
                    apartList.get(selectedPosition).setSelected(false);
                }
                // The position captured when this row was bound becomes the new pick.
                selectedPosition = position;
                ApartListResponseBean.ApartListBean bean =
                        apartList.get(selectedPosition);
                bean.setSelected(true);
                // The pick becomes the id rebinds check against, so it survives them
                selectedApartId = String.valueOf(bean.getApartId());

                // The clicked row is checked directly on its own holder, with no rebind.
                apartViewHolder.checkBox.setChecked(true);
            }
        });

        apartViewHolder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bean is the row's final bean captured at bind time, so the call uses this row's
                // number.
                AppUtil.dialPhone(context, bean.getMobile());
            }
        });

    }


    /**
     * The full refresh rebinds the visible rows so each one re-runs the id check in bindApart.
     */
    public void setSelectedApartId(String selectedApartId) {
        this.selectedApartId = selectedApartId;
        notifyDataSetChanged();
    }

    /**
     * The list must not be null. selectedPosition moves to the first bean flagged selected. If
     * none is flagged, it becomes -1.
     */
    public void setApartList(List<ApartListResponseBean.ApartListBean> apartList) {
        this.apartList = apartList;
        selectedPosition = -1;
        for (int i = 0; i < this.apartList.size(); i++) {
            if (this.apartList.get(i).isSelected()) {
                selectedPosition = i;
                break;
            }
        }
        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        return apartList == null? 0: apartList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindApart((ApartViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createApartViewHolder(parent, viewType);
    }

    /**
     * Looks up each row's subviews once per inflated view; checkBox is a RadioButton that marks
     * the single pick.
     */
    static class ApartViewHolder extends RecyclerView.ViewHolder {
        Context context;
        View itemView;
        ImageView iconImage;
        TextView shopNameText;
        TextView addressText;
        TextView distanceText;
        ImageView callButton;
        RadioButton checkBox;

        public ApartViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            context = itemView.getContext();
            iconImage = (ImageView) itemView.findViewById(R.id.icon);
            shopNameText = (TextView) itemView.findViewById(R.id.shop_name);
            addressText = (TextView) itemView.findViewById(R.id.address);
            distanceText = (TextView) itemView.findViewById(R.id.distance);
            callButton = (ImageView) itemView.findViewById(R.id.call_phone_btn);
            checkBox = (RadioButton) itemView.findViewById(R.id.check_btn);
        }
    }
}
