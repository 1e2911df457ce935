/*
 * LevelPresenter uses these callbacks to report the settled pair; isDestroyed, which the presenter
 * checks, comes from ApiCallback3.
 */
package app.owners.level;

import app.core.httpclient.api.ApiCallback3;

import cn.callalin.android.saturn.owners.model.OilRuleItemData;
import cn.callalin.android.saturn.owners.model.UserLevelData;

import java.util.List;

public interface MyLevelView extends ApiCallback3 {

    void showLevelAndRules(UserLevelData levelData, List<OilRuleItemData> itemDataList);

    void showEmpty();

}
