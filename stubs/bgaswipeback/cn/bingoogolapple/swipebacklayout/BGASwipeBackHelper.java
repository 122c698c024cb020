// Stand-in for BGASwipeBackLayout (cn.bingoogolapple.swipebacklayout), which Maven Central doesn't
// serve. The helper opens and closes an activity's pages; the stand-in has no drag-to-close
// gesture, so a page is never sliding and its Delegate is never called back.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.content.Intent;

public class BGASwipeBackHelper {
    private final Activity activity;

    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
    }

    public boolean isSliding() {
        return false;
    }

    public void forward(Intent intent) {
        activity.startActivity(intent);
    }

    public void forward(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /** Closes the page, as the back key does. */
    public void backward() {
        activity.finish();
    }

    /** Closes the page once it has been dragged away. */
    public void swipeBackward() {
        activity.finish();
    }
}
