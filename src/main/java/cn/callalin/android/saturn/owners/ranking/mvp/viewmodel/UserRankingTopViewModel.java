/*
 * Holds the first ranking entries for the top area as a single list item of type RANKING_TOP_ITEM.
 */
package cn.callalin.android.saturn.owners.ranking.mvp.viewmodel;

import app.core.util.CollectionUtils;

import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class UserRankingTopViewModel extends JXItemViewModel {
    public static final int TOP_SIZE = 3;

    public List<UserRankingViewModel> topViewModels;

    public UserRankingTopViewModel() {
        super(JXItemType.RANKING_TOP_ITEM);
        topViewModels = new ArrayList<>(TOP_SIZE);
    }

    /**
     * Appends at most TOP_SIZE entries from the start of the list: 5 entries adds the first 3, 2
     * entries adds both, and a null or empty list adds none. Calling it again appends to what is
     * already there.
     */
    public void transferTopData(List<UserRankingViewModel> modelList) {
        if (CollectionUtils.isEmpty(modelList)) {
            return;
        }

        int total = modelList.size();
        for (int i = 0; i < TOP_SIZE && i < total; i++) {
            topViewModels.add(modelList.get(i));
        }
    }
}
