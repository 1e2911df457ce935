package cn.callalin.android.jifen.lib.api;

import java.util.ArrayList;
import java.util.List;

import app.http.NameValuePair;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import com.alibaba.fastjson.JSONObject;

/**
 * The address of a mall page that logs the current user in to the mall.
 */
public class GetUrlApi extends JifenTaskApi {

    /**
     * The redirect (a mall page) and the mall type go as the caller gives them: an empty redirect gives the
     * mall's home page, an empty mall type the coin mall. Returns null when the server gives no address.
     */
    public String getUrl(String redirect, String mallType) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("redirect", redirect));
        params.add(new NameValuePair("mallType", mallType));
        JSONObject data = httpPost("/api/open/mall/auto-login-url.htm", params).getData();
        return data == null ? null : data.getString("url");
    }
}
