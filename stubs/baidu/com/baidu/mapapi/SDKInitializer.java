// Stand-in for the Baidu map SDK (com.baidu.mapapi), which Maven Central doesn't serve:
// the SDK's entry point, called once with the application context before any map class is used.
// There is no map engine to set up here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
