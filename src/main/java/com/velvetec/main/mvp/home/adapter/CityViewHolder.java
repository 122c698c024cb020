/*
 * Holds the views of one city tile and, once at construction, sizes its image so that three tiles
 * fit across the screen with a 23:18 shape.
 */
package com.velvetec.main.mvp.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.common.util.ScreenUtils;

class CityViewHolder extends RecyclerView.ViewHolder {

     ImageView cityImage;
     TextView cityName;
     RelativeLayout cityContainer;

     public CityViewHolder(View itemView, Context context) {
         super(itemView);
         cityImage = (ImageView) itemView.findViewById(R.id.iv_city_img);
         cityName = (TextView) itemView.findViewById(R.id.tv_city_name);
         cityContainer = (RelativeLayout) itemView.findViewById(R.id.rl_city_container);
         // 设置图片大小
         RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cityImage.getLayoutParams();
         // Subtracts two 10dp and two 5dp gaps from the screen width. If these come to 30 and 15
         // pixels, a 1080-pixel screen leaves 990, so each tile is 330 wide and 330*18/23 = 258
         // high.
         int mWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 10f) * 2 - ScreenUtils.dpToPx(context, 5f)*2;
         params.width = mWidth/3;
         params.height = params.width * 18 / 23;
         cityImage.setLayoutParams(params);
         // The container receives the very same params object as the image, so both take the
         // identical size.
         cityContainer.setLayoutParams(params);
     }

}
