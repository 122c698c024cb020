/*
 * Binds an apartment's style list to a RecyclerView as fixed-size cards, each showing a cover
 * image, a title and a note. The list reference is taken from the apartment in the constructor,
 * and every bind reads from it by position. Tapping a card stores the apartment in
 * CitySelectionManager and starts RoomTypeListActivity with the apartment and the tapped style in
 * a bundle. Card and image sizes are computed once per holder from the screen width.
 */
package com.velvetec.main.mvp.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvetec.main.R;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.mvp.home.entity.ApartEntity;
import com.velvetec.main.mvp.home.entity.RoomStyleEntity;

import java.util.List;

public class ApartSyleListAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<RoomStyleEntity> styleList;
    ApartEntity apart;

    /**
     * apart must not be null, because its style list is read here.
     */
    public ApartSyleListAdapter(Context context, ApartEntity apart) {
        this.apart = apart;
        this.inflater = LayoutInflater.from(context);
        this.styleList = apart.getStyleList();
        this.context = context;
    }

    public StyleViewHolder inflateHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.home_apart_style_item_layout, viewGroup, false);
        return new StyleViewHolder(view);
    }

    /**
     * Returns null when the apartment had no list; bindViewHolder then leaves the holder
     * untouched.
     */
    public RoomStyleEntity getStyleAt(int position) {
        return styleList == null ? null : styleList.get(position);
    }

    public void bindViewHolder(StyleViewHolder viewHolder, int position) {
        final RoomStyleEntity style = getStyleAt(position);
        if (style == null) {
            return;
        }
        Glide.with(context).load(style.getCoverUrl())
                .into(viewHolder.imageView);
        viewHolder.titleView.setText(style.getTitle());
        viewHolder.detailView.setText(style.getNote());
        // The listener is set again on each bind, so a recycled holder opens the style it
        // currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putSerializable("extra_serializable_bundle_key", apart);
                CitySelectionManager.getInstance().setApart(apart);
                args.putSerializable("extra_serializable_bundle_key_1", style);
                Intent intent = new Intent(context, RoomTypeListActivity.class);
                intent.putExtra("extra_bundle_key", args);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return styleList == null ? 0 : styleList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((StyleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one view type exists, so inflateHolder ignores viewType.
        return inflateHolder(parent, viewType);
    }

    static class StyleViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView cornerView;
        TextView titleView;
        TextView detailView;
        View itemView;
        Context context;

        private int itemWidth;
        private int itemHeight;
        private RelativeLayout.LayoutParams imageParams;

        public StyleViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            // two columns sharing the screen width minus 58dp of spacing
            itemWidth = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 58.0F)) / 2;
            // Integer division runs before the multiply, so the 15:19 shape is rounded down and
            // the height is always a multiple of 19. For example, if 58dp is 174 px on a 1080 px
            // screen, itemWidth is 453, 453 / 15 is 30, and itemHeight is 570.
            itemHeight = itemWidth / 15 * 19;
            imageParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);

            imageView = (ImageView) itemView.findViewById(R.id.image);
            cornerView = (ImageView) itemView.findViewById(R.id.conner_img);
            titleView = (TextView) itemView.findViewById(R.id.title);
            detailView = (TextView) itemView.findViewById(R.id.detail);

            this.itemView = itemView;
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
            // The corner overlay shares the image's layout params, so it covers exactly the same
            // area.
            imageView.setLayoutParams(imageParams);
            cornerView.setLayoutParams(imageParams);
        }
    }

}
