package cn.callalin.android.saturn.owners.ranking.mvp.viewmodel;

import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;

/**
 * The tip above a user ranking, with a label that opens its action url.
 */
public class UserRankingTipsViewModel extends JXItemViewModel {
    public String tabName;
    public String tip;
    public String label;
    public String actionUrl;

    public UserRankingTipsViewModel() {
        super(JXItemType.RANKING_USER_TIPS);
    }
}
