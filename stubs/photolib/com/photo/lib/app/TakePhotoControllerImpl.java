// Stand-in for photo.lib (com.photo.lib), a TakePhoto clone Maven Central doesn't serve: starts the
// camera (ACTION_IMAGE_CAPTURE) or the gallery/documents picker (ACTION_PICK / ACTION_GET_CONTENT);
// on the result it copies a picked photo to the target file, turns it upright if asked, cuts it
// (centre, to the aspect and output size), compresses it (bounds, then JPEG quality down to the KB
// limit) and reports the file to the listener.
package com.photo.lib.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.photo.lib.compress.CompressConfig;
import com.photo.lib.model.CropOptions;
import com.photo.lib.model.TImage;
import com.photo.lib.model.TResult;
import com.photo.lib.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoControllerImpl implements TakePhotoController {
    public static final int RC_CAPTURE = 1001;
    public static final int RC_PICK = 1002;
    /** Photos are decoded no larger than this on their longest side. */
    private static final int DECODE_LIMIT = 2048;

    private final Activity activity;
    private final TakeResultListener listener;
    private TakePhotoOptions takePhotoOptions;
    private CompressConfig compressConfig;
    private File target;
    private CropOptions cropOptions;
    private boolean original;

    public TakePhotoControllerImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getString("takePhotoTarget") != null) {
            target = new File(savedInstanceState.getString("takePhotoTarget"));
            cropOptions = (CropOptions) savedInstanceState.getSerializable("takePhotoCrop");
            original = savedInstanceState.getBoolean("takePhotoOriginal");
        }
    }

    /**
     * Only the target path, the crop options and the original flag are saved here, so they alone
     * survive a recreated activity. TakePhoto also saves its compression config. Here the compress
     * config and the photo options must be set again before onActivityResult runs. Otherwise
     * process() skips compression and the EXIF turn and passes the photo on as taken.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (target != null) {
            outState.putString("takePhotoTarget", target.getPath());
            outState.putSerializable("takePhotoCrop", cropOptions);
            outState.putBoolean("takePhotoOriginal", original);
        }
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        takePhotoOptions = options;
    }

    /**
     * The dialog flag is ignored, so no progress dialog appears while the photo is compressed.
     * TakePhoto shows one when the flag is true.
     */
    @Override
    public void enableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        capture(new File(outPutUri.getPath()), null, false);
    }

    @Override
    public void pickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        capture(new File(outPutUri.getPath()), options, false);
    }

    @Override
    public void pickWithoutCrop() {
        capture(cacheFile(), null, false);
    }

    @Override
    public void pickWithCrop() {
        capture(cacheFile(), new CropOptions.Builder().setAspectX(1).setAspectY(1).build(), false);
    }

    @Override
    public void pickOriginal() {
        capture(cacheFile(), null, true);
    }

    @Override
    public void onPickFromGallery() {
        pick(Intent.ACTION_PICK, cacheFile(), null);
    }

    @Override
    public void pickToUri(Uri outPutUri) {
        pick(Intent.ACTION_PICK, new File(outPutUri.getPath()), null);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        pick(Intent.ACTION_PICK, new File(outPutUri.getPath()), options);
    }

    @Override
    public void onPickFromDocuments() {
        pick(Intent.ACTION_GET_CONTENT, cacheFile(), null);
    }

    @Override
    public void onPickFromDocumentsWithCrop(Uri outPutUri, CropOptions options) {
        pick(Intent.ACTION_GET_CONTENT, new File(outPutUri.getPath()), options);
    }

    private File cacheFile() {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        return new File(dir, "temp/" + System.currentTimeMillis() + ".jpg");
    }

    private void prepare(File target, CropOptions options, boolean original) {
        this.target = target;
        this.cropOptions = options;
        this.original = original;
        target.getParentFile().mkdirs();
    }

    private void capture(File target, CropOptions options, boolean original) {
        prepare(target, options, original);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(target));
        activity.startActivityForResult(intent, RC_CAPTURE);
    }

    private void pick(String action, File target, CropOptions options) {
        prepare(target, options, false);
        Intent intent = new Intent(action);
        intent.setType("image/*");
        activity.startActivityForResult(intent, RC_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode != RC_CAPTURE && requestCode != RC_PICK) || target == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            if (requestCode == RC_PICK) {
                if (data == null || data.getData() == null) {
                    throw new IOException("No photo picked");
                }
                copy(data.getData(), target);
            }
            listener.takeSuccess(new TResult(new TImage(process())));
        } catch (IOException | RuntimeException e) {
            listener.takeFail(new TResult(new TImage(target.getPath())), e.getMessage());
        }
    }

    private void copy(Uri from, File to) throws IOException {
        try (InputStream in = activity.getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            if (in == null) {
                throw new IOException("Cannot open " + from);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Turns, cuts and compresses the target file as configured; answers the file to use. */
    private String process() throws IOException {
        int degrees = takePhotoOptions != null && takePhotoOptions.isCorrectImage() ? rotation(target) : 0;
        boolean compress = compressConfig != null && !original;
        if (degrees == 0 && cropOptions == null && !compress) {
            return target.getPath();
        }
        Bitmap bitmap = decode(target);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        if (cropOptions != null) {
            bitmap = crop(bitmap, cropOptions);
        }
        if (!compress) {
            write(bitmap, target, 0);
            return target.getPath();
        }
        File out = target;
        if (compressConfig.isReserveRaw()) {
            write(bitmap, target, 0);
            out = new File(target.getParentFile(), "compress_" + target.getName());
        }
        write(fit(bitmap, compressConfig.getMaxWidth(), compressConfig.getMaxHeight()), out, compressConfig.getMaxSize());
        return out.getPath();
    }

    private static int rotation(File file) throws IOException {
        switch (new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    private static Bitmap decode(File file) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > DECODE_LIMIT) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("Not an image: " + file);
        }
        return bitmap;
    }

    /** Cuts the centre to the aspect (or to the output size's shape), then scales to the output size. */
    private static Bitmap crop(Bitmap bitmap, CropOptions options) {
        int aspectX = options.getAspectX() > 0 ? options.getAspectX() : options.getOutputWidth();
        int aspectY = options.getAspectY() > 0 ? options.getAspectY() : options.getOutputHeight();
        if (aspectX > 0 && aspectY > 0) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if ((long) width * aspectY > (long) height * aspectX) {
                width = (int) ((long) height * aspectX / aspectY);
            } else {
                height = (int) ((long) width * aspectY / aspectX);
            }
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, Math.max(1, width), Math.max(1, height));
        }
        if (options.getOutputWidth() > 0 && options.getOutputHeight() > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, options.getOutputWidth(), options.getOutputHeight(), true);
        }
        return bitmap;
    }

    /** Scales down, keeping the shape, so the photo fits the bounds (0 = no bound). */
    private static Bitmap fit(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = 1f;
        if (maxWidth > 0) {
            scale = Math.min(scale, maxWidth / (float) bitmap.getWidth());
        }
        if (maxHeight > 0) {
            scale = Math.min(scale, maxHeight / (float) bitmap.getHeight());
        }
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** Writes a JPEG, lowering the quality until it is within maxKb (0 = best quality). */
    private static void write(Bitmap bitmap, File file, int maxKb) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = maxKb > 0 ? 90 : 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (maxKb > 0 && bytes.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        }
    }
}
