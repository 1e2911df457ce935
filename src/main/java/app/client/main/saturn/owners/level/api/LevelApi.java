package app.client.main.saturn.owners.level.api;

import app.saturn.api.SaturnApiClient;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.owners.model.UserLevelData;

/**
 * The level of the signed-in user: level, experience and the experience the next level needs.
 */
public class LevelApi extends SaturnApiClient {
    public UserLevelData fetch() throws InternalException, ApiException, HttpException {
        return httpGetData("/api/open/exp/user-level.htm", UserLevelData.class);
    }
}
