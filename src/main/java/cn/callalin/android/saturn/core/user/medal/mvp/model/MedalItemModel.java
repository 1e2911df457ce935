package cn.callalin.android.saturn.core.user.medal.mvp.model;

public class MedalItemModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public cn.callalin.android.saturn.core.user.data.MedalJsonData data;
    public Object medal;
    public boolean itemTouchHelper;
    public Object adapter;
    public Object poi;

    public MedalItemModel() {
    }

    public MedalItemModel(cn.callalin.android.saturn.core.user.data.MedalJsonData data) {
        this.data = data;
    }

    public Object getMedal() {
        return medal;
    }

    public boolean getItemTouchHelper() {
        return itemTouchHelper;
    }

    public Object getAdapter() {
        return adapter;
    }

    public Object getPoi() {
        return poi;
    }
}
