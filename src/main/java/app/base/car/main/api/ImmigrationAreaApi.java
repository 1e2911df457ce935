package app.base.car.main.api;

import app.car.api.CarApiBase;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.drunkremind.android.model.ImmigrationAreaMessage;

/**
 * The standard a car must meet to be moved into the given city.
 */
public class ImmigrationAreaApi extends CarApiBase {

    public ImmigrationAreaMessage fetch(String cityCode) throws InternalException, ApiException, HttpException {
        return httpGetData("/api/open/v2/immigration/area.htm?cityCode=" + cityCode, ImmigrationAreaMessage.class);
    }
}
