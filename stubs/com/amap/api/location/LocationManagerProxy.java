// Stand-in for AMap's v1 LocationManagerProxy: no positioning. It keeps the listeners that asked
// for fixes and hands them the fixes a test or the app run reports through setLocation.
package com.amap.api.location;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationManagerProxy {
    private static LocationManagerProxy instance;
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();

    public static LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy();
        }
        return instance;
    }

    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        listeners.add(listener);
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocation(AMapLocation location) {
        for (AMapLocationListener listener : listeners) {
            listener.onLocationChanged(location);
        }
    }

    public void destroy() {
        listeners.clear();
        if (instance == this) {
            instance = null;
        }
    }
}
