// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route), which Maven Central doesn't
// serve: route search. No map service can be reached here, so a search answers its listener, on
// the main thread, with one straight line between the two ends: its length, and a duration at the
// mode's speed (walking 1.2 m/s, public transport 5 m/s, driving 8 m/s). Without both ends no route
// is found.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

import java.util.Collections;

public class RoutePlanSearch {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        DrivingRouteLine line = straightLine(new DrivingRouteLine(), option.from, option.to, 8);
        final DrivingRouteResult result = line == null ? new DrivingRouteResult(ERRORNO.RESULT_NOT_FOUND, null)
                : new DrivingRouteResult(ERRORNO.NO_ERROR, Collections.singletonList(line));
        return answer(() -> listener.onGetDrivingRouteResult(result));
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        TransitRouteLine line = straightLine(new TransitRouteLine(), option.from, option.to, 5);
        final TransitRouteResult result = line == null ? new TransitRouteResult(ERRORNO.RESULT_NOT_FOUND, null)
                : new TransitRouteResult(ERRORNO.NO_ERROR, Collections.singletonList(line));
        return answer(() -> listener.onGetTransitRouteResult(result));
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        WalkingRouteLine line = straightLine(new WalkingRouteLine(), option.from, option.to, 1.2);
        final WalkingRouteResult result = line == null ? new WalkingRouteResult(ERRORNO.RESULT_NOT_FOUND, null)
                : new WalkingRouteResult(ERRORNO.NO_ERROR, Collections.singletonList(line));
        return answer(() -> listener.onGetWalkingRouteResult(result));
    }

    private static <L extends RouteLine> L straightLine(L line, PlanNode from, PlanNode to, double metresPerSecond) {
        if (from == null || to == null || from.location == null || to.location == null) {
            return null;
        }
        double metres = Places.distance(from.location, to.location);
        line.distance = (int) Math.round(metres);
        line.duration = (int) Math.round(metres / metresPerSecond);
        line.starting = new RouteNode(from.location);
        line.terminal = new RouteNode(to.location);
        return line;
    }

    public void destroy() {
        listener = null;
    }

    private boolean answer(final Runnable delivery) {
        mainHandler.post(() -> {
            if (listener != null) {
                delivery.run();
            }
        });
        return true;
    }
}
