package cn.callalin.android.saturn.core.user.model.response;

import java.io.Serializable;

/**
 * The answer of the user's level-up state request (UserLevelUpgradeApi); no caller reads a field of it yet.
 */
public class UserLevelUpgradeResponse implements Serializable {
}
