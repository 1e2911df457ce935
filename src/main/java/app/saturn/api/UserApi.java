package app.saturn.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.core.model.WXGuideRuleModel;
import cn.callalin.android.saturn.sdk.data.UserJsonData;

/**
 * User requests of the community: a user's profile and the rule of the WeChat guide.
 */
public class UserApi extends SaturnApiClient {

    public UserJsonData getUserProfile(String userId) throws InternalException, ApiException, HttpException {
        return httpGetData("/api/open/user/profile.htm?userId=" + userId, UserJsonData.class);
    }

    public WXGuideRuleModel getUninstallPopConfig() throws InternalException, ApiException, HttpException {
        return httpGetData("/api/open/user/uninstall-pop-config.htm", WXGuideRuleModel.class);
    }
}
