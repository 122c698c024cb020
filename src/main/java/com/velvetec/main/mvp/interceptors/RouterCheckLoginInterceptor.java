/*
 * Guards ARouter navigation by login state. init caches the two route lists from UrlWhitelist
 * once, and process checks each postcard against them. A postcard whose path or URI is in either
 * list goes through only when SpUtils holds a non-empty session key; otherwise the login route is
 * opened and the original navigation is interrupted. Postcards that match neither list, or that
 * arrive while both lists are empty, continue unchanged.
 */
package com.velvetec.main.mvp.interceptors;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvetec.main.UrlWhitelist;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ThreadUtils;

import java.util.List;

/**
 * 路由登录拦截器<br><br><br><br>
 */
@Interceptor(priority = 1)
public class RouterCheckLoginInterceptor implements IInterceptor {
    Context context;
    /**
     * Despite the name, an entry here marks a route that requires a session key, not a route let
     * through freely.
     */
    List<String> whitelistPaths;
    List<Uri> whitelistUris;

    @Override
    public void init(Context context) {
        this.context = context;
        whitelistPaths = UrlWhitelist.getPaths();
        whitelistUris = UrlWhitelist.getUris();
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard == null) {
            return;
        }
        if (!TextUtils.isEmpty(postcard.getPath()) || postcard.getUri() != null) {
            // With both lists empty no route is guarded, so every postcard that has a path or URI
            // continues.
            if (UrlWhitelist.isNullOrEmpty(whitelistPaths) && UrlWhitelist.isNullOrEmpty(whitelistUris)) {
                callback.onContinue(postcard);
            } else {
                String path = postcard.getPath();
                Uri uri = postcard.getUri();
                // Either match is enough; contains compares with equals, so a URI must equal a
                // listed Uri exactly.
                if (whitelistUris.contains(uri) || whitelistPaths.contains(path)) {
                    String sessionKey = SpUtils.getSessionKey(context);
                    if (TextUtils.isEmpty(sessionKey)) {
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                ARouter.getInstance().build("/landatix/login").navigation();
                            }
                        });
                        // Interrupting stops the requested route, and the login page opens as a
                        // separate navigation.
                        callback.onInterrupt(new RuntimeException("No session key"));
                    } else {
                        callback.onContinue(postcard);
                    }
                } else {
                    callback.onContinue(postcard);
                }
            }
        }
    }
}
