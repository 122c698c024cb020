// Stand-in for BGASwipeBackLayout (cn.bingoogolapple.swipebacklayout), which Maven Central doesn't
// serve. The manager keeps track of the open activities to show the one below while a page is
// dragged away; the stand-in has no drag, so init has nothing to track.
package cn.bingoogolapple.swipebacklayout;

import android.app.Application;

public class BGASwipeBackManager {
    private static final BGASwipeBackManager INSTANCE = new BGASwipeBackManager();

    private BGASwipeBackManager() {
    }

    public static BGASwipeBackManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }
}
