// Stand-in for Baidu's BaiduMap: renders nothing. It keeps the overlays added, the status last set
// and the listeners, shows an info window's view in the map view, and lets a test fire a marker tap
// or a long press.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatusUpdate mapStatus;
    private View infoWindowView;
    private OnMarkerClickListener markerClickListener;
    private OnMapLongClickListener mapLongClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update;
    }

    public MapStatusUpdate getMapStatusUpdate() {
        return mapStatus;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        infoWindowView = infoWindow.view;
        mapView.addView(infoWindowView);
    }

    public void hideInfoWindow() {
        if (infoWindowView != null) {
            mapView.removeView(infoWindowView);
            infoWindowView = null;
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    public void performMapLongClick(LatLng point) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(point);
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }
}
