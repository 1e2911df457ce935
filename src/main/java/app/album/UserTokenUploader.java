package app.album;

import app.core.util.StringUtils;
import app.core.utils.Logger;
import app.http.NameValuePair;

import b.b.a.d.httpclient.ApiClient;

import cn.callalin.android.core.config.CallalinConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the user token a web page hands over with its album upload request to the album
 * server, off the UI thread, so the server can take the user's uploads under that user.
 */
public final class UserTokenUploader extends ApiClient {

    private static final String TAG = "UserTokenUploader";

    private UserTokenUploader() {
    }

    public static void uploadUserToken(final String userToken) {
        if (StringUtils.isEmpty(userToken)) {
            return;
        }
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new NameValuePair("userToken", userToken));
                try {
                    new UserTokenUploader().httpPost("/api/open/album/user-token.htm", params);
                } catch (Exception e) {
                    Logger.logError(TAG, e);
                }
            }
        });
    }

    @Override
    public String getApiHost() {
        return "https://album.vendor.example";
    }

    @Override
    public String getSignKey() {
        return null;
    }
}
