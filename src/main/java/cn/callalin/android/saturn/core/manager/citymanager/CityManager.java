package cn.callalin.android.saturn.core.manager.citymanager;

import android.content.Context;
import android.content.Intent;

import cn.callalin.android.core.config.CallalinConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the city list and tells its listeners which city was picked. Listeners are held until
 * they remove themselves; most remove themselves on the first pick.
 */
public class CityManager {
    private static final CityManager INSTANCE = new CityManager();

    private final List<OnCitySelectedListener> listeners = new ArrayList<OnCitySelectedListener>();

    public static CityManager getInstance() {
        return INSTANCE;
    }

    /** Opens the city list over the current page. */
    public void launchList() {
        Context context = CallalinConfig.getCurrentActivity();
        if (context == null) {
            context = CallalinConfig.getContext();
        }
        Intent intent = new Intent(context, CityPickerActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public synchronized void addListener(OnCitySelectedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(OnCitySelectedListener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener of the pick; a listener may remove itself while being told. */
    public void notifySelected(String cityCode, String cityName, String provinceName) {
        List<OnCitySelectedListener> copy;
        synchronized (this) {
            copy = new ArrayList<OnCitySelectedListener>(listeners);
        }
        for (OnCitySelectedListener listener : copy) {
            listener.onSelected(cityCode, cityName, provinceName);
        }
    }

    /**
     * Told of the city picked: its code, its name and the name of its province.
     */
    public interface OnCitySelectedListener {
        void onSelected(String cityCode, String cityName, String provinceName);
    }
}
