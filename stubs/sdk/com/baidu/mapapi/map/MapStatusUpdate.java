// Stand-in for the Baidu map SDK's MapStatusUpdate: a new zoom level or a new centre, which the
// stand-in BaiduMap, drawing no map, has no use for.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
