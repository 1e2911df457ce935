package app.shared.car.common.utils;

import android.content.Context;

import app.format.CarDetailLauncher;

import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * Opens a car's detail page: CarDetailLauncher does it, under the names the car lists call.
 */
public class CarDetailJumper {

    public static void launch(Context context, CarInfo carInfo, boolean fromSoldCarList) {
        CarDetailLauncher.open(context, carInfo, fromSoldCarList);
    }

    public static void open(Context context, CarInfo carInfo, boolean fromSoldCarList) {
        CarDetailLauncher.open(context, carInfo, fromSoldCarList);
    }
}
