package app.car.remote;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.model.CarSerialStats;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.concurrent.Callable;

import app.format.AssetReader;
import e.a.q;

public class SerialRecommendSourceImpl implements SerialSalesStatsApi {

    @Override
    public q<List<CarSerialStats>> fetchSerialSalesStats(String agxBrandId, int tabId, Range range) {
        return q.a(new Callable<List<CarSerialStats>>() {
            @Override
            public List<CarSerialStats> call() throws Exception {
                // Series stats come from a bundled asset JSON file, not a network call. A read or
                // parse exception propagates out of call().
                return JSON.parseArray(AssetReader.read(CallalinConfig.getContext(), "homepageseriesrecommend/optimus__homepage_series_recommend.json"), CarSerialStats.class);
            }
        }).b(e.a.d0.a_2.a()).a(e.a.t.b.a_2.a());
    }
}
