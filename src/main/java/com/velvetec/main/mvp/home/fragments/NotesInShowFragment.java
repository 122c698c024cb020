/*
 * Shows check-in terms in a WebView and lets the user continue to a PDF contract only after
 * ticking agreement. A ContractParams arrives through the sticky "update_args_contractbean" event;
 * it resets the checkbox, sets the title and loads the contract's link URL. The next button is
 * enabled only while the box is ticked and the contract carries track data. Tapping next shows the
 * PDF fragment and posts the same contract back under the same tag, which the handler recognizes
 * and skips. Titles are posted to the host on "update_title": the page's own title while loading,
 * the notes title for a new contract, and the payment-details title on back.
 */
package com.velvetec.main.mvp.home.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.FragmentUtil;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.listener.Validator;
import com.velvetec.main.mvp.home.fragments.bean.ContractParams;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 入住须知
 *
 */
public class NotesInShowFragment extends BaseFragment implements View.OnClickListener, Validator {

    CheckBox agreeCheckBox; //同意
    Button nextButton; //下一步
    //进度条
    ProgressBar progressBar;
    WebView webView; //html显示控件
    private String clauseTitle = ""; //标题
    private String clauseUrl = ""; //地址
    /**
     * Created on the first next tap and reused afterwards, so later taps only show it again.
     */
    private BaseFragment pdfFragment; //pdf显示fragment
    /**
     * Set only by the event handler; both the button state and the PDF step read it.
     */
    ContractParams contractParams; //合同参数
    private Context attachedContext;
    //为true时不使用缓存
    protected boolean cacheEnabled = false;
    /**
     * Progress updates feed the bar, and the page's own title is posted on "update_title" so the
     * hosting screen can display it.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int progress) {
            if (progressBar != null) {
                progressBar.setProgress(progress);
            }
            super.onProgressChanged(webView, progress);
        }

        //自动添加标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            EventBus.getDefault().post(title, "update_title");
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notes_in_show;
    }

    @Override
    protected void initData() {
        WebSettings webSettings = webView.getSettings();
        // Below API 19, images are blocked while the page loads and switched on in onPageFinished,
        // so the text appears first.
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        if (Build.VERSION.SDK_INT >= 11) {
            //设置软件渲染方式
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // This call comes after the software setting, so the view ends up with a hardware layer on
        // every API level.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        //设置缓存
        if (cacheEnabled) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);//数据库
        // The database and the app cache are given the same directory from AppUtil.
        webSettings.setDatabasePath(AppUtil.getWebCachePath(getActivity()));
        webSettings.setAppCachePath(AppUtil.getWebCachePath(getActivity()));
        webSettings.setAppCacheEnabled(true);
        //保持密码
        webSettings.setSavePassword(true);
        //能用localstorage
        webSettings.setDomStorageEnabled(true);
        webView.setSaveEnabled(true);
        webView.setKeepScreenOn(true);
        webView.requestFocus();
        //处理页面加载状态
        webView.setWebViewClient(new WebViewClient() {
            // When a page finishes, images are allowed, the bar is hidden, and the body gets
            // bottom padding of 10dp converted to pixels (30px on a 3x-density screen); the
            // trailing void 0 keeps the javascript: URL from replacing the page with a result.
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                //底部margin
                webView.loadUrl("javascript:document.body.style.paddingBottom=\""
                        + ScreenUtils.dpToPx(getActivity(), 10.0F) + "px\"; void 0");

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(webChromeClient);

    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void afterViewCreated() {
        // The box starts unticked, and every change recomputes the button, so the button state
        // always follows the box.
        agreeCheckBox.setChecked(false);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateNextButtonState();
            }
        });
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void releaseViews() {
    }

    /**
     * 返回上一页并恢复标题
     */
    @Override
    public boolean isValid() {
        // The title reset and the back-stack pop happen on every call, before handleBackPressed
        // decides the return value.
        EventBus.getDefault().post(R.string.payment_details, "update_title");
        getFragmentManager().popBackStack();
        return FragmentUtil.handleBackPressed(this);
    }

