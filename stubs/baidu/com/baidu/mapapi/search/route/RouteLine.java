// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route), which Maven Central doesn't
// serve: one route of a route search answer, with its length in metres and time in seconds.
package com.baidu.mapapi.search.route;

public class RouteLine {
    int distance;
    int duration;

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
