/*
 * Shows download progress for an update and lets the user either leave the download running or
 * cancel it. onCreateView reads the version data and notification icon from the arguments written
 * by newInstance. onViewCreated binds to DownloadService; once connected, the service gets the
 * progress listener and starts downloading the URL. The listener posts messages to
 * ProgressHandler, which updates the bar and text, or finishes the host activity when the download
 * is done. The cancel and positive buttons tear things down differently, and serviceBound records
 * whether an unbind is still owed.
 */
package com.velvetec.main.common.appupdate.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.bean.VersionEntity;
import com.velvetec.main.common.AppManager;
import com.velvetec.main.common.appupdate.net.DownloadService;
import com.velvetec.main.common.appupdate.net.FileDownloader;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.widget.NumberProgressBar;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class CustomAppDownloadDialogFragment extends DialogFragment implements View.OnClickListener{
    private VersionEntity.DataBean versionData;
    private int iconRes;
    private TextView updateMsgView;
    private TextView cancelButton;
    private TextView positiveButton;
    private NumberProgressBar progressBar;
    /**
     * The last computed percent, between 1 and 100 once any progress has arrived. It is also the
     * starting value for the background notification.
     */
    private int currentProgress;//进度
    private ProgressHandler handler;
    private DownloadService downloadService;
    /**
     * True only between a successful bindService and the unbind in cancelUpdate or onDestroyView,
     * so the service is never unbound twice.
     */
    private boolean serviceBound;

    /**
     * These two argument keys must match the ones read in onCreateView.
     */
    public static CustomAppDownloadDialogFragment newInstance(VersionEntity.DataBean versionData, @DrawableRes int iconRes) {
        Bundle args = new Bundle();
        args.putSerializable("extra_serializable_bundle_key", versionData);
        args.putInt("app_update_notification_icon", iconRes);
        CustomAppDownloadDialogFragment fragment = new CustomAppDownloadDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder)iBinder;
            downloadService = binder.getService();
            if (versionData != null) {
                // The listener is attached before startDownload so the first progress report has
                // somewhere to go; without version data nothing is downloaded.
                downloadService.setProgressListener(downloadListener);
                downloadService.startDownload(versionData.getDownloadUrl());
                downloadService.setNotificationIcon(iconRes);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (downloadService != null) {
                downloadService.cancelDownload();
                downloadService = null;
            }
        }
    };

    private FileDownloader.ProgressListener downloadListener = new FileDownloader.ProgressListener() {
        @Override
        public void onProgress(long progress, long total, boolean done) {
            // The multiplication happens in long before the cast, so large sizes do not overflow:
            // 512 of 2048 bytes gives 51200 / 2048 = 25. A tiny fraction such as 5 of 1000 gives
            // 0, which is raised to 1 below so the bar shows movement.
            currentProgress = (int)(progress * 100 / total);
            if (currentProgress < 1) {
                currentProgress = 1;
            }
            if (handler != null) {
                Message msg = handler.obtainMessage();
                // 1001 marks the final report and 1000 an intermediate one; ProgressHandler
                // switches on exactly these values.
                msg.what = done ? 1001 : 1000;
                Bundle data = new Bundle();
                data.putInt("currentProgress", currentProgress);
                data.putLong("bytesRead", progress);
                data.putLong("contentLength", total);
                msg.setData(data);
                msg.sendToTarget();
            }
        }

        @Override
        public void onFailure(IOException e) {
            // DownloadService has already told the user. The dialog stays, so Cancel still follows
            // the forceUpdate rules.
        }
    };

    /**
     * Guards against the fragment leaving its activity between the message being posted and being
     * handled.
     */
    private void onDownloadDone() {
        if (getActivity() == null || isDetached() || isRemoving()) {
            return;
        }
        ToastUtil.showShort(getActivity(), R.string.app_apk_download_done);
        getActivity().finish();
    }

    private void updateProgress(Bundle data) {
        if (data == null || getActivity() == null || isDetached() || isRemoving()) {
            return;
        }
        int currentProgress = data.getInt("currentProgress");
        if (progressBar != null) {
            progressBar.setProgress(currentProgress);
        }
        long bytesRead = data.getLong("bytesRead");
        long contentLength = data.getLong("contentLength");
        // The downloading string takes two placeholders, filled with human-readable sizes of the
        // bytes read and the total length.
        String progressStr = String.format(getActivity().getResources().getString(R.string.app_apk_downloading),
                Formatter.formatFileSize(getActivity().getApplication(), bytesRead),
                Formatter.formatFileSize(getActivity().getApplication(), contentLength));
        if (updateMsgView != null) {
            updateMsgView.setText(progressStr);
        }
    }

    /**
     * Holds the fragment weakly so queued progress messages do not keep a dismissed fragment
     * alive. Each message rechecks that the fragment is still attached and not being removed.
     */
    private static class ProgressHandler extends Handler {
        WeakReference<CustomAppDownloadDialogFragment> fragmentRef;

        public ProgressHandler(CustomAppDownloadDialogFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CustomAppDownloadDialogFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case 1000:
                    if (fragment != null){
                        if (AppUtil.isDebuggable()){
                            LogUtils.error("CustomAppDownloadDialogFragment isDetached = " + fragment.isDetached() + "  >>> isRemoving() " + fragment.isRemoving() + "  >>>>   getDialog() " + (fragment.getDialog() == null));
                        }
                        if (fragment.isDetached() || fragment.isRemoving()) {
                            return;
                        }
                        // updateProgress repeats these checks and also requires a non-null Bundle
                        // and activity.
                        fragment.updateProgress(msg.getData());
                    }
                    break;
                case 1001:
                    if (fragment != null && !fragment.isDetached() && !fragment.isRemoving()) {
                        fragment.onDownloadDone();
                    }
                    break;
            }
        }
    }

    /**
     * Leaves the service running. The service is switched to silent and told to show its
     * notification from the current percent. Queued messages are then dropped, so nothing touches
     * the fragment after the activity finishes.
     */
    private void runInBackground() {
        if (downloadService != null) {
            downloadService.setSilent(true);
            downloadService.showNotification(currentProgress);
        }
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        getActivity().finish();
        ToastUtil.showShort(getActivity(), R.string.app_update_in_background);
    }

    /**
     * The download is cancelled and the service unbound before handler messages are cleared, and
     * only then is the host closed.
     */
    private void cancelUpdate() {
        ToastUtil.showShort(getActivity(), R.string.canceled_app_update);
        if (downloadService != null) {
            downloadService.cancelDownload();
        }
        if (serviceBound) {
            getActivity().unbindService(serviceConnection);
            serviceBound = false;
        }
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }

        // With no version data, or forceUpdate "0", the dialog and activity close. "1" exits the
        // whole app instead. Any other value leaves the dialog showing after the download has
        // stopped.
        if (versionData == null){
            dismiss();
            getActivity().finish();
        }else if (TextUtils.equals("0", versionData.getForceUpdate())){
            //非强制更新
            dismiss();
            getActivity().finish();
        }else if (TextUtils.equals("1", versionData.getForceUpdate())){
            //强制更新时点击取消
            AppManager.getInstance().exitApp((Context) getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                cancelUpdate();
                break;
            case R.id.tv_positive:
                runInBackground();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_layout_app_update_download, container, false);
        if (getArguments() != null) {
            versionData = (VersionEntity.DataBean)getArguments().getSerializable("extra_serializable_bundle_key");
            iconRes = getArguments().getInt("app_update_notification_icon");
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        // Unbinds only if cancelUpdate has not already done so, since serviceBound is cleared
        // there.
        if (serviceBound && getActivity() != null) {
            getActivity().unbindService(serviceConnection);
            serviceBound = false;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog is never cancelable by back press or an outside touch, whatever forceUpdate
        // says; the later call for forced updates sets the same value.
        setCancelable(false);
        updateMsgView = (TextView)view.findViewById(R.id.tv_update_msg);
        cancelButton = (TextView)view.findViewById(R.id.tv_cancel);
        positiveButton = (TextView)view.findViewById(R.id.tv_positive);
        progressBar = (NumberProgressBar)view.findViewById(R.id.npb_download_progress);

        cancelButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        // The handler is created in a lifecycle callback on the main thread, so progress posted
        // from the download side is handled on the main thread.
        handler = new ProgressHandler(this);

        if (versionData != null){
            if ("1".equals(versionData.getForceUpdate())){
                //强制更新
                setCancelable(false);
            }
        }

        //绑定服务
        Intent intent = new Intent(getActivity(), DownloadService.class);
        // BIND_AUTO_CREATE starts the service if needed, and the result records whether an unbind
        // will be owed.
        serviceBound = getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
}
