/*
 * Requests the suggested car series from a fixed path with no parameters of its own and parses the
 * result as CarSearchSerial items.
 */
package app.car.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.drunkremind.android.model.CarSearchSerial;

import java.util.List;

public class CarSeriesSuggest extends CarApiBase {

    public List<CarSearchSerial> suggest() throws InternalException, ApiException, HttpException {
        return httpGetDataList("/api/open/v2/car-series/suggest.htm", CarSearchSerial.class);
    }
}
