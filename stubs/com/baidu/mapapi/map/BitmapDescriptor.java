// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map service with native parts that is not
// rebuilt here: an icon for a marker.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
