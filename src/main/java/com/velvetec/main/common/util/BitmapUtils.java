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
        return createCropOptions(maxW, maxH, false);
    }

    public static CropOptions createCropOptions(int maxW, int maxH, boolean fixCropAspectRatio) {
        CropOptions.a builder = new CropOptions.a();
        builder.c(maxW).d(maxH);
        if (fixCropAspectRatio) {
            builder.a(maxW).b(maxH);
        }
        builder.a(false);
        return builder.a();
    }

    public static String bitmapToBase64(String fileName) {
        // 要返回的字符串
        String reslut = null;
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

    public static void configureTakePhoto(com.photo.lib.app.a takePhotoController, boolean isCrop) {
        if (takePhotoController != null) {
            TakePhotoOptions.a builder = new TakePhotoOptions.a();
            builder.a(isCrop);
            builder.b(true);
            takePhotoController.a(builder.a());
        }
    }

    public static void configureCompress(com.photo.lib.app.a takePhotoController, boolean compress, boolean showProgressBar
            , boolean enableRawFile, int size, int width, int height) {
        if (takePhotoController != null) {
            CompressConfig config;
            if (compress) {
                config = new CompressConfig.a()
                        .a(size)
                        .b(width < height ? height : width)
                        .a(enableRawFile)
                        .a();
            } else {
                LubanOptions option = new LubanOptions.a().b(height).c(width).a(size).a();
                config = CompressConfig.ofLuban(option);
                config.enableReserveRaw(enableRawFile);
            }
            takePhotoController.a(config, showProgressBar);
        }
    }
}
