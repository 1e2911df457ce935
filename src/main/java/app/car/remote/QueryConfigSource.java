package app.car.remote;

import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;

import app.carlist.request.InquiryConfigRequest;
import e.a.q;

public class QueryConfigSource {

    public q<QueryConfig> loadQueryConfig(String carId, int carSource) {
        // Fetches inquiry configuration for one car. carSource is passed on unchanged.
        return new InquiryConfigRequest(carId, carSource).observeResult();
    }
}
