// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route), which Maven Central doesn't
// serve: route search. No map service can be reached here, so every search answers its
// listener, on the main thread, that no route was found.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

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
        final DrivingRouteResult result = new DrivingRouteResult(ERRORNO.RESULT_NOT_FOUND, null);
        return answer(() -> listener.onGetDrivingRouteResult(result));
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult(ERRORNO.RESULT_NOT_FOUND, null);
        return answer(() -> listener.onGetTransitRouteResult(result));
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult(ERRORNO.RESULT_NOT_FOUND, null);
        return answer(() -> listener.onGetWalkingRouteResult(result));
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
