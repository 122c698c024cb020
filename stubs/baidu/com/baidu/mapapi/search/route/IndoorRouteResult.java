// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route), which Maven Central doesn't
// serve: the answer of an indoor route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
