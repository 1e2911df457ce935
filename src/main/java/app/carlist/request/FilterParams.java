package app.carlist.request;

import android.net.Uri;

import cn.callalin.drunkremind.android.lib.buycar.FilterParam;

import java.util.Map;

/**
 * Puts the conditions of a car list filter into request parameters, named as in its query form.
 */
final class FilterParams {

    private FilterParams() {
    }

    static void fill(FilterParam filterParam, Map<String, String> params) {
        if (filterParam == null) {
            return;
        }
        String query = FilterParam.toUrl(filterParam);
        if (query.length() == 0) {
            return;
        }
        Uri uri = Uri.parse("filter://car?" + query);
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
    }
}
