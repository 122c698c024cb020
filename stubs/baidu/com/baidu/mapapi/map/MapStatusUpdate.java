// Stand-in for the Baidu map SDK (com.baidu.mapapi.map), which Maven Central doesn't serve:
// a change of the map's camera.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
