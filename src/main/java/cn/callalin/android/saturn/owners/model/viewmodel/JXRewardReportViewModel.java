package cn.callalin.android.saturn.owners.model.viewmodel;

import cn.callalin.android.saturn.owners.model.JXTipsData;
import cn.callalin.android.saturn.owners.tagdetail.model.OwnerAskRewardPoolModel;

import java.util.List;

/**
 * The daily report row of the selected list: users rewarded for their answers, and a tip.
 */
public class JXRewardReportViewModel extends JXItemViewModel {
    public List<OwnerAskRewardPoolModel.RewardUserInfo> askReportList;
    public JXTipsData tipsData;

    public JXRewardReportViewModel(List<OwnerAskRewardPoolModel.RewardUserInfo> askReportList, JXTipsData tipsData) {
        super(JXItemType.JX_REWARD_REPORT);
        this.askReportList = askReportList;
        this.tipsData = tipsData;
    }
}
