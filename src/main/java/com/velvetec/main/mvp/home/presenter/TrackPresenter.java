/*
 * Declares loading, cancelling and stopping track requests driven by a parameter map.
 */
package com.velvetec.main.mvp.home.presenter;

import java.util.Map;

public interface TrackPresenter {
    void cancelTrack();

    void loadTrack(Map<String, String> params);

    void stopTracking();
}
