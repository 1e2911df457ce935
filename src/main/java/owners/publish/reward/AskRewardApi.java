/*
 * Fetches the ask-reward data with one GET request to a fixed relative path, and returns the
 * response parsed as OwnerAskReward by the inherited httpGetData.
 */
package owners.publish.reward;

import android.net.Uri;

import app.saturn.api.DelegatingApi;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.owners.publish.model.OwnerAskReward;

public class AskRewardApi extends DelegatingApi {

    public OwnerAskReward fetchAskReward() throws InternalException, ApiException, HttpException {
        // Building through Uri adds no parameters here.
        String url = Uri.parse("/api/open/ask/reward.htm")
                .buildUpon()
                .build()
                .toString();
        return httpGetData(url, OwnerAskReward.class);
    }
}
