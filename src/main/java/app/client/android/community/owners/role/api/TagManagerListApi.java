/*
 * Fetches the users who hold a given role on a tag and parses the response's data array into user
 * records.
 */
package app.client.android.community.owners.role.api;

import app.saturn.api.DelegatingApi;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

import java.util.List;

public class TagManagerListApi extends DelegatingApi {

    public List<UserSimpleJsonData> fetchTagManagers(String tagId, int role) throws InternalException, ApiException, HttpException {
        // tagId is appended to the query as given, so it must already be valid in a URL.
        return httpGet("/api/open/tag/tag-manager.htm?id=" + tagId + "&role=" + role)
                .getDataArray(UserSimpleJsonData.class);
    }
}
