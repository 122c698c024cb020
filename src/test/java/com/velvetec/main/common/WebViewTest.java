package com.velvetec.main.common;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velvetec.main.MainActivity;
import com.velvetec.main.R;
import com.velvetec.main.mvp.home.entity.BannerListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S3: an H5 page loads, reloads on pull, routes in-app links and shares from its menu. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @Test
    public void pageLoadsReloadsRoutesAndShares() {
        Application app = RuntimeEnvironment.getApplication();
        BannerListBean banner = new BannerListBean();
        banner.setTitle("康体");
        banner.setLinkUrl(ApiConstants.gymUrl);
        Bundle bundle = new Bundle();
        bundle.putString("extra_bundle_key_str", ApiConstants.gymUrl);
        bundle.putString("extra_bundle_key_toolbar_title", "康体");
        bundle.putSerializable("extra_bundle_key_str_1", banner);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("extra_bundle_key", bundle)).setup().get();
        assertEquals("康体", ((TextView) activity.findViewById(R.id.tv_page_title)).getText().toString());
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(webView);
        assertEquals(ApiConstants.gymUrl, page.getLastLoadedUrl());
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, webView.getSettings().getCacheMode());

        // The page finishes loading, then the pull reloads it.
        page.getWebChromeClient().onProgressChanged(webView, 100);
        assertTrue(page.getLastLoadedUrl().startsWith("javascript:"));
        // A javascript: URL runs in the page without leaving it (the shadow takes it for the page).
        page.pushEntryToHistory(ApiConstants.gymUrl);
        ((TwinklingRefreshLayout) activity.findViewById(R.id.refresh)).startRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ApiConstants.gymUrl, page.getLastLoadedUrl());

        // A link of this site stays in the page; an in-app link opens its screen.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(webView, ApiConstants.yogaUrl));
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "demoapp://www.service.example/landatix/homeservice"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertNotNull(share.findViewById(R.id.share_wechat));
    }

    @Test
    public void pageAskedNotToCacheLoadsFromTheNetwork() {
        Bundle bundle = new Bundle();
        bundle.putString("extra_bundle_key_str", ApiConstants.gymUrl);
        bundle.putBoolean("extra_bundle_key_enable_webview_cache", false);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebViewActivity.class).putExtra("extra_bundle_key", bundle)).setup().get();
        assertEquals(WebSettings.LOAD_NO_CACHE, ((WebView) activity.findViewById(R.id.webview)).getSettings().getCacheMode());
    }
}
