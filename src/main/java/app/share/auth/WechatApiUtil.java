/*
 * Static helpers for WeChat's server-side HTTP API. One exchanges an app id and secret for an
 * access token, and the other uses a token to send a subscribe message to a user's openid. Both
 * use the shared HttpClient singleton and parse the response as JSON. Neither throws: any
 * exception is logged and turned into a failure value (null or false), so callers must check the
 * result instead of catching.
 */
package app.share.auth;

import app.core.utils.Logger;
import app.core.http.HttpClient;
import app.net.request.model.RequestBody;

import cn.callalin.android.share.callalin_share_sdk.data.WXSubscribeMessage;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * 微信API的工具类
 */
public final class WechatApiUtil {

    /**
     * 通过微信提供的API获取AccessToken
     * @param appId    微信AppId
     * @param secret   微信AppSecret
     * @return 微信提供的AccessToken
     */
    @Nullable
    public static final String getAccessToken(@NotNull String appId, @NotNull String secret) {
        try {
            HttpClient imp = HttpClient.getInstance();
            String json = imp.get("https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=" + appId + "&secret=" + secret, (List) null);
            JSONObject result = new JSONObject(json);
            // optString returns an empty string rather than null when the response has no
            // access_token, as in an error body, so an empty result also means no token.
            return result.optString("access_token");
        } catch (Exception ex) {
            Logger.log("exception", ex);
        }
        return null;
    }

    /**
     * 发送微信服务通知
     * @param accessToken 微信访问token
     * @param openId 用户的openid
     * @param templateId 模版Id
     * @param scene 场景值
     * @param message 消息内容
     * @return 是否发送成功
     */
    public static final boolean sendSubscribeMessage(@NotNull String accessToken,
                                                     @NotNull String openId,
                                                     @NotNull String templateId,
                                                     int scene,
                                                     @NotNull WXSubscribeMessage message) {
        try {
            HttpClient imp = HttpClient.getInstance();
            JSONObject nested = new JSONObject();
            nested.put("touser", openId);
            nested.put("template_id", templateId);
            nested.put("url", message.getUrl());
            // The scene number is sent as a JSON string, not as a number.
            nested.put("scene", String.valueOf(scene));
            nested.put("title", message.getTitle());
            JSONObject data = new JSONObject();
            JSONObject content = new JSONObject();
            // Only the message content goes into the data object, shaped as {"content": {"value":
            // ...}}; the title and url sit at the top level.
            content.put("value", message.getContent());
            data.put("content", content);
            nested.put("data", data);

            RequestBody body = RequestBody.createText(nested.toString());
            String resp = imp.post(
                    "https://api.weixin.qq.com/cgi-bin/message/template/subscribe?access_token=" + accessToken,
                    body, null);
            JSONObject json = new JSONObject(resp);
            // Success depends only on errmsg being exactly "ok". A missing errmsg gives an empty
            // string, which counts as failure.
            return "ok".equals(json.optString("errmsg"));
        } catch (Exception ex) {
            Logger.log("exception", ex);
        }
        return false;
    }
}
