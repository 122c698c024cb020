/*
 * A confirmation dialog that shows the release notes of an available update before any download
 * starts. The version data arrives through the arguments set by newInstance; without it, the host
 * activity is simply finished. A forced update retitles the dialog and hides the cancel button and
 * its divider, leaving only the positive button. That button hands control to the host
 * AppUpdateActivity through startUpdate.
 */
package com.velvetec.main.common.appupdate.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.bean.VersionEntity;
import com.velvetec.main.common.appupdate.ui.AppUpdateActivity;

public class CustomAppUpdateDialogFragment extends DialogFragment implements View.OnClickListener{
    /**
     * Set only when the hosting context is an AppUpdateActivity; the positive button's click
     * depends on it.
     */
    private AppUpdateActivity activity;
    private VersionEntity.DataBean versionData;
    private TextView titleView;
    private TextView updateMsgView;
    private TextView cancelView;
    private View dividerLine;
    private TextView positiveView;

    public static CustomAppUpdateDialogFragment newInstance(VersionEntity.DataBean versionData){
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_serializable_bundle_key", versionData);
        CustomAppUpdateDialogFragment appUpdateDialogFragment = new CustomAppUpdateDialogFragment();
        appUpdateDialogFragment.setArguments(bundle);
        return appUpdateDialogFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppUpdateActivity){
            this.activity = (AppUpdateActivity)context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_layout_app_total_update, container, false);
        if (getArguments() != null) {
            versionData = (VersionEntity.DataBean)getArguments().getSerializable("extra_serializable_bundle_key");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing data closes the host at once, and no views are looked up and no listeners are
        // attached.
        if (versionData == null){
            getActivity().finish();
        }else {
            titleView = (TextView)view.findViewById(R.id.tv_dialog_title);
            updateMsgView = (TextView)view.findViewById(R.id.tv_update_msg);
            cancelView = (TextView)view.findViewById(R.id.tv_cancel);
            dividerLine = view.findViewById(R.id.line);
            positiveView = (TextView)view.findViewById(R.id.tv_positive);

            if (TextUtils.equals("1", versionData.getForceUpdate())){
                //强更
                titleView.setText(getActivity().getResources().getString(R.string.app_force_update_tip));
                cancelView.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }

            updateMsgView.setText(versionData.getUpdateInfo());

            cancelView.setOnClickListener(this);
            positiveView.setOnClickListener(this);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                // Cancelling only finishes the host activity. It is reachable only for non-forced
                // updates, because the button is hidden otherwise.
                getActivity().finish();
                break;
            case R.id.tv_positive:
                activity.startUpdate();
                break;
        }
    }
}
