/*
 * Calls the follow endpoints of the Saturn API: follow and unfollow, follow counts and status, and
 * paged lists of followings and fans for the current user or another user. Single-user calls POST
 * the userId as a form field, while list calls build a GET path and pass it with the paging
 * ValueHolder to the fetch-more helper, returning the raw ApiResponse for the caller to parse.
 */
package app.saturn.api;

import app.http.NameValuePair;
import app.net.model.ValueHolder;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.core.api.data.user.FollowCountJsonData;

import java.util.ArrayList;
import java.util.List;

public class FollowApi extends SaturnApiClient {

    public boolean followUser(String userId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("userId", userId));
        ApiResponse response = httpPost("/api/open/user-follow/follow.htm", params);
        // The outcome is the boolean stored at "data" in the response JSON, not the request's
        // success flag.
        return response.getJsonObject().getBoolean("data");
    }

    public boolean unfollowUser(String userId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("userId", userId));
        ApiResponse response = httpPost("/api/open/user-follow/unfollow.htm", params);
        // Same shape as followUser: userId as a form field, with the boolean read from "data".
        return response.getJsonObject().getBoolean("data");
    }

    /**
     * 我关注的用户列表
     */
    public ApiResponse listMyFollowing(ValueHolder valueHolder) throws InternalException, ApiException, HttpException {
        StringBuilder builder = new StringBuilder();
        // The path has no query string, unlike listHisFollowing, whose path already carries userId
        // after '?' before paging is added.
        builder.append("/api/open/user-follow/my-follow-users.htm");
        return this.httpGetFetchMoreApiResponse(builder, valueHolder);
    }

    public FollowCountJsonData getFollowCount(String userId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("userId", userId));
        ApiResponse response = httpPost("/api/open/user-follow/follow-count.htm", params);
        // Posted like follow and unfollow, but the data is parsed into FollowCountJsonData instead
        // of a boolean.
        return response.getData(FollowCountJsonData.class);
    }

    /**
     * 我的粉丝
     */
    public ApiResponse listMyFans(ValueHolder valueHolder) throws InternalException, ApiException, HttpException {
        StringBuilder builder = new StringBuilder();
        builder.append("/api/open/user-follow/my-fans.htm");
        return this.httpGetFetchMoreApiResponse(builder, valueHolder);
    }

    /**
     * 他的关注（他关注的用户列表）
     */
    public ApiResponse listHisFollowing(String userId, ValueHolder valueHolder) throws InternalException, ApiException, HttpException {
        StringBuilder builder = new StringBuilder();
        // userId is concatenated unescaped, so a null gives "userId=null"; valueHolder is passed
        // on to the fetch-more helper.
        builder.append("/api/open/user-follow/his-follow-users.htm?userId=" + userId);
        return this.httpGetFetchMoreApiResponse(builder, valueHolder);
    }

    /**
     * 他的粉丝（他的关注者)
     */
    public ApiResponse listHisFans(String userId, ValueHolder valueHolder) throws InternalException, ApiException, HttpException {
        StringBuilder builder = new StringBuilder();
        // Same construction as listHisFollowing, against the fans endpoint.
        builder.append("/api/open/user-follow/his-fans.htm?userId=" + userId);
        return this.httpGetFetchMoreApiResponse(builder, valueHolder);
    }

    public int getFollowStatus(String userId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("userId", userId));
        ApiResponse response = httpPost("/api/open/user-follow/follow-status.htm", params);
        // Returns the status as the int read by getData(0); the numeric codes are not interpreted
        // here.
        return response.getData(0);
    }

}
