// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map service with native parts that is not
// rebuilt here: makes marker icons.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
