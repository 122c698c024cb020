// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.core), which Maven Central doesn't
// serve: one place found by a PoiSearch.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public LatLng location;
}
