package app.car.remote;

import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.lib.model.entity.FilterCount;

import app.carlist.request.SearchCountRequest;
import e.a.q;

public class FilterCountSourceImpl implements FilterCountSource {

    @Override
    public q<FilterCount> loadFilterCount(FilterParam filterParam, String cursor) {
        // Builds a search count request from both arguments and returns its result unchanged.
        return new SearchCountRequest(filterParam, cursor).observeResult();
    }
}
