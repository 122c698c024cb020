/*
 * Binds the shared route overlay to Baidu driving routes; all marker drawing and zooming come from
 * RouteOverlay.
 */
package com.velvetec.main.widget.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * 驾车路线
 */
public class DrivingRouteOverlay extends RouteOverlay<DrivingRouteLine> {
    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
