// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route), which Maven Central doesn't
// serve: one walking route.
package com.baidu.mapapi.search.route;

public class WalkingRouteLine extends RouteLine {
}
