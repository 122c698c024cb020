/*
 * Helpers for images handled by the photo library: scaling a bitmap by one factor, turning an
 * image file into Base64 PNG text, and building the crop, capture and compression settings for a
 * take-photo controller. Each method is static and works on its own, with no shared state. The two
 * configure methods do nothing when the controller is null, so callers need no check of their own.
 */
package com.velvetec.main.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import com.photo.lib.compress.CompressConfig;
import com.photo.lib.model.CropOptions;
import com.photo.lib.model.LubanOptions;
import com.photo.lib.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /**
     * 图片缩放
     * @param bitmap 对象
     * @param scale 缩放比例
     * @return 新的bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        // A null bitmap gives null. The whole source goes through a matrix scaled equally on both
        // axes, so a 200x100 bitmap with scale 0.5 comes back as 100x50. Filtering is off, so no
        // smoothing is applied.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        if (bmp.equals(bitmap)) {
        }
        return bmp;
    }

    public static CropOptions createCropOptions(int maxW, int maxH) {
        // Delegates with a free aspect ratio, so only the output size is capped.
        return createCropOptions(maxW, maxH, false);
    }

    public static CropOptions createCropOptions(int maxW, int maxH, boolean fixCropAspectRatio) {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setOutputWidth(maxW).setOutputHeight(maxH);
        if (fixCropAspectRatio) {
            // Using the output size as the aspect pair locks the crop box to that ratio, e.g.
            // 400x300 forces 4:3.
            builder.setAspectX(maxW).setAspectY(maxH);
        }
        builder.setWithOwnCrop(false);
        return builder.build();
    }

    public static String bitmapToBase64(String fileName) {
        // 要返回的字符串
        String reslut = null;
        // Returns null when the file cannot be decoded or has zero width or height. Otherwise the
        // image is re-encoded as PNG, where the quality of 100 has no effect because PNG is
        // lossless. Base64 DEFAULT flags add line breaks to the text.
        Bitmap bitmap = BitmapFactory.decodeFile(fileName);
        if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 将bitmap放入字节数组流中
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            // 将bitmap字节数组流转换为字节数组
            byte[] byteArray = baos.toByteArray();
            // 将字节数组转换为String类型的变量
            byte[] encode = Base64.encode(byteArray,Base64.DEFAULT);
            reslut = new String(encode);
        }

        return reslut;
    }

    public static void configureTakePhoto(com.photo.lib.app.TakePhotoController takePhotoController, boolean isCrop) {
        if (takePhotoController != null) {
            TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
            // isCrop is passed as the own-gallery flag, not as a crop setting. Image correction is
            // turned on in every case.
            builder.setWithOwnGallery(isCrop);
            builder.setCorrectImage(true);
            takePhotoController.setTakePhotoOptions(builder.build());
        }
    }

    public static void configureCompress(com.photo.lib.app.TakePhotoController takePhotoController, boolean compress, boolean showProgressBar
            , boolean enableRawFile, int size, int width, int height) {
        if (takePhotoController != null) {
            CompressConfig config;
            // When compress is true, the larger of width and height is the pixel cap, e.g.
            // 720x1280 gives 1280. Otherwise a Luban-based config takes width and height
            // separately. In both branches size is the max size and enableRawFile decides whether
            // the raw file is kept.
            if (compress) {
                config = new CompressConfig.Builder()
                        .setMaxSize(size)
                        .setMaxPixel(width < height ? height : width)
                        .enableReserveRaw(enableRawFile)
                        .build();
            } else {
                LubanOptions option = new LubanOptions.Builder().setMaxHeight(height).setMaxWidth(width).setMaxSize(size).build();
                config = CompressConfig.ofLuban(option);
                config.enableReserveRaw(enableRawFile);
            }
            takePhotoController.enableCompress(config, showProgressBar);
        }
    }
}
