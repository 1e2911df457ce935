package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class ListAskHeadAdModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public int solveAskCount;
    public boolean money;

    public int getSolveAskCount() {
        return solveAskCount;
    }

    public boolean getMoney() {
        return money;
    }
}
