/*
 * Shows contract terms as a PDF and lets the user continue to signing only after ticking the agree
 * box. Contract parameters arrive through an EventBus event; if they hold a link URL, the file is
 * downloaded with FileDownloader and its Uri is posted as message 200 to WeakFragmentHandler,
 * which calls loadPdf on the thread that created it. The next button opens SignInfoUploadFragment
 * as a dialog, and isValid tears down the handler and leaves the screen.
 */
package com.velvetec.main.mvp.home.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.common.appupdate.net.FileDownloader;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.FileUtils;
import com.velvetec.main.common.util.FragmentUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.listener.Validator;
import com.velvetec.main.mvp.home.fragments.bean.ContractParams;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * description：合同条文确认界面
 */


@SuppressWarnings({"unused", "el也值得a"})
public class ClauseAgreePDFShowFragment extends BaseFragment implements View.OnClickListener, Validator {
    // Bound in initListeners and null before it; initData uses them without null checks.
    CheckBox agreeCheckBox;
    Button nextButton;
    PDFView pdfView;

    // Set only by updateArgsContractBean; the button state and openSignDialog both read it.
    ContractParams contractParams;
    // Created in initListeners and set to null by isValid, after which finished downloads send
    // nothing.
    private WeakFragmentHandler handler;
    // Comes from onAttach and is cleared in onDetach; the download callbacks use it for the file
    // Uri and for toasts.
    private Context context2;
    private String pdfPath;

    public static ClauseAgreePDFShowFragment newInstance(Bundle bundle) {
        ClauseAgreePDFShowFragment fragment = new ClauseAgreePDFShowFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    // Holds the fragment weakly so queued messages do not keep it alive; only what 200 carrying a
    // Uri is handled, and it is dropped once the fragment is gone.
    private static class WeakFragmentHandler extends Handler {
        WeakReference<ClauseAgreePDFShowFragment> fragmentRef;

        public WeakFragmentHandler(ClauseAgreePDFShowFragment fragment) {
            fragmentRef = new WeakReference<ClauseAgreePDFShowFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ClauseAgreePDFShowFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case 200:
                    Uri uri = (Uri) msg.obj;
                    if (fragment != null) {
                        fragment.loadPdf(uri);
                    }
                    break;
            }
        }
    }

