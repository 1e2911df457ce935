/*
 * Supplies recommended brands by reading a bundled JSON file through AssetReader and parsing it
 * with fastjson into CarBrandInfo objects. fromCallable repeats the read on each subscription. The
 * read runs on the IO scheduler and the list is delivered on the Android main thread. A read or
 * parse exception reaches subscribers as onError.
 */
package app.car.remote;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.model.CarBrandInfo;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.concurrent.Callable;

import app.format.AssetReader;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BrandRecommendSourceImpl implements BrandRecommendSource {

    @Override
    public Observable<List<CarBrandInfo>> loadRecommendedBrands(Range priceRange, int maxNum) {
        return Observable.fromCallable(new Callable<List<CarBrandInfo>>() {
            @Override
            public List<CarBrandInfo> call() throws Exception {
                return JSON.parseArray(AssetReader.read(CallalinConfig.getContext(), "homepagebrandrecommend/optimus__homepage_brand_recommend.json"), CarBrandInfo.class);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
