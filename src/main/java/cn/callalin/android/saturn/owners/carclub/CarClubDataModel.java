package cn.callalin.android.saturn.owners.carclub;

public class CarClubDataModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public int index;

    public int getIndex() {
        return index;
    }
}
