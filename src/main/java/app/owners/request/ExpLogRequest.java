/*
 * Requests the current user's experience log, parsed as AddOilRecordListResponse, and adds the
 * signed-in user's auth token when there is one.
 */
package app.owners.request;

import app.client.android.saturn.core.net.http.base.BaseApiRequest;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.owners.model.response.AddOilRecordListResponse;

public class ExpLogRequest extends BaseApiRequest<AddOilRecordListResponse> {

    @Override
    public Class<AddOilRecordListResponse> getResponseClass() {
        return AddOilRecordListResponse.class;
    }

    @Override
    public void setParams(JsonRequestBuilder.Params params) {
        super.setParams(params);
        // With no signed-in user, the authToken parameter is left out rather than sent empty, and
        // the request carries only the base parameters.
        if (AccountManager.getInstance().getUser() != null) {
            params.put("authToken", AccountManager.getInstance().getUser().getAuthToken());
        }
    }

    @Override
    public String getUrlPath() {
        return "/api/open/exp/exp-log.htm";
    }
}
