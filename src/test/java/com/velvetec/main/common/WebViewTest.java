/*
 * Tests WebViewActivity, which is driven by the extra bundle: URL, toolbar title, banner, and an
 * optional cache flag. The first test checks the title, the first load and the cache mode. It then
 * checks that full progress loads a javascript: URL and that a pull reloads the page. Next it
 * checks link handling through shouldOverrideUrlLoading and the share dialog opened from the menu.
 * The second test covers a link to another site, which opens a chooser, and an in-app link that
 * needs a login. The third checks that the cache flag set to false turns caching off.
 */
package com.velvetec.main.common;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velvetec.main.MainActivity;
import com.velvetec.main.R;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.mvp.account.LoginActivity;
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
import static org.junit.Assert.assertNull;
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
        // The banner carries the same URL and title; it is passed serialized under its own key.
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
        // With no cache flag in the bundle, the page is expected to load from the cache when it
        // can.
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, webView.getSettings().getCacheMode());

        // The page finishes loading, then the pull reloads it.
        page.getWebChromeClient().onProgressChanged(webView, 100);
        // Reaching progress 100 makes the activity load a javascript: URL into the page.
        assertTrue(page.getLastLoadedUrl().startsWith("javascript:"));
        // A javascript: URL runs in the page without leaving it (the shadow takes it for the page).
        page.pushEntryToHistory(ApiConstants.gymUrl);
        ((TwinklingRefreshLayout) activity.findViewById(R.id.refresh)).startRefresh();
        // Idling runs the refresh callback, which is expected to load the page's URL again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ApiConstants.gymUrl, page.getLastLoadedUrl());

        // A link of this site stays in the page; an in-app link opens its screen.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(webView, ApiConstants.yogaUrl));
        // true means the activity took the link; an in-app link is expected to open its screen,
        // here MainActivity.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "demoapp://www.service.example/landatix/homeservice"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        Dialog share = ShadowDialog.getLatestDialog();
        // The share menu item is expected to open a dialog offering WeChat.
        assertTrue(share.isShowing());
        assertNotNull(share.findViewById(R.id.share_wechat));
    }

    /** The whitelist: another site's link leaves for another app; an in-app link that needs a login asks for it. */
    @Test
    public void linksOutsideTheWhitelistLeaveAndScanAsksForLogin() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("extra_bundle_key_str", ApiConstants.gymUrl);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("extra_bundle_key", bundle)).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.other.example/a.html"));
        // A browser entry is registered for the outside link so that the package manager finds a
        // handler for it.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browse";
        browser.activityInfo.applicationInfo = new ApplicationInfo();
        browser.activityInfo.applicationInfo.packageName = "com.example.browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(browse, browser);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.other.example/a.html"));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The outside link is handed to a chooser whose wrapped intent views the same URL.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(browse.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

        // The session key is set to an empty string, and the scan link is then expected to show
        // the login dialog.
        SpUtils.setSessionKey(app, "");
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "demoapp://www.service.example/landatix/qrscan"));
        // The link is consumed, but nothing starts before the login button is pressed.
        assertNull(shadowOf(app).getNextStartedActivity());
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        assertNotNull(DeepLinkTest.withText(login.getWindow().getDecorView(), app.getString(R.string.no_login)));
        DeepLinkTest.withText(login.getWindow().getDecorView(), app.getString(R.string.btn_login)).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageAskedNotToCacheLoadsFromTheNetwork() {
        Bundle bundle = new Bundle();
        bundle.putString("extra_bundle_key_str", ApiConstants.gymUrl);
        // With this flag set to false, the page is expected to skip the cache and load from the
        // network.
        bundle.putBoolean("extra_bundle_key_enable_webview_cache", false);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebViewActivity.class).putExtra("extra_bundle_key", bundle)).setup().get();
        assertEquals(WebSettings.LOAD_NO_CACHE, ((WebView) activity.findViewById(R.id.webview)).getSettings().getCacheMode());
    }
}
