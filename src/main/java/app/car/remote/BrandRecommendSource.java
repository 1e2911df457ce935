/*
 * Contract for loading recommended car brands as an Observable list, given a price range and a
 * maximum count.
 */
package app.car.remote;

import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.model.CarBrandInfo;

import java.util.List;

import io.reactivex.Observable;

public interface BrandRecommendSource {

    Observable<List<CarBrandInfo>> loadRecommendedBrands(Range priceRange, int maxNum);
}
