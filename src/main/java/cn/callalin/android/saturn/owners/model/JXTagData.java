package cn.callalin.android.saturn.owners.model;

/**
 * The entry block at the top of the selected list's first page: tag icons with a title, and the
 * daily ask report with its tip.
 */
public class JXTagData implements java.io.Serializable {
    public java.util.List<cn.callalin.android.saturn.owners.model.ActionLink> icons;
    public String message;
    public java.util.List<cn.callalin.android.saturn.owners.tagdetail.model.OwnerAskRewardPoolModel.RewardUserInfo> askReportList;
    public cn.callalin.android.saturn.owners.model.JXTipsData tip;

    public java.util.List<cn.callalin.android.saturn.owners.model.ActionLink> getIcons() {
        return icons;
    }

    public String getMessage() {
        return message;
    }

    public java.util.List<cn.callalin.android.saturn.owners.tagdetail.model.OwnerAskRewardPoolModel.RewardUserInfo> getAskReportList() {
        return askReportList;
    }

    public cn.callalin.android.saturn.owners.model.JXTipsData getTip() {
        return tip;
    }
}
