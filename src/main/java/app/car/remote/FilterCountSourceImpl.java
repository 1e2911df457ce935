/*
 * Fetches the count by building a SearchCountRequest from the filter and the cursor and returning
 * its observed FilterCount without mapping.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.lib.model.entity.FilterCount;

import app.carlist.request.SearchCountRequest;
import io.reactivex.Observable;

public class FilterCountSourceImpl implements FilterCountSource {

    @Override
    public Observable<FilterCount> loadFilterCount(FilterParam filterParam, String cursor) {
        return new SearchCountRequest(filterParam, cursor).observeResult();
    }
}
