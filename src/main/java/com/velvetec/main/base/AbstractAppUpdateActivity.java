/*
 * Abstract update activity: subclasses supply the prompt and download fragments and switch between
 * them in startUpdate.
 */
package com.velvetec.main.base;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * 版本更新页：先显示更新提示（主页面），确认更新后换成下载进度（次页面）
 */
public abstract class AbstractAppUpdateActivity extends AppCompatActivity {

    protected abstract Fragment createPrimaryFragment();

    protected abstract Fragment createSecondaryFragment();

    /**
     * 开始更新：换成下载页面
     */
    public abstract void startUpdate();
}
