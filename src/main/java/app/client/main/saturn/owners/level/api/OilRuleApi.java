package app.client.main.saturn.owners.level.api;

import app.saturn.api.SaturnApiClient;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.owners.model.OilRuleItemData;

import java.util.List;

/**
 * The rules of how experience ("oil") is earned.
 */
public class OilRuleApi extends SaturnApiClient {
    public List<OilRuleItemData> fetch() throws InternalException, ApiException, HttpException {
        return httpGetDataList("/api/open/exp/oil-rule-list.htm", OilRuleItemData.class);
    }
}
