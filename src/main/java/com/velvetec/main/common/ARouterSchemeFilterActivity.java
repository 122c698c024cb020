/*
 * Takes an external link from the intent data, or from a non-empty string under
 * "extra_bundle_key_str" in the "extra_bundle_key" bundle, which takes precedence. It finishes at
 * once for a null or empty link or one rejected by UrlWhitelist. A few exact addresses are then
 * rewritten, and extras are gathered into a bundle. If the final uri is in the whitelist's list,
 * and the stored session key is empty, a login prompt is shown. Otherwise ARouter navigates with
 * the bundle. The activity finishes when the prompt is dismissed, or when navigation arrives, is
 * lost or is interrupted. It registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.velvetec.main.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvetec.main.R;
import com.velvetec.main.UrlWhitelist;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ToastUtil;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 外部跳转：需要登录的地址在未登录时弹出登录提示，其余地址交给 ARouter 处理.
 */
public class ARouterSchemeFilterActivity extends Activity {
    
    /**
     * Any dismissal of this dialog finishes the activity, so both buttons end this screen.
     */
    private void showLoginDialog(){
        com.flyco.dialog.widget.MaterialDialog builder = new com.flyco.dialog.widget.MaterialDialog(this);
        // Blocks outside taps, so the dialog closes only through its buttons.
        builder.setCanceledOnTouchOutside(false);
        builder.isTitleShow(false)
                .cornerRadius(8.0f)
                .content(getResources().getString(R.string.no_login))
                .contentGravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#999999"))
                .btnTextSize(new float[]{15.5f, 15.5f})
                .btnText(new String[]{getResources().getString(R.string.cancel),getResources().getString(R.string.btn_login)})
                .btnTextColor(new int[]{Color.parseColor("#666666"),Color.parseColor("#ee3e49")})
                .dividerColor(Color.parseColor("#e2e2e2"))
                .widthScale(0.7f)
                .showAnim(new com.flyco.animation.a.a()).show();
        // The isFinishing guard stops finish from being called again when the activity is already
        // closing.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isFinishing()){
                    finish();
                }
            }
        });
        // The listener array pairs with btnText. The first slot, cancel, gets no handler. The
        // second slot opens the login route.
        builder.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL[]{null, new com.flyco.dialog.listener.OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // Login is started first; the dismiss call after it fires the listener above,
                // which finishes this activity.
                ARouter.getInstance().build("/landatix/login").navigation(ARouterSchemeFilterActivity.this);
                builder.dismiss();
            }
        }});
    }
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        ARouter.getInstance().inject(this);
        Uri uri = getIntent().getData();
        // A non-empty string in this bundle replaces the intent data as the link to handle.
        Bundle b = getIntent().getBundleExtra("extra_bundle_key");

        if (b != null && b.containsKey("extra_bundle_key_str") && !TextUtils.isEmpty(b.getString("extra_bundle_key_str"))) {
            uri = Uri.parse(b.getString("extra_bundle_key_str"));
        }

        // A null link and an empty link both finish without routing.
        if (uri == null) {
            finish();
            return;
        }else if (TextUtils.isEmpty(uri.toString())) {
            finish();
            return;
        }else {
            // Links whose host the whitelist rejects get a toast and are never routed.
            if(UrlWhitelist.notMatchesHosts(uri.toString())){
                ToastUtil.showSafe(this,"请用浏览器打开");
                finish();
                return;
            }
        }
        LogUtils.debug("直接通过ARouter处理外部Uri uri = " + uri.toString());
        // Gathers the extras forwarded to the target under "extra_bundle_key".
        Bundle bundle = new Bundle();

        // Hotel and apartment links share the apartment route and differ only by the value "2" or
        // "1". The hotel link becomes the path-only uri "/landatix/apartment".
        if(TextUtils.equals("appscheme://www.company.example/landatix/hotel",uri.toString())){
            uri = Uri.parse("/landatix/apartment");
            bundle.putString("extra_serializable_bundle_key_1","2");
        }else if(TextUtils.equals("appscheme://www.company.example/landatix/apartment",uri.toString())){
            bundle.putString("extra_serializable_bundle_key_1","1");
        }
        // This runs after the checks above, and its result then matches the homeservice check
        // below, so sportservice gets the same tab handling.
        if(TextUtils.equals("appscheme://www.company.example/landatix/sportservice",uri.toString())){
            uri = Uri.parse("appscheme://www.company.example/landatix/homeservice");
        }

        if (AppUtil.isDebuggable()) {
            LogUtils.debug("ARouterSchemeFilterActivity 处理后的 >> uri = " + uri);
        }
        // Posts 2 under the tag "tag_bottombar_click" and also passes tab_position 2 to the
        // target.
        if(TextUtils.equals(uri.toString(), "appscheme://www.company.example/landatix/homeservice")) {
            EventBus.getDefault().post(2, "tag_bottombar_click");
            bundle.putInt("tab_position", 2);
        }
        // Uri.equals compares string forms, so contains needs the exact rewritten uri. A hotel
        // link is tested as "/landatix/apartment", not as the hotel address.
        List<Uri> needLoginUris = UrlWhitelist.getUris();
        // 需要登录的地址且未登录时弹出登录提示
        if (!UrlWhitelist.isNullOrEmpty(needLoginUris) && needLoginUris.contains(uri)
                &&TextUtils.isEmpty(SpUtils.getSessionKey(this))){
            showLoginDialog();
        }else {
            ARouter.getInstance()
                    .build(uri)
                    .withBundle("extra_bundle_key", bundle)
                    .navigation(this, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    if (AppUtil.isDebuggable()) {
                        LogUtils.debug("ARouter", "");
                    }
                    // Closes the filter once the target page has opened.
                    finish();
                }

                @Override
                public void onLost(Postcard postcard) {
                    if (AppUtil.isDebuggable()) {
                        LogUtils.debug("ARouter", "");
                        ToastUtil.showSafe(getApplicationContext(), "哦噢！ 页面找不到了");
                    }
                    // The toast appears only in debuggable builds, but the activity finishes
                    // either way.
                    finish();
                }

                @Override
                public void onFound(Postcard postcard) {
                    // Only logs; the activity stays open until arrival, loss or interruption.
                    if (AppUtil.isDebuggable()) {
                        LogUtils.debug("ARouter", "");
                    }
                }

                @Override
                public void onInterrupt(Postcard postcard) {
                    if (AppUtil.isDebuggable()) {
                        LogUtils.debug("");
                    }
                    // An interceptor that stops navigation also ends this activity.
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
