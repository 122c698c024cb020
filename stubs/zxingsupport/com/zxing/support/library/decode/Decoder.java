// Stand-in for zxing-support's Decoder (com.zxing.support.library.decode): decodes a QR code in
// the scan window of a preview frame with the zxing core (served). A frame from a camera turned
// 90 degrees is turned upright first when the display is upright.
package com.zxing.support.library.decode;

import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.support.library.camera.CameraManager;
import com.zxing.support.library.view.ViewfinderView;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class Decoder {
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();

    public Decoder(CameraManager cameraManager, ViewfinderView viewfinderView) {
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    public DecodeResult decode(byte[] data, boolean portrait) {
        int width = cameraManager.getPreviewWidth();
        int height = cameraManager.getPreviewHeight();
        if (data == null || data.length < width * height || width == 0) {
            return new DecodeResult(null, data);
        }
        if (portrait) {
            byte[] upright = new byte[data.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    upright[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            data = upright;
            int swap = width;
            width = height;
            height = swap;
        }
        Rect rect = cameraManager.getFramingRectInPreview();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                rect.left, rect.top, rect.width(), rect.height(), false);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        return new DecodeResult(result, data);
    }

    public static class DecodeResult {
        private final Result result;
        private final byte[] image;

        DecodeResult(Result result, byte[] image) {
            this.result = result;
            this.image = image;
        }

        public Result getResult() {
            return result;
        }

        public byte[] getImage() {
            return image;
        }
    }
}
