// Stand-in for AMap's UiSettings: keeps whether the my-location button shows.
package com.amap.api.maps2d;

public class UiSettings {
    boolean myLocationButtonEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
