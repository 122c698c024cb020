/*
 * Requests Android runtime permissions on behalf of one Activity. The chained setters fill the
 * fields, then start() checks each permission and does one of three things: it reports at once,
 * hands a Rationale to the RationaleListener, or adds a RequestFragment that asks the system. That
 * fragment holds a reference back to the manager. When the system answers, the fragment removes
 * itself and calls onRequestResult, which rechecks grant state and reports to the
 * PermissionListener. The setters must run before start(), since both start() and the later result
 * read the same fields.
 */
package com.landatix.lib.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.landatix.lib.permission.request.PermissionListener;
import com.landatix.lib.permission.request.RationaleListener;
import com.landatix.lib.permission.setting.Rationale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请: with(activity).requestCode().permision().callback().rationale().start()
 * 通过挂在Activity上的无界面Fragment向系统申请, 结果回调到PermissionListener
 */
public class PermissionManager {
    private static final String FRAGMENT_TAG = "com.landatix.lib.permission.request";

    private final Activity activity;
    private int requestCode;
    /**
     * Empty by default, so start() without permision() finds nothing denied and calls onSucceed
     * with an empty list.
     */
    private String[] permissions = new String[0];
    private PermissionListener listener;
    private RationaleListener rationaleListener;

    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    public static PermissionManager with(Activity activity) {
        return new PermissionManager(activity);
    }

    public PermissionManager requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Replaces the whole array rather than appending, so a second call drops the permissions of
     * the first.
     */
    public PermissionManager permision(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionManager callback(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public PermissionManager rationale(RationaleListener rationaleListener) {
        this.rationaleListener = rationaleListener;
        return this;
    }

    /**
     * 全部已授权时直接成功; 用户拒绝过且设置了rationale时先说明理由, 否则直接向系统申请
     */
    public void start() {
        final List<String> denied = new ArrayList<>();
        boolean showRationale = false;
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                denied.add(permission);
                // True if at least one denied permission has a rationale to show. For example,
                // CAMERA granted and LOCATION refused once gives denied = [LOCATION] and
                // showRationale = true.
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (denied.isEmpty()) {
            if (listener != null) {
                // Reports the full requested array, as onRequestResult also does on success.
                listener.onSucceed(requestCode, Arrays.asList(permissions));
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 6.0以下安装时未授予的权限无法再申请
            if (listener != null) {
                listener.onFailed(requestCode, denied);
            }
        } else if (showRationale && rationaleListener != null) {
            // The anonymous Rationale captures the denied list of this call: cancel reports
            // exactly that list as failed, and resume asks the system for it.
            rationaleListener.showRequestPermissionRationale(requestCode, new Rationale() {
                @Override
                public void cancel() {
                    if (listener != null) {
                        listener.onFailed(requestCode, denied);
                    }
                }

                @Override
                public void resume() {
                    requestFromSystem(denied);
                }
            });
        } else {
            requestFromSystem(denied);
        }
    }

    private void requestFromSystem(List<String> denied) {
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state. executePendingTransactions attaches the fragment at once, which is needed because
        // Fragment.requestPermissions throws while the fragment is not attached.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        manager.executePendingTransactions();
        fragment.requestPermissions(denied.toArray(new String[denied.size()]), requestCode);
    }

    /**
     * 系统申请框关闭后按当前授权状态回调(被打断时grantResults为空, 故不以它为准)
     */
    private void onRequestResult() {
        // Rechecks every permission given to permision(), so onFailed receives only those still
        // not granted at this moment, which may be fewer than were requested.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                denied.add(permission);
            }
        }
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onSucceed(requestCode, Arrays.asList(permissions));
        } else {
            listener.onFailed(requestCode, denied);
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 被拒绝且系统不再弹出申请框(勾选了不再询问)的权限存在时为true
     */
    public static boolean hasAlwaysDeniedPermissions(Activity activity, List<String> deniedPermissions) {
        // Returns at the first entry that is still not granted and for which
        // shouldShowRequestPermissionRationale is false; granted entries in the list are skipped.
        for (String permission : deniedPermissions) {
            if (!hasPermission(activity, permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 引导用户去应用设置页开启权限, 返回时以requestCode回到activity的onActivityResult
     */
    public static AlertDialog.Builder defaultSettingDialog(final Activity activity, final int requestCode, int themeResId) {
        // Returns the builder unshown, so the caller must call show(). It is not cancelable, so
        // only the two buttons close it, and the negative button does nothing beyond the dialog's
        // own dismiss.
        return new AlertDialog.Builder(activity, themeResId)
                .setCancelable(false)
                .setTitle("权限申请")
                .setMessage("权限已被禁止，请在设置中开启，否则无法使用该功能。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The URI names the activity's own package, so the details screen of this
                        // app opens.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton("取消", null);
    }

    /**
     * 说明申请理由: 继续则向系统申请, 取消则以失败回调
     */
    public static AlertDialog.Builder rationaleDialog(Context context, final Rationale rationale, int themeResId) {
        // Not cancelable, so back or outside taps cannot close it without one of resume or cancel
        // running.
        return new AlertDialog.Builder(context, themeResId)
                .setCancelable(false)
                .setTitle("权限申请")
                .setMessage("您已拒绝过该权限，没有它此功能无法使用，是否继续授权？")
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.resume();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.cancel();
                    }
                });
    }

    /**
     * 向系统申请权限并接收结果的无界面Fragment, 收到结果后移除自己
     */
    public static class RequestFragment extends Fragment {
        /**
         * Set only by requestFromSystem. An instance created any other way, such as by the
         * framework restoring state, has it null, and then no callback runs.
         */
        private PermissionManager request;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (getFragmentManager() != null) {
                // The fragment removes itself before reporting, so no request leaves a fragment
                // attached once its result has arrived.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (request != null) {
                request.onRequestResult();
            }
        }
    }
}
