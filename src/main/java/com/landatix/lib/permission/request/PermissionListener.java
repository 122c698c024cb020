/*
 * Receives the outcome of a PermissionManager request: onSucceed gets all requested permissions,
 * onFailed only those still not granted.
 */
package com.landatix.lib.permission.request;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * 权限申请结果回调
 */
public interface PermissionListener {

    void onSucceed(int requestCode, @NonNull List<String> grantPermissions);

    void onFailed(int requestCode, @NonNull List<String> deniedPermissions);
}
