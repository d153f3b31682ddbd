// Stand-in for Baidu's BitmapDescriptor: names the drawable of a marker icon.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
