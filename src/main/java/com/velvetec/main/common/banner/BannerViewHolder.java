/*
 * Page holder for a ConvenientBanner carousel: createView builds a RelativeLayout holding one
 * full-size ImageView, and UpdateUI loads the item's cover URL into that image with Glide. The
 * container field links the two calls, so UpdateUI does anything only after createView.
 */
package com.velvetec.main.common.banner;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.velvetec.main.R;
import com.velvetec.main.mvp.home.entity.BannerListBean;

public class BannerViewHolder implements Holder<BannerListBean> {
	private RelativeLayout container; 

    @Override
    public View createView(Context context) {
    	container = new RelativeLayout(context);
    	
        Resources resources = context.getResources();
        resources.getDimensionPixelOffset(R.dimen.padding_25dp);
        resources.getDimensionPixelSize(R.dimen.padding_90dp);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView);
        // addView without parameters attached default RelativeLayout.LayoutParams, which is why
        // this cast works and the result is not null.
        RelativeLayout.LayoutParams rlpImage = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		rlpImage.width =  RelativeLayout.LayoutParams.MATCH_PARENT;		
		rlpImage.height=  RelativeLayout.LayoutParams.MATCH_PARENT;
		imageView.setLayoutParams(rlpImage);
        return container;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerListBean data) {
    	// Skips the update when there is no data or no view has been built yet.
    	if (data == null || container == null || container.getChildCount() == 0) {
            return;
        }
    	if (container.getChildAt(0) == null) {
    		return;
    	}
        // The first child is the ImageView added in createView.
        Glide.with(context).load(data.getCoverUrl()).into((ImageView) container.getChildAt(0));
    }
}
