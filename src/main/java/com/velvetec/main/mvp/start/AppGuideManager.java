/*
 * Runs the first-launch guide inside a FrameLayout that the caller supplies. The constructor
 * replaces the container's views with the guide layout, attaches AppGuideAdapter to the ViewPager,
 * and registers this object for page changes and start-button clicks. onPageSelected keeps the dot
 * indicator in step and shows the logo and start button only on the last page. Tapping start
 * records that the guide was seen, then slides the container out and hides it. show only makes the
 * container visible; the constructor does not do this.
 */
package com.velvetec.main.mvp.start;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velvetec.main.R;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.widget.DotViews;

public class AppGuideManager implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private Context context;
    private FrameLayout container;
    ViewPager viewPager;
    Button startButton;
    DotViews dotView;
    ImageView logoView;

    public AppGuideManager(Context context, FrameLayout container, FragmentManager fragmentManager) {
        this.context = context;
        this.container = container;
        View root = LayoutInflater.from(context).inflate(R.layout.activity_app_guide, null);
        container.removeAllViews();
        this.container.addView(root);
        viewPager = (ViewPager) root.findViewById(R.id.view_pager);
        startButton = (Button) root.findViewById(R.id.btn_start);
        dotView = (DotViews) root.findViewById(R.id.dot_view);
        logoView = (ImageView) root.findViewById(R.id.iv_start_app_logo);
        dotView.setVisibility(View.VISIBLE);
        // Four dots, one for each of the four pages in AppGuideAdapter.
        dotView.setSize(4);
        dotView.selectPage(0);
        viewPager.setAdapter(new AppGuideAdapter(fragmentManager));
        // A limit of 4 covers every page, so no guide fragment is destroyed and rebuilt while
        // swiping.
        viewPager.setOffscreenPageLimit(4);
        startButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    private void markFirstEnterDone() {
        SpUtils.putPreference(context, "is_first_enter_app", false);
    }

    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        dotView.selectPage(position);
        // Index 3 is the fourth and last page; moving to any other page hides the logo and button
        // again.
        if (position == 3) {
            logoView.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_app_quike_start);
            // Clearing first lets the entrance animation restart each time the last page is
            // selected again.
            startButton.clearAnimation();
            startButton.startAnimation(animation);
        } else {
            logoView.setVisibility(View.GONE);
            startButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                markFirstEnterDone();
                // Moves the container left by its own full width, from x offset 0 to -1.0 of its
                // width, with y unchanged.
                TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                ta.setDuration(500);
                container.startAnimation(ta);
                container.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
