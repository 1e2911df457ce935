/*
 * Fetches the users who can be invited to answer a topic, using an HTTP GET on a relative path,
 * and parses the returned data list as InviteUserModel objects.
 */
package app.invite.api;

import android.net.Uri;

import app.saturn.api.DelegatingApi;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.owners.detail.model.InviteUserModel;

import java.util.List;

public class InviteUserApi extends DelegatingApi {
    public List<InviteUserModel> fetchInviteUsers(long topicId) throws InternalException, ApiException, HttpException {
        Uri.Builder builder = Uri.parse("/api/open/ask/invite-users.htm").buildUpon();
        // For topicId 42 the request path becomes /api/open/ask/invite-users.htm?topicId=42.
        builder.appendQueryParameter("topicId", String.valueOf(topicId));
        return httpGetDataList(builder.build().toString(), InviteUserModel.class);
    }
}