    @Override
    protected void initListeners(View view) {
        agreeCheckBox = findView(view, R.id.cb_agree);
        nextButton = findView(view, R.id.btn_next_step);
        progressBar = findView(view, R.id.pb_web_progress);


        TwinklingRefreshLayout refreshLayout = findView(view, R.id.refresh);
        BezierLayout headerView = new BezierLayout(getActivity());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new BaseFooterView(getActivity()));
        refreshLayout.setBottomHeight(getResources().getDimensionPixelOffset(R.dimen.padding_50dp));
        //禁止底部加载
        refreshLayout.setPureScrollModeOn(true);

        webView = findView(view, R.id.webview);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.attachedContext = context;
    }

    @Subscriber(tag = "update_args_contractbean")
    public void updateArgsContractBean(ContractParams contract) {
        // The contract this fragment posts on to the PDF fragment comes back here under the same
        // tag; it is left to the PDF fragment, and its sticky copy stays for that one.
        if (contract == this.contractParams) {
            return;
        }
        // Each new contract resets the agreement, so the user has to tick the box again for it.
        if (agreeCheckBox != null) {
            agreeCheckBox.setChecked(false);
        }
        //填写的信息
        this.contractParams = contract;
        EventBus.getDefault().post(R.string.notes_in_text, "update_title");
        // The sticky copy is removed once taken, so a later subscriber does not receive this same
        // contract again.
        EventBus.getDefault().removeStickyEvent(ContractParams.class, "update_args_contractbean");
        // Without track data, the page is not loaded; the button stays as the checkbox listener
        // last left it.
        if (this.contractParams != null && this.contractParams.getTrackBean() != null
                && this.contractParams.getTrackBean().getData() != null) {
            updateNextButtonState();
            // 加载合同条款页面
            clauseUrl = this.contractParams.getTrackBean().getData().getLinkUrl();
            // An empty link leaves whatever page the WebView already shows.
            if (!TextUtils.isEmpty(clauseUrl)) {
                webView.loadUrl(clauseUrl);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_step:
                //显示pdf
                showContractPdf(contractParams);
                break;
        }
    }

    /**
     * 显示pdf合同样例
     * @param contractParams 合同参数
     */
    private void showContractPdf(ContractParams contractParams) {
        // Nothing happens without a contract. The first tap adds the PDF fragment into
        // fl_container on the back stack, and later taps only show the added instance. The
        // contract is posted sticky so the PDF fragment receives it even if it subscribes after
        // the post.
        if (contractParams != null) {
            if (pdfFragment == null) {
                pdfFragment = ClauseAgreePDFShowFragment.newInstance(new Bundle());
            }
            // 4099: 渐隐渐显过渡效果
            if (pdfFragment.isAdded()) {
                getFragmentManager().beginTransaction().setTransition(4099)
                        .show(pdfFragment).commit();
            } else {
                getFragmentManager().beginTransaction().setTransition(4099)
                        .add(R.id.fl_container, pdfFragment).show(pdfFragment).addToBackStack(null).commit();
            }
            EventBus.getDefault().postSticky(contractParams, "update_args_contractbean");
        }
    }

    /**
     * 更新下一步按钮状态 勾选同意且合同信息有效时才允许进入下一步
     */
    private void updateNextButtonState(){
        if(nextButton != null){
            boolean isAgree = agreeCheckBox.isChecked();
            // Only the presence of track data is checked here, not its content.
            boolean isSigned = contractParams != null && contractParams.getTrackBean() != null &&
                    contractParams.getTrackBean().getData() != null;
            nextButton.setEnabled(isAgree && isSigned);
        }
    }

    @Override
    public void onDetach() {
        // Drops the context captured in onAttach so the fragment no longer refers to the activity
        // it has left.
        super.onDetach();
        if (attachedContext != null) {
            attachedContext = null;
        }
    }
}
