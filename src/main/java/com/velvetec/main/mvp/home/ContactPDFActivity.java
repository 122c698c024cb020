/*
 * Shows a contract PDF: on every resume it asks UserInfoRequester for the contract's sign link,
 * and a success with code 7006 yields a link URL that is mapped to a local file path. If that file
 * already exists it is rendered at once. Otherwise a FileDownloader writes it to that path while a
 * progress dialog is shown, and completion comes back through a weakly referencing Handler that
 * dismisses the dialog and renders. The StateLayout shows an empty view when the request fails or
 * returns no link, and its refresh action repeats the request.
 */
package com.velvetec.main.mvp.home;

import android.app.ProgressDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.appupdate.net.FileDownloader;
import com.velvetec.main.common.presenter.impl.UserInfoRequester;
import com.velvetec.main.common.util.FileUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.home.bean.ContactUrlBean;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 合同详情
 */
public class ContactPDFActivity extends BaseActivity implements OnLoadCompleteListener, OnPageChangeListener, HttpCallback {

    /**
     * Message code for a finished download; it is the only value MessageHandler acts on, and every
     * other code falls through to the default branch.
     */
    private static final int MESSAGE_DOWNLOAD_PDF = 200;

    private String contractUrl;
    private PDFView pdfView;
    private String localPath;
    /**
     * Last page reported by the viewer, starting at 0; showPdf passes it as the default page, so a
     * re-render after a later resume reopens on the same page.
     */
    private int pageNumber;

    private StateLayout stateLayout;

