// Stand-in for the Baidu map SDK (com.baidu.mapapi.map), which Maven Central doesn't serve:
// something added to a BaiduMap.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
