// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route), which Maven Central doesn't
// serve: one driving route.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine extends RouteLine {
}
