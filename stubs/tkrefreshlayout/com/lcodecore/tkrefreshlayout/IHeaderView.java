// Stands in for TwinklingRefreshLayout's IHeaderView (com.lcodecore.tkrefreshlayout): the view shown above the
// content while it is pulled down and while it refreshes.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** fraction: how far the content is pulled, 1 at the header's height. */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    /** The refresh has started. */
    void startAnim(float maxHeadHeight, float headHeight);

    /** The refresh has finished. */
    void onFinish();
}
