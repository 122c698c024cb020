// Stand-in for photo.lib (com.photo.lib), a TakePhoto clone Maven Central doesn't serve:
// takes a photo with the camera or picks one from the gallery or documents, optionally cut and
// compressed, and hands the file to its TakeResultListener. The host activity passes its
// onActivityResult calls on.
package com.photo.lib.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.photo.lib.compress.CompressConfig;
import com.photo.lib.model.CropOptions;
import com.photo.lib.model.TResult;
import com.photo.lib.model.TakePhotoOptions;

public interface TakePhotoController {

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }

    /** Takes back the photo being taken, kept by onSaveInstanceState, when the host is made again. */
    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void setTakePhotoOptions(TakePhotoOptions options);

    /** Compression runs at once after the take, so there is no progress to show. */
    void enableCompress(CompressConfig config, boolean showCompressDialog);

    /** Camera, photo written to the Uri. */
    void onPickFromCapture(Uri outPutUri);

    /** Camera, photo written to the Uri and cut. */
    void pickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Camera, photo written to a new file in the cache. */
    void pickWithoutCrop();

    /** Camera, photo written to a new file in the cache and cut square. */
    void pickWithCrop();

    /** Camera, photo kept as taken: no compression. */
    void pickOriginal();

    /** Gallery, photo copied to a new file in the cache. */
    void onPickFromGallery();

    /** Gallery, photo copied to the Uri. */
    void pickToUri(Uri outPutUri);

    /** Gallery, photo copied to the Uri and cut. */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /** Documents, photo copied to a new file in the cache. */
    void onPickFromDocuments();

    /** Documents, photo copied to the Uri and cut. */
    void onPickFromDocumentsWithCrop(Uri outPutUri, CropOptions options);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
