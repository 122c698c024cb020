/*
 * The footer for a TwinklingRefreshLayout-style refresh view: a centred grey text whose wording
 * follows the pull state. Pulling shows the pull or release prompt, loading shows the loading
 * text, and finishing resets it.
 */
package com.velvetec.main.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * 刷新布局的底部视图：上拉时提示上拉/松开加载，加载中提示正在加载
 */
public class BaseFooterView extends FrameLayout implements IBottomView {

    private final TextView tipView;

    public BaseFooterView(Context context) {
        super(context);
        tipView = new TextView(context);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tipView.setTextColor(Color.parseColor("#999999"));
        tipView.setGravity(Gravity.CENTER);
        tipView.setText("上拉加载更多");
        // The text fills the footer, so gravity centres it in whatever height the layout gives.
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
        // A fraction of 1 or more means the footer has been pulled its full height, so releasing
        // will load.
        tipView.setText(fraction >= 1f ? "松开加载更多" : "上拉加载更多");
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        tipView.setText("正在加载...");
    }

    @Override
    public void onFinish() {
        // Restores the initial prompt ready for the next pull.
        tipView.setText("上拉加载更多");
    }
}
