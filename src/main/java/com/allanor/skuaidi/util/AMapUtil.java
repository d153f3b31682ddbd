/*
 * Converts a search-service point to a map LatLng by copying its latitude and longitude.
 */
package com.allanor.skuaidi.util;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德地图工具
 */
public class AMapUtil {

	/** 搜索结果的坐标转为地图的坐标 */
	public static LatLng convertToLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
}
