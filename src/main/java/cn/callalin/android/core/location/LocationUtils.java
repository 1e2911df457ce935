package cn.callalin.android.core.location;

import app.core.location.LocationInfo;

/**
 * Stand-in for the device's location service, which this machine does not have: no fix is ever
 * obtained, so every location read gives null and every code or city name is empty. Callers
 * already treat a null location as "unknown".
 */
public final class LocationUtils {

    private LocationUtils() {
    }

    public static boolean isLocationUnavailable() {
        return true;
    }

    public static LocationInfo getLocation() {
        return null;
    }

    public static LocationInfo getLocation(long timeoutMillis) {
        return null;
    }

    public static LocationInfo getCurrentLocation() {
        return null;
    }

    public static LocationInfo getCachedLocation() {
        return null;
    }

    public static LocationInfo getLastLocation() {
        return null;
    }

    public static LocationInfo requestLocation(long timeoutMillis) {
        return null;
    }

    public static LocationInfo requestLocationSync(long timeoutMillis) {
        return null;
    }

    /**
     * The city code known without a fix; none here.
     */
    public static String getCityCode() {
        return "";
    }

    /**
     * The city of the network address; none here.
     */
    public static String getIpCity() {
        return "";
    }
}
