/*
 * Shows the top banner list of a HomeBannerTaskResponse as a ConvenientBanner carousel and lets
 * the host pause and resume its auto-turning. bindData sizes the banner to the full screen width
 * at 375:280 and gives it its pages. Looping and turning every 4000 ms are switched on only when
 * there is more than one page. Each bound banner is recorded in banners by layout position.
 * resumeAt, resume and pause look banners up in that map and set autoScroll, which the next bind
 * reads. Tapping a page that has a link opens WebViewActivity.
 */
package com.velvetec.main.mvp.home.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.velvetec.main.R;
import com.velvetec.main.common.WebViewActivity;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.mvp.home.bean.HomeBannerTaskResponse;
import com.velvetec.main.mvp.home.entity.BannerListBean;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.ItemViewProvider;

public class BannerItemProvider extends ItemViewProvider<HomeBannerTaskResponse, BannerItemProvider.BannerViewHolder> {

    /**
     * Read at bind time to decide whether a multi-page banner starts turning. It starts true, so
     * the first bind turns automatically, and resumeAt and pause overwrite it.
     */
    private boolean autoScroll = true;
    /**
     * Set to the start value by resumeAt, and to false by pause, whenever the looked-up position
     * has an entry in banners.
     */
    private boolean playing = false;
    /**
     * Maps a layout position to the banner bound there. Entries are only added, and a rebind at
     * the same position replaces the earlier view.
     */
    private Map<Integer, ConvenientBanner> banners = new HashMap<>();

    @NonNull
    @Override
    protected BannerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected BannerViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_home_top, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull BannerViewHolder holder, @NonNull HomeBannerTaskResponse entity) {
        bindData(holder, entity);
    }

    protected void bindData(@NonNull BannerViewHolder holder, @NonNull final HomeBannerTaskResponse entity) {
        if (entity != null) {
            holder.setResponse(entity);

            if (holder.topBanner != null) {
                // A null or empty list hides the banner and does not register it, so resume and
                // pause have nothing to act on.
                if (entity.getTopBannerList() == null || entity.getTopBannerList().size() == 0) {
                    holder.topBanner.setVisibility(View.GONE);
                } else {
                    // The key is the layout position at bind time. A banner in the first row gets
                    // key 0, which is the position resume and pause use.
                    banners.put(holder.getLayoutPosition(), holder.topBanner);
                    holder.topBanner.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.topBanner.getLayoutParams();
                    // full screen width, 375:280 aspect ratio
                    int width = ScreenUtils.getScreenWidth(holder.itemView.getContext());
                    // The multiplication comes before the division to keep precision in integer
                    // arithmetic, e.g. a 1080-pixel screen gives 1080 * 280 / 375 = 806 pixels.
                    int height = width * 280 / 375;
                    params.width = width;
                    params.height = height;
                    params.setMargins(0, 0, 0, 0);
                    holder.topBanner.setLayoutParams(params);
                    // The banner is stopped and looping is turned off before the new pages are
                    // set. The page-count check below then switches looping back on only where it
                    // applies.
                    holder.topBanner.stopTurning();
                    holder.topBanner.setCanLoop(false);
                    holder.topBanner.a(false);
                    // The page holder is fully qualified because this file's own holder class is
                    // also named BannerViewHolder; the creator builds one page holder for each
                    // entry in the list.
                    holder.topBanner.setPages(new CBViewHolderCreator<com.velvetec.main.common.banner.BannerViewHolder>() {
                                          @Override
                                          public com.velvetec.main.common.banner.BannerViewHolder createHolder() {
                                              return new com.velvetec.main.common.banner.BannerViewHolder();
                                          }
                                      }, entity.getTopBannerList())
                            .setPageIndicator(new int[]{R.drawable.banner_dot_normal, R.drawable.banner_dot_fouces});

                    // Only more than one page loops. stopTurning comes before startTurning, so a
                    // rebind restarts the 4000 ms interval instead of depending on the previous
                    // state.
                    if (entity.getTopBannerList().size() > 1) {
                        if (autoScroll) {
                            holder.topBanner.stopTurning();
                            holder.topBanner.startTurning(4000L);
                        } else {
                            holder.topBanner.stopTurning();
                        }
                        holder.topBanner.setCanLoop(true);
                        holder.topBanner.a(true);
                    } else {
                        holder.topBanner.stopTurning();
                        holder.topBanner.setCanLoop(false);
                        holder.topBanner.a(false);
                    }
                }

            }
        }
    }


    /**
     * Restarts the auto scrolling of a bound banner.
     *
     * @param start whether banners should scroll automatically
     * @param pos   banner position
     */
    public void resumeAt(boolean start, int pos) {
        // autoScroll is updated before the empty-map check, so even with no banner registered, the
        // next bind still follows the requested state.
        autoScroll = start;
        if (banners == null || banners.size() == 0) {
            return;
        }
        // Only the banner registered at pos is restarted. playing follows start whenever the key
        // exists, even if its banner is null.
        if (banners.containsKey(pos)) {
            ConvenientBanner tmp = banners.get(pos);
            if (tmp != null) {
                tmp.stopTurning();
                if (start) {
                    tmp.startTurning(4000L);
                }
            }
            playing = start;
        }
    }

    /**
     * Returns the flag last set by a bind-time default, resumeAt or pause.
     */
    public boolean isAutoScroll() {
        return autoScroll;
    }

    /**
     * Equivalent to resumeAt(true, 0): turns on autoScroll and restarts the banner registered at
     * position 0.
     */
    public void resume() {
        resumeAt(true, 0);
    }

    public void pause() {
        // Cleared first, so a banner rebound after pausing also stays still. Only the banner at
        // position 0 is stopped.
        autoScroll = false;
        if (banners == null || banners.size() == 0) {
            return;
        }
        if (banners.containsKey(0)) {
            ConvenientBanner tmp = banners.get(0);
            if (tmp != null) {
                tmp.stopTurning();
            }
            playing = false;
        }
    }

    /**
     * Holds the carousel and the response last bound, which the click listener reads at tap time.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        Context context;
        ImageView logo;
        ConvenientBanner topBanner;
        HomeBannerTaskResponse response;


        public BannerViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            logo = (ImageView) itemView.findViewById(R.id.iv_index_logo);
            topBanner = (ConvenientBanner) itemView.findViewById(R.id.banner_top);
            // Every callback is empty, so page changes trigger nothing here.
            topBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            topBanner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The position indexes the top banner list of the response bound last. Nothing
                    // happens before the first bind, or when the page's link is empty.
                    if (response != null) {
                        BannerListBean bean = response.getTopBannerList().get(position);
                        if (!TextUtils.isEmpty(bean.getLinkUrl())) {
                            // The title, link and whole bean go under separate keys, and the
                            // bundle is nested under extra_bundle_key for WebViewActivity.
                            Bundle bundle = new Bundle();
                            bundle.putString("extra_bundle_key_toolbar_title", bean.getTitle());
                            bundle.putString("extra_bundle_key_str", bean.getLinkUrl());
                            bundle.putSerializable("extra_bundle_key_str_1",bean);
                            Intent intent = new Intent(context, WebViewActivity.class);
                            if (bundle != null) {
                                intent.putExtra("extra_bundle_key", bundle);
                            }
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }

        /**
         * Called from bindData on every bind, so a recycled holder's clicks use the new response.
         */
        public void setResponse(HomeBannerTaskResponse response) {
            this.response = response;
        }
    }

}
