// Stand-in for the JShare SDK (cn.jiguang.share.android.api), which Maven Central doesn't serve.
// No platform app (QQ, WeChat, Weibo) is installed here, so every share reports to its listener,
// on the main thread, the error the SDK gives when the platform's client is absent.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JShareInterface {
    /** The SDK's error code for "the platform's client is not installed". */
    private static final int ERROR_CLIENT_NOT_INSTALLED = 40009;
    /** The action code of a share, as passed to the listener. */
    private static final int ACTION_SHARE = 9;

    public static void init(Context context) {
    }

    public static void share(final String platformName, ShareParams params, final PlatActionListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new Platform(platformName), ACTION_SHARE, ERROR_CLIENT_NOT_INSTALLED,
                            new Throwable(platformName + " client is not installed"));
                }
            }
        });
    }
}
