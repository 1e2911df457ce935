/*
 * Contract for loading cars for a city, tab and price range, and for checking whether a city shows
 * dealer specials.
 */
package app.car.remote;

import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.List;

import io.reactivex.Observable;

public interface CarListFilterApi {

    Observable<List<CarInfo>> loadCarsByFilter(String cityCode, int tabId, Range priceRange);

    Observable<Boolean> checkDealerSpecial(String cityCode);
}
