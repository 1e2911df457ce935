/*
 * Converts a longitude/latitude pair from the Baidu map SDK's COMMON coordinate type with its
 * CoordinateConverter and returns the converted pair.
 */
package app.format.price;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

public class CoordinateUtil {

    /**
     * LatLng转换
     */
    public static double[] convertCoord(double longitude, double latitude) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(new LatLng(latitude, longitude));
        LatLng converted = converter.convert();
        // The result keeps the argument order, longitude first, though LatLng takes latitude
        // first.
        double[] latLng = new double[2];
        latLng[0] = converted.longitude;
        latLng[1] = converted.latitude;
        return latLng;
    }
}
