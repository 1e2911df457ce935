/*
 * Fetches the invitation badge count with a GET to display-red-point, passing the given
 * milliseconds as accessTime; AnswerHomeFragment sends the time the invitations tab was last
 * opened.
 */
package saturn.owners.ask.api;

import app.saturn.api.DelegatingApi;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

public class RedPointApi extends DelegatingApi {
    public int fetchRedPointCount(long millis) throws InternalException, ApiException, HttpException {
        return httpGet("/api/open/ask/display-red-point.htm?accessTime=" + millis)
                .getData().getInteger("result");
    }
}
