package app.base.car.main.api;

import app.car.api.CarApiBase;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.drunkremind.android.model.CarStatus;

import java.util.List;

/**
 * The current status of the given cars (ids separated by commas).
 */
public class CarStatusApi extends CarApiBase {

    public List<CarStatus> fetch(String carIds) throws InternalException, ApiException, HttpException {
        return httpGetDataList("/api/open/v2/car/status-list.htm?ids=" + carIds, CarStatus.class);
    }
}
