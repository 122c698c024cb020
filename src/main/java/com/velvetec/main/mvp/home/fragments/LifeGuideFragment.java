/*
 * Shows the web page named by an apartment detail's link URL inside a WebView and works with the
 * ru.noties scrollable layout: canScrollVertically reports whether the page can still scroll, and
 * onFlingOver passes leftover fling velocity into the WebView. The URL comes from an EventBus
 * event tagged set_databean. initListeners binds the WebView, initData configures it, and
 * onDestroyView destroys it.
 */
package com.velvetec.main.mvp.home.fragments;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.mvp.home.bean.ApartDetailInfo;
import com.velvetec.main.mvp.home.bean.ApartmentEntity;

import org.simple.eventbus.Subscriber;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnFlingOverListener;

/**
 * description：生活指南页
 */

@Deprecated
@SuppressWarnings({"unused", "el也值得a"})
public class LifeGuideFragment extends BaseFragment implements CanScrollVerticallyDelegate, OnFlingOverListener {
    private ApartmentEntity.DataBean.ApartListBean apartListBean;
    private WebView webView;
    private String extraText;
    private ApartDetailInfo.DataBean apartDetail;
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    // Does nothing when the bean, its link URL or the WebView is missing, so an event that arrives
    // before initListeners is kept in apartDetail but not shown.
    private void loadLinkUrl(ApartDetailInfo.DataBean dataBean) {
        if (null != dataBean && !TextUtils.isEmpty(dataBean.getLinkUrl()) && null != webView) {
            webView.loadUrl(dataBean.getLinkUrl());
        }
    }

    @Override
    public void onFlingOver(int velocityY, long displacementY) {
        // VelocityY is what we can use to actually fling WebView
        // (otherwise there is no way to provide fling behaviour for WebView).
        // DisplacementY in this case will always be 0,
        // because it's (basically) not possible to say by how much should
        // WebView scroll in one cycle
        if (null != webView) {
            webView.flingScroll(0, velocityY);
        }
    }

    @Override
    protected void initViews(View rootView) {
        if (null != getArguments()) {
            apartListBean = (ApartmentEntity.DataBean.ApartListBean) getArguments().getSerializable("extra_serializable_bundle_key");
            extraText = getArguments().getString("extra_bundle_key_str");
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // See #onFlingOver(int, long) description
        return null != webView && webView.canScrollVertically(direction);
    }

    @Override
    protected void initListeners(View rootView) {
        // Must run before initData, which uses webView without a null check.
        webView = findView(rootView, R.id.webview);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_guide_layout;
    }

    @Override
    protected void initData() {
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled for the loaded page, and LOAD_NO_CACHE makes every load go to the
        // network instead of reusing cached copies.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.setWebChromeClient(chromeClient);
    }


    @Override
    protected void afterViewCreated() {
    }

    @Override
    protected void releaseViews() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the WebView when the view hierarchy goes away; the field reference itself is
        // not cleared.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Subscriber(tag = "set_new_data")
    public void refreshData() {
    }

    // Ignores null events; otherwise it keeps the bean and loads its link URL right away,
    // replacing any page already shown.
    @Subscriber(tag = "set_databean")
    public void setApartDetailInfoDataBean(ApartDetailInfo.DataBean dataBean) {
        if (null != dataBean) {
            this.apartDetail = dataBean;
            loadLinkUrl(this.apartDetail);
        }
    }
}
