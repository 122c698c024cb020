/*
 * Turns each ApartEntity into an apartment row in a MultiType RecyclerView. onCreateViewHolder
 * inflates the row, and the holder looks up its views once and sets up a horizontal nested list of
 * styles. onBindViewHolder hands off to bindData. bindData fills the cover image, name, subtitle,
 * style badge and a fresh nested adapter, and wires the details button. Tapping that button stores
 * the entity in the CitySelectionManager singleton and then starts ApartDetailActivity with the
 * same entity in its intent.
 */
package com.velvetec.main.mvp.home.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvetec.main.R;
import com.velvetec.main.mvp.home.ApartDetailActivity;
import com.velvetec.main.mvp.home.ApartSyleListAdapter;
import com.velvetec.main.mvp.home.CitySelectionManager;
import com.velvetec.main.mvp.home.CustomViewRecyler;
import com.velvetec.main.mvp.home.entity.ApartEntity;

import me.drakeet.multitype.ItemViewProvider;

public class ApartItemProvider extends ItemViewProvider<ApartEntity, ApartItemProvider.ApartViewHolder> {

    @NonNull
    @Override
    protected ApartViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // createHolder is protected, so overriding it changes how rows are built without touching
        // the library callback.
        return createHolder(inflater,parent);
    }
    @NonNull
    protected ApartViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent){
        // Inflates from the parent's context with attachToRoot false, because RecyclerView adds
        // the returned view to itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.home_apart_item_layout, parent, false);
        return new ApartViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ApartViewHolder holder, @NonNull ApartEntity entity) {
        bindData(holder,entity);
    }

    protected void bindData(final ApartViewHolder holder, final ApartEntity entity){
        if(entity!=null){
            holder.setApart(entity);
            Glide.with(holder.context).load(entity.getCoverUrl()).into(holder.icon);
            holder.name.setText(entity.getApartName());
            // A new adapter is built on every bind, so a recycled holder's nested list shows this
            // entity's styles, not the previous row's.
            ApartSyleListAdapter adapter = new ApartSyleListAdapter(holder.context,entity);
            holder.horizon.setAdapter(adapter);
            holder.desc.setText(entity.getSubTitle());
            // A style number of "3" shows three_icon and "4" shows four_icon; any other value sets
            // resource 0, which clears a badge left over from a recycled row.
            if(entity.getStyleNum().equals("3")){
                holder.styleIcon.setImageResource(R.drawable.three_icon);
            }else if(entity.getStyleNum().equals("4")){
                holder.styleIcon.setImageResource(R.drawable.four_icon);
            }else{
                holder.styleIcon.setImageResource(0);
            }
            // The listener is replaced on each bind and captures this bind's final entity, so a
            // tap always opens the apartment currently shown.
            holder.details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The entity is put both in the singleton and in the bundle, and the bundle is
                    // nested under extra_bundle_key, so a reader unwraps two levels to reach it.
                    CitySelectionManager.getInstance().setApart(entity);
                    bundle.putSerializable("extra_serializable_bundle_key",entity);
                    Intent intent = new Intent(holder.context, ApartDetailActivity.class);
                    intent.putExtra("extra_bundle_key",bundle);
                    holder.context.startActivity(intent);
                }
            });

        }
    }


    /**
     * Caches view references and the row's context so binding does no view lookups; apart is
     * refreshed by setApart on every bind.
     */
    static class ApartViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView name;
        TextView desc;
        ImageView styleIcon;
        View details;
        CustomViewRecyler horizon;
        Context context;
        ApartEntity apart;
        public ApartViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            icon = (ImageView)itemView.findViewById(R.id.apart_icon);
            name = (TextView)itemView.findViewById(R.id.apart_name);
            desc = (TextView)itemView.findViewById(R.id.apart_desc);
            styleIcon = (ImageView)itemView.findViewById(R.id.apart_nums);
            details = itemView.findViewById(R.id.details);
            horizon = (CustomViewRecyler)itemView.findViewById(R.id.horizon_view_parent);
            // Adding the decoration in the constructor runs it once per holder; adding it in bind
            // would stack offsets on each reuse. Each nested item gets 10 raw pixels on the left
            // and none on the right.
            horizon.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.left = 10;
                    outRect.right = 0;
                }
            });
            // Horizontal and not reversed, so style items run left to right.
            LinearLayoutManager manager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
            horizon.setLayoutManager(manager);
        }

        public void setApart(ApartEntity apart) {
            this.apart = apart;
        }
    }

}
