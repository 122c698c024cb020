// Stand-in for the Zhima identity certification SDK (com.zhima), a vendor SDK that Maven Central
// doesn't serve. No identity check can be had here: every certification finishes, on the main
// thread, as not passed.
package com.zhima;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ZMCertification {
    /** The error code given with a certification that could not be done. */
    private static final int ERROR_UNAVAILABLE = -1;

    private static ZMCertification instance;
    private ZMCertificationListener listener;

    private ZMCertification() {
    }

    public static synchronized ZMCertification getInstance() {
        if (instance == null) {
            instance = new ZMCertification();
        }
        return instance;
    }

    public void setZMCertificationListener(ZMCertificationListener listener) {
        this.listener = listener;
    }

    public void startCertification(Activity activity, String bizNo, String merchantId, String extParams) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinish(false, false, ERROR_UNAVAILABLE);
                }
            }
        });
    }
}
