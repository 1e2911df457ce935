/*
 * Opens the city picker activity through ActivityResultHandler and turns its reply into a
 * StringPair of city code, city name and province name. buildIntent depends on the current
 * activity, and onlyShowCity is passed to the picker.
 */
package app.select.flow;

import android.app.Activity;
import android.content.Intent;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.selectcity.SelectCityStartupActivity;
import saturn.model.StringPair;

public class SelectCityHandler extends ActivityResultHandler<StringPair> {

    public boolean onlyShowCity; // 只显示城市

    /**
     * By default the picker shows cities only.
     */
    public SelectCityHandler() {
        this.onlyShowCity = true;
    }

    public SelectCityHandler(boolean onlyShowCity) {
        this.onlyShowCity = onlyShowCity;
    }

    /**
     * Returns null when CallalinConfig.getCurrentActivity() yields null. The location panel and the whole-country
     * option are always hidden.
     */
    public final Intent buildIntent() {
        Activity context = CallalinConfig.getCurrentActivity();
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, SelectCityStartupActivity.class);
        intent.putExtra("EXTRA_SHOW_LOCATION_PANEL", false);
        intent.putExtra("EXTRA_SHOW_WHOLE_COUNTRY", false);
        intent.putExtra("EXTRA_ONLY_SHOW_CITY", onlyShowCity);
        return intent;
    }

    public void startSelect() {
        // Request code 0, and the intent is passed as built, so it is null when there is no
        // current activity.
        super.startForResult(0, buildIntent());
    }

    @Override
    public StringPair parseResult(int resultCode, Intent data) {
        StringPair stringPair = null;
        // Any result code other than RESULT_OK returns null without reading the data; for
        // RESULT_OK the data intent must be non-null.
        if (resultCode == Activity.RESULT_OK) {
            String cityCode = data.getStringExtra("RESULT_CITY_CODE");
            String cityName = data.getStringExtra("RESULT_CITY_NAME");
            String provinceName = data.getStringExtra("RESULT_PROVINCE_NAME");
            stringPair = new StringPair(cityCode, cityName, provinceName);
        }
        return stringPair;
    }
}
