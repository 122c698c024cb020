/*
 * Shows a static service description page: the service_describe_layout layout, a page title from a
 * string resource, and a toolbar whose back arrow calls exitPage. It loads no data, reads no
 * intent extras and enables swipe-back; the other BaseActivity hooks are empty.
 */
package com.velvetec.main.mvp.excluservice;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;

/**
 * 服务描述
 */
public class ServiceDescribeActivity extends BaseActivity {

  @Override protected void initData(Bundle savedInstanceState) {
    TextView titleText = findView(R.id.tv_page_title);
    titleText.setText(R.string.offline_service_desc_tip);

    Toolbar mToolbar = findView(R.id.toolbar);
    setSupportActionBar(mToolbar);
    // Clears the default action bar title so only the custom title view shows.
    setTitle("");
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        exitPage();
      }
    });
  }

  @Override protected boolean isFullScreen() {
    return false;
  }

  @Override protected int getLayoutId() {
    return R.layout.service_describe_layout;
  }

  @Override protected void initViews(Bundle savedInstanceState) {
  }

  @Override protected void initTitleBar() {
  }

  @Override protected void setListeners() {
  }

  @Override protected void initIntentData() {
  }

  @Override protected void releaseResources() {
  }

  @Override public boolean isSupportSwipeBack() {
    return true;
  }
}
