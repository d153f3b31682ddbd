// Stand-in for AMap's GeocodeSearch: no network. It answers from a table that a test or the app run
// fills with register(); an address or point not in the table gets a null result and error code 27.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeocodeSearch {
    private static final int NOT_FOUND = 27;
    private static final List<GeocodeAddress> table = new ArrayList<>();
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public static void register(String formatAddress, String city, LatLonPoint point) {
        table.add(new GeocodeAddress(formatAddress, city, point));
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        for (GeocodeAddress address : table) {
            if (address.formatAddress.equals(query.locationName)) {
                listener.onGeocodeSearched(new GeocodeResult(Collections.singletonList(address)), 0);
                return;
            }
        }
        listener.onGeocodeSearched(null, NOT_FOUND);
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        for (GeocodeAddress address : table) {
            if (address.point.toString().equals(query.getPoint().toString())) {
                listener.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(address)), 0);
                return;
            }
        }
        listener.onRegeocodeSearched(null, NOT_FOUND);
    }

    public interface OnGeocodeSearchListener {
        void onGeocodeSearched(GeocodeResult result, int rCode);

        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }
}
