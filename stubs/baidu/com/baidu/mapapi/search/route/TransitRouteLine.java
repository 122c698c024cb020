// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route), which Maven Central doesn't
// serve: one public transport route.
package com.baidu.mapapi.search.route;

public class TransitRouteLine extends RouteLine {
}
