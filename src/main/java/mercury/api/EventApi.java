/*
 * Posts one event string as the form field "event" to a URL given at construction, which is split
 * into the host and path that ApiClient requests use.
 */
package mercury.api;

import android.net.Uri;

import b.b.a.d.httpclient.ApiClient;
import app.http.NameValuePair;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import java.util.ArrayList;
import java.util.List;

public class EventApi extends ApiClient {

    public final String apiHost;
    public final String path;

    public EventApi(String url) {
        Uri uri = Uri.parse(url);
        // http://host.example/api/path.htm?key=1
        this.apiHost = uri.getScheme() + "://" + uri.getHost();
        this.path = uri.getQuery() == null ? uri.getPath() : uri.getPath() + "?" + uri.getQuery();
    }

    public void sendEvent(String params) throws InternalException, ApiException, HttpException {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new NameValuePair("event", params));
        httpPost(path, list);
    }

    @Override
    public String getApiHost() {
        return apiHost;
    }

    @Override
    public String getSignKey() {
        return "SLAVE_SIGN_KEY_PLACEHOLDER";
    }
}
