package cn.callalin.android.saturn.core.user.medal.mvp.model;

import cn.callalin.android.saturn.core.user.data.MedalJsonData;

import java.util.List;

/**
 * A user's medals as others see them, with the user's name for the titles.
 */
public class UserMedalModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public List<MedalJsonData> medalDetailList;
    public String userName;

    public UserMedalModel(List<MedalJsonData> medalDetailList, String userName) {
        this.medalDetailList = medalDetailList;
        this.userName = userName;
    }

    public List<MedalJsonData> getMedalDetailList() {
        return medalDetailList;
    }

    public String getUserName() {
        return userName;
    }
}
