package cn.callalin.android.saturn.core.api.data.club;

import cn.callalin.android.saturn.core.api.data.UserLocationJsonData;
import cn.callalin.android.saturn.sdk.data.UserRankJsonData;

import java.util.List;

/**
 * The talent page of a tag: its leader, its managers, the ranked talents and the current user's
 * own place in the ranking (null when the user is not ranked).
 */
public class TalentPageJsonData implements java.io.Serializable {
    public UserLocationJsonData leader;
    public List<UserLocationJsonData> managers;
    public List<UserRankJsonData> darenList;
    public UserRankJsonData me;

    public UserLocationJsonData getLeader() {
        return leader;
    }

    public void setLeader(UserLocationJsonData leader) {
        this.leader = leader;
    }

    public List<UserLocationJsonData> getManagers() {
        return managers;
    }

    public void setManagers(List<UserLocationJsonData> managers) {
        this.managers = managers;
    }

    public List<UserRankJsonData> getDarenList() {
        return darenList;
    }

    public void setDarenList(List<UserRankJsonData> darenList) {
        this.darenList = darenList;
    }

    public UserRankJsonData getMe() {
        return me;
    }

    public void setMe(UserRankJsonData me) {
        this.me = me;
    }
}
