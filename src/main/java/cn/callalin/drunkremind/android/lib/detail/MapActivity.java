/*
 * Shows one location on a Baidu map view with a marker and an info window holding the address, and
 * can open external navigation apps to that point. The title, address and coordinates arrive as
 * strings in the launch extras, and all four must be non-empty. The marker is drawn in onResume
 * from the stored coordinate strings rather than in initData, so it is placed again on each
 * resume. When a car is passed, an order button fetches a query config for that car and then opens
 * the clue submit dialog.
 */
package cn.callalin.drunkremind.android.lib.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.clue.dialog.ClueSubmitDialog;
import app.clue.dialog.QueryConfigFetcher;
import app.clue.dialog.ThrottledClickListener;
import app.format.price.ActivityStateUtils;
import app.format.price.CoordinateUtil;
import app.core.statistics.StatisticsManager;
import app.core.utils.Logger;
import app.core.utils.NumberUtils;
import app.core.util.StringUtils;

import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.base.BaseActivity;
import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;
import cn.callalin.drunkremind.android.model.CarInfo;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

public class MapActivity extends BaseActivity {

    /**
     * The coordinates stay strings and are parsed only in updateMarkerFromCoords and the navigate
     * methods; there a bad value is logged, or falls back to 0.
     */
    public static void start(Context context, CarInfo carInfo, String title, String address, String latitude, String longitude) {
        Intent intent = new Intent(context, MapActivity.class);
        if (carInfo != null) {
            intent.putExtra("car", carInfo);
        }
        intent.putExtra("title", title);
        intent.putExtra("address", address);
        intent.putExtra("lat", latitude);
        intent.putExtra("lng", longitude);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private String address;
    private String title;
    private String lat;
    private String lng;
    private CarInfo carInfo;
    private MapView mapView;
    private BaiduMap baiduMap = null;
    private View infoWindowView;
    private InfoWindow infoWindow;
    private TextView titleView;
    private ImageView navigationButton;
    private View orderLayout;

    @Override
    public boolean isValidLaunch() {
        // The car is optional and not checked here; without it the order layout is hidden.
        return StringUtils.isNotEmpty(title) && StringUtils.isNotEmpty(address)
                && StringUtils.isNotEmpty(lat) && StringUtils.isNotEmpty(lng);
    }

    @Override
    public void parseArguments(Bundle bundle) {
        carInfo = bundle.getParcelable("car");
        title = bundle.getString("title");
        address = bundle.getString("address");
        lat = bundle.getString("lat");
        lng = bundle.getString("lng");
    }

    @Override
    public void initViews(Bundle bundle) {
        setTitle(title);
        mapView = findViewById(R.id.map);
        baiduMap = mapView.getMap();
        // Clears any overlays before the first marker is drawn.
        baiduMap.clear();
        mapView.showZoomControls(false);
        // 初始化预约看车
        orderLayout = findViewById(R.id.layout_map_order);
        if (carInfo != null) {
            orderLayout.setVisibility(View.VISIBLE);
            orderLayout.setOnClickListener(new ThrottledClickListener() {

                @Override
                public void onThrottledClick(View v) {
                    // Nothing opens until onConfigReady runs with the fetched config; only then is
                    // the tracking event sent and the dialog shown.
                    QueryConfigFetcher.fetch(carInfo.getId(), 17, new QueryConfigFetcher.QueryConfigCallback() {
                        @Override
                        public void onConfigReady(QueryConfig queryConfig) {
                            StatisticsManager.trackEvent(v.getContext(), "ershouche-6", "点击车辆定位-预约看车");
                            ClueSubmitDialog.newInstance(2, carInfo, true, queryConfig).show(getSupportFragmentManager(), null);
                        }
                    });
                }

            });
        } else {
            orderLayout.setVisibility(View.GONE);
            // Also removing the listener keeps the hidden layout from reacting to clicks.
            orderLayout.setOnClickListener(null);
        }
        // 获取info覆盖物资源
        infoWindowView = getLayoutInflater().inflate(R.layout.optimus__map_info_window, null);
        // These views live in the inflated info window layout, not the activity layout, so they
        // are looked up on infoWindowView.
        titleView = infoWindowView.findViewById(R.id.tv_map_info_title);
        navigationButton = infoWindowView.findViewById(R.id.iv_map_info_navigation);
        // The info window shows the address, while the title goes to the toolbar.
        titleView.setText(address);
        // 判断是否安装了百度地图及高德地图
        if (!ActivityStateUtils.isNavigationSupported(this)) {
            navigationButton.setVisibility(View.GONE);
        } else {
            navigationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsManager.trackEvent(v.getContext(), "ershouche-6", "点击 车辆定位-导航");
                    // With both apps installed the user picks one from a dialog: index 0 runs
                    // navigateWithBaidu and 1 runs navigateWithAmap, matching the item order. With
                    // only one app installed it opens directly, and with neither the click does
                    // nothing.
                    if (ActivityStateUtils.isBaiduMapInstalled(MapActivity.this) && ActivityStateUtils.isAmapInstalled(MapActivity.this)) {
                        new AlertDialog.Builder(MapActivity.this).setTitle("导航").setItems(new CharSequence[]{"百度地图", "高德地图"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    navigateWithBaidu();
                                } else if (which == 1) {
                                    navigateWithAmap();
                                }
                            }
                        }).show();
                    } else if (ActivityStateUtils.isBaiduMapInstalled(MapActivity.this)) {
                        navigateWithBaidu();
                    } else if (ActivityStateUtils.isAmapInstalled(MapActivity.this)) {
                        navigateWithAmap();
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.optimus__map_activity;
    }

    @Override
    public String getStatName() {
        return "二手车地图页";
    }

    /**
     * 百度地图导航
     */
    private void navigateWithBaidu() {
        try {
            // Unparsable strings fall back to 0. convertCoord takes longitude first, and its
            // result is read back as coord[0] longitude and coord[1] latitude. For example, lat
            // "39.9" and lng "116.4" give convertCoord(116.4, 39.9) and a destination written as
            // coord[1],coord[0].
            final double[] coord = CoordinateUtil.convertCoord(NumberUtils.parseDouble(lng, 0), NumberUtils.parseDouble(lat, 0));
            Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + coord[1] + "," + coord[0] + "|title:" + address + "&mode=driving");
            // Any failure, such as no app able to open the URI, is caught and only printed, so the
            // tap has no visible effect.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 高德地图导航
     */
    private void navigateWithAmap() {
        try {
            // Unlike the Baidu route, the raw lat and lng strings go into the URI unconverted, and
            // the app's own label is sent as the source application.
            Uri uri = Uri.parse("androidamap://route" + "?sourceApplication=" + getApplicationInfo().loadLabel(getPackageManager()) + "&dlat=" + lat + "&dlon=" + lng + "&dev=0" + "&style=0&slat=0&slon=0&t=2&sname=我的位置&dname=" + address);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
            // With the package set, only that app may handle the intent; if it is missing,
            // startActivity throws and the catch below swallows the error.
            mapIntent.setPackage("com.autonavi.minimap");
            startActivity(mapIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each lifecycle call reaches the map view after the activity's own handling; the null checks
     * skip forwarding while mapView has not been found.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
            // Each resume redraws the marker, and showMarkerAt clears the map first, so markers do
            // not pile up.
            updateMarkerFromCoords();
        }
    }

    private void showMarkerAt(final LatLng location) {
        try {
            baiduMap.clear();
            //创建MarkerOptions,用于向地图上添加Marker
            MarkerOptions markerOptions = new MarkerOptions().position(location).icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.optimus__cyxq_dingwei));
            //在地图上添加Marker，并显示
            infoWindow = new InfoWindow(infoWindowView, location, -25);
            // The info window built above sits at the marker's point with a vertical offset of
            // -25; it is shown before the marker overlay is added, and then the map centres on the
            // point at zoom 14.
            baiduMap.showInfoWindow(infoWindow);
            baiduMap.addOverlay(markerOptions);
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(location, 14));
        } catch (Exception e) {
            Logger.error("MapActivity", "map marker fail", e);
        }
    }

    private void updateMarkerFromCoords() {
        try {
            // Double.parseDouble throws on a null or non-numeric string; the catch logs it and
            // leaves the map without a marker.
            showMarkerAt(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
        } catch (Exception e) {
            Logger.error("MapActivity", "map fail", e);
        }
    }

    /**
     * Left empty because the marker is placed in onResume instead.
     */
    @Override
    public void initData() {
    }
}
