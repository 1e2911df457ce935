package lib.shared.app.base.api;

import app.car.api.CarApiBase;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import java.util.List;

/**
 * The reasons a car report may give, as the server lists them.
 */
public class ReportReasonApi extends CarApiBase {

    public List<String> fetchReasons() throws InternalException, ApiException, HttpException {
        return httpGetDataList("/api/open/v2/report-record/reasons.htm", String.class);
    }
}
