// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.poi), which Maven Central doesn't
// serve: the answer of a place detail search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
