// Stand-in for AMap's RegeocodeAddress: the address found for a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final GeocodeAddress address;

    RegeocodeAddress(GeocodeAddress address) {
        this.address = address;
    }

    public String getFormatAddress() {
        return address.formatAddress;
    }

    public String getCity() {
        return address.city;
    }
}
