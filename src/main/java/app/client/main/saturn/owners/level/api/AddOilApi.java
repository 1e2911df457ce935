package app.client.main.saturn.owners.level.api;

import app.http.NameValuePair;
import app.saturn.api.SaturnApiClient;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.owners.model.AddOilData;

import java.util.ArrayList;

/**
 * Buys oil for the signed-in user with coins; the answer tells what was added and the new level.
 */
public class AddOilApi extends SaturnApiClient {
    public AddOilData fetch() throws InternalException, ApiException, HttpException {
        return httpPost("/api/open/exp/add-oil.htm", new ArrayList<NameValuePair>()).getData(AddOilData.class);
    }
}
