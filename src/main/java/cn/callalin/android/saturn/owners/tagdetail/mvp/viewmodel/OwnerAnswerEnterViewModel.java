package cn.callalin.android.saturn.owners.tagdetail.mvp.viewmodel;

public class OwnerAnswerEnterViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public boolean show;
    public String url;
}
