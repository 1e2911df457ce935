/*
 * Base API client for statistics requests: it points the host at MoonConstants.apiServer, supplies
 * the key getSignKey returns, and makes httpGetData and httpGetDataList unwrap a GET response into
 * one object or into the list under "data". Subclasses such as StatsUploader add the endpoints.
 */
package stats;

import app.moon.MoonConstants;

import b.b.a.d.httpclient.ApiClient;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import java.util.List;

/**
 * 统计接口请求Base类
 */
public abstract class BaseStatsApi extends ApiClient {
    public BaseStatsApi() {
        String version = MoonConstants.version;
    }

    @Override
    public String getApiHost() {
        return MoonConstants.apiServer;
    }

    @Override
    public <T> T httpGetData(String url, Class<T> clazz) throws InternalException, ApiException, HttpException {
        return httpGet(url).getData(clazz);
    }

    @Override
    public <T> List<T> httpGetDataList(String url, Class<T> clazz) throws InternalException, ApiException, HttpException {
        return httpGet(url).getDataArray("data", clazz);
    }

    @Override
    public String getSignKey() {
        return "YOUR_SIGN_KEY";
    }
}
