/*
 * Asks the master server which slave host the client should use and maps the response data to
 * SlaveInfo. ApiManager uses it when no host is stored, or when a 302 error carries no host.
 */
package mercury.api;

import b.b.a.d.httpclient.ApiClient;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.message.api.data.SlaveInfo;

public class MasterApi extends ApiClient {

    /**
     * Static and mutable; getApiHost reads it for each request, so assigning it redirects later
     * master calls.
     */
    public static String masterHost = "http://master.server.example";

    /**
     * 从master获取从服务器
     */
    public SlaveInfo fetchSlaveInfo() throws InternalException, ApiException, HttpException {
        ApiResponse response = httpGet("/api/open/master/slave-host.htm");
        SlaveInfo slaveInfo = response.getData(SlaveInfo.class);
        return slaveInfo;
    }

    @Override
    public String getApiHost() {
        return masterHost;
    }

    @Override
    public String getSignKey() {
        return "MASTER_SIGN_KEY_PLACEHOLDER";
    }


}
