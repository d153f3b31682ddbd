// Stand-in for AMap's v1 AMapLocationListener: an Android location listener that also gets AMap fixes.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
