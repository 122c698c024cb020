/*
 * Dialog-style screen for an app update: it first shows the update prompt fragment, and
 * startUpdate swaps it for the download fragment in the same container. The version data and
 * notification icon come from a bundle in the launching intent, and without version data the
 * activity closes at once. A forced update blocks the back key.
 */
package com.velvetec.main.common.appupdate.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.velvetec.main.R;
import com.velvetec.main.base.AbstractAppUpdateActivity;
import com.velvetec.main.bean.VersionEntity;
import com.velvetec.main.common.appupdate.dialog.CustomAppDownloadDialogFragment;
import com.velvetec.main.common.appupdate.dialog.CustomAppUpdateDialogFragment;

public class AppUpdateActivity extends AbstractAppUpdateActivity {

    VersionEntity.DataBean versionData;
    int notificationIcon;

    @Override
    protected android.support.v4.app.Fragment createPrimaryFragment() {
        return CustomAppUpdateDialogFragment.newInstance(versionData);
    }

    @Override
    protected android.support.v4.app.Fragment createSecondaryFragment() {
        // An icon of 0, the default when the bundle lacks one, falls back to the app icon.
        return CustomAppDownloadDialogFragment.newInstance(versionData, notificationIcon != 0 ? notificationIcon : R.mipmap.icon);
    }

    @Override
    public void startUpdate() {
        // replace removes the prompt so only the download fragment remains in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, createSecondaryFragment()).commit();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored only when forceUpdate is exactly "1"; any other value, including null,
        // closes normally.
        if (!TextUtils.equals("1", versionData.getForceUpdate())) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside the window do not close it.
        setFinishOnTouchOutside(false);

        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            versionData = (VersionEntity.DataBean) bundle.getSerializable("extra_serializable_bundle_key");
            notificationIcon = bundle.getInt("app_update_notification_icon", 0);
        }
        if (versionData == null) {
            finish();
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, createPrimaryFragment()).commit();
        }
    }
}
