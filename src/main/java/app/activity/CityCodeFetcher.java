package app.activity;

import app.core.http.HttpClient;
import app.http.NameValuePair;
import app.httpclient.params.CommonParams;
import app.net.request.model.RequestBody;
import app.utils.CryptoUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;

import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.utils.MiscUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityCodeFetcher implements Callable<String> {
    /**
     * 进行签名
     */
    public final String sign(String path) {
        StringBuilder pathBuilder = new StringBuilder(path);
        CommonParams.append(pathBuilder, "4.7", null, true, null);
        // 进行签名操作
        String signKey = "<ip-sign-key>";
        String sign = CryptoUtils.sign(pathBuilder.toString(), signKey);
        return sign;
    }

    @Override
    public String call() throws Exception {

        JSONObject targetJson = fetchTargetInfo().getJSONObject("data");

        String cityCode = null;
        if (StringUtils.isNotEmpty(MiscUtils.getJsonString(targetJson, "cityCode"))) {
            cityCode = targetJson.getString("cityCode");
        } else {
            Map<String, String> targetInfo = findMatchingAddress(targetJson.getJSONArray("addresses"));
            if (targetInfo != null) {
                cityCode = analyseCityCode(targetInfo.get("targetUrl"), targetInfo.get("targetContent"));
            }
        }
        return cityCode;
    }

    /**
     * 获取Target信息
     */
    public final JSONObject fetchTargetInfo() throws IOException, JSONException, HttpException {
        String path = sign("/api/open/ip-v2/get-target.htm");
        String responseJson = HttpClient.getInstance().request("http://ipip.example" + path, (List) null);

        return new JSONObject(responseJson);
    }

    /**
     * 查找匹配地址
     */
    public final Map<String, String> findMatchingAddress(JSONArray array) throws IOException {
        if (array == null) {
            return null;
        }
        // 1. 遍历地址
        String charset = null;
        String url = null;
        String regex = null;
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject json = array.getJSONObject(i);
                charset = json.getString("charset");
                url = json.getString("url");
                regex = json.getString("regex");
                // 2. 进行访问
                String ip = HttpClient.getInstance().request(url, null, charset);
                // 3. 进行正则匹配
                Map<String, String> cityCode = new HashMap<String, String>();
                if (StringUtils.isEmpty(regex)) {
                    cityCode.put("targetContent", ip);
                } else {
                    Matcher m = Pattern.compile(regex).matcher(ip);
                    if (m.find()) {
                        cityCode.put("targetContent", m.group(0));
                    }
                }
                cityCode.put("targetUrl", url);
                cityCode.put("targetCharset", charset);
                return cityCode;
            } catch (Exception e) {
                Logger.error("默认替换", e);
            }
        }
        return null;
    }

    public final String analyseCityCode(String targetUrl, String targetContent) throws Exception {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("targetUrl", targetUrl));
        params.add(new NameValuePair("targetContent", targetContent));

        String path = sign("/api/open/ip-v2/analyse-target.htm");
        String responseJson = HttpClient.getInstance().request("http://ipip.example" + path, RequestBody.createForm(params), null);
        JSONObject json = new JSONObject(responseJson);
        if (json.optBoolean("success")) {
            JSONObject jsonObject = json.getJSONObject("data");
            return jsonObject.getString("cityCode");
        }
        return null;
    }
}
