package cn.callalin.android.saturn.owners.tagdetail.model;

public class OwnerAskRewardPoolModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public java.util.List<RewardUserInfo> itemList;

    public static class RewardUserInfo implements java.io.Serializable {
        public String actionLink;
        public String userName;
        public String content;
        public String income;
    }
}
