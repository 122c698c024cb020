// Stand-in for zxing-support's AutoFocusCallback (com.zxing.support.library.camera): told when
// the camera has finished focusing.
package com.zxing.support.library.camera;

import android.hardware.Camera;

public interface AutoFocusCallback {
    void onAutoFocus(boolean success, Camera camera);
}
