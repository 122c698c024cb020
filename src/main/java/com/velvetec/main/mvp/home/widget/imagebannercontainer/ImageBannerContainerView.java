/*
 * Pairs the looping ImageBannerViewPager with a CommonTabLayout strip in a vertical layout. It
 * keeps the selected tab and the shown image in step through positionMap, which maps each image
 * index to a tab index. Page changes turn the pager's raw position into an image index and
 * highlight its tab. Tab taps jump to the first image mapped to that tab and restart auto-scroll.
 * setImageBannerData supplies the URLs, tabs and map, and must run before any page or tab change,
 * since both listeners read them. Auto-play advances every 3000 ms and runs only with more than
 * one image.
 */
package com.velvetec.main.mvp.home.widget.imagebannercontainer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.velvetec.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImageBannerContainerView extends LinearLayout {

    private CommonTabLayout tabLayout;
    private ImageBannerViewPager viewPager;
    private List<String> imageUrls = new ArrayList<>();
    private Context context;
    private HashMap<Integer, Integer> positionMap;
    private int currentImgPos, currentTabPos;
    public interface OnClickImgBannerListener {
        void onImageClick(View v, int position);
    }
    private OnClickImgBannerListener onClickListener;

    public ImageBannerContainerView(Context context) {
        this(context, null);
    }

    public ImageBannerContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageBannerContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initListeners();
    }

    private void initView(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_image_banner_container_view, this, true);
        viewPager = (ImageBannerViewPager) findViewById(R.id.viewpager);
        tabLayout = (CommonTabLayout) findViewById(R.id.tablayout);
    }

    private void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is the pager's raw looped page, and this mirrors the pager's
                // getRealItem with its loopCount of 10000. With 3 images the start page is 15000,
                // so 15001 gives 1 and 14999 gives -1, which the next line wraps to 2. An empty
                // list makes the modulo throw ArithmeticException.
                int realPos = (position - 10000 * imageUrls.size() / 2) % imageUrls.size();
                realPos = (realPos + imageUrls.size()) % imageUrls.size();
                // positionMap needs an entry for every image index; otherwise unboxing the missing
                // value throws NullPointerException.
                int tabPos = positionMap.get(realPos);
                // The pager's setCurrentItem reads realPos as an image index relative to the
                // current page. The call therefore resolves to the page already shown rather than
                // to raw page realPos.
                viewPager.setCurrentItem(realPos, false);
                tabLayout.setCurrentTab(tabPos);
                currentImgPos = realPos;
                currentTabPos = tabPos;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Auto-scroll is paused during the jump and restarted afterwards, so the next
                // automatic advance comes a full 3000 ms after the tap.
                if (viewPager.isAutoScrolling()) {
                    viewPager.stopAutoScroll();
                }
                tabLayout.setCurrentTab(position);
                currentTabPos = position;
                currentImgPos = getCurrentImgPos();
                viewPager.setCurrentItem(currentImgPos, false);
                if (imageUrls.size() > 1) {
                    viewPager.startAutoScroll(3000);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Scans the map in iteration order, which is insertion order for the LinkedHashMap passed in,
     * and returns the first image whose tab matches. With entries 0 to 0, 1 to 0 and 2 to 1, tab 1
     * gives image 2. If no image maps to the tab, the previous currentImgPos is kept.
     */
    private int getCurrentImgPos() {
        for (Map.Entry<Integer, Integer> entry : positionMap.entrySet()) {
            if (entry.getValue().equals(currentTabPos)) {
                currentImgPos = entry.getKey();
                break;
            }
        }

        return currentImgPos;
    }

    public void startAutoPlay() {
        if (imageUrls.size() > 1 && viewPager != null) {
            viewPager.startAutoScroll(3000);
        }
    }

    public void stopAutoPlay() {
        if (viewPager != null) {
            viewPager.stopAutoScroll();
        }
    }

    public void setImageBannerData(List<String> imageUrls, ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabItems, LinkedHashMap<Integer, Integer> positionMap) {
        if (tabLayout == null || viewPager == null) {
            return;
        }
        this.imageUrls = imageUrls;
        this.positionMap = positionMap;
        tabLayout.setTabData(tabItems);
        ImageBannerAdapter adapter = new ImageBannerAdapter(context, imageUrls);
        // Taps are forwarded with the image's index in imageUrls.
        adapter.setOnItemClickListener(new ImageBannerAdapter.OnImageItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (onClickListener != null) {
                    onClickListener.onImageClick(view, position);
                }
            }
        });
        // The pager uses the second argument as the starting image index, so the banner opens on
        // image 0. The pager also stops any running auto-scroll, which the lines below restart
        // when there are at least two images.
        viewPager.setAdapter(adapter, 0);
        if (imageUrls.size() > 1) {
            viewPager.startAutoScroll(3000);
        } else {
            viewPager.stopAutoScroll();
        }
    }

    public void setOnClickImgBannerListener(OnClickImgBannerListener listener) {
        this.onClickListener = listener;
    }


}
