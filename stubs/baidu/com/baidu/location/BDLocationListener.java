// Stand-in for the Baidu location SDK (com.baidu.location), which Maven Central doesn't serve:
// receives the positions a LocationClient reports.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String message, int type);
}
