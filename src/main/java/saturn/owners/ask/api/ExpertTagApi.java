/*
 * Sends a GET to the has-expert-tag endpoint and returns the boolean "result" from its data;
 * AnswerListFragment calls it before loading the recommend tab.
 */
package saturn.owners.ask.api;

import app.saturn.api.DelegatingApi;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

public class ExpertTagApi extends DelegatingApi {
    public boolean hasExpertTag() throws InternalException, ApiException, HttpException {
        return httpGet("/api/open/ask/has-expert-tag.htm").getData().getBoolean("result");
    }
}
