/*
 * Shows one Baidu route on the map as a start marker and an end marker, and moves the camera so
 * the whole route fits. setData only stores the route. addToMap first takes down its own earlier
 * markers and then places new ones, keeping their handles so that removeFromMap can take them off
 * again. zoomToSpan centres on the midpoint of the two ends and picks the zoom from the route
 * distance. Both methods need setData to have been called first; with no route, addToMap only
 * clears the map and zoomToSpan does nothing. Subclasses only fix the route type.
 */
package com.velvetec.main.widget.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RouteLine;
import com.velvetec.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上显示一条路线：起点和终点的标记，缩放到能看见整条路线
 */
public class RouteOverlay<L extends RouteLine> {
    private final BaiduMap baiduMap;
    /**
     * Handles that addOverlay returned for the markers this object placed. removeFromMap removes
     * and forgets them, so the list holds at most the two markers from the latest addToMap.
     */
    private final List<Overlay> overlays = new ArrayList<>();
    private L routeLine;

    public RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /**
     * Only stores the route. Nothing on the map changes until addToMap or zoomToSpan is called.
     */
    public void setData(L routeLine) {
        this.routeLine = routeLine;
    }

    /**
     * 先移除上一次添加的标记，再添加这条路线的起点和终点
     */
    public void addToMap() {
        // Clearing first stops repeated calls from stacking markers. With no route, the map is
        // just left cleared.
        removeFromMap();
        if (routeLine == null) {
            return;
        }
        // The start and the end use different icons. Both markers share z-index 6, which places
        // them on top of anything the map draws lower.
        overlays.add(baiduMap.addOverlay(new MarkerOptions().position(routeLine.getStarting().getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_bus)).zIndex(6)));
        overlays.add(baiduMap.addOverlay(new MarkerOptions().position(routeLine.getTerminal().getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_hometownlocation)).zIndex(6)));
    }

    public void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /**
     * 地图中心移到起终点的中点，路线越长缩放级别越小(每远一倍小一级)
     */
    public void zoomToSpan() {
        if (routeLine == null) {
            return;
        }
        LatLng start = routeLine.getStarting().getLocation();
        LatLng end = routeLine.getTerminal().getLocation();
        LatLng center = new LatLng((start.latitude + end.latitude) / 2, (start.longitude + end.longitude) / 2);
        // Dividing by 1000 turns the route distance into kilometres. The floor of 1 keeps the
        // logarithm at zero or above, so any route up to 1 km gets zoom 17.
        double kilometres = Math.max(1, routeLine.getDistance() / 1000.0);
        // The zoom drops one level each time the distance doubles. For example, 8000 gives 8 km,
        // log2 8 = 3, so the zoom is 14. Past 16384 km the floor of 3 takes over.
        float zoom = (float) Math.max(3, 17 - Math.log(kilometres) / Math.log(2));
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(center).zoom(zoom).build()));
    }
}
