// Stand-in for the Baidu map SDK (com.baidu.mapapi.map), which Maven Central doesn't serve:
// makes a BitmapDescriptor.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
