// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map service with native parts that is not
// rebuilt here: keeps the markers, the info window and the status given to a map; no tiles are drawn.
package com.baidu.mapapi.map;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final MapView mapView;
    private final List<MarkerOptions> overlays = new ArrayList<>();
    private InfoWindow infoWindow;
    private MapStatusUpdate status;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void clear() {
        overlays.clear();
        hideInfoWindow();
    }

    public void addOverlay(MarkerOptions options) {
        overlays.add(options);
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        if (window.view != null && window.view.getParent() == null) {
            mapView.addView(window.view, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        }
    }

    public void hideInfoWindow() {
        if (infoWindow != null && infoWindow.view != null) {
            mapView.removeView(infoWindow.view);
        }
        infoWindow = null;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update;
    }
}
