/*
 * Sends a GET to the invite-to-ask endpoint for one user and one topic, with the same URL and
 * parameters that InviteApiRequest in InviteItemPresenter builds.
 */
package app.invite;

import android.net.Uri;

import app.saturn.api.DelegatingApi;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

public class InviteToAskRequest extends DelegatingApi {
    public ApiResponse inviteUser(String userId, long topicId) throws InternalException, ApiException, HttpException {
        String url = "/api/open/ask/invite-user-to-ask.htm";
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("userId", userId);
        builder.appendQueryParameter("topicId", String.valueOf(topicId));
        // httpGet comes from DelegatingApi, and its ApiResponse is returned unchanged.
        return this.httpGet(builder.build().toString());
    }
}