    /**
     * The handler holds the activity only through a WeakReference, so a queued message does not
     * keep a finished activity alive. If the activity has been collected, the message is dropped
     * without touching the dialog or the viewer.
     */
    private static class MessageHandler extends Handler{
        WeakReference<ContactPDFActivity> activityRef;
        public MessageHandler(ContactPDFActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ContactPDFActivity activity = activityRef.get();
            switch (msg.what){
                case MESSAGE_DOWNLOAD_PDF:
                    // The dialog is dismissed and the field is cleared, so that the next download
                    // in callPhone creates a fresh dialog instead of reshowing this one.
                    if(null != activity && null != activity.loadingDialog){
                        activity.loadingDialog.dismiss();
                        activity.loadingDialog = null;
                    }
                    // msg.obj carries the file Uri built by the download listener from localPath.
                    Uri uri = (Uri) msg.obj;
                    if(null != activity){
                        activity.showPdf(uri);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private MessageHandler handler;
    private ProgressDialog loadingDialog;

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.contact_details_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The handler must exist before any download can finish, because the progress listener
        // obtains its message from it; onResume, which starts the chain, runs after initData.
        handler = new MessageHandler(this);
        pdfView = findView(R.id.pdfView);
        ((TextView)findView(R.id.tv_page_title)).setText(R.string.my_contracts_executing);
        Toolbar toolbar = findView(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        stateLayout = findView(R.id.statelayout);
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick(View v) {
                // The retry sends the same sign-link request as onResume, with the contract URL
                // read from the intent.
                UserInfoRequester.getInstance(ContactPDFActivity.this).loadSignUrl(ContactPDFActivity.this,contractUrl);
            }

            @Override
            public void loginClick(View v) {

            }
        });
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        // The contract URL arrives under these bundle keys, the same pair HomeBaseFragment uses
        // when it routes with an extra bundle; with no bundle, contractUrl stays null and is still
        // sent to loadSignUrl.
        Bundle intentBundle = intent.getBundleExtra("extra_bundle_key");
        if (intentBundle != null) {
            contractUrl =intentBundle.getString("extra_serializable_bundle_key_1");
        }
    }

    @Override
    protected void releaseResources() {
        // Releases the shared requester singleton that this screen used for the sign-link request.
        UserInfoRequester.getInstance(this).release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting on every resume means that returning to this screen fetches the link again
        // and re-runs the cache-or-download decision in callPhone.
        UserInfoRequester.getInstance(this).loadSignUrl(this,contractUrl);
    }

    /**
     * Renders the PDF from the local cache or downloads it; it reads localPath, which onSuccess
     * must set before calling.
     */
    private void callPhone(String contractUrl1) {
        File file = new File(localPath);

        // An already downloaded file at the derived path is shown directly, with no dialog and no
        // network.
        if(null != file && file.exists()){
            showPdf(Uri.fromFile(file));

        }else {
            // A download only starts while the activity is at least RESUMED and not finishing, so
            // no dialog is shown on a window that is going away.
            if (isFinishing() || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                return;
            }
            // A dialog left over from an earlier download is reused; it is created only when the
            // field is null.
            if(null == loadingDialog){
                loadingDialog = ProgressDialog.show(this, "", "合同获取中，请稍后...", true);
            }else {
                loadingDialog.show();
            }

            downloadContract(contractUrl1);

        }
    }
    private void downloadContract(String url){

        // An empty URL only shows a toast, and no download is started.
        if(TextUtils.isEmpty(url)){
            ToastUtil.showSafe(this,"合同pdf文件地址为空");
        }else {
            // The downloader writes to localPath, the same path the cache check in callPhone looks
            // at, so a completed file is reused on the next resume.
            new FileDownloader(localPath, url, new FileDownloader.ProgressListener() {
                @Override
                public void onProgress(long totalBytes, long remainingBytes, boolean done) {
                    // Progress updates before completion are ignored; only the final call with
                    // done set posts the render message.
                    if(done){
                        Message message = handler.obtainMessage();
                        message.what = MESSAGE_DOWNLOAD_PDF;
                        // The Uri for the viewer comes from FileUtils for the same local file the
                        // downloader wrote.
                        Uri uri = FileUtils.getFileUri(ContactPDFActivity.this,new File(localPath));
                        message.obj = uri;
                        message.sendToTarget();
                    }

                }

                @Override
                public void onFailure(IOException e) {
                    // The failure path is moved to the UI thread with runOnUiThread because it
                    // touches the dialog and shows a toast.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != loadingDialog) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            ToastUtil.showSafe(ContactPDFActivity.this, "合同pdf文件下载失败");
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void loadComplete(int pages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Storing every page change keeps pageNumber current for the next call to showPdf.
        pageNumber = page;
    }

    @Override
    public void onStart(int what) {
        showLoading();
    }

    @Override
    public void onFinish(int what) {
        hideProgress();
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        switch (what){
            case 7006:
                // The untyped response is turned back into JSON text and parsed as ContactUrlBean.
                ContactUrlBean bean = JSON.parseObject(JSONObject.toJSONString(data), ContactUrlBean.class);
                // A null bean, a null link or an empty link string all lead to the empty view
                // instead of a download.
                if (bean != null && bean.getLinkUrl()!= null && !bean.getLinkUrl().equals("")) {

                    // localPath is derived from the link before callPhone runs, because callPhone
                    // and the download listener both read it.
                    localPath = FileUtils.getPdfPath(this,bean.getLinkUrl());
                    callPhone(bean.getLinkUrl());

                } else {
                    if(stateLayout != null) {
                        stateLayout.showEmptyView();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        // A failed request hides progress itself, and the message from the server is shown on the
        // empty view.
        hideProgress();
        if(stateLayout != null) {
            stateLayout.showEmptyView(msg);
        }
    }

    public void showPdf(Uri uri){

        // Rendering is skipped when the activity is finishing or below RESUMED, for example when a
        // download finishes after the user has left. A later resume then finds the file cached.
        if (isFinishing() || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        if(stateLayout != null) {
            stateLayout.showContentView();
        }

        if(pdfView != null){
            // Loads the document at the stored page, with this activity listening for page changes
            // and load completion, a scroll handle and 10 units of spacing between pages.
            pdfView.fromUri(uri)
                    .defaultPage(pageNumber)
                    .onPageChange((OnPageChangeListener) this)
                    .c(true)
                    .onLoad((OnLoadCompleteListener) this)
                    .scrollHandle(new DefaultScrollHandle(this))
                    .spacing(10)
                    .load();

        }
    }




}
