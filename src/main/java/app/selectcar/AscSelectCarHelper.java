package app.selectcar;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import cn.callalin.android.select.car.library.AscSelectCarActivity;
import cn.callalin.android.select.car.library.AscSelectCarParam;
import cn.callalin.android.select.car.library.AscSelectCarResult;

/**
 * Opens the car picker for a result and reads the car it gives back.
 */
public class AscSelectCarHelper {

    public static void startForResult(Activity activity, AscSelectCarParam param, int requestCode) {
        activity.startActivityForResult(AscSelectCarActivity.createIntent(activity, param), requestCode);
    }

    public static void selectCar(Activity activity, AscSelectCarParam param, int requestCode) {
        startForResult(activity, param, requestCode);
    }

    public static void launch(Activity activity, AscSelectCarParam param, int requestCode) {
        startForResult(activity, param, requestCode);
    }

    public static void launch(Fragment fragment, AscSelectCarParam param, int requestCode) {
        fragment.startActivityForResult(AscSelectCarActivity.createIntent(fragment.getContext(), param), requestCode);
    }

    /** Whether the answer of the picker carries a picked car. */
    public static boolean hasResult(Intent data) {
        return data != null && data.getSerializableExtra(AscSelectCarActivity.EXTRA_RESULT) instanceof AscSelectCarResult;
    }

    /** The picked car; null when the answer carries none. */
    public static AscSelectCarResult getResult(Intent data) {
        return hasResult(data) ? (AscSelectCarResult) data.getSerializableExtra(AscSelectCarActivity.EXTRA_RESULT) : null;
    }

    public static AscSelectCarResult parseResult(Intent data) {
        return getResult(data);
    }

    public static void openSelector(Activity activity, AscSelectCarParam param, int requestCode) {
        startForResult(activity, param, requestCode);
    }

    public static boolean isSelectCarResult(Intent data) {
        return hasResult(data);
    }

    public static AscSelectCarResult getSelectCarResult(Intent data) {
        return getResult(data);
    }
}
