/*
 * Shows a web page in a WebView, with a toolbar title, pull-to-refresh, a progress bar and an
 * optional share menu. initIntentData reads the URL, title, cache flag and an optional share
 * banner from the intent bundle. initData then finds the views and sets up refresh, initViews
 * configures the WebView, and onPostCreate loads the URL. initViews uses the webView that initData
 * finds and the cacheEnabled flag that initIntentData sets, so the base class has to call them in
 * that order. Page links pass through shouldOverrideUrlLoading: app-scheme links are routed with
 * ARouter, or trigger a login prompt, links outside the whitelisted hosts open in an external app,
 * and the rest load in place. Progress callbacks drive updateProgress, which also ends the
 * refresh.
 */
package com.velvetec.main.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvetec.main.R;
import com.velvetec.main.UrlWhitelist;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.mvp.ShareDialog;
import com.velvetec.main.mvp.home.entity.BannerListBean;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.List;

import org.simple.eventbus.EventBus;

public class WebViewActivity extends BaseActivity {

    /**
     * When non-empty, this title is shown in the toolbar and page titles from onReceivedTitle are
     * ignored; it may be null if the bundle lacks the key, which TextUtils.isEmpty treats as
     * empty.
     */
    private String toolbarTitle = "";
    /**
     * Initial page address; while it is empty or null, onPostCreate loads nothing and
     * pull-to-refresh does nothing.
     */
    private String url = "";

    /**
     * Stays false when the intent has no bundle, giving LOAD_NO_CACHE; when a bundle exists
     * without the key, initIntentData sets it to true.
     */
    protected boolean cacheEnabled = false;
    protected boolean webViewClientEnabled = true;

    /**
     * Share data; when present with a non-empty link, the share menu item is shown.
     */
    private BannerListBean bannerBean;

    /**
     * Created only when bannerBean is present, so onOptionsItemSelected checks both for null.
     */
    private ShareDialog sharePresenter;

    Toolbar toolbar;
    TextView pageTitleView;
    TwinklingRefreshLayout refreshLayout;
    ProgressBar progressBar;
    WebView webView;

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            updateProgress(100);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            updateProgress(0);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isOverriddenByApplication = false;
            boolean isNeedOverridePrefix = UrlWhitelist.matchesAnyPrefix(url, UrlWhitelist.getSchemes());
            if (AppUtil.isDebuggable()) {
                LogUtils.debug("WebViewActivity shouldOverrideUrlLoading >> url = " + url + "  >>>  isNeedOverridePrefix = " + isNeedOverridePrefix);
            }

