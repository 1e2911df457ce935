package app.format.price;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * Helpers of the used car screens: opening the car list with a filter, calling a seller, what the
 * device offers (maps, tablet, light status bar) and small view helpers.
 */
public final class ActivityStateUtils {

    /** The car list screen, started by name so that the helpers don't pull the whole list in. */
    private static final String CAR_LIST_ACTIVITY = "cn.callalin.drunkremind.android.lib.buycar.BuyCarListActivity";
    private static final String KEY_FILTER_PARAM = "filter_param";
    private static final String KEY_SHOW_FILTER_TAB = "show_filter_tab";
    private static final String PREFS = "optimus_feature";
    private static final String BAIDU_MAP = "com.baidu.BaiduMap";
    private static final String AMAP = "com.autonavi.minimap";
    public static final int REQUEST_FILTER = 2001;

    private ActivityStateUtils() {
    }

    private static Intent carListIntent(Context context, FilterParam filterParam, int showFilterTab) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), CAR_LIST_ACTIVITY);
        if (filterParam != null) {
            intent.putExtra(KEY_FILTER_PARAM, (Parcelable) filterParam);
        }
        // Only tabs 0 to 3 exist; any other value opens the list with no filter tab shown.
        if (showFilterTab >= 0 && showFilterTab <= 3) {
            intent.putExtra(KEY_SHOW_FILTER_TAB, showFilterTab);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Opens the car list with the filter, showing the given filter tab (0 to 3, else none).
     */
    public static void startWithTab(Context context, FilterParam filterParam, int showFilterTab) {
        context.startActivity(carListIntent(context, filterParam, showFilterTab));
    }

    public static void launch(Context context, FilterParam filterParam, int showFilterTab) {
        startWithTab(context, filterParam, showFilterTab);
    }

    public static void startFilter(Context context, FilterParam filterParam, int showFilterTab) {
        startWithTab(context, filterParam, showFilterTab);
    }

    public static void startFilterActivity(Context context, FilterParam filterParam, int showFilterTab) {
        startWithTab(context, filterParam, showFilterTab);
    }

    public static void openFilter(Context context, FilterParam filterParam, int showFilterTab) {
        startWithTab(context, filterParam, showFilterTab);
    }

    public static void openCarList(Context context, FilterParam filterParam, int showFilterTab) {
        startWithTab(context, filterParam, showFilterTab);
    }

    public static void launchForResult(Activity activity, FilterParam filterParam, int showFilterTab) {
        activity.startActivityForResult(carListIntent(activity, filterParam, showFilterTab), REQUEST_FILTER);
    }

    /**
     * Opens the dialer with the seller's phone of the car.
     */
    public static void callPhone(CarInfo carInfo, String phone, boolean fromDetail, float expectedPrice, int submitPoint) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Context context = CallalinConfig.getCurrentContext();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The enquiry of type 3: a call to the number the server gave for the car.
     */
    public static void record(CarInfo carInfo, String phone, boolean fromDetail, float expectedPrice, int submitPoint) {
        callPhone(carInfo, phone, fromDetail, expectedPrice, submitPoint);
    }

    /**
     * Lets the links of the agreement text open.
     */
    public static void setupAgreement(TextView agreementView) {
        if (agreementView != null) {
            agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Shows the tip only while it has text.
     */
    public static void refreshTip(TextView tipView) {
        if (tipView != null) {
            tipView.setVisibility(TextUtils.isEmpty(tipView.getText()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The switch for sending a price range as separate minPrice and maxPrice in yuan.
     */
    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("price_in_yuan", false);
    }

    /**
     * Whether the car home page shows its short form.
     */
    public static boolean isSimpleMode(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("simple_mode", true);
    }

    /**
     * Whether dark status bar icons can be set (API 23 on).
     */
    public static boolean isStatusBarLight(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isBaiduMapInstalled(Context context) {
        return isInstalled(context, BAIDU_MAP);
    }

    public static boolean isAmapInstalled(Context context) {
        return isInstalled(context, AMAP);
    }

    public static boolean isNavigationSupported(Context context) {
        return isBaiduMapInstalled(context) || isAmapInstalled(context);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Drawable tintDrawable(Context context, int drawableRes, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /**
     * Every interface the class and its superclasses implement.
     */
    public static Class<?>[] getInterfaces(Class<?> clazz) {
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            interfaces.addAll(Arrays.asList(c.getInterfaces()));
        }
        return interfaces.toArray(new Class<?>[0]);
    }

    /**
     * The array with the class added at its end, when not in it yet.
     */
    public static Class<?>[] append(Class<?>[] classes, Class<?> clazz) {
        List<Class<?>> list = new ArrayList<>(Arrays.asList(classes));
        if (!list.contains(clazz)) {
            list.add(clazz);
        }
        return list.toArray(new Class<?>[0]);
    }
}
