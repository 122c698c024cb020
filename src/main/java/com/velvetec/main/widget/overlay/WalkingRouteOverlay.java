/*
 * Binds the shared route overlay to Baidu walking routes; markers and zoom behave as in
 * RouteOverlay.
 */
package com.velvetec.main.widget.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * 步行路线
 */
public class WalkingRouteOverlay extends RouteOverlay<WalkingRouteLine> {
    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
