/*
 * Builds one guide page. newInstance stores two drawable resource ids in the arguments bundle, and
 * onCreateView inflates guide_item_layout and loads the background and text images into its two
 * ImageViews with Glide.
 */
package com.velvetec.main.mvp.start;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvetec.main.R;

public class AppGuideFragment extends Fragment {
    public static AppGuideFragment newInstance(int bgResId, int textResId) {
        AppGuideFragment fragment = new AppGuideFragment();
        // These keys must match the ones read in onCreateView; the framework keeps the arguments
        // when it recreates the fragment.
        Bundle args = new Bundle();
        args.putInt("bg_args", bgResId);
        args.putInt("text_args", textResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.guide_item_layout, container, false);
        ImageView backgroundImg = (ImageView) root.findViewById(R.id.iv_guide_item_img);
        ImageView textImg = (ImageView) root.findViewById(R.id.iv_guide_item_text);
        // Each image loads with a cross-fade and no disk caching. getActivity() must be non-null
        // here, since its application context is taken for Glide.
        Glide.with(getActivity().getApplicationContext())
                .load(Integer.valueOf(getArguments().getInt("bg_args")))
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(backgroundImg);
        Glide.with(getActivity().getApplicationContext())
                .load(Integer.valueOf(getArguments().getInt("text_args")))
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(textImg);
        return root;
    }
}
