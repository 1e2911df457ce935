/*
 * Submits an application for a tag manager role as a form POST carrying the role, tag id and
 * remark, and reports the outcome as a string.
 */
package app.client.android.community.owners.role.api;

import app.saturn.api.DelegatingApi;

import app.http.NameValuePair;

import cn.callalin.android.core.api.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class TagManagerApplyApi extends DelegatingApi {
    public String applyTagManager(int role, long tagId, String remark) throws Exception {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("role", String.valueOf(role)));
        params.add(new NameValuePair("tagId", String.valueOf(tagId)));
        params.add(new NameValuePair("remark", remark));

        ApiResponse rootData = httpPost("/api/open/tag/apply-tag-manager.htm", params);
        // Null means success; any non-null return is the server's message and marks a failure.
        if (rootData.isSuccess()) {
            return null;
        }
        return rootData.getMessage();
    }
}
