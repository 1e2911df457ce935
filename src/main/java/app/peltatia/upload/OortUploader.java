/*
 * Posts a byte payload to a fixed receiver path on the API host, adding the signed-in user's id as
 * a query parameter when there is one. Every exception is logged and swallowed, so on failure
 * callers get null rather than an exception.
 */
package app.peltatia.upload;

import b.b.a.d.httpclient.ApiClient;
import app.core.utils.Logger;
import app.core.util.StringUtils;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import com.alibaba.fastjson.JSONException;

/**
 * Oort 上传工具客户端
 */
public class OortUploader extends ApiClient {

    @Override
    public String getApiHost() {
        return "http://api.example";
    }

    @Override
    public String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    /**
     * 上传数据
     *
     * @param bytes byte data
     * @return apiResponse or null
     */
    public ApiResponse upload(byte[] bytes) {
        // Stays null unless httpPost returns normally, which is how a failure reaches the caller.
        ApiResponse response = null;
        try {
            String url = "/api/open/receiver/send.htm";

            // 获取用户信息
            String callalinId = null;
            AuthUser authUser = AccountManager.getInstance().getUser();
            if (authUser != null) {
                callalinId = authUser.getCallalinId();
            }

            // With no user or an empty id the URL is the bare path. For an id abc it becomes
            // /api/open/receiver/send.htm?callalinId=abc.
            if (StringUtils.isNotEmpty(callalinId)) {
                url += "?callalinId=" + callalinId;
            }

            response = this.httpPost(url, bytes, true);
        } catch (ApiException e) {
            Logger.error("默认替换", e);
        } catch (HttpException e) {
            Logger.error("默认替换", e);
        } catch (InternalException e) {
            Logger.error("默认替换", e);
        } catch (JSONException e) {
            Logger.error("默认替换", e);
        } catch (Exception e) {
            Logger.error("默认替换", e);
        }
        return response;
    }

}
