package cn.callalin.android.saturn.owners.model.viewmodel;

public class JXItemViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String PageFrom;
    public int JXItemType;
    public int index;
    public int type;

    public JXItemViewModel() {
    }

    public JXItemViewModel(cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel.JXItemType arg0) {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public static class JXItemType implements java.io.Serializable {

        public Object ordinal() {
            return null;
        }
    }
}
