// Stand-in for Baidu's Overlay: something added to the map, until removed.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.getOverlays().remove(this);
            map = null;
        }
    }
}
