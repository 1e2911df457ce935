package cn.callalin.android.saturn.core.user.medal.mvp.model;

import cn.callalin.android.saturn.core.user.data.MedalJsonData;

import java.util.List;

/**
 * The signed-in user's own medal wall: the medals in their order, and whether they are being sorted.
 */
public class MyOwnMedalModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public List<MedalJsonData> medalDetailList;
    public boolean editMode;
    public String userName;

    public MyOwnMedalModel(List<MedalJsonData> medalDetailList, boolean editMode, String userName) {
        this.medalDetailList = medalDetailList;
        this.editMode = editMode;
        this.userName = userName;
    }

    public List<MedalJsonData> getMedalDetailList() {
        return medalDetailList;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public String getUserName() {
        return userName;
    }
}
