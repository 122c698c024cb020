// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.poi), which Maven Central doesn't
// serve: place search. No map service can be reached here, so a search answers its listener, on
// the main thread, from the stand-in's place list (Places), filtered by the keyword and, nearby,
// by the distance asked; an empty answer is "not found".
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        return answer(Places.find(option.city, option.keyword));
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> near = new ArrayList<>();
        for (PoiInfo info : Places.find(null, option.keyword)) {
            if (option.location != null && Places.distance(option.location, info.location) <= option.radius) {
                near.add(info);
            }
        }
        return answer(near);
    }

    public void destroy() {
        listener = null;
    }

    private boolean answer(final List<PoiInfo> found) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(found.isEmpty()
                            ? new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                            : new PoiResult(SearchResult.ERRORNO.NO_ERROR, found));
                }
            }
        });
        return true;
    }
}
