package cn.callalin.android.saturn.owners.ranking.mvp.viewmodel;

import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

/**
 * One ranked user: a row of the user ranking, or one of its top three.
 */
public class UserRankingViewModel extends JXItemViewModel {
    public String tabName;
    public int rankType;
    public UserSimpleJsonData user;
    public String avatarWidgetUrl;
    public String label;
    public int rank;

    public UserRankingViewModel() {
        super(JXItemType.RANKING_USER_ITEM);
    }
}
