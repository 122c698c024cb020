/*
 * Backs a fixed three-slot picture strip. Each slot shows either an add tile, when its stored path
 * is empty, or the loaded picture with a delete button. Paths are supplied through setPicPaths and
 * changed slot by slot with replacePath, and joinPaths turns the non-empty paths into one
 * comma-separated string. View types 0 and 1 choose the add or picture layout, and taps go to a
 * single OnPicClickListener with the slot position and that same type. Both holders size their
 * image to a third of the screen width, less a padding, at a 105 by 75 ratio.
 */
package com.velvetec.main.mvp.excluservice.repair.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velvetec.main.R;
import com.velvetec.main.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class RepairPicItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty with capacity 3. While it is empty, every slot uses the default view type and
     * binding does nothing.
     */
    private List<String> picPaths = new ArrayList<>(3);
    private OnPicClickListener listener;

    /**
     * Empty entries are skipped so gaps leave no blank fields. For example, a, empty, b builds
     * "a,b," and the trailing comma is then cut, giving "a,b". An empty or all-empty list yields
     * an empty string.
     */
    public synchronized String joinPaths() {
        String joinStr;
        if (picPaths == null || picPaths.size() == 0) {
            joinStr = "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (String path: picPaths) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                sb.append(path + ",");
            }
            if (sb.length() > 0) {
                joinStr = sb.toString();
                joinStr = joinStr.substring(0, joinStr.length() - 1);
            } else {
                joinStr = "";
            }
        }
        return joinStr;
    }

    /**
     * Removing and then inserting at the same index keeps the list size and the order of the other
     * slots. An empty list or an out-of-range index changes nothing and posts no refresh. The
     * refresh re-reads the view type, so an empty path turns the slot back into an add tile.
     */
    public synchronized void replacePath(int index, String path) {
        if (picPaths != null && picPaths.size() != 0) {
            if (index >= 0 && index < picPaths.size()) {
                picPaths.remove(index);
                picPaths.add(index, path);
                notifyItemChanged(index);
            }
        }
    }

    public void setOnItemClickListener(OnPicClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list object itself, so later edits the caller makes to it show up here. A
     * null or empty list is ignored and the old paths remain.
     */
    public synchronized void setPicPaths(List<String> picPaths) {
        if (picPaths != null && picPaths.size() != 0) {
            this.picPaths = picPaths;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Always three slots, regardless of how many paths are stored.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (picPaths == null || picPaths.size() == 0) {
            return super.getItemViewType(position);
        }
        String path = picPaths.get(position);
        // For example, paths empty, p, empty give types 0, 1, 0, so only the middle slot shows a
        // picture.
        return TextUtils.isEmpty(path) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (picPaths == null || picPaths.size() == 0) return;

        String path = picPaths.get(position);
        // Add tiles need no per-position data, so only picture holders are bound.
        if (holder instanceof PicViewHolder) {
            ((PicViewHolder) holder).bindPath(path);
        }
        if (holder instanceof AddPicViewHolder) {}
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final RecyclerView.ViewHolder holder;
        View layout;
        switch (viewType) {
            case 0:
                layout = inflater.inflate(R.layout.item_comm_upload_pic_none, parent, false);
                final AddPicViewHolder addHolder = new AddPicViewHolder(layout);
                addHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // getLayoutPosition is read at click time, so the reported position
                            // follows the slot's current place rather than its place at creation.
                            listener.onItemClick(v, addHolder.getLayoutPosition(), 0);
                        }
                    }
                });
                holder = addHolder;
                break;
            case 1:
                layout = inflater.inflate(R.layout.item_comm_upload_pic, parent, false);
                final PicViewHolder picHolder = new PicViewHolder(layout);
                // Delete and picture taps both report type 1, so a listener tells them apart by
                // the clicked view.
                picHolder.delImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, picHolder.getLayoutPosition(), 1);
                        }
                    }
                });
                picHolder.picImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, picHolder.getLayoutPosition(), 1);
                        }
                    }
                });
                holder = picHolder;
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }

    /**
     * Keeps the inflating context so Glide can load into the picture view later.
     */
    private static class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView delImage;
        ImageView picImage;
        Context context;

        public PicViewHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            delImage = (ImageView) itemView.findViewById(R.id.iv_del);
            picImage = (ImageView) itemView.findViewById(R.id.iv_pic);
            Resources resources = context.getResources();

            int padding = resources.getDimensionPixelOffset(R.dimen.padding_3dp);
            // For example, on a 1080 px wide screen with a 9 px padding, width is 1071 / 3 = 357
            // and height is 357 * 75 / 105 = 255. Multiplying before dividing keeps integer
            // precision.
            int width = (ScreenUtils.getScreenWidth(context) - padding) / 3;
            int height = width * 75 / 105;

            // The cast requires the image's parent in the item layout to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) picImage.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            picImage.setLayoutParams(layoutParams);
        }

        public void bindPath(String path) {

            // An empty path skips loading.
            if (!TextUtils.isEmpty(path)) {
                Glide.with(context).load(path).centerCrop().into(picImage);
            }
        }
    }

    private static class AddPicViewHolder extends RecyclerView.ViewHolder {
        FrameLayout parentLayout;
        ImageView addImage;

        public AddPicViewHolder(View itemView) {
            super(itemView);

            Context context = itemView.getContext();
            this.parentLayout = (FrameLayout) itemView.findViewById(R.id.fl_parent);
            this.addImage = (ImageView) itemView.findViewById(R.id.iv_add);

            Resources resources = context.getResources();
            int padding = resources.getDimensionPixelOffset(R.dimen.padding_3dp);
            int width = (ScreenUtils.getScreenWidth(context) - padding) / 3;
            // Same sizing as the picture slot, so add tiles and pictures line up.
            int height = width * 75 / 105;

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) addImage.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            addImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * The type is 0 for an add tile and 1 for a picture or its delete button.
     */
    public interface OnPicClickListener {
        void onItemClick(View view, int position, int type);
    }
}
