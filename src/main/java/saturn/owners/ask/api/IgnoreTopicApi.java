/*
 * Sends a GET to the ignore-topic endpoint, with the given topic id appended as the topicId query
 * parameter, and returns the boolean "result" from the response data.
 */
package saturn.owners.ask.api;

import app.saturn.api.DelegatingApi;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

public class IgnoreTopicApi extends DelegatingApi {
    public boolean ignoreTopic(String topicId) throws InternalException, ApiException, HttpException {
        return httpGet("/api/open/ask/ignore-topic.htm?topicId=" + topicId).getData().getBoolean("result");
    }
}
