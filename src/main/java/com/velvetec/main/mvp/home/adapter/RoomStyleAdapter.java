/*
 * Feeds a BaseAdapter list of room styles, where each row shows a cover image sized to the screen
 * width, a title, a styled price line and a feature text. Rows come from one list, filled through
 * setStyles or addStyles, and both call notifyDataSetChanged to redraw. getView reuses row views
 * through a holder stored in the view's tag, reads the entity at the position and fills the
 * holder. buildPriceSpan turns the formatted price string into styled text before it is set.
 */
package com.velvetec.main.mvp.home.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvetec.main.R;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.mvp.home.entity.RoomStyleEntity;

import java.util.ArrayList;
import java.util.List;

public class RoomStyleAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<RoomStyleEntity> styles;

    /**
     * Read once in the constructor, so the image width does not follow later changes of screen
     * width.
     */
    private int screenWidth = 0;

    public RoomStyleAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        styles = new ArrayList<>();
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    /**
     * Styles priceText by character index: the btn_red colour runs up to the last character, which
     * gets input_edittext_normal_color. The first and last characters are 10sp and the middle is
     * 15sp. For a six-character string, index 0 is 10sp red, indices 1 to 4 are 15sp red, and
     * index 5 is 10sp in the other colour. Null or empty text returns null, and getView turns that
     * into an empty string.
     */
    private SpannableString buildPriceSpan(Context context, String priceText) {
        SpannableString spannableString = null;

        if (TextUtils.isEmpty(priceText)) {
            return spannableString;
        }

        spannableString = new SpannableString(priceText);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.btn_red)), 0,
                priceText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.input_edittext_normal_color)),
                priceText.length() - 1, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.textsize_10sp)), 0,
                1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.textsize_10sp)), priceText.length() - 1,
                priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.textsize_15sp)), 1,
                priceText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public List<RoomStyleEntity> getStyles() {
        return styles;
    }

    /**
     * Clears the old list, unless the caller passes it again, before replacing it with the
     * caller's list, so a list got earlier from getStyles is emptied. The new list is kept by
     * reference: null shows no rows, and addStyles then appends into the caller's list.
     */
    public void setStyles(List<RoomStyleEntity> styles) {
        if (this.styles == null) {
            this.styles = new ArrayList<>();
        } else if (this.styles != styles) {
            this.styles.clear();
        }
        this.styles = styles;
        notifyDataSetChanged();
    }

    /**
     * Appends to whatever list is held, which after setStyles is the caller's own list. The
     * argument must not be null, since addAll needs a collection.
     */
    public void addStyles(List<RoomStyleEntity> styles) {
        if (this.styles == null) {
            this.styles = new ArrayList<>();
        }
        this.styles.addAll(styles);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return styles == null ? 0 : styles.size();
    }

    @Override
    public Object getItem(int position) {
        // A missing list or an out-of-range position gives null, and getView then leaves the row
        // as it is.
        return styles == null || position < 0 || position >= styles.size() ? null : styles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Glide's memory cache is cleared for both the given context and the application context
        // on every row bind, before the new image is requested.
        Glide.get(context).clearMemory();
        Glide.get(context.getApplicationContext()).clearMemory();

        StyleViewHolder holder = null;

        // A row is inflated only when there is no view to recycle. The holder is stored as the
        // view's tag, so the findViewById lookups run once per view.
        if (convertView == null) {
            holder = new StyleViewHolder();
            convertView = inflater.inflate(R.layout.item_apart_info_style, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_style_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_style_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_style_desc);
            convertView.setTag(holder);
        } else {
            holder = (StyleViewHolder) convertView.getTag();
        }

        RoomStyleEntity style = (RoomStyleEntity) getItem(position);

        // With no entity, a recycled view keeps whatever it last showed.
        if (style == null) {
            return convertView;
        }

        /** image imageView 的宽高计算**/
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
        // The image spans the screen width at a 375:150 ratio. On a 1080-pixel screen, height =
        // 1080 * 150 / 375 = 432, and integer division drops any fraction.
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth * 150 / 375;
        holder.imageView.setLayoutParams(layoutParams);
        // glide
        Glide.with(context)
                .load(style.getCoverUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);


        holder.nameView.setText(style.getTitle());

        // The minimum price is grouped by FormatUtils.formatThousands and placed into the
        // room_min_rent_month format string.
        String price = String.format(context.getResources().getString(R.string.room_min_rent_month), FormatUtils.formatThousands(style.getMinPrice()));
        CharSequence priceSpan = buildPriceSpan(context, price);
        holder.priceView.setText(priceSpan == null ? "" : priceSpan);

        holder.descView.setText(style.getFeature());

        return convertView;
    }

    private static class StyleViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView priceView;
        TextView descView;
    }
}
