// Stand-in for AMap's Marker: a marker the map keeps, as its options describe it; the map that
// made it hides its info window and removes it.
package com.amap.api.maps2d.model;

public abstract class Marker {
    private final MarkerOptions options;

    protected Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng position) {
        options.position = position;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public abstract void hideInfoWindow();

    public abstract void remove();
}
