/*
 * Completes a WeChat OAuth login on a worker thread. It trades an authorization code for an access
 * token and openid, then uses them to fetch the user's profile and packs it into a UserInfo2. The
 * app id and secret come from config under the wechat_share keys. An empty HTTP body or a missing
 * token or openid ends the flow with null, while network and JSON errors propagate to the caller.
 */
package app.share.auth;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.core.util.ScreenUtils;
import app.core.util.StringUtils;
import app.core.http.HttpClient;
import app.share.model.UserInfo2;

import cn.callalin.android.account.api.data.Gender;
import cn.callalin.android.core.api.exception.HttpException;

import java.io.IOException;

import org.json.JSONObject;

public class WechatAuthFetcher {

    @WorkerThread
    @Nullable
    public UserInfo2 fetchUserInfo(String code) throws Exception {
        // String.valueOf turns a missing config entry into the text "null" instead of failing
        // here.
        String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                String.valueOf(ScreenUtils.getConfig().get("wechat_share_appKey")),
                String.valueOf(ScreenUtils.getConfig().get("wechat_share_appSecret")),
                code);

        HttpClient client = HttpClient.getInstance();
        String restJson = httpGet(client, url);
        if (StringUtils.isEmpty(restJson)) {
            return null;
        }

        JSONObject result = new JSONObject(restJson);
        String accessToken = result.optString("access_token");
        String openId = result.optString("openid");
        // Both values are required by the profile request, so without either one there is nothing
        // to fetch.
        if (StringUtils.isEmpty(accessToken) || StringUtils.isEmpty(openId)) {
            return null;
        }

        url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId);
        restJson = httpGet(client, url);
        if (StringUtils.isEmpty(restJson)) {
            return null;
        }

        result = new JSONObject(restJson);
        String nickname = result.optString("nickname");
        int sex = result.optInt("sex");
        String headImgUrl = result.optString("headimgurl");
        String unionId = result.optString("unionid");

        UserInfo2 info = new UserInfo2();
        info.setAccessToken(accessToken);
        info.setOpenId(openId);
        info.setUnionId(unionId);
        info.setNickname(nickname);
        info.setAvatarUrl(headImgUrl);
        // Only a sex value of 2 becomes Female. A value of 1, 0, or a missing field (optInt gives
        // 0) becomes Male.
        info.setGender(sex != 2 ? Gender.Male : Gender.Female);
        return info;
    }

    /**
     * Decodes the raw response bytes as UTF-8. A null body from the client is returned as null,
     * which fetchUserInfo treats as failure.
     */
    public final String httpGet(HttpClient client, String url) throws IOException, HttpException {
        byte[] bytes = client.get(url);
        if (bytes == null) {
            return null;
        }
        return new String(bytes, "UTF-8");
    }
}
