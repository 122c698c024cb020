// Stand-in for zxing-support's CameraManager (com.zxing.support.library.camera), which drives the
// device camera. No camera can be had here: the "camera" is the image file named by the system
// property "zxing.camera.image". Opening reads it; each requested preview frame is the picture's
// luminance (the Y plane of a camera frame), turned as a back camera mounted at 90 degrees sees
// it while the display is upright. Without the property (or with an unreadable file) opening
// fails as on a device without a camera.
package com.zxing.support.library.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.zxing.support.library.CaptureManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CameraManager {
    private static final String IMAGE_PROPERTY = "zxing.camera.image";

    private final CaptureManager.ViewfinderBounds bounds;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private byte[] picture;
    private int pictureWidth;
    private int pictureHeight;
    private int surfaceWidth;
    private int surfaceHeight;
    private int rotation;
    private boolean previewing;
    private boolean torch;

    public CameraManager(CaptureManager.ViewfinderBounds bounds, Context context) {
        this.bounds = bounds;
    }

    public boolean isOpen() {
        return picture != null;
    }

    public void openDriver() throws IOException {
        String path = System.getProperty(IMAGE_PROPERTY);
        Bitmap bitmap = null;
        if (path != null && new File(path).isFile()) {
            InputStream in = new FileInputStream(path);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        }
        if (bitmap == null) {
            throw new IOException("no camera");
        }
        pictureWidth = bitmap.getWidth();
        pictureHeight = bitmap.getHeight();
        int[] pixels = new int[pictureWidth * pictureHeight];
        bitmap.getPixels(pixels, 0, pictureWidth, 0, 0, pictureWidth, pictureHeight);
        picture = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            picture[i] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
        }
    }

    public void closeDriver() {
        previewing = false;
        picture = null;
        torch = false;
    }

    public void configure(SurfaceHolder holder, int width, int height, int rotation) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        this.rotation = rotation;
    }

    public void startPreview() {
        previewing = isOpen();
    }

    public void stopPreview() {
        previewing = false;
    }

    /** The display is upright (or upside down), so a 90-degree sensor sees the scene turned. */
    private boolean sensorTurned() {
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
    }

    /** Frame size as the sensor delivers it. */
    public int getPreviewWidth() {
        return sensorTurned() ? pictureHeight : pictureWidth;
    }

    public int getPreviewHeight() {
        return sensorTurned() ? pictureWidth : pictureHeight;
    }

    /** Delivers one frame, on the main thread, while previewing. */
    public void requestPreviewFrame(final Camera.PreviewCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (previewing && picture != null) {
                    callback.onPreviewFrame(sensorTurned() ? turnCounterClockwise() : picture.clone(), null);
                }
            }
        });
    }

    private byte[] turnCounterClockwise() {
        byte[] turned = new byte[picture.length];
        for (int y = 0; y < pictureHeight; y++) {
            for (int x = 0; x < pictureWidth; x++) {
                turned[(pictureWidth - 1 - x) * pictureHeight + y] = picture[y * pictureWidth + x];
            }
        }
        return turned;
    }

    /** A picture is always in focus. */
    public void requestAutoFocus(final AutoFocusCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (previewing) {
                    callback.onAutoFocus(true, null);
                }
            }
        });
    }

    /** The scan window on the screen. */
    public Rect getFramingRect() {
        return new Rect(bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom());
    }

    /** The scan window in an upright frame: the screen window scaled from the surface to the picture. */
    public Rect getFramingRectInPreview() {
        if (surfaceWidth <= 0 || surfaceHeight <= 0) {
            return new Rect(0, 0, pictureWidth, pictureHeight);
        }
        Rect rect = getFramingRect();
        Rect scaled = new Rect(rect.left * pictureWidth / surfaceWidth, rect.top * pictureHeight / surfaceHeight,
                rect.right * pictureWidth / surfaceWidth, rect.bottom * pictureHeight / surfaceHeight);
        if (!scaled.intersect(0, 0, pictureWidth, pictureHeight)) {
            scaled.set(0, 0, pictureWidth, pictureHeight);
        }
        return scaled;
    }

    public void setTorch(boolean on) {
        torch = on && isOpen();
    }

    public boolean isTorchOn() {
        return torch;
    }

    /** The flash only fires for photos, which this scanner never takes. */
    public boolean isFlashOn() {
        return false;
    }
}
