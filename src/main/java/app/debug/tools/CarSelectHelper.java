/*
 * Opens the car series picker from an activity or fragment and reads back the pick. Each start
 * method turns the given CarForm list into car ids and hands them to launchSelectCar, which builds
 * the picker parameters and launches with request code 3000. The caller must then pass its
 * onActivityResult arguments to parseResult, which checks that same code. getCarName turns a
 * picked result into display text.
 */
package app.debug.tools;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.core.util.StringUtils;
import app.saturn.navigation.SaturnRouter;
import app.selectcar.AscSelectCarHelper;

import cn.callalin.android.saturn.core.api.data.form.CarForm;
import cn.callalin.android.select.car.library.AscSelectCarParam;
import cn.callalin.android.select.car.library.AscSelectCarResult;
import cn.callalin.android.select.car.library.model.AscDataType;

import java.util.ArrayList;

public class CarSelectHelper {

    /**
     * Prefers the full car name; when that is empty, it joins brand and series with a space and
     * drops either part if empty. Example: brand "A" and series "B" give "A B"; series "B" alone
     * gives "B"; brand "A" alone gives "A " with its trailing space.
     */
    public static String getCarName(AscSelectCarResult selectCarResult) {
        String text = selectCarResult.getCarFullName();
        if (StringUtils.isEmpty(text)) {
            text = (StringUtils.isEmpty(selectCarResult.getBrandName()) ? "" : selectCarResult.getBrandName() + " ")
                    + (StringUtils.isEmpty(selectCarResult.getSerialName()) ? "" : selectCarResult.getSerialName());
        }
        return text;
    }

    /**
     * 选择车系&车型
     */
    public static void startSelectCarAlt(Activity activity, ArrayList<CarForm> defaultSelect) {
        // A null list gives an empty preselection, and null entries are skipped, so the picker
        // receives only real car ids.
        ArrayList<Long> defaultSelected = new ArrayList<>();
        if (defaultSelect != null) {
            for (CarForm carForm : defaultSelect) {
                if (carForm != null) {
                    defaultSelected.add(carForm.getCarId());
                }
            }
        }

        launchSelectCar(activity, null, defaultSelected);
    }

    /**
     * Builds the same id list as startSelectCarAlt and launches from the activity.
     */
    public static void startSelectCar(Activity activity, ArrayList<CarForm> defaultSelect) {
        ArrayList<Long> defaultSelected = new ArrayList<>();
        if (defaultSelect != null) {
            for (CarForm carForm : defaultSelect) {
                if (carForm != null) {
                    defaultSelected.add(carForm.getCarId());
                }
            }
        }

        launchSelectCar(activity, null, defaultSelected);
    }

    public static void startSelectCarFromFragment(Fragment fragment, ArrayList<CarForm> defaultSelect) {
        ArrayList<Long> defaultSelected = new ArrayList<>();
        if (defaultSelect != null) {
            for (CarForm carForm : defaultSelect) {
                if (carForm != null) {
                    defaultSelected.add(carForm.getCarId());
                }
            }
        }

        launchSelectCar(null, fragment, defaultSelected);
    }

    public static void launchSelectCar(Activity activity, Fragment fragment, ArrayList<Long> defaultSelected) {
        AscSelectCarParam param = AscSelectCarParam.forSerial();
        param.setSelectedIds(defaultSelected);
        param.setRepeatTip("车系已经选择");

        // In the parallel-import app variant the picker switches to parallel-import data and two
        // further options are turned off.
        if (SaturnRouter.isPingxingApp()) {
            param.setDataType(AscDataType.PARALLEL_IMPORT);
            param.g(false);
            param.i(false);
        }

        // The activity wins when both are given, and a null activity falls through to the
        // fragment, so one of them must be non-null. Code 3000 must match the one parseResult
        // checks.
        if (activity != null) {
            AscSelectCarHelper.launch(activity, param, 3000);
        } else {
            AscSelectCarHelper.launch(fragment, param, 3000);
        }
    }

    /**
     * Returns null for any other request code, for a cancelled picker or for an intent without a
     * result, so callers can pass every onActivityResult call through and check for null.
     */
    public static AscSelectCarResult parseResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 3000 && resultCode == Activity.RESULT_OK && AscSelectCarHelper.hasResult(intent)) {
            return AscSelectCarHelper.parseResult(intent);
        }

        return null;
    }
}
