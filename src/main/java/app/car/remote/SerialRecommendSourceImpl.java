/*
 * Implements SerialSalesStatsApi by reading a bundled JSON file through AssetReader and parsing it
 * with fastjson into CarSerialStats objects. fromCallable repeats the read on every subscription.
 * It runs on the IO scheduler and the list is delivered on the Android main thread. Any read or
 * parse exception surfaces as onError.
 */
package app.car.remote;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.model.CarSerialStats;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.concurrent.Callable;

import app.format.AssetReader;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SerialRecommendSourceImpl implements SerialSalesStatsApi {

    @Override
    public Observable<List<CarSerialStats>> fetchSerialSalesStats(String agxBrandId, int tabId, Range range) {
        return Observable.fromCallable(new Callable<List<CarSerialStats>>() {
            @Override
            public List<CarSerialStats> call() throws Exception {
                return JSON.parseArray(AssetReader.read(CallalinConfig.getContext(), "homepageseriesrecommend/optimus__homepage_series_recommend.json"), CarSerialStats.class);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