            if (isNeedOverridePrefix) {
                handleUri(Uri.parse(url));
                isOverriddenByApplication = true;
            } else {
                boolean isOpenBrowserApp = UrlWhitelist.notMatchesHosts(url);
                if (AppUtil.isDebuggable()) {
                    LogUtils.debug("WebViewActivity shouldOverrideUrlLoading >> url = " + url + "  >>>  isOpenBrowserApp = " + isOpenBrowserApp);
                }
                if (isOpenBrowserApp) {
                    callPhone(url);
                    isOverriddenByApplication = true;
                } else {
                    // The default implementation returns false, so the WebView loads whitelisted
                    // links itself.
                    isOverriddenByApplication = super.shouldOverrideUrlLoading(view, url);
                }
            }
            return isOverriddenByApplication;
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            updateProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A page title replaces the toolbar text only when no title came in the intent.
            if (TextUtils.isEmpty(toolbarTitle)) {
                pageTitleView.setText(title);
            }
        }
    };

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Images load automatically only on KITKAT and later; on older versions they stay off
        // until updateProgress reaches 100 and switches them on, so text renders first.
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // With the cache disabled, every load goes to the network; with it enabled, KITKAT and
        // later prefer cached content, and older versions keep the default cache mode.
        if (!cacheEnabled) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
        }

        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // 缩放至屏幕大小
        webSettings.setUseWideViewPort(true);

        // 页面支持缩放
        webSettings.setSupportZoom(true);
        //可缩放程度
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

        // The database and the app cache share one directory from AppUtil.getWebCachePath.
        webSettings.setDatabasePath(AppUtil.getWebCachePath(this));
        webSettings.setAppCachePath(AppUtil.getWebCachePath(this));
        // 开启应用缓存
        webSettings.setAppCacheEnabled(true);

        // 不保存密码
        webSettings.setSavePassword(false);
        // DOM Storage
        webSettings.setDomStorageEnabled(true);

        webView.setSaveEnabled(true);
        webView.setKeepScreenOn(true); //屏幕常亮
        webView.requestFocus();

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        pageTitleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The activity title is cleared so that only pageTitleView shows text in the toolbar.
        setTitle("");
        if (!TextUtils.isEmpty(toolbarTitle)) {
            pageTitleView.setText(toolbarTitle);
        }
        // The up arrow goes through exitPage, so it steps back through web history like the back
        // action.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
            }
        });
    }

    @Override
    protected void exitPage() {
        // Does nothing while a swipe-back gesture is sliding; otherwise it goes back one page in
        // the WebView history and leaves the activity only when there is no history left.
        if (!(swipeBackHelper != null && swipeBackHelper.isSliding())) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack(); // goBack()表示返回WebView的上一页面
            } else {
                super.exitPage();
            }
        }
    }

    @Override
    protected void setListeners() {
        
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        refreshLayout = findView(R.id.refresh);

        progressBar = findView(R.id.pb_web_progress);

        webView = findView(R.id.webview);

        // The refresh header uses three color resources in turn, and the footer is a
        // BaseFooterView set to a 30dp height.
        ProgressLayout headerView = new ProgressLayout(this); //静态加载效果
        headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new BaseFooterView(this));
        refreshLayout.setBottomHeight(getResources().getDimensionPixelOffset(R.dimen.padding_30dp));
        refreshLayout.setEnableRefresh(true);
        // Load-more has nothing to fetch: onLoadMore finishes it at once, and updateProgress also
        // finishes it when a page completes.
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setAutoLoadMore(true);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                if (webView != null && !TextUtils.isEmpty(url)) {
                    // Reloads the page currently shown rather than the first URL, falling back to
                    // url when the WebView has no address yet; e.g. after following a link to page
                    // B, pulling down reloads B. The refresh spinner stops when updateProgress
                    // reaches 100.
                    String reloadUrl = TextUtils.isEmpty(webView.getUrl()) ? url : webView.getUrl();
                    webView.loadUrl(reloadUrl);
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                WebViewActivity.this.refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        // Loading waits until onPostCreate, after the views and settings from onCreate are in
        // place.
        super.onPostCreate(savedInstanceState);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Below 100, it shows the bar. At 100, it hides the bar, finishes refresh and load-more, turns
     * image loading on, and injects bottom padding. onPageFinished and onProgressChanged can both
     * report 100, so this completion branch may run twice for one page.
     */
    private void updateProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
            if (progress < 100) {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (refreshLayout != null) {
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();
                }
                if (progressBar.getVisibility() != View.GONE) {
                    progressBar.setVisibility(View.GONE);
                }
                if (webView != null) {
                    if (!webView.getSettings().getLoadsImagesAutomatically()) {
                        webView.getSettings().setLoadsImagesAutomatically(true);
                    }

                    // 给页面底部留出空白
                    webView.loadUrl("javascript:document.body.style.paddingBottom=\"" + ScreenUtils.dpToPx(WebViewActivity.this, 10.0F)
                            + "px\"; void 0");
                }
            }
        }
    }

    /**
     * 描述：处理内部链接uri
     *
     * @param uri
     */
    private void handleUri(Uri uri) {
        // Rewrites some app links before routing. The hotel link becomes the path
        // /landatix/apartment with extra "2", and the apartment link keeps its address with extra
        // "1". The sportservice link becomes homeservice, and every homeservice link also posts
        // the value 2 with tag tag_bottombar_click on EventBus. The extras travel under
        // extra_bundle_key.
        if (uri != null) {
            Bundle bundle = new Bundle();
            if (TextUtils.equals("demoapp://www.service.example/landatix/hotel", uri.toString())) {
                String tabJumpPath1 = "/landatix/apartment";
                uri = Uri.parse(tabJumpPath1); //高品公寓
                bundle.putString("extra_serializable_bundle_key_1", "2"); //2表示：高品酒店
            } else if (TextUtils.equals("demoapp://www.service.example/landatix/apartment", uri.toString())) {
                bundle.putString("extra_serializable_bundle_key_1", "1"); //1表示：高品公寓
            }

            if (TextUtils.equals("demoapp://www.service.example/landatix/sportservice", uri.toString())) {
                uri = Uri.parse("demoapp://www.service.example/landatix/homeservice"); //运动超市
            }

            if (AppUtil.isDebuggable()) {
                LogUtils.debug("WebViewActivity 处理后的 >> uri = " + uri);
            }
            if(TextUtils.equals(uri.toString(),"demoapp://www.service.example/landatix/homeservice")){
                EventBus.getDefault().post(2, "tag_bottombar_click");//运动超市
            }

            List<Uri> uris = UrlWhitelist.getUris();
            // When the possibly rewritten uri is one of UrlWhitelist.getUris and no session key is
            // stored, a login prompt is shown instead of navigating.
            if (!UrlWhitelist.isNullOrEmpty(uris) && uris.contains(uri) && TextUtils.isEmpty(SpUtils.getSessionKey(this))) { //跳转登录页面的路径
                initSwipeBack();
            } else {
                // The callbacks only log in debuggable builds, and the "page not found" toast in
                // onLost also appears only there, so a missing route shows nothing in other
                // builds.
                ARouter.getInstance().build(uri).withBundle("extra_bundle_key", bundle).navigation(WebViewActivity.this, new NavigationCallback() {

                    @Override
                    public void onArrival(Postcard postcard) {
                        if (AppUtil.isDebuggable()) {
                            LogUtils.debug("WebViewActivity ARouter 跳转完了");
                        }
                    }

                    /**
                     * 如果路径不对, 或者没有注册的路由, 找不到了.
                     * @param postcard
                     */
                    @Override
                    public void onLost(Postcard postcard) {
                        if (AppUtil.isDebuggable()) {
                            LogUtils.debug("WebViewActivity ARouter 找不到了");
                            ToastUtil.showSafe(getApplicationContext(), "哦噢！ 页面找不到了");
                        }
                    }

                    @Override
                    public void onFound(Postcard postcard) {
                        if (AppUtil.isDebuggable()) {
                            LogUtils.debug("WebViewActivity ARouter 找到了");
                        }
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                        if (AppUtil.isDebuggable()) {
                            LogUtils.debug("WebViewActivity ARouter 被拦截了");
                        }
                    }
                });
            }

        }
    }

    /**
     * 描述：用外部应用打开链接
     *
     * @param url
     */
    private void callPhone(String url) {
        // Opens the link through an ACTION_VIEW chooser. An empty link shows a toast, and if no
        // installed app can handle the link, nothing happens.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showSafe(this, "链接地址是空的。。。");
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri data = Uri.parse(url);
        intent.setData(data);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, ""));
        }
    }

    /**
     * Builds the login prompt: it cannot be closed by touching outside it, its dismiss listener
     * does nothing, and its buttons are cancel and login.
     */
    private void initSwipeBack() {
        com.flyco.dialog.widget.MaterialDialog dialogBuilder = new com.flyco.dialog.widget.MaterialDialog(this);
        dialogBuilder.setCanceledOnTouchOutside(false);
        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialogBuilder.isTitleShow(false)
                .cornerRadius(8.0F)
                .content(getResources().getString(R.string.no_login))
                .contentGravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#999999"))
                .btnTextSize(new float[]{15.5F, 15.5F})
                .btnText(new String[]{getResources().getString(R.string.cancel), getResources().getString(com.velvetec.main.R.string.btn_login)})
                .btnTextColor(new int[]{Color.parseColor("#666666"),
                        Color.parseColor("#ee3e49")})
                .dividerColor(Color.parseColor("#e2e2e2"))
                .widthScale(0.7f)
                .showAnim(new com.flyco.animation.a.a())
                .show();
        // The listener array follows the button order: cancel gets no listener here, and the login
        // button routes to /landatix/login, then dismisses the dialog.
        dialogBuilder.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL[]{null, new com.flyco.dialog.listener.OnBtnClickL() {
            @Override
            public void onBtnClick() {
                ARouter.getInstance().build("/landatix/login").navigation(WebViewActivity.this);
                dialogBuilder.dismiss();
            }
        }});
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share menu is inflated only for a banner whose link is neither null nor empty.
        if (bannerBean != null) {
            String url = bannerBean.getLinkUrl();
            if (url != null && !url.equals("")) {
                getMenuInflater().inflate(R.menu.activity_share_menu, menu);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void initIntentData() {
        // Without a bundle, every field keeps its default: empty url and title, cache off, and no
        // share banner. Missing keys fall back to the defaults given in each call.
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            bannerBean = (BannerListBean) bundle.getSerializable("extra_bundle_key_str_1"); //分享用的
            if (bannerBean != null && sharePresenter == null) {
                sharePresenter = new ShareDialog(this);
            }
            webViewClientEnabled = bundle.getBoolean("extra_bundle_key_enable_webview_WebViewClient", true);
            toolbarTitle = bundle.getString("extra_bundle_key_toolbar_title");
            url = bundle.getString("extra_bundle_key_str");
            cacheEnabled = bundle.getBoolean("extra_bundle_key_enable_webview_cache", true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent, then its loading is stopped, JavaScript is
        // disabled and its history and content are cleared before destroy. Any Throwable from
        // destroy is caught and ignored, so teardown always completes.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ex) {

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item opens the share dialog when share data exists, and the selection is always
        // reported as handled.
        if (bannerBean != null && sharePresenter != null) {
            sharePresenter.show(bannerBean);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming the WebView with the activity suspends its processing while the
        // activity is not in the foreground.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }
}
