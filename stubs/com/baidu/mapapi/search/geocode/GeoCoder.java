// Stand-in for Baidu's GeoCoder: no network. It answers from a table that a test or the app run
// fills with register(); a point not in the table gets RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.HashMap;
import java.util.Map;

public class GeoCoder {
    private static final Map<String, String> addresses = new HashMap<>();
    private OnGetGeoCoderResultListener listener;

    public static void register(LatLng point, String address) {
        addresses.put(point.latitude + "," + point.longitude, address);
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        String address = addresses.get(option.location.latitude + "," + option.location.longitude);
        if (listener != null) {
            listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(address == null
                    ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR, address));
        }
        return true;
    }
}
