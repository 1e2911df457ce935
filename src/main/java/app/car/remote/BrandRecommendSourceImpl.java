package app.car.remote;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.model.CarBrandInfo;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.concurrent.Callable;

import app.format.AssetReader;
import e.a.q;

public class BrandRecommendSourceImpl implements BrandRecommendSource {

    @Override
    public q<List<CarBrandInfo>> loadRecommendedBrands(Range priceRange, int maxNum) {
        // Parses the brand list from a bundled asset JSON file rather than the network. A read or
        // parse exception propagates out of call().
        return q.a(new Callable<List<CarBrandInfo>>() {
            @Override
            public List<CarBrandInfo> call() throws Exception {
                return JSON.parseArray(AssetReader.read(CallalinConfig.getContext(), "homepagebrandrecommend/optimus__homepage_brand_recommend.json"), CarBrandInfo.class);
            }
        }).b(e.a.d0.a_2.a()).a(e.a.t.b.a_2.a());
    }
}
