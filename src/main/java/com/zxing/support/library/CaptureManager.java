/*
 * Runs a camera preview whose frames are decoded in the background and reported through callbacks.
 * attach registers a SurfaceHolder callback; surface creation opens the camera, and a surface
 * change configures it, requests a preview frame, starts the preview and requests autofocus. Each
 * frame is decoded in a new DecodeTask; when the task finishes on the UI thread, it reports the
 * frame, requests the next frame while surfaceReady is true, and passes non-empty decoded text to
 * the result listener unless paused. Pausing only holds back results, so frames go on being
 * decoded.
 */
package com.zxing.support.library;

import android.app.Activity;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zxing.support.library.camera.AutoFocusCallback;
import com.zxing.support.library.camera.CameraManager;
import com.zxing.support.library.decode.Decoder;
import com.zxing.support.library.utils.DisplayUtils;
import com.zxing.support.library.view.ViewfinderView;

import java.io.IOException;

public class CaptureManager {
    private static final String TAG = CaptureManager.class.getSimpleName();

    private CameraManager cameraManager;
    /**
     * Set once the surface has been configured with an open camera and cleared on teardown; while
     * it is false, no new frame is requested.
     */
    private boolean surfaceReady;
    /**
     * Only gates delivery to resultListener, so decoding continues while this is true.
     */
    private volatile boolean paused = false;
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    /**
     * Created lazily in DecodeTask.onPreExecute for the first frame and then reused.
     */
    private Decoder decoder;

    private ViewfinderBounds cameraConfig;

    private FrameCallback frameListener;
    private ResultCallback resultListener;
    private ErrorCallback errorListener;

