/*
 * Shows the outcome of an operation whose details arrive as a serialized OperateResultEntity
 * inside a nested intent bundle. initIntentData reads the entity, initTitleBar and initData look
 * up the views, and onPostCreate fills the page title, tip and result image from it. Operate code
 * "1" shows the message and divider with one image, code "0" hides both and shows another image,
 * and any other code sets only the title. The toolbar's navigation button leaves the page through
 * exitPage.
 */
package com.velvetec.main.mvp.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.mvp.usercenter.entity.OperateResultEntity;

public class OperateResultActivity extends BaseActivity {
    Toolbar toolbar;
    ImageView resultImage;
    TextView msgView;
    TextView titleView;
    TextView resultTipView;
    View line;
    private OperateResultEntity resultEntity;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_operate_result;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initTitleBar() {
        // The action bar's own title is disabled and cleared so that only tv_page_title shows
        // text; that view is filled later in onPostCreate from the entity.
        toolbar = findView(R.id.toolbar);
        titleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        setTitle("");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        // The entity is nested in a bundle under "extra_bundle_key" rather than being a direct
        // extra; with no bundle, resultEntity stays null and onPostCreate fills nothing.
        Bundle bundle = intent.getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            resultEntity = (OperateResultEntity) bundle.getSerializable("extra_serializable_bundle_key");
        }
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        msgView = findView(R.id.tv_operate_msg);
        resultTipView = findView(R.id.tv_operate_result_tip);
        resultImage = findView(R.id.iv_operate_result_img);
        line = findView(R.id.line);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate completes, so it relies on initIntentData, initTitleBar and initData
        // having already set the entity and found the views.
        if (resultEntity != null) {
            titleView.setText(resultEntity.getOperatePagerTitle());
            // TextUtils.equals accepts null, so a null code matches neither branch and only the
            // title is set.
            if (TextUtils.equals(resultEntity.getOperateCode(), "1")) {
                msgView.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                msgView.setText(resultEntity.getOperateMsg());
                resultTipView.setText(resultEntity.getOperateResultTip());
                // The resource ID is boxed so that Glide takes it as a drawable resource;
                // crossFade fades the image in.
                Glide.with(this).load(Integer.valueOf(R.drawable.ic_yesgreen)).crossFade().into(resultImage);
            } else if (TextUtils.equals(resultEntity.getOperateCode(), "0")) {
                // INVISIBLE keeps the message's space in the layout, while GONE removes the
                // divider entirely.
                msgView.setVisibility(View.INVISIBLE);
                line.setVisibility(View.GONE);
                resultTipView.setText(resultEntity.getOperateResultTip());
                Glide.with(this).load(Integer.valueOf(R.drawable.ic_sad)).crossFade().into(resultImage);
            }
        }
    }
}
