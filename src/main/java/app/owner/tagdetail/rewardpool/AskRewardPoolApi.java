/*
 * Fetches the ask reward pool with a GET to a fixed relative path and parses the response data as
 * the reward pool model; failures surface as the declared exceptions.
 */
package app.owner.tagdetail.rewardpool;

import app.saturn.api.SaturnApiClient;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.owners.tagdetail.model.OwnerAskRewardPoolModel;

public class AskRewardPoolApi extends SaturnApiClient {
    public OwnerAskRewardPoolModel fetchRewardPool() throws InternalException, ApiException, HttpException {
        return httpGet("/api/open/ask/reward-pool.htm").getData(OwnerAskRewardPoolModel.class);
    }
}
