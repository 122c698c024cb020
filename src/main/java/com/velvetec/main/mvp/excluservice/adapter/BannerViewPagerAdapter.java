/*
 * Supplies banner pages to a ViewPager. Each page is inflated from one of two layouts, chosen by
 * the type given at construction, and shows the banner's cover image loaded through Glide; type 1
 * pages also show the banner's title. setBanners replaces the list and tells the pager to refresh.
 * Tapping a page whose link URL is not empty opens WebViewActivity, passing one Bundle that holds
 * the title, the link and the banner object itself.
 */
package com.velvetec.main.mvp.excluservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvetec.main.R;
import com.velvetec.main.common.WebViewActivity;
import com.velvetec.main.mvp.home.entity.BannerListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner容器adapter
 *
 */
public class BannerViewPagerAdapter extends PagerAdapter {
    /**
     * Starts as an empty list so getCount returns 0 before setBanners is called. setBanners then
     * stores the caller's list reference as it is.
     */
    private List<BannerListBean> banners;

    /**
     * 0 selects the plain image layout and 1 the image-with-title layout, in instantiateItem.
     */
    private int type;

    private Context context;

    public BannerViewPagerAdapter(Context context, int type) {
        banners = new ArrayList<>();
        this.type = type;
        this.context = context;
    }

    public void setBanners(List<BannerListBean> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned as its key, so the cast holds.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return banners.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image;
        TextView title = null;
        View view = null;
        switch (type) {
            case 0:
                // Inflated with no parent; the container receives the view further down through
                // addView.
                view = LayoutInflater.from(context).inflate(R.layout.service_banner_image_item, null);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.home_task_banner_image_item, null);
                title = (TextView) view.findViewById(R.id.title);
                break;
        }

        image = (ImageView) view.findViewById(R.id.image);
        // Captured as final so the click listener below keeps this page's banner even if
        // setBanners later swaps the list.
        final BannerListBean banner = banners.get(position);
        Glide.with(context).load(banner.getCoverUrl()).into(image);
        if (type == 1 && title != null) {
            title.setText(banner.getTitle());
        }
        container.addView(view, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty link makes the tap do nothing.
                if (!TextUtils.isEmpty(banner.getLinkUrl())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_bundle_key_toolbar_title", banner.getTitle());
                    bundle.putString("extra_bundle_key_str", banner.getLinkUrl());
                    bundle.putSerializable("extra_bundle_key_str_1",  banner);
                    Intent intent = new Intent(context, WebViewActivity.class);
                    if (bundle != null) {
                        intent.putExtra("extra_bundle_key", bundle);
                    }
                    context.startActivity(intent);
                }

            }
        });
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // A page matches its key because instantiateItem returns the page view itself as the key.
        return arg0.equals(arg1);
    }
}
