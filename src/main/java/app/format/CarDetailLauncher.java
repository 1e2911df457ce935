package app.format;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * Opens a car's detail screen, started by name so that lists don't pull the detail screen in.
 */
public final class CarDetailLauncher {

    private static final String CAR_DETAIL_ACTIVITY = "cn.callalin.drunkremind.android.lib.detail.BuyCarDetailActivity";

    private CarDetailLauncher() {
    }

    /**
     * fromSoldCarList tells the detail that the car came from the list of sold cars.
     */
    public static void open(Context context, CarInfo carInfo, boolean fromSoldCarList) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), CAR_DETAIL_ACTIVITY);
        Bundle bundle = new Bundle();
        if (carInfo != null) {
            bundle.putParcelable("EXTRA_PARCELABLE_CAR_INFO", carInfo);
        }
        bundle.putBoolean("EXTRA_FROM_SOLD_CAR_LIST", fromSoldCarList);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
