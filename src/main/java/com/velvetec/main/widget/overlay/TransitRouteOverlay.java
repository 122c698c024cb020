/*
 * Binds the shared route overlay to Baidu transit routes; markers and zoom behave as in
 * RouteOverlay.
 */
package com.velvetec.main.widget.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

/**
 * 公交路线
 */
public class TransitRouteOverlay extends RouteOverlay<TransitRouteLine> {
    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
