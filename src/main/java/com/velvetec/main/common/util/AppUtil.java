/*
 * Static helpers for an Android app, grouped around a few flows that share no objects. Runtime
 * permission requests for camera, location and storage go through PermissionManager: a grant
 * continues the flow (QR scan, event post or caller listener), and a denial shows a toast and, if
 * the denial is permanent, a settings dialog. Map navigation builds a URI intent for one of two
 * installed map packages, converting points first where that package needs it. Cache sizing and
 * clearing walk overlapping directory sets, and coupon helpers turn price strings into discounted
 * amounts. The only shared state is the cached debuggable flag, which checkDebuggable must fill
 * before isDebuggable can report true.
 */
package com.velvetec.main.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.flyco.dialog.widget.MaterialDialog;
import com.landatix.lib.permission.PermissionManager;
import com.landatix.lib.permission.request.PermissionListener;
import com.landatix.lib.permission.request.RationaleListener;
import com.landatix.lib.permission.setting.Rationale;
import com.velvetec.main.HTKApplication;
import com.velvetec.main.R;
import com.velvetec.main.bean.CouponResponse;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.mvp.excluservice.widget.BottomPopup;
import com.velvetec.main.mvp.home.widget.BottomDialog;

import java.io.File;
import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;

public class AppUtil {
    /**
     * Three-state cache: null means checkDebuggable has not run yet, after which it holds the
     * manifest's debuggable flag for the rest of the process.
     */
    private static Boolean debuggable = null;

