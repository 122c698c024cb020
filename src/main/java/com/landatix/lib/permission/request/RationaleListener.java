/*
 * Until resume or cancel is called on the given Rationale, no result reaches the
 * PermissionListener.
 */
package com.landatix.lib.permission.request;

import com.landatix.lib.permission.setting.Rationale;

/**
 * 用户曾拒绝过权限时, 再次申请前先向用户说明理由
 */
public interface RationaleListener {

    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
