// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route), which Maven Central doesn't
// serve: the answer of a cycling route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