    /**
     * Scales the bitmap's height-to-width ratio up to the screen width, so an image shown at full
     * width keeps its proportions; e.g. an 800x600 bitmap on a 1080-pixel screen gives ratio 0.75
     * and height 810.0.
     */
    public static double calcScaledHeight(Context context, Bitmap bitmap) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // US symbols keep '.' as the decimal separator, so Float.parseFloat can read the formatted
        // text back in any device locale; "###.000" rounds to three decimals, so 0.75 prints as
        // ".750", which parses to 0.75.
        DecimalFormat decimalFormat = new DecimalFormat("###.000", DecimalFormatSymbols.getInstance(Locale.US));
        float radio = Float.parseFloat(decimalFormat.format((float) bitmapHeight / (float) bitmapWidth));
        return screenWidth * radio;
    }

    /**
     * 取得文件夹大小
     */
    public static long getFolderSize(File file) throws Exception {
        // Sums file lengths depth-first through all subfolders. Any exception, including the
        // NullPointerException when listFiles returns null for a null path, a plain file or an
        // unreadable folder, is caught and the partial sum is returned, so a missing directory
        // counts as 0 bytes. A folder holding a 1000-byte file and a subfolder with a 24-byte file
        // gives 1024.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Moves a point by subtracting fixed offsets, converting to polar form, perturbing radius and
     * angle with small sine and cosine terms, then converting back to latitude and longitude. A
     * null input gives null, which the navigation code treats as a missing point.
     */
    private static LatLng bd09ToGcj02(LatLng location) {
        LatLng position = null;
        if (location != null) {
            double x = location.longitude - 0.0065;
            double y = location.latitude - 0.006;
            // 52.35987755982988 = 3000 * PI / 180
            double z = Math.sqrt(x * x + y * y) - 0.00002
                    * Math.sin(y * 52.35987755982988);
            double theta = Math.atan2(y, x) - 0.000003
                    * Math.cos(x * 52.35987755982988);
            // Turns the adjusted radius z and angle theta back into Cartesian form, where x is
            // longitude and y is latitude, matching how x and y were taken from the input.
            double gg_lng = z * Math.cos(theta);
            double gg_lat = z * Math.sin(theta);
            position = new LatLng(gg_lat, gg_lng);
        }
        return position;
    }

    /**
     * Shows an untitled two-button dialog with the message taken from a string resource. Only the
     * right button gets a listener, and touching outside does not close it. The dialog is returned
     * so the caller can keep it and dismiss it later.
     */
    public static MaterialDialog showConfirmDialog(@NonNull Context context, int tipId, int leftBtnTxt, int rightBtnTxt, com.flyco.dialog.listener.OnBtnClickL listener) {
        MaterialDialog builder = new MaterialDialog(context);
        builder.setCanceledOnTouchOutside(false);
        builder.isTitleShow(false)
                .cornerRadius(8.0f)
                .content(context.getResources().getString(tipId))
                .contentGravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#999999"))
                .btnTextSize(new float[]{15.5f, 15.5f})
                .btnText(new String[]{context.getResources().getString(leftBtnTxt), context.getResources().getString(rightBtnTxt)})
                .btnTextColor(new int[]{Color.parseColor("#666666"), Color.parseColor("#ee3e49")})
                .dividerColor(Color.parseColor("#e2e2e2"))
                .widthScale(0.7f)
                .showAnim(new com.flyco.animation.a.a())
                .show();
        // Listeners are attached after show(); the array is ordered left then right, so the null
        // slot leaves the left button without a callback of its own.
        builder.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL[]{null, listener});
        return builder;
    }

    /**
     * Same dialog as the overload above, but each button gets its own listener, in left-then-right
     * order.
     */
    public static MaterialDialog showConfirmDialog(@NonNull Context context, int tipId, int leftBtnTxt, int rightBtnTxt, com.flyco.dialog.listener.OnBtnClickL leftListener, com.flyco.dialog.listener.OnBtnClickL rightListener) {
        MaterialDialog builder = new MaterialDialog(context);
        builder.setCanceledOnTouchOutside(false);
        builder.isTitleShow(false)
                .cornerRadius(8.0f)
                .content(context.getResources().getString(tipId))
                .contentGravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#999999"))
                .btnTextSize(new float[]{15.5f, 15.5f})
                .btnText(new String[]{context.getResources().getString(leftBtnTxt), context.getResources().getString(rightBtnTxt)})
                .btnTextColor(new int[]{Color.parseColor("#666666"), Color.parseColor("#ee3e49")})
                .dividerColor(Color.parseColor("#e2e2e2"))
                .widthScale(0.7f)
                .showAnim(new com.flyco.animation.a.a())
                .show();
        builder.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL[]{leftListener, rightListener});
        return builder;
    }

    /**
     * Takes the message as ready-made text rather than a resource id, for content built at
     * runtime; only the right button gets a listener.
     */
    public static MaterialDialog showConfirmDialog(@NonNull Context context, String content, int leftBtnTxt, int rightBtnTxt, com.flyco.dialog.listener.OnBtnClickL listener) {
        MaterialDialog builder = new MaterialDialog(context);
        builder.setCanceledOnTouchOutside(false);
        builder.isTitleShow(false)
                .cornerRadius(8.0f)
                .content(content)
                .contentGravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#999999"))
                .btnTextSize(new float[]{15.5f, 15.5f})
                .btnText(new String[]{context.getResources().getString(leftBtnTxt), context.getResources().getString(rightBtnTxt)})
                .btnTextColor(new int[]{Color.parseColor("#666666"), Color.parseColor("#ee3e49")})
                .dividerColor(Color.parseColor("#e2e2e2"))
                .widthScale(0.7f)
                .showAnim(new com.flyco.animation.a.a())
                .show();
        builder.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL[]{null, listener});
        return builder;
    }

    /**
     * Builds a BottomPopup around the given view that closes on an outside touch, and applies the
     * caller's gravity as its show position.
     */
    public static BottomPopup showExcluServicePopup(Context context, View rootView, int gravity) {
        BottomPopup popup = new BottomPopup(context);
        popup.init().setContentView(rootView).setOutsideTouchable(true).build().setShowGravity(gravity);
        return popup;
    }

    /**
     * Unlike showExcluServicePopup, this neither calls build() nor sets a show gravity; it only
     * attaches the click listener to the configured popup.
     */
    public static BottomPopup showExcluServicePopupWithListener(Context context, View rootView, View.OnClickListener listener) {
        BottomPopup popup = new BottomPopup(context);
        popup.init().setContentView(rootView).setOutsideTouchable(true).setOnClickListener(listener);
        return popup;
    }

    /**
     * Wraps the view in a BottomDialog anchored to the bottom, with its action buttons hidden so
     * only the content view shows.
     */
    public static BottomDialog showHomePopup(Context context, View targetView) {
        BottomDialog popup = new BottomDialog(context);
        popup.build().addContent(targetView).hideActions().setGravity(Gravity.BOTTOM);
        return popup;
    }

    /**
     * Returns the user-visible release string of the device OS, such as "9" or "11".
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Divides by 1024 until the value drops below one of the next unit and rounds half-up to two
     * places, e.g. 1536 gives "1.50KB" and 5242880 gives "5.00MB". Anything under 1024 bytes,
     * including 0, gives "0KB".
     */
    public static String formatFileSize(double length) {
        double kiloByte = length / 1024;
        if (kiloByte < 1) {
            return "0KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Building the BigDecimal from Double.toString uses the shortest decimal form of the
            // double, so 1.5 rounds as 1.5 rather than its binary expansion.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        } else {
            // At a terabyte and above the scaling stops, so every larger size is shown in TB.
            return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
        }
    }

    /**
     * 获取App应用版本名称
     */
    public static String getAppVersionName(Context context) {
        // Reads versionName from the app's own PackageInfo; a null or empty name, or any failure
        // looking up the package, yields "".
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 计算优惠劵使用后的价格
     *
     * @param coupon     优惠券
     * @param originCost 原始价格
     */
    public static String calcCouponPrice(@NonNull CouponResponse coupon, String originCost) {
        // Both amounts are parsed as floats, so a null or non-numeric string throws. Coupon type
        // "2" multiplies the price by disAmount as a rate, and type "1" subtracts disAmount but
        // never goes below "0". Any other coupon type returns null.
        String couponPrice = null;
        float couponCost = Float.valueOf(coupon.getDisAmount());
        float originPrice = Float.valueOf(originCost);
        // Range type "3" keeps fractions and formats the result with thousands separators, e.g.
        // price "100" with a 0.8 discount gives formatThousands("80.0").
        if (coupon.getRangeType().equals("3")) {
            if (coupon.getCouponType().equals("2")) {//折扣
                float ret = originPrice * couponCost;
                couponPrice = FormatUtils.formatThousands(String.valueOf(ret));
            } else if (coupon.getCouponType().equals("1")) {//满减
                couponPrice = couponCost <= originPrice ? FormatUtils.formatThousands(String.valueOf(originPrice - couponCost)) : "0";
            }
        } else {
            // Every other range type rounds up to a whole number, e.g. 99.5 * 0.9 = 89.55 gives
            // "90", and price 100 with 30 off gives "70".
            if (coupon.getCouponType().equals("2")) {//折扣
                float ret = originPrice * couponCost;
                couponPrice = String.valueOf(Math.round(Math.ceil(ret)));
            } else if (coupon.getCouponType().equals("1")) {//满减
                couponPrice = couponCost <= originPrice ? String.valueOf(Math.round(Math.ceil((originPrice - couponCost)))) : "0";
            }
        }
        return couponPrice;
    }

    /**
     * 计算优惠劵使用后的价格
     *
     * @param coupon         优惠券
     * @param originRealCost 实际消费
     */
    public static String calcCouponPayAmount(@NonNull CouponResponse coupon, String originCost, String originRealCost) {
        // Works out what is still to pay from the real spend after the coupon's reduction, with
        // originCost deciding how big the reduction is. Only range type "3" is handled; other
        // range types, or a coupon type other than "1" or "2", return null.
        String couponPrice = null;
        float couponCost = Float.valueOf(coupon.getDisAmount());
        float originPrice = Float.valueOf(originCost);
        float originRealPrice = Float.valueOf(originRealCost);
        if (coupon.getRangeType().equals("3")) {
            if (coupon.getCouponType().equals("2")) {//折扣
                // This is the amount taken off, not the discounted price: price 100 with rate 0.8
                // gives a reduction of 20, and a real spend of 90 then leaves 70 to pay.
                float ret = (originPrice - originPrice * couponCost);
                float diff = originRealPrice - ret;
                couponPrice = diff < 0 ? "0" : FormatUtils.formatThousands(String.valueOf(diff));
            } else if (coupon.getCouponType().equals("1")) {//满减
                // When the coupon is no larger than the price, its full amount is taken off the
                // real spend, with a floor of "0".
                if (couponCost <= originPrice) {
                    couponPrice = originRealPrice < couponCost ? "0" : FormatUtils.formatThousands(String.valueOf(originRealPrice - couponCost));
                } else if (couponCost > originPrice) {
                    couponPrice = originRealPrice < originPrice ? "0" : FormatUtils.formatThousands(String.valueOf(originRealPrice - originPrice));
                }
            }
        }
        return couponPrice;
    }

    /**
     * Opens the QR scanner at once if camera permission is already held; otherwise it requests it
     * with code 200. On grant it goes through startQrScan, which still checks that the camera
     * really opens.
     */
    public static void requestCameraAndScan(Activity activity) {
        if (PermissionManager.hasPermission(activity, Manifest.permission.CAMERA)) {
            startQrScan(activity);
        } else {
            PermissionManager.with(activity)
                    .requestCode(200)/* RequestCode */
                    .permision(Manifest.permission.CAMERA) /*需要权限*/
                    .callback(new PermissionListener() {//授权结果回调
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            startQrScan(activity);
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            // The toast is posted to the activity's UI thread, so it is shown from
                            // the main thread whichever thread delivers this callback.
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    ToastUtil.showSafe(activity, "");
                                }
                            });
                            if (PermissionManager.hasAlwaysDeniedPermissions(activity, deniedPermissions)) {//权限完全被禁止了,弹窗提示开启
                                PermissionManager.defaultSettingDialog(activity, 300, R.style.style_dialog_Self).show();
                            }
                        }
                    })
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            // Called when the system wants an explanation before asking again; the
                            // library dialog lets the user resume or cancel the pending request.
                            PermissionManager.rationaleDialog(activity, rationale, R.style.style_dialog_Self).setTitle("").show();
                        }
                    })
                    .start();//执行
        }
    }

    /**
     * Reports camera availability to the caller's listener, not just the permission. A grant
     * counts as success only if canUseCamera can open the device, and every success reports
     * request code 200.
     */
    public static void requestCameraPermission(Activity activity, PermissionListener listener) {
        if (PermissionManager.hasPermission(activity, Manifest.permission.CAMERA)) {
            // The permission is already held, but another user of the camera or a system block can
            // still make open() fail. In that case the settings dialog appears and the listener is
            // not called.
            if (canUseCamera()) {
                List<String> grantPermissions = new ArrayList<String>();
                grantPermissions.add(Manifest.permission.CAMERA);
                if (listener != null) {
                    listener.onSucceed(200, grantPermissions);
                }
            } else {
                PermissionManager.defaultSettingDialog(activity, 300, R.style.style_dialog_Self).show();
            }
        } else {
            PermissionManager.with(activity)
                    .requestCode(200)/* RequestCode */
                    .permision(Manifest.permission.CAMERA) /*需要权限*/
                    .callback(new PermissionListener() {//授权结果回调
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            if (canUseCamera()) {
                                if (listener != null) {
                                    listener.onSucceed(200, grantPermissions);
                                }
                            } else {
                                if (listener != null) {
                                    // The permission was granted but the camera could not be
                                    // opened, so the caller is told it failed, getting the granted
                                    // list as the denied list, and the settings dialog follows.
                                    listener.onFailed(requestCode, grantPermissions);
                                }
                                PermissionManager.defaultSettingDialog(activity, 300, R.style.style_dialog_Self).show();
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            ToastUtil.showSafe(activity, "");
                            if (listener != null) {
                                listener.onFailed(requestCode, deniedPermissions);
                            }
                            if (PermissionManager.hasAlwaysDeniedPermissions(activity, deniedPermissions)) {//权限完全被禁止了,弹窗提示开启
                                PermissionManager.defaultSettingDialog(activity, 300, R.style.style_dialog_Self).show();
                            }
                        }
                    })
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            PermissionManager.rationaleDialog(activity, rationale, R.style.style_dialog_Self).setTitle("").show();
                        }
                    })
                    .start();//执行
        }
    }

    //拨打电话
    public static void dialPhone(Context context, String phoneNo) {
        // ACTION_DIAL only fills the number into the dialer without placing the call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
        // Needed because the context may be an Application or Service context; starting an
        // activity from outside an Activity requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds a route URI for the map app with package com.autonavi.minimap, carrying start and end
     * coordinates and names. A null point leaves its latitude and longitude parameters empty. The
     * intent is started only if that package is installed; otherwise the call does nothing.
     */
    private static void openAmapNavigation(Context context, String sourceName, String destName, LatLng startPoint, LatLng endPoint, String routeType) {
        try {
            String sourceLatitude = "";
            String sourceLongitude = "";
            String destLatitude = "";
            String destLongitude = "";
            if (startPoint != null) {
                sourceLatitude = String.valueOf(startPoint.latitude);
                sourceLongitude = String.valueOf(startPoint.longitude);
            }
            if (endPoint != null) {
                destLatitude = String.valueOf(endPoint.latitude);
                destLongitude = String.valueOf(endPoint.longitude);
            }
            // Names are appended exactly as given, and t carries the route type chosen by
            // startNavigation ("1", "2" or "4").
            StringBuffer stringBuffer = new StringBuffer()
                    .append("androidamap://route?sourceApplication=")
                    .append("softname")
                    .append("&slat=").append(sourceLatitude)
                    .append("&slon=").append(sourceLongitude)
                    .append("&sname=").append(sourceName)
                    .append("&dlat=").append(destLatitude)
                    .append("&dlon=").append(destLongitude)
                    .append("&dname=").append(destName)
                    .append("&dev=").append(0)
                    .append("&m=").append(0)
                    .append("&t=").append(routeType);
            // Intent.getIntent parses the URI string into an intent, which is why a
            // URISyntaxException has to be caught.
            Intent intent = Intent.getIntent(stringBuffer.toString());
            if (isAppInstalled("com.autonavi.minimap") == true) {
                context.startActivity(intent); //启动调用
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the checked radio button to each app's own route-type vocabulary; an id that matches no
     * case keeps the transit default. A package other than the two shown does nothing, and packL
     * must not be null.
     */
    public static void startNavigation(String packL, Context context, String startName, String endName, LatLng startPoint, LatLng endPoint, int checkedId) {
        if (packL.equals("com.autonavi.minimap")) {
            String routeType = "1";//公交
            switch (checkedId) {
                case R.id.check_bus_btn:
                    routeType = "1";
                    break;
                case R.id.check_drive:
                    routeType = "2";
                    break;
                case R.id.check_walking:
                    routeType = "4";
                    break;
            }
            // Only this package gets the points passed through bd09ToGcj02; the other branch hands
            // the same points over unchanged.
            openAmapNavigation(context, startName,endName, bd09ToGcj02(startPoint), bd09ToGcj02(endPoint), routeType);
        } else if (packL.equals("com.baidu.BaiduMap")) {
            String routeType = "transit";//公交
            switch (checkedId) {
                case R.id.check_bus_btn:
                    routeType = "transit";
                    break;
                case R.id.check_drive:
                    routeType = "driving";
                    break;
                case R.id.check_walking:
                    routeType = "walking";
                    break;
            }
            openBaiduNavigation(context, startName,endName, startPoint, endPoint, routeType);
        }
    }

    public static boolean isNameAuthenticated(UserEntity.DataBean userInfo) {
        // Name-auth status "1" or "3" counts as authenticated; a null user or any other status,
        // including null, is false.
        return userInfo != null && (TextUtils.equals(userInfo.getNameAuth(), "1") || TextUtils.equals(userInfo.getNameAuth(), "3"));
    }

    // asks the package manager, which sees the apps that the manifest lists under <queries>
    public static boolean isAppInstalled(String packageName) {
        try {
            // Uses the application singleton's package manager, so no Context is needed.
            // NameNotFoundException is the only "not installed" signal.
            HTKApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Like showExcluServicePopup, but the popup's own gravity is also pinned to the bottom before
     * build().
     */
    public static BottomPopup showExcluServicePopupBottom(Context context, View rootView, int gravity) {
        BottomPopup popup = new BottomPopup(context);
        popup.init().setContentView(rootView).setOutsideTouchable(true).setGravity(Gravity.BOTTOM).build().setShowGravity(gravity);
        return popup;
    }

    /**
     * Unlike showHomePopup, it keeps the action buttons, wiring the cancel button through
     * bindCancel and the confirm button to the caller's listener.
     */
    public static BottomDialog showHomePopupWithListener(Context context, View targetView, View.OnClickListener listener) {
        BottomDialog popup = new BottomDialog(context);
        popup.build().addContent(targetView).bindCancel().setConfirmListener(listener).setGravity(Gravity.BOTTOM);
        return popup;
    }

    /**
     * Rounds up before adding thousands separators, e.g. "12.3" becomes formatThousands("13.0").
     * Null or "" returns ""; other non-numeric text throws NumberFormatException.
     */
    public static String formatCeilNumber(String number) {
        return number != null && !number.equals("") ? FormatUtils.formatThousands(String.valueOf(Math.ceil(Double.valueOf(number)))) : "";
    }

    public static void requestLocationPermission(Activity activity) {
        // Asks for fine and coarse location together under code 400, without first checking
        // whether they are already held.
        PermissionManager.with(activity)
                .requestCode(400)/* RequestCode */
                .permision(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION) /*需要权限*/
                .callback(new PermissionListener() {//授权结果回调
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // On grant the request code is posted under the tag
                        // "update_nativelocation", so subscribers registered for that tag receive
                        // 400 and can refresh the location.
                        EventBus.getDefault().post(requestCode, "update_nativelocation");
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtil.showSafe(activity, "");
                            }
                        });
                        if (PermissionManager.hasAlwaysDeniedPermissions(activity, deniedPermissions)) {//权限完全被禁止了,弹窗提示开启
                            PermissionManager.defaultSettingDialog(activity, 300, R.style.style_dialog_Self).show();
                        }
                    }
                })
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        PermissionManager.rationaleDialog(activity, rationale, R.style.style_dialog_Self).setTitle("").show();
                    }
                })
                .start();
    }

    public static void requestStoragePermission(Activity activity, PermissionListener listener) {
        // A null listener falls back to requestStorageOnly, which runs the same code-100 request
        // but does nothing extra on grant.
        if (listener == null) {
            requestStorageOnly(activity);
        } else {
            PermissionManager.with(activity)
                    .requestCode(100)/* RequestCode */
                    .permision(Manifest.permission.WRITE_EXTERNAL_STORAGE) /*需要权限*/
                    .callback(new PermissionListener() {//授权结果回调
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            if (listener != null) {
                                listener.onSucceed(requestCode, grantPermissions);
                            }
                            //能读写存储与创建文件
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    ToastUtil.showSafe(activity, "");
                                }
                            });
                            if (listener != null) {
                                listener.onFailed(requestCode, deniedPermissions);
                            }
                            if (PermissionManager.hasAlwaysDeniedPermissions(activity, deniedPermissions)) {//权限完全被禁止了,弹窗提示开启
                                PermissionManager.defaultSettingDialog(activity, 300, R.style.style_dialog_Self).show();
                            }
                        }
                    })
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            PermissionManager.rationaleDialog(activity, rationale, R.style.style_dialog_Self).setTitle("").show();
                        }
                    })
                    .start();
        }
    }

    /**
     * Must run once, e.g. at app start, before isDebuggable is used; later calls keep the first
     * result, even with a different context.
     */
    public static void checkDebuggable(Context context) {
        if (debuggable == null) {
            // Reads FLAG_DEBUGGABLE from the manifest; a null ApplicationInfo is recorded as not
            // debuggable.
            debuggable = !(context.getApplicationInfo() == null) && ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
    }

    public static void showCallPhoneDialog(Context context, String phone) {
        // Uses the default dialog_tips_01 string as the dialog title.
        showCallPhoneDialog(context, phone, context.getResources().getString(R.string.dialog_tips_01));
    }

    public static void showCallPhoneDialog(final Context context, final String phone, String tips) {
        String tip_cancel = context.getResources().getString(R.string.cancel);
        String tip_ok = context.getResources().getString(R.string.call_phone);
        final MaterialDialog dialogBuilder = new MaterialDialog(context);
        // Back can close the dialog, but a touch outside cannot, so a stray tap neither dismisses
        // it nor dials.
        dialogBuilder.setCancelable(true);
        dialogBuilder.setCanceledOnTouchOutside(false);
        dialogBuilder.isTitleShow(true)
                .title(tips)
                .cornerRadius(8.0f)
                .content(phone)
                .contentGravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#999999"))
                .btnTextSize(new float[]{15.5f, 15.5f})
                .btnText(new String[]{tip_cancel, tip_ok})
                .btnTextColor(new int[]{Color.parseColor("#666666"), Color.parseColor("#ee3e49")})
                .dividerColor(Color.parseColor("#e2e2e2"))
                .widthScale(0.7f)
                .showAnim(new com.flyco.animation.a.a())
                .show();
        // Only the right (call) button has a listener. It dismisses the dialog before opening the
        // dialer, so the dialog is gone when the user returns.
        dialogBuilder.setOnBtnClickL(null, new com.flyco.dialog.listener.OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialogBuilder.dismiss();
                dialPhone(context, phone);
            }
        });
    }

    /**
     * Builds an intent: URI whose fragment names the bdapp scheme and the com.baidu.BaiduMap
     * package, so the parsed intent targets that app directly. It is started only if that package
     * is installed.
     */
    private static void openBaiduNavigation(Context context, String sourceName, String destName, LatLng startPoint, LatLng endPoint, String routeType) {
        try {
            String endPointStr = "";
            String startPointStr = "";
            if (startPoint != null) {
                // With a point the origin reads "name:<name>|latlng:<lat>,<lng>"; without one only
                // the name is sent, leaving the app to resolve it.
                startPointStr = "name:"+ sourceName+"|latlng:"+String.valueOf(startPoint.latitude) + "," + String.valueOf(startPoint.longitude);
            }else{
                startPointStr = sourceName;
            }
            if (endPoint != null) {
                endPointStr = "&destination="+destName+"|latlng:"+String.valueOf(endPoint.latitude) + "," + String.valueOf(endPoint.longitude);
            }else{
                endPointStr = "&destination="+destName;
            }
            StringBuffer stringBuffer = new StringBuffer()
                    .append("intent://map/direction?")
                    .append("origin=")
                    .append(startPointStr)
                    .append(endPointStr)
                    .append("&mode=").append(routeType)
                    .append("&src=yourCompanyName|yourAppName")
                    .append("#Intent;")
                    .append("scheme=bdapp;package=com.baidu.BaiduMap;end");
            Intent intent = Intent.getIntent(stringBuffer.toString());
            if (isAppInstalled("com.baidu.BaiduMap") == true) {
                context.startActivity(intent); //启动调用
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false until checkDebuggable has filled the cache.
     */
    public static boolean isDebuggable() {
        return debuggable == null ? false : debuggable;
    }

    private static boolean deleteRecursively(File dir) {//删除文件夹所有文件
        // Deletes children depth-first before the directory itself, since File.delete cannot
        // remove a non-empty directory.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                // Stops at the first child that fails and returns false, leaving the remaining
                // children and this directory in place; callers in this class ignore the result.
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty or this is a file so delete it
        return dir != null && dir.delete();
    }

    /**
     * Prefers the id stored in preferences; getFallbackId is used when the stored value is empty
     * or is the literal text "null" or "NULL".
     */
    public static String getDeviceId(Context context) {
        String localId = SpUtils.getDeviceId(context);
        if (TextUtils.isEmpty(localId) || TextUtils.equals("null", localId) || TextUtils.equals("NULL", localId)) {
            return getFallbackId(context);
        } else {
            return localId;
        }
    }

    public static void requestStorageOnly(Activity activity) {
        PermissionManager.with(activity)
                .requestCode(100)/* RequestCode */
                .permision(Manifest.permission.WRITE_EXTERNAL_STORAGE) /*需要权限*/
                .callback(new PermissionListener() {//授权结果回调
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        //能读写存储与创建文件
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtil.showSafe(activity, "");
                            }
                        });
                        if (PermissionManager.hasAlwaysDeniedPermissions(activity, deniedPermissions)) {//权限完全被禁止了,弹窗提示开启
                            PermissionManager.defaultSettingDialog(activity, 300, R.style.style_dialog_Self).show();
                        }
                    }
                })
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        PermissionManager.rationaleDialog(activity, rationale, R.style.style_dialog_Self).setTitle("").show();
                    }
                })
                .start();
    }

    /**
     * Checks for a usable camera by opening the default camera, round-tripping its parameters and
     * releasing it. Any exception means false, including the NullPointerException when Camera.open
     * returns null on a device without a back-facing camera.
     */
    public static boolean canUseCamera() {
        Camera c = null;
        boolean canUse = true;
        try {
            c = Camera.open();
            Camera.Parameters params = c.getParameters();
            c.setParameters(params);
        } catch (Exception e) {
            canUse = false;
        }
        // Released on both paths so this check never keeps the camera locked for the scanner or
        // any other user.
        if (c != null) {
            c.release();
        }
        return canUse;
    }

    public static String getFallbackId(Context context) {
        return "";
    }

    /**
     * Lists the supported map packages that are installed, in a fixed order (com.autonavi.minimap
     * first); an empty array means neither is installed.
     */
    public static String[] getInstalledMapApps() {
        List<String> apps = new ArrayList<>();
        if (AppUtil.isAppInstalled("com.autonavi.minimap")) {
            apps.add("com.autonavi.minimap");
        }
        if (AppUtil.isAppInstalled("com.baidu.BaiduMap")) {
            apps.add("com.baidu.BaiduMap");
        }
        return apps.toArray(new String[apps.size()]);
    }

    /**
     * Adds the internal files directory, the external cache directory, both
     * image_manager_disk_cache folders, the shared imgs_cache folder when external storage is
     * mounted, and getCacheSizeBytes, then formats the total with formatFileSize. A null external
     * cache dir adds 0, because getFolderSize swallows the error.
     */
    public static String getCacheSizeText(Context context) throws Exception {
        long size = 0;
        size = getFolderSize(context.getFilesDir()) + getFolderSize(context.getExternalCacheDir());
        File imagecacheFile = new File(context.getCacheDir()+"/image_manager_disk_cache");
        if (imagecacheFile.exists()) {
            size += getFolderSize(imagecacheFile);
        }
        imagecacheFile = new File(context.getExternalCacheDir()+"/image_manager_disk_cache");
        if (imagecacheFile.exists()) {
            size += getFolderSize(imagecacheFile);
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            imagecacheFile = new File(Environment.getExternalStorageDirectory() + "/imgs_cache");
            if (imagecacheFile.exists()) {
                size += getFolderSize(imagecacheFile);
            }
        }

        // The unary plus is a no-op, so this just adds the bytes measured by getCacheSizeBytes.
        size +=  + getCacheSizeBytes(context);
        return formatFileSize(size);
    }

    /**
     * Launches the scanner through ARouter by path; if the camera cannot be opened, the settings
     * dialog is shown instead.
     */
    private static void startQrScan(Activity activity){
        if(canUseCamera()){
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/landatix/qrscan").navigation();
        }else{
            PermissionManager.defaultSettingDialog(activity, 300, R.style.style_dialog_Self).show();
        }
    }

    /**
     * With external storage mounted it creates <external>/<package>/web_cache if missing and
     * returns its path. Otherwise it returns a path under the internal files directory without
     * creating it.
     */
    public static String getWebCachePath(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File cacheDirFile = new File(Environment.getExternalStorageDirectory() + File.separator+ context.getPackageName() + "/web_cache");
            if (!cacheDirFile.exists()) {
                cacheDirFile.mkdirs();
            }
            return cacheDirFile.getAbsolutePath();
        } else {
            return context.getFilesDir().getAbsolutePath() + "/web_cache";
        }
    }

    /**
     * Removes the web caches and the other directories that getCacheSizeBytes measures, so
     * clearing matches what is counted. Database deletion failures are logged and do not stop the
     * file deletion.
     */
    public static void clearAllCache(Context context) {
        try {
            context.deleteDatabase("");
            context.deleteDatabase("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File cacheDirFile = new File(context.getFilesDir().getAbsolutePath() + "/web_cache");
        File sqliteDirFile = new File(context.getCacheDir().getAbsolutePath() + "");
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdCacheDirFile = new File(Environment.getExternalStorageDirectory() + File.separator + context.getPackageName() + "/web_cache");
            File sdSqliteDirFile = new File(Environment.getExternalStorageDirectory() + File.separator + context.getPackageName() + "");
            deleteRecursively(sdCacheDirFile);
            deleteRecursively(sdSqliteDirFile);
        }
        if (sqliteDirFile.exists()) {
            deleteRecursively(sqliteDirFile);
        }
        if (cacheDirFile.exists()) {
            deleteRecursively(cacheDirFile);
        }
    }

    /**
     * Measures the internal and external web caches plus the directories beside them. Any failure
     * is logged and the bytes counted so far are returned.
     */
    public static long getCacheSizeBytes(Context context) {
        long cacheSizeBytes = 0;
        try {
            File cacheDirFile = new File(context.getFilesDir().getAbsolutePath() + "/web_cache");
            File sqliteDirFile = new File(context.getCacheDir().getAbsolutePath() + "");
            cacheSizeBytes = getFolderSize(cacheDirFile) + getFolderSize(sqliteDirFile);
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdCacheDirFile = new File(Environment.getExternalStorageDirectory() + File.separator + context.getPackageName() + "/web_cache");
                File sdSqliteDirFile = new File(Environment.getExternalStorageDirectory() + File.separator + context.getPackageName() + "");
                long sdCacheSizeBytes = getFolderSize(sdCacheDirFile);
                long sdSqliteSizeBytes = getFolderSize(sdSqliteDirFile);
                cacheSizeBytes += sdCacheSizeBytes;
                cacheSizeBytes += sdSqliteSizeBytes;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSizeBytes;
    }

    /**
     * Deletes the files directory itself, not just its contents; Context.getFilesDir recreates it
     * on its next call.
     */
    public static void clearAppCache(Context context) {
        deleteRecursively(context.getFilesDir());
        File imagecacheFile = new File(context.getCacheDir()+"/image_manager_disk_cache");
        if (imagecacheFile.exists()) {
            deleteRecursively(imagecacheFile);
        }
        File externalImagecacheFile = new File(context.getExternalCacheDir()+"/image_manager_disk_cache");
        if (externalImagecacheFile.exists()) {
            deleteRecursively(externalImagecacheFile);
        }
        // Also deletes the external cache directory itself, which already contained the external
        // image cache removed just above.
        deleteRecursively(context.getExternalCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            imagecacheFile = new File(Environment.getExternalStorageDirectory()+ "/imgs_cache");
            if (imagecacheFile.exists()) {
                deleteRecursively(imagecacheFile);
            }
        }
        // Runs last, so its web_cache checks under the files directory find it gone; the exists()
        // guards skip the deletion.
        clearAllCache(context);
    }

    /**
     * True when preferences hold a non-empty session key.
     */
    public static boolean hasStoredToken(@NonNull Context context){
        return !TextUtils.isEmpty(SpUtils.getSessionKey(context));
    }
}
