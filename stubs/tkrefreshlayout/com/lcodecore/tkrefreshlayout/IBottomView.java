// Stands in for TwinklingRefreshLayout's IBottomView (com.lcodecore.tkrefreshlayout): the view shown below the
// content while it is pulled up and while more is loaded.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    /** fraction: how far the content is pulled up, 1 at the bottom view's height. */
    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    /** Loading more has started. */
    void startAnim(float maxBottomHeight, float bottomHeight);

    /** Loading more has finished. */
    void onFinish();
}
