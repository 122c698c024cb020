/*
 * Fills a grid of service tiles, each with a drawable image, a title and an optional note. The
 * type fixed at construction picks one of three layouts and the image size, which is computed from
 * the screen width only when a tile is first inflated. Recycled tiles keep that size and only have
 * their contents rebound. Images are drawable resource ids loaded through Glide with disk caching
 * off. Type 0 tiles also have a cover overlay, shown only at position 2.
 */
package com.velvetec.main.mvp.excluservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvetec.main.R;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.mvp.excluservice.bean.BaseServeItem;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 服务项网格adapter
 */
public class ServeGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Holds the caller's list reference, which getItems also returns. A null list gives an empty
     * grid.
     */
    private List<BaseServeItem> items;

    /**
     * 0, 1 and 2 select the three tile layouts handled in getView.
     */
    private int type;

    private Context context;

    public ServeGridAdapter(Context context, List<BaseServeItem> items, int type) {
        this.context = context;
        this.items = items;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    public List<BaseServeItem> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        ServeViewHolder viewHolder = null;
        // A row is laid out and sized only when first inflated. The cover visibility is set again
        // for every position it is bound to.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ServeViewHolder) view.getTag();
        } else {
            viewHolder = new ServeViewHolder();
            switch (type) {
                case 0:
                    view = inflater.inflate(R.layout.excluservice_item_allconner_layout, null);
                    viewHolder.image = (RoundedImageView) view.findViewById(R.id.image0);
                    viewHolder.coverImage = (RoundedImageView) view
                            .findViewById(R.id.cover_img);
                    viewHolder.coverView = (RelativeLayout)view.findViewById(R.id.cover_view);
                    // Three square tiles per row. For example, on a 1080 px screen where dpToPx
                    // gives 135 px for 45 dp, each side is (1080 - 135) / 3 = 315 px.
                    int width = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context,
                            45.0F)) / 3;
                    viewHolder.image
                            .setLayoutParams(new RelativeLayout.LayoutParams(width, width));
                    viewHolder.coverImage.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
                    if (position == 2) {
                        viewHolder.coverView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.coverView.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    view = LayoutInflater.from(context).inflate(R.layout.excluservice_sample_item_layout, null);
                    viewHolder.icon = (ImageView) view.findViewById(R.id.image);
                    // The width is a third of the screen less 60 dp, and the height keeps a 4:3
                    // shape. Integer division runs first, so a width of 300 gives 300 / 4 * 3 =
                    // 225, and a width of 301 also gives 225.
                    int imgWidth = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 60.0F)) / 3;
                    viewHolder.icon.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgWidth / 4 * 3));
                    break;
                case 2:
                    view = LayoutInflater.from(context).inflate(R.layout.excluservice_item_layout, null);
                    viewHolder.image = (RoundedImageView) view.findViewById(R.id.image);
                    // Full row width with a height of a third of the screen width, for example 360
                    // px on a 1080 px screen.
                    int layoutHeight = ScreenUtils.getScreenWidth(context) / 3;
                    viewHolder.image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, layoutHeight));
                    break;
                default:
                    break;
            }
            view.setTag(viewHolder);
        }
        if (items != null) {
            BaseServeItem serveItem = items.get(position);
            // Only type 0 holders have a coverView, so tiles of the other types skip this step.
            if (viewHolder.coverView != null) {
                viewHolder.coverView.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
            }
            // Title and detail are looked up on every bind rather than at inflation, so each of
            // the three layouts must contain views with these ids.
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.detail = (TextView) view.findViewById(R.id.detail);
            // A holder has either image (types 0 and 2) or icon (type 1), so each tile loads its
            // drawable once.
            if (viewHolder.image != null) {
                // The item supplies a drawable resource id. Boxing it as an Integer makes Glide
                // load it as a resource rather than as a URL or a path.
                Glide.with(context).load(Integer.valueOf(serveItem.getItemImagResorese())).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(viewHolder.image);
            }

            if (viewHolder.icon != null) {
                Glide.with(context).load(Integer.valueOf(serveItem.getItemImagResorese())).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.NONE).into(viewHolder.icon);
            }
            viewHolder.title.setText(serveItem.getItemTitle());
            // A null note clears the detail text.
            if (serveItem.getItemNote() != null) {
                viewHolder.detail.setText(serveItem.getItemNote());
            } else {
                viewHolder.detail.setText("");
            }
        }

        return view;
    }

    public class ServeViewHolder {
        RoundedImageView image;

        RoundedImageView coverImage;

        ImageView icon;

        RelativeLayout coverView;

        TextView title;

        TextView detail;
    }
}
