// Stand-in for Baidu's Marker: a marker on the map; keeps its icon and position.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private BitmapDescriptor icon;
    private final LatLng position;

    Marker(BitmapDescriptor icon, LatLng position) {
        this.icon = icon;
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public LatLng getPosition() {
        return position;
    }
}
