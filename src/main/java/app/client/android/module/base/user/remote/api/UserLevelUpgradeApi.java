/*
 * Calls the level-up state endpoint on the BaseUserApi host, using its ApiConfig sign key, and
 * parses the reply into UserLevelUpgradeResponse.
 */
package app.client.android.module.base.user.remote.api;

import cn.callalin.android.saturn.core.user.model.response.UserLevelUpgradeResponse;

/**
 * 获取用户升级状态,需要签名
 */
public class UserLevelUpgradeApi extends BaseUserApi<UserLevelUpgradeResponse> {
    @Override
    public String getUrlPath() {
        return "/api/open/exp/get-level-up-state.htm";
    }

    @Override
    public Class<UserLevelUpgradeResponse> getResponseClass() {
        return UserLevelUpgradeResponse.class;
    }
}