    // 对焦回调
    private AutoFocusCallback autoFocusCallback = new AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {

        }
    };
    // 预览帧回调
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Each frame is sent as a two-element array: the raw bytes and a one-byte flag that is
            // 1 in portrait and 0 otherwise, read back in decode as datas[1][0] == 1. The
            // SurfaceView's context must be an Activity, or the cast throws.
            new DecodeTask()
                    .execute(new byte[][]{data,
                            new byte[]{(byte) (DisplayUtils.isPortrait(((Activity) surfaceView.getContext())) ? 1 : 0)}});
        }
    };
    // surface回调
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            // If openCamera failed in surfaceCreated, the surface stays not ready and no preview
            // or frame request starts.
            if (!cameraManager.isOpen()) {
                return;
            }
            surfaceReady = true;

            configureCamera(holder, width, height,
                    DisplayUtils.getDisplayRotation(((Activity) surfaceView.getContext())));

            // Only the first frame is requested here; every later frame is requested from
            // handleResult once the previous decode has finished.
            cameraManager.requestPreviewFrame(previewCallback);

            cameraManager.startPreview();

            cameraManager.requestAutoFocus(autoFocusCallback);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            openCamera();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Clearing surfaceReady stops handleResult from requesting more frames after teardown.
            cameraManager.stopPreview();
            cameraManager.closeDriver();
            surfaceReady = false;
        }
    };

    private void openCamera() {
        // An IOException from opening goes to errorListener if one is set, and is otherwise
        // dropped.
        if (!this.cameraManager.isOpen()) {
            try {
                this.cameraManager.openDriver();
            } catch (IOException e) {
                if (errorListener != null) {
                    errorListener.onError(e);
                }
            }
        }
    }

    /**
     * 构造方法
     *
     * @param cameraConfig  相机配置边界
     * @param surfaceView   预览视图容器
     * @param viewfinderView 扫描框视图
     */
    public CaptureManager(ViewfinderBounds cameraConfig,
                          SurfaceView surfaceView, ViewfinderView viewfinderView) {
        this.cameraConfig = cameraConfig;
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
        // The same CameraManager instance is given to the viewfinder view, so both work on one
        // camera state.
        this.cameraManager = new CameraManager(this.cameraConfig,
                this.surfaceView.getContext());
        this.viewfinderView.setCamanerManager(this.cameraManager);
    }

    /**
     * 相机开始
     */
    public void attach() {
        // Nothing opens the camera until this callback is registered; onResume calls this method
        // on every resume.
        surfaceView.getHolder().addCallback(surfaceCallback);
    }

    /**
     * 配置相机
     */
    public void configureCamera(SurfaceHolder holder, int width, int height,
                                int rotation) {
        cameraManager.configure(holder, width, height, rotation);
    }

    /**
     * 结果回调 监听
     *
     * @param resultListener
     *            结果回调监听对象
     */
    public void setResultListener(ResultCallback resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * 错误回调 监听
     *
     * @param errorListener
     *            错误回调监听对象
     */
    public void setErrorListener(ErrorCallback errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * 设置扫描暂停
     * @param paused 是否暂停
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** 释放相机 */
    public void release() {
        // Does the same teardown as surfaceDestroyed, for callers that close the camera before the
        // surface goes away.
        cameraManager.stopPreview();
        cameraManager.closeDriver();
        surfaceReady = false;
    }

    /** 暂停扫描 */
    public void pause() {
        setPaused(true);
    }

    /** 继续扫描 */
    public void resume() {
        setPaused(false);
    }

    /** 页面可见：开始（或继续）扫描 */
    public void onResume() {
        // Only registers the surface callback and clears the pause flag; onPause just pauses and
        // leaves the camera open, so release must be called to close it.
        attach();
        resume();
    }

    /** 页面不可见：暂停扫描 */
    public void onPause() {
        pause();
    }

    /** 开关手电筒 */
    public void toggleTorch() {
        // Sets the torch to the opposite of the state that cameraManager currently reports.
        cameraManager.setTorch(!cameraManager.isTorchOn());
    }

    /** 检测闪光灯是否开启 */
    public boolean isFlashOn() {
        return cameraManager.isFlashOn();
    }

    /** 检测手电筒是否开启 */
    public boolean isTorchOn() {
        return cameraManager.isTorchOn();
    }

    /**
     * Holds four edges that start at 0 and are set together through setBounds; CameraManager
     * receives this instance in the constructor.
     */
    public static class ViewfinderBounds {
        private int left;
        private int top;
        private int right;
        private int bottom;

        public int getLeft() {
            return left;
        }

        public void setBounds(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public int getTop() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }
    }

    /**
     * Result callback
     */
    public interface ResultCallback {
        /**
         * On result.
         *
         * @param text result text.
         * @param image result image.
         */
        void onResult(String text, byte[] image);
    }

    /**
     * Frame callback.
     */
    public interface FrameCallback {
        /**
         * On frame.
         *
         * @param data preview image.
         */
        void onFrame(byte[] data);
    }

    /**
     * error callback.
     */
    public interface ErrorCallback {
        /**
         * on error.
         */
        void onError(Exception e);
    }

    /**
     * Raw AsyncTask: decoding runs in doInBackground off the UI thread, while onPreExecute creates
     * the decoder and onPostExecute handles the result on the UI thread.
     */
    private class DecodeTask extends AsyncTask {

        protected Decoder.DecodeResult decode(byte[]... datas) {
            return decoder.decode(datas[0], datas[1][0] == 1);
        }

        protected void handleResult(Decoder.DecodeResult result) {
            super.onPostExecute(result);

            // The frame listener gets every decoded image, whether or not text was found or
            // scanning is paused.
            if (frameListener != null) {
                frameListener.onFrame(result.getImage());
            }

            if (surfaceReady) {
                cameraManager.requestPreviewFrame(previewCallback);
            }

            // A null result means nothing was decoded from this frame; empty text is ignored in
            // the same way.
            if (result.getResult() != null) {
                String content = result.getResult().getText();
                if (!TextUtils.isEmpty(content)
                        && resultListener != null && !paused) {
                    resultListener.onResult(content, result.getImage());
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return decode((byte[][]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((Decoder.DecodeResult) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The decoder needs cameraManager and viewfinderView, both set in the constructor, so
            // it can be built on the first frame.
            if (decoder == null) {
                decoder = new Decoder(cameraManager, viewfinderView);
            }
        }
    }
}
