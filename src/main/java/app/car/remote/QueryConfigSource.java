/*
 * Loads a QueryConfig for a car id and a source code by sending InquiryConfigRequest and returning
 * its result unchanged.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;

import app.carlist.request.InquiryConfigRequest;
import io.reactivex.Observable;

public class QueryConfigSource {

    public Observable<QueryConfig> loadQueryConfig(String carId, int carSource) {
        return new InquiryConfigRequest(carId, carSource).observeResult();
    }
}
