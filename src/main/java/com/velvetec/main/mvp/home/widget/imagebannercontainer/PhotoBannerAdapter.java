/*
 * Supplies zoomable PhotoView pages for the looping banner pager, loading each URL with Glide
 * under DiskCacheStrategy.ALL. Views are inflated once and reused through a holder kept in the
 * view's tag. Each bind re-registers a click listener that reports the item's data index. Images
 * are fitted inside the view without cropping and, unlike ImageBannerAdapter, are not resized
 * here.
 */
package com.velvetec.main.mvp.home.widget.imagebannercontainer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvetec.main.R;

import java.util.List;

public class PhotoBannerAdapter extends BaseAdapter {
    private List<String> imageUrls;
    private LayoutInflater inflater;
    private Context context;
    public interface OnPhotoItemClickListener {
        void onItemClick(View view, int position);
    }

    public PhotoBannerAdapter(@NonNull Context context, @NonNull List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        inflater = LayoutInflater.from(context);
    }

    private class PhotoViewHolder {
        PhotoView photoView;

        public PhotoViewHolder(View view, Context context) {
            photoView = (PhotoView) view.findViewById(R.id.imageview);
            photoView.enable();
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Replacing the listener on every bind keeps a reused view reporting its new position.
     */
    private void bindPhoto(final int position, PhotoViewHolder holder) {
        String url = imageUrls.get(position);
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.photoView);
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    /**
     * Package-visible with no setter in this class, so only code in the same package can assign
     * it; while it is null, taps are ignored.
     */
    OnPhotoItemClickListener itemClickListener;

    @Override
    public int getCount() {
        // A null list counts as empty.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_photo_banner_item, parent, false);
            holder = new PhotoViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        bindPhoto(position, holder);

        return convertView;
    }
}
