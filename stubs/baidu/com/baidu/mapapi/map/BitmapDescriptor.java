// Stand-in for the Baidu map SDK (com.baidu.mapapi.map), which Maven Central doesn't serve:
// the image of a marker, here the drawable resource it comes from.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