    // Clears other pending messages first, so a second completion already queued does not reload
    // the file.
    private void loadPdf(Uri uri) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (null != pdfView && !TextUtils.isEmpty(uri.toString())) {
            // Once the first pages render, the view is enabled and made visible; pages get a
            // scroll handle and 2 dp spacing.
            pdfView.fromUri(uri).a(true).d(false).b(true).c(true).onRender(new OnRenderListener() {
                @Override
                public void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight) {
                    pdfView.setEnabled(true);
                    pdfView.setVisibility(View.VISIBLE);
                }
            }).scrollHandle(new DefaultScrollHandle(getContext())).onLoad(new OnLoadCompleteListener() {
                @Override
                public void loadComplete(int page) {
                }
            }).spacing(2).load();
        }
    }

    // Downloads url to the path from FileUtils.getPdfPath and hands the file Uri to the handler
    // when done; an empty url only shows a toast, and an empty local path starts nothing.
    private void dialPhone(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showSafe(getContext(), "合同条文pdf文件地址为空");
            return;
        }
        // After onDetach, falls back to the application context as long as the activity still
        // exists.
        if (context2 == null && null != getActivity()) {
            context2 = getActivity().getApplicationContext();
        }
        pdfPath = FileUtils.getPdfPath(context2, url);
        if (!TextUtils.isEmpty(pdfPath)) {
            new FileDownloader(pdfPath, url, new FileDownloader.ProgressListener() {
                @Override
                public void onProgress(long bytesRead, long contentLength, boolean done) {
                    if (done) {
                        // Read once into a local so isValid nulling the field between the check
                        // and the use cannot throw.
                        WeakFragmentHandler h = handler;
                        if (null != h) {
                            Message msg = h.obtainMessage();
                            msg.what = 200;
                            msg.obj = FileUtils.getFileUri(context2, new File(pdfPath));
                            msg.sendToTarget();
                        }
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    ToastUtil.showSafe(context2, "合同条文pdf文件下载失败");
                }
            }).start();
        }
    }

    @Override
    protected void initViews(View rootView) {
    }

    // Serves as the back step: it drops pending messages and the handler so late downloads are
    // ignored, posts payment_details under update_title, pops the back stack and returns
    // FragmentUtil.handleBackPressed's result.
    @Override
    public boolean isValid() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().post(R.string.payment_details, "update_title");
        getFragmentManager().popBackStack();
        return FragmentUtil.handleBackPressed(this);
    }

    @Override
    protected void initListeners(View rootView) {
        handler = new WeakFragmentHandler(this);
        agreeCheckBox = findView(rootView, R.id.cb_agree);
        nextButton = findView(rootView, R.id.btn_next_step);
        pdfView = findView(rootView, R.id.pdfView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clause_agree_pdf_show_layout;
    }

    @Override
    protected void initData() {
        // Needs the views bound by initListeners; every check change recomputes the button state.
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
    protected void afterViewCreated() {
    }

    @Override
    protected void releaseViews() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        context2 = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_step:
                openSignDialog();
                break;
            default:

                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != context2) {
            context2 = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // Unchecking first requires fresh consent for each contract, and if the box was checked the
    // listener also disables the button. The sticky copy is removed so it is not delivered again.
    // The button is recomputed and the download started only when the track data has a non-empty
    // link URL.
    @Subscriber(tag = "update_args_contractbean")
    public void updateArgsContractBean(ContractParams params) {
        if (null != agreeCheckBox) {
            agreeCheckBox.setChecked(false);
        }
        this.contractParams = params;
        EventBus.getDefault().post(R.string.my_contracts_executing, "update_title");
        EventBus.getDefault().removeStickyEvent(ContractParams.class, "update_args_contractbean");
        if (this.contractParams != null && this.contractParams.getTrackBean() != null
                && this.contractParams.getTrackBean().getData() != null
                && !TextUtils.isEmpty(this.contractParams.getTrackBean().getData().getLinkUrl())) {
            updateNextButtonState();
            dialPhone(this.contractParams.getTrackBean().getData().getLinkUrl());
        }
    }

    // Enabled only if the box is checked and contractParams, its track bean and that bean's data
    // are all non-null; checked with a null contractParams stays disabled. The link URL is not
    // required here.
    private void updateNextButtonState() {
        if (null != nextButton) {
            boolean isAgree = agreeCheckBox.isChecked();
            boolean isHasData = contractParams != null
                    && contractParams.getTrackBean() != null
                    && contractParams.getTrackBean().getData() != null;
            nextButton.setEnabled((isAgree && isHasData) ? true : false);
        }
    }


    // Needs contractParams and its track bean; it passes the bill id, track bean and contract
    // entity in a Bundle and shows the dialog tagged with its simple class name. Logging happens
    // only in debuggable builds.
    private void openSignDialog() {
        if (contractParams != null && contractParams.getTrackBean() != null) {
            if (AppUtil.isDebuggable()) {
                LogUtils.debug("ClauseAgreePDFShowFragment >> showSignDoDialog " + contractParams.toString());
            }
            Bundle bundle = new Bundle();
            bundle.putString("extra_bundle_key_str_3", contractParams.getBillId());
            bundle.putSerializable("extra_serializable_bundle_key", contractParams.getTrackBean());
            bundle.putSerializable("extra_serializable_bundle_key_1", contractParams.getContractEntity());
            SignInfoUploadFragment fragment = SignInfoUploadFragment.newInstance(bundle);
            fragment.show(getFragmentManager(), SignInfoUploadFragment.class.getSimpleName());
        }
    }

}
