// Stand-in for the Baidu map SDK (com.baidu.mapapi.map), which Maven Central doesn't serve:
// makes a MapStatusUpdate.
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
