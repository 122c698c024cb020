/*
 * Supplies full-width image pages for the looping banner pager. Each view is inflated once and
 * reused through a holder stored in the view's tag. Each image is loaded by Glide from the URL
 * list and wired to report taps with the item's data index. Positions arriving here are already
 * mapped back to list indexes by the pager's LoopPagerAdapter.
 */
package com.velvetec.main.mvp.home.widget.imagebannercontainer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvetec.main.R;
import com.velvetec.main.common.util.ScreenUtils;

import java.util.List;

public class ImageBannerAdapter extends BaseAdapter {
    private List<String> imageUrls;
    private LayoutInflater inflater;
    private Context context;
    public interface OnImageItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImageBannerAdapter(@NonNull Context context, @NonNull List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        inflater = LayoutInflater.from(context);
    }

    private class ImageViewHolder {
        ImageView imageView;

        /**
         * Sizes the image to the full screen width and derives the height from it; a width of 1080
         * gives 1080*560/747 = 809 after integer division. The cast requires the image's parent in
         * the item layout to be a LinearLayout.
         */
        public ImageViewHolder(View view, Context context) {
            imageView = (ImageView) view.findViewById(R.id.imageview);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // 设置图片宽高比747:560
            params.width = ScreenUtils.getScreenWidth(context);
            params.height = params.width * 560  / 747;
            imageView.setLayoutParams(params);
        }
    }

    /**
     * The click listener is replaced on every bind, so a reused view reports its current position
     * rather than the one it was first bound to.
     */
    private void bindImage(final int position, ImageViewHolder holder) {
        String url = imageUrls.get(position);
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    OnImageItemClickListener itemClickListener;
    public void setOnItemClickListener(OnImageItemClickListener listener) {
        this.itemClickListener = listener;
    }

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
        // Each call empties Glide's in-memory cache before binding. The load below is then served
        // from the disk cache kept by DiskCacheStrategy.ALL or from the network.
        if (context!=null){
            Glide.get(context).clearMemory();
            Glide.get(context.getApplicationContext()).clearMemory();
        }
        ImageViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_image_banner_item, parent, false);
            holder = new ImageViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        bindImage(position, holder);

        return convertView;
    }
}
