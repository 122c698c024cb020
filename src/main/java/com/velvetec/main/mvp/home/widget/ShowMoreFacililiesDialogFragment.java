/*
 * Shows a dialog with a grid of facility icons and names, taken from a FacilityListBean passed in
 * the fragment arguments. newInstance attaches the bundle. onCreateView inflates the layout, reads
 * the bean and installs an empty FacilityAdapter, and onViewCreated fills the adapter once the
 * view exists. dismiss, which the close icon also calls, and onDestroyView both empty the
 * adapter's own copy of the list. Icon sizes are computed from the screen width, and the icons are
 * loaded through Glide.
 */
package com.velvetec.main.mvp.home.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvetec.main.R;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.mvp.home.bean.FacilityListBean;
import com.velvetec.main.mvp.home.entity.FacilityEntity;

import java.util.ArrayList;
import java.util.List;

public class ShowMoreFacililiesDialogFragment extends DialogFragment {

    ImageView closeView;
    GridView gridView;
    FacilityAdapter adapter;

    FacilityListBean facilityListBean;

    /**
     * With a null bundle the fragment has no arguments, so onCreateView finds no bean and the grid
     * stays empty.
     */
    public static ShowMoreFacililiesDialogFragment newInstance(Bundle bundle){
        ShowMoreFacililiesDialogFragment fragment=new ShowMoreFacililiesDialogFragment();
        if(bundle != null){
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void dismiss() {
        // Clearing here and again in onDestroyView does no harm, since clearing an empty list only
        // triggers another notify.
        super.dismiss();
        if(adapter != null){
            adapter.clear();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog gets its content, which
        // DialogFragment sets from the view returned here, so this comes first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Color 0 is fully transparent, so only the inflated layout's own background is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.layout_show_more_facilies_dialog, container);
        gridView = (GridView) view.findViewById(R.id.mgv_facility_list);
        closeView = (ImageView) view.findViewById(R.id.iv_close);
        if(getArguments() != null){
            // The bean is read under the key extra_serializable_bundle_key, so the caller must
            // store a FacilityListBean under exactly that key. A value of another type there
            // throws ClassCastException at this cast.
            facilityListBean = (FacilityListBean) getArguments().getSerializable("extra_serializable_bundle_key");
        }

        adapter = new FacilityAdapter(getActivity());
        gridView.setAdapter(adapter);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(adapter != null){
            adapter.clear();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is filled here, after onCreateView, and only for a non-empty list. A missing
        // or empty list leaves the grid blank.
        if(facilityListBean != null && facilityListBean.getFacilityList() != null && facilityListBean.getFacilityList().size()>0){
            if(adapter != null){
                adapter.setFacilities(facilityListBean.getFacilityList());
            }
        }
    }

    private class FacilityAdapter extends BaseAdapter{
        private Context context;
        private LayoutInflater inflater;
        private List<FacilityEntity> facilities;

        public FacilityAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            facilities = new ArrayList<>();
        }

        public void clear(){
            if(facilities != null){
                facilities.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * Entries are copied into the adapter's own list, so clear() never empties the list held
         * by the bean.
         */
        public void setFacilities(List<FacilityEntity> facilities) {
            if(this.facilities == null){
                this.facilities = new ArrayList<>();
            }
            this.facilities.clear();
            this.facilities.addAll(facilities);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return facilities == null ? 0 : facilities.size();
        }

        @Override
        public Object getItem(int position) {
            return facilities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FacilityViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.room_style_standard_facility, null);
                viewHolder = new FacilityViewHolder();
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_facility_icon);
                viewHolder.name = (TextView) convertView.findViewById(R.id.tv_facility_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FacilityViewHolder) convertView.getTag();
            }

            // The icon side is a third of a quarter of the screen width, using integer division: a
            // screen 1080 px wide gives 270, then a 90 px square. It is applied on every bind,
            // including to recycled cells.
            int width = ScreenUtils.getScreenWidth(context) / 4;
            int imageSize = width / 3;
            ViewGroup.LayoutParams params = viewHolder.icon.getLayoutParams();
            params.width = imageSize;
            params.height = imageSize;
            viewHolder.icon.setLayoutParams(params);

            FacilityEntity item = (FacilityEntity) getItem(position);
            if(item!=null) {
                // 加载设施图标
                Glide.with(context)
                        .load(item.getFctyIcon())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.icon);
                // 设置设施文本名称
                viewHolder.name.setText(item.getFctyName());
            }
            return convertView;
        }

        class FacilityViewHolder {
            ImageView icon;
            TextView name;
        }
    }
}
