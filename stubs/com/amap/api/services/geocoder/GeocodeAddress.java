// Stand-in for AMap's GeocodeAddress: an address and its point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Lacks getCity, which AMap's GeocodeAddress has.
 */
public class GeocodeAddress {
    final String formatAddress;
    final String city;
    final LatLonPoint point;

    GeocodeAddress(String formatAddress, String city, LatLonPoint point) {
        this.formatAddress = formatAddress;
        this.city = city;
        this.point = point;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
