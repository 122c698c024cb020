/*
 * Exercises the QR scanner end to end with native graphics. pointCameraAt renders a QR code onto a
 * white screen-sized PNG and sets its path in the zxing.camera.image system property, and scan
 * opens ZxingActivity and fires the preview surface callbacks by hand. The tests wait for what the
 * stub server's answer causes: RoomInfoDetailActivity for a room code, a toast for an unknown
 * code, or the real-name dialog for a device code. Each test logs in and grants CAMERA first, and
 * it calls stop so that the surface is destroyed and the activity torn down before the next scan.
 * The DoorRequester singleton is forgotten before and after every test.
 */
package com.velvetec.main.common.zxing;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velvetec.main.R;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.Singletons;
import com.velvetec.main.common.presenter.impl.DoorRequester;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.mvp.account.RealNameAuthActivity;
import com.velvetec.main.mvp.home.RoomInfoDetailActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S5: the camera sees a QR code, the server says what it is and the screen opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZxingTest {

    @Before
    @After
    public void forgetSingletons() {
        // Forgotten on both sides of each test so that no requester carries over between tests.
        Singletons.forget(DoorRequester.class);
    }

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        Application app = RuntimeEnvironment.getApplication();
        ApiConstants.apiBaseUrl = server.baseUrl();
        SpUtils.setSessionKey(app, server.openSession("13800138000"));
        // The scanner is opened only after the camera permission is granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Points the camera at a picture of the screen with the code inside the scan window. */
    public static void pointCameraAt(String code) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        // Side of the square scan window: half the width plus a fifth. For 1080 pixels that is 540
        // + 216 = 756.
        int window = width / 2 + width / 5;
        int centerX = width / 2;
        // Vertical middle of a window whose top is centred and then raised by a third of its side.
        // With height 1920 and window 756 the top is (1920-756)/2 - 252 = 330, so the centre is
        // 330 + 378 = 708.
        int centerY = (height - window) / 2 - window / 3 + window / 2;
        // The code is two thirds of the window (504 pixels in the example), which leaves a margin
        // inside the window.
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, window * 2 / 3, window * 2 / 3);
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(Color.WHITE);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    // Draws only the dark modules, offset so that the matrix is centred on
                    // (centerX, centerY).
                    picture.setPixel(centerX - matrix.getWidth() / 2 + x, centerY - matrix.getHeight() / 2 + y, Color.BLACK);
                }
            }
        }
        File file = File.createTempFile("camera", ".png");
        // Removed when the JVM exits; the property keeps pointing at it until the next
        // pointCameraAt call.
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("zxing.camera.image", file.getPath());
    }

    /** Opens the scanner; the system then makes its preview surface. */
    public static ActivityController<ZxingActivity> scan() {
        // setup runs the activity through create, start and resume before the surface exists.
        ActivityController<ZxingActivity> controller = Robolectric.buildActivity(ZxingActivity.class).setup();
        SurfaceView surface = controller.get().findViewById(R.id.surfaceView);
        SurfaceHolder holder = surface.getHolder();
        // Robolectric's fake holder does not fire these by itself, so every registered callback
        // gets surfaceCreated and then surfaceChanged with the display size.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            DisplayFrame frame = new DisplayFrame();
            callback.surfaceChanged(holder, 0, frame.width, frame.height);
        }
        return controller;
    }

    public static void stop(ActivityController<ZxingActivity> controller) {
        SurfaceView surface = controller.get().findViewById(R.id.surfaceView);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            // The surface goes first, and only then pause, stop and destroy, in the reverse of
            // scan's order.
            callback.surfaceDestroyed(surface.getHolder());
        }
        controller.pause().stop().destroy();
    }

    /**
     * Display size, read once when the object is made.
     */
    private static class DisplayFrame {
        final int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        final int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of looper idle plus 20 ms sleep, about 6 seconds or more; on timeout
        // the following assertion fails.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string. It
     * returns null if none matches, and partial matches do not count.
     */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void roomCodeOpensTheRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        pointCameraAt("R0101");
        ActivityController<ZxingActivity> controller = scan();
        final Intent[] next = new Intent[1];
        // Stores each popped intent, because getNextStartedActivity removes it from the queue.
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(RoomInfoDetailActivity.class.getName(), next[0].getComponent().getClassName());
        // The scanned room code reaches the room screen as its string extra.
        assertEquals("R0101", next[0].getBundleExtra("extra_bundle_key").getString("extra_bundle_key_str"));
        stop(controller);
    }

    @Test
    public void unknownCodeShowsTheServersMessageAndDeviceNeedsRealName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        pointCameraAt("NO-SUCH-CODE");
        ActivityController<ZxingActivity> controller = scan();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        // The toast carries the server's message, which includes the scanned text.
        assertEquals("没有找到NO-SUCH-CODE", ShadowToast.getTextOfLatestToast());
        stop(controller);

        // A smart device asks a user without real-name authentication to get it first.
        pointCameraAt("DEV-8001");
        controller = scan();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertNotNull(withText(root, "使用前请先完成实名认证"));
        // The dialog's negative button leads to real-name authentication.
        withText(root, app.getString(R.string.dialog_negative_btn_01)).performClick();
        assertEquals(RealNameAuthActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        stop(controller);
    }

    /** Tapping "continue" on the real-name dialog lets the scanner read the code in front of it again. */
    @Test
    public void continuingPastTheRealNameDialogScansAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        pointCameraAt("DEV-8001");
        ActivityController<ZxingActivity> controller = scan();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        final Dialog first = ShadowDialog.getLatestDialog();
        withText(first.getWindow().getDecorView(), app.getString(R.string.continue_txt)).performClick();
        // Waits for a new dialog instance, still showing the real-name message, which shows the
        // scanner decoded the same code again after "continue".
        idleUntil(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "使用前请先完成实名认证") != null);
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "使用前请先完成实名认证"));
        assertTrue(ShadowDialog.getLatestDialog() != first);
        stop(controller);
    }
}
